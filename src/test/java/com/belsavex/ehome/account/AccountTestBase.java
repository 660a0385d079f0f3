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

import org.robolectric.RuntimeEnvironment;

/** Helpers of the account tests: started intents, typing, results, fragments. */
abstract class AccountTestBase extends AppTest {

	/** The intent the activity (or the application) started last, without starting it. */
	protected static Intent started(Activity from) {
		Intent next = shadowOf(from).getNextStartedActivity();
		return next != null ? next : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	protected static String startedClass(Activity from) {
		Intent next = started(from);
		return next == null || next.getComponent() == null ? null : next.getComponent().getShortClassName().replaceAll(".*\\.", "");
	}

	protected static String text(Activity activity, String idName) {
		return ((TextView) view(activity, idName)).getText().toString();
	}

	protected static String text(View root, String idName) {
		int id = root.getResources().getIdentifier(idName, "id", root.getContext().getPackageName());
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	protected static void type(Activity activity, String idName, String value) {
		((TextView) view(activity, idName)).setText(value);
	}

	protected void click(Activity activity, String idName) {
		view(activity, idName).performClick();
		settle();
	}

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
	@SuppressWarnings("unchecked")
	protected static <V extends View> V view(Fragment fragment, String idName) {
		View root = fragment.getView();
		int id = root.getResources().getIdentifier(idName, "id", root.getContext().getPackageName());
		return (V) root.findViewById(id);
	}

	protected void click(Fragment fragment, String idName) {
		view(fragment, idName).performClick();
		settle();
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
