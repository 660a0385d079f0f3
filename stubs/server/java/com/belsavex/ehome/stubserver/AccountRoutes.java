package com.belsavex.ehome.stubserver;

import java.io.IOException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Part of the stand-in for the app's back ends ({@link StubServer}): the paths of login,
 * registration, the mine tab, profile, settings, addresses, points, red packets.
 *
 * <p>Collections: users (also read by {@link Routes#login}), cities (cities typeId "1",
 * communities "2", buildings "3", rooms "4", each below its parentId), smsCodes {mobile, code},
 * portraits {userId, imgUrl, size}, commHistory {userId, cityId, cityName, commId, commName},
 * addresses {aId, userId, name, mobile, address, isdefault}, points {userId, formId, money,
 * integral, award, createTime}, redPackets {rId, userId, money, limitMoney, endDate, source,
 * range, isUsable}, redCodes {redCode, packets [{money, limitMoney, endDate, range}], endDate?,
 * remain?, usedBy []}, redPoints, feedback. A room's owners are its houses record {houseId,
 * mobile1, mobile2} and the users with its houseId.
 */
final class AccountRoutes extends Routes {

	private static final int PAGE_SIZE = 10;
	private final Random random = new Random();

	AccountRoutes(StubServer server) {
		super(server);
	}

	@Override
	void install() {
		// city, community, building and room pickers (shared with the home tab's city switch)
		ehomeIfAbsent("getCommunity.do", this::community);
		ehomeIfAbsent("changeComm.do", this::changeComm);
		ehome("changeCommHis.do", this::changeHistory);
		// registration and password
		ehome("sendSms.do", this::sendSms);
		ehome("resetPwdSms.do", this::sendSms);
		ehome("regUser.do", this::register);
		ehome("getCheckMobile.do", this::houseMobiles);
		ehome("completionUser.do", this::updateUser);
		ehome("updateUser.do", this::updateUser);
		ehome("resetPassword.do", this::resetPassword);
		for (String base : new String[] {EHOME, "/app/"}) {
			server.route(base + "uploadPortrait.action", this::uploadPortrait);
		}
		// mine tab
		ehome("updateNewView.do", this::clearOrderPoint);
		ehome("findAllInte.do", this::points);
		ehome("opinionPosting.do", this::feedback);
		// red packets
		ehome("getUserRedList.do", this::redList);
		ehome("exchangeRedEnvelope.do", this::exchangeRed);
		// addresses
		ehome("getAddress.do", this::addresses);
		ehome("addAddress.do", this::saveAddress);
		ehome("setDefault.do", this::setDefaultAddress);
		ehome("delAddress.do", this::deleteAddress);
		// pages opened by their address: the user agreement, the red-packet rules
		for (String base : new String[] {EHOME, "/app/"}) {
			server.route(base + "yhxy.html", req -> page("yhxy.html"));
		}
		ehome("html/redEnvelope/redRule.html", req -> page("redRule.html"));
	}

	/** A page from the data's files folder; 404 when the folder lacks it. */
	private Reply page(String name) throws IOException {
		byte[] data = server.file(name);
		return data == null ? Reply.error(404, "no file " + name) : Reply.bytes(StubServer.contentType(name), data);
	}

	/** Registers the path unless another area's routes already serve it. */
	private void ehomeIfAbsent(String path, StubServer.Route route) {
		if (!server.paths().contains(EHOME + path)) {
			ehome(path, route);
		}
	}

	private JSONObject user(String userId) {
		return userId == null ? null : store().find("users", "userId", userId);
	}

	private static String today() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	private static JSONObject pageBean(boolean more, int page) {
		JSONObject pageBean = new JSONObject(true);
		pageBean.put("isNext", more ? "1" : "0");
		pageBean.put("pageNum", String.valueOf(page));
		return pageBean;
	}

	private static <T> List<T> page(List<T> all, int page) {
		int from = Math.max(0, (page - 1) * PAGE_SIZE);
		return new ArrayList<T>(all.subList(Math.min(from, all.size()), Math.min(all.size(), from + PAGE_SIZE)));
	}

	// ---------------------------------------------------------------- pickers

	/**
	 * Entries of one level: typeId ("1" cities, "2" communities, "3" buildings, "4" rooms) and
	 * queryId (the parent's comId; ignored for cities). "0000" with List<CityNetData>.
	 */
	private Reply community(Request req) {
		String typeId = req.param("typeId", "1");
		String queryId = req.param("queryId", "");
		JSONArray out = new JSONArray();
		for (JSONObject rec : store().findAll("cities", "typeId", typeId)) {
			if ("1".equals(typeId) || DataStore.matches(rec, "parentId", queryId)) {
				out.add(DataStore.only(rec, "comId", "comName", "comPinYin"));
			}
		}
		return Reply.ok("0000", out);
	}

