package com.belsavex.ehome;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsavex.ehome.entity.data.main.AdvData;
import com.belsavex.ehome.stubserver.Request;
import com.belsavex.ehome.ui.activity.GuideActivity;
import com.belsavex.ehome.ui.activity.IndexActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.junit.Test;

/**
 * The start command (see the README): {@code mvn -B -Dtest=StartApp test}. Not a test of its
 * own; surefire's default includes leave it out of a plain {@code mvn test}.
 *
 * <p>With the stand-in server running (AppTest), Robolectric creates the application from the
 * manifest; this launches the launcher IndexActivity, lets the splash's 5 s pass, goes through the
 * guide as a person would on a first start (to its last page, then its start button) and prints
 * the screen reached: the activity, its four tab names and what the home tab shows.
 */
public class StartApp extends AppTest {

	@Test
	public void start() {
		Activity screen = launch(IndexActivity.class, null);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5100));
		screen = follow(screen);
		if (screen instanceof GuideActivity) {
			ViewPager pages = view(screen, "guide_viewpager");
			pages.setCurrentItem(pages.getAdapter().getCount() - 1);
			view(screen, "guide_start").performClick();
			System.out.println("\nGuide: " + pages.getAdapter().getCount() + " pages, then its start button");
			screen = follow(screen);
		}
		System.out.println("\nScreen: " + (screen == null ? "none" : screen.getClass().getName()));
		if (screen == null) {
			return;
		}
		List<String> tabs = new ArrayList<String>();
		for (int i = 0; i < 4; i++) {
			tabs.add(((TextView) view(screen, "tab_name" + i)).getText().toString());
		}
		System.out.println("Tabs: " + String.join(" | ", tabs));
		print(screen, "banners", "advertiseshow");
		print(screen, "activities", "activitybar");
		print(screen, "tiles", "item1", "item1_img", "item2", "item2_img", "item3", "item3_img", "item4", "item4_img",
				"item5", "item5_img", "item6", "item6_img");
		print(screen, "template sections", "lazylayout");
		print(screen, "hot goods", "gridview_title", "gridview");
		List<String> calls = new ArrayList<String>();
		for (Request r : server.requests()) {
			calls.add(r.path);
		}
		System.out.println("Server calls: " + String.join(", ", calls));
	}

	/** One line of what the views with these ids show (a list or grid: one line per item). */
	private static void print(Activity screen, String label, String... idNames) {
		List<String> shown = new ArrayList<String>();
		StringBuilder items = new StringBuilder();
		for (String idName : idNames) {
			View section = view(screen, idName);
			if (section != null) {
				collect(section, shown);
			}
			if (section instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) section;
				for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
					List<String> item = new ArrayList<String>();
					collect(list.getAdapter().getView(i, null, list), item);
					items.append("\n    - ").append(String.join(" / ", item));
				}
			}
		}
		System.out.println("  " + label + ": " + String.join(" / ", shown) + items);
	}

	/** The visible texts of a view tree, and its images (by the banner each shows, or "image"). */
	private static void collect(View view, List<String> out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0) {
			out.add(((TextView) view).getText().toString().trim().replace('\n', ' '));
		} else if (view.getTag() instanceof AdvData) { // a banner page; the carousel repeats them
			String banner = "[" + ((AdvData) view.getTag()).getAdvWords() + " " + ((AdvData) view.getTag()).getAdvImgUrl() + "]";
			if (!out.contains(banner)) {
				out.add(banner);
			}
		} else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
			out.add("[image]");
		}
		if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
			List<View> children = new ArrayList<View>();
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				children.add(((ViewGroup) view).getChildAt(i));
			}
			if (view instanceof ViewPager) { // pages in the order they are swiped
				children.sort(Comparator.comparingInt(View::getLeft));
			}
			for (View child : children) {
				collect(child, out);
			}
		}
	}
}
