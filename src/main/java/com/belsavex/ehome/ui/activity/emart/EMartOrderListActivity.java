/*
 * Shows the user's group-buy orders. Each resume posts the user id to "ehomeOrderForm" and sorts
 * the returned orders by status code into four groups, marking the first order of each group. The
 * first three groups are joined into one list for the left tab, and the finished group serves the
 * other tab, which asks again with flag 1. Item taps go through OrderItemClickListener, which maps
 * the order's status to a flag from 1 to 4 for the detail screen. The tab labels are disabled
 * while the finished tab's request runs.
 */
package com.belsavex.ehome.ui.activity.emart;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.belsavex.ehome.R;
import com.belsavex.ehome.adapter.eshop.EshopOrderAdapter;
import com.belsavex.ehome.entity.ReturnBean;
import com.belsavex.ehome.entity.data.User;
import com.belsavex.ehome.entity.eshop.GetEShopOrderMain;
import com.belsavex.ehome.ui.activity.BaseActivity;
import com.belsavex.ehome.util.activityutil.ActivityJump;
import com.belsavex.ehome.util.netutil.AsyncHttpClientUtil;
import com.belsavex.ehome.util.netutil.BaseResponseNoAlertDialogHandler;
import com.belsavex.ehome.util.poputil.ToastUtil;
import com.belsavex.ehome.util.testutil.MLogUtil;
import com.loopj.android.http.RequestParams;
import com.readystatesoftware.viewbadger.BadgeView;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.Header;

/**
 * 社区团购
 *订单相关
 */
public class EMartOrderListActivity extends BaseActivity implements View.OnClickListener {

