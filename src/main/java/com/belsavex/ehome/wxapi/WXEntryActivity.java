/*
 * Receives WeChat callbacks for this app's share requests: onCreate builds the API handle and
 * passes the launch intent to handleIntent, which calls back onReq or onResp on this activity.
 * onResp shows a toast for the result. On success it uses the application-wide TO_WHERE value to
 * choose between opening the order list on status 2 and simply closing.
 */
package com.belsavex.ehome.wxapi;

import android.os.Bundle;

import com.belsavex.ehome.application.BaseApplication;
import com.belsavex.ehome.ui.activity.BaseActivity;
import com.belsavex.ehome.ui.activity.eshop.EShopOrderListActivity;
import com.belsavex.ehome.util.activityutil.ActivityJump;
import com.belsavex.ehome.util.poputil.ToastUtil;
import com.belsavex.ehome.util.thirdpartyutil.weixinpay.Constants;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * @ClassName: WXEntryActivity
 */
public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {

	private IWXAPI api;

	// 执行成功以后，返回到哪个界面中去
	public final static int TOORDER = 10;

	public final static int TOORDER_TAKE = 20;

	/**
	 * Copy of BaseApplication.TO_WHERE taken in onCreate; onResp reads the application value
	 * directly, so changing this field does not change the routing.
	 */
	private int TO_WHERE;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		TO_WHERE = BaseApplication.TO_WHERE;
		api = WXAPIFactory.createWXAPI(this, Constants.APP_ID, false);
		// The response is handled before super.onCreate, while BaseActivity.context still names the
		// previous screen: onResp starts screens from this activity itself.
		api.handleIntent(getIntent(), this);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onReq(BaseReq req) {
		// The incoming request is serialised into a bundle only to read its "from" entry and show
		// it as a toast.
		Bundle bundle = new Bundle();
		req.toBundle(bundle);
		ToastUtil.showErrorToast(WXEntryActivity.this, bundle.getString("from"));
	}

	@Override
	public void onResp(BaseResp resp) {
		Bundle bundle = new Bundle();
		switch (resp.errCode) {
			case BaseResp.ErrCode.ERR_OK:
				// Both order targets, 10 and 20, open the order list with ORDERSTATUS 2; any other
				// value only shows the toast and closes.
				switch (BaseApplication.TO_WHERE) {
					case WXEntryActivity.TOORDER:
						ToastUtil.showErrorToast(WXEntryActivity.this, "分享成功 ");
						bundle.putInt("ORDERSTATUS", 2);
						ActivityJump.BundleJump(WXEntryActivity.this, EShopOrderListActivity.class, bundle);
						finish();
						break;

					case WXEntryActivity.TOORDER_TAKE:
						ToastUtil.showErrorToast(WXEntryActivity.this, "分享成功 ");
						bundle.putInt("ORDERSTATUS", 2);
						ActivityJump.BundleJump(WXEntryActivity.this, EShopOrderListActivity.class, bundle);
						finish();
						break;

					default:
						ToastUtil.showErrorToast(WXEntryActivity.this, "分享成功 ");
						finish();
						break;
				}

				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				ToastUtil.showErrorToast(WXEntryActivity.this, "分享取消");
				finish();
				break;
			case BaseResp.ErrCode.ERR_AUTH_DENIED:
				ToastUtil.showErrorToast(WXEntryActivity.this, "分享拒绝");
				finish();
				break;

			// Any other error code closes the screen with no toast.
			default:
				finish();
				break;
		}
	}

	public int getTO_WHERE() {
		return TO_WHERE;
	}

	public void setTO_WHERE(int tO_WHERE) {
		TO_WHERE = tO_WHERE;
	}

}
