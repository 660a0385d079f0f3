package com.belsavex.ehome.stubserver;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Part of the stand-in for the app's back ends ({@link StubServer}): the paths of checkout, payment
 * and orders.
 *
 * <p>Collections: orders (the shop orders, in the shape of the app's GetEShopOrderMain plus
 * euserid and tracing, the logistics entries), otherOrders (lottery, activity and service orders
 * in the shape of OtherOrderList plus userId), and read: cart, shops, goods, redPackets
 * {rId, userId, money, isUsable, ...}, addresses {aId, userId, name, mobile, address,
 * isdefault}. Settings record "checkout" (optional): send (dispatch times), invoice
 * {value, remark}.
 *
 * <p>Order states (order_status): 10 unpaid, 16 cash on delivery not yet taken, 20 paid not yet
 * taken, 25 taken, 30 shipped, 40 received, 0 cancelled, 70 returned by the shop.
 */
final class OrderRoutes extends Routes {

	/** The statuses of each order-list tab (switchStatus 1 to 3; 4 is all). */
	private static final List<String> TO_PAY = Arrays.asList("10");
	private static final List<String> TO_RECEIVE = Arrays.asList("15", "16", "20", "24", "25", "30");
	private static final List<String> RETURNED = Arrays.asList("70");
	/** States an order can be cancelled in (not yet taken by the shop). */
	private static final List<String> CANCELLABLE = Arrays.asList("10", "15", "16", "20", "24");
	/** States an order can be deleted in (finished one way or another). */
	private static final List<String> DELETABLE = Arrays.asList("0", "40", "50", "60", "70");

	OrderRoutes(StubServer server) {
		super(server);
	}

	@Override
	void install() {
		// checkout
		ehome("getDefaultAddress.do", this::defaultAddress);
		shop("services/webServiceV6/goodsCartList", this::cashierFromCart);
		shop("services/webServiceV3/goodsCartList", this::cashierFromGoods);
		shop("services/webServiceV6/orderFormSettlement", this::settle);
		shop("services/webServiceV4/orderFormSettlement", this::settle);
		// payment
		ehome("queryUsableRedenv.do", this::usableRedPackets);
		shop("services/webServiceV3/getPay", this::pay);
		shop("services/webServiceV3/payInsertSumOrderForm", this::pay);
		shop("services/webServiceV3/getShareRed", this::paid);
		// orders
		shop("services/webServiceV3/ehomeOrderForm", this::orders);
		shop("services/webServiceV2/ehomeOrderForm", this::martOrder);
		shop("services/webServiceV3/ehomeOrderFormCount", this::orderCount);
		shop("services/webServiceV2/updateOrderFormStatus", this::updateStatus);
		shop("services/webServiceV4/updateGrabStatus", this::cancelGrab);
		shop("services/webServiceV2/deleteOrderForm", this::deleteOrder);
		shop("services/webServiceV6/orderFormAgain", this::orderAgain);
		shop("services/webServiceV5/listOrderTracing", this::tracing);
		// other orders (lottery, activities, services)
		ehome("getOtherOderCount.do", this::otherOrderCount);
		ehome("getOrders.do", this::otherOrders);
		ehome("getOrderInfo.do", this::otherOrder);
		ehome("deletePrizeOrder.do", this::deleteOtherOrder);
	}

	// ---------------------------------------------------------------- checkout

	/** userId; "0000" with the user's default address (LocationData), "0001" when none. */
	private Reply defaultAddress(Request req) {
		String userId = req.param("userId", "");
		JSONObject found = store().findAll("addresses", rec -> DataStore.matches(rec, "userId", userId)
				&& DataStore.matches(rec, "isdefault", "1")).stream().findFirst().orElse(null);
		return found == null ? Reply.fail("0001", "没有默认地址") : Reply.ok("0000", DataStore.without(found, "userId"));
	}

