/*
 * Checks both "my shares" screens, NewMyShareActivity and MyShareActivity, against one scenario.
 * myTwelveShares seeds twelve shares of the logged-in user 10001, one share of another user, and a
 * like by 10001 on share 12. checkPagingLikeAndDelete then pages, likes and deletes through the
 * list's adapter and compares the result with the server's store. Rows are bound with a null
 * convertView, so each check reads the adapter's current data, not a reused view.
 */
package com.belsavex.ehome.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import org.junit.Test;

import com.belsavex.ehome.entity.data.ShareSNS;
import com.belsavex.ehome.ui.activity.mine.NewMyShareActivity;
import com.belsavex.ehome.ui.activity.share.MyShareActivity;
import com.belsavex.ehome.ui.activity.share.UserInfoActivity;
import com.belsavex.ehome.ui.myview.xlistview.XListView;

/** "My shares" lists: paging, liking from the list, deleting one's own. */
public class MySharesTest extends ShareTestBase {

	/**
	 * The list's adapter is a HeaderViewListAdapter; unwrapping it gives counts and positions of
	 * shares alone, without header or footer rows.
	 */
	private static BaseAdapter adapter(XListView list) {
		return (BaseAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	/** Likes or unlikes row i through its heart, then binds the row again. */
	private View toggleLike(XListView list, int i) {
		// The click goes to a freshly bound row, and settle lets the like request finish before
		// the row is bound again from the adapter's data.
		adapter(list).getView(i, null, list).findViewById(com.belsavex.ehome.R.id.ll_heart).performClick();
		settle();
		return adapter(list).getView(i, null, list);
	}

	private void checkPagingLikeAndDelete(XListView list) {
		// The first page holds 10 of the 12 own shares. Loading more adds the last 2, and share 20
		// of user 10002 is never counted.
		assertEquals(10, adapter(list).getCount());
		loadMore(list);
		assertEquals(12, adapter(list).getCount());

		// row 0 (tId 12) is liked on the server: unliking it must stay unliked when bound again
		View row = toggleLike(list, 0);
		assertFalse(row.findViewById(com.belsavex.ehome.R.id.ll_heart).isSelected());
		assertEquals("0", ((TextView) row.findViewById(com.belsavex.ehome.R.id.praiseCount)).getText().toString());
		// Row 1 is share 11, liked from 0 to 1 both on screen and in the store.
		row = toggleLike(list, 1);
		assertTrue(row.findViewById(com.belsavex.ehome.R.id.ll_heart).isSelected());
		assertEquals("1", ((TextView) row.findViewById(com.belsavex.ehome.R.id.praiseCount)).getText().toString());
		assertEquals("1", server.store().find("bbsTopics", "tId", "11").getString("praiseCount"));

		// Deleting row 2 (share 10) after confirming drops the count from 12 to 11 and moves share
		// 9 up to row 2.
		adapter(list).getView(2, null, list).findViewById(com.belsavex.ehome.R.id.delete).performClick();
		dialogOk();
		assertEquals(11, adapter(list).getCount());
		assertEquals("9", ((ShareSNS) adapter(list).getItem(2)).gettId());
		assertNull(server.store().find("bbsTopics", "tId", "10"));
	}

	private void myTwelveShares() {
		shares(1, 12, "10001");
		share(20, "10002", "别人的");
		// Share 12 gets one like, and the praises record by 10001 makes its heart show as selected
		// for the logged-in user.
		server.store().find("bbsTopics", "tId", "12").put("praiseCount", "1");
		server.store().add("praises", "{\"tId\":\"12\",\"userId\":\"10001\"}");
		login();
	}

	@Test
	public void newMySharesPagesLikesAndDeletes() {
		myTwelveShares();
		// A profile seen before leaves a share feed instance that was never shown; deleting must
		// not refresh it.
		launch(UserInfoActivity.class, new Intent().putExtra("userId", "10002"));
		NewMyShareActivity mine = launch(NewMyShareActivity.class, null);
		checkPagingLikeAndDelete((XListView) view(mine, "listview"));
	}

	@Test
	public void oldMySharesPagesLikesAndDeletes() {
		myTwelveShares();
		MyShareActivity mine = launch(MyShareActivity.class, null);
		checkPagingLikeAndDelete((XListView) view(mine, "listview"));
	}
}