	/**
	 * Switches the logged-in user's city and community (cityId, commId; commId "0" = city only),
	 * keeping the community left in the user's change history. "0000".
	 */
	private Reply changeComm(Request req) {
		String cityId = req.param("cityId", "");
		String commId = req.param("commId", "0");
		JSONObject city = store().find("cities", "comId", cityId);
		if (city == null) {
			return Reply.fail("0001", "城市不存在");
		}
		JSONObject user = server.sessionUser(req);
		if (user != null) {
			String oldComm = text(user, "commId", "0");
			if (!"0".equals(oldComm) && !oldComm.equals(commId)) {
				String userId = user.getString("userId");
				store().remove("commHistory", rec -> DataStore.matches(rec, "userId", userId) && DataStore.matches(rec, "commId", oldComm));
				JSONObject his = new JSONObject(true);
				his.put("userId", userId);
				his.put("cityId", text(user, "cityId", ""));
				his.put("cityName", text(user, "cityName", ""));
				his.put("commId", oldComm);
				his.put("commName", text(user, "commName", ""));
				store().add("commHistory", his);
			}
			JSONObject comm = store().find("cities", "comId", commId);
			user.put("cityId", cityId);
			user.put("cityName", text(city, "comName", ""));
			user.put("commId", commId);
			user.put("commName", comm == null || commId.equals(cityId) ? "" : text(comm, "comName", ""));
		}
		return Reply.ok("0000", null);
	}

	/** The logged-in user's earlier communities, latest first: "0000" with List<ChangeHistoryData>. */
	private Reply changeHistory(Request req) {
		JSONObject user = server.sessionUser(req);
		if (user == null) {
			return Reply.fail("0001", "请先登录");
		}
		JSONArray out = new JSONArray();
		List<JSONObject> his = store().findAll("commHistory", "userId", user.getString("userId"));
		for (int i = his.size() - 1; i >= 0; i--) {
			out.add(DataStore.without(his.get(i), "userId"));
		}
		return Reply.ok("0000", out);
	}

	// ---------------------------------------------------------------- registration

	/** SMS code for mobile (registration and password reset): kept in smsCodes. "0000". */
	private Reply sendSms(Request req) {
		String mobile = req.param("mobile", "");
		if (!mobile.matches("1\\d{10}")) {
			return Reply.fail("0001", "手机号码格式错误");
		}
		store().remove("smsCodes", "mobile", mobile);
		JSONObject rec = new JSONObject(true);
		rec.put("mobile", mobile);
		rec.put("code", String.format("%06d", random.nextInt(1000000)));
		store().add("smsCodes", rec);
		return Reply.ok("0000", null);
	}

	/** True when code is the one last sent to mobile; a matching code is used up. */
	private boolean takeCode(String mobile, String code) {
		JSONObject rec = store().find("smsCodes", "mobile", mobile);
		if (rec == null || !DataStore.matches(rec, "code", code)) {
			return false;
		}
		store().remove("smsCodes", "mobile", mobile);
		return true;
	}

	/**
	 * New user: mobile, password (MD5), cityId, commId, checkCode, userStatus ("0" member, "1"
	 * owner, "2" owner verified by checkModel, a mobile of the house's residents), and for owners
	 * houseId, hostRelations, roles. "0000" with {userId, redMsg}; "0001" mobile taken, "0002"
	 * wrong code, "0003" checkModel is no resident's mobile.
	 */
	private Reply register(Request req) {
		String mobile = req.param("mobile", "");
		if (!mobile.matches("1\\d{10}") || req.param("password", "").isEmpty()) {
			return Reply.fail("0004", "手机号或密码为空");
		}
		if (store().find("users", "mobile", mobile) != null) {
			return Reply.fail("0001", "该手机号已注册");
		}
		String houseId = req.param("houseId", "");
		if ("2".equals(req.param("userStatus")) && !residentMobiles(houseId).contains(req.param("checkModel", ""))) {
			return Reply.fail("0003", "手机号验证失败");
		}
		if (!takeCode(mobile, req.param("checkCode", ""))) {
			return Reply.fail("0002", "验证码错误");
		}
		JSONObject city = store().find("cities", "comId", req.param("cityId", ""));
		JSONObject comm = store().find("cities", "comId", req.param("commId", ""));
		JSONObject user = new JSONObject(true);
		user.put("userId", store().nextId("users", "userId"));
		user.put("userName", mobile);
		user.put("mobile", mobile);
		user.put("password", req.param("password").toLowerCase());
		user.put("nickName", mobile);
		user.put("imgUrl", "");
		user.put("signature", "");
		user.put("gender", "0");
		user.put("birthday", "");
		user.put("profession", "");
		user.put("integral", "0");
		user.put("cityId", req.param("cityId", "116"));
		user.put("cityName", text(city, "comName", ""));
		user.put("commId", req.param("commId", "0"));
		user.put("commName", text(comm, "comName", ""));
		user.put("userStatus", req.param("userStatus", "0"));
		for (String field : new String[] {"houseId", "hostRelations", "roles"}) {
			if (req.has(field)) {
				user.put(field, req.param(field));
			}
		}
		store().add("users", user);
		JSONObject datas = new JSONObject(true);
		datas.put("userId", user.getString("userId"));
		datas.put("redMsg", "注册成功，请登录");
		return Reply.ok("0000", datas);
	}

