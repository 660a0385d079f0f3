package com.belsavex.ehome.house;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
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
