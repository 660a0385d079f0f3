package com.belsavex.ehome.stubserver;

import com.alibaba.fastjson.JSONObject;

/** Paths of the old shell, other versions and the WeChat entries. */
final class OldShellRoutes extends Routes {

	OldShellRoutes(StubServer server) {
		super(server);
	}

	@Override
	void install() {
		// old shell MainActivity and its home tab NewMainFragment2
		ehome("getHomeList.do", this::oldHomeList);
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
}
