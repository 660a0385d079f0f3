package com.belsavex.ehome.share;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;

import com.alibaba.fastjson.JSONObject;
import com.belsavex.ehome.AppTest;
import com.belsavex.ehome.ui.activity.MainActivity;
import com.belsavex.ehome.ui.fragment.NewMainFragment2;
import com.belsavex.ehome.ui.fragment.ShareNewFragment;
import com.belsavex.ehome.ui.fragment.mine.NewMineFragment;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Records and statics the share tests rest on: a second user (10002, 小红) and shares, which the
 * server keeps as BBS topics of circle "1".
 */
public abstract class ShareTestBase extends AppTest {

	@Before
	public void resetShareStatics() throws Exception {
		// Singletons and the old shell's title bar outlive a test in Robolectric's sandbox.
		setStatic(ShareNewFragment.class, "shareFragment", null);
		setStatic(NewMainFragment2.class, "newMainFragment", null);
		setStatic(NewMineFragment.class, "mineFragment", null);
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

	/** Runs the pull-to-refresh listener as a pull down (start) or pull up (end) would. */
	@SuppressWarnings({"unchecked", "rawtypes"})
	protected void pull(PullToRefreshBase view, boolean down) throws Exception {
		Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
		f.setAccessible(true);
		Object l2 = f.get(view);
		if (l2 != null) {
			if (down) {
				((PullToRefreshBase.OnRefreshListener2) l2).onPullDownToRefresh(view);
			} else {
				((PullToRefreshBase.OnRefreshListener2) l2).onPullUpToRefresh(view);
			}
		} else {
			f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener");
			f.setAccessible(true);
			((PullToRefreshBase.OnRefreshListener) f.get(view)).onRefresh(view);
		}
		settle();
	}

	static void setStatic(Class<?> type, String name, Object value) throws Exception {
		Field f = type.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, value);
	}
}
