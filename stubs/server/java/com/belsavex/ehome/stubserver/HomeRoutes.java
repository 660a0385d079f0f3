package com.belsavex.ehome.stubserver;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Part of the stand-in for the app's back ends ({@link StubServer}): the paths of the home tab and
 * the screens it opens. The city switch (getCommunity.do, changeComm.do), the shop lists
 * (getStore, appShopList, appShopProductType, getAdvInfo.action) and the server cart
 * (adjustGoodsCount) are served by AccountRoutes, HouseRoutes and ShopRoutes.
 *
 * <p>Collections: lazyGoods {lazyType (landechi, landekanjia, landelin, landexuan, landexuan2),
 * goods_id, lgtId?, discount?, recommend_index?, cityId?} joined with goods; lazyBanners
 * {lazyType?, AdvData fields}; lazyGrabs {lgId, title, imgUrl, places, beginTime, endTime,
 * userId (the shop's), goodsId, cityId?}; lazyGrabOrders {id, lgId, userId, createTime,
 * totalPrice, isCreateOrder, paid?}; headlines {hlId, title, h5Url, cityId?}; marketClasses
 * {classId, storeId, className, color, img_url} of the area's supermarket (a shop with
 * store_type "dachaoshi"); goodsClasses {id, className, store_id, classId} below them (goods.gcid
 * names one).
 */
final class HomeRoutes extends Routes {

	static final int PAGE_SIZE = 10;

	HomeRoutes(StubServer server) {
		super(server);
	}

	@Override
	void install() {
		// six tiles: lazy goods lists, flash sales, headlines
		ehome("getLazyEat.do", req -> lazyGoods(req, "landechi"));
		ehome("getLazyBargain.do", req -> lazyGoods(req, "landekanjia"));
		ehome("getLazyCarry.do", req -> lazyGoods(req, "landelin"));
		ehome("getLazyChoice.do", req -> lazyGoods(req, "landexuan"));
		ehome("getLazyChoose.do", req -> lazyGoods(req, "landexuan2"));
		ehome("getLazyGrabList.do", this::grabList);
		ehome("getLazyGrabInfo.do", this::grabInfo);
		ehome("getLazyGrabBuy.do", this::grabBuy);
		ehome("getLHLList.do", this::headlines);
		// supermarket
		shop("services/superMarket/listMarketType", this::marketTypes);
		shop("services/superMarket/listGoodsType", this::marketFirstGoods);
		shop("services/superMarket/listGoods", this::marketGoods);
		shop("services/webServiceV5/searchGoods", this::searchGoods);
	}

	/** Records of page (from 1) of the list. */
	static List<JSONObject> page(List<JSONObject> all, int page, int size) {
		int from = Math.max(0, page - 1) * Math.max(1, size);
		return from >= all.size() ? new ArrayList<JSONObject>() : all.subList(from, Math.min(all.size(), from + size));
	}

	static JSONObject pageBean(int total, int page, int size) {
		JSONObject bean = new JSONObject(true);
		bean.put("isNext", page * size < total ? "1" : "0");
		bean.put("pageNum", String.valueOf(page));
		return bean;
	}

	/** A goods record as the lists read it (EShopProductEntity / LazyGridData). */
	private static JSONObject goodsView(JSONObject g) {
		return DataStore.without(g, "hot", "cityId");
	}

	// ---------------------------------------------------------------- lazy goods

	/**
	 * A lazy goods list: pageNum, cityId, lgtId (optional) → "0000" LazyEntity {pageBean,
	 * lazyList: the page's goods with the entry's discount and recommend_index and a full img_url
	 * (LazyGridViewAdapter loads it as it is), advList: the type's banners}.
	 */
	private Reply lazyGoods(Request req, String lazyType) {
		String lgtId = req.param("lgtId", "");
		List<JSONObject> items = new ArrayList<JSONObject>();
		for (JSONObject rec : forCity("lazyGoods", req.param("cityId"))) {
			if (!DataStore.matches(rec, "lazyType", lazyType) || (!lgtId.isEmpty() && !DataStore.matches(rec, "lgtId", lgtId))) {
				continue;
			}
			JSONObject g = store().find("goods", "id", rec.get("goods_id"));
			if (g != null) {
				JSONObject item = goodsView(g);
				item.put("discount", text(rec, "discount", ""));
				item.put("recommend_index", text(rec, "recommend_index", ""));
				String img = text(item, "img_url", "");
				if (!img.isEmpty() && !img.contains("://")) {
					item.put("img_url", SHOP_IMAGE_BASE + img);
				}
				items.add(item);
			}
		}
		int page = req.intParam("pageNum", 1);
		JSONArray advList = new JSONArray();
		for (JSONObject b : store().records("lazyBanners")) {
			if (!b.containsKey("lazyType") || DataStore.matches(b, "lazyType", lazyType)) {
				advList.add(DataStore.without(b, "lazyType"));
			}
		}
		JSONObject datas = new JSONObject(true);
		datas.put("pageBean", pageBean(items.size(), page, PAGE_SIZE));
		datas.put("lazyList", array(page(items, page, PAGE_SIZE)));
		datas.put("advList", advList);
		return Reply.ok("0000", datas);
	}

