package com.belsavex.ehome.stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Part of the stand-in for the app's back ends ({@link StubServer}): the paths of house, life and
 * service screens.
 *
 * <p>Collections: commInfo {commId, commUrl, uasName, uasTel, policeName, policeTel}; commAds
 * (AdvData with commId); notices {tId, commId, topic, content, createTime, isNew};
 * communityPosts {tId, type "1" repair / "2" praise / "3" complaint, userId, cityId, commId,
 * topic, content, isAll, praiseCount, replyCount, Timg1..3, ...}; communityReplies {tId, kind
 * "uas" (property) / "res" (member), userId, content, ...}; praises {tId, userId}; bbsTopics {tId,
 * sId, userId, topic, content, optionState, options, failureTime, timg, Timg1..3, ...};
 * bbsReplies; bbsVotes {tId, vId, content, count}; lifeServices {typeId, city, companyName,
 * phone, companyAdd, companyImg, htmlUrl}; merchants {kind washing / move / cleaning, cityId, bId,
 * otype, orderCount, imgUrl, htmlUrl}; serviceAds (Advert with typeName, cityId); otherOrders
 * (bookings written by submitOrder.do, read by OrderRoutes); dianping (Business records with
 * keyword, city, distance); houses {houseId, mobile1, mobile2} (as AccountRoutes reads them);
 * approvals (written by upgradeMaster.do); lazyChooseTypes {lgtId, title, imgUrl, cityId}.
 * Used-car stores are shops with store_type "ershouche".
 *
 * <p>Paths that other areas' screens call too (BBSPraise.do, BBSPosting.do, uploadBBSTopic.action,
 * getAdvInfo.action and the shop's getStore) are added only when no other area has added them.
 */
final class HouseRoutes extends Routes {

	/** Dianping's merchant search, as util.thirdpartyutil.DianPingUtils names it. */
	static final String DIANPING_SEARCH = "/v1/business/find_businesses";
	private static final int PAGE = 10;
	/** First tId of a community post made here (BBS topics count from 1). */
	private static final long COMMUNITY_IDS = 900001;

	HouseRoutes(StubServer server) {
		super(server);
	}

	@Override
	void install() {
		// house
		ehome("getCommHome.do", this::commHome);
		ehome("getCommNotice.do", this::notices);
		ehome("getCommNoticeInfo.do", this::notice);
		ehome("getCommPhone.do", this::commPhone);
		String[] types = {"1", "2", "3"};
		String[] all = {"getRepair.do", "getPraiseUas.do", "getComplaint.do"};
		String[] mine = {"getMyRepair.do", "getPraiseMyUas.do", "getMyComplaint.do"};
		String[] post = {"repairPosting.action", "praiseUasPosting.action", "ComplaintPosting.action"};
		String[] info = {"getRepairInfo.do", "getPraiseUasInfo.do", "getComplaintInfo.do"};
		String[] reply = {"repairReply.do", "praiseUasReply.do", "ComplaintReply.do"};
		String[] delete = {"delRepair.do", "delPraiseUas.do", "delComplaint.do"};
		for (int i = 0; i < types.length; i++) {
			final String type = types[i];
			ehome(all[i], req -> posts(req, type, false));
			ehome(mine[i], req -> posts(req, type, true));
			ehome(post[i], req -> postCommunity(req, type));
			ehome(info[i], this::postInfo);
			ehome(reply[i], req -> reply(req, "communityReplies", "communityPosts"));
			ehome(delete[i], this::deletePost);
		}
		shared(EHOME + "BBSPraise.do", this::praise);
		// activities and other BBS posts
		ehome("getBBSList.do", this::bbsList);
		ehome("getBBSInfo.do", this::bbsInfo);
		ehome("BBSReply.do", req -> reply(req, "bbsReplies", "bbsTopics"));
		shared(EHOME + "BBSPosting.do", this::bbsPosting);
		shared(EHOME + "uploadBBSTopic.action", this::upload);
		shared("/service/uploadBBSTopic.action", this::upload);
		// life and bookings
		ehome("getInfo.action", this::lifeServices);
		ehome("getWashing.do", req -> merchants(req, "washing"));
		ehome("getMove.do", req -> merchants(req, "move"));
		ehome("getCleaning.do", req -> merchants(req, "cleaning"));
		shared(EHOME + "getAdvInfo.action", this::advInfo);
		ehome("submitOrder.do", this::submitOrder);
		server.route(DIANPING_SEARCH, this::dianping);
		// approval (the pickers' getCommunity.do and getCheckMobile.do: AccountRoutes)
		ehome("upgradeMaster.do", this::upgradeMaster);
		// used-car and other stores of a type (their goods: ShopRoutes' appShopProductType, appShopList)
		shared(SHOP + "services/webServiceV2/getStore", this::stores);
		// lazy choose
		ehome("getLazyChoiceType.do", this::lazyChooseTypes);
	}

