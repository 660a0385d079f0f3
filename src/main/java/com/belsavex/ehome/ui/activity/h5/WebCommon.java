/*
 * Bridges page JavaScript in an H5WebViewActivity's WebView to native actions: short messages, a
 * confirm dialog, and jumps to native product and shop screens. Each @JavascriptInterface method
 * takes plain string arguments from the page, packs them into a Bundle under upper-case keys, and
 * hands that Bundle to ActivityJump.BundleJump with the stored activity as context. The dialog's
 * confirm button calls back into the same WebView, so the constructor must be given the view this
 * object is registered on.
 */
package com.belsavex.ehome.ui.activity.h5;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.belsavex.ehome.ui.activity.big.BigProductActivity;
import com.belsavex.ehome.ui.activity.eshop.EShopRetailActivity2;
import com.belsavex.ehome.util.activityutil.ActivityJump;

/***
 * 该类为与H5交流所用接口类
 * 提供方法
 * <pre>
 * 1.弹出Toast
 * 	 {@link #toast(String,int)}
 * 2.弹出Dialog
 *   {@link #showDialog(String)}
 * 3.跳转到商品详情
 * 	 {@link #jumpToProductDetail(String)}
 * 4.跳转到周边超市
 * 	 {@link #jumpToSurperMarket(String, String, String, String, String, String, String)}
 * </pre>
 */
public class WebCommon {

	/** H5WebViewActivity*/
	private H5WebViewActivity context;
	/** WebView*/
	private WebView webView;
	
	/**
	 * Both references are kept for the object's lifetime: context is used for toasts, dialogs and
	 * jumps, and webView for the callback into page script.
	 */
	public WebCommon(H5WebViewActivity context, WebView webView) {
		super();
		this.context = context;
		this.webView = webView;
	}

	public static void callH5(WebView webV, String methodName, String... params){
	}

	
	private String shareCallBack;
	
	/***
	 * 打印信息
	 * @param msg 打印内容
	 * @param time 打印时间
	 */
	@JavascriptInterface
	public void toast(String msg,int time){
		// Any time other than 1 gives the short length, so 2 or -1 also show briefly.
		Toast.makeText(context, msg, time == 1 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();								// 1表示长  0表示短
	}

	public String getShareCallBack() {
		return shareCallBack;
	}
	
	@JavascriptInterface
	public void showDialog(String msg) {
		// Builds the dialog from the activity context, so it is shown over the H5 screen.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(msg);
		builder.setTitle("提示");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Queues the script call on the WebView's message queue instead of running it
				// inside the click handler, so showJtoH runs after the dismiss has been handled.
				webView.post(new Runnable() {
					@Override
					public void run() {
						webView.loadUrl("javascript:showJtoH()");
					}
				});
			}
		});
		// Cancel only closes the dialog; the page gets no callback.
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog,int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	/**
	 * 跳转到商品详情页面
	 * @param pId
	 */
	@JavascriptInterface
	public void jumpToProductDetail(String pId){
		Bundle bundle = new Bundle();
		// The id passes through as given; EShopRetailActivity2 reads it under "PID".
		bundle.putString("PID", pId);
		ActivityJump.BundleJump(context, EShopRetailActivity2.class, bundle);
	}
	
	/***
	 * 跳转到周边超市
	 * @param SHOPID
	 * @param CLASSID
	 * @param SHOPUSERID
	 * @param CARRIAGE
	 * @param STARTMONEY
	 * @param STOREINFO
	 * @param STORECELL
	 */
	@JavascriptInterface
	public void jumpToSurperMarket(String SHOPID, String CLASSID, String SHOPUSERID, 
			String CARRIAGE, String STARTMONEY,String STOREINFO,String STORECELL){
		// All seven arguments are stored as strings under the same names as the parameters, so
		// BigProductActivity must read these exact keys.
		Bundle bundle = new Bundle();
		bundle.putString("SHOPID", SHOPID);
		bundle.putString("CLASSID", CLASSID);
		bundle.putString("SHOPUSERID", SHOPUSERID);
		bundle.putString("CARRIAGE", CARRIAGE);
		bundle.putString("STARTMONEY", STARTMONEY);
		bundle.putString("STOREINFO", STOREINFO);
		bundle.putString("STORECELL", STORECELL);
		ActivityJump.BundleJump(context, BigProductActivity.class, bundle);
	}
	
}
