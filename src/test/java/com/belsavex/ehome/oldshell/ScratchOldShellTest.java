package com.belsavex.ehome.oldshell;

import static org.robolectric.Shadows.shadowOf;
import com.belsavex.ehome.AppTest;
import com.belsavex.ehome.ui.activity.MainActivity;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.widget.TextView;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class ScratchOldShellTest extends AppTest {
	void dump(MainActivity main, String at) {
		System.out.println("== " + at);
		for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f != null) System.out.println("FRAG " + f + " hidden=" + f.isHidden());
		System.out.println("TITLE left=" + ((TextView) view(main, "left_tv")).getText() + " title=" + ((TextView) view(main, "title_name")).getText() + " right=" + ((TextView) view(main, "right_tv")).getText());
		System.out.println("NEXT " + shadowOf(main).getNextStartedActivity());
	}
	@Test
	public void explore() {
		login();
		MainActivity main = launch(MainActivity.class, null);
		dump(main, "start");
		System.out.println("item1_values=" + ((TextView) view(main, "item1_values")).getText());
		view(main, "left_tv").performClick(); dump(main, "city");
		view(main, "title_name2").performClick(); dump(main, "search");
		view(main, "button2").performClick(); settle(); dump(main, "big");
		view(main, "button3").performClick(); settle(); dump(main, "share");
		view(main, "right_tv").performClick(); dump(main, "post");
		view(main, "button5").performClick(); settle(); dump(main, "mine");
		view(main, "button1").performClick(); settle(); dump(main, "home");
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		System.out.println("REQ " + server.requests());
	}
}
