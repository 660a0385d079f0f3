package com.belsavex.ehome.shop;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.belsavex.ehome.AppTest;
import com.belsavex.ehome.application.BaseApplication;
import com.belsavex.ehome.entity.eshop.CartData;
import com.belsavex.ehome.ui.activity.MainActivityNew;

import java.util.function.BooleanSupplier;

import org.junit.Before;

/** Shared steps of the shopping tests: statics reset, opening the main screen's tabs, waiting. */
abstract class ShopTestBase extends AppTest {

	@Before
	public void resetShopStatics() {
		CartData.getInstance().getStoreList().clear();
		LocationClient.clearDeviceLocation();
		BaseApplication.getInstance().cartStoreSelectFlag = false;
	}

	/** Logs in and opens the main screen on the given tab (layout0..layout3). */
	protected MainActivityNew mainOnTab(String tab) {
		login();
		MainActivityNew main = launch(MainActivityNew.class, null);
		click(main, tab);
		return main;
	}

	/** Runs the main looper until the condition holds (at most 20 s). */
	protected void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	protected static boolean shown(View v) {
		return v != null && v.getVisibility() == View.VISIBLE;
	}

	protected static String text(View v) {
		return ((TextView) v).getText().toString();
	}

	/** The texts of one item view of an adapter view, joined with " / ". */
	protected static String itemText(AdapterView<?> list, int position) {
		Adapter adapter = list.getAdapter();
		StringBuilder out = new StringBuilder();
		collect(adapter.getView(position, null, list), out);
		return out.toString();
	}

	/** The texts of a view tree, joined with " / " (the second argument is unused). */
	protected static String itemText(View v, String unused) {
		StringBuilder out = new StringBuilder();
		collect(v, out);
		return out.toString();
	}

	/** The pieces of the goods in the user's server cart. */
	protected int serverCount(String goodsId) {
		return server.store().findAll("cart", rec -> "10001".equals(rec.getString("euserid"))
				&& goodsId.equals(rec.getString("goods_id"))).stream().mapToInt(r -> r.getIntValue("count")).sum();
	}

	private static void collect(View v, StringBuilder out) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			out.append(out.length() == 0 ? "" : " / ").append(((TextView) v).getText());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}
}
