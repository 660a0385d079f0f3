package com.belsavex.ehome.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import android.view.View;
import android.widget.RadioButton;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import com.alibaba.fastjson.JSONObject;
import com.belsavex.ehome.stubserver.Reply;
import com.belsavex.ehome.ui.activity.share.ShareActivity;

/** The older form with three photo slots: each photo is picked, cropped and uploaded, then posted. */
public class OldShareFormTest extends ShareTestBase {

	private File cropOutput;

	@After
	public void removeCropOutput() {
		if (cropOutput != null) {
			cropOutput.delete();
		}
	}

	@Test
	public void photosAreUploadedAndPostedWithoutRemovedSlots() throws Exception {
		login();
		ShareActivity form = launch(ShareActivity.class, null);
		cropOutput = pickPhoto(form, "img1");
		cropOutput = pickPhoto(form, "img2");
		assertEquals(2, server.requests("uploadBBSTopic.action").size());
		view(form, "dimg1").performClick();
		assertEquals(View.GONE, view(form, "dimg1").getVisibility());

		type(form, "info", "老表单分享");
		((RadioButton) view(form, "radio2")).setChecked(true);
		click(form, "done");

		String imgUrls = server.requests("BBSPosting.do").get(0).param("imgUrls");
		assertTrue(imgUrls, !imgUrls.isEmpty() && !imgUrls.contains(","));
		JSONObject made = server.store().find("bbsTopics", "content", "老表单分享");
		assertEquals("1", made.getString("sId"));
		assertEquals("1001", made.getString("commId"));
		assertEquals(imgUrls, made.getString("Timg1"));
		assertTrue(form.isFinishing());
	}

	/** A crop that writes its file and returns no data is uploaded as well. */
	@Test
	public void cropReturningNoDataIsUploaded() throws Exception {
		login();
		cropOutput = pickPhoto(launch(ShareActivity.class, null), "img1", null);
		assertEquals(1, server.requests("uploadBBSTopic.action").size());
	}

	/** An upload the server fails is reported and its slot cleared, so the post goes without it. */
	@Test
	public void failedUploadClearsItsSlot() throws Exception {
		login();
		ShareActivity form = launch(ShareActivity.class, null);
		server.route("/ehome/uploadBBSTopic.action", req -> Reply.error(500, "busy"));
		cropOutput = pickPhoto(form, "img1");
		assertEquals("图片上传失败，请重试", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, view(form, "dimg1").getVisibility());
	}
}
