package com.belsavex.ehome.stubserver;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Part of the stand-in for the app's back ends ({@link StubServer}): the paths of community shares
 * (success "0000").
 *
 * <p>A share is a BBS topic of circle (sId) "1" in the collection bbsTopics, as HouseRoutes keeps
 * them: {tId, sId "1", userId, nickName, userImgUrl, signature, cityId, cityName, commId ("all",
 * or the one community that may see it), content, Timg1..Timg3, praiseCount, replyCount,
 * createTime, showTime}. Replies are bbsReplies {tId, kind "res", userId, nickName, userImgUrl,
 * cityName, content, createTime, showTime, read}; praises are praises {tId, userId, read}. The
 * older form's BBSPosting.do and uploadBBSTopic.action and the praise toggle BBSPraise.do are
 * served by HouseRoutes on these same records. Lists are newest first (highest tId), pageSize
 * from the settings record "share" (10). Author fields missing from a record come from users;
 * isPraise is the session user's.
 */
final class ShareRoutes extends Routes {

	/** The BBS circle of shares. */
	static final String SHARE_CIRCLE = "1";
	/** Where uploaded pictures of sharePosting.action are served from (the app's ehome host). */
	static final String UPLOAD_PATH = EHOME + "upload/";

	ShareRoutes(StubServer server) {
		super(server);
	}

	@Override
	void install() {
		ehome("getShare.do", this::feed);
		ehome("getMyShare.do", this::myShares);
		ehome("getShareInfo.do", this::shareInfo);
		ehome("shareReply.do", this::reply);
		ehome("delShare.do", this::delete);
		ehome("showUserInfo.do", this::userInfo);
		ehome("sharePosting.action", this::post);
		ehome("getShareMsg.do", this::messages);
	}

	private List<JSONObject> shares(Predicate<JSONObject> test) {
		return store().findAll("bbsTopics", rec -> DataStore.matches(rec, "sId", SHARE_CIRCLE) && test.test(rec));
	}

	private JSONObject share(String tId) {
		List<JSONObject> found = shares(rec -> DataStore.matches(rec, "tId", tId));
		return found.isEmpty() ? null : found.get(0);
	}

	// ---------------------------------------------------------------- lists

	/**
	 * The feed: pageNum, cityId, commId. Shares of the city (records without cityId count for
	 * every city) for all ("all") or for the requester's community. {topicList, pageBean,
	 * newShare: unread replies and praises by others on the session user's shares}.
	 */
	private Reply feed(Request req) {
		String cityId = req.param("cityId");
		String commId = req.param("commId", "");
		List<JSONObject> found = shares(rec -> (cityId == null || !rec.containsKey("cityId") || DataStore.matches(rec, "cityId", cityId))
				&& ("all".equals(text(rec, "commId", "all")) || DataStore.matches(rec, "commId", commId)));
		JSONObject user = server.sessionUser(req);
		JSONObject datas = page(found, req.intParam("pageNum", 1), user);
		datas.put("newShare", user == null ? "0" : String.valueOf(unread(user.getString("userId")).size()));
		return Reply.ok("0000", datas);
	}

	/** One user's shares: userId (else the session user), pageNum. Same shape as the feed. */
	private Reply myShares(Request req) {
		JSONObject user = server.sessionUser(req);
		String userId = req.param("userId", user == null ? "" : user.getString("userId"));
		return Reply.ok("0000", page(shares(rec -> DataStore.matches(rec, "userId", userId)), req.intParam("pageNum", 1), user));
	}

	private JSONObject page(List<JSONObject> list, int pageNum, JSONObject viewer) {
		List<JSONObject> sorted = newestFirst(list, "tId");
		int size = pageSize();
		int from = Math.max(0, (pageNum - 1) * size);
		JSONArray topics = new JSONArray();
		for (int i = from; i < Math.min(sorted.size(), from + size); i++) {
			topics.add(topic(sorted.get(i), viewer));
		}
		JSONObject datas = new JSONObject(true);
		datas.put("topicList", topics);
		datas.put("pageBean", pageBean(from + size < sorted.size(), pageNum));
		return datas;
	}

	// ---------------------------------------------------------------- detail, reply, delete

	/** Detail: tId, pageNum. {topic, resList (a page of replies, oldest first), pageBean}. */
	private Reply shareInfo(Request req) {
		JSONObject share = share(req.param("tId", ""));
		if (share == null) {
			return Reply.envelope("0001", "该分享已删除", "");
		}
		List<JSONObject> replies = store().findAll("bbsReplies", "tId", share.getString("tId"));
		int pageNum = req.intParam("pageNum", 1);
		int size = pageSize();
		int from = Math.max(0, (pageNum - 1) * size);
		JSONArray resList = new JSONArray();
		for (int i = from; i < Math.min(replies.size(), from + size); i++) {
			resList.add(withAuthor(replies.get(i)));
		}
		JSONObject datas = new JSONObject(true);
		datas.put("topic", topic(share, server.sessionUser(req)));
		datas.put("resList", resList);
		datas.put("pageBean", pageBean(from + size < replies.size(), pageNum));
		return Reply.ok("0000", datas);
	}