	/**
	 * Owners' mobiles of a room (houseId) for the owner check: "0000" with mobileBegin1/2 (first
	 * 3 digits), mobileEnd1/2 (last 4), mobile1/2 ("" for a missing second one); "0001" when the
	 * room has no owner yet.
	 */
	private Reply houseMobiles(Request req) {
		List<String> mobiles = residentMobiles(req.param("houseId", ""));
		if (mobiles.isEmpty()) {
			return Reply.envelope("0001", "该房间暂无业主信息", "");
		}
		JSONObject datas = new JSONObject(true);
		for (int i = 1; i <= 2; i++) {
			String m = i <= mobiles.size() ? mobiles.get(i - 1) : "";
			datas.put("mobile" + i, m);
			datas.put("mobileBegin" + i, m.length() >= 11 ? m.substring(0, 3) : "");
			datas.put("mobileEnd" + i, m.length() >= 11 ? m.substring(7) : "");
		}
		return Reply.ok("0000", datas);
	}

	/** Profile (completionUser.do, updateUser.do): userId and the fields sent. "0000". */
	private Reply updateUser(Request req) {
		JSONObject user = user(req.param("userId"));
		if (user == null) {
			return Reply.fail("0003", "用户不存在");
		}
		for (String field : new String[] {"nickName", "signature", "gender", "birthday", "profession"}) {
			if (req.has(field)) {
				user.put(field, req.param(field));
			}
		}
		return Reply.ok("0000", null);
	}

	/** New password: mobile, password (MD5), checkCode. "0000"; "0001" unknown mobile, "0002" wrong code. */
	private Reply resetPassword(Request req) {
		String mobile = req.param("mobile", "");
		JSONObject user = store().find("users", "mobile", mobile);
		if (user == null) {
			return Reply.fail("0001", "该手机号未注册");
		}
		if (!takeCode(mobile, req.param("checkCode", ""))) {
			return Reply.fail("0002", "验证码错误");
		}
		user.put("password", req.param("password", "").toLowerCase());
		return Reply.ok("0000", null);
	}

	/**
	 * Avatar upload (multipart imgFile, userId optional): kept and served under files/, set as
	 * the user's imgUrl. "0000" with {imgUrl}.
	 */
	private Reply uploadPortrait(Request req) {
		Request.Upload img = req.file("imgFile");
		if (img == null || img.data.length == 0) {
			return Reply.fail("0001", "请选择头像");
		}
		String n = store().nextId("portraits", "id");
		String path = EHOME + "files/portrait-" + n + ".jpg";
		final byte[] data = img.data;
		server.route(path, r -> Reply.bytes("image/jpeg", data));
		String imgUrl = "http://app-server.example:" + StubServer.EHOME_PORT + path;
		JSONObject user = user(req.param("userId"));
		if (user != null) {
			user.put("imgUrl", imgUrl);
		}
		JSONObject rec = new JSONObject(true);
		rec.put("id", n);
		rec.put("userId", user == null ? "" : user.getString("userId"));
		rec.put("imgUrl", imgUrl);
		rec.put("size", data.length);
		store().add("portraits", rec);
		JSONObject datas = new JSONObject(true);
		datas.put("imgUrl", imgUrl);
		return Reply.envelope("0000", "上传成功", datas);
	}

	// ---------------------------------------------------------------- mine

	/** "My bills" opened: uId; clears the order dot. "0000". */
	private Reply clearOrderPoint(Request req) {
		String uId = req.param("uId");
		if (user(uId) == null) {
			return Reply.fail("0003", "用户不存在");
		}
		JSONObject rec = store().find("redPoints", "userId", uId);
		if (rec != null) {
			rec.put("orderPoint", "N");
		}
		return Reply.ok("0000", null);
	}