	/**
	 * The cashier for cart stores: euserid, storeidList [{store_id}]. "0000" with EShopCashierNew
	 * {storeList: the cart's CartStore records of those stores with onlinepay / outlinepay
	 * ("y"/"n") and defaultPay, send, price, invoice}; "1000" when none of them is in the cart.
	 */
	private Reply cashierFromCart(Request req) {
		Set<String> ids = new LinkedHashSet<String>();
		for (Object o : parseArray(req.param("storeidList"))) {
			ids.add(String.valueOf(((JSONObject) o).get("store_id")));
		}
		JSONArray stores = new JSONArray();
		for (Object o : cartStores(req.param("euserid", ""))) {
			JSONObject cs = (JSONObject) o;
			if (ids.contains(cs.getString("id"))) {
				stores.add(withPayment(cs));
			}
		}
		if (stores.isEmpty()) {
			return Reply.fail("1000", "购物车中没有要结算的商品");
		}
		JSONObject datas = cashier(stores);
		datas.put("storeList", stores);
		return Reply.ok("0000", datas);
	}

	/**
	 * The cashier for single goods (flash sale): goodsList [{count, goods_id}]. "0000" with the
	 * same data, the stores under "store", each with goods_store_id and a flat goodsList
	 * [{goods_id, goods_count, ...}]; "1000" when a goods is unknown or not on sale.
	 */
	private Reply cashierFromGoods(Request req) {
		JSONArray stores = new JSONArray();
		for (Object o : parseArray(req.param("goodsList"))) {
			JSONObject line = (JSONObject) o;
			JSONObject goods = store().find("goods", "id", line.get("goods_id"));
			if (goods == null || !"0".equals(text(goods, "goods_status", "0"))) {
				return Reply.fail("1000", "商品已下架");
			}
			JSONObject shop = store().find("shops", "id", goods.getString("goods_store_id"));
			if (shop == null) {
				return Reply.fail("1000", "店铺不存在");
			}
			int count = Math.max(1, line.getIntValue("count"));
			BigDecimal total = decimal(goods.get("store_price")).multiply(BigDecimal.valueOf(count));
			JSONObject g = new JSONObject(true);
			g.put("goods_id", goods.getString("id"));
			g.put("goods_count", String.valueOf(count));
			g.put("goods_name", goods.getString("goods_name"));
			g.put("goods_price", money(decimal(goods.get("store_price"))));
			g.put("img_url", text(goods, "img_url", ""));
			JSONArray goodsList = new JSONArray();
			goodsList.add(g);
			JSONObject s = new JSONObject(true);
			s.put("goods_store_id", shop.getString("id"));
			s.put("store_name", shop.getString("store_name"));
			s.put("store_type", text(shop, "store_type", "bianlidian"));
			s.put("carriage", "0");
			s.put("storePrice", money(total));
			s.put("goodsList", goodsList);
			stores.add(withPayment(s, shop));
		}
		if (stores.isEmpty()) {
			return Reply.fail("1000", "没有要结算的商品");
		}
		JSONObject datas = cashier(stores);
		datas.put("store", stores);
		return Reply.ok("0000", datas);
	}

	private JSONObject withPayment(JSONObject cartStore) {
		return withPayment(cartStore, store().find("shops", "id", cartStore.getString("id")));
	}

	/** Adds the shop's payment ways: onlinepay / outlinepay "y" or "n", defaultPay. */
	private JSONObject withPayment(JSONObject s, JSONObject shop) {
		boolean online = !"no".equals(text(shop, "onlinepay", "yes"));
		boolean cash = !"no".equals(text(shop, "outlinepay", "yes"));
		s.put("onlinepay", online ? "y" : "n");
		s.put("outlinepay", cash ? "y" : "n");
		s.put("defaultPay", online || !cash ? "onlinepay" : "outlinepay");
		return s;
	}