	/** Reply of the session user: tId, content. Counted in the share's replyCount. */
	private Reply reply(Request req) {
		JSONObject user = server.sessionUser(req);
		if (user == null) {
			return Reply.envelope("1001", "请先登录", "");
		}
		JSONObject share = share(req.param("tId", ""));
		if (share == null) {
			return Reply.envelope("0001", "该分享已删除", "");
		}
		String content = req.param("content", "").trim();
		if (content.isEmpty()) {
			return Reply.envelope("0002", "请输入回复内容", "");
		}
		JSONObject r = new JSONObject(true);
		r.put("tId", share.getString("tId"));
		r.put("kind", "res");
		author(r, user);
		r.put("content", content);
		r.put("read", "0");
		store().add("bbsReplies", r);
		share.put("replyCount", String.valueOf(share.getIntValue("replyCount") + 1));
		return Reply.ok("0000", "");
	}

	/** Deletes one's own share: tId, userId. "1024" when it is already gone. */
	private Reply delete(Request req) {
		String tId = req.param("tId", "");
		JSONObject share = share(tId);
		if (share == null) {
			return Reply.envelope("1024", "该分享已删除", "");
		}
		JSONObject user = server.sessionUser(req);
		String userId = req.param("userId", user == null ? "" : user.getString("userId"));
		if (!DataStore.matches(share, "userId", userId)) {
			return Reply.envelope("0003", "只能删除自己的分享", "");
		}
		store().remove("bbsTopics", rec -> rec == share);
		store().remove("bbsReplies", "tId", tId);
		store().remove("praises", "tId", tId);
		return Reply.ok("0000", "");
	}

	// ---------------------------------------------------------------- profile, messages

	/**
	 * Another user's profile: userId. The user's public fields plus imageList [{timg1, tid}] of
	 * their shares with a picture, newest first ("" when none). datas is always sent.
	 */
	private Reply userInfo(Request req) {
		JSONObject user = store().find("users", "userId", req.param("userId", ""));
		if (user == null) {
			return Reply.envelope("0003", "用户不存在", "");
		}
		JSONObject datas = publicUser(user);
		JSONArray images = new JSONArray();
		for (JSONObject s : newestFirst(shares(rec -> DataStore.matches(rec, "userId", user.getString("userId"))), "tId")) {
			if (!text(s, "Timg1", "").isEmpty()) {
				JSONObject img = new JSONObject(true);
				img.put("timg1", s.getString("Timg1"));
				img.put("tid", s.getString("tId"));
				images.add(img);
			}
		}
		datas.put("imageList", images.isEmpty() ? "" : images);
		return Reply.ok("0000", datas);
	}

	/**
	 * Replies and praises by others on the user's shares: userId, pageNum. {msgList:
	 * [{tId, nickName, userImgUrl, content, isPraise, createTime}], pageBean}, newest first.
	 * Reading them marks them read, so the feed's newShare drops to 0.
	 */
	private Reply messages(Request req) {
		JSONObject user = server.sessionUser(req);
		String userId = req.param("userId", user == null ? "" : user.getString("userId"));
		List<JSONObject> all = toMe(userId);
		Collections.reverse(all);
		int pageNum = req.intParam("pageNum", 1);
		int size = pageSize();
		int from = Math.max(0, (pageNum - 1) * size);
		JSONArray list = new JSONArray();
		for (int i = from; i < Math.min(all.size(), from + size); i++) {
			JSONObject m = withAuthor(all.get(i));
			JSONObject out = new JSONObject(true);
			out.put("tId", m.getString("tId"));
			out.put("nickName", text(m, "nickName", ""));
			out.put("userImgUrl", text(m, "userImgUrl", ""));
			out.put("isPraise", m.containsKey("content") ? "0" : "1");
			out.put("content", text(m, "content", ""));
			out.put("createTime", text(m, "createTime", ""));
			list.add(out);
		}
		for (JSONObject m : all) {
			m.put("read", "1");
		}
		JSONObject datas = new JSONObject(true);
		datas.put("msgList", list);
		datas.put("pageBean", pageBean(from + size < all.size(), pageNum));
		return Reply.ok("0000", datas);
	}

