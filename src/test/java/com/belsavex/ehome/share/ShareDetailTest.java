/*
 * Exercises ShareInfoNewActivity on share 501 by 小红, which has two pictures and three replies,
 * with a reply page size of 2. It checks the text, the picture dots, reply paging, posting a
 * reply, liking and unliking with the counts kept on the server, and the intents started from the
 * avatar and the picture pager. The second test shows that a reply reloads page 1, so the next
 * pull loads page 2 again.
 */
package com.belsavex.ehome.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;
import android.widget.ListView;

import org.junit.Test;

import com.alibaba.fastjson.JSONObject;
import org.robolectric.shadows.ShadowToast;

import com.belsavex.ehome.ui.activity.share.OtherPhotoPreviewActivity;
import com.belsavex.ehome.ui.activity.share.ShareInfoNewActivity;
import com.belsavex.ehome.ui.activity.share.UserInfoActivity;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

/** Share detail: text, pictures, reply pages, replying, liking, avatar and picture. */
public class ShareDetailTest extends ShareTestBase {

	/**
	 * Picture URLs under the app server's files folder; the preview intent must carry both, in
	 * this order.
	 */
	private static final String IMG1 = "http://app-server.example:8083/ehome/files/goods1.png";
	private static final String IMG2 = "http://app-server.example:8083/ehome/files/goods2.png";

	@Test
	public void detailShowsRepliesPagesRepliesLikesAndOpensProfileAndPictures() throws Exception {
		// Replies come 2 per page, so 3 replies need two loads.
		server.store().object("share").put("pageSize", 2);
		JSONObject s = share(501, "10002", "春天来了", IMG1, IMG2);
		s.put("praiseCount", "5");
		s.put("replyCount", "3");
		for (int i = 1; i <= 3; i++) {
			server.store().add("bbsReplies", "{\"tId\":\"501\",\"userId\":\"10002\",\"content\":\"回复" + i + "\"}");
		}
		login();
		Intent intent = new Intent().putExtra("shareId", "501").putExtra("isShare", true);
		ShareInfoNewActivity detail = launch(ShareInfoNewActivity.class, intent);

		assertEquals("春天来了", text(detail, "content"));
		assertEquals("小红", text(detail, "nickname"));
		// One dot per picture.
		assertEquals(2, ((LinearLayout) view(detail, "dot_layout")).getChildCount());
		ListView replies = view(detail, "listview");
		assertEquals(2, replies.getAdapter().getCount());
		pull((PullToRefreshScrollView) view(detail, "pull_refresh_scrollview"), true);
		// The pull loads the second page, which holds only the third reply: 2 + 1 = 3.
		assertEquals(3, replies.getAdapter().getCount());

		// reply (opened from the feed, FROM absent: the old shell's title bar is not there)
		view(detail, "something").performClick();
		type(detail, "info", "我也觉得");
		click(detail, "done");
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		// The reply count goes from 3 to 4, and the new reply is the fourth record in the store.
		assertEquals("4", text(detail, "comment"));
		assertEquals("我也觉得", server.store().records("bbsReplies").get(3).getString("content"));

		// like, then unlike: the count follows and the next load agrees
		LinearLayout heart = view(detail, "ll_heart");
		heart.performClick();
		settle();
		assertTrue(heart.isSelected());
		assertEquals("6", text(detail, "good"));
		heart.performClick();
		settle();
		assertFalse(heart.isSelected());
		assertEquals("5", text(detail, "good"));
		heart.performClick();
		settle();
		// A fresh launch reads the like back from the server: 5 + 1 = 6, with the heart selected.
		ShareInfoNewActivity again = launch(ShareInfoNewActivity.class, intent);
		assertEquals("6", text(again, "good"));
		assertTrue(((LinearLayout) view(again, "ll_heart")).isSelected());

		view(detail, "head_img").performClick();
		Intent profile = shadowOf(detail).getNextStartedActivity();
		assertEquals(UserInfoActivity.class.getName(), profile.getComponent().getClassName());
		assertEquals("10002", profile.getStringExtra("userId"));

		ViewPager pager = view(detail, "viewPager");
		// Clicking page 0 opens the URL preview with the whole picture list, not only that
		// picture.
		pager.getChildAt(0).performClick();
		Intent pictures = shadowOf(detail).getNextStartedActivity();
		assertEquals(OtherPhotoPreviewActivity.class.getName(), pictures.getComponent().getClassName());
		assertEquals(new ArrayList<String>(Arrays.asList(IMG1, IMG2)), pictures.getSerializableExtra("currentList"));
	}

	@Test
	public void theNextPullAfterAReplyShowsIt() {
		server.store().object("share").put("pageSize", 2);
		share(501, "10002", "春天来了");
		for (int i = 1; i <= 3; i++) {
			server.store().add("bbsReplies", "{\"tId\":\"501\",\"userId\":\"10002\",\"content\":\"回复" + i + "\"}");
		}
		login();
		ShareInfoNewActivity detail = launch(ShareInfoNewActivity.class, new Intent().putExtra("shareId", "501").putExtra("isShare", true));
		PullToRefreshScrollView scroll = view(detail, "pull_refresh_scrollview");
		pull(scroll, true);
		view(detail, "something").performClick();
		type(detail, "info", "我也觉得");
		click(detail, "done");
		pull(scroll, true); // page 1 was reloaded: this is page 2 again
		ListView replies = view(detail, "listview");
		// Worked: after the reply there are 4 replies. Page 1 reloads 2, and the pull loads page 2
		// with the other 2, giving 4.
		assertEquals(4, replies.getAdapter().getCount());
	}
}
