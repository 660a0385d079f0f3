/*
 * Shows the shop order list screen: tabs filter the signed-in user's orders by status, and a fifth
 * tab opens a panel linking to two other order lists. Each tab click, resume, pull-down or adapter
 * refresh callback resets the page to 0 and calls getJson with the current tab's status, and the
 * response replaces the adapter contents. getOrderCount and getOtherOrderCount run on create, on
 * resume and on refresh, and their counts show or hide the badges on the tabs and rows. The static
 * clickId carries the selected tab between these paths. Tapping an order stores it in the EShop
 * singleton and opens the detail screen for a result, so a removed order can be dropped from the
 * list.
 */
package com.belsavex.ehome.ui.activity.eshop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.belsavex.ehome.R;
import com.belsavex.ehome.adapter.eshop.EshopOrderAdapter;
import com.belsavex.ehome.entity.ReturnBean;
import com.belsavex.ehome.entity.data.User;
import com.belsavex.ehome.entity.eshop.CartData;
import com.belsavex.ehome.entity.eshop.EShop;
import com.belsavex.ehome.entity.eshop.GetEShopOrderMain;
import com.belsavex.ehome.loadandretry.ShapeLoadingDialog;
import com.belsavex.ehome.ui.activity.BaseActivity;
import com.belsavex.ehome.ui.activity.MainActivityNew;
import com.belsavex.ehome.util.activityutil.ActivityJump;
import com.belsavex.ehome.util.activityutil.ActivityManager;
import com.belsavex.ehome.util.netutil.AsyncHttpClientUtil;
import com.belsavex.ehome.util.netutil.BaseResponseNoAlertDialogHandler;
import com.belsavex.ehome.util.poputil.ToastUtil;
import com.belsavex.ehome.util.screenutil.DisplayUtil;
import com.belsavex.ehome.util.testutil.MLogUtil;
import com.loopj.android.http.RequestParams;
import com.readystatesoftware.viewbadger.BadgeView;

import java.util.List;

import org.apache.http.Header;

/**
 * 电子商城-订单列表 页面
 */
public class EShopOrderListActivity extends BaseActivity implements android.view.View.OnClickListener, EshopOrderAdapter.refreshCallback {

	/**
	 * 跳转订单详情等页面的请求码
	 */
	public final static int REQUEST_REDAY2PAY = 1;
	public final static int FROMORDER = 356;

	/**
	 * 页面容器的布局对象
	 */
	private LinearLayout leftLayout;
	private LinearLayout OtherOrderLL;
	private LinearLayout back;
	/**
	 * ListView的布局对象
	 */
	private ListView ready2payListview;
	/**
	 * 上方标签的布局对象
	 */
	private RelativeLayout orderTabRL1, orderTabRL2, orderTabRL3, orderTabRL4, orderTabRL5,housekeepingRL,activityRL;

	/**
	 * Static flag read and written only through isReBuy and setReBuy; nothing else in this class
	 * uses it.
	 */
	public static boolean ReBuy = false;

	/**
	 * 页面展示的适配器
	 */
	private EshopOrderAdapter mAdapter;

	/**
	 * 下拉刷新列表的布局对象
	 */
	private PullToRefreshListView pullToRefreshListView;

	/**
	 * 顶部标签的 文字的布局对象
	 */
	private TextView tagTv1, tagTv2, tagTv3, tagTv4,tagTv5,houseTV,activityTV;
	private TextView buyNow, hintTV;
	private RelativeLayout hintRL;
	private BadgeView badgeView1, badgeView2, badgeView3,badgeView5,housekeepingBV,activityBV;
	/**
	 * Last count strings from the two count requests; each is null when the response lacks that
	 * key.
	 */
	private String unpayNum, deliveryNum, returnNum,allCount,prizeCount,grabyCount;
	/**
	 * 顶部标签的 图片的布局对象
	 */
	private ImageView icon1, icon2, icon3, icon4,icon5;
	/**
	 * 顶部标签选中颜色 常量存储
	 */
	private int red;
	/**
	 * 顶部标签未选中颜色 常量存储
	 */
	private int gray;

