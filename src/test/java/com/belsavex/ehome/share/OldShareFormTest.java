package com.belsavex.ehome.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import com.alibaba.fastjson.JSONObject;
import com.belsavex.ehome.R;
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

	/** Picks a gallery picture for the slot and answers the crop as the crop app would. */
	private void photo(ShareActivity form, String slot) throws Exception {
		view(form, slot).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.util_pop_album).performClick();
		Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
		File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
		try (InputStream in = OldShareFormTest.class.getResourceAsStream("/stubserver/files/goods1.png")) {
			Files.copy(in, picked.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		Intent crop = shadowOf(form).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		cropOutput = new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		Files.copy(picked.toPath(), cropOutput.toPath(), StandardCopyOption.REPLACE_EXISTING);
		shadowOf(form).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("img", 1));
		settle();
	}

	@Test
	public void photosAreUploadedAndPostedWithoutRemovedSlots() throws Exception {
		login();
		ShareActivity form = launch(ShareActivity.class, null);
		photo(form, "img1");
		photo(form, "img2");
		assertEquals(2, server.requests("uploadBBSTopic.action").size());
		view(form, "dimg1").performClick();
		assertEquals(View.GONE, view(form, "dimg1").getVisibility());

		((TextView) view(form, "info")).setText("老表单分享");
		((RadioButton) view(form, "radio2")).setChecked(true);
		view(form, "done").performClick();
		settle();

		String imgUrls = server.requests("BBSPosting.do").get(0).param("imgUrls");
		assertTrue(imgUrls, !imgUrls.isEmpty() && !imgUrls.contains(","));
		JSONObject made = server.store().find("bbsTopics", "content", "老表单分享");
		assertEquals("1", made.getString("sId"));
		assertEquals("1001", made.getString("commId"));
		assertEquals(imgUrls, made.getString("Timg1"));
		assertTrue(form.isFinishing());
	}
}
