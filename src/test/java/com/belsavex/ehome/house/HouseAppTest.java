package com.belsavex.ehome.house;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.belsavex.ehome.AppTest;
import com.belsavex.ehome.entity.data.ShareSNS;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;

/** Helpers of the house-area tests: list rows, taps, "load more", a photo on disk. */
public abstract class HouseAppTest extends AppTest {

	/** Taps a row or tile as the user would. */
	static void click(AdapterView<?> grid, int position) {
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
	}

	/** The items of a list, without its header and footer rows. */
	static List<Object> rows(ListView list) {
		List<Object> out = new ArrayList<Object>();
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
			out.add(list.getAdapter().getItem(i));
		}
		return out;
	}

	static List<ShareSNS> shares(ListView list) {
		List<ShareSNS> out = new ArrayList<ShareSNS>();
		for (Object o : rows(list)) {
			out.add((ShareSNS) o);
		}
		return out;
	}

	/** Taps the "load more" footer of an XListView and waits for the page. */
	void loadMore(ListView list) {
		try {
			java.lang.reflect.Field footer = list.getClass().getDeclaredField("mFooterView");
			footer.setAccessible(true);
			((View) footer.get(list)).performClick();
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
		settle();
	}

	/** A small JPEG on disk, as a picker or camera leaves it. */
	static String photo() throws Exception {
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo" + System.nanoTime() + ".jpg");
		Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return file.getAbsolutePath();
	}

	/**
	 * Picks a photo for the slot behind view id through PopWindowUtil's photo pop-up: "album",
	 * the gallery returns a photo, the crop tool writes its result where the screen asked
	 * ("output") and returns; the screen then uploads it. Returns the crop file (to delete).
	 */
	File pickPhoto(Activity screen, String id) throws Exception {
		view(screen, id).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(screen.getResources().getIdentifier("util_pop_album", "id", screen.getPackageName())).performClick();
		Intent gallery = shadowOf(screen).getNextStartedActivity();
		String picked = photo();
		shadowOf(screen).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(picked))));
		Intent crop = shadowOf(screen).getNextStartedActivity();
		File cropped = new File(((Uri) crop.getParcelableExtra("output")).getPath());
		cropped.getParentFile().mkdirs();
		Files.copy(new File(picked).toPath(), cropped.toPath(), StandardCopyOption.REPLACE_EXISTING);
		shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("img", 1));
		shadowOf(Looper.getMainLooper()).idle();
		settle();
		return cropped;
	}
}