	/** Adds a path that other areas' screens call too, unless one of them has added it. */
	private void shared(String path, StubServer.Route route) {
		if (!server.paths().contains(path)) {
			server.route(path, route);
		}
	}

	// ---------------------------------------------------------------- helpers

	private JSONObject user(Request req) {
		return server.sessionUser(req);
	}

	private static Reply notLoggedIn() {
		return Reply.envelope("1001", "请先登录", "");
	}

	/** A page of records: {list name: page, pageBean {isNext, pageNum}}. */
	private static JSONObject page(List<JSONObject> records, int pageNum, String listName) {
		int from = Math.max(0, (pageNum - 1) * PAGE);
		JSONArray list = new JSONArray();
		for (int i = from; i < Math.min(records.size(), from + PAGE); i++) {
			list.add(records.get(i));
		}
		JSONObject pageBean = new JSONObject(true);
		pageBean.put("isNext", from + PAGE < records.size() ? "1" : "0");
		pageBean.put("pageNum", String.valueOf(pageNum));
		JSONObject datas = new JSONObject(true);
		datas.put(listName, list);
		datas.put("pageBean", pageBean);
		return datas;
	}

	/** Newest first (records are appended as they come). */
	private static List<JSONObject> newestFirst(List<JSONObject> records) {
		List<JSONObject> out = new ArrayList<JSONObject>(records);
		java.util.Collections.reverse(out);
		return out;
	}

	/** The author fields of a post or reply, from the user record. */
	private static void author(JSONObject rec, JSONObject user) {
		for (String f : new String[] {"userId", "nickName", "signature", "cityId", "cityName", "commId", "commName"}) {
			rec.put(f, text(user, f, ""));
		}
		rec.put("userImgUrl", text(user, "imgUrl", ""));
		String now = now();
		rec.put("createTime", now);
		rec.put("showTime", now);
	}

	/** Keeps an uploaded photo and serves it under the server's files path; its URL. */
	private String keep(Request.Upload upload) {
		JSONObject rec = new JSONObject(true);
		String id = store().nextId("uploads", "id");
		rec.put("id", id);
		rec.put("size", upload.data.length);
		String path = EHOME + "files/upload" + id + ".jpg";
		final byte[] data = upload.data;
		server.route(path, r -> Reply.bytes("image/jpeg", data));
		rec.put("url", "http://app-server.example:" + StubServer.EHOME_PORT + path);
		store().add("uploads", rec);
		return rec.getString("url");
	}

	// ---------------------------------------------------------------- house

	/** Community home: cityId, commId → "0000" HouseAvdInfo {commUrl, advList, noticeList}. */
	private Reply commHome(Request req) {
		String commId = req.param("commId", "0");
		JSONObject comm = store().find("commInfo", "commId", commId);
		JSONObject datas = new JSONObject(true);
		datas.put("commUrl", text(comm, "commUrl", ""));
		datas.put("advList", array(store().findAll("commAds", "commId", commId)));
		datas.put("noticeList", array(newestFirst(store().findAll("notices", "commId", commId))));
		return Reply.ok("0000", datas);
	}

	/** Notices: pageNum, commId → "0000" NoticeItemInfo {noticeList, pageBean}, newest first. */
	private Reply notices(Request req) {
		List<JSONObject> list = newestFirst(store().findAll("notices", "commId", req.param("commId", "0")));
		return Reply.ok("0000", page(list, req.intParam("pageNum", 1), "noticeList"));
	}

	/** One notice: tId → "0000" {topic, createTime, content}; "0001" when unknown. */
	private Reply notice(Request req) {
		JSONObject rec = store().find("notices", "tId", req.param("tId", ""));
		if (rec == null) {
			return Reply.envelope("0001", "通知不存在", "");
		}
		rec.put("isNew", "0");
		return Reply.ok("0000", rec);
	}

