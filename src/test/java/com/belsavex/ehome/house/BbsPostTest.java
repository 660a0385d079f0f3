package com.belsavex.ehome.house;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.RadioButton;

import com.belsavex.ehome.AppTest;
import com.alibaba.fastjson.JSONObject;
import com.belsavex.ehome.ui.activity.life.CarSharingActivity;
import com.belsavex.ehome.ui.activity.life.SecondHandActivity;

import java.io.File;

import org.junit.Test;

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

	/** A photo's URL stays with its slot when another slot is opened before the upload answers. */
	@Test
	public void secondHandUploadFillsTheSlotItStartedFor() throws Exception {
		login();
		Activity post = launch(SecondHandActivity.class, null);
		File crop = cropPhoto(post, "img1", new Intent().putExtra("img", 1));
		try {
			view(post, "img2").performClick();
			settle();
		} finally {
			crop.delete();
		}
		// the photo is removed again, so the post has none
		view(post, "dimg1").performClick();
		type(post, "info", "旧书架转让");
		click(post, "done");
		assertEquals("", server.store().find("bbsTopics", "content", "旧书架转让").getString("Timg1"));
	}

	/** Car sharing: with the first photo removed, the second is the post's first picture. */
	@Test
	public void carSharingPostsTheKeptPhotoFirst() throws Exception {
		login();
		Activity post = launch(CarSharingActivity.class, null);
		pickPhoto(post, "img1").delete();
		pickPhoto(post, "img2").delete();
		view(post, "dimg1").performClick();
		type(post, "info", "周末去亚布力，可拼车三人");
		click(post, "done");
		assertTrue(server.store().find("bbsTopics", "content", "周末去亚布力，可拼车三人").getString("Timg1").startsWith("http"));
	}

	/** A car sharing crop that writes its file and returns no data is uploaded as well. */
	@Test
	public void carSharingCropReturningNoDataIsUploaded() throws Exception {
		login();
		pickPhoto(launch(CarSharingActivity.class, null), "img1", null).delete();
		assertEquals(1, server.requests("uploadBBSTopic.action").size());
	}

	/** A second-hand crop that writes its file and returns no data is uploaded as well. */
	@Test
	public void secondHandCropReturningNoDataIsUploaded() throws Exception {
		login();
		pickPhoto(launch(SecondHandActivity.class, null), "img1", null).delete();
		assertEquals(1, server.requests("uploadBBSTopic.action").size());
	}
}
