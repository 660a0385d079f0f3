/*
 * Opens the share tab of MainActivity over 13 shares and checks paging, refresh, the new-message
 * badge and opening a detail. The badge counts 10002's reply and like on share 13, which belongs
 * to the logged-in user 10001. The like on share 1 is 10002's on their own share and is not among
 * them.
 */
package com.belsavex.ehome.share;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

import com.belsavex.ehome.entity.data.ShareSNS;
import com.belsavex.ehome.ui.activity.MainActivity;
import com.belsavex.ehome.ui.activity.share.ShareInfoNewActivity;
import com.belsavex.ehome.ui.activity.share.ShareMsgActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/** The share tab of the old shell: pages, refresh, load more, new messages, detail. */
public class ShareFeedTest extends ShareTestBase {

	@Test
	public void feedPagesRefreshesAndOpensMessagesAndDetail() throws Exception {
		shares(1, 12, "10002");
		server.store().add("praises", "{\"tId\":\"1\",\"userId\":\"10002\"}");
		share(13, "10001", "我的分享");
		server.store().add("bbsReplies", "{\"tId\":\"13\",\"userId\":\"10002\",\"content\":\"好\"}");
		server.store().add("praises", "{\"tId\":\"13\",\"userId\":\"10002\"}");
		login();
		MainActivity main = launch(MainActivity.class, null);
		click(main, "button3");

		PullToRefreshListView pull = view(main, "listview");
		ListView list = pull.getRefreshableView();
		// The first page is 10 rows. Loading more brings all 13, and refreshing goes back to 10.
		assertEquals(10, rows(list).size());
		TextView newMsg = view(main, "new_msg");
		assertEquals(View.VISIBLE, ((View) view(main, "new_msg_layout")).getVisibility());
		// Worked: one reply plus one like on share 13 give 2.
		assertEquals("2", newMsg.getText().toString());

		pull(pull, false);
		assertEquals(13, rows(list).size());
		pull(pull, true);
		assertEquals(10, rows(list).size());

		view(main, "new_msg_layout").performClick();
		ShareMsgActivity messages = (ShareMsgActivity) follow(main);
		ListView msgList = list(messages, "listview");
		assertEquals(2, rows(msgList).size());
		pull(pull, true);
		// After the messages are opened, the next refresh hides the badge.
		assertEquals(View.GONE, ((View) view(main, "new_msg_layout")).getVisibility());

		ShareSNS second = (ShareSNS) list.getAdapter().getItem(2);
		list.performItemClick(null, 2, 2);
		Intent detail = shadowOf(main).getNextStartedActivity();
		assertEquals(ShareInfoNewActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(second.gettId(), detail.getStringExtra("shareId"));
		// The detail intent carries the clicked row's tId, here share 12.
		assertEquals("12", second.gettId());
	}
}
