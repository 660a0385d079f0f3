/*
 * Starts WeChat payment for one or several shop orders and shares web pages to WeChat. pay and
 * multiplyPay check that WeChat is installed, register the app and post the order ids to the shop
 * server. The shared payHandler parses the reply, copies the returned prepay fields into the
 * static req, signs it and hands it to WeChat. req must be created by pay or multiplyPay before a
 * reply arrives, because genPayReq only fills it in. The failure paths re-enable the submit button
 * of the calling EShopCashNowActivity so the user can try again.
 */
package com.belsavex.ehome.util.thirdpartyutil;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.belsavex.ehome.application.BaseApplication;
import com.belsavex.ehome.entity.ReturnBean;
import com.belsavex.ehome.entity.eshop.EshopOrderIdEntity;
import com.belsavex.ehome.entity.newentity.WeiXinParams;
import com.belsavex.ehome.ui.activity.eshop.EShopCashNowActivity;
import com.belsavex.ehome.ui.activity.eshop.EShopOrderListActivity;
import com.belsavex.ehome.util.activityutil.ActivityJump;
import com.belsavex.ehome.util.bitmaputil.BitmapUtil;
import com.belsavex.ehome.util.netutil.AsyncHttpClientUtil;
import com.belsavex.ehome.util.netutil.BaseResponseHandler;
import com.belsavex.ehome.util.netutil.RawParams;
import com.belsavex.ehome.util.poputil.ToastUtil;
import com.belsavex.ehome.util.testutil.MLogUtil;
import com.belsavex.ehome.util.thirdpartyutil.weixinpay.MD5;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class WXPayUtil {

	private static String url="http://localhost:8080/ezShop/services/webServiceV3/getPay";

	/**
	 * Replaced by each pay or multiplyPay call and filled in later by genPayReq when the server
	 * reply arrives.
	 */
	static PayReq req;
	static Map<String,String> resultunifiedorder;

	/**
	 * When WeChat is missing, mActivity is cast to EShopCashNowActivity, so callers must pass that
	 * activity. orderFormId and rId go unchanged to weixinPay.
	 */
	public static void pay(Activity mActivity,Context mContext,IWXAPI msgApi,String orderFormId,String rId){
		req = new PayReq();
		boolean isPaySupported = msgApi.isWXAppInstalled();	
		if(isPaySupported){
			msgApi.registerApp("YOUR_WX_APP_ID");
			weixinPay(mActivity,mContext,orderFormId,rId,msgApi);
		}else{
			((EShopCashNowActivity)mActivity).getSubmit().setEnabled(true);
			ToastUtil.showInfoToast(mContext, "您的手机未安装微信");	
		}
	}

	/**
	 * Same flow as pay but for several orders, which reach the server as one JSON array.
	 */
	public static void multiplyPay( Activity mActivity,Context mContext,IWXAPI msgApi,List<EshopOrderIdEntity> orderFormIds,String rId) {
		req = new PayReq();
		boolean isPaySupported = msgApi.isWXAppInstalled();	
		if(isPaySupported){
			msgApi.registerApp("YOUR_WX_APP_ID");
			multiplyWeixinPay(mActivity,mContext,orderFormIds,rId,msgApi);
		}else{
			((EShopCashNowActivity)mActivity).getSubmit().setEnabled(true);
			ToastUtil.showInfoToast(mContext, "您的手机未安装微信");	
		}

	}


	/**
	 * Builds "name=value&" for each pair in list order, appends "key=" and the key, MD5-hashes the
	 * bytes and uppercases the hex. For example, [appid=a, noncestr=n] gives
	 * "appid=a&noncestr=n&key=" followed by the key. Nothing is sorted here, so the caller decides
	 * the order. getBytes uses the platform default charset.
	 */
	private static String genAppSign(List<NameValuePair> params) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < params.size(); i++) {
			sb.append(params.get(i).getName());
			sb.append('=');
			sb.append(params.get(i).getValue());
			sb.append('&');
		}
		sb.append("key=");
		sb.append("YOUR_WX_API_KEY");
		String appSign = MD5.getMessageDigest(sb.toString().getBytes()).toUpperCase();
		Log.e("orion", appSign);
		return appSign;
	}

	/**
	 * Copies the server's prepay fields into req and signs them. The six names are added in
	 * ascending ASCII order because genAppSign signs pairs in the order given, so keep that order
	 * if fields are added.
	 */
	private static void genPayReq(WeiXinParams weiXinParams) {

		req.appId =weiXinParams.getAppid();
		req.partnerId = weiXinParams.getPartnerid();
		req.prepayId = weiXinParams.getPrepayid();
		req.packageValue =weiXinParams.getPackages();
		req.nonceStr =weiXinParams.getNoncestr();
		req.timeStamp =weiXinParams.getTimestamp();

		List<NameValuePair> signParams = new LinkedList<NameValuePair>();
		signParams.add(new BasicNameValuePair("appid", req.appId));
		signParams.add(new BasicNameValuePair("noncestr", req.nonceStr));
		signParams.add(new BasicNameValuePair("package", req.packageValue));
		signParams.add(new BasicNameValuePair("partnerid", req.partnerId));
		signParams.add(new BasicNameValuePair("prepayid", req.prepayId));
		signParams.add(new BasicNameValuePair("timestamp", req.timeStamp));

		req.sign = genAppSign(signParams);
		Log.e("orion",signParams.toString());
	}

	/**
	 * Registers again before sending. A false result means the request was not handed to WeChat,
	 * and payHandler then re-enables submit and shows a toast.
	 */
	private static boolean sendPayReq(IWXAPI msgApi) {
		msgApi.registerApp("YOUR_WX_APP_ID");
		boolean isS=msgApi.sendReq(req);
		MLogUtil.dLogPrint("winxinpay", isS);
		return isS;
	}

	/**
	 * Posts payMethod 2 with the single order id and rId; the reply goes to payHandler.
	 */
	private static void weixinPay(final Activity mActivity,final Context mContext, String orderFormId,String rId, final IWXAPI msgApi ) {
		RawParams params = new RawParams();
		params.put("payMethod", "2");
		params.put("rId",rId);
		params.put("orderFormId",orderFormId);
		AsyncHttpClientUtil.weixinPost(mContext, "http://shop.example:8082/ezShop/services/webServiceV3/getPay",params.done(), payHandler(mActivity, mContext, msgApi));//微信支付服务器交互END

	}


	/**
	 * This local url is the one posted to, not the static field. fastjson turns the list into a
	 * JSON array string sent as orderFormIds.
	 */
	private static void multiplyWeixinPay( final Activity mActivity,final Context mContext, List<EshopOrderIdEntity> orderFormIds,String rId, final IWXAPI msgApi ) {
		String url = "http://shop.example:8082/ezShop/services/webServiceV3/payInsertSumOrderForm";
		RawParams params = new RawParams();
		params.put("payMethod", "2");
		params.put("rId",rId);
		String orders =JSON.toJSON(orderFormIds).toString();
		params.put("orderFormIds",orders);
		AsyncHttpClientUtil.weixinPost(mContext, url,params.done(), payHandler(mActivity, mContext, msgApi));

	}

	/**
	 * 单笔与合并支付共用的服务器应答处理
	 */
	private static BaseResponseHandler payHandler(final Activity mActivity,final Context mContext, final IWXAPI msgApi) {
		return new BaseResponseHandler(){

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] responseBody) {
				// Decodes the body with the platform default charset. An empty body skips every
				// branch and leaves the submit button as it is.
				String responese=new String(responseBody);
				if (responese != null && !responese.equals("")) {
					MLogUtil.iLogPrint("responese",responese);
					ReturnBean returnBean=JSON.parseObject(responese, ReturnBean.class);
					// && binds tighter than ||, so submit is re-enabled when the bean is null or
					// the code is neither 0000 nor 3333. For example, "1111" re-enables here and
					// no later branch runs. For 0000 the button stays disabled until the send
					// result is known.
					if(returnBean == null || !returnBean.getStateCode().equals("0000") && !returnBean.getStateCode().equals("3333")){
						((EShopCashNowActivity)mActivity).getSubmit().setEnabled(true);
					}
					// 0000 means the server created a prepay order. datas is re-parsed as
					// WeiXinParams, and a parse failure is only logged, then handled like missing
					// data by re-enabling submit.
					if(returnBean != null && returnBean.getStateCode().equals("0000")){//微信生成预支付订单
						MLogUtil.iLogPrint("成功进入");
						WeiXinParams Weixin=null;
						try{
							Weixin=JSON.parseObject(returnBean.getDatas().toString(), WeiXinParams.class);
						}catch(RuntimeException e){
							MLogUtil.iLogPrint(String.valueOf(e));
						}
						if(Weixin != null){
							genPayReq(Weixin);
							boolean isS=sendPayReq(msgApi);
							if(!isS){//保证用户可以再次付款
								((EShopCashNowActivity)mActivity).getSubmit().setEnabled(true);
								ToastUtil.showInfoToast(mContext, "调用微信失败，请检查您是否正确安装微信，并且微信版本号为5.0或以上");	
							}
						}else{
							((EShopCashNowActivity)mActivity).getSubmit().setEnabled(true);
						}
					}
					// 3333 means the order is already paid, so the user is sent to the order list
					// and the pay screen closes.
					if(returnBean != null && returnBean.getStateCode().equals("3333")){
						//表示订单重复提交	
						ToastUtil.showInfoToast(mContext, "订单已支付完成");
						((EShopCashNowActivity)mActivity).getSubmit().setEnabled(true);
						ActivityJump.NormalJump(mContext, EShopOrderListActivity.class);
						mActivity.finish();
					}
				}
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] responseBody,
					Throwable arg3) {
				// Any HTTP failure re-enables submit; the body, when present, is only logged.
				super.onFailure(arg0, arg1, responseBody, arg3);
				((EShopCashNowActivity)mActivity).getSubmit().setEnabled(true);
				if (responseBody != null && !responseBody.equals("")) {
					String errMsg=new String(responseBody);
					MLogUtil.iLogPrint(errMsg);
				}

			}

		};
	}

	/**
	 * 分享微信
	 */
	public static void shareRed(IWXAPI api ,int imageId,String title,String content,String url){
		// Requires WeChat to be installed; otherwise a toast is shown through the application
		// context, since no activity is passed. imageId is a drawable resource turned into the
		// thumbnail, and the message goes to a chat or group.
		boolean isWx = api.isWXAppInstalled();
		if(isWx){
			api.registerApp("YOUR_WX_APP_ID");
			System.out.println(imageId);
			System.out.println(title);
			System.out.println(content);
			System.out.println(url);
			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = url;
			WXMediaMessage msg = new WXMediaMessage(webpage);
			msg.title = title;
			msg.description = content;
			Bitmap imgBitmap =BitmapUtil.ResourcesIdToBitmap(imageId);
			// 设置缩略图
			msg.thumbData = com.belsavex.ehome.util.thirdpartyutil.weixinpay.Util.bmpToByteArray(imgBitmap, false);
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = buildTransaction("webpage");
			req.message = msg;
			req.scene = SendMessageToWX.Req.WXSceneSession;//发送至好友及群
			Bundle bundle=new Bundle();
			bundle.putString("from", "来自台湾");
			req.toBundle(bundle);
			api.sendReq(req);	
		}else{
			ToastUtil.showInfoToast(BaseApplication.applicationContext, "您的手机未安装微信");
		}

	}
	
	
	/**
	 * 分享微信
	 */
	public static void shareQRed(IWXAPI api ,int imageId,String title,String content,String url){
		// Sends the same web-page message as shareRed, but to Moments and without the extra bundle
		// step.
		boolean isWx = api.isWXAppInstalled();
		if(isWx){
			api.registerApp("YOUR_WX_APP_ID");
			System.out.println(imageId);
			System.out.println(title);
			System.out.println(content);
			System.out.println(url);
			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = url;
			WXMediaMessage msg = new WXMediaMessage(webpage);
			msg.title = title;
			msg.description = content;
			Bitmap imgBitmap =BitmapUtil.ResourcesIdToBitmap(imageId);
			// 设置缩略图
			msg.thumbData = com.belsavex.ehome.util.thirdpartyutil.weixinpay.Util.bmpToByteArray(imgBitmap, false);
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = buildTransaction("webpage");
			req.message = msg;
			req.scene = SendMessageToWX.Req.WXSceneTimeline;//发送至朋友圈
			api.sendReq(req);	
		}else{
			ToastUtil.showInfoToast(BaseApplication.applicationContext, "您的手机未安装微信");
		}

	}
	
	  private static String buildTransaction(final String type)
	    {
	        // Makes a per-request transaction id from the type and the current millis. For
	        // example, "webpage" at millis 1000 gives "webpage1000", and a null type gives just
	        // "1000".
	        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	    }

}
