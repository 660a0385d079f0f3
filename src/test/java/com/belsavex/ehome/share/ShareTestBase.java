package com.belsavex.ehome.share;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;

import com.alibaba.fastjson.JSONObject;
import com.belsavex.ehome.AppTest;
import com.belsavex.ehome.ui.activity.MainActivity;

/**
 * Records and statics the share tests rest on: a second user (10002, 小红) and shares, which the
 * server keeps as BBS topics of circle "1".
 */
public abstract class ShareTestBase extends AppTest {

	@Before
	public void resetShareStatics() {
		// Singletons and the old shell's title bar outlive a test in Robolectric's sandbox.
		resetFragmentSingletons();
		MainActivity.titleBar = null;
		server.store().add("users", "{\"userId\":\"10002\",\"nickName\":\"小红\",\"imgUrl\":\"\",\"signature\":\"爱花\","
				+ "\"cityId\":\"116\",\"cityName\":\"哈尔滨\",\"commId\":\"1002\",\"integral\":\"30\",\"gender\":\"1\",\"birthday\":\"1992-03-04\"}");
	}

	/** A share of circle "1" for all of city 116, with the given pictures. */
	protected JSONObject share(int tId, String userId, String content, String... imgs) {
		JSONObject s = new JSONObject(true);
		s.put("tId", String.valueOf(tId));
		s.put("sId", "1");
		s.put("userId", userId);
		s.put("cityId", "116");
		s.put("commId", "all");
		s.put("content", content);
		for (int i = 0; i < 3; i++) {
			s.put("Timg" + (i + 1), i < imgs.length ? imgs[i] : "");
		}
		s.put("praiseCount", "0");
		s.put("replyCount", "0");
		s.put("createTime", "2026-12-01 10:00:00");
		return server.store().add("bbsTopics", s);
	}

	/** Shares tId from..to (content "分享<tId>") by the user. */
	protected List<JSONObject> shares(int from, int to, String userId) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (int t = from; t <= to; t++) {
			out.add(share(t, userId, "分享" + t));
		}
		return out;
	}
}
