/*
 * Tests the cart fragment on the main screen's cart tab and inside CartActivity, against the
 * server's cart of user 10001. The amounts below fit one store with rice at 39.90 × 1 and milk at
 * 36.00 × 2. Tests read rows through the expandable adapter, drive the select boxes and quantity
 * controls, and check totals and the server's counts. Quantity steps are sent only when a
 * scheduled alarm fires, while a typed quantity is sent at once.
 */
package com.belsavex.ehome.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;

import android.support.v4.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.belsavex.ehome.ui.activity.MainActivityNew;
import com.belsavex.ehome.ui.fragment.CartFragment;
import com.belsavex.ehome.ui.activity.eshop.CartActivity;
import com.belsavex.ehome.ui.activity.eshop.EShopCashierActivity;
import com.belsavex.ehome.ui.activity.eshop.EShopProductActivity;
import com.belsavex.ehome.ui.activity.eshop.EShopRetailActivity2;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

/** The cart (CartFragment) in the main screen's cart tab. */
public class CartTest extends ShopTestBase {

	/** A view of the cart fragment (the main screen holds other tabs with the same ids). */
	private static View cartView(MainActivityNew main, String id) {
		return view(fragment(main, CartFragment.class).getView(), id);
	}

	private static ExpandableListView cartList(Activity a) {
		return ((PullToRefreshExpandableListView) view(a, "elv_cart_list")).getRefreshableView();
	}

	private static View child(Activity a, int group, int child) {
		ExpandableListView list = cartList(a);
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		// The last child is flagged by comparing its index with the group's child count, as the
		// list itself does when it binds rows.
		return adapter.getChildView(group, child, child == adapter.getChildrenCount(group) - 1, null, list);
	}

	private static View group(Activity a, int group) {
		ExpandableListView list = cartList(a);
		// Groups are bound in the expanded state.
		return list.getExpandableListAdapter().getGroupView(group, true, null, list);
	}

	@Test
	public void listsTheServerCartSelectsTotalsAndChecksOut() {
		MainActivityNew main = mainOnTab("layout2");
		ExpandableListView list = cartList(main);
		assertEquals(1, list.getExpandableListAdapter().getGroupCount());
		assertEquals("阳光便利店", text(group(main, 0), "item_eshop_carte_storename"));
		assertEquals("免运费", text(group(main, 0), "item_eshop_carte_startmoneyr"));
		assertTrue(itemText(child(main, 0, 0), "").contains("东北大米 5kg"));
		assertEquals("2", text(child(main, 0, 1), "et_goods_num"));
		assertTrue(shown(cartView(main, "eshop_carte_bottom_layout")));
		// Nothing is selected at the start: total 0.0 over 0 units.
		assertEquals("0.0", text(cartView(main, "eshop_carte_lefttext")));
		assertEquals("(结算0)", text(cartView(main, "eshop_carte_right_tv")));

		cartView(main, "eshop_carte_submitlayout").performClick(); // nothing selected: no checkout
		// With nothing selected the submit starts no activity.
		assertEquals(null, shadowOf(main).getNextStartedActivity());

		cartView(main, "eshop_carte_checkBox").performClick(); // select all
		// Worked: 39.90 × 1 + 36.00 × 2 = 111.90, over 3 units.
		assertEquals("111.9", text(cartView(main, "eshop_carte_lefttext")));
		assertEquals("(结算3)", text(cartView(main, "eshop_carte_right_tv")));
		view(group(main, 0), "item_eshop_carte_checkBox").performClick(); // the store off again
		assertEquals("0.0", text(cartView(main, "eshop_carte_lefttext")));
		// Unselecting the only store also clears select-all, and selecting it again sets
		// select-all back.
		assertFalse(cartView(main, "eshop_carte_checkBox").isSelected());
		view(group(main, 0), "item_eshop_carte_checkBox").performClick();
		assertTrue(cartView(main, "eshop_carte_checkBox").isSelected());

		cartView(main, "eshop_carte_submitlayout").performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(EShopCashierActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(null, next.getExtras()); // the cashier takes the cart path (no extras)

		// a store added elsewhere comes in unselected, so select-all goes off
		server.store().add("cart", JSONObject.parseObject("{euserid:'10001',store_id:'302',goods_id:'2003',count:1}"));
		fragment(main, CartFragment.class).refreshList(); // what a pull-down runs
		settle();
		assertEquals(2, cartList(main).getExpandableListAdapter().getGroupCount());
		// The second store arrives after the refresh but unselected, so select-all turns off.
		assertFalse(cartView(main, "eshop_carte_checkBox").isSelected());
	}

	@Test
	public void quantityButtonsUploadOnceAfterTheDelayAndTypingUploadsAtOnce() {
		MainActivityNew main = mainOnTab("layout2");
		cartView(main, "eshop_carte_checkBox").performClick();
		View milk = child(main, 0, 1); // 纯牛奶 ×2, 36.00
		view(milk, "iv_increase").performClick();
		view(milk, "iv_increase").performClick();
		view(milk, "iv_decrease").performClick();
		// +1, +1, −1 leaves milk at 3 on screen.
		assertEquals("3", text(milk, "et_goods_num"));
		settle();
		assertEquals(2, serverCount("2002")); // nothing sent before the delay

		ShadowAlarmManager alarms = shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE));
		List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
		// The three taps share one alarm, set more than a second ahead.
		assertEquals(1, scheduled.size());
		assertTrue(scheduled.get(0).getTriggerAtMs() - System.currentTimeMillis() > 1000);
		alarms.fireAlarm(scheduled.get(0));
		settle();
		assertEquals(3, serverCount("2002"));
		// Worked: 39.90 + 36.00 × 3 = 147.90, over 4 units.
		assertEquals("147.9", text(cartView(main, "eshop_carte_lefttext")));
		assertEquals("(结算4)", text(cartView(main, "eshop_carte_right_tv")));

