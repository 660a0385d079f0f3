/*
 * Tests both picture previews: OtherPhotoPreviewActivity for URLs, which removes at once, and
 * SharePhotoPreviewActivity for files, which asks first. Each starts from a list of paths and a
 * current index. On back, each returns RESULT_PICS with the removed paths in currentList. Removing
 * the only picture ends the URL preview with RESULT_PICS_ALL instead.
 */
package com.belsavex.ehome.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.LinearLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import com.belsavex.ehome.ui.activity.share.OtherPhotoPreviewActivity;
import com.belsavex.ehome.ui.activity.share.SharePhotoPreviewActivity;

/** Picture previews page through the pictures, remove some and hand back the removed ones. */
public class PhotoPreviewTest extends ShareTestBase {

	/**
	 * currentList goes in as an ArrayList so it travels as a Serializable extra; currentItem is a
	 * 0-based index into it.
	 */
	private static Intent pictures(int current, String... paths) {
		return new Intent().putExtra("currentItem", current).putExtra("currentList", new ArrayList<String>(Arrays.asList(paths)));
	}

	/**
	 * Sends the key straight to onKeyDown, which is where the previews set their result.
	 */
	private static void back(android.app.Activity a) {
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void urlPreviewPagesRemovesAndReturnsRemoved() {
		OtherPhotoPreviewActivity preview = launch(OtherPhotoPreviewActivity.class, pictures(0, "http://a/1.png", "http://a/2.png", "http://a/3.png"));
		assertEquals("3", text(preview, "size"));
		((ViewPager) view(preview, "viewPager")).setCurrentItem(1);
		// Page index 1 shows as "2": the counter is 1-based.
		assertEquals("2", text(preview, "current"));
		view(preview, "delete").performClick();
		assertEquals("2", text(preview, "size"));
		assertEquals(2, ((LinearLayout) view(preview, "dot_layout")).getChildCount());
		back(preview);
		assertEquals(OtherPhotoPreviewActivity.RESULT_PICS, shadowOf(preview).getResultCode());
		// The result lists the removed 2.png, not the two pictures left.
		assertEquals(Arrays.asList("http://a/2.png"), shadowOf(preview).getResultIntent().getSerializableExtra("currentList"));

		OtherPhotoPreviewActivity last = launch(OtherPhotoPreviewActivity.class, pictures(0, "http://a/1.png"));
		view(last, "delete").performClick();
		// Removing the only picture finishes the preview without a back press.
		assertEquals(OtherPhotoPreviewActivity.RESULT_PICS_ALL, shadowOf(last).getResultCode());
		assertTrue(last.isFinishing());
	}

	@Test
	public void filePreviewAsksBeforeRemoving() {
		SharePhotoPreviewActivity preview = launch(SharePhotoPreviewActivity.class, pictures(1, "/tmp/a.jpg", "/tmp/b.jpg"));
		assertEquals("2", text(preview, "current"));
		view(preview, "delete").performClick();
		// The file preview opens a dialog first, and its negative button keeps both pictures.
		AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Idling the main looper runs the work posted by the dialog's click before the counter is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("2", text(preview, "size"));
		view(preview, "delete").performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("1", text(preview, "size"));
		back(preview);
		assertEquals(SharePhotoPreviewActivity.RESULT_PICS, shadowOf(preview).getResultCode());
		// Starting at index 1 and confirming removes b.jpg, the only path handed back.
		assertEquals(Arrays.asList("/tmp/b.jpg"), shadowOf(preview).getResultIntent().getSerializableExtra("currentList"));
	}
}
