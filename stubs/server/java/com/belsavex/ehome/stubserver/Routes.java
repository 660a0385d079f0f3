package com.belsavex.ehome.stubserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * The route table of the stand-in server: each path a job of the app calls, answered from the
 * records of the {@link DataStore}. Success codes are the ones the calling code checks.
 *
 * <p>Collections used (see /stubserver/data.json): users, pubAds, banners, activities,
 * channels, channels2, lazyTiles, lazyTiles2, headlines, templates, recommends, goods (those with
 * hot "1" fill the home grid), shops (lat, lng: their position), cart, redPackets, redPoints,
 * orders, cities; settings records: home, tabBar.
 *
 * <p>To add a path: one line with {@link #listRoute} when it lists a collection, else a method
 * here and one {@code ehome(...)} / {@code shop(...)} line in {@link #install}.
 */
class Routes {

	/** Path prefix of the ehome server (port 8083). */
	static final String EHOME = "/ehome/";
	/** Path prefix of the shop server (port 8082). */
	static final String SHOP = "/ezShop/";
	/** The path the tab-bar skin zip is served from (both ports). */
	static final String TAB_BAR_ZIP = SHOP + "tabBar/skin.zip";
	/** The shop server as the app names it (AsyncHttpClientUtil). */
	static final String SHOP_BASE = "http://app-server.example:" + StubServer.SHOP_PORT;
	/** Base that the shop's relative img_url values are resolved against by the app. */
	static final String SHOP_IMAGE_BASE = "http://www.shop.example:8082/ezShop/";
	/** How far (metres) a shop may be from the user's position to count as nearby. */
	static final double NEAR_METRES = 5000;

	final StubServer server;

	Routes(StubServer server) {
		this.server = server;
	}

	static void install(StubServer server) {
		new Routes(server).install();
		new HomeRoutes(server).install();
		new ShopRoutes(server).install();
		new OrderRoutes(server).install();
		new AccountRoutes(server).install();
		new ShareRoutes(server).install();
		new HouseRoutes(server).install();
		new OldShellRoutes(server).install();
	}

	void install() {
		// start: splash, auto-login, tab-bar skin
		ehome("pubData.do", this::pubData);
		ehome("loginEHome.do", this::login);
		ehome("logoutEHome.do", this::logout);
		shop("services/webServiceV6/getTitleBar", this::titleBar);
		server.route(TAB_BAR_ZIP, this::tabBarZip);
		// home tab, "mine" badges
		ehome("V2getHomeList.do", this::homeList);
		ehome("myRedPoints.do", this::redPoints);
		ehome("getRAndPCount.do", this::redAndPayCount);
		// shop tab and cart
		shop("services/webServiceV4/appStore", this::nearShops);
		shop("services/webServiceV6/queryCartList", this::queryCartList);
	}

	// ---------------------------------------------------------------- helpers

	void ehome(String path, StubServer.Route route) {
		server.route(EHOME + path, route);
	}

	void shop(String path, StubServer.Route route) {
		server.route(SHOP + path, route);
	}

	DataStore store() {
		return server.store();
	}

	/**
	 * A list reply from a named collection: the records whose field equals the request's param
	 * (pairs param, field; a param that is absent or empty does not filter). Answers okCode with
	 * the list, or emptyCode with an empty list when nothing matches.
	 */
	void listRoute(String path, final String collection, final String okCode, final String emptyCode,
			final String... paramToField) {
		server.route(path, req -> {
			List<JSONObject> found = store().findAll(collection, rec -> {
				for (int i = 0; i + 1 < paramToField.length; i += 2) {
					String want = req.param(paramToField[i]);
					if (want != null && !want.isEmpty() && !DataStore.matches(rec, paramToField[i + 1], want)) {
						return false;
					}
				}
				return true;
			});
			return Reply.ok(found.isEmpty() ? emptyCode : okCode, new JSONArray(new ArrayList<Object>(found)));
		});
	}

	/** The owners' mobiles of a room: its houses record {houseId, mobile1, mobile2}, then its users. */
	List<String> residentMobiles(String houseId) {
		List<String> out = new ArrayList<String>();
		if (houseId.isEmpty()) {
			return out;
		}
		JSONObject house = store().find("houses", "houseId", houseId);
		for (int i = 1; i <= 2; i++) {
			String m = text(house, "mobile" + i, "");
			if (!m.isEmpty()) {
				out.add(m);
			}
		}
		for (JSONObject u : store().findAll("users", "houseId", houseId)) {
			if (!out.contains(text(u, "mobile", ""))) {
				out.add(text(u, "mobile", ""));
			}
		}
		return out;
	}

	/** Records without a cityId field, or with the given one. */
	List<JSONObject> forCity(String collection, String cityId) {
		return store().findAll(collection, rec -> !rec.containsKey("cityId") || cityId == null || DataStore.matches(rec, "cityId", cityId));
	}

	JSONArray array(List<JSONObject> records) {
		return new JSONArray(new ArrayList<Object>(records));
	}

	/** The user as the app's entity.data.User sees it: the record without its password. */
	static JSONObject publicUser(JSONObject user) {
		return user == null ? null : DataStore.without(user, "password", "deviceToken");
	}

	static String money(BigDecimal v) {
		return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	static BigDecimal decimal(Object v) {
		try {
			return new BigDecimal(String.valueOf(v).trim());
		} catch (RuntimeException e) {
			return BigDecimal.ZERO;
		}
	}

	static String text(JSONObject rec, String field, String fallback) {
		String v = rec == null ? null : rec.getString(field);
		return v == null ? fallback : v;
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	// ---------------------------------------------------------------- start

	/** Splash ad (IndexActivity): "0000" with AdvertisementData {advImgUrl, advClickUrl, ...}. */
	private Reply pubData(Request req) {
		List<JSONObject> ads = store().records("pubAds");
		if (ads.isEmpty()) {
			return Reply.fail("0001", "暂无广告");
		}
		return Reply.ok("0000", ads.get(0));
	}

	/**
	 * Login with mobile and MD5 password (lower-case hex, compared without regard to case).
	 * "0000" with entity.returninfo.LoginInfo: the home data of the user's city plus user.
	 */
	private Reply login(Request req) {
		String mobile = req.param("mobile", "");
		String password = req.param("password", "");
		JSONObject user = store().find("users", "mobile", mobile);
		if (user == null) {
			return Reply.fail("0002", "该手机号未注册");
		}
		if (!password.equalsIgnoreCase(text(user, "password", ""))) {
			return Reply.fail("0001", "用户名或密码错误");
		}
		if (req.has("deviceToken")) {
			user.put("deviceToken", req.param("deviceToken"));
		}
		JSONObject info = homeInfo(user, text(user, "cityId", null), text(user, "commId", null), 1);
		return Reply.ok("0000", info).header("Set-Cookie", server.openSession(user.getString("userId")));
	}

	private Reply logout(Request req) {
		server.closeSession(req);
		return Reply.ok("0000", null);
	}

	/**
	 * Tab-bar skin (IndexActivity): "200" with TabBarEntity {code, path} when the app's code
	 * differs from the tabBar record's code, else "300". path is the zip URL on the app's shop
	 * host (app-server.example:8082).
	 */
	private Reply titleBar(Request req) {
		JSONObject tabBar = store().object("tabBar");
		String code = text(tabBar, "code", "");
		if (code.isEmpty() || code.equals(req.param("code", "0"))) {
			return Reply.fail("300", "已是最新");
		}
		JSONObject datas = new JSONObject(true);
		datas.put("code", code);
		datas.put("path", SHOP_BASE + TAB_BAR_ZIP);
		return Reply.ok("200", datas);
	}

	/**
	 * The skin zip, built from the tabBar record: tabBarConfig.json (TabBarConfigEntity: code,
	 * backgroundImage, tabBarItems as JSON text) and the images it names, from the files folder.
	 */
	private Reply tabBarZip(Request req) throws IOException {
		JSONObject tabBar = store().object("tabBar");
		JSONArray items = tabBar.getJSONArray("items");
		if (items == null) {
			items = new JSONArray();
		}
		JSONObject config = new JSONObject(true);
		config.put("code", text(tabBar, "code", "0"));
		config.put("backgroundImage", text(tabBar, "backgroundImage", ""));
		config.put("tabBarItems", items.toJSONString());
		Set<String> images = new LinkedHashSet<String>();
		if (!text(tabBar, "backgroundImage", "").isEmpty()) {
			images.add(tabBar.getString("backgroundImage"));
		}
		for (Object o : items) {
			JSONObject item = (JSONObject) o;
			for (String field : new String[] {"normalImage", "selectedImage"}) {
				if (!text(item, field, "").isEmpty()) {
					images.add(item.getString(field));
				}
			}
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			zip.putNextEntry(new ZipEntry("tabBarConfig.json"));
			zip.write(config.toJSONString().getBytes(StandardCharsets.UTF_8));
			zip.closeEntry();
			for (String name : images) {
				byte[] data = server.file(name);
				if (data == null) {
					System.err.println("[stub-server] tab bar image missing from files: " + name);
					continue;
				}
				zip.putNextEntry(new ZipEntry(name));
				zip.write(data);
				zip.closeEntry();
			}
		}
		return Reply.bytes("application/zip", bytes.toByteArray());
	}

	// ---------------------------------------------------------------- home

	/**
	 * The home data (NewMainFragment3; also the body of a login reply), in the shape of
	 * entity.returninfo.LoginInfo: advList, activityList (nowTime filled with the server time
	 * when a record has none), channelList, channelList2, lazyList, lazyList2, lhlList, syaList,
	 * recommendList, refInfo {title, pageBean {isNext, pageNum}, goodsList} (a page of the goods
	 * with hot "1"), the invitation texts of the home record, and user when there is one.
	 */
	JSONObject homeInfo(JSONObject user, String cityId, String commId, int page) {
		JSONObject home = store().object("home");
		JSONObject info = new JSONObject(true);
		JSONObject invite = home.getJSONObject("invite");
		if (invite != null) {
			info.putAll(invite);
		}
		info.put("advList", array(forCity("banners", cityId)));
		JSONArray activities = new JSONArray();
		String now = now();
		for (JSONObject a : forCity("activities", cityId)) {
			JSONObject copy = DataStore.without(a);
			if (!copy.containsKey("nowTime")) {
				copy.put("nowTime", now);
			}
			activities.add(copy);
		}
		info.put("activityList", activities);
		info.put("channelList", array(store().records("channels")));
		info.put("channelList2", array(store().records("channels2")));
		info.put("lazyList", array(forCity("lazyTiles", cityId)));
		info.put("lazyList2", array(forCity("lazyTiles2", cityId)));
		info.put("lhlList", array(forCity("headlines", cityId)));
		info.put("syaList", array(forCity("templates", cityId)));
		info.put("recommendList", array(forCity("recommends", cityId)));
		info.put("refInfo", hotGoods(home, cityId, page));
		if (user != null) {
			info.put("user", publicUser(user));
		}
		return info;
	}

	private JSONObject hotGoods(JSONObject home, String cityId, int page) {
		int size = home.getIntValue("hotPageSize");
		if (size <= 0) {
			size = 10;
		}
		List<JSONObject> hot = new ArrayList<JSONObject>();
		for (JSONObject g : forCity("goods", cityId)) {
			if ("1".equals(g.getString("hot"))) {
				hot.add(g);
			}
		}
		int from = Math.max(0, (page - 1) * size);
		JSONArray goodsList = new JSONArray();
		for (int i = from; i < Math.min(hot.size(), from + size); i++) {
			JSONObject g = DataStore.only(hot.get(i), "id", "goods_name", "store_price", "goods_price", "price_type", "goods_salenum",
					"img_url", "goods_store_id");
			String img = text(g, "img_url", "");
			if (!img.isEmpty() && !img.contains("://")) {
				g.put("img_url", SHOP_IMAGE_BASE + img);
			}
			goodsList.add(g);
		}
		boolean more = from + size < hot.size();
		JSONObject pageBean = new JSONObject(true);
		pageBean.put("isNext", more ? "1" : "0");
		pageBean.put("pageNum", String.valueOf(more ? page + 1 : page));
		JSONObject ref = new JSONObject(true);
		ref.put("title", text(home, "hotTitle", "热销单品"));
		ref.put("pageBean", pageBean);
		ref.put("goodsList", goodsList);
		return ref;
	}

	/** Home list: commId, cityId, pageNum (absent = 1). "0000" with the home data. */
	private Reply homeList(Request req) {
		JSONObject user = server.sessionUser(req);
		String cityId = req.param("cityId", user == null ? "116" : text(user, "cityId", "116"));
		String commId = req.param("commId", user == null ? "0" : text(user, "commId", "0"));
		return Reply.ok("0000", homeInfo(user, cityId, commId, req.intParam("pageNum", 1)));
	}

	// ---------------------------------------------------------------- mine

	/** "Mine" dots: uId; "0000" with MineRedPoint {orderPoint, redEnvPoint} ("Y"/"N"). */
	private Reply redPoints(Request req) {
		String uId = req.param("uId");
		if (uId == null || store().find("users", "userId", uId) == null) {
			return Reply.fail("0003", "用户不存在");
		}
		JSONObject rec = store().find("redPoints", "userId", uId);
		JSONObject datas = new JSONObject(true);
		datas.put("orderPoint", text(rec, "orderPoint", "N"));
		datas.put("redEnvPoint", text(rec, "redEnvPoint", "N"));
		return Reply.ok("0000", datas);
	}

	/**
	 * Counts on the "mine" page: uId; "0000" with {redCount: the user's usable red packets,
	 * notPayCount: the user's orders waiting for payment (order_status 10)}.
	 */
	private Reply redAndPayCount(Request req) {
		String uId = req.param("uId");
		if (uId == null || store().find("users", "userId", uId) == null) {
			return Reply.fail("0003", "用户不存在");
		}
		int red = store().findAll("redPackets", rec -> DataStore.matches(rec, "userId", uId) && DataStore.matches(rec, "isUsable", "1")).size();
		int notPay = store().findAll("orders", rec -> DataStore.matches(rec, "euserid", uId) && DataStore.matches(rec, "order_status", "10")).size();
		JSONObject datas = new JSONObject(true);
		datas.put("redCount", String.valueOf(red));
		datas.put("notPayCount", String.valueOf(notPay));
		return Reply.ok("0000", datas);
	}

	// ---------------------------------------------------------------- shops

	/**
	 * Nearby shops (EShopListFragment): shoptype, userLat, userLng. "200" with the shops of that
	 * store_type whose position (lat, lng) is within {@link #NEAR_METRES} of the user's, nearest
	 * first; an empty list when none.
	 */
	private Reply nearShops(Request req) {
		String type = req.param("shoptype", "");
		double lat = decimal(req.param("userLat")).doubleValue();
		double lng = decimal(req.param("userLng")).doubleValue();
		List<JSONObject> near = store().findAll("shops", rec -> (type.isEmpty() || DataStore.matches(rec, "store_type", type))
				&& rec.containsKey("lat") && rec.containsKey("lng") && metres(rec, lat, lng) <= NEAR_METRES);
		near.sort(Comparator.comparingDouble(rec -> metres(rec, lat, lng)));
		return Reply.ok("200", array(near));
	}

	/** The distance in metres from a record's lat, lng to a position (great circle). */
	static double metres(JSONObject rec, double lat, double lng) {
		double lat1 = Math.toRadians(decimal(rec.get("lat")).doubleValue());
		double lat2 = Math.toRadians(lat);
		double dLng = Math.toRadians(lng - decimal(rec.get("lng")).doubleValue());
		double a = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(a));
	}

	// ---------------------------------------------------------------- cart

	/** Server cart: euserid, username. "000a" with List<CartStore>, "000b" when empty. */
	private Reply queryCartList(Request req) {
		JSONArray stores = cartStores(req.param("euserid", ""));
		return stores.isEmpty() ? Reply.ok("000b", new JSONArray()) : Reply.ok("000a", stores);
	}

	/**
	 * The user's cart as CartStore records, built from the cart entries {euserid, store_id,
	 * goods_id, count} and the shops and goods they name: one package per store with its goods
	 * (CartGoods), storeCount and storePrice summed, carriage "0" once storePrice reaches the
	 * shop's startMoney, else the shop's carriage with carriage_spr the amount still missing.
	 */
	JSONArray cartStores(String euserid) {
		Map<String, List<JSONObject>> byStore = new LinkedHashMap<String, List<JSONObject>>();
		for (JSONObject entry : store().findAll("cart", "euserid", euserid)) {
			String storeId = entry.getString("store_id");
			if (!byStore.containsKey(storeId)) {
				byStore.put(storeId, new ArrayList<JSONObject>());
			}
			byStore.get(storeId).add(entry);
		}
		JSONArray out = new JSONArray();
		for (Map.Entry<String, List<JSONObject>> e : byStore.entrySet()) {
			JSONObject shop = store().find("shops", "id", e.getKey());
			if (shop == null) {
				continue;
			}
			JSONArray goodsList = new JSONArray();
			int count = 0;
			BigDecimal total = BigDecimal.ZERO;
			for (JSONObject entry : e.getValue()) {
				JSONObject goods = store().find("goods", "id", entry.getString("goods_id"));
				if (goods == null) {
					continue;
				}
				int amount = entry.getIntValue("count");
				BigDecimal price = decimal(goods.get("store_price"));
				BigDecimal line = price.multiply(BigDecimal.valueOf(amount));
				JSONObject cg = new JSONObject(true);
				cg.put("id", goods.getString("id"));
				cg.put("goods_id", goods.getString("id"));
				cg.put("amount", String.valueOf(amount));
				cg.put("goods_name", goods.getString("goods_name"));
				cg.put("goods_status", text(goods, "goods_status", "0"));
				cg.put("goods_inventory", text(goods, "goods_inventory", "0"));
				cg.put("goods_limit", text(goods, "goods_limit", "0"));
				cg.put("goods_price", money(price));
				cg.put("total_price", money(line));
				cg.put("img_url", text(goods, "img_url", ""));
				cg.put("tip_info", "");
				goodsList.add(cg);
				if ("0".equals(cg.getString("goods_status"))) {
					count += amount;
					total = total.add(line);
				}
			}
			JSONObject pack = new JSONObject(true);
			pack.put("rid", "");
			pack.put("total_price", money(total));
			pack.put("reduce", "0");
			pack.put("info", "");
			pack.put("goodsList", goodsList);
			JSONArray packages = new JSONArray();
			packages.add(pack);

			BigDecimal missing = decimal(shop.get("startMoney")).subtract(total);
			boolean open = !"n".equalsIgnoreCase(text(shop, "open", "y"));
			JSONObject cs = new JSONObject(true);
			cs.put("id", shop.getString("id"));
			cs.put("store_name", shop.getString("store_name"));
			cs.put("beginTime", text(shop, "beginTime", ""));
			cs.put("endTime", text(shop, "endTime", ""));
			cs.put("carriage", missing.signum() <= 0 ? "0" : text(shop, "carriage", "0"));
			cs.put("startMoney", text(shop, "startMoney", "0"));
			cs.put("open", open ? "y" : "n");
			cs.put("select", open ? "1" : "0");
			cs.put("storeCount", String.valueOf(count));
			cs.put("storePrice", money(total));
			cs.put("carriage_spr", money(missing.signum() <= 0 ? BigDecimal.ZERO : missing));
			cs.put("store_type", text(shop, "store_type", "bianlidian"));
			cs.put("userId", text(shop, "userId", ""));
			cs.put("packageList", packages);
			out.add(cs);
		}
		return out;
	}
}
