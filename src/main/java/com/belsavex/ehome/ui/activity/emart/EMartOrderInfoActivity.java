/*
 * Shows one shop order. onCreate reads ORDERID, ORDERFLAG and SHOPID from the extras and calls
 * getMainJson, which posts to "ehomeOrderForm". On a 200 reply it parses the order, and then
 * initUI fills the header views and buttons while setData fills the goods list. ORDERFLAG sets the
 * status text and what the buttons do: "1" cancel or pay, "2" confirm receipt, "3" delete, "4" no
 * action. Each action goes through a confirmation dialog to getSubmitJson, which posts a status
 * code to "updateOrderFormStatus" and closes the screen on success. An address picked elsewhere
 * comes back through onActivityResult and replaces the contact details on screen.
 */
package com.belsavex.ehome.ui.activity.emart;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belsavex.ehome.R;
import com.belsavex.ehome.adapter.eshop.EshopOrderInfoAdapter;
import com.belsavex.ehome.application.BaseApplication;
import com.belsavex.ehome.entity.ReturnBean;
import com.belsavex.ehome.entity.data.User;
import com.belsavex.ehome.entity.data.location.LocationData;
import com.belsavex.ehome.entity.eshop.EShop;
import com.belsavex.ehome.entity.eshop.GetEShopOrderMain;
import com.belsavex.ehome.ui.activity.BaseActivity;
import com.belsavex.ehome.ui.activity.eshop.EShopCashNowActivity;
import com.belsavex.ehome.util.activityutil.ActivityJump;
import com.belsavex.ehome.util.datautil.SharedPreferencesUtil;
import com.belsavex.ehome.util.eshoputil.DBManager;
import com.belsavex.ehome.util.netutil.AsyncHttpClientUtil;
import com.belsavex.ehome.util.netutil.BaseResponseHandler;
import com.belsavex.ehome.util.netutil.BaseResponseNoAlertDialogHandler;
import com.belsavex.ehome.util.poputil.ToastUtil;
import com.belsavex.ehome.util.testutil.MLogUtil;
import com.loopj.android.http.RequestParams;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.apache.http.Header;

/**
 * 生活购物订单详情界面
 */
