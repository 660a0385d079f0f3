/*
 * Runs the checkout screen that pays one or more order forms by Alipay or WeChat, optionally with
 * a red envelope discount. onCreate takes the order ids from the "ORDERFORM" extra, or from the
 * list kept in BaseApplication when that extra is absent, and stores the result back there. A
 * single order sets orderFormId. Several orders leave it null, which sends submit down the batch
 * paths. onResume queries usable envelopes unless the entry came from a grab purchase or an amount
 * is already shown. Both getReddataFromRedlist and onActivityResult put the chosen envelope's id
 * into rId, which every payment request then carries.
 */
package com.belsavex.ehome.ui.activity.eshop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belsavex.ehome.R;
import com.belsavex.ehome.application.BaseApplication;
import com.belsavex.ehome.entity.ReturnBean;
import com.belsavex.ehome.entity.data.User;
import com.belsavex.ehome.entity.data.red.RedData;
import com.belsavex.ehome.entity.eshop.EshopOrderIdEntity;
import com.belsavex.ehome.entity.red.RedInfo;
import com.belsavex.ehome.ui.activity.BaseActivity;
import com.belsavex.ehome.ui.activity.lazy.rob.LazyRobInfoActivity;
import com.belsavex.ehome.ui.activity.red.RedActivity2;
import com.belsavex.ehome.util.activityutil.ActivityJump;
import com.belsavex.ehome.util.eshoputil.AliPayUtils;
import com.belsavex.ehome.util.eshoputil.DBManager;
import com.belsavex.ehome.util.netutil.AsyncHttpClientUtil;
import com.belsavex.ehome.util.netutil.BaseResponseNoAlertDialogHandler;
import com.belsavex.ehome.util.poputil.ToastUtil;
import com.belsavex.ehome.util.testutil.MLogUtil;
import com.belsavex.ehome.util.thirdpartyutil.WXPayUtil;
import com.loopj.android.http.RequestParams;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class EShopCashNowActivity extends BaseActivity implements View.OnClickListener {
	private LinearLayout back;// 返回按钮
	private TextView cashText;// 实付款+余额
	private TextView scoreText;// 赠送积分
	private LinearLayout layout1;// 支付宝布局
	private LinearLayout layout2;// 微信布局
	private CheckBox checkBox1;// 选择支付宝
	private CheckBox checkBox2;// 微信
	private TextView submit;// 提交按钮
	/**
	 * This is -1 when the extra is missing. In that case the price labels are never written,
	 * because only values above 0 are shown, and getRed sends "-1.0" as allMoney.
	 */
	private double totalPrice;
	private String score;
	/**
	 * This is set only when exactly one order id is known. A null or empty value selects the batch
	 * payment calls in onClick.
	 */
	private String orderFormId;
	private List<EshopOrderIdEntity> orderFormIds;
	private ArrayList<String> orders;
	private Context mContext = this;
	/**
	 * Each onCreate overwrites this, so getmActivity returns the most recently created instance.
	 */
	private static EShopCashNowActivity mActivity;
	public static final int FROMLAZYGRAB=0x159;//从抢购活动中进来的
	private int from=0;//进入来源，456：抢购活动，367：订单列表
	private String lgId;//红码ID，作为grabCode提交
	public final static int FROMCASHNOW=0x164;
	private RelativeLayout giftMoneyLayout;
	private TextView giftMoney;
	private TextView realPay;
	/**
	 * This stays null until an envelope is applied, and it is sent as-is in every payment request.
	 */
	private String rId;
	private String totalPrice3;
	private List<RedData> redList;
	private String shopId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_eshop_cashnow);
		totalPrice = getIntent().getDoubleExtra("TOTALPRICE", -1);
		score = getIntent().getStringExtra("SCORE");
		// The intent must carry extras, because getExtras() is dereferenced without a check.
		orderFormIds = (List<EshopOrderIdEntity>) getIntent().getExtras().getSerializable("ORDERFORM");
		from = getIntent().getIntExtra("FROM", 0);
		lgId= getIntent().getStringExtra("LGID");
		orders = new ArrayList<String>();
		if (orderFormIds != null) {
			if (orderFormIds.size() == 1) {
				orderFormId = orderFormIds.get(0).getOrderFormId();
				orders.add(orderFormId);
			} else if (orderFormIds.size() > 1) {
				for (int i = (orderFormIds.size() - 1); i >= 0; i--) {
					orders.add(orderFormIds.get(i).getOrderFormId());
				}
			}
			// The ids are saved on the application, so a later entry without the ORDERFORM extra
			// can rebuild the same order list.
			BaseApplication.getInstance().setOrderFormIds(orders);
		} else {
			if (BaseApplication.getInstance().getOrderFormIds() != null) {
				if (BaseApplication.getInstance().getOrderFormIds().size() == 1) {
					orderFormId = BaseApplication.getInstance().getOrderFormIds().get(0);
					orders.add(orderFormId);
				} else if (BaseApplication.getInstance().getOrderFormIds().size() > 1) {
					orders = BaseApplication.getInstance().getOrderFormIds();
					// The batch payment sends orderFormIds, in the intent's order again.
					orderFormIds = new ArrayList<EshopOrderIdEntity>();
					for (int i = (orders.size() - 1); i >= 0; i--) {
						EshopOrderIdEntity orderIdEntity = new EshopOrderIdEntity();
						orderIdEntity.setOrderFormId(orders.get(i));
						orderFormIds.add(orderIdEntity);
					}
				}
			}
			BaseApplication.getInstance().setOrderFormIds(orders);
		}
		realPay = (TextView) findViewById(R.id.eshop_cashier_alipay_realpay);
		mActivity = this;
		cashText = (TextView) this.findViewById(R.id.eshop_cashier_alipay_righttext);
		// The raw double is shown without formatting. For example, 25.5 appears as "¥25.5".
		if (totalPrice >0) {
			cashText.setText("¥"+String.valueOf(totalPrice));
			realPay.setText("¥"+String.valueOf(totalPrice));
		}
		giftMoney = (TextView) findViewById(R.id.eshop_cashier_giftmoney);
		scoreText = (TextView) this.findViewById(R.id.eshop_cashier_alipay_scoretext);
		back = (LinearLayout) findViewById(R.id.back);
		back.setOnClickListener(this);
		back.setVisibility(View.VISIBLE);
		layout1 = (LinearLayout) findViewById(R.id.eshop_cashnow_layout1);
		layout2 = (LinearLayout) findViewById(R.id.eshop_cashnow_layout2);
		checkBox1 = (CheckBox) findViewById(R.id.eshop_cashnow_checkbox1);
		checkBox2 = (CheckBox) findViewById(R.id.eshop_cashnow_checkbox2);
		submit = (TextView) findViewById(R.id.eshop_cashnow_submit);
		giftMoneyLayout = (RelativeLayout) findViewById(R.id.eshop_giftmoney_layout);
		giftMoneyLayout.setOnClickListener(this);
		submit.setOnClickListener(this);
		checkBox1.setOnClickListener(this);
		checkBox2.setOnClickListener(this);
		layout1.setOnClickListener(this);
		layout2.setOnClickListener(this);
		scoreText.setText("获得：" + score + "积分");
		String count=	DBManager.get().getTotalCountInCarte3();//获取购物车中总数量
		if(count!=null&&count.equals("0")){
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		if(from == LazyRobInfoActivity.FROM_LAZYGRUB){ //抢购活动不使用红包
			giftMoney.setText("抢购活动禁用红包");
			giftMoney.setTextColor(getResources().getColor(R.color.gray2));
			submit.setEnabled(true);
		}else{
			// The label is empty until an envelope result has been written. Only then is a new
			// query started, and getRed enables submit whether its request succeeds or fails.
			if (giftMoney.getText() != null && !giftMoney.getText().equals("")) {
				submit.setEnabled(true);
			} else {
				getRed();
			}
		}		
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The request code is not checked, so any RESULT_OK reply with a "redData" extra is
		// applied as the chosen envelope.
		if (resultCode == RESULT_OK) {
			if (data != null) {
				RedData redData = (RedData) data.getSerializableExtra("redData");
				if (redData == null) {
					return;
				}
				MLogUtil.dLogPrint("红包", redData.getMoney());
				String money = "0";
				if (redData.getMoney() != null && !redData.getMoney().equals("")) {
					money = redData.getMoney();
				}
				giftMoney.setText("-¥ " + formatPrice(money));
				// For example, a totalPrice of 100 and a money of "5" show "¥ 95.00" and store
				// totalPrice3 as "95.0". When totalPrice is not above 0, the envelope label
				// changes but rId is not set.
				if (totalPrice > 0) {
					double giftMoneyB = Double.parseDouble(money);
					cashText.setText("¥"+ String.valueOf(totalPrice));
					realPay.setText("¥ " + formatPrice(totalPrice - giftMoneyB + ""));
					rId = redData.getrId();
					totalPrice3 = (totalPrice - giftMoneyB) + "";
					MLogUtil.iLogPrint("Red Bag Id ", rId);
				}
			}
		}
	}

	private void getRed() {
		RequestParams params = new RequestParams();
		// The city falls back to "116" when no User instance exists.
		params.put("cityId", User.getInstance() == null ? "116" : User.getInstance().getCityId());
		params.put("allMoney", String.valueOf(totalPrice));
		params.put("pageNum", "1");
		MLogUtil.dLogPrint("数据", params.toString());
		AsyncHttpClientUtil.post(context, "queryUsableRedenv.do", params, new BaseResponseNoAlertDialogHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				// Submit is enabled on any successful HTTP reply. Only state code "0000" with
				// non-null datas goes on to apply an envelope.
				ReturnBean returnBean = JSON.parseObject(new String(responseBody), ReturnBean.class);
				submit.setEnabled(true);
				if (returnBean.getStateCode().equals("0000")) {
					if (returnBean.getDatas() != null) {
						MLogUtil.dLogPrint("数据", returnBean.getDatas().toString());
						RedInfo redInfo = JSON.parseObject(returnBean.getDatas().toString(), RedInfo.class);

						redList = redInfo.getRedList();
						getReddataFromRedlist(redList);

					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
				submit.setEnabled(true);
			}
		});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.eshop_giftmoney_layout://红包列表
			// Envelope selection is disabled for grab purchases, so a tap on this row does
			// nothing.
			if (from == LazyRobInfoActivity.FROM_LAZYGRUB) {
				
			} else {
				bundle = new Bundle();
				MLogUtil.eLogPrint("+++++++++", totalPrice);
				bundle.putString("TOTALPRICE", String.valueOf(totalPrice));
				// Request code 123 is sent, and the picked envelope comes back through
				// onActivityResult.
				ActivityJump.JumpForResult(EShopCashNowActivity.this, RedActivity2.class, bundle, 123);
			}
			break;
		case R.id.back:
			finish();
			// When the screen was entered from the cashier, leaving it also opens the order list.
			if (from == EShopCashierActivity.FROMCASHIER) {
				ActivityJump.NormalJump(context, EShopOrderListActivity.class);
			}
			//返回保持底部按钮动画
			overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
			break;
		case R.id.eshop_cashnow_layout1:
			// Tapping the whole row picks Alipay and also enables submit.
			checkBox1.setChecked(true);
			checkBox2.setChecked(false);
			submit.setEnabled(true);
			break;
		case R.id.eshop_cashnow_checkbox1:
			// A tap toggles a CheckBox before onClick runs. Forcing this box on keeps it checked
			// after a second tap, and clearing the other keeps only one method selected.
			checkBox1.setChecked(true);
			checkBox2.setChecked(false);
			break;

		case R.id.eshop_cashnow_layout2:
			checkBox1.setChecked(false);
			checkBox2.setChecked(true);
			submit.setEnabled(true);
			break;

		case R.id.eshop_cashnow_checkbox2:
			checkBox1.setChecked(false);
			checkBox2.setChecked(true);
			break;

		case R.id.eshop_cashnow_submit:
			//如果不是抢购活动，则在确认支付时清空购物车
			if(from!=LazyRobInfoActivity.FROM_LAZYGRUB)
			DBManager.get().clearCash();
			// Submit is disabled before the request starts. With neither box checked, this tap
			// only clears the cart.
			if (checkBox1.isChecked()) {
				submit.setEnabled(false);
				// No single id means several orders, so they are paid with one batch request.
				if (orderFormId == null || "".equals(orderFormId)) {
					sendAliSJson();
				} else {
					sendAliJson(orderFormId);
				}
			} else if (checkBox2.isChecked()) {
				submit.setEnabled(false);
				if (orderFormId == null || orderFormId.equals("")) {
					IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
					// The batch call receives the entity list with rId, while the single call
					// receives just orderFormId.
					WXPayUtil.multiplyPay(this, context, msgApi, orderFormIds, rId);
				} else {
					IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
					WXPayUtil.pay(this, context, msgApi, orderFormId, rId);
				}
			}
			break;
		default:
			break;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Like the on-screen back button, this opens the order list for the cashier entry. The
			// superclass then handles the key normally.
			if (from == EShopCashierActivity.FROMCASHIER) {
				bundle = new Bundle();
				ActivityJump.NormalJump(context, EShopOrderListActivity.class);
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * 支付宝支付
	 * 
	 * @param kanKey
	 */
	private void kanPay(String kanKey) {
		// AliPayUtils receives the whole orders list, and the payment result is only logged here.
		AliPayUtils.pay1(this, kanKey, this, orders, new AliPayUtils.PayResultCallBack() {
			
			@Override
			public void onPayFinished(String payResult) {
				MLogUtil.eLogPrint(payResult);
			}
		});
	}
	/**抢购支付宝支付
	 * @param kanKey
	 * @param flag 目前没什么作用
	 */
	private void kanPayLazyGrab(String kanKey,int flag) {
		AliPayUtils.payLazyGrab(this, kanKey, this, orders,from, new AliPayUtils.PayResultCallBack() {
			
			@Override
			public void onPayFinished(String payResult) {
				MLogUtil.eLogPrint(payResult);
			}
		});
	}
	/**支付宝支付
	 * @param kanKey
	 */
	private void kanPay2(String kanKey) {
		AliPayUtils.pay2(this, kanKey, this, orders, new AliPayUtils.PayResultCallBack() {
			
			@Override
			public void onPayFinished(String payResult) {
				MLogUtil.eLogPrint(payResult);
			}
		});
	}
	/**
	 * Requests an Alipay order string for one order from "getPay" and hands it to AliPayUtils.
	 * Grab purchases go through payLazyGrab with the entry source, and lgId is sent as grabCode. A
	 * "1111" state shows the server's error message.
	 */
	private void sendAliJson(String orderFormId) {
		RequestParams params = new RequestParams();
		params.put("payMethod", "1");
		params.put("orderFormId", orderFormId);
		params.put("rId", rId);
		params.put("grabCode", lgId);
		MLogUtil.eLogPrint("红包", rId);
		MLogUtil.eLogPrint("参数", params.toString());
		AsyncHttpClientUtil.post3(context, "getPay", params, new BaseResponseNoAlertDialogHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				MLogUtil.eLogPrint("数据", new String(responseBody));
				ReturnBean returnBean = JSON.parseObject(new String(responseBody), ReturnBean.class);
				if (returnBean.getStateCode().equals("0000")) {
					MLogUtil.eLogPrint("");
					String kanKey = returnBean.getDatas().toString();
					if(from==LazyRobInfoActivity.FROM_LAZYGRUB){//抢购活动中跳转
						kanPayLazyGrab(kanKey, LazyRobInfoActivity.FROM_LAZYGRUB);
					}else{
						kanPay(kanKey);
					}

				} else if (returnBean.getStateCode().equals("1111")) {
					ToastUtil.showErrorToast(context, returnBean.getErrMsg());
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
			}
		});
	}

	// JSON批量传输
	private void sendAliSJson() {
		RequestParams params = new RequestParams();
		params.put("payMethod", "1");
		params.put("rId", rId);
		MLogUtil.eLogPrint("红包", rId);
		// The entities are serialised as a JSON array of objects, not a plain list of id strings.
		String param3 = JSON.toJSON(orderFormIds).toString();
		params.put("orderFormIds", param3);
		MLogUtil.eLogPrint("参数", params.toString());
		AsyncHttpClientUtil.post3(context, "payInsertSumOrderForm", params, new BaseResponseNoAlertDialogHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				MLogUtil.eLogPrint("数据", new String(responseBody));
				ReturnBean returnBean = JSON.parseObject(new String(responseBody), ReturnBean.class);
				if (returnBean.getStateCode().equals("0000")) {
					MLogUtil.eLogPrint("");
					String kanKey = returnBean.getDatas().toString();
					// A batch payment from a grab purchase uses pay2 instead of payLazyGrab.
					if(from==LazyRobInfoActivity.FROM_LAZYGRUB){//抢购活动中跳转
						kanPay2(kanKey);
					}else{
						kanPay(kanKey);
					}
				} else if (returnBean.getStateCode().equals("1111")) {
					ToastUtil.showErrorToast(context, returnBean.getErrMsg());
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
			}
		});
	}
	public static EShopCashNowActivity getmActivity() {
		return mActivity;
	}
	//转换价格为保留两位小数
	private String formatPrice(String price) {

		// A leading dot gets a "0" prefix, null becomes "0.00", and the value is parsed as a float
		// before formatting. For example, ".5" becomes "0.5" and then "0.50". Text that is not a
		// number throws NumberFormatException.
		DecimalFormat df = new DecimalFormat("0.00");

		String showPrice = price;

		if (showPrice == null) {
			showPrice = "0.00";
		}

		if (showPrice.startsWith(".")) {
			StringBuffer sb = new StringBuffer();
			sb.append("0");

			sb.append(showPrice);
			showPrice = sb.toString();
		}
		float f = Float.parseFloat(showPrice);

		showPrice = df.format(f);

		if (showPrice.equals(".00")) {
			showPrice = "0.00";
		}

		return showPrice;
	}
	private void getReddataFromRedlist(final List<RedData> redList) {

		if (redList != null && !redList.isEmpty()) {
			RedData redData = redList.get(0);// 只要取第一张可用的

			// Only the first list entry is tried. If it is not marked usable ("1"), no envelope is
			// applied and giftMoney keeps its current text.
			if (redData != null && "1".equals(redData.getIsUsable())) {

				MLogUtil.dLogPrint("红包", redData.getMoney());
				String money = "0";
				if (redData.getMoney() != null && !redData.getMoney().equals("")) {
					money = redData.getMoney();
				}
				giftMoney.setText("-¥ " + formatPrice(money));
				double giftMoneyB = Double.parseDouble(money);
				// Unlike onActivityResult, this path does not set totalPrice3 and does not check
				// that totalPrice is above 0.
				cashText.setText("¥ " + totalPrice);
				realPay.setText("¥ " + formatPrice(totalPrice - giftMoneyB + ""));

				rId = redData.getrId();

			}
		} else {
			giftMoney.setText("无红包");
		}
	}
	public TextView getSubmit() {
		return submit;
	}
	public void setSubmit(TextView submit) {
		this.submit = submit;
	}
}
