package com.belsavex.ehome.stubserver;

import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.Map;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Part of the stand-in for the app's back ends ({@link StubServer}): the paths of the old shell,
 * other versions and the WeChat entries.
 */
final class OldShellRoutes extends Routes {

	OldShellRoutes(StubServer server) {
		super(server);
	}

	@Override
	void install() {
		// old shell MainActivity and its home tab NewMainFragment2
		ehome("getHomeList.do", this::oldHomeList);
		// the local SQLite cart (EShopCarteActivity, CarteFragment) checks its goods
		shop("services/webServiceV3/cartList", this::cartList);
	}

	/**
	 * Home list of the old home versions: commId, cityId (absent: the session user's, else 116).
	 * "0000" with the home data (entity.returninfo.LoginInfo, as V2getHomeList.do).
	 */
	private Reply oldHomeList(Request req) {
		JSONObject user = server.sessionUser(req);
		String cityId = req.param("cityId", user == null ? "116" : text(user, "cityId", "116"));
		String commId = req.param("commId", user == null ? "0" : text(user, "commId", "0"));
		return Reply.ok("0000", homeInfo(user, cityId, commId, 1));
	}

	/**
	 * The local cart's goods as the shops sell them now: goodsList, a JSON array of {goods_id,
	 * count}. "0000" with {price {totalPrice}, store [{goods_store_id, store_name, store_username,
	 * carriage, startMoney, open ("y"/"n"), storePrice, goods_list [{id, goods_id, amount,
	 * goods_name, goods_price (the store price), img_url, goods_store_id}]}]}. Goods that are gone
	 * or off sale (goods_status not "0") are left out, so the app drops them from its cart.
	 */
	private Reply cartList(Request req) {
		JSONArray wanted;
		try {
			wanted = JSON.parseArray(req.param("goodsList", "[]"));
		} catch (RuntimeException e) {
			return Reply.fail("301", "参数错误");
		}
		Map<String, JSONObject> stores = new LinkedHashMap<String, JSONObject>();
		BigDecimal total = BigDecimal.ZERO;
		for (Object o : wanted == null ? new JSONArray() : wanted) {
			JSONObject line = (JSONObject) o;
			JSONObject goods = store().find("goods", "id", line.getString("goods_id"));
			if (goods == null || !"0".equals(text(goods, "goods_status", "0"))) {
				continue;
			}
			JSONObject shop = store().find("shops", "id", goods.getString("goods_store_id"));
			if (shop == null) {
				continue;
			}
			JSONObject st = stores.get(shop.getString("id"));
			if (st == null) {
				st = new JSONObject(true);
				st.put("goods_store_id", shop.getString("id"));
				st.put("store_name", text(shop, "store_name", ""));
				st.put("store_username", text(shop, "userId", ""));
				st.put("carriage", text(shop, "carriage", "0"));
				st.put("startMoney", text(shop, "startMoney", "0"));
				st.put("open", "n".equalsIgnoreCase(text(shop, "open", "y")) ? "n" : "y");
				st.put("storePrice", "0.00");
				st.put("goods_list", new JSONArray());
				stores.put(shop.getString("id"), st);
			}
			BigDecimal price = decimal(goods.get("store_price"));
			BigDecimal sum = price.multiply(BigDecimal.valueOf(line.getIntValue("count")));
			JSONObject g = new JSONObject(true);
			g.put("id", goods.getString("id"));
			g.put("goods_id", goods.getString("id"));
			g.put("amount", String.valueOf(line.getIntValue("count")));
			g.put("goods_name", goods.getString("goods_name"));
			g.put("goods_price", money(price));
			g.put("img_url", text(goods, "img_url", ""));
			g.put("goods_store_id", shop.getString("id"));
			st.getJSONArray("goods_list").add(g);
			st.put("storePrice", money(decimal(st.get("storePrice")).add(sum)));
			total = total.add(sum);
		}
		JSONObject price = new JSONObject(true);
		price.put("totalPrice", money(total));
		JSONObject datas = new JSONObject(true);
		datas.put("price", price);
		datas.put("store", new JSONArray(new java.util.ArrayList<Object>(stores.values())));
		return Reply.ok("0000", datas);
	}
}