	private TextView tagTv1,  tagTv4;
	private BadgeView badgeView1,  badgeView5;
	private EshopOrderAdapter mAdapter;
	private ListView ready2payListview, finishedListView;
	/**
	 * Last flag produced by getOrderFlag, kept across calls, so a status it does not map returns
	 * the previous value, or 0 if none was set.
	 */
	private int goodStatus = 0;
	private int red, gray;
	private LinearLayout back, leftLayout,  rightLayout;
	/**
	 * Rebuilt on every successful response; after grouping, ready2payList also holds the
	 * to-receive and cancelled orders.
	 */
	private LinkedList<GetEShopOrderMain> ready2payList,  ready2receiveList, cancledList,
			finishedList;
	private BadgeView badgeView2, badgeView3;
	private TextView tagTv2;
	private TextView tagTv3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_eshop_orderlist);
		tagTv1 = (TextView) findViewById(R.id.eshop_order_tag1);
		tagTv4 = (TextView) findViewById(R.id.eshop_order_tag4);
		leftLayout = (LinearLayout) findViewById(R.id.eshop_orderlist_leftlayout);

		// The first tab starts selected.
		tagTv1.setSelected(true);
		badgeView1 = new BadgeView(this, tagTv1);
		// The badge shows a fixed "1", not an order count.
		badgeView1.setText("1");
		badgeView1.show();

		back = (LinearLayout) findViewById(R.id.back);
		back.setOnClickListener(this);
		back.setVisibility(View.VISIBLE);

		ready2payListview = (ListView) findViewById(R.id.eshop_order_listview);
		red = getResources().getColor(R.color.jumi_red);
		gray = getResources().getColor(R.color.gray2);
		// Each listener keeps the list reference it is given here, and these fields are still
		// unset at this point, so getJson attaches new listeners once the lists exist.
		ready2payListview.setOnItemClickListener(new OrderItemClickListener(ready2payList));
		finishedListView.setOnItemClickListener(new OrderItemClickListener(finishedList));
		tagTv1.setOnClickListener(this);
		tagTv4.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on every resume refreshes the list after returning from the detail screen;
		// flag 0 fills the left list.
		getJson(0);
	}


	/** 获取json数据 **/
	private void getJson(final int flag) {
		RequestParams params = new RequestParams();
		params.put("euserid", User.getInstance().getUserId());
		MLogUtil.eLogPrint("数据", User.getInstance().getUserId());
		AsyncHttpClientUtil.post2(context, "ehomeOrderForm", params,
				new BaseResponseNoAlertDialogHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
										  byte[] responseBody) {

						super.onSuccess(statusCode, headers, responseBody);
						MLogUtil.eLogPrint("数据", new String(responseBody));
						// Only stateCode "200" with non-null datas is processed; any other code
						// shows errMsg, and null datas changes nothing.
						ReturnBean returnBean = JSON.parseObject(
								new String(responseBody), ReturnBean.class);
						if (returnBean != null) {
							if (returnBean.getStateCode().equals("200")) {
								if (returnBean.getDatas() != null) {
									MLogUtil.eLogPrint(returnBean.getDatas().toString());
									// datas is turned back into JSON text with toString and parsed
									// again as a typed list.
									List<GetEShopOrderMain> returnList = JSON.parseObject(
											returnBean.getDatas().toString(),
											new TypeReference<List<GetEShopOrderMain>>() {
											});

									// Fresh lists keep the previous response's orders from piling
									// up; listeners built earlier still hold the old lists.
									ready2payList = new LinkedList<GetEShopOrderMain>();
									ready2receiveList = new LinkedList<GetEShopOrderMain>();
									cancledList = new LinkedList<GetEShopOrderMain>();
									finishedList = new LinkedList<GetEShopOrderMain>();
									for (int i = 0; i < returnList.size(); i++) {
										GetEShopOrderMain entity = returnList.get(i);
										// 按订单状态分组，每组第一条标记为首条
										if (entity.getOrder_status().equals("10")) {
											if (ready2payList.size() == 0) {
												entity.setIsFirst("1");
											}

											ready2payList.add(entity);
										} else if (entity.getOrder_status().equals("15")
												|| entity.getOrder_status().equals("16")
												|| entity.getOrder_status().equals("20")
												|| entity.getOrder_status().equals("24")
												|| entity.getOrder_status().equals("25")
												|| entity.getOrder_status().equals("30")) {
											if (ready2receiveList.size() == 0) {
												entity.setIsFirst("1");
											}
											ready2receiveList.add(entity);
										} else if (entity.getOrder_status().equals("0")) {
											if (cancledList.size() == 0) {
												entity.setIsFirst("1");
											}
											cancledList.add(entity);
										} else if (entity.getOrder_status().equals("40")
												|| entity.getOrder_status().equals("50")
												|| entity.getOrder_status().equals("60")
												|| entity.getOrder_status().equals("70")) {
											if (finishedList.size() == 0) {
												entity.setIsFirst("1");
											}
											finishedList.add(entity);
										}
									}

									// The left tab shows one list ordered to-pay, to-receive,
									// cancelled, so the example becomes a, c, b; each isFirst mark
									// sits where its group begins.
									ready2payList.addAll(ready2receiveList);
									ready2payList.addAll(cancledList);

									// The listener is rebuilt around the list just shown, so
									// tapped positions index the right orders.
									if(flag==0){
										setData(ready2payList);

										ready2payListview
												.setOnItemClickListener(new OrderItemClickListener(ready2payList));}
									else{
										setData4(finishedList);
										finishedListView
												.setOnItemClickListener(new OrderItemClickListener(finishedList));
									}
									setLayout(true);
								}
							} else {
								ToastUtil.showErrorToast(context,
										returnBean.getErrMsg());
							}

						}
					}

					@Override
					public void onFinish() {
						super.onFinish();
						// The tab labels are enabled again however the request ends.
						setLayout(true);
					}

				});
	}


	/**
	 * Only checks for null before attaching the shared mAdapter to the left list view; an empty
	 * list still takes the adapter path.
	 */
	public void setData(LinkedList<GetEShopOrderMain> mData) {
		if (mData != null) {
			ready2payListview.setAdapter(mAdapter);
		} else {
			ToastUtil.showErrorToast(this,"无数据");
		}
	}

	/**
	 * Same null check as setData, for the finished list view.
	 */
	private void setData4(LinkedList<GetEShopOrderMain> mData) {
		if (mData != null) {
			finishedListView.setAdapter(mAdapter);
		} else {
			ToastUtil.showErrorToast(this,"无数据");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Switching back only swaps visibility and colours; no request is made, so it shows
			// what the last resume loaded.
			case R.id.eshop_order_tag1:
				leftLayout.setVisibility(View.VISIBLE);
				rightLayout.setVisibility(View.GONE);

				tagTv1.setTextColor(red);
				tagTv2.setTextColor(gray);
				break;

			case R.id.eshop_order_tag4://完成
				// Disabling both labels before the request stops repeated taps from starting
				// overlapping loads; onFinish enables them again.
				setLayout(false);
				getJson(1);
				rightLayout.setVisibility(View.VISIBLE);
				leftLayout.setVisibility(View.GONE);
				tagTv1.setTextColor(gray);
				tagTv2.setTextColor(red);
				break;
			case R.id.back:
				// The back animation is applied after finish so it replaces the default exit
				// transition.
				finish();
				overridePendingTransition(R.anim.activity_back_in,R.anim.activity_back_out);
				break;
		}
	}

	/** 订单状态转换为详情页标记：1、2、3、4，其他状态保留上一次的值 **/
	private int getOrderFlag(GetEShopOrderMain entity) {

		// Example: "70" returns 4; an unmapped code such as "99" returns the previous call's
		// result.
		if (entity.getOrder_status().equals("10")) {
			goodStatus = 1;


		} else if (entity.getOrder_status().equals("15")
				|| entity.getOrder_status().equals("16")
				|| entity.getOrder_status().equals("20")
				|| entity.getOrder_status().equals("24")
				|| entity.getOrder_status().equals("25")
				|| entity.getOrder_status().equals("30")) {
			goodStatus = 2;
		} else if (entity.getOrder_status().equals("0")) {
			goodStatus = 3;
		} else if (entity.getOrder_status().equals("40")
				|| entity.getOrder_status().equals("50")
				|| entity.getOrder_status().equals("60")
				|| entity.getOrder_status().equals("70")) {
			goodStatus = 4;
		}

		return goodStatus;

	}



	/**
	 * Positions passed to onItemClick index the list given to the constructor, not the adapter's
	 * data.
	 */
	private class OrderItemClickListener implements AdapterView.OnItemClickListener {

		private List<GetEShopOrderMain> list;

		public OrderItemClickListener(List<GetEShopOrderMain> list) {
			this.list = list;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			// A new Bundle on each tap carries the order id and the flag, both as strings.
			bundle = new Bundle();
			bundle.putString("ORDERID", list.get(position).getId());
			// The int flag becomes a string by appending "".
			bundle.putString("ORDERFLAG", getOrderFlag(list.get(position)) + "");
			ActivityJump.BundleJump(EMartOrderListActivity.this,
					EMartOrderInfoActivity.class, bundle);
		}

	}



	/**
	 * Enables or disables both tab labels together.
	 */
	private void setLayout(boolean flag) {
		tagTv1.setEnabled(flag);
		tagTv4.setEnabled(flag);
	}
}