	/**
	 * 传给订单详情的订单状态标识
	 */
	private int goodStatus = 0;

	/**
	 * 用于标识当前所在的标签页
	 */
	public static int clickId = 1;

	/**
	 * 待付款标签
	 */
	public final static int TO_PAY = 1;
	/**
	 * 待收货标签
	 */
	public final static int TO_RECEIVE = 2;

	/**
	 * Last created instance of this screen, returned by getActivity so other classes can call
	 * toReceive or onRefreshPage on it.
	 */
	private static EShopOrderListActivity activity;
	/**
	 * 当前页面的页码，作为做分页所用的参数之一
	 */
	private int pageNum = 0;

	/**
	 * 加载动画的Dialog
	 */
	private ShapeLoadingDialog mDialog;

	/**
	 * Gates onRefreshPage; when false, adapter refresh callbacks do nothing. toReceive sets it
	 * back to true after refreshing.
	 */
	public static boolean shoudRefresh = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_eshop_orderlist);

		// Published before any view work so getActivity returns this screen as soon as it exists.
		activity = this;

		tagTv1 = (TextView) findViewById(R.id.eshop_order_tag1);
		tagTv2 = (TextView) findViewById(R.id.eshop_order_tag2);
		tagTv3 = (TextView) findViewById(R.id.eshop_order_tag3);
		tagTv4 = (TextView) findViewById(R.id.eshop_order_tag4);
		tagTv5 = (TextView) findViewById(R.id.eshop_order_tag5);
		houseTV = (TextView) findViewById(R.id.tv_order_housekeeping);
		activityTV = (TextView) findViewById(R.id.tv_order_activity);
		leftLayout = (LinearLayout) findViewById(R.id.eshop_orderlist_leftlayout);
		OtherOrderLL = (LinearLayout)findViewById(R.id.ll_other_order);
		orderTabRL1 = (RelativeLayout) findViewById(R.id.order_tab_rl1);
		orderTabRL2 = (RelativeLayout) findViewById(R.id.order_tab_rl2);
		orderTabRL3 = (RelativeLayout) findViewById(R.id.order_tab_rl3);
		orderTabRL4 = (RelativeLayout) findViewById(R.id.order_tab_rl4);
		orderTabRL5 = (RelativeLayout) findViewById(R.id.order_tab_rl5);
		housekeepingRL = (RelativeLayout)findViewById(R.id.rl_other_order_housekeeping);
		activityRL = (RelativeLayout)findViewById(R.id.rl_other_order_activity);
		icon1 = (ImageView) findViewById(R.id.eshop_order_icon1);
		icon2 = (ImageView) findViewById(R.id.eshop_order_icon2);
		icon3 = (ImageView) findViewById(R.id.eshop_order_icon3);
		icon4 = (ImageView) findViewById(R.id.eshop_order_icon4);
		icon5 = (ImageView) findViewById(R.id.eshop_order_icon5);
		hintRL = (RelativeLayout) findViewById(R.id.rl_hint);
		buyNow = (TextView) findViewById(R.id.tv_buy_now);
		hintTV = (TextView) findViewById(R.id.tv_hint);

		// Must run before the first getJson, which shows this dialog.
		initDialog(this);

		setselected(icon1, tagTv1);

		Bundle bundle = getIntent().getExtras();

		initBadgeView();
		back = (LinearLayout) this.findViewById(R.id.back);
		back.setOnClickListener(this);
		back.setVisibility(View.VISIBLE);

		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.eshop_order_listview);

		ready2payListview = pullToRefreshListView.getRefreshableView();
		mAdapter = new EshopOrderAdapter(this, this);
		ready2payListview.setAdapter(mAdapter);

		// Only pull-down is enabled, and onPullUpToRefresh is empty, because getJson asks for
		// every order in a single page.
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// A pull-down always reloads page 0 of the tab stored in clickId, which replaces
				// the whole list.
				pageNum = 0;
				getJson(String.valueOf(clickId), pageNum);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			}
		});

		red = getResources().getColor(R.color.jumi_red);
		gray = getResources().getColor(R.color.gray2);
		ready2payListview.setOnItemClickListener(new OrderItemClickListener("1"));
		orderTabRL1.setOnClickListener(this);
		orderTabRL2.setOnClickListener(this);
		orderTabRL3.setOnClickListener(this);
		orderTabRL4.setOnClickListener(this);
		orderTabRL5.setOnClickListener(this);
		housekeepingRL.setOnClickListener(this);
		activityRL.setOnClickListener(this);
		buyNow.setOnClickListener(this);

		// Badge counts load independently of the list request; their responses only touch badges.
		getOrderCount();
		getOtherOrderCount();

		// 回传233
		setResult(233);
		// This branch does not load the list. onResume always runs after onCreate and fetches the
		// list for clickId. Any ORDERSTATUS other than 2 opens the first tab.
		if (bundle != null) {
			int orderStatus = bundle.getInt("ORDERSTATUS");
			switch (orderStatus) {
			case 2:
				ready2payListview.setVisibility(View.VISIBLE);
				OtherOrderLL.setVisibility(View.GONE);
				if (mAdapter != null) {
					mAdapter.clear();
				}
				hintRL.setVisibility(View.GONE);
				hintTV.setText("您还没有订单，快去抢购吧！");
				setselected(icon2, tagTv2);
				clickId = TO_RECEIVE;
				break;
			default:
				clickId = TO_PAY;
				break;
			}
		} else {
			ready2payListview.setVisibility(View.VISIBLE);
			OtherOrderLL.setVisibility(View.GONE);
			getJson("1", pageNum);
			if (mAdapter != null) {
				mAdapter.clear();
			}
			hintRL.setVisibility(View.GONE);
			hintTV.setText("您还没有订单，快去抢购吧！");
			setselected(icon1, tagTv1);
			clickId = TO_PAY;
		}
		// If the cart is now empty, the cart screen is closed so going back does not land on an
		// empty cart.
		Activity activity = ActivityManager.getScreenManager().getActivity("CartActivity");
		if (CartData.getInstance().getStoreList().size() == 0 && activity != null) {
			ActivityManager.getScreenManager().popActivity(activity);
		}
	}

	private void initBadgeView() {

		// Badges are anchored to the first, second, third and fifth tabs and to the two
		// other-order rows; the fourth tab has none.
		badgeView1 = new BadgeView(this, orderTabRL1);
		badgeView2 = new BadgeView(this, orderTabRL2);
		badgeView3 = new BadgeView(this, orderTabRL3);
		badgeView5 = new BadgeView(this, orderTabRL5);
		housekeepingBV = new BadgeView(this, houseTV);
		activityBV= new BadgeView(this, activityTV);
		setBageParams(badgeView1);
		setBageParams(badgeView2);
		setBageParams(badgeView3);
		setBageParams(badgeView5);
		setOtherOrderBageParams(housekeepingBV);
		setOtherOrderBageParams(activityBV);

	}

	/**
	 * Shows the badge only if hidden, then always sets the new count text, so repeated calls just
	 * update the number.
	 */
	private void showBadge(BadgeView bv, String num) {
		if (bv != null && !bv.isShown()) {
			bv.show();
		}
		bv.setText(num);
	}

	private void hideBadge(BadgeView bv) {
		if (bv != null && bv.isShown()) {
			bv.hide();
		}
	}

	/**
	 * Tab badges use a 10dp by 12dp margin from the tab's top-right corner, while the other-order
	 * row badges in setOtherOrderBageParams use no margin.
	 */
	private void setBageParams(BadgeView bv) {
		if (bv != null) {
			bv.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
			bv.setTextSize(10);
			bv.setTextColor(Color.WHITE);
			bv.setMaxLines(1);
			bv.setBadgeMargin(DisplayUtil.dp2px(10), DisplayUtil.dp2px(12));
		}
	}
	
	private void setOtherOrderBageParams(BadgeView bv) {
		if (bv != null) {
			bv.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
			bv.setTextSize(10);
			bv.setTextColor(Color.WHITE);
			bv.setMaxLines(1);
			bv.setBadgeMargin(0,0);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MLogUtil.eLogPrint("+++++++++++++++");
		getOrderCount();
		getOtherOrderCount();
		// Resume always reloads from page 0 so changes made on the detail screen appear.
		pageNum = 0;
		// clickId 5, the other-orders panel, matches no case, so resuming on that tab only
		// refreshes the badge counts.
		switch (clickId) {
		case TO_PAY:
			getJson("1", pageNum);
			setLayout(true);
			break;
		case TO_RECEIVE:
			getJson("2", pageNum);
			setLayout(true);
			break;
		case 3:
			getJson("3", pageNum);
			setLayout(true);
			break;
		case 4:
			getJson("4", pageNum);
			setLayout(true);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK with a POSITION extra changes the list; other results leave it as it is.
		switch (resultCode) {
		case RESULT_OK:
			if (null != data) {
				int position = data.getIntExtra("POSITION",-1);
				if (position > -1) {
					// POSITION is the ListView position sent by OrderItemClickListener. One is
					// subtracted to turn it into an mAdapter index, which assumes one header row
					// before the orders; for example, tapping the first order sends 1 and removes
					// index 0.
					mAdapter.remove(position - 1);
				}
			}
			break;
		}
	}

	/**
	 * Description:获取订单数据做相应的展示
	 * 
	 */
	private void getJson(String switchStatus, final int page) {
		// Shows the loading dialog; both callbacks below dismiss it.
		showRoundProcessDialog();

		RequestParams params = new RequestParams();
		params.put("euserId", User.getInstance().getUserId());
		params.put("switchStatus", switchStatus);
		params.put("pageNo", String.valueOf(page));
		// The page size is Integer.MAX_VALUE, so the server returns every order in one page and
		// pageNum stays 0.
		params.put("pageSize", String.valueOf(Integer.MAX_VALUE));

		MLogUtil.eLogPrint("数据", params.toString());
		AsyncHttpClientUtil.eshopPost(context, "services/webServiceV3/ehomeOrderForm", params, new BaseResponseNoAlertDialogHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				MLogUtil.eLogPrint("数据", new String(responseBody));
				// Ends the pull-to-refresh animation whether the request came from a pull or not.
				pullToRefreshListView.onRefreshComplete();
				if (mDialog != null) {
					mDialog.dismiss();
				}
				ReturnBean returnBean = JSON.parseObject(new String(responseBody), ReturnBean.class);
				if (returnBean != null) {
					// Only state code "0000" is handled as success. Any other code shows the
					// server's error message as a toast.
					if (returnBean.getStateCode().equals("0000")) {
						if (returnBean.getDatas() != null) {
							MLogUtil.eLogPrint(returnBean.getDatas().toString());
							List<GetEShopOrderMain> returnList = JSON.parseArray(returnBean.getDatas().toString(),
									GetEShopOrderMain.class);
							if (returnList != null && !returnList.isEmpty()) {
								// Page 0 replaces the list and hides the hint. An empty first page
								// empties the list and shows the hint panel instead, and the text
								// set by the tab handler stays in place.
								if (page == 0) {
									mAdapter.clear();
									mAdapter.notifyDataSetChanged();
									hintRL.setVisibility(View.GONE);
								}
								mAdapter.addAll(returnList);
								mAdapter.notifyDataSetChanged();
							} else {
								if (page == 0) {
									mAdapter.clear();
									mAdapter.notifyDataSetChanged();
									hintRL.setVisibility(View.VISIBLE);
								}
							}
							// The click listener is replaced on every successful load; its flag
							// argument is stored but not read by onItemClick.
							ready2payListview.setOnItemClickListener(new OrderItemClickListener("1"));
							setLayout(true);
						}
					} else {
						ToastUtil.showErrorToast(context, returnBean.getErrMsg());
						setLayout(true);
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
				pullToRefreshListView.onRefreshComplete();
				if (responseBody != null) {
					MLogUtil.dLogPrint("failure", new String(responseBody));
				}
				if (mDialog != null) {
					mDialog.dismiss();
				}
				// Tabs are re-enabled on failure too, so a failed request after tab 4 disabled
				// them does not leave them locked.
				setLayout(true);
			}

		});
	}

	/**
	 * 获取标签对应的订单数量
	 * 
	 */
	private void getOrderCount() {
		RequestParams params = new RequestParams();
		params.put("euserId", User.getInstance().getUserId());
		MLogUtil.eLogPrint("数据", User.getInstance().getUserId());
		AsyncHttpClientUtil.eshopPost(context, "services/webServiceV3/ehomeOrderFormCount", params,
				new BaseResponseNoAlertDialogHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						super.onSuccess(statusCode, headers, responseBody);
						MLogUtil.eLogPrint("数据", new String(responseBody));
						ReturnBean returnBean = JSON.parseObject(new String(responseBody), ReturnBean.class);
						if (returnBean != null) {
							if (returnBean.getStateCode().equals("0000")) {
								if (returnBean.getDatas() != null) {
									MLogUtil.eLogPrint(returnBean.getDatas().toString());
									// Reads three count fields from the datas object and maps them
									// to the first three tab badges.
									JSONObject json = JSON.parseObject(returnBean.getDatas().toString());
									unpayNum = json.getString("daifukuan");
									deliveryNum = json.getString("daishouhuo");
									returnNum = json.getString("yituidan");
									// A positive count shows the badge with that number and zero
									// hides it. A null or negative value leaves the badge as it
									// was; for example, "3" shows 3 and "0" hides it.
									if (unpayNum != null && Integer.parseInt(unpayNum) > 0) {
										showBadge(badgeView1, unpayNum);
									} else if (unpayNum != null && Integer.parseInt(unpayNum) == 0) {
										hideBadge(badgeView1);
									}

									if (deliveryNum != null && Integer.parseInt(deliveryNum) > 0) {
										showBadge(badgeView2, deliveryNum);
									} else if (deliveryNum != null && Integer.parseInt(deliveryNum) == 0) {
										hideBadge(badgeView2);
									}

									if (returnNum != null && Integer.parseInt(returnNum) > 0) {
										showBadge(badgeView3, returnNum);
									} else if (returnNum != null && Integer.parseInt(returnNum) == 0) {
										hideBadge(badgeView3);
									}
								}
							}
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
						super.onFailure(statusCode, headers, responseBody, error);
						// A failed count request re-enables the tabs, as getJson does.
						setLayout(true);
					}

				});
	}
	
	private void getOtherOrderCount() {
		RequestParams params = new RequestParams();
		params.put("uId", User.getInstance().getUserId());
		MLogUtil.eLogPrint("数据", User.getInstance().getUserId());
		// Uses AsyncHttpClientUtil.post, not eshopPost, and sends the user id as uId rather than
		// euserId.
		AsyncHttpClientUtil.post(context, "getOtherOderCount.do", params,
				new BaseResponseNoAlertDialogHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						super.onSuccess(statusCode, headers, responseBody);
						MLogUtil.eLogPrint("数据", new String(responseBody));
						ReturnBean returnBean = JSON.parseObject(new String(responseBody), ReturnBean.class);
						if (returnBean != null) {
							if (returnBean.getStateCode().equals("0000")) {
								if (returnBean.getDatas() != null) {
									MLogUtil.eLogPrint(returnBean.getDatas().toString());
									JSONObject json = JSON.parseObject(returnBean.getDatas().toString());
									// allCount drives the badge on the fifth tab. The other two
									// counts drive the badges on the two rows inside the
									// other-orders panel, with the same show, hide or leave rule
									// as getOrderCount.
									allCount = json.getString("allCount");
									prizeCount = json.getString("prizeCount");
									grabyCount = json.getString("grabyCount");
									if (allCount != null && Integer.parseInt(allCount) > 0) {
										showBadge(badgeView5, allCount);
									} else if (allCount != null && Integer.parseInt(allCount) == 0) {
										hideBadge(badgeView5);
									}
									
									if (prizeCount != null && Integer.parseInt(prizeCount) > 0) {
										showBadge(housekeepingBV, prizeCount);
									} else if (prizeCount != null && Integer.parseInt(prizeCount) == 0) {
										hideBadge(housekeepingBV);
									}
									
									if (grabyCount != null && Integer.parseInt(grabyCount) > 0) {
										showBadge(activityBV, grabyCount);
									} else if (grabyCount != null && Integer.parseInt(grabyCount) == 0) {
										hideBadge(activityBV);
									}
								}
							}
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
						super.onFailure(statusCode, headers, responseBody, error);
						setLayout(true);
					}

				});
	}

	@Override
	public void onClick(View v) {
		// Every tab switch reloads from page 0.
		pageNum = 0;
		switch (v.getId()) {
		case R.id.order_tab_rl1:
			ready2payListview.setVisibility(View.VISIBLE);
			OtherOrderLL.setVisibility(View.GONE);
			getJson("1", pageNum);
			if (mAdapter != null) {
				mAdapter.clear();
			}
			hintRL.setVisibility(View.GONE);
			hintTV.setText("您还没有订单，快去抢购吧！");
			setselected(icon1, tagTv1);
			clickId = TO_PAY;
			break;
		case R.id.order_tab_rl2:
			ready2payListview.setVisibility(View.VISIBLE);
			OtherOrderLL.setVisibility(View.GONE);
			getJson("2", pageNum);
			if (mAdapter != null) {
				mAdapter.clear();
			}
			hintRL.setVisibility(View.GONE);
			hintTV.setText("您还没有订单，快去抢购吧！");
			setselected(icon2, tagTv2);
			clickId = TO_RECEIVE;
			break;
		case R.id.order_tab_rl3:
			ready2payListview.setVisibility(View.VISIBLE);
			OtherOrderLL.setVisibility(View.GONE);
			getJson("3", pageNum);
			// Opening the third tab hides its badge at once; the next count response can show it
			// again.
			badgeView3.hide();
			if (mAdapter != null) {
				mAdapter.clear();
			}
			hintRL.setVisibility(View.GONE);
			hintTV.setText("暂无退单");
			setselected(icon3, tagTv3);
			clickId = 3;
			break;
		case R.id.order_tab_rl4:
			ready2payListview.setVisibility(View.VISIBLE);
			OtherOrderLL.setVisibility(View.GONE);
			// Only the fourth tab disables all tabs before loading. getJson's callbacks re-enable
			// them.
			setLayout(false);
			getJson("4", pageNum);
			if (mAdapter != null) {
				mAdapter.clear();
			}
			hintRL.setVisibility(View.GONE);
			hintTV.setText("您还没有订单，快去抢购吧！");
			setselected(icon4, tagTv4);
			clickId = 4;
			break;
		case R.id.order_tab_rl5:
			// The fifth tab swaps the list for the other-orders panel and sends no list request;
			// clickId 5 also makes onResume and onRefreshPage skip the list reload.
			ready2payListview.setVisibility(View.GONE);
			OtherOrderLL.setVisibility(View.VISIBLE);
			hintRL.setVisibility(View.GONE);
			setselected(icon5, tagTv5);
			clickId = 5;
			break;
		case R.id.rl_other_order_housekeeping:
			Bundle bundle = new Bundle();
			bundle.putString("title", "抽奖订单");
			// Both other-order rows open the same screen for a result, told apart only by the
			// title extra.
			ActivityJump.JumpForResult(this, OtherOrderListActivity.class, bundle, REQUEST_REDAY2PAY);
			break;
		case R.id.rl_other_order_activity:
			Bundle bundle2 = new Bundle();
			bundle2.putString("title", "活动订单");
			ActivityJump.JumpForResult(this, OtherOrderListActivity.class, bundle2, REQUEST_REDAY2PAY);
			break;
		case R.id.tv_buy_now:
			// Closes every screen except the main one, selects its first tab and then closes this
			// screen. The cast assumes the main screen is still registered.
			ActivityManager.getScreenManager().popAllActivityExceptOne(MainActivityNew.class);
			MainActivityNew activity = (MainActivityNew) ActivityManager.getScreenManager().getActivity("MainActivityNew");
			activity.setTabSelection(MainActivityNew.A_INDEX);
			finish();
			break;
		case R.id.back:
			finish();
			break;
		default:
			break;
		}

	}

	/**
	 * Description:根据订单状态返回传给订单详情的订单标识
	 * 
	 * @param entity
	 * @return
	 * 
	 */
	private int getOrderFlag(GetEShopOrderMain entity) {
		// Maps the server's order status code to the flag sent to the detail screen. For example,
		// "25" or "30" gives 2 and "40" gives 4.
		if (entity.getOrder_status().equals("10")) {
			goodStatus = 1;
		} else if (entity.getOrder_status().equals("15") || entity.getOrder_status().equals("16")
				|| entity.getOrder_status().equals("20") || entity.getOrder_status().equals("24")) {
			goodStatus = 5;
		} else if (entity.getOrder_status().equals("0") || entity.getOrder_status().equals("60")
				|| entity.getOrder_status().equals("70")) {
			goodStatus = 3;
		} else if (entity.getOrder_status().equals("40") || entity.getOrder_status().equals("50")) {
			goodStatus = 4;
		} else if (entity.getOrder_status().equals("25") || entity.getOrder_status().equals("30")) {
			goodStatus = 2;
		}
		// goodStatus is a field, so a status code matching no branch returns the flag left by the
		// previous call, or 0 if none matched before.
		return goodStatus;
	}

	/**
	 * 设置顶部标签是否可点击
	 * 
	 * @param flag
	 */
	private void setLayout(boolean flag) {
		// Enables or disables all five tabs together; the other-order rows and the buy button are
		// unaffected.
		orderTabRL1.setEnabled(flag);
		orderTabRL2.setEnabled(flag);
		orderTabRL3.setEnabled(flag);
		orderTabRL4.setEnabled(flag);
		orderTabRL5.setEnabled(flag);
	}
	
	/**
	 * 带有加载动画的进度条
	 */
	public void showRoundProcessDialog() {
		// Dismisses any showing dialog before showing it again so only one is visible. Exceptions
		// are only logged.
		try {
			if (mDialog != null) {
				mDialog.dismiss();
			}
			mDialog.show();
		} catch (Exception e) {
			MLogUtil.dLogPrint(e.toString());
		}
	}

	/**
	 * 初始化 加载动画的进度条
	 * 
	 * @param mContext
	 */
	private void initDialog(Context mContext) {
		// Creates the dialog once per onCreate; onStop sets it to null, and the response callbacks
		// check for null before dismissing.
		mDialog = new ShapeLoadingDialog(mContext);
		mDialog.setLoadingText("奔跑中...");
	}

	private void setselected(ImageView imageView, TextView textView) {
		// Clears every tab's selected state first so exactly one icon and label pair is selected
		// afterward.
		tagTv1.setSelected(false);
		tagTv2.setSelected(false);
		tagTv3.setSelected(false);
		tagTv4.setSelected(false);
		tagTv5.setSelected(false);

		icon1.setSelected(false);
		icon2.setSelected(false);
		icon3.setSelected(false);
		icon4.setSelected(false);
		icon5.setSelected(false);

		imageView.setSelected(true);
		textView.setSelected(true);

	}

	/**
	 * 切换到待收货标签并刷新订单列表
	 * 
	 */
	public void toReceive() {

		// Switches the UI to the second tab the same way its tab click does. The reload goes
		// through onRefreshPage, so it happens only while shoudRefresh is true.
		ready2payListview.setVisibility(View.VISIBLE);
		OtherOrderLL.setVisibility(View.GONE);
		if (mAdapter != null) {
			mAdapter.clear();
		}
		hintRL.setVisibility(View.GONE);
		hintTV.setText("您还没有订单，快去抢购吧！");
		setselected(icon2, tagTv2);
		clickId = TO_RECEIVE;
		onRefreshPage();
		
		// Set after the refresh so later adapter callbacks reload again even if the flag was false
		// when this was called.
		shoudRefresh = true;
	}

	@Override
	public void onRefreshPage() {
		// Same reload as onResume; clickId 5 matches no case, so only the counts refresh.
		if (shoudRefresh) {
			getOrderCount();
			getOtherOrderCount();
			pageNum = 0;
			switch (clickId) {
			case TO_PAY:
				getJson("1", pageNum);
				setLayout(true);
				break;
			case TO_RECEIVE:
				getJson("2", pageNum);
				setLayout(true);
				break;
			case 3:
				getJson("3", pageNum);
				setLayout(true);
				break;
			case 4:
				getJson("4", pageNum);
				setLayout(true);
				break;
			}
		}
		
	}

	/**
	 * May return a finished instance, since the field is never cleared here.
	 */
	public static EShopOrderListActivity getActivity() {
		return activity;
	}

	public static boolean isReBuy() {
		return ReBuy;
	}

	public static void setReBuy(boolean reBuy) {
		ReBuy = reBuy;
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (mDialog != null) {
			// The dialog is released on stop. Later list loads call showRoundProcessDialog, which
			// logs any exception from a missing dialog.
			mDialog.dismiss();
			mDialog = null;
		}
	}

	private class OrderItemClickListener implements AdapterView.OnItemClickListener {

		private String orderFlag;

		public OrderItemClickListener(String orderFlag) {
			this.orderFlag = orderFlag;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Reads from the ListView's own adapter, so position counts the same rows that
			// onActivityResult later adjusts by one.
			GetEShopOrderMain entity = (GetEShopOrderMain) parent.getAdapter().getItem(position);
			if (entity != null) {
				// A new bundle is built for each tap so extras from an earlier order do not carry
				// over.
				bundle = new Bundle();
				bundle.putString("ORDERID", entity.getId());
				bundle.putString("SHOPID", entity.getStore_id());
				bundle.putString("SHOPNAME", entity.getStore_name());
				// 动态设置orderFlag
				bundle.putString("ORDERFLAG", "" + getOrderFlag(entity));
				// 当前item的位置，作为回传
				bundle.putInt("POSITION", position);
				// 商店的电话
				bundle.putString("STORE_TELEPHONE", entity.getStore_telephone());

				bundle.putString("carriage", entity.getCarriage());
				bundle.putString("allMoney", entity.getAllMoney());
				bundle.putString("redpacket", entity.getRedpacket());
				bundle.putString("chargeback", entity.getChargeback());
				bundle.putString("msg", entity.getMsg());

				// The whole order goes into the bundle and also into the EShop singleton below, so
				// the detail screen can read it either way.
				bundle.putSerializable("MAINDATA", entity);
				bundle.putString("payment", entity.getPayment_name());
				EShop.getInstance();
				EShop.setEshop(entity);

				// Starting for a result with REQUEST_REDAY2PAY lets onActivityResult remove this
				// order when the detail screen returns RESULT_OK with the same POSITION.
				ActivityJump.JumpForResult(EShopOrderListActivity.this, EShopOrderInfoActivity.class, bundle,
						REQUEST_REDAY2PAY);
			}
		}
	}
}