	/**
	 * Points history: userId, currentPage. "0000" with {notes: a page of the user's points
	 * records (PointNote), page: {totalInte (the user's integral), currentPage, totalPage}}.
	 */
	private Reply points(Request req) {
		JSONObject user = user(req.param("userId"));
		if (user == null) {
			return Reply.fail("0003", "用户不存在");
		}
		List<JSONObject> all = store().findAll("points", "userId", user.getString("userId"));
		int current = Math.max(1, req.intParam("currentPage", 1));
		JSONArray notes = new JSONArray();
		for (JSONObject rec : page(all, current)) {
			notes.add(DataStore.without(rec, "userId"));
		}
		JSONObject page = new JSONObject(true);
		page.put("totalInte", text(user, "integral", "0"));
		page.put("currentPage", String.valueOf(current));
		page.put("totalPage", String.valueOf((all.size() + PAGE_SIZE - 1) / PAGE_SIZE));
		JSONObject datas = new JSONObject(true);
		datas.put("notes", notes);
		datas.put("page", page);
		return Reply.ok("0000", datas);
	}

	/** Feedback: content, cityId, commId (of the logged-in user, if any). "0000"; "0001" empty. */
	private Reply feedback(Request req) {
		String content = req.param("content", "").trim();
		if (content.isEmpty()) {
			return Reply.fail("0001", "请填写意见内容");
		}
		JSONObject user = server.sessionUser(req);
		JSONObject rec = new JSONObject(true);
		rec.put("userId", user == null ? "" : user.getString("userId"));
		rec.put("cityId", req.param("cityId", ""));
		rec.put("commId", req.param("commId", ""));
		rec.put("content", content);
		rec.put("createTime", now());
		store().add("feedback", rec);
		return Reply.ok("0000", null);
	}

	// ---------------------------------------------------------------- red packets

	/** A red packet as entity.data.red.RedData reads it. */
	private static JSONObject redData(JSONObject rec) {
		JSONObject r = DataStore.without(rec, "userId");
		r.put("limitMoney", text(rec, "limitMoney", text(rec, "useCondition", "")));
		r.put("endDate", text(rec, "endDate", text(rec, "endTime", "")));
		r.put("isExpire", "1".equals(text(rec, "isUsable", "1")) ? "1" : "0");
		return r;
	}

	/**
	 * My red packets: uId, flag ("1" usable, "0" used or expired), pageNum. "0000" with RedInfo
	 * {redList, pageBean}.
	 */
	private Reply redList(Request req) {
		String uId = req.param("uId");
		if (user(uId) == null) {
			return Reply.fail("0003", "用户不存在");
		}
		boolean usable = "1".equals(req.param("flag", "1"));
		List<JSONObject> all = store().findAll("redPackets",
				rec -> DataStore.matches(rec, "userId", uId) && usable == "1".equals(text(rec, "isUsable", "1")));
		int pageNum = Math.max(1, req.intParam("pageNum", 1));
		JSONArray list = new JSONArray();
		for (JSONObject rec : page(all, pageNum)) {
			list.add(redData(rec));
		}
		JSONObject datas = new JSONObject(true);
		datas.put("redList", list);
		datas.put("pageBean", pageBean(pageNum * PAGE_SIZE < all.size(), pageNum));
		return Reply.ok("0000", datas);
	}