public class EMartOrderInfoActivity extends BaseActivity implements
		View.OnClickListener {
	private LinearLayout back;
	private ListView mListView;
	private EshopOrderInfoAdapter mAdapter;

	private TextView shopName, orderStatus, orderId, addressName, addressCell,
			address, payment, totalprice, orderDate, cancelOrder, cashNow;

	private LinearLayout cashLayout;
	/**
	 * Both come from the extras. ORDERFLAG ("1" to "4") is read by initUI and by both button
	 * listeners.
	 */
	private String ORDERID, ORDERFLAG;

	/**
	 * From the "SHOPID" extra; used only for the cart total in sendCashierJson.
	 */
	private String shopId;

	/**
	 * Kept across results, so a later result without an address shows the last picked one again.
	 */
	private LocationData locationData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_eshop_orderinfo);
		// The inherited bundle field is set to the intent extras here; a tap on a list row
		// replaces it.
		bundle = getIntent().getExtras();
		ORDERID = bundle.getString("ORDERID");
		ORDERFLAG = bundle.getString("ORDERFLAG");
		shopId = getIntent().getExtras().getString("SHOPID");
		shopName = (TextView) findViewById(R.id.eshop_order_info_shopname);
		orderStatus = (TextView) findViewById(R.id.eshop_order_info_orderstatus);
		orderId = (TextView) findViewById(R.id.eshop_order_info_orderid);
		addressName = (TextView) findViewById(R.id.eshop_order_info_name);
		addressCell = (TextView) findViewById(R.id.eshop_order_info_cell);
		address = (TextView) findViewById(R.id.eshop_order_info_address);
		payment = (TextView) findViewById(R.id.eshop_order_info_payment);
		totalprice = (TextView) findViewById(R.id.eshop_order_info_totalprice);
		orderDate = (TextView) findViewById(R.id.eshop_order_info_orderdate);
		cancelOrder = (TextView) findViewById(R.id.eshop_order_info_cancel);
		cashNow = (TextView) findViewById(R.id.eshop_order_info_cashnow);
		cashLayout = (LinearLayout) findViewById(R.id.eshop_order_info_rebuylayout);
		back = (LinearLayout) findViewById(R.id.back);

		back.setOnClickListener(this);
		back.setVisibility(View.VISIBLE);

		mListView = (ListView) findViewById(R.id.eshop_order_info_listview);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The bundle passed to EMartProductActivity carries no keys.
				bundle = new Bundle();

				ActivityJump.BundleJump(EMartOrderInfoActivity.this,
						EMartProductActivity.class, bundle);

			}
		});
		getMainJson();
	}

	private void initUI(GetEShopOrderMain entity) {
		// A null flag, or one outside "1" to "4", leaves the status text and button visibility as
		// the layout defines them.
		if (ORDERFLAG != null) {
			if (ORDERFLAG.equals("1")) {
				orderStatus.setText("待付款");
				// "1" is the only flag that shows the pay layout.
				cashNow.setText(" 去 支 付 ");
				cashLayout.setVisibility(View.VISIBLE);
			} else if (ORDERFLAG.equals("2")) {
				orderStatus.setText("配送中");
				cashLayout.setVisibility(View.GONE);
				cancelOrder.setText("确认收货");
			} else if (ORDERFLAG.equals("3")) {
				orderStatus.setText("已取消");
				cashLayout.setVisibility(View.GONE);
				cancelOrder.setText("删除订单");
			} else if (ORDERFLAG.equals("4")) {
				orderStatus.setText("已完成");
				cashLayout.setVisibility(View.GONE);
				cancelOrder.setVisibility(View.GONE);
			}
		}
		orderId.setText("订单编号" + entity.getOrder_id());
		// The contact name comes from the logged-in user's nickname, not from the order.
		addressName.setText(User.getInstance().getNickName());
		addressCell.setText(entity.getTelephone());
		address.setText(entity.getAddress());
		shopName.setText(entity.getStore_name());
		payment.setText(entity.getPayment_name());
		totalprice.setText("￥" + entity.getTotalPrice());

		// The order time arrives as a string of epoch milliseconds; Long.parseLong throws if it is
		// not numeric.
		long sstime = Long.parseLong(entity.getAddTime().getTime());// 获取long类型时间
		Date date = new Date(sstime);
		// SimpleDateFormat uses the device's default time zone.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String newDate = sdf.format(date).toString();

		orderDate.setText("下单时间" + newDate);

		// Both listeners are built each time initUI runs and keep the flag value from that moment.
		cancelOrder
				.setOnClickListener(new CancelClickListener(entity, ORDERFLAG));
		cashNow.setOnClickListener(new CashNowClickListener(entity, ORDERFLAG));

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The address extra is read only when the result code is 987 and data is non-null.
		if (resultCode == 987) {
			if (data != null) {
				locationData = (LocationData) data
						.getSerializableExtra("ADDRESSENTITY");
			}
		}
		// This runs for every result once an address has been picked, whatever the result code.
		if (locationData != null) {
			address.setText(locationData.getAddress());
			addressName.setText(locationData.getName());
			addressCell.setText(locationData.getMobile());
		}
	}

	private void getMainJson() {
		RequestParams params = new RequestParams();

		// User.getInstance() is used without a null check, so a logged-in user is required here.
		params.put("euserid", User.getInstance().getUserId());
		params.put("id", ORDERID);

		MLogUtil.eLogPrint(params);
		String ehomeOrderForm = "ehomeOrderForm";
		AsyncHttpClientUtil.post2(context, ehomeOrderForm, params,
				new BaseResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						super.onSuccess(statusCode, headers, responseBody);

						MLogUtil.eLogPrint("数据", new String(responseBody));
						ReturnBean returnBean = JSON.parseObject(new String(
								responseBody), ReturnBean.class);
						// A null reply, or a 200 reply with null datas, leaves the screen unfilled
						// and shows no toast.
						if (returnBean != null) {
							if (returnBean.getStateCode().equals("200")) {
								if (returnBean.getDatas() != null) {
									String datas = returnBean.getDatas()
											.toString();
									// The order may arrive as a one-element JSON array. The outer
									// brackets are removed so it parses as a single object:
									// "[{...}]" becomes "{...}".
									if (datas.startsWith("[")) {
										datas = datas.substring(1,
												datas.length() - 1);
									}

									MLogUtil.eLogPrint(returnBean.getDatas()
											.toString());

									GetEShopOrderMain orderMainEntity = JSON
											.parseObject(datas,
													GetEShopOrderMain.class);

									initUI(orderMainEntity);
									setData(orderMainEntity);
								}
							} else {
								ToastUtil.showErrorToast(context,
										returnBean.getErrMsg());
							}
						}
					}
				});
	}

	private void setData(GetEShopOrderMain orderMainEntity) {
		if (orderMainEntity != null) {
			// If goods_list is null, no adapter is set and the list stays empty.
			if (orderMainEntity.getGoods_list() != null) {
				mAdapter = new EshopOrderInfoAdapter(EMartOrderInfoActivity.this,
						orderMainEntity.getGoods_list());
				mListView.setAdapter(mAdapter);
			}

		} else {
			ToastUtil.showErrorToast(EMartOrderInfoActivity.this, "无数据");
		}
	}

	/**
	 * Sets this order's status to "0" by ORDERID. On success the screen closes with the back
	 * animation; on error a toast shows the server message.
	 */
	private void getCancelJson() {
		RequestParams params = new RequestParams();
		params.put("id", ORDERID);
		params.put("status", "0");
		String updateOrderFormStatus = "updateOrderFormStatus";
		AsyncHttpClientUtil.post2(context, updateOrderFormStatus, params,
				new BaseResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						super.onSuccess(statusCode, headers, responseBody);

						MLogUtil.eLogPrint("数据", new String(responseBody));
						ReturnBean returnBean = JSON.parseObject(new String(
								responseBody), ReturnBean.class);
						if (returnBean != null) {
							if (returnBean.getStateCode().equals("200")) {
								finish();
								overridePendingTransition(
										R.anim.activity_back_in,
										R.anim.activity_back_out);

							} else {
								ToastUtil.showErrorToast(context,
										returnBean.getErrMsg());
							}
						}
					}
				});
	}

	/**
	 * Builds a new order from the local cart. The total comes from DBManager for shopId and the
	 * current user, and the store id and user id come from shared preferences.
	 */
	private void sendCashierJson() {
		RequestParams params = new RequestParams();

		params.put("store_id", SharedPreferencesUtil.getSpValue("shopid"));
		params.put("totalPrice",
				DBManager.get().getTotalPriceInCarte(shopId,
						User.getInstance().getUserId()));
		params.put("payment_id", "1");
		params.put("msg", "");
		params.put("user_id", SharedPreferencesUtil.getSpValue("new_id"));
		// The goods list is the cart for EShop.getInstance()'s id, sent as a JSON string.
		params.put(
				"goods_list",
				JSON.toJSON(
						DBManager.get().getCashByShopId(
								EShop.getInstance().getId(),
								User.getInstance().getUserId())).toString());

		params.put("alipay", "1");
		params.put("addr_name", "示例路1号");
		params.put("telephone", "13800000000");
		params.put("trueName", "");

		MLogUtil.iLogPrint(params);
		String addFormOrderForm = "addFormOrderForm";
		AsyncHttpClientUtil.post2(context, addFormOrderForm, params,
				new BaseResponseNoAlertDialogHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						super.onSuccess(statusCode, headers, responseBody);
						MLogUtil.iLogPrint(new String(responseBody));
						ReturnBean returnBean = JSON.parseObject(new String(
								responseBody), ReturnBean.class);
						if (returnBean != null) {
							// On success the returned datas is only logged.
							if (returnBean.getStateCode().equals("200")) {
								String kankey = returnBean.getDatas()
										.toString();
								MLogUtil.eLogPrint(kankey);
							}
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						super.onFailure(statusCode, headers, responseBody,
								error);
					}
				});
	}

	/**
	 * Confirming sends status "0". A null negative listener just closes the dialog.
	 */
	private void confirmCancelDialog(final GetEShopOrderMain entity) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("取消订单");
		builder.setMessage("要取消订单吗？");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				getSubmitJson(entity, "0");
			}
		});
		builder.setNegativeButton("取消", null);

		builder.show();
	}

	/**
	 * Confirming sends status "50".
	 */
	private void confirmDelDialog(final GetEShopOrderMain entity) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("删除订单");
		builder.setMessage("要删除订单吗？");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				getSubmitJson(entity, "50");
			}
		});
		builder.setNegativeButton("取消", null);

		builder.show();
	}

	/**
	 * The status sent on confirm is the caller's submitFlag; CancelClickListener passes "40".
	 */
	private void confirmDialog(final GetEShopOrderMain entity, final String submitFlag) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("确认收货");
		builder.setMessage("您已经收到所宝贝了吗？");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				getSubmitJson(entity, submitFlag);
			}
		});
		builder.setNegativeButton("取消", null);

		builder.show();
	}

	/**
	 * Updates the order by entity.getId(), not ORDERID. Success closes the screen without the back
	 * animation; an error state shows a toast; a null reply does nothing.
	 */
	private void getSubmitJson(final GetEShopOrderMain entity, final String action) {
		RequestParams params = new RequestParams();
		params.put("id", entity.getId());
		params.put("status", action);

		MLogUtil.eLogPrint("数据", params);
		String updateOrderFormStatus = "updateOrderFormStatus";

		AsyncHttpClientUtil.post2(context, updateOrderFormStatus, params,
				new BaseResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						super.onSuccess(statusCode, headers, responseBody);

						MLogUtil.eLogPrint("数据", new String(responseBody));
						ReturnBean returnBean = JSON.parseObject(new String(
								responseBody), ReturnBean.class);

						if (returnBean != null) {
							if (returnBean.getStateCode().equals("200")) {

								finish();
							} else {
								ToastUtil.showErrorToast(context,
										returnBean.getErrMsg());
							}
						}
					}
				});
	}

	/**
	 * Click handler for the pay button. It keeps the order and flag from the initUI call that
	 * created it.
	 */
	private class CashNowClickListener implements View.OnClickListener {
		private String orderFlag;
		private GetEShopOrderMain entity;

		public CashNowClickListener(GetEShopOrderMain entity, String orderFlag) {
			this.orderFlag = orderFlag;
			this.entity = entity;
		}

		@Override
		public void onClick(View v) {
			// orderFlag must be non-null, yet initUI passes ORDERFLAG even when it is null. Only
			// "1" acts: it opens the cashier for this order, which reads the order id from the
			// application.
			if (orderFlag.equals("1")) {
				ArrayList<String> orderIds = new ArrayList<String>();
				orderIds.add(entity.getId());
				// The order id is stored as a one-element list. TOTALPRICE comes from
				// Double.parseDouble on getAllMoney, which throws if that value is null or not
				// numeric.
				BaseApplication.getInstance().setOrderFormIds(orderIds);
				bundle = new Bundle();
				bundle.putDouble("TOTALPRICE", Double.parseDouble(entity.getAllMoney()));
				bundle.putString("SCORE", entity.getIntegration());
				ActivityJump.BundleJump(EMartOrderInfoActivity.this, EShopCashNowActivity.class, bundle);
				MLogUtil.iLogPrint("订单详情", "待付款0");
			} else if (orderFlag.equals("2")) {
			} else if (orderFlag.equals("3")) {
			}
		}
	}

	/**
	 * Maps the flag to a dialog: "1" cancel, "2" confirm receipt with status "40", "3" delete. "4"
	 * hides the button, and any other flag does nothing.
	 */
	private class CancelClickListener implements View.OnClickListener {
		private String orderFlag;
		private GetEShopOrderMain entity;

		public CancelClickListener(GetEShopOrderMain entity, String orderFlag) {
			this.orderFlag = orderFlag;
			this.entity = entity;
		}

		@Override
		public void onClick(View v) {
			if (orderFlag.equals("1")) {
				confirmCancelDialog(entity);
			} else if (orderFlag.equals("2")) {
				confirmDialog(entity,"40");
			} else if (orderFlag.equals("3")) {
				confirmDelDialog(entity);
			}
		}
	}

	/**
	 * Registered only on the back layout. It closes the screen without the back animation used
	 * elsewhere.
	 */
	@Override
	public void onClick(View v) {
		finish();
	}

	/**
	 * value must contain a "." with digits on both sides, or substring or parseInt throws. For
	 * "12.5", newStr is "12", strDot is "5", and the method returns 12.
	 */
	private int setScore(String value) {
		int result;
		String newStr = value.substring(0, value.lastIndexOf("."));
		int first = Integer.parseInt(newStr);
		String strDot = value.substring(value.lastIndexOf(".") + 1,
				value.length());
		int dot = Integer.parseInt(strDot);
		if (dot > 0) {
			first += 1;
		}
		result = Integer.parseInt(newStr);
		return result;
	}
}
