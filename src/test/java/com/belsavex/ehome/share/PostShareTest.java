/*
 * Follows a share from the share tab's post button through picking pictures, posting, and its
 * appearance in the feed and in my shares. Media serves the device picture list that
 * PicSelActivity reads. The picker's result is handed back to PostShareActivity by hand, and then
 * the post request and the stored topic are checked. A second test posts with no text.
 */
package com.belsavex.ehome.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Robolectric;

import com.alibaba.fastjson.JSONObject;
import com.belsavex.ehome.entity.data.ShareSNS;
import com.belsavex.ehome.stubserver.Request;
import com.belsavex.ehome.ui.activity.MainActivity;
import com.belsavex.ehome.ui.activity.PicSelActivity;
import com.belsavex.ehome.ui.activity.mine.NewMyShareActivity;
import com.belsavex.ehome.ui.activity.share.PostShareActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/** Posting a share with pictures from the feed's "发布". */
public class PostShareTest extends ShareTestBase {

	/** The device's pictures as MediaStore lists them (the DATA column). */
	public static class Media extends ContentProvider {
		/**
		 * Static so a test can set the paths before Robolectric builds the provider. Every query
		 * returns them as a one-column cursor, whatever its arguments.
		 */
		static String[] paths = {};

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor c = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
			for (String p : paths) {
				c.addRow(new Object[] {p});
			}
			return c;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void postedShareWithPicturesShowsInFeedAndMyShares() throws Exception {
		share(1, "10002", "旧分享");
		login();
		MainActivity main = launch(MainActivity.class, null);
		click(main, "button3");
		MainActivity.titleBar.getRight_textView().performClick();
		PostShareActivity post = (PostShareActivity) follow(main);

		// the device's pictures, as MediaStore lists them to PicSelActivity
		String a = photo();
		String b = photo();
		Media.paths = new String[] {a, "/gone.png", b};
		// Registers Media under the MediaStore authority so the picker's queries reach it.
		Robolectric.buildContentProvider(Media.class).create(MediaStore.AUTHORITY);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);

		view(post, "img1").performClick();
		Intent pick = shadowOf(post).peekNextStartedActivityForResult().intent;
		// With no pictures chosen yet, the picker may take up to 3.
		assertEquals(3, pick.getIntExtra("selectNum", 0));
		PicSelActivity picker = (PicSelActivity) follow(post);
		GridView grid = view(picker, "pic_grid");
		// Three paths are listed but only 2 cells show: /gone.png is left out.
		assertEquals(2, grid.getAdapter().getCount());
		grid.performItemClick(null, 0, 0);
		grid.performItemClick(null, 1, 1);
		((TextView) view(picker, "right_tv")).performClick();
		assertEquals(Arrays.asList(a, b), shadowOf(picker).getResultIntent().getSerializableExtra(PicSelActivity.RESULT_PICS_ARRAY));
		// Robolectric does not route the picker's result back on its own, so it is delivered to
		// the post form here with the picker's code and intent.
		shadowOf(post).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		// Two chosen pictures give the layout 3 children.
		assertEquals(3, ((LinearLayout) view(post, "add_pic_layout")).getChildCount());

		type(post, "info", "新的分享");
		((RadioButton) view(post, "radio2")).setChecked(true);
		click(post, "right_tv");
		assertTrue(post.isFinishing());

		Request sent = server.requests("sharePosting.action").get(0);
		// With radio2 checked the request carries isAll 0, and both pictures go up as files of
		// this one request.
		assertEquals("0", sent.param("isAll"));
		assertEquals(2, sent.files().size());
		JSONObject made = server.store().find("bbsTopics", "content", "新的分享");
		// The stored topic gets commId 1001, not the "all" that share() gives seeded shares.
		assertEquals("1001", made.getString("commId"));
		// Timg1 holds a URL the server answers with a non-empty body, so the uploaded file was
		// stored and not only named.
		HttpURLConnection img = (HttpURLConnection) new URL(made.getString("Timg1")).openConnection();
		assertEquals(200, img.getResponseCode());
		assertTrue(img.getInputStream().readAllBytes().length > 0);

		ListView feed = ((PullToRefreshListView) view(main, "listview")).getRefreshableView();
		// Position 1 holds the new share in the feed, which already shows it on return, and in a
		// freshly opened my shares list.
		assertEquals("新的分享", ((ShareSNS) feed.getAdapter().getItem(1)).getContent());
		NewMyShareActivity mine = launch(NewMyShareActivity.class, null);
		ListView mineList = view(mine, "listview");
		assertEquals("新的分享", ((ShareSNS) mineList.getAdapter().getItem(1)).getContent());
	}

	@Test
	public void emptyTextIsNotPosted() {
		login();
		PostShareActivity post = launch(PostShareActivity.class, null);
		click(post, "right_tv");
		// Empty text stops the post before any request is sent.
		assertTrue(server.requests("sharePosting.action").isEmpty());
	}
}