	/**
	 * Redeem a code: userId, redCode. "0000" with {allMoney, redList} (the packets now the
	 * user's); "0001" unknown code, "0003" expired code, "0002" already redeemed by this user,
	 * "0004" none left.
	 */
	private Reply exchangeRed(Request req) {
		JSONObject user = user(req.param("userId"));
		if (user == null) {
			return Reply.fail("0005", "用户不存在");
		}
		String userId = user.getString("userId");
		JSONObject code = store().find("redCodes", "redCode", req.param("redCode", "").trim());
		if (code == null) {
			return Reply.fail("0001", "无效的兑换码");
		}
		String end = text(code, "endDate", "");
		if (!end.isEmpty() && end.compareTo(today()) < 0) {
			return Reply.fail("0003", "兑换码已过期");
		}
		JSONArray usedBy = code.getJSONArray("usedBy");
		if (usedBy == null) {
			usedBy = new JSONArray();
			code.put("usedBy", usedBy);
		}
		if (usedBy.contains(userId)) {
			return Reply.fail("0002", "您已领取过该红包");
		}
		if (code.containsKey("remain") && code.getIntValue("remain") <= 0) {
			return Reply.fail("0004", "红包已被领完");
		}
		JSONArray packets = code.getJSONArray("packets");
		JSONArray redList = new JSONArray();
		BigDecimal all = BigDecimal.ZERO;
		for (Object o : packets == null ? new JSONArray() : packets) {
			JSONObject p = (JSONObject) o;
			JSONObject rec = new JSONObject(true);
			rec.put("rId", store().nextId("redPackets", "rId"));
			rec.put("userId", userId);
			rec.put("money", text(p, "money", "0"));
			rec.put("source", text(p, "source", "兑换码"));
			rec.put("limitMoney", text(p, "limitMoney", ""));
			rec.put("endDate", text(p, "endDate", end));
			rec.put("range", text(p, "range", ""));
			rec.put("isUsable", "1");
			store().add("redPackets", rec);
			redList.add(redData(rec));
			all = all.add(decimal(rec.get("money")));
		}
		usedBy.add(userId);
		if (code.containsKey("remain")) {
			code.put("remain", code.getIntValue("remain") - 1);
		}
		JSONObject datas = new JSONObject(true);
		datas.put("allMoney", all.stripTrailingZeros().toPlainString());
		datas.put("redList", redList);
		return Reply.ok("0000", datas);
	}

	// ---------------------------------------------------------------- addresses

	/** The user's addresses: userId. "0000" with {addressList, addressTips (home record's, if any)}. */
	private Reply addresses(Request req) {
		String userId = req.param("userId");
		if (user(userId) == null) {
			return Reply.fail("0003", "用户不存在");
		}
		JSONArray list = new JSONArray();
		for (JSONObject rec : store().findAll("addresses", "userId", userId)) {
			list.add(DataStore.without(rec, "userId"));
		}
		JSONObject datas = new JSONObject(true);
		datas.put("addressList", list);
		datas.put("addressTips", text(store().object("home"), "addressTips", "仅支持配送范围内的地址"));
		return Reply.ok("0000", datas);
	}

	private void makeDefault(String userId, String aId) {
		for (JSONObject rec : store().findAll("addresses", "userId", userId)) {
			rec.put("isdefault", DataStore.matches(rec, "aId", aId) ? "1" : "0");
		}
	}

	/**
	 * Add (no aId) or change (aId) an address: name, address, mobile, isdefault, userId. A default
	 * one clears the others' flag; a user's first address is the default. "0000".
	 */
	private Reply saveAddress(Request req) {
		String userId = req.param("userId");
		if (user(userId) == null) {
			return Reply.fail("0003", "用户不存在");
		}
		if (req.param("name", "").isEmpty() || req.param("address", "").isEmpty() || !req.param("mobile", "").matches("1\\d{10}")) {
			return Reply.fail("0001", "请填写完整的收货信息");
		}
		JSONObject rec;
		if (req.has("aId")) {
			rec = store().find("addresses", "aId", req.param("aId"));
			if (rec == null || !DataStore.matches(rec, "userId", userId)) {
				return Reply.fail("0002", "地址不存在");
			}
		} else {
			rec = new JSONObject(true);
			rec.put("aId", store().nextId("addresses", "aId"));
			rec.put("userId", userId);
			rec.put("isdefault", "0");
			store().add("addresses", rec);
		}
		rec.put("name", req.param("name"));
		rec.put("mobile", req.param("mobile"));
		rec.put("address", req.param("address"));
		if ("1".equals(req.param("isdefault")) || store().findAll("addresses", "userId", userId).size() == 1) {
			makeDefault(userId, rec.getString("aId"));
		}
		return Reply.ok("0000", null);
	}

	/** Default address: userId, aId. "0000"; "0002" not the user's address. */
	private Reply setDefaultAddress(Request req) {
		String userId = req.param("userId");
		JSONObject rec = store().find("addresses", "aId", req.param("aId", ""));
		if (rec == null || !DataStore.matches(rec, "userId", userId)) {
			return Reply.fail("0002", "地址不存在");
		}
		makeDefault(userId, rec.getString("aId"));
		return Reply.ok("0000", null);
	}

	/** Delete an address: userId, aId. "0000"; "0002" not the user's address. */
	private Reply deleteAddress(Request req) {
		String userId = req.param("userId");
		String aId = req.param("aId", "");
		int n = store().remove("addresses", rec -> DataStore.matches(rec, "aId", aId) && DataStore.matches(rec, "userId", userId));
		return n == 0 ? Reply.fail("0002", "地址不存在") : Reply.ok("0000", null);
	}
}
