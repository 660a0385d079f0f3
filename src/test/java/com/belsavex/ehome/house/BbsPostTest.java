package com.belsavex.ehome.house;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.RadioButton;

import com.belsavex.ehome.AppTest;
import com.belsavex.ehome.R;
import com.alibaba.fastjson.JSONObject;
import com.belsavex.ehome.ui.activity.life.CarSharingActivity;
import com.belsavex.ehome.ui.activity.life.SecondHandActivity;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Car sharing and second-hand posts with photos. */
public class BbsPostTest extends AppTest {

	/** Car sharing: a photo, shared with the own community only. */
	@Test
	public void carSharingPostsWithPhoto() throws Exception {
		login();
		Activity post = launch(CarSharingActivity.class, null);
		File crop = pickPhoto(post, "img1");
		try {
			((RadioButton) view(post, "radio2")).performClick();
			type(post, "info", "明早7点去机场，可拼车两人");
			click(post, "done");
		} finally {
			crop.delete();
		}
		JSONObject sent = server.store().find("bbsTopics", "content", "明早7点去机场，可拼车两人");
		assertEquals("5", sent.getString("sId"));
		assertEquals("1001", sent.getString("commId"));
		assertTrue(sent.getString("Timg1").startsWith("http"));
		assertTrue(post.isFinishing());
	}

	/** Second hand: a photo, shared with all. */
	@Test
	public void secondHandPostsWithPhoto() throws Exception {
		login();
		Activity post = launch(SecondHandActivity.class, null);
		File crop = pickPhoto(post, "img1");
		try {
			type(post, "info", "九成新婴儿车转让");
			click(post, "done");
		} finally {
			crop.delete();
		}
		JSONObject sent = server.store().find("bbsTopics", "content", "九成新婴儿车转让");
		assertEquals("6", sent.getString("sId"));
		assertEquals("all", sent.getString("commId"));
		assertTrue(sent.getString("Timg1").startsWith("http"));
		assertTrue(post.isFinishing());
	}

	/** A car sharing crop that writes its file and returns no data is uploaded as well. */
	@Test
	public void carSharingCropReturningNoDataIsUploaded() throws Exception {
		login();
		cropReturningNoData(launch(CarSharingActivity.class, null));
		assertEquals(1, server.requests("uploadBBSTopic.action").size());
	}

	/** A second-hand crop that writes its file and returns no data is uploaded as well. */
	@Test
	public void secondHandCropReturningNoDataIsUploaded() throws Exception {
		login();
		cropReturningNoData(launch(SecondHandActivity.class, null));
		assertEquals(1, server.requests("uploadBBSTopic.action").size());
	}

	/** Picks a photo for img1 and finishes its crop with the file written and no result data. */
	private void cropReturningNoData(Activity post) throws Exception {
		view(post, "img1").performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.util_pop_album).performClick();
		File picked = new File(photo());
		shadowOf(post).receiveResult(shadowOf(post).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		Intent crop = shadowOf(post).getNextStartedActivity();
		File cropped = new File(((Uri) crop.getParcelableExtra("output")).getPath());
		try {
			cropped.getParentFile().mkdirs();
			Files.copy(picked.toPath(), cropped.toPath(), StandardCopyOption.REPLACE_EXISTING);
			shadowOf(post).receiveResult(crop, Activity.RESULT_OK, null);
			settle();
		} finally {
			cropped.delete();
		}
	}
}
