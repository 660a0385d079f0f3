/*
 * Receives WeChat pay results: onCreate and onNewIntent pass the intent to handleIntent, which
 * calls onResp on this activity. onResp re-enables the checkout screen's submit button. For pay
 * responses it shows a dialog whose dismissal finishes the activity; other responses finish at
 * once. On success it also clears shop data through DBManager and calls getGiftJson, which posts
 * the paid order ids to getShareRed and, from the reply, opens either the red-packet screen or the
 * order list.
 */
package com.belsavex.ehome.wxapi;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.belsavex.ehome.R;
import com.belsavex.ehome.application.BaseApplication;
import com.belsavex.ehome.entity.ReturnBean;
import com.belsavex.ehome.entity.data.User;
import com.belsavex.ehome.entity.eshop.EShopGiftMoneyEntity;
import com.belsavex.ehome.ui.activity.BaseActivity;
import com.belsavex.ehome.ui.activity.eshop.EShopCashNowActivity;
import com.belsavex.ehome.ui.activity.eshop.EShopOrderListActivity;
import com.belsavex.ehome.ui.activity.red.RedGetActivity2;
import com.belsavex.ehome.util.activityutil.ActivityJump;
import com.belsavex.ehome.util.eshoputil.DBManager;
import com.belsavex.ehome.util.netutil.AsyncHttpClientUtil;
import com.belsavex.ehome.util.netutil.BaseResponseNoAlertDialogHandler;
import com.belsavex.ehome.util.testutil.MLogUtil;
import com.belsavex.ehome.util.thirdpartyutil.weixinpay.Constants;
import com.loopj.android.http.RequestParams;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;

import org.apache.http.Header;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {

	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";

	private IWXAPI api;

	/**
	 * Dialog of the latest result; the dismiss listener compares against it, so only the current
	 * dialog finishes the activity.
	 */
	private Dialog mDialog;
	/**
	 * Built once in onCreate and reused, so each result only sets a new message before create.
	 */
	private AlertDialog.Builder builder;

	private String orderFormId;
	private String cityId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.pay_result);
		builder = new AlertDialog.Builder(this);

		api = WXAPIFactory.createWXAPI(this, Constants.APP_ID);
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Keeps getIntent in step with the intent being handled.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {}

	@Override
	public void onResp(BaseResp resp) {
		// This runs for every response, before the type check, so the user can submit again after
		// a cancel or failure.
		if (EShopCashNowActivity.getmActivity() != null) {
			EShopCashNowActivity.getmActivity().getSubmit().setEnabled(true);
		}
		Log.d(TAG, "onPayFinish, errCode = " + resp.errCode);

		// Only pay responses get a dialog; any other type falls through to the finish at the end.
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			if (mDialog != null) {
				mDialog.dismiss();
			}
			switch (resp.errCode) {

				case BaseResp.ErrCode.ERR_USER_CANCEL:
					builder.setMessage("取消支付");
					break;

				case BaseResp.ErrCode.ERR_COMM:
					builder.setMessage("支付失败");
					break;

				case BaseResp.ErrCode.ERR_OK:
					builder.setMessage("支付成功");
					getGiftJson(context);
					DBManager.get().clearEShop();
					break;

				// Other codes close the screen with no dialog, and the return skips the dialog
				// code.
				default:
					finish();
					return;
			}
			mDialog = builder.create();
			mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					// a later result dismisses this dialog and shows its own
					if (dialog == mDialog) {
						finish();
					}
				}
			});
			mDialog.show();
			// Returning here keeps the activity open until the dialog is dismissed.
			return;
		}
		finish();
	}

	// 获取分享获得福利数
	private static void getGiftJson(final Context context) {
		// Order ids come from the application instance. The request always carries cityId, and
		// carries orderFormIds only when the list is non-empty, as a JSON array such as
		// ["A1","B2"].
		RequestParams requestParams = new RequestParams();
		final ArrayList<String> orderFormIds = BaseApplication.getInstance().getOrderFormIds();
		if (orderFormIds != null && !orderFormIds.isEmpty()) {
			String JSONString = JSON.toJSONString(orderFormIds);
			requestParams.put("orderFormIds", JSONString);
		}
		// Falls back to "116" when there is no user instance.
		requestParams.put("cityId", User.getInstance() == null ? "116" : User.getInstance().getCityId());
		MLogUtil.dLogPrint(requestParams.toString());
		// The request is asynchronous, so the handlers below run later and navigate through the
		// context passed in.
		AsyncHttpClientUtil.post3(context, "getShareRed", requestParams, new BaseResponseNoAlertDialogHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				MLogUtil.eLogPrint("数据", new String(responseBody));
				ReturnBean eShopReturnBean = JSON.parseObject(new String(responseBody), ReturnBean.class);
				if (eShopReturnBean != null) {
					// A stateCode of "0000" leads to reading the gift data; any other code opens
					// the plain order list, and a null bean does nothing.
					if (eShopReturnBean.getStateCode().equals("0000")) {
						EShopGiftMoneyEntity eShopGiftMoneyEntity = JSON.parseObject(eShopReturnBean.getDatas().toString(), EShopGiftMoneyEntity.class);
						final EShopOrderListActivity eShopOrderListActivity = EShopOrderListActivity.getActivity();
						if (eShopOrderListActivity != null) {
							eShopOrderListActivity.toReceive();
						}
						// An empty redCount stops here with no navigation, after the order list
						// has already been told to receive.
						if (TextUtils.isEmpty(eShopGiftMoneyEntity.getRedCount())) {
							return;
						} else {
							// For example, "3" parses to 3 and opens RedGetActivity2 with the
							// order ids, while "0" opens the order list on status 2 instead.
							int redCount = Integer.parseInt(eShopGiftMoneyEntity.getRedCount());
							if (redCount > 0) {
								Bundle bundle = new Bundle();
								bundle.putStringArrayList("ORDERFORMID", orderFormIds);
								bundle.putString("CITYID", User.getInstance().getUserId());
								bundle.putString("REDBIGRID", eShopGiftMoneyEntity.getRedBigRid());
								bundle.putString("REDCOUNT", eShopGiftMoneyEntity.getRedCount());
								ActivityJump.BundleJump(context, RedGetActivity2.class, bundle);


								// If the checkout screen is still alive, it is closed in both
								// branches once the next screen has been started.
								if (EShopCashNowActivity.getmActivity() != null) {
									EShopCashNowActivity.getmActivity().finish();
								}
							} else {

								EShopOrderListActivity.shoudRefresh = false;
								Bundle bundle = new Bundle();
								bundle.putInt("ORDERSTATUS", 2);
								ActivityJump.BundleJump(context, EShopOrderListActivity.class, bundle);

								if (EShopCashNowActivity.getmActivity() != null) {
									EShopCashNowActivity.getmActivity().finish();
								}
							}
						}
					} else {
						context.startActivity(new Intent(context, EShopOrderListActivity.class));
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
				// the body is null when no response arrived
				MLogUtil.dLogPrint(responseBody == null ? "" : new String(responseBody));
				// On failure the order list opens with no status bundle.
				context.startActivity(new Intent(context, EShopOrderListActivity.class));
			}
		});
	}
}
