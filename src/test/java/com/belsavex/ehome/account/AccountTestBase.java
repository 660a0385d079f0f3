package com.belsavex.ehome.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.belsavex.ehome.AppTest;
import com.belsavex.ehome.ui.activity.MainActivityNew;

/** Helpers of the account tests: results, the steps (fragments) of a screen, the mine tab. */
abstract class AccountTestBase extends AppTest {

	/** Hands the result of the screen the activity started for a result back to it. */
	protected void result(Activity from, Intent startedForResult, int code, Intent data) {
		shadowOf(from).receiveResult(startedForResult, code, data);
		settle();
	}

	@SuppressWarnings("unchecked")
	protected static <F extends Fragment> F fragment(FragmentActivity activity, String tag) {
		activity.getSupportFragmentManager().executePendingTransactions();
		return (F) activity.getSupportFragmentManager().findFragmentByTag(tag);
	}

	/** The view with the id name inside the fragment's own view (steps share ids). */
	protected static <V extends View> V view(Fragment fragment, String idName) {
		return view(fragment.getView(), idName);
	}

	protected void click(Fragment fragment, String idName) {
		tap(view(fragment, idName));
	}

	protected static void type(Fragment fragment, String idName, String value) {
		((TextView) view(fragment, idName)).setText(value);
	}

	/** The mine tab after logging in: MainActivityNew with its fourth tab shown. */
	protected MainActivityNew openMine() {
		MainActivityNew main = launch(MainActivityNew.class, null);
		click(main, "layout3");
		return main;
	}

	/** The SMS code the server last sent to the mobile. */
	protected String smsCode(String mobile) {
		return server.store().find("smsCodes", "mobile", mobile).getString("code");
	}
}
