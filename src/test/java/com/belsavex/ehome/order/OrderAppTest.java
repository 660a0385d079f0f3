package com.belsavex.ehome.order;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.belsavex.ehome.AppTest;
import com.belsavex.ehome.application.BaseApplication;
import com.belsavex.ehome.entity.eshop.CartData;
import com.belsavex.ehome.ui.activity.eshop.EShopOrderListActivity;
import com.belsavex.ehome.util.CommonUtil;
import com.tencent.mm.sdk.openapi.StandInWXAPI;

import java.util.ArrayList;

import org.junit.Before;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Shared steps of the checkout, payment and order tests. */
public abstract class OrderAppTest extends AppTest {

	@Before
	public void resetStatics() {
		CartData.getInstance().setStoreList(new ArrayList<>());
		BaseApplication.getInstance().cartStoreSelectFlag = false;
		BaseApplication.getInstance().setOrderFormIds(null);
		EShopOrderListActivity.clickId = 1;
		EShopOrderListActivity.shoudRefresh = true;
		PayTask.setNextResult(null);
		StandInWXAPI.reset();
		ShadowAlertDialog.reset();
		ShadowToast.reset();
		// One repeat-tap window for the pay and re-buy buttons, on a clock each test restarts.
		((SparseArray<?>) ReflectionHelpers.getStaticField(CommonUtil.class, "lastClickTimes")).clear();
	}

	/** Adds an address of the data file's user. */
	protected void address(String aId, String name, String address, boolean isDefault) {
		server.store().add("addresses", "{aId:'" + aId + "',userId:'10001',name:'" + name + "',mobile:'13900000000',address:'"
				+ address + "',isdefault:'" + (isDefault ? "1" : "0") + "'}");
	}

	/**
	 * Adds an order of the data file's user at shop 301 (one 东北大米 5kg at 39.90, no carriage)
	 * in the given state, and returns it.
	 */
	protected com.alibaba.fastjson.JSONObject order(String id, String status) {
		return server.store().add("orders", "{id:'" + id + "',order_id:'20261216" + id + "',order_status:'" + status
				+ "',euserid:'10001',store_id:'301',store_name:'阳光便利店',store_telephone:'0451-80000001',"
				+ "goods_list:[{goods_id:'2001',goods_name:'东北大米 5kg',goods_price:'39.90',count:'1',img:'files/goods1.png'}],"
				+ "totalPrice:'39.90',carriage:'0.00',allMoney:'39.90',integration:'39',payment_id:'1',payment_name:'在线支付',"
				+ "msg:'',redpacket:'',chargeback:'',shareRed:'0',isFirst:'1',grabCode:'',trueName:'张三',telephone:'13900000000',"
				+ "address:'阳光花园1号楼',addTime:{time:'1765843200000'},tracing:[]}");
	}

	/**
	 * Hands the result that the finished child screen set to the screen that started it, as the
	 * system does when the child closes.
	 */
	protected void returnTo(Activity parent, Activity child) {
		Intent started = shadowOf(parent).getNextStartedActivityForResult().intent;
		shadowOf(parent).receiveResult(started, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		settle();
	}

	/** The first view under root whose text is the given one, or null. */
	protected static TextView withText(View root, String text) {
		if (root == null || root.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return (TextView) root;
		}
		if (root instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) root;
			for (int i = 0; i < group.getChildCount(); i++) {
				TextView found = withText(group.getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The position in the list (headers counted) of the row that shows the text, or -1. */
	protected static int position(android.widget.ListView list, String text) {
		for (int p = 0; p < list.getAdapter().getCount(); p++) {
			if (withText(row(list, p), text) != null) {
				return p;
			}
		}
		return -1;
	}

	/** The view of the row with rowText whose own text is the given one. */
	protected static View action(android.widget.ListView list, String rowText, String text) {
		return withText(row(list, position(list, rowText)), text);
	}
}