	/** send, price {onlinePayPrice, outlinePayPrice, totalPrice (with carriage)}, invoice. */
	private JSONObject cashier(JSONArray stores) {
		BigDecimal online = BigDecimal.ZERO;
		BigDecimal cash = BigDecimal.ZERO;
		BigDecimal total = BigDecimal.ZERO;
		for (Object o : stores) {
			JSONObject s = (JSONObject) o;
			BigDecimal price = decimal(s.get("storePrice"));
			if ("onlinepay".equals(s.getString("defaultPay"))) {
				online = online.add(price);
			} else {
				cash = cash.add(price);
			}
			total = total.add(price).add(decimal(s.get("carriage")));
		}
		JSONObject settings = store().object("checkout");
		JSONObject price = new JSONObject(true);
		price.put("onlinePayPrice", money(online));
		price.put("outlinePayPrice", money(cash));
		price.put("totalPrice", money(total));
		JSONObject invoice = settings.getJSONObject("invoice");
		if (invoice == null) {
			invoice = new JSONObject(true);
			invoice.put("value", "1");
			invoice.put("remark", "发票内容为商品明细");
		}
		JSONArray send = settings.getJSONArray("send");
		if (send == null) {
			send = new JSONArray(Arrays.<Object>asList("尽快送达", "明天 09:00-12:00", "明天 14:00-18:00"));
		}
		JSONObject datas = new JSONObject(true);
		datas.put("send", send);
		datas.put("price", price);
		datas.put("invoice", invoice);
		return datas;
	}

	/**
	 * Places the orders: settlement = {base {addr_name, telephone, trueName, user_id, grabCode},
	 * goods [{goods_list [{id, amount}], pay ("1" online, "0" cash), msg, storeId}], invoice,
	 * deliveryTime}. One order per store: unpaid (10) when paid online, else 16; the goods leave
	 * the cart. "0000" with EshopOrderIdEntity {orderFormId, integration, orderForm [{orderFormId,
	 * onlinepay "y"/"n"}]}; "1000" when a store is closed or a goods is not on sale.
	 */
	private Reply settle(Request req) {
		JSONObject settlement = JSON.parseObject(req.param("settlement", "{}"));
		JSONObject base = settlement.getJSONObject("base");
		JSONArray storeGoods = settlement.getJSONArray("goods");
		if (base == null || storeGoods == null || storeGoods.isEmpty()) {
			return Reply.fail("301", "参数错误");
		}
		// check everything first, so that a refused settlement changes nothing
		for (Object o : storeGoods) {
			JSONObject sg = (JSONObject) o;
			JSONObject shop = store().find("shops", "id", sg.getString("storeId"));
			if (shop == null || "n".equalsIgnoreCase(text(shop, "open", "y"))) {
				return Reply.fail("1000", (shop == null ? "店铺" : shop.getString("store_name")) + "已打烊，请稍后再下单");
			}
			for (Object l : sg.getJSONArray("goods_list")) {
				JSONObject goods = store().find("goods", "id", ((JSONObject) l).get("id"));
				if (goods == null || !"0".equals(text(goods, "goods_status", "0"))) {
					return Reply.fail("1000", "部分商品已下架或售罄，请返回购物车修改");
				}
			}
		}
		JSONArray forms = new JSONArray();
		BigDecimal points = BigDecimal.ZERO;
		for (Object o : storeGoods) {
			JSONObject order = placeOrder((JSONObject) o, base, settlement);
			points = points.add(decimal(order.get("integration")));
			JSONObject form = new JSONObject(true);
			form.put("orderFormId", order.getString("id"));
			form.put("onlinepay", "10".equals(order.getString("order_status")) ? "y" : "n");
			forms.add(form);
		}
		JSONObject datas = new JSONObject(true);
		datas.put("orderFormId", ((JSONObject) forms.get(0)).getString("orderFormId"));
		datas.put("payMethod", "0");
		datas.put("integration", points.toPlainString());
		datas.put("orderForm", forms);
		return Reply.ok("0000", datas);
	}