		// typing: tap the rice's number (1), step up once, type 5, confirm
		view(child(main, 0, 0), "et_goods_num").performClick();
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		View minus = view(pop.getContentView(), "iv_pop_decrease");
		// At 1 the popup's minus is disabled; one step up to 2 enables it.
		assertFalse(minus.isEnabled());
		view(pop.getContentView(), "iv_pop_increase").performClick();
		assertTrue(minus.isEnabled());
		((EditText) view(pop.getContentView(), "et_pop_goods_num")).setText("5");
		view(pop.getContentView(), "tv_pop_confirm").performClick();
		settle();
		assertFalse(pop.isShowing());
		assertEquals(5, serverCount("2001"));
		// Worked: 39.90 × 5 + 36.00 × 3 = 199.50 + 108.00 = 307.50, sent without waiting for any
		// alarm.
		assertEquals("307.5", text(cartView(main, "eshop_carte_lefttext")));
		assertEquals("5", text(child(main, 0, 0), "et_goods_num"));
	}

	@Test
	public void stepsOnTwoGoodsWithinTheDelayUploadBoth() {
		MainActivityNew main = mainOnTab("layout2");
		view(child(main, 0, 1), "iv_increase").performClick(); // milk 2 -> 3
		view(child(main, 0, 0), "iv_increase").performClick(); // rice 1 -> 2
		ShadowAlarmManager alarms = shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE));
		// Each goods gets its own alarm, and the list is copied before any alarm fires.
		List<ShadowAlarmManager.ScheduledAlarm> scheduled = new ArrayList<>(alarms.getScheduledAlarms());
		assertEquals(2, scheduled.size());
		for (ShadowAlarmManager.ScheduledAlarm alarm : scheduled) {
			alarms.fireAlarm(alarm);
			settle();
		}
		assertEquals(3, serverCount("2002"));
		assertEquals(2, serverCount("2001"));
	}

	@Test
	public void deleteGoodsThenClearTheCart() {
		MainActivityNew main = mainOnTab("layout2");
		view(child(main, 0, 0), "tv_cart_delete").performClick();
		confirm();
		// Deleting rice after confirming removes it from the server, leaving milk as the group's
		// only child.
		assertEquals(0, serverCount("2001"));
		assertEquals(1, cartList(main).getExpandableListAdapter().getChildrenCount(0));

		cartView(main, "right_tv").performClick(); // 清空
		confirm();
		assertTrue(server.store().findAll("cart", "euserid", "10001").isEmpty());
		// Clearing empties the server cart of 10001 and shows the nodata view instead of the list.
		assertEquals(0, cartList(main).getExpandableListAdapter().getGroupCount());
		assertTrue(shown(cartView(main, "nodata")));
	}

	@Test
	public void cartActivityHostsOneCartAndOpensTheStoreAndTheGoods() {
		login();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CartActivity.class);
		intent.putExtra("FROM", 123); // as the store page's cart bar opens it
		ActivityController<CartActivity> controller = Robolectric.buildActivity(CartActivity.class, intent).setup();
		settle();
		// Pausing and resuming must not add a second CartFragment; the loop counts them.
		controller.pause().resume();
		settle();
		CartActivity cart = controller.get();
		int fragments = 0;
		for (Fragment f : cart.getSupportFragmentManager().getFragments()) {
			fragments += f instanceof CartFragment ? 1 : 0;
		}
		assertEquals(1, fragments);
		assertTrue(shown(view(cart, "back")));

		ExpandableListView list = cartList(cart);
		// A group click opens the store page with that store's shop and owner ids.
		list.performItemClick(group(cart, 0), 0, 0);
		Intent store = shadowOf(cart).getNextStartedActivity();
		assertEquals(EShopProductActivity.class.getName(), store.getComponent().getClassName());
		assertEquals("301", store.getStringExtra("SHOPID"));
		assertEquals("5001", store.getStringExtra("SHOPUSERID"));
		// Flat position 2 is group 0's second child (group 0, rice 1, milk 2), which opens the
		// goods page for milk, 2002.
		list.performItemClick(child(cart, 0, 1), 2, 1);
		Intent goods = shadowOf(cart).getNextStartedActivity();
		assertEquals(EShopRetailActivity2.class.getName(), goods.getComponent().getClassName());
		assertEquals("2002", goods.getStringExtra("PID"));
	}
}