	/** Property office and police: commId → "0000" {uasName, uasTel, policeName, policeTel}. */
	private Reply commPhone(Request req) {
		JSONObject comm = store().find("commInfo", "commId", req.param("commId", "0"));
		if (comm == null) {
			return Reply.envelope("0001", "该小区暂无联系方式", "");
		}
		return Reply.ok("0000", DataStore.only(comm, "uasName", "uasTel", "policeName", "policeTel"));
	}

	/**
	 * Community posts of a type: pageNum, cityId, commId (+ userId for the user's own) →
	 * "0000" ShareInfo {topicList, pageBean}; posts of other communities only when shared with all.
	 */
	private Reply posts(Request req, String type, boolean mine) {
		JSONObject me = user(req);
		String commId = req.param("commId", "0");
		String userId = req.param("userId", "");
		List<JSONObject> found = store().findAll("communityPosts", rec -> DataStore.matches(rec, "type", type)
				&& (mine ? DataStore.matches(rec, "userId", userId)
						: DataStore.matches(rec, "commId", commId) || !"0".equals(text(rec, "isAll", "1"))));
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject rec : newestFirst(found)) {
			out.add(withPraise(rec, me));
		}
		return Reply.ok("0000", page(out, req.intParam("pageNum", 1), "topicList"));
	}

	/** A copy of the record with isPraise for the user. */
	private JSONObject withPraise(JSONObject rec, JSONObject me) {
		JSONObject copy = DataStore.without(rec);
		String uid = me == null ? "" : me.getString("userId");
		boolean praised = !store().findAll("praises", p -> DataStore.matches(p, "tId", rec.get("tId")) && DataStore.matches(p, "userId", uid)).isEmpty();
		copy.put("isPraise", praised ? "1" : "0");
		copy.put("praiseCount", text(rec, "praiseCount", "0"));
		copy.put("replyCount", text(rec, "replyCount", "0"));
		return copy;
	}

	/** Repair, praise or complaint (multipart): topic, content, isAll, imgFile1..3, commId, cityId. */
	private Reply postCommunity(Request req, String type) {
		JSONObject me = user(req);
		if (me == null) {
			return notLoggedIn();
		}
		if (req.param("content", "").trim().isEmpty()) {
			return Reply.envelope("0001", "内容不能为空", "");
		}
		JSONObject rec = new JSONObject(true);
		// Numbered apart from the BBS topics, as praises name a topic by tId alone.
		rec.put("tId", String.valueOf(Math.max(Long.parseLong(store().nextId("communityPosts", "tId")), COMMUNITY_IDS)));
		rec.put("type", type);
		author(rec, me);
		rec.put("cityId", req.param("cityId", text(me, "cityId", "")));
		rec.put("commId", req.param("commId", text(me, "commId", "")));
		rec.put("topic", req.param("topic", ""));
		rec.put("content", req.param("content"));
		rec.put("isAll", req.param("isAll", "1"));
		rec.put("praiseCount", "0");
		rec.put("replyCount", "0");
		for (int i = 1; i <= 3; i++) {
			Request.Upload file = req.file("imgFile" + i);
			rec.put("Timg" + i, file == null ? "" : keep(file));
		}
		rec.put("timg", rec.getString("Timg1"));
		store().add("communityPosts", rec);
		return Reply.ok("0000", rec.getString("tId"));
	}

	/** Deleting one's own post: tId, userId → "0000"; "0001" when it is not the user's. */
	private Reply deletePost(Request req) {
		JSONObject me = user(req);
		if (me == null) {
			return notLoggedIn();
		}
		String tId = req.param("tId", "");
		String uid = me.getString("userId");
		if (store().remove("communityPosts", rec -> DataStore.matches(rec, "tId", tId) && DataStore.matches(rec, "userId", uid)) == 0) {
			return Reply.envelope("0001", "只能删除自己的帖子", "");
		}
		store().remove("communityReplies", "tId", tId);
		return Reply.ok("0000", "");
	}

	/** A post's detail: tId, pageNum → "0000" ShareInfoData {topic, uasList, resList, pageBean}. */
	private Reply postInfo(Request req) {
		JSONObject rec = store().find("communityPosts", "tId", req.param("tId", ""));
		if (rec == null) {
			return Reply.envelope("0001", "该话题已删除", "");
		}
		List<JSONObject> replies = store().findAll("communityReplies", "tId", rec.get("tId"));
		List<JSONObject> uas = new ArrayList<JSONObject>();
		List<JSONObject> res = new ArrayList<JSONObject>();
		for (JSONObject r : replies) {
			("uas".equals(r.getString("kind")) ? uas : res).add(r);
		}
		JSONObject datas = page(res, req.intParam("pageNum", 1), "resList");
		datas.put("topic", withPraise(rec, user(req)));
		datas.put("uasList", array(uas));
		return Reply.ok("0000", datas);
	}

	/** A member's reply: tId, content → "0000"; counts it on the topic. */
	private Reply reply(Request req, String replies, String topics) {
		JSONObject me = user(req);
		if (me == null) {
			return notLoggedIn();
		}
		JSONObject topic = store().find(topics, "tId", req.param("tId", ""));
		if (topic == null) {
			return Reply.envelope("0001", "该话题已删除", "");
		}
		if (req.param("content", "").trim().isEmpty()) {
			return Reply.envelope("0002", "请填写评论内容", "");
		}
		JSONObject rec = new JSONObject(true);
		rec.put("tId", topic.getString("tId"));
		rec.put("kind", "res");
		author(rec, me);
		rec.put("content", req.param("content"));
		store().add(replies, rec);
		topic.put("replyCount", String.valueOf(topic.getIntValue("replyCount") + 1));
		return Reply.ok("0000", "");
	}

	/** Praise toggle: tId → "0000"; the user's praise is added or taken back and counted. */
	private Reply praise(Request req) {
		JSONObject me = user(req);
		if (me == null) {
			return notLoggedIn();
		}
		String tId = req.param("tId", "");
		String uid = me.getString("userId");
		int removed = store().remove("praises", p -> DataStore.matches(p, "tId", tId) && DataStore.matches(p, "userId", uid));
		if (removed == 0) {
			JSONObject p = new JSONObject(true);
			p.put("tId", tId);
			p.put("userId", uid);
			p.put("createTime", now());
			store().add("praises", p);
		}
		for (String topics : new String[] {"communityPosts", "bbsTopics"}) {
			JSONObject topic = store().find(topics, "tId", tId);
			if (topic != null) {
				topic.put("praiseCount", String.valueOf(Math.max(0, topic.getIntValue("praiseCount") + (removed == 0 ? 1 : -1))));
			}
		}
		return Reply.ok("0000", "");
	}

	// ---------------------------------------------------------------- BBS

	/** BBS topics of a section: pageNum, sId → "0000" ActivitiesListInfo {topicList, pageBean}. */
	private Reply bbsList(Request req) {
		List<JSONObject> list = newestFirst(store().findAll("bbsTopics", "sId", req.param("sId", "")));
		return Reply.ok("0000", page(list, req.intParam("pageNum", 1), "topicList"));
	}

	/**
	 * A BBS topic: tId, pageNum → "0000" ActivitiesInfoData {topic (isCanVote "1" until the
	 * failureTime has passed), votelist, resList, pageBean}.
	 */
	private Reply bbsInfo(Request req) {
		JSONObject rec = store().find("bbsTopics", "tId", req.param("tId", ""));
		if (rec == null) {
			return Reply.envelope("0001", "该话题已删除", "");
		}
		JSONObject topic = withPraise(rec, user(req));
		String failure = text(rec, "failureTime", "");
		boolean open = !"0".equals(text(rec, "optionState", "0"))
				&& (failure.isEmpty() || normalDate(failure).compareTo(now().substring(0, 10)) >= 0);
		topic.put("isCanVote", open ? "1" : "0");
		JSONObject datas = page(store().findAll("bbsReplies", "tId", rec.get("tId")), req.intParam("pageNum", 1), "resList");
		datas.put("topic", topic);
		datas.put("votelist", array(store().findAll("bbsVotes", "tId", rec.get("tId"))));
		return Reply.ok("0000", datas);
	}

	/** "2026-1-5" as "2026-01-05". */
	private static String normalDate(String ymd) {
		String[] p = ymd.trim().split("-");
		if (p.length < 3) {
			return ymd;
		}
		return String.format(Locale.ROOT, "%s-%02d-%02d", p[0], Integer.parseInt(p[1].trim()), Integer.parseInt(p[2].trim().split(" ")[0]));
	}

	/**
	 * A BBS post: content, sId, commId ("all" or a community), imgUrls (comma list), and for
	 * activities topic, optionState, options (comma list), failureTime → "0000".
	 */
	private Reply bbsPosting(Request req) {
		JSONObject me = user(req);
		if (me == null) {
			return notLoggedIn();
		}
		if (req.param("content", "").trim().isEmpty()) {
			return Reply.envelope("0001", "内容不能为空", "");
		}
		JSONObject rec = new JSONObject(true);
		rec.put("tId", store().nextId("bbsTopics", "tId"));
		rec.put("sId", req.param("sId", ""));
		author(rec, me);
		rec.put("commId", req.param("commId", text(me, "commId", "")));
		rec.put("topic", req.param("topic", ""));
		rec.put("content", req.param("content"));
		String[] urls = req.param("imgUrls", "").isEmpty() ? new String[0] : req.param("imgUrls").split(",");
		for (int i = 1; i <= 3; i++) {
			rec.put("Timg" + i, i <= urls.length ? urls[i - 1].trim() : "");
		}
		rec.put("timg", rec.getString("Timg1"));
		rec.put("imgUrls", req.param("imgUrls", ""));
		rec.put("optionState", req.param("optionState", "0"));
		rec.put("failureTime", req.param("failureTime", ""));
		rec.put("isNew", "1");
		rec.put("praiseCount", "0");
		rec.put("replyCount", "0");
		store().add("bbsTopics", rec);
		int v = 1;
		for (String option : req.param("options", "").split(",")) {
			if (!option.trim().isEmpty()) {
				JSONObject vote = new JSONObject(true);
				vote.put("tId", rec.getString("tId"));
				vote.put("vId", String.valueOf(v++));
				vote.put("content", option.trim());
				vote.put("count", "0");
				store().add("bbsVotes", vote);
			}
		}
		return Reply.ok("0000", rec.getString("tId"));
	}

	/** A BBS photo (multipart imgFile) → "0000" {imgUrl}. */
	private Reply upload(Request req) {
		Request.Upload file = req.file("imgFile");
		if (file == null || file.data.length == 0) {
			return Reply.envelope("0001", "没有图片", "");
		}
		JSONObject datas = new JSONObject(true);
		datas.put("imgUrl", keep(file));
		return Reply.ok("0000", datas);
	}

	// ---------------------------------------------------------------- life

	/** Life services: city, typeId → raw {status, results: [LifeReturnData]} (no envelope). */
	private Reply lifeServices(Request req) {
		String city = req.param("city", "");
		List<JSONObject> found = store().findAll("lifeServices", rec -> DataStore.matches(rec, "typeId", req.param("typeId", ""))
				&& (!rec.containsKey("city") || city.isEmpty() || DataStore.matches(rec, "city", city)));
		JSONObject body = new JSONObject(true);
		body.put("status", "0000");
		body.put("results", array(found));
		return Reply.text("application/json;charset=UTF-8", body.toJSONString());
	}

	/** Merchants of a service: cityId → "0000" [MerchantInfo]; "0001" when none. */
	private Reply merchants(Request req, String kind) {
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject rec : forCity("merchants", req.param("cityId"))) {
			if (DataStore.matches(rec, "kind", kind)) {
				found.add(rec);
			}
		}
		if (found.isEmpty()) {
			return Reply.envelope("0001", "该城市暂无商家", "");
		}
		return Reply.ok("0000", array(found));
	}

	/** Adverts of a kind: typeName, cityId → "0000" {advList: [Advert]}. */
	private Reply advInfo(Request req) {
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject rec : forCity("serviceAds", req.param("cityId"))) {
			if (DataStore.matches(rec, "typeName", req.param("typeName", ""))) {
				found.add(rec);
			}
		}
		JSONObject datas = new JSONObject(true);
		datas.put("advList", array(found));
		return Reply.ok("0000", datas);
	}

	/**
	 * A service booking: bid, uname, mobile, address, [destination], workTime or serviceBegin
	 * [+ serviceEnd, the hours], otype, note → "0000" with the order id; counts it on the
	 * merchant. The booking is one of the user's otherOrders (OtherOrderList: oid, oNumber,
	 * wordHour, createTime and the fields sent), as the order screens read them back.
	 */
	private Reply submitOrder(Request req) {
		JSONObject me = user(req);
		if (me == null) {
			return notLoggedIn();
		}
		JSONObject merchant = store().find("merchants", "bId", req.param("bid", ""));
		if (merchant == null) {
			return Reply.envelope("0001", "商家不存在", "");
		}
		if (!req.param("mobile", "").matches("1\\d{10}")) {
			return Reply.envelope("0002", "手机号码不正确", "");
		}
		JSONObject rec = new JSONObject(true);
		rec.put("oid", store().nextId("otherOrders", "oid"));
		rec.put("oNumber", now().substring(0, 10).replace("-", "") + String.format("%06d", rec.getLongValue("oid")));
		rec.put("userId", me.getString("userId"));
		rec.put("createTime", now());
		rec.putAll(req.params());
		rec.remove("key");
		if (req.has("serviceEnd")) {
			rec.put("wordHour", req.param("serviceEnd") + "小时");
		}
		store().add("otherOrders", rec);
		merchant.put("orderCount", String.valueOf(merchant.getIntValue("orderCount") + 1));
		return Reply.ok("0000", rec.getString("oid"));
	}

	/**
	 * Dianping merchant search (no envelope): keyword, city, radius, page, limit, sort →
	 * {status "OK", count, total_count, businesses}. Records match the keyword and the city, and
	 * their distance (metres) is within the radius; sort "7" orders by distance (else the
	 * records' order).
	 */
	private Reply dianping(Request req) {
		String keyword = req.param("keyword", "");
		String city = req.param("city", "");
		int radius = req.intParam("radius", Integer.MAX_VALUE);
		List<JSONObject> found = store().findAll("dianping", rec -> (keyword.isEmpty() || DataStore.matches(rec, "keyword", keyword)
				|| text(rec, "name", "").contains(keyword))
				&& (city.isEmpty() || !rec.containsKey("city") || DataStore.matches(rec, "city", city))
				&& rec.getIntValue("distance") <= radius);
		if ("7".equals(req.param("sort"))) {
			found.sort((a, b) -> Integer.compare(a.getIntValue("distance"), b.getIntValue("distance")));
		}
		int limit = Math.max(1, req.intParam("limit", 20));
		int from = Math.max(0, (req.intParam("page", 1) - 1) * limit);
		JSONArray businesses = new JSONArray();
		for (int i = from; i < Math.min(found.size(), from + limit); i++) {
			businesses.add(DataStore.without(found.get(i), "keyword", "city"));
		}
		JSONObject body = new JSONObject(true);
		body.put("status", "OK");
		body.put("total_count", found.size());
		body.put("count", businesses.size());
		body.put("businesses", businesses);
		return Reply.text("application/json;charset=UTF-8", body.toJSONString());
	}

	// ---------------------------------------------------------------- approval

	/**
	 * Household verification: roles, cityId, commId, houseId, hostRelations, checkModel (the
	 * mobile completed from the masked one), userStatus → "0000", and the user record takes the
	 * community, room and status; "0003" when checkModel is not one of the room's mobiles that
	 * getCheckMobile.do offers (its houses record, then its users).
	 */
	private Reply upgradeMaster(Request req) {
		JSONObject me = user(req);
		if (me == null) {
			return notLoggedIn();
		}
		List<String> mobiles = residentMobiles(req.param("houseId", ""));
		if (mobiles.isEmpty()) {
			return Reply.envelope("0001", "该房间暂无业主信息", "");
		}
		String check = req.param("checkModel", "");
		if (check.isEmpty() || !mobiles.contains(check)) {
			return Reply.envelope("0003", "手机号验证失败", "");
		}
		JSONObject rec = new JSONObject(true);
		rec.put("userId", me.getString("userId"));
		rec.putAll(req.params());
		rec.remove("key");
		store().add("approvals", rec);
		me.put("commId", req.param("commId"));
		me.put("houseId", req.param("houseId"));
		me.put("userStatus", req.param("userStatus", "2"));
		return Reply.ok("0000", "");
	}

	// ---------------------------------------------------------------- used cars (shop server)

	/** Stores of a type: shopType, areaid → "200" [store]; "201" with the message when none. */
	private Reply stores(Request req) {
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject shop : forCity("shops", req.param("areaid"))) {
			if (DataStore.matches(shop, "store_type", req.param("shopType", ""))) {
				JSONObject copy = DataStore.without(shop);
				copy.put("userid", text(shop, "userId", ""));
				found.add(copy);
			}
		}
		return found.isEmpty() ? Reply.envelope("201", "该地区暂无店铺", "") : Reply.ok("200", array(found));
	}

	// ---------------------------------------------------------------- lazy choose

	/** Choice categories: cityId, pageNum → "0000" {typeList, pageBean}. */
	private Reply lazyChooseTypes(Request req) {
		return Reply.ok("0000", page(forCity("lazyChooseTypes", req.param("cityId")), req.intParam("pageNum", 1), "typeList"));
	}
}