	private JSONObject placeOrder(JSONObject sg, JSONObject base, JSONObject settlement) {
		String userId = text(base, "user_id", "");
		JSONObject shop = store().find("shops", "id", sg.getString("storeId"));
		JSONArray lines = new JSONArray();
		BigDecimal total = BigDecimal.ZERO;
		for (Object l : sg.getJSONArray("goods_list")) {
			JSONObject line = (JSONObject) l;
			JSONObject goods = store().find("goods", "id", line.get("id"));
			int count = Math.max(1, line.getIntValue("amount"));
			BigDecimal price = decimal(goods.get("store_price"));
			total = total.add(price.multiply(BigDecimal.valueOf(count)));
			JSONObject g = new JSONObject(true);
			g.put("goods_id", goods.getString("id"));
			g.put("goods_name", goods.getString("goods_name"));
			g.put("goods_price", money(price));
			g.put("count", String.valueOf(count));
			g.put("img", text(goods, "img_url", ""));
			lines.add(g);
			String goodsId = goods.getString("id");
			store().remove("cart", rec -> DataStore.matches(rec, "euserid", userId) && DataStore.matches(rec, "goods_id", goodsId));
		}
		BigDecimal carriage = total.compareTo(decimal(shop.get("startMoney"))) >= 0 ? BigDecimal.ZERO : decimal(shop.get("carriage"));
		boolean online = !"0".equals(sg.getString("pay"));
		String id = store().nextId("orders", "id");
		long now = System.currentTimeMillis();
		JSONObject addTime = new JSONObject(true);
		addTime.put("time", String.valueOf(now));
		JSONObject order = new JSONObject(true);
		order.put("id", id);
		order.put("order_id", new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date(now)) + String.format("%06d", Integer.parseInt(id)));
		order.put("order_status", online ? "10" : "16");
		order.put("euserid", userId);
		order.put("store_id", shop.getString("id"));
		order.put("store_name", shop.getString("store_name"));
		order.put("store_telephone", text(shop, "store_telephone", ""));
		order.put("goods_list", lines);
		order.put("totalPrice", money(total));
		order.put("carriage", money(carriage));
		order.put("allMoney", money(total.add(carriage)));
		order.put("integration", total.add(carriage).setScale(0, java.math.RoundingMode.DOWN).toPlainString());
		order.put("payment_id", online ? "1" : "3");
		order.put("payment_name", online ? "在线支付" : "货到付款");
		order.put("msg", text(sg, "msg", ""));
		order.put("redpacket", "");
		order.put("redpacket_id", "");
		order.put("chargeback", "");
		order.put("shareRed", "0");
		order.put("isFirst", "1");
		order.put("grabCode", text(base, "grabCode", ""));
		order.put("trueName", text(base, "trueName", ""));
		order.put("telephone", text(base, "telephone", ""));
		order.put("address", text(base, "addr_name", ""));
		order.put("invoice", text(settlement, "invoice", ""));
		order.put("deliveryTime", text(settlement, "deliveryTime", ""));
		order.put("addTime", addTime);
		order.put("tracing", new JSONArray());
		track(order, "订单已提交");
		return store().add("orders", order);
	}

	// ---------------------------------------------------------------- payment

	/**
	 * Red packets the user can pay with: userId (else the session's user), allMoney. "0000" with
	 * RedInfo {redList [RedData], pageBean}: the usable packets whose limitMoney (the amount in
	 * its text, e.g. "满30元可用"; none: no limit) allMoney reaches; "0001" when there are none.
	 */
	private Reply usableRedPackets(Request req) {
		String userId = req.param("userId", server.sessionUserId(req));
		BigDecimal allMoney = decimal(req.param("allMoney"));
		List<JSONObject> usable = store().findAll("redPackets", rec -> DataStore.matches(rec, "userId", userId)
				&& DataStore.matches(rec, "isUsable", "1")
				&& allMoney.compareTo(decimal(text(rec, "limitMoney", text(rec, "useCondition", "")).replaceAll("[^0-9.]", ""))) >= 0);
		if (usable.isEmpty()) {
			return Reply.fail("0001", "暂无可用红包");
		}
		JSONArray list = new JSONArray();
		for (JSONObject r : usable) {
			JSONObject d = new JSONObject(true);
			d.put("rId", r.getString("rId"));
			d.put("money", r.getString("money"));
			d.put("source", text(r, "source", "红包"));
			d.put("limitMoney", text(r, "limitMoney", text(r, "useCondition", "")));
			d.put("endDate", text(r, "endDate", text(r, "endTime", "")));
			d.put("range", text(r, "range", ""));
			d.put("isExpire", text(r, "isExpire", "1"));
			d.put("isUsable", "1");
			list.add(d);
		}
		JSONObject pageBean = new JSONObject(true);
		pageBean.put("isNext", "0");
		pageBean.put("pageNum", "1");
		JSONObject datas = new JSONObject(true);
		datas.put("redList", list);
		datas.put("pageBean", pageBean);
		return Reply.ok("0000", datas);
	}

	/**
	 * Starts paying one order (orderFormId) or several (orderFormIds [{orderFormId}]) with
	 * payMethod "1" (Alipay: "0000" with the order-info string) or "2" (WeChat: "0000" with
	 * WeiXinParams); the red packet rId is kept on the orders until the payment is reported.
	 * An order already paid answers "3333" (WeChat) or "1111" (Alipay).
	 */
	private Reply pay(Request req) {
		List<JSONObject> orders = new ArrayList<JSONObject>();
		if (req.has("orderFormIds")) {
			for (Object o : parseArray(req.param("orderFormIds"))) {
				orders.add(store().find("orders", "id", ((JSONObject) o).get("orderFormId")));
			}
		} else {
			orders.add(store().find("orders", "id", req.param("orderFormId", "")));
		}
		BigDecimal total = BigDecimal.ZERO;
		for (JSONObject order : orders) {
			if (order == null) {
				return Reply.fail("1111", "订单不存在");
			}
			if (!"10".equals(order.getString("order_status"))) {
				return "2".equals(req.param("payMethod")) ? Reply.fail("3333", "订单已支付") : Reply.fail("1111", "订单已支付或已取消");
			}
			total = total.add(decimal(order.get("allMoney")));
		}
		String rId = req.param("rId", "");
		JSONObject red = rId.isEmpty() ? null : store().find("redPackets", "rId", rId);
		if (red != null && DataStore.matches(red, "isUsable", "1")) {
			total = total.subtract(decimal(red.get("money"))).max(BigDecimal.ZERO);
		}
		for (JSONObject order : orders) {
			order.put("payingRedId", red == null ? "" : rId);
			order.put("payingMethod", req.param("payMethod", "1"));
		}
		String tradeNo = orders.get(0).getString("order_id");
		if ("2".equals(req.param("payMethod"))) {
			JSONObject params = new JSONObject(true);
			params.put("appid", "YOUR_WX_APP_ID");
			params.put("partnerid", "1000000001");
			params.put("prepayid", "wx" + tradeNo);
			params.put("packages", "Sign=WXPay");
			params.put("noncestr", Long.toHexString(System.nanoTime()));
			params.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
			return Reply.ok("0000", params);
		}
		String info = "partner=\"2088000000000000\"&out_trade_no=\"" + tradeNo + "\"&subject=\"" + orders.get(0).getString("store_name")
				+ "\"&total_fee=\"" + money(total) + "\"&notify_url=\"" + SHOP_BASE + SHOP + "alipay/notify\"";
		return Reply.ok("0000", info);
	}

	/**
	 * Called by the app only after the pay SDK reported the payment done: orderFormIds ["id"]. It
	 * stands in for the payment notice that Alipay or WeChat would send this server: each listed
	 * unpaid order becomes paid (20), with the red packet chosen at getPay used up and taken off
	 * its amount. "0000" with {redCount (the share red packets that the orders' shops give, field
	 * shareRedCount), redBigRid}.
	 */
	private Reply paid(Request req) {
		int redCount = 0;
		for (Object id : parseArray(req.param("orderFormIds"))) {
			JSONObject order = store().find("orders", "id", id);
			if (order == null || !"10".equals(order.getString("order_status"))) {
				continue;
			}
			JSONObject red = store().find("redPackets", "rId", text(order, "payingRedId", ""));
			if (red != null && DataStore.matches(red, "isUsable", "1")) {
				red.put("isUsable", "0");
				order.put("redpacket", money(decimal(red.get("money"))));
				order.put("redpacket_id", red.getString("rId"));
				order.put("allMoney", money(decimal(order.get("allMoney")).subtract(decimal(red.get("money"))).max(BigDecimal.ZERO)));
			}
			boolean wechat = "2".equals(order.getString("payingMethod"));
			order.put("payment_id", wechat ? "4" : "1");
			order.put("payment_name", wechat ? "微信支付" : "支付宝");
			order.put("order_status", "20");
			order.remove("payingRedId");
			order.remove("payingMethod");
			track(order, "订单已支付，等待商家接单");
			JSONObject shop = store().find("shops", "id", order.getString("store_id"));
			int share = shop == null ? 0 : shop.getIntValue("shareRedCount");
			if (share > 0) {
				order.put("shareRed", "1");
				redCount += share;
			}
		}
		JSONObject datas = new JSONObject(true);
		datas.put("redCount", String.valueOf(redCount));
		datas.put("redBigRid", redCount > 0 ? "1" : "");
		return Reply.ok("0000", datas);
	}

	// ---------------------------------------------------------------- orders

	/**
	 * euserId with switchStatus "1" (to pay), "2" (to receive), "3" (returned), "4" (all): "0000"
	 * with the user's orders of that tab, newest first. With id: "0000" with that one order.
	 */
	private Reply orders(Request req) {
		String userId = req.param("euserId", "");
		String id = req.param("id", "");
		if (!id.isEmpty()) {
			JSONObject order = store().find("orders", "id", id);
			if (order == null || !DataStore.matches(order, "euserid", userId)) {
				return Reply.fail("0001", "订单不存在");
			}
			return Reply.ok("0000", publicOrder(order));
		}
		String tab = req.param("switchStatus", "4");
		JSONArray list = new JSONArray();
		List<JSONObject> mine = store().findAll("orders", "euserid", userId);
		for (int i = mine.size() - 1; i >= 0; i--) {
			if (inTab(mine.get(i), tab)) {
				list.add(publicOrder(mine.get(i)));
			}
		}
		return Reply.ok("0000", list);
	}

	/**
	 * The supermarket order detail of the old shell (EMartOrderInfoActivity): euserid, id. "200"
	 * with that order of the user, "201" when there is none.
	 */
	private Reply martOrder(Request req) {
		JSONObject order = store().find("orders", "id", req.param("id", ""));
		if (order == null || !DataStore.matches(order, "euserid", req.param("euserid", ""))) {
			return Reply.fail("201", "订单不存在");
		}
		return Reply.ok("200", publicOrder(order));
	}

	private static boolean inTab(JSONObject order, String tab) {
		String status = order.getString("order_status");
		switch (tab) {
			case "1":
				return TO_PAY.contains(status);
			case "2":
				return TO_RECEIVE.contains(status);
			case "3":
				return RETURNED.contains(status);
			default:
				return true;
		}
	}

	private static JSONObject publicOrder(JSONObject order) {
		return DataStore.without(order, "euserid", "tracing", "payingRedId", "payingMethod");
	}

	/** euserId; "0000" with {daifukuan, daishouhuo, yituidan}: the counts of tabs 1 to 3. */
	private Reply orderCount(Request req) {
		List<JSONObject> mine = store().findAll("orders", "euserid", req.param("euserId", ""));
		int[] counts = new int[3];
		for (JSONObject order : mine) {
			for (int t = 0; t < 3; t++) {
				if (inTab(order, String.valueOf(t + 1))) {
					counts[t]++;
				}
			}
		}
		JSONObject datas = new JSONObject(true);
		datas.put("daifukuan", String.valueOf(counts[0]));
		datas.put("daishouhuo", String.valueOf(counts[1]));
		datas.put("yituidan", String.valueOf(counts[2]));
		return Reply.ok("0000", datas);
	}

	/**
	 * id, status: "0" cancels an order the shop has not taken yet, "40" confirms the receipt of a
	 * taken or shipped one. "200" when done, "201" with the reason otherwise.
	 */
	private Reply updateStatus(Request req) {
		JSONObject order = store().find("orders", "id", req.param("id", ""));
		String status = req.param("status", "");
		if (order == null) {
			return Reply.fail("201", "订单不存在");
		}
		String now = order.getString("order_status");
		if ("0".equals(status)) {
			if (!CANCELLABLE.contains(now)) {
				return Reply.fail("201", "商家已接单，不能取消");
			}
			order.put("order_status", "0");
			track(order, "订单已取消");
		} else if ("40".equals(status)) {
			if (!"25".equals(now) && !"30".equals(now)) {
				return Reply.fail("201", "订单还未发货");
			}
			order.put("order_status", "40");
			track(order, "已确认收货");
		} else {
			return Reply.fail("201", "不支持的订单状态");
		}
		return Reply.ok("200", null);
	}

	/** id of a flash-sale (grab) order: cancels it like updateOrderFormStatus with status "0". */
	private Reply cancelGrab(Request req) {
		JSONObject order = store().find("orders", "id", req.param("id", ""));
		if (order == null || !CANCELLABLE.contains(order.getString("order_status"))) {
			return Reply.fail("201", "订单不能取消");
		}
		order.put("order_status", "0");
		track(order, "订单已取消");
		return Reply.ok("200", null);
	}

	/** id: deletes a finished, cancelled or returned order; "200", else "201". */
	private Reply deleteOrder(Request req) {
		JSONObject order = store().find("orders", "id", req.param("id", ""));
		if (order == null || !DELETABLE.contains(order.getString("order_status"))) {
			return Reply.fail("201", "订单进行中，不能删除");
		}
		store().remove("orders", "id", order.getString("id"));
		return Reply.ok("200", null);
	}

	/**
	 * order_id (the order's id), euserid: puts the order's goods that are still on sale back into
	 * the user's cart (adding to what is there). "0000", or "0001" when none is on sale.
	 */
	private Reply orderAgain(Request req) {
		JSONObject order = store().find("orders", "id", req.param("order_id", ""));
		String userId = req.param("euserid", "");
		if (order == null || !DataStore.matches(order, "euserid", userId)) {
			return Reply.fail("0001", "订单不存在");
		}
		int added = 0;
		for (Object o : order.getJSONArray("goods_list")) {
			JSONObject line = (JSONObject) o;
			JSONObject goods = store().find("goods", "id", line.get("goods_id"));
			if (goods == null || !"0".equals(text(goods, "goods_status", "0"))) {
				continue;
			}
			String goodsId = goods.getString("id");
			List<JSONObject> entries = store().findAll("cart", rec -> DataStore.matches(rec, "euserid", userId)
					&& DataStore.matches(rec, "goods_id", goodsId));
			if (entries.isEmpty()) {
				JSONObject entry = new JSONObject(true);
				entry.put("euserid", userId);
				entry.put("store_id", goods.getString("goods_store_id"));
				entry.put("goods_id", goodsId);
				entry.put("count", line.getIntValue("count"));
				store().add("cart", entry);
			} else {
				entries.get(0).put("count", entries.get(0).getIntValue("count") + line.getIntValue("count"));
			}
			added++;
		}
		return added == 0 ? Reply.fail("0001", "商品已下架") : Reply.ok("0000", null);
	}

	/** orderId: "200" with the order's logistics entries (JsonDatas), newest first. */
	private Reply tracing(Request req) {
		JSONObject order = store().find("orders", "id", req.param("orderId", ""));
		if (order == null) {
			return Reply.fail("201", "订单不存在");
		}
		JSONArray entries = order.getJSONArray("tracing");
		JSONArray out = new JSONArray();
		for (int i = entries == null ? -1 : entries.size() - 1; i >= 0; i--) {
			out.add(entries.get(i));
		}
		return Reply.ok("200", out);
	}

	/** Adds a logistics entry (JsonDatas) for the order's present state. */
	private void track(JSONObject order, String remark) {
		JSONObject shop = store().find("shops", "id", order.getString("store_id"));
		JSONObject entry = new JSONObject(true);
		entry.put("order_status", order.getString("order_status"));
		entry.put("order_remark", remark);
		entry.put("courier_name", text(shop, "courier_name", ""));
		entry.put("courier_tel", text(shop, "courier_tel", text(shop, "store_telephone", "")));
		entry.put("status_time", now());
		entry.put("payName", order.getString("payment_name"));
		entry.put("order_id", order.getString("order_id"));
		entry.put("imageId", 0);
		JSONArray tracing = order.getJSONArray("tracing");
		if (tracing == null) {
			tracing = new JSONArray();
			order.put("tracing", tracing);
		}
		tracing.add(entry);
	}

	// ---------------------------------------------------------------- other orders

	/** uId; "0000" with {allCount, prizeCount (otype 6), grabyCount (otype 7)}. */
	private Reply otherOrderCount(Request req) {
		List<JSONObject> mine = store().findAll("otherOrders", "userId", req.param("uId", ""));
		int prize = 0;
		int graby = 0;
		for (JSONObject o : mine) {
			prize += DataStore.matches(o, "otype", "6") ? 1 : 0;
			graby += DataStore.matches(o, "otype", "7") ? 1 : 0;
		}
		JSONObject datas = new JSONObject(true);
		datas.put("allCount", String.valueOf(prize + graby));
		datas.put("prizeCount", String.valueOf(prize));
		datas.put("grabyCount", String.valueOf(graby));
		return Reply.ok("0000", datas);
	}

	/**
	 * The session user's other orders: otype (absent: all), pageNum (1-based, 10 a page). "0000"
	 * with {list}, "0021" when the page is empty.
	 */
	private Reply otherOrders(Request req) {
		String userId = server.sessionUserId(req);
		String otype = req.param("otype", "");
		List<JSONObject> mine = store().findAll("otherOrders", rec -> DataStore.matches(rec, "userId", userId)
				&& (otype.isEmpty() || DataStore.matches(rec, "otype", otype)));
		int size = 10;
		int from = (Math.max(1, req.intParam("pageNum", 1)) - 1) * size;
		JSONArray list = new JSONArray();
		for (int i = from; i < Math.min(mine.size(), from + size); i++) {
			list.add(DataStore.without(mine.get(mine.size() - 1 - i), "userId"));
		}
		if (list.isEmpty()) {
			return Reply.fail("0021", "暂无订单");
		}
		JSONObject datas = new JSONObject(true);
		datas.put("list", list);
		return Reply.ok("0000", datas);
	}

	/** id; "0000" with that other order. */
	private Reply otherOrder(Request req) {
		JSONObject order = store().find("otherOrders", "oid", req.param("id", ""));
		return order == null ? Reply.fail("0001", "订单不存在") : Reply.ok("0000", DataStore.without(order, "userId"));
	}

	/** oid: deletes the session user's other order; "0000". */
	private Reply deleteOtherOrder(Request req) {
		String userId = server.sessionUserId(req);
		String oid = req.param("oid", "");
		int n = store().remove("otherOrders", rec -> DataStore.matches(rec, "oid", oid) && DataStore.matches(rec, "userId", userId));
		return n == 0 ? Reply.fail("0001", "订单不存在") : Reply.ok("0000", null);
	}

	private static JSONArray parseArray(String text) {
		try {
			JSONArray arr = text == null || text.trim().isEmpty() ? null : JSON.parseArray(text);
			return arr == null ? new JSONArray() : arr;
		} catch (RuntimeException e) {
			return new JSONArray();
		}
	}
}