	// ---------------------------------------------------------------- flash sales

	private static long time(String text) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(text).getTime();
		} catch (ParseException | RuntimeException e) {
			return 0;
		}
	}

	private JSONObject grabOrder(String lgId, String userId) {
		if (userId == null) {
			return null;
		}
		for (JSONObject o : store().findAll("lazyGrabOrders", "lgId", lgId)) {
			if (DataStore.matches(o, "userId", userId)) {
				return o;
			}
		}
		return null;
	}

	/**
	 * A flash sale as the user sees it (LazyRobData) with nowTime and state: 2 bought (order
	 * paid), 1 grabbed and not paid yet, 3 sold out, 4 not started, 5 over, 6 open.
	 */
	private JSONObject grabView(JSONObject grab, String userId) {
		JSONObject view = DataStore.without(grab, "cityId");
		String now = now();
		long t = time(now);
		JSONObject order = grabOrder(grab.getString("lgId"), userId);
		String state;
		if (order != null) {
			state = "1".equals(text(order, "paid", "0")) ? "2" : "1";
		} else if (decimal(grab.get("places")).signum() <= 0) {
			state = "3";
		} else if (t < time(text(grab, "beginTime", ""))) {
			state = "4";
		} else if (t > time(text(grab, "endTime", ""))) {
			state = "5";
		} else {
			state = "6";
		}
		view.put("state", state);
		view.put("nowTime", now);
		return view;
	}

	/** Flash sales: cityId, pageNum → "0000" {grabList: the page's LazyRobData}. */
	private Reply grabList(Request req) {
		String userId = server.sessionUserId(req);
		List<JSONObject> all = new ArrayList<JSONObject>();
		for (JSONObject g : forCity("lazyGrabs", req.param("cityId"))) {
			all.add(grabView(g, userId));
		}
		JSONObject datas = new JSONObject(true);
		datas.put("grabList", array(page(all, req.intParam("pageNum", 1), PAGE_SIZE)));
		return Reply.ok("0000", datas);
	}

	/** One flash sale: lgId → "0000" {grabInfo: LazyRobData}; "0001" when there is none. */
	private Reply grabInfo(Request req) {
		JSONObject grab = store().find("lazyGrabs", "lgId", req.param("lgId", ""));
		if (grab == null) {
			return Reply.fail("0001", "活动不存在");
		}
		JSONObject datas = new JSONObject(true);
		datas.put("grabInfo", grabView(grab, server.sessionUserId(req)));
		return Reply.ok("0000", datas);
	}

	/**
	 * Grab or pay: lgId (logged in) → "0000" LazyGrabInfoEntity {id, isNewPlaces, createTime,
	 * totalPrice, isCreateOrder}. An open sale (6) takes a place and records the user's grab
	 * (isNewPlaces "1"); an earlier grab is answered as it is (isNewPlaces "0"). "0002" when
	 * logged out, "0003" when the sale is not open.
	 */
	private Reply grabBuy(Request req) {
		String userId = server.sessionUserId(req);
		if (userId == null) {
			return Reply.fail("0002", "请先登录");
		}
		JSONObject grab = store().find("lazyGrabs", "lgId", req.param("lgId", ""));
		if (grab == null) {
			return Reply.fail("0001", "活动不存在");
		}
		JSONObject order = grabOrder(grab.getString("lgId"), userId);
		boolean fresh = order == null;
		if (fresh) {
			if (!"6".equals(grabView(grab, userId).getString("state"))) {
				return Reply.fail("0003", "当前不可抢购");
			}
			JSONObject goods = store().find("goods", "id", grab.get("goodsId"));
			order = new JSONObject(true);
			order.put("id", store().nextId("lazyGrabOrders", "id"));
			order.put("lgId", grab.getString("lgId"));
			order.put("userId", userId);
			order.put("createTime", now());
			order.put("totalPrice", money(decimal(goods == null ? null : goods.get("store_price"))));
			order.put("isCreateOrder", "0");
			store().add("lazyGrabOrders", order);
			grab.put("places", String.valueOf(decimal(grab.get("places")).subtract(BigDecimal.ONE).intValue()));
		}
		JSONObject datas = DataStore.only(order, "id", "createTime", "totalPrice", "isCreateOrder");
		datas.put("isNewPlaces", fresh ? "1" : "0");
		return Reply.ok("0000", datas);
	}

	// ---------------------------------------------------------------- headlines

	/** Headlines: userId, cityId, pageNum → "0000" {pageBean, lhlList: [{hlId, title, h5Url}]}. */
	private Reply headlines(Request req) {
		List<JSONObject> all = forCity("headlines", req.param("cityId"));
		int page = req.intParam("pageNum", 1);
		JSONArray list = new JSONArray();
		for (JSONObject h : page(all, page, PAGE_SIZE)) {
			list.add(DataStore.only(h, "hlId", "title", "h5Url"));
		}
		JSONObject datas = new JSONObject(true);
		datas.put("pageBean", pageBean(all.size(), page, PAGE_SIZE));
		datas.put("lhlList", list);
		return Reply.ok("0000", datas);
	}

	// ---------------------------------------------------------------- supermarket

	private JSONObject market(String areaId) {
		for (JSONObject shop : forCity("shops", areaId)) {
			if (DataStore.matches(shop, "store_type", "dachaoshi")) {
				return shop;
			}
		}
		return null;
	}

	/**
	 * The area's supermarket: ehomeAreaId → "200" BigInfo {carriage, startMoney, storeId, userId,
	 * store_info, store_telephone, sort: its classes, each with child: [{className}] of its
	 * categories}; "201" when the area has none.
	 */
	private Reply marketTypes(Request req) {
		JSONObject shop = market(req.param("ehomeAreaId"));
		if (shop == null) {
			return Reply.envelope("201", "本地区暂无超市", "");
		}
		JSONArray sort = new JSONArray();
		for (JSONObject c : store().findAll("marketClasses", "storeId", shop.get("id"))) {
			JSONObject item = DataStore.without(c);
			JSONArray child = new JSONArray();
			for (JSONObject t : store().findAll("goodsClasses", "classId", c.get("classId"))) {
				child.add(DataStore.only(t, "className"));
			}
			item.put("child", child);
			sort.add(item);
		}
		JSONObject datas = new JSONObject(true);
		datas.put("carriage", text(shop, "carriage", "0"));
		datas.put("startMoney", text(shop, "startMoney", "0"));
		datas.put("storeId", shop.getString("id"));
		datas.put("userId", text(shop, "userId", ""));
		datas.put("store_info", text(shop, "store_info", ""));
		datas.put("store_telephone", text(shop, "store_telephone", ""));
		datas.put("sort", sort);
		return Reply.ok("200", datas);
	}

	private List<JSONObject> goodsOfType(String typeId) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject g : store().findAll("goods", "gcid", typeId)) {
			out.add(goodsView(g));
		}
		return out;
	}

	/**
	 * A class of the supermarket: classId, pageNo, pageSize → "200" GetFirstGoods {sort: its
	 * categories [{id, className}], firstgoods: {datas: that page of the first category's goods}}.
	 */
	private Reply marketFirstGoods(Request req) {
		JSONArray sort = new JSONArray();
		for (JSONObject t : store().findAll("goodsClasses", "classId", req.param("classId", ""))) {
			sort.add(DataStore.only(t, "id", "className"));
		}
		List<JSONObject> first = sort.isEmpty() ? new ArrayList<JSONObject>()
				: page(goodsOfType(((JSONObject) sort.get(0)).getString("id")), req.intParam("pageNo", 1), req.intParam("pageSize", 20));
		JSONObject firstgoods = new JSONObject(true);
		firstgoods.put("datas", array(first));
		JSONObject datas = new JSONObject(true);
		datas.put("sort", sort);
		datas.put("firstgoods", firstgoods);
		return Reply.ok("200", datas);
	}

	/** A category's goods: typeId, pageNo (from 1), pageSize → "200" with the page. */
	private Reply marketGoods(Request req) {
		return Reply.ok("200", array(page(goodsOfType(req.param("typeId", "")), req.intParam("pageNo", 1), req.intParam("pageSize", 20))));
	}

	/**
	 * Search of the area's supermarket: goodsName, method (byNumDesc, byPrice, byPriceDesc, else
	 * as stored), pageNo (from 1), ehomeAreaId → "200" BigSearchInfo {goods: the page (10), store:
	 * [the shop]}.
	 */
	private Reply searchGoods(Request req) {
		JSONObject shop = market(req.param("ehomeAreaId"));
		String word = req.param("goodsName", "");
		List<JSONObject> found = new ArrayList<JSONObject>();
		if (shop != null) {
			for (JSONObject g : store().findAll("goods", "goods_store_id", shop.get("id"))) {
				if (text(g, "goods_name", "").contains(word)) {
					found.add(goodsView(g));
				}
			}
		}
		String method = req.param("method", "");
		Comparator<JSONObject> order = null;
		if ("byNumDesc".equals(method)) {
			order = Comparator.comparing((JSONObject g) -> decimal(g.get("goods_salenum"))).reversed();
		} else if ("byPrice".equals(method)) {
			order = Comparator.comparing((JSONObject g) -> decimal(g.get("store_price")));
		} else if ("byPriceDesc".equals(method)) {
			order = Comparator.comparing((JSONObject g) -> decimal(g.get("store_price"))).reversed();
		}
		if (order != null) {
			found.sort(order);
		}
		JSONArray stores = new JSONArray();
		if (shop != null) {
			stores.add(DataStore.without(shop));
		}
		JSONObject datas = new JSONObject(true);
		datas.put("goods", array(page(found, req.intParam("pageNo", 1), PAGE_SIZE)));
		datas.put("store", stores);
		return Reply.ok("200", datas);
	}
}