	/** Praises, then replies, by others on the user's shares, oldest first. */
	private List<JSONObject> toMe(String userId) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (String collection : new String[] {"praises", "bbsReplies"}) {
			for (JSONObject m : store().records(collection)) {
				JSONObject share = share(m.getString("tId"));
				if (share != null && DataStore.matches(share, "userId", userId) && !DataStore.matches(m, "userId", userId)) {
					out.add(m);
				}
			}
		}
		return out;
	}

	private List<JSONObject> unread(String userId) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject m : toMe(userId)) {
			if (!"1".equals(m.getString("read"))) {
				out.add(m);
			}
		}
		return out;
	}

	// ---------------------------------------------------------------- posting

	/**
	 * Newer form (PostShareActivity), multipart: content, isAll "1" (all) / "0" (own community
	 * only), file parts imgFile1..imgFile3, commId, cityId.
	 */
	private Reply post(Request req) {
		JSONObject user = server.sessionUser(req);
		if (user == null) {
			return Reply.envelope("1001", "请先登录", "");
		}
		String content = req.param("content", "");
		if (content.trim().isEmpty()) {
			return Reply.envelope("0002", "请输入描述", "");
		}
		JSONObject share = new JSONObject(true);
		share.put("tId", store().nextId("bbsTopics", "tId"));
		share.put("sId", SHARE_CIRCLE);
		author(share, user);
		share.put("cityId", req.param("cityId", text(user, "cityId", "116")));
		share.put("commId", "0".equals(req.param("isAll", "1")) ? req.param("commId", text(user, "commId", "0")) : "all");
		share.put("content", content);
		int n = 1;
		for (int i = 1; i <= 3; i++) {
			Request.Upload file = req.file("imgFile" + i);
			if (file != null && file.data.length > 0) {
				share.put("Timg" + n++, keep(file));
			}
		}
		for (; n <= 3; n++) {
			share.put("Timg" + n, "");
		}
		share.put("praiseCount", "0");
		share.put("replyCount", "0");
		store().add("bbsTopics", share);
		return Reply.ok("0000", "");
	}

	/** Stores an uploaded picture and returns the URL it is served at. */
	private String keep(Request.Upload file) {
		String id = store().nextId("shareUploads", "id");
		String type = file.contentType == null || !file.contentType.startsWith("image/") ? "image/jpeg" : file.contentType;
		JSONObject rec = new JSONObject(true);
		rec.put("id", id);
		rec.put("contentType", type);
		rec.put("data", Base64.getEncoder().encodeToString(file.data));
		store().add("shareUploads", rec);
		String path = UPLOAD_PATH + id + ".jpg";
		server.route(path, r -> {
			JSONObject kept = store().find("shareUploads", "id", id);
			return kept == null ? Reply.error(404, "no upload " + id)
					: Reply.bytes(kept.getString("contentType"), Base64.getDecoder().decode(kept.getString("data")));
		});
		return "http://app-server.example:" + StubServer.EHOME_PORT + path;
	}

	// ---------------------------------------------------------------- shapes

	/** A share as ShareSNS / TopicInfoData read it. */
	private JSONObject topic(JSONObject share, JSONObject viewer) {
		JSONObject out = withAuthor(share);
		String tId = share.getString("tId");
		out.put("content", text(share, "content", ""));
		for (int i = 1; i <= 3; i++) {
			out.put("Timg" + i, text(share, "Timg" + i, ""));
		}
		out.put("praiseCount", text(share, "praiseCount", "0"));
		out.put("replyCount", text(share, "replyCount", "0"));
		out.put("isPraise", viewer != null && !store().findAll("praises",
				p -> DataStore.matches(p, "tId", tId) && DataStore.matches(p, "userId", viewer.get("userId"))).isEmpty() ? "1" : "0");
		return out;
	}

	/** A copy of a post or reply with the author fields it lacks taken from users. */
	private JSONObject withAuthor(JSONObject rec) {
		JSONObject out = DataStore.without(rec, "read");
		JSONObject user = store().find("users", "userId", text(rec, "userId", ""));
		for (String f : new String[] {"nickName", "signature", "cityName", "commName"}) {
			if (text(out, f, "").isEmpty()) {
				out.put(f, text(user, f, ""));
			}
		}
		if (text(out, "userImgUrl", "").isEmpty()) {
			out.put("userImgUrl", text(user, "imgUrl", ""));
		}
		if (text(out, "showTime", "").isEmpty()) {
			out.put("showTime", text(out, "createTime", ""));
		}
		return out;
	}

	/** The author fields of a new post or reply, from the user record (as HouseRoutes writes them). */
	private static void author(JSONObject rec, JSONObject user) {
		for (String f : new String[] {"userId", "nickName", "signature", "cityId", "cityName", "commId", "commName"}) {
			rec.put(f, text(user, f, ""));
		}
		rec.put("userImgUrl", text(user, "imgUrl", ""));
		String now = now();
		rec.put("createTime", now);
		rec.put("showTime", now);
	}

	private static JSONObject pageBean(boolean more, int pageNum) {
		JSONObject pageBean = new JSONObject(true);
		pageBean.put("isNext", more ? "1" : "0");
		pageBean.put("pageNum", String.valueOf(pageNum));
		return pageBean;
	}

	private int pageSize() {
		int size = store().object("share").getIntValue("pageSize");
		return size > 0 ? size : 10;
	}

	/** Highest first by a numeric field. */
	private static List<JSONObject> newestFirst(List<JSONObject> records, String field) {
		List<JSONObject> sorted = new ArrayList<JSONObject>(records);
		sorted.sort((a, b) -> Long.compare(number(b, field), number(a, field)));
		return sorted;
	}

	private static long number(JSONObject rec, String field) {
		try {
			return Long.parseLong(text(rec, field, "0").trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
