package com.belsavex.ehome.stubserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Part of the stand-in for the app's back ends ({@link StubServer}): the paths of shops, store
 * pages, product detail, cart and search.
 *
 * <p>Collections: shops (a store; storeFlag "1" = global purchase), goods (goods_store_id, gcid,
 * goods_status "0" on sale / "1" off shelf / "2" sold out, goods_inventory, goods_limit "0" = no
 * limit), goodsClasses {id, store_id, className} (a store's categories), cart {euserid, store_id,
 * goods_id, count} (read back by queryCartList in {@link Routes}).
 */
final class ShopRoutes extends Routes {

	/** Most pieces of one goods a cart may hold. */
	static final int MAX_PER_GOODS = 99;
	/** Most different goods a user's cart may hold ("00x3" beyond). */
	static final int MAX_CART_ENTRIES = 100;
	/** Goods per page of the global-purchase lists. */
	static final int GLOBAL_PAGE_SIZE = 10;

	ShopRoutes(StubServer server) {
		super(server);
	}

	@Override
	void install() {
		// store page (also used by the supermarket in-shop search, used cars and lazy grab)
		shop("services/webServiceV2/appShopProductType", this::productTypes);
		shop("services/webServiceV2/appShopList", this::shopList);
		// product detail
		shop("services/webServiceV6/appShopStoreDetail", this::goodsDetail);
		// server cart
		shop("services/webServiceV6/adjustGoodsCount", this::adjustGoodsCount);
		shop("services/webServiceV6/adjustCartGoods", this::adjustCartGoods);
		shop("services/webServiceV6/removeCartGoods", this::removeCartGoods);
		shop("services/webServiceV6/removeCart", this::removeCart);
		// global purchase
		shop("services/globalPurchase/listStore", this::globalList);
		shop("services/globalPurchase/searchGoods", this::globalSearch);
	}

	// ---------------------------------------------------------------- store page

	private JSONObject shopOfUser(String userid) {
		return userid == null ? null : store().find("shops", "userId", userid);
	}

