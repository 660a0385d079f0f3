package com.belsavex.ehome.util.poputil;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belsavex.ehome.R;
import com.belsavex.ehome.application.BaseApplication;
import com.belsavex.ehome.entity.ReturnBean;
import com.belsavex.ehome.entity.eshop.CartData;
import com.belsavex.ehome.entity.returninfo.LoginInfo;
import com.belsavex.ehome.ui.activity.BaseActivity;
import com.belsavex.ehome.ui.activity.mine.ChangePasswordActivity;
import com.belsavex.ehome.util.activityutil.ActivityJump;
import com.belsavex.ehome.util.datautil.SharedPreferencesUtil;
import com.belsavex.ehome.util.netutil.AsyncHttpClientUtil;
import com.belsavex.ehome.util.netutil.BaseResponseNoAlertDialogHandler;
import com.belsavex.ehome.util.netutil.RawParams;

import org.apache.http.Header;

/**
 * 对话框工具
 * <p>
 * There is one shared dialog: every show method first closes the one that is open, and
 * closeDialog() closes whichever is showing (loading or confirm). Loading dialogs cannot be
 * cancelled by the user; they stay until a caller's request ends and calls closeDialog().
 */
public class AlertDialogUtil {

	private static final String TAG = "AlertDialogUtil";

	private static Dialog dialog;

	private AlertDialogUtil() {
	}

	/**
	 * 关闭当前对话框；没有时什么也不做
	 */
	public static void closeDialog() {
		if (dialog != null) {
			try {
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
			} catch (RuntimeException e) {
				// The window of a finished activity is already gone.
				Log.w(TAG, "closeDialog", e);
			}
			dialog = null;
		}
	}

	/**
	 * 加载中对话框（登录、注册等）
	 */
	public static void showLodingDialog(Context context) {
		showLoading(context, "加载中...");
	}

	/**
	 * 提交中对话框（发帖、报修、表扬等）
	 */
	public static void showLoding(Activity activity) {
		showLoading(activity, "正在提交...");
	}

	/**
	 * 确认重置密码；确定后显示加载框并调用 ChangePasswordActivity.ChangPassWord() 提交，
	 * 由其请求回调关闭加载框。
	 *
	 * @param context 当前的 ChangePasswordActivity
	 */
	public static void showChangePassWord(final Context context) {
		showConfirm(context, "重置密码", "确定要重置密码吗？", "确定", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeDialog();
				if (context instanceof ChangePasswordActivity) {
					showLoading(context, "正在提交...");
					((ChangePasswordActivity) context).ChangPassWord();
				}
			}
		});
	}

	/**
	 * 退出登录确认
	 * <p>
	 * On confirm: tells the server (logoutEHome.do), forgets the login (LoginInfo, the saved
	 * "loginInfo" and password, the server cart held in CartData), closes the settings screen
	 * and opens the login screen.
	 */
	public static void showClose(final Context context) {
		showConfirm(context, "退出登录", "确定要退出当前账号吗？", "退出", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeDialog();
				logout(context);
			}
		});
	}

	/**
	 * 删除确认；确定按钮直接交给 listener（由其调用 closeDialog 并执行删除）
	 */
	public static void showDeleteDialog(BaseActivity activity, View.OnClickListener listener) {
		showConfirm(activity, "删除", "确定要删除吗？", "删除", listener);
	}

	/**
	 * 拨打电话确认
	 *
	 * @param title   标题，空时不显示
	 * @param message 提示内容
	 * @param tel     电话号码
	 */
	public static void ShowTelDialog(final Context context, String title, String message, final String tel) {
		showConfirm(context, title, message, "拨打", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeDialog();
				call(context, tel);
			}
		});
	}

	private static void call(Context context, String tel) {
		if (tel == null || tel.trim().length() == 0) {
			ToastUtil.showErrorToast(context, "暂无电话");
			return;
		}
		Uri uri = Uri.parse("tel:" + tel.trim());
		try {
			context.startActivity(newTask(context, new Intent(Intent.ACTION_CALL, uri)));
		} catch (SecurityException e) {
			// Without the CALL_PHONE permission the number is handed to the dialer instead.
			try {
				context.startActivity(newTask(context, new Intent(Intent.ACTION_DIAL, uri)));
			} catch (ActivityNotFoundException e2) {
				ToastUtil.showErrorToast(context, "无法拨打电话");
			}
		} catch (ActivityNotFoundException e) {
			ToastUtil.showErrorToast(context, "无法拨打电话");
		}
	}

	private static Intent newTask(Context context, Intent intent) {
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		return intent;
	}

	private static void logout(Context context) {
		RawParams params = new RawParams();
		AsyncHttpClientUtil.post(context, "logoutEHome.do", params.done(), new BaseResponseNoAlertDialogHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				if (responseBody != null) {
					ReturnBean returnBean = JSON.parseObject(new String(responseBody), ReturnBean.class);
					if (returnBean != null) {
						Log.d(TAG, "logoutEHome " + returnBean.getStateCode());
					}
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
				// The session cookie went with the logout request; it is of no use afterwards.
				AsyncHttpClientUtil.getCookieStore().clear();
			}
		});

		LoginInfo.setLoginInfo(null);
		SharedPreferencesUtil.editSpString("loginInfo", "");
		SharedPreferencesUtil.editSpString("passWord", "");
		SharedPreferencesUtil.editSpBoolean("isSave", false);
		BaseApplication.isLogin = false;
		if (CartData.getInstance().getStoreList() != null) {
			CartData.getInstance().getStoreList().clear();
		}

		ToastUtil.showInfoToast(context, "已退出登录");
		if (context instanceof Activity) {
			((Activity) context).finish();
		}
		ActivityJump.BackToLogin(context);
	}

	private static void showLoading(Context context, String text) {
		if (!canShow(context)) {
			return;
		}
		closeDialog();
		Dialog loading = new Dialog(context);
		loading.requestWindowFeature(Window.FEATURE_NO_TITLE);
		loading.setContentView(R.layout.util_dialog_loading);
		((TextView) loading.findViewById(R.id.util_loading_text)).setText(text);
		loading.setCancelable(false);
		loading.setCanceledOnTouchOutside(false);
		dialog = loading;
		loading.show();
	}

	private static void showConfirm(Context context, String title, String message, String okText,
			final View.OnClickListener okListener) {
		if (!canShow(context)) {
			return;
		}
		closeDialog();
		final Dialog confirm = new Dialog(context);
		confirm.requestWindowFeature(Window.FEATURE_NO_TITLE);
		confirm.setContentView(R.layout.util_dialog_confirm);
		TextView titleView = (TextView) confirm.findViewById(R.id.util_dialog_title);
		if (title == null || title.length() == 0) {
			titleView.setVisibility(View.GONE);
		} else {
			titleView.setText(title);
		}
		((TextView) confirm.findViewById(R.id.util_dialog_message)).setText(message);
		TextView ok = (TextView) confirm.findViewById(R.id.util_dialog_ok);
		ok.setText(okText);
		ok.setOnClickListener(okListener);
		confirm.findViewById(R.id.util_dialog_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeDialog();
			}
		});
		confirm.setCanceledOnTouchOutside(true);
		dialog = confirm;
		confirm.show();
	}

	/**
	 * A dialog needs a live activity window.
	 */
	private static boolean canShow(Context context) {
		if (context == null) {
			return false;
		}
		if (context instanceof Activity && ((Activity) context).isFinishing()) {
			return false;
		}
		return true;
	}
}
