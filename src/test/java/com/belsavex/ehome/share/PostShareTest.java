package com.belsavex.ehome.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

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

	private static String picture(String name) throws Exception {
		File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		try (InputStream in = PostShareTest.class.getResourceAsStream("/stubserver/files/goods1.png")) {
			Files.copy(in, f.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		return f.getAbsolutePath();
	}

	@Test
	public void postedShareWithPicturesShowsInFeedAndMyShares() throws Exception {
		share(1, "10002", "旧分享");
		login();
		MainActivity main = launch(MainActivity.class, null);
		view(main, "button3").performClick();
		settle();
		main.titleBar.getRight_textView().performClick();
		PostShareActivity post = (PostShareActivity) follow(main);

		view(post, "img1").performClick();
		Intent pick = shadowOf(post).getNextStartedActivityForResult().intent;
		assertEquals(PicSelActivity.class.getName(), pick.getComponent().getClassName());
		assertEquals(3, pick.getIntExtra("selectNum", 0));
		ArrayList<String> chosen = new ArrayList<String>(Arrays.asList(picture("a.png"), picture("b.png")));
		shadowOf(post).receiveResult(pick, PicSelActivity.RESULT_PICS, new Intent().putExtra(PicSelActivity.RESULT_PICS_ARRAY, chosen));
		assertEquals(3, ((LinearLayout) view(post, "add_pic_layout")).getChildCount());

		((TextView) view(post, "info")).setText("新的分享");
		((RadioButton) view(post, "radio2")).setChecked(true);
		((TextView) view(post, "right_tv")).performClick();
		settle();
		assertTrue(post.isFinishing());

		Request sent = server.requests("sharePosting.action").get(0);
		assertEquals("0", sent.param("isAll"));
		assertEquals(2, sent.files().size());
		JSONObject made = server.store().find("bbsTopics", "content", "新的分享");
		assertEquals("1001", made.getString("commId"));
		HttpURLConnection img = (HttpURLConnection) new URL(made.getString("Timg1")).openConnection();
		assertEquals(200, img.getResponseCode());
		assertTrue(img.getInputStream().readAllBytes().length > 0);

		ListView feed = ((PullToRefreshListView) view(main, "listview")).getRefreshableView();
		assertEquals("新的分享", ((ShareSNS) feed.getAdapter().getItem(1)).getContent());
		NewMyShareActivity mine = launch(NewMyShareActivity.class, null);
		ListView mineList = view(mine, "listview");
		assertEquals("新的分享", ((ShareSNS) mineList.getAdapter().getItem(1)).getContent());
	}

	@Test
	public void emptyTextIsNotPosted() {
		login();
		PostShareActivity post = launch(PostShareActivity.class, null);
		((TextView) view(post, "right_tv")).performClick();
		settle();
		assertTrue(server.requests("sharePosting.action").isEmpty());
	}
}