	/** The goods of a store, optionally of one category and/or whose name contains a word. */
	private List<JSONObject> goodsOf(JSONObject shop, String gcid, String name) {
		String storeId = shop == null ? "" : shop.getString("id");
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject g : store().findAll("goods", "goods_store_id", storeId)) {
			if ((gcid == null || gcid.isEmpty() || DataStore.matches(g, "gcid", gcid))
					&& (name == null || name.isEmpty() || text(g, "goods_name", "").contains(name))) {
				out.add(g);
			}
		}
		return out;
	}

	/** Records from index page * size (pages count from 0). */
	private static List<JSONObject> page(List<JSONObject> all, int page, int size) {
		int from = Math.max(0, page) * Math.max(1, size);
		return from >= all.size() ? new ArrayList<JSONObject>() : all.subList(from, Math.min(all.size(), from + size));
	}

	/**
	 * A store's categories: userid (the store's userId) → "200" GetFirstGoods {sort: [{id,
	 * className}], firstgoods: {datas: the first page (20) of the first category's goods}}.
	 */
	private Reply productTypes(Request req) {
		JSONObject shop = shopOfUser(req.param("userid"));
		if (shop == null) {
			return Reply.envelope("201", "店铺不存在", "");
		}
		JSONArray sort = new JSONArray();
		for (JSONObject c : store().findAll("goodsClasses", "store_id", shop.get("id"))) {
			sort.add(DataStore.only(c, "id", "className"));
		}
		List<JSONObject> first = sort.isEmpty() ? new ArrayList<JSONObject>()
				: page(goodsOf(shop, ((JSONObject) sort.get(0)).getString("id"), null), 0, 20);
		JSONObject firstgoods = new JSONObject(true);
		firstgoods.put("datas", array(first));
		JSONObject datas = new JSONObject(true);
		datas.put("sort", sort);
		datas.put("firstgoods", firstgoods);
		return Reply.ok("200", datas);
	}

	/**
	 * A store's goods: userid with gcid (a category) or goodsname (a search), a page pageno
	 * (from 0) of pagesize; or goodsid (one goods). "200" with the list; "301" when a search or
	 * goodsid finds nothing.
	 */
	private Reply shopList(Request req) {
		if (req.has("goodsid")) {
			JSONObject g = store().find("goods", "id", req.param("goodsid"));
			return g == null ? Reply.envelope("301", "商品不存在", "") : Reply.ok("200", array(java.util.Collections.singletonList(g)));
		}
		List<JSONObject> found = goodsOf(shopOfUser(req.param("userid")), req.param("gcid"), req.param("goodsname"));
		if (found.isEmpty() && req.has("goodsname")) {
			return Reply.envelope("301", "未查到此商品", "");
		}
		return Reply.ok("200", array(page(found, req.intParam("pageno", 0), req.intParam("pagesize", 20))));
	}

	// ---------------------------------------------------------------- product detail

	/**
	 * One goods: goodsid → "200" GoodsDetailEntity {store: the shop record, goods: {id,
	 * goods_name, price_type, goods_price, goods_current_price (store price), goods_salenum,
	 * img_urls (absolute), goods_inventory, goods_status, goods_limit, goods_details,
	 * goods_store_id}}; "201" when there is no such goods.
	 */
	private Reply goodsDetail(Request req) {
		JSONObject g = store().find("goods", "id", req.param("goodsid", ""));
		JSONObject shop = g == null ? null : store().find("shops", "id", g.get("goods_store_id"));
		if (shop == null) {
			return Reply.envelope("201", "商品不存在", "");
		}
		JSONObject goods = DataStore.without(g, "hot", "gcid", "img_url", "store_price", "cityId");
		goods.put("goods_price", decimal(g.get("goods_price")).intValue());
		goods.put("goods_current_price", decimal(g.get("store_price")));
		goods.put("goods_salenum", decimal(g.get("goods_salenum")).intValue());
		goods.put("goods_inventory", decimal(g.get("goods_inventory")).intValue());
		goods.put("goods_limit", decimal(g.get("goods_limit")).intValue());
		goods.put("goods_status", text(g, "goods_status", "0"));
		goods.put("goods_details", text(g, "goods_details", ""));
		JSONArray images = new JSONArray();
		String img = text(g, "img_url", "");
		if (!img.isEmpty()) {
			images.add(img.contains("://") ? img : SHOP_IMAGE_BASE + img);
		}
		goods.put("img_urls", images);
		JSONObject datas = new JSONObject(true);
		datas.put("store", DataStore.without(shop));
		datas.put("goods", goods);
		return Reply.ok("200", datas);
	}

	// ---------------------------------------------------------------- cart

	private List<JSONObject> cartEntries(String euserid, String storeId) {
		return store().findAll("cart", rec -> DataStore.matches(rec, "euserid", euserid)
				&& (storeId == null || DataStore.matches(rec, "store_id", storeId)));
	}

	/** The user's CartStore of one store as queryCartList shows it, or null when not in the cart. */
	private JSONObject cartStore(String euserid, String storeId) {
		for (Object o : cartStores(euserid)) {
			JSONObject cs = (JSONObject) o;
			if (DataStore.matches(cs, "id", storeId)) {
				return cs;
			}
		}
		return null;
	}

	/** The CartGoods of a goods inside a CartStore, or an empty object. */
	private static JSONObject cartGoods(JSONObject cartStore, String goodsId) {
		if (cartStore != null) {
			for (Object p : cartStore.getJSONArray("packageList")) {
				for (Object o : ((JSONObject) p).getJSONArray("goodsList")) {
					if (DataStore.matches((JSONObject) o, "id", goodsId)) {
						return (JSONObject) o;
					}
				}
			}
		}
		return new JSONObject(true);
	}

	/** The most of a goods one cart may hold: its limit (when above 0), its stock and 99. */
	private static int maxCount(JSONObject goods) {
		int max = Math.min(MAX_PER_GOODS, decimal(goods.get("goods_inventory")).intValue());
		int limit = decimal(goods.get("goods_limit")).intValue();
		return limit > 0 ? Math.min(max, limit) : max;
	}

	/** What setCount did: the reply's code and the tip to show (may be empty). */
	private static final class Change {
		String code;
		String tip = "";
		String storeId;
		String goodsId;
	}

	/**
	 * Sets the count of a goods in the user's cart (0 or less removes it), held to the goods'
	 * limit and stock. code: "00x1" off shelf, "00x2" sold out, "00x3" cart full, "0001" no
	 * such goods, "000b" the store's last goods went, "000a" the store was in the cart, "000c"
	 * it is new in the cart.
	 */
	private Change setCount(Request req) {
		Change c = new Change();
		String euserid = req.param("euserid", "");
		JSONObject goods = store().find("goods", "id", req.param("goods_id", ""));
		if (goods == null || euserid.isEmpty()) {
			c.code = "0001";
			return c;
		}
		c.goodsId = goods.getString("id");
		c.storeId = req.param("store_id", goods.getString("goods_store_id"));
		boolean storeInCart = !cartEntries(euserid, c.storeId).isEmpty();
		JSONObject entry = null;
		for (JSONObject e : cartEntries(euserid, c.storeId)) {
			if (DataStore.matches(e, "goods_id", c.goodsId)) {
				entry = e;
			}
		}
		int count = req.intParam("count", 0);
		int had = entry == null ? 0 : entry.getIntValue("count");
		if (count > had) {
			String status = text(goods, "goods_status", "0");
			if ("1".equals(status)) {
				c.code = "00x1";
				return c;
			}
			if ("2".equals(status) || decimal(goods.get("goods_inventory")).signum() <= 0) {
				c.code = "00x2";
				return c;
			}
			if (entry == null && cartEntries(euserid, null).size() >= MAX_CART_ENTRIES) {
				c.code = "00x3";
				return c;
			}
			int max = maxCount(goods);
			if (count > max) {
				count = max;
				c.tip = max >= MAX_PER_GOODS ? "单件商品最多购买" + MAX_PER_GOODS + "件" : "该商品最多购买" + max + "件";
			}
		}
		if (count <= 0) {
			if (entry != null) {
				store().list("cart").remove(entry);
			}
		} else if (entry == null) {
			entry = new JSONObject(true);
			entry.put("euserid", euserid);
			entry.put("store_id", c.storeId);
			entry.put("goods_id", c.goodsId);
			entry.put("count", count);
			store().add("cart", entry);
		} else {
			entry.put("count", count);
		}
		c.code = cartEntries(euserid, c.storeId).isEmpty() ? "000b" : storeInCart ? "000a" : "000c";
		return c;
	}

	/**
	 * +/- on a store page or "add to cart" on a product: euserid, username, count (the new
	 * amount), store_id, goods_id. "000a" / "000c" with {store: CartStore, goods: CartGoods (its
	 * tip_info set when the count was held to a limit) or {} when removed}; "000b" when the store
	 * left the cart; "00x1" / "00x2" / "00x3" as the app reads them.
	 */
	private Reply adjustGoodsCount(Request req) {
		Change c = setCount(req);
		switch (c.code) {
		case "000a":
		case "000c":
			JSONObject cs = cartStore(req.param("euserid"), c.storeId);
			JSONObject cg = cartGoods(cs, c.goodsId);
			if (!cg.isEmpty()) {
				cg.put("tip_info", c.tip);
			}
			JSONObject datas = new JSONObject(true);
			datas.put("store", cs);
			datas.put("goods", cg);
			return Reply.ok(c.code, datas);
		case "000b":
			return Reply.ok("000b", new JSONObject());
		default:
			return failure(c.code);
		}
	}

	/**
	 * A quantity changed in the cart: euserid, username, count, store_id, goods_id. "000a" with
	 * the store's CartStore (the goods' tip_info set when the count was held to a limit).
	 */
	private Reply adjustCartGoods(Request req) {
		Change c = setCount(req);
		if (!"000a".equals(c.code)) {
			return failure("000b".equals(c.code) ? "0002" : c.code);
		}
		JSONObject cs = cartStore(req.param("euserid"), c.storeId);
		cartGoods(cs, c.goodsId).put("tip_info", c.tip);
		return Reply.ok("000a", cs);
	}

	private static Reply failure(String code) {
		switch (code) {
		case "00x1":
			return Reply.fail(code, "该商品已下架");
		case "00x2":
			return Reply.fail(code, "该商品已售罄");
		case "00x3":
			return Reply.fail(code, "购物车已满");
		case "0002":
			return Reply.fail(code, "商品数量不能为0件");
		default:
			return Reply.fail(code, "商品不存在");
		}
	}

	/**
	 * Delete a goods from the cart: euserid, store_id, goods_id. "000a" with the store's
	 * CartStore while it keeps goods, "000b" when it has none left.
	 */
	private Reply removeCartGoods(Request req) {
		String euserid = req.param("euserid", "");
		String storeId = req.param("store_id", "");
		String goodsId = req.param("goods_id", "");
		store().remove("cart", rec -> DataStore.matches(rec, "euserid", euserid) && DataStore.matches(rec, "store_id", storeId)
				&& DataStore.matches(rec, "goods_id", goodsId));
		JSONObject cs = cartStore(euserid, storeId);
		return cs == null ? Reply.ok("000b", new JSONObject()) : Reply.ok("000a", cs);
	}

	/** Clear the cart: euserid → "0000". */
	private Reply removeCart(Request req) {
		String euserid = req.param("euserid", "");
		store().remove("cart", "euserid", euserid);
		return Reply.ok("0000", null);
	}

	// ---------------------------------------------------------------- global purchase

	/** The global-purchase stores (storeFlag "1") of a city (ehomeAreaId; shops without cityId count everywhere). */
	private List<JSONObject> globalStores(String cityId) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject shop : forCity("shops", cityId)) {
			if (DataStore.matches(shop, "storeFlag", "1")) {
				out.add(shop);
			}
		}
		return out;
	}

	/** GlobalPurchaseGoods of a goods record of a global store. */
	private static JSONObject globalGoods(JSONObject g, JSONObject shop) {
		JSONObject out = new JSONObject(true);
		out.put("goodsId", g.getString("id"));
		out.put("goods_name", g.getString("goods_name"));
		out.put("store_price", text(g, "store_price", "0"));
		out.put("goods_salenum", text(g, "goods_salenum", "0"));
		out.put("spotFutures", text(g, "spotFutures", "0"));
		out.put("goods_inventory", text(g, "goods_inventory", "0"));
		out.put("price_type", text(g, "price_type", "市场价"));
		out.put("goods_recommend", text(g, "goods_recommend", "false"));
		out.put("storeUrl", text(shop, "img_url", ""));
		out.put("goodsUrl", text(g, "img_url", ""));
		return out;
	}

	/** The goods of the given stores, as GlobalPurchaseGoods, with their stores' records. */
	private List<JSONObject[]> goodsOfStores(List<JSONObject> stores, String typeId, String name) {
		List<JSONObject[]> out = new ArrayList<JSONObject[]>();
		for (JSONObject shop : stores) {
			for (JSONObject g : goodsOf(shop, typeId, name)) {
				out.add(new JSONObject[] {globalGoods(g, shop), shop});
			}
		}
		return out;
	}

	/** Sorts by sales (descending) for "2"/"byNumDesc", price ascending for "0"/"byPrice", descending for "1"/"byPriceDesc". */
	private static void sort(List<JSONObject[]> goods, String order) {
		Comparator<JSONObject[]> bySales = Comparator.comparing(a -> decimal(a[0].get("goods_salenum")));
		Comparator<JSONObject[]> byPrice = Comparator.comparing(a -> decimal(a[0].get("store_price")));
		if ("2".equals(order) || "byNumDesc".equals(order)) {
			goods.sort(bySales.reversed());
		} else if ("0".equals(order) || "byPrice".equals(order)) {
			goods.sort(byPrice);
		} else if ("1".equals(order) || "byPriceDesc".equals(order)) {
			goods.sort(byPrice.reversed());
		}
	}

	private static JSONArray goodsPage(List<JSONObject[]> goods, int pageNo) {
		JSONArray out = new JSONArray();
		int from = (Math.max(1, pageNo) - 1) * GLOBAL_PAGE_SIZE;
		for (int i = from; i < Math.min(goods.size(), from + GLOBAL_PAGE_SIZE); i++) {
			out.add(goods.get(i)[0]);
		}
		return out;
	}

	/**
	 * Global purchase: ehomeAreaId, storeId, typeId (a category of goodsClasses), orderPrice
	 * ("2" sales, "0" price up, "1" price down), pageNo (from 1). "200" GlobalPurchaseData
	 * {store: [{storeId, store_name, userId, img_url}], goodsType: [{typeId, className}],
	 * spotFutures: [], goods: a page of GlobalPurchaseGoods}.
	 */
	private Reply globalList(Request req) {
		List<JSONObject> stores = globalStores(req.param("ehomeAreaId"));
		JSONArray storeList = new JSONArray();
		JSONArray types = new JSONArray();
		List<JSONObject> chosen = new ArrayList<JSONObject>();
		for (JSONObject shop : stores) {
			JSONObject s = new JSONObject(true);
			s.put("storeId", shop.getString("id"));
			s.put("store_name", shop.getString("store_name"));
			s.put("userId", text(shop, "userId", ""));
			s.put("img_url", text(shop, "img_url", ""));
			storeList.add(s);
			for (JSONObject c : store().findAll("goodsClasses", "store_id", shop.get("id"))) {
				JSONObject t = new JSONObject(true);
				t.put("typeId", c.getString("id"));
				t.put("className", c.getString("className"));
				types.add(t);
			}
			String storeId = req.param("storeId", "");
			if (storeId.isEmpty() || DataStore.matches(shop, "id", storeId)) {
				chosen.add(shop);
			}
		}
		List<JSONObject[]> goods = goodsOfStores(chosen, req.param("typeId"), null);
		sort(goods, req.param("orderPrice"));
		JSONObject datas = new JSONObject(true);
		datas.put("store", storeList);
		datas.put("goods", goodsPage(goods, req.intParam("pageNo", 1)));
		datas.put("spotFutures", new JSONArray());
		datas.put("goodsType", types);
		return Reply.ok("200", datas);
	}

	/**
	 * Global purchase search: goodsName (a word of the name), method (null, "byNumDesc",
	 * "byPrice", "byPriceDesc"), pageNo (from 1), ehomeAreaId. "200" with a page of
	 * GlobalPurchaseGoods; "301" when nothing matches.
	 */
	private Reply globalSearch(Request req) {
		List<JSONObject[]> goods = goodsOfStores(globalStores(req.param("ehomeAreaId")), null, req.param("goodsName", ""));
		if (goods.isEmpty()) {
			return Reply.envelope("301", "没有找到相关商品", "");
		}
		sort(goods, req.param("method"));
		return Reply.ok("200", goodsPage(goods, req.intParam("pageNo", 1)));
	}
}
