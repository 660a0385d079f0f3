/*
 * Runs an Alipay payment on a background thread, passes the raw result string to an optional
 * callback, then posts it to a static Handler that reacts to the status code. Each pay variant
 * fills a Message whose obj is the context and whose data Bundle holds "result" and, for the order
 * variants, the order ids and a city id. The handler shows a toast, clears local shop data through
 * DBManager and re-enables the submit control of the EShopCashNowActivity that must be the context
 * for every handled status. On success it calls getGiftJson, which asks the server for share red
 * packets and opens either the red-packet screen or the order list.
 */
package com.belsavex.ehome.util.eshoputil;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.belsavex.ehome.entity.ReturnBean;
import com.belsavex.ehome.entity.data.User;
import com.belsavex.ehome.entity.eshop.AliPayResult;
import com.belsavex.ehome.entity.eshop.EShopGiftMoneyEntity;
import com.belsavex.ehome.ui.activity.eshop.EShopCashNowActivity;
import com.belsavex.ehome.ui.activity.eshop.EShopCashierActivity;
import com.belsavex.ehome.ui.activity.eshop.EShopOrderListActivity;
import com.belsavex.ehome.ui.activity.red.RedGetActivity2;
import com.belsavex.ehome.util.activityutil.ActivityJump;
import com.belsavex.ehome.util.netutil.AsyncHttpClientUtil;
import com.belsavex.ehome.util.netutil.BaseResponseNoAlertDialogHandler;
import com.belsavex.ehome.util.poputil.ToastUtil;
import com.belsavex.ehome.util.testutil.MLogUtil;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.apache.http.Header;

/**
 * 支付宝支付帮助类
 */
public class AliPayUtils {

    /**
     * Returns at once. PayTask.pay blocks until the Alipay flow ends, so it runs on its own
     * thread. The context is cast to Activity there and later to EShopCashNowActivity in the
     * handler, so both casts must hold. Only the result string is queued, so success skips the
     * order-id part of the gift request.
     */
    public static void pay(final Activity activity, final String payInfo, String shopId,final Context context, final PayResultCallBack payResultCallBack) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask((Activity) context);
                // 调用支付接口，获取支付结果
                String result = alipay.pay(payInfo);
                // The callback runs on the payment thread, not the main thread, and only when the
                // SDK returned a non-null string. The handler message is sent whether or not the
                // callback ran.
                if(result!=null&&payResultCallBack!=null) {
                    payResultCallBack.onPayFinished(result);
                }
                // The context rides in msg.obj because the static handler has no other link to the
                // calling screen.
                Message msg = new Message();
                msg.obj = context;
            Bundle bundle=new Bundle();
                bundle.putString("result", result);
                msg.setData(bundle);
                mHandler.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Same flow as pay, without the shop id argument. No order ids or city id are added, so a
     * successful payment sends the gift request without them.
     */
    public static void pay0(final Activity activity, final String payInfo, final Context context,final PayResultCallBack payResultCallBack) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask((Activity) context);
                // 调用支付接口，获取支付结果
                String result = alipay.pay(payInfo);
                if(result!=null&&payResultCallBack!=null) {
                    payResultCallBack.onPayFinished(result);
                }
                Message msg = new Message();
                msg.obj = context;
                Bundle bundle=new Bundle();
                bundle.putString("result", result);
                msg.setData(bundle);
                mHandler.sendMessage(msg);

            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Adds the order ids and a city id to the message, so that a successful payment can ask for
     * red packets tied to those orders.
     */
    public static void pay1(final Activity activity, final String payInfo, final Context context,final ArrayList<String> orderFormIds,final PayResultCallBack payResultCallBack) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask((Activity) context);
                // 调用支付接口，获取支付结果
                String result = alipay.pay(payInfo);
                if(result!=null&&payResultCallBack!=null) {
                    payResultCallBack.onPayFinished(result);
                }
                Message msg = new Message();
                msg.obj = context;
                Bundle bundle=new Bundle();
                bundle.putString("result", result);
                bundle.putStringArrayList("orderFormIds", orderFormIds);
                // Uses the current user's city id, or the fixed value "116" when no User instance
                // exists.
                bundle.putString("cityId", User.getInstance()==null?"116":User.getInstance().getCityId());
                msg.setData(bundle);
                mHandler.sendMessage(msg);

            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
    /**
     * Same as pay1, but it also marks the message with the FROMLAZYROB entry. After queueing the
     * message, it clears the lazy-grab data.
     */
    public static void payLazyGrab(final Activity activity, final String payInfo, final Context context,final ArrayList<String> orderFormIds,int flag,final PayResultCallBack payResultCallBack) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask((Activity) context);
                // 调用支付接口，获取支付结果
                String result = alipay.pay(payInfo);
                if(result!=null&&payResultCallBack!=null) {
                    payResultCallBack.onPayFinished(result);
                }
                Message msg = new Message();
                msg.obj = context;
                Bundle bundle=new Bundle();
                bundle.putString("result", result);
                bundle.putStringArrayList("orderFormIds", orderFormIds);
                bundle.putString("cityId", User.getInstance()==null?"116":User.getInstance().getCityId());
                bundle.putString("FROMLAZYROB","lazyRob");
                msg.setData(bundle);
                mHandler.sendMessage(msg);
                // Runs on the payment thread right after the message is queued. It does not wait
                // for the handler and does not depend on the status.
                DBManager.get().clearEShopLazy();

            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
    /**
     * Same as pay1, and it also clears the lazy-grab data on the payment thread once the message
     * is queued.
     */
    public static void pay2(final Activity activity, final String payInfo, final Context context,final ArrayList<String> orderFormIds, final PayResultCallBack payResultCallBack) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask((Activity) context);
                // 调用支付接口，获取支付结果
                String result = alipay.pay(payInfo);
                if(result!=null&&payResultCallBack!=null) {
                    payResultCallBack.onPayFinished(result);
                }
                Message msg = new Message();
                msg.obj = context;
                Bundle bundle=new Bundle();
                bundle.putString("result", result);
                bundle.putStringArrayList("orderFormIds", orderFormIds);
                bundle.putString("cityId", User.getInstance()==null?"116":User.getInstance().getCityId());
                msg.setData(bundle);
                mHandler.sendMessage(msg);
                DBManager.get().clearEShopLazy();

            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
    /**
     * Receives the raw Alipay result string on the payment thread before the main-thread handler
     * sees it.
     */
    public interface PayResultCallBack{
        void onPayFinished(String result);
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that first initializes this class.
     * handleMessage therefore runs on that thread and can touch views there.
     */
    private static Handler mHandler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            Context context=(Context)msg.obj;
            // The status and result fields are split out of the raw result string. The extras
            // added by pay1, pay2 and payLazyGrab are read back under the same keys.
            AliPayResult payResult = new AliPayResult(msg.getData().getString("result"));
            final ArrayList<String> orderFormIds = msg.getData().getStringArrayList("orderFormIds");
            final String cityId =msg. getData().getString("cityId");
            final String fromLazyrob=msg. getData().getString("FROMLAZYROB");
            String resultInfo = payResult.getResult();// 同步返回需要验证的信息

            String resultStatus = payResult.getResultStatus();
            MLogUtil.iLogPrint("+++++++++", resultStatus);
            // 判断resultStatus 为9000则代表支付成功
            if (TextUtils.equals(resultStatus, "9000")) {
                // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                Toast.makeText(context, "支付成功", Toast.LENGTH_SHORT).show();
                ((EShopCashNowActivity)context).getSubmit() .setEnabled(true);
                EShopCashierActivity mActivity = new EShopCashierActivity();
                mActivity.finish();
                // Clears the shop data only after a success. The server request for gift money is
                // started afterwards.
                DBManager.get().clearEShop();
                // For pay and pay0, orderFormIds and cityId are null here, because those variants
                // never put them in the Bundle.
                getGiftJson(context, orderFormIds, cityId);
            } else if(TextUtils.equals(resultStatus, "8000")){
                // 8000 means the result is still being confirmed, yet local shop data is cleared
                // just as on success.
                DBManager.get().clearEShop();
                ((EShopCashNowActivity)context).getSubmit() .setEnabled(true);
                Toast.makeText(context, "支付结果确认中", Toast.LENGTH_SHORT).show();
            }else if (TextUtils.equals(resultStatus, "4000")) {
                DBManager.get().clearEShop();
                ((EShopCashNowActivity)context).getSubmit() .setEnabled(true);
                ToastUtil.showInfoToast(context, "订单支付失败");
            } else if(TextUtils.equals(resultStatus, "6001")){
                DBManager.get().clearEShop();
                ((EShopCashNowActivity)context).getSubmit() .setEnabled(true);
                ToastUtil.showInfoToast(context, "取消支付");
                Bundle bundle=new Bundle();
                bundle.putInt("ORDERSTATUS", 1);
            }else if (TextUtils.equals(resultStatus, "6002")) {
                DBManager.get().clearEShop();
                ((EShopCashNowActivity)context).getSubmit() .setEnabled(true);
                ToastUtil.showInfoToast(context, "网络连接出错");
            }
        };
    };

    /**
     * Posts to getShareRed through AsyncHttpClientUtil.post3. The response decides where the user
     * goes next. Nothing navigates on a failed request, or when redCount is empty.
     */
    private static void getGiftJson(final Context context, final ArrayList<String> orderFormIds, String cityId) {

        RequestParams params = new RequestParams();
        // The orderFormIds field is sent only for a non-empty list, as a JSON array string:
        // ["12","34"] becomes the text ["12","34"].
        if (orderFormIds != null && !orderFormIds.isEmpty()) {
            String s = JSON.toJSONString(orderFormIds);
            params.put("orderFormIds", s);
        }
        params.put("cityId", cityId);

        MLogUtil.dLogPrint("getsharered", params.toString());
        AsyncHttpClientUtil.post3(context, "getShareRed", params, new BaseResponseNoAlertDialogHandler() {

            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                super.onSuccess(arg0, arg1, arg2);
                MLogUtil.eLogPrint("getsharered", new String(arg2));
                ReturnBean rb = JSON.parseObject(new String(arg2), ReturnBean.class);

                if (rb != null) {
                    // A stateCode of "0000" means the server accepted the request. Any other code
                    // goes straight to the order list.
                    if (rb.getStateCode().equals("0000")) {
                        // If an order list screen is already open, toReceive is called on it
                        // before any new screen is started.
                        EShopOrderListActivity orderActivity = EShopOrderListActivity.getActivity();

                        if(orderActivity != null){
                            orderActivity.toReceive();
                        }
                        // datas is turned back into text and parsed as EShopGiftMoneyEntity.
                        EShopGiftMoneyEntity esgme = JSON.parseObject(rb.getDatas().toString(),
                                EShopGiftMoneyEntity.class);

                        if(!TextUtils.isEmpty(esgme.getRedCount())){
                            // Integer.parseInt throws NumberFormatException on non-numeric text.
                            // redCount must therefore be digits: "3" goes to RedGetActivity2, and
                            // "0" goes to the order list.
                            int redNum = Integer.parseInt(esgme.getRedCount());
                            if(redNum>0){
                                Bundle data = new Bundle();
                                data.putStringArrayList("ORDERFORMID", orderFormIds);
                                data.putString("CITYID", User.getInstance().getUserId());
                                data.putString("REDBIGRID", esgme.getRedBigRid());
                                data.putString("REDCOUNT", esgme.getRedCount());
                                ActivityJump.BundleJump(context, RedGetActivity2.class, data);
                            }else{
                                // Clears the static refresh flag, then opens the order list with
                                // ORDERSTATUS 2 and closes the cash-now screen if one is
                                // registered.
                                EShopOrderListActivity.shoudRefresh = false;
                                Bundle bundle = new Bundle();
                                bundle.putInt("ORDERSTATUS", 2);
                                ActivityJump.BundleJump(context, EShopOrderListActivity.class, bundle);

                                if(EShopCashNowActivity.getmActivity() != null)
                                    EShopCashNowActivity.getmActivity().finish();
                            }
                        }
                    }else{
                        // This is the same order-list path as when no red packets come back, taken
                        // here for a non-"0000" state code.
                        EShopOrderListActivity.shoudRefresh = false;
                        Bundle bundle = new Bundle();
                        bundle.putInt("ORDERSTATUS", 2);
                        ActivityJump.BundleJump(context, EShopOrderListActivity.class, bundle);

                        if(EShopCashNowActivity.getmActivity() != null)
                            EShopCashNowActivity.getmActivity().finish();
                    }
                }
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
                super.onFailure(arg0, arg1, arg2, arg3);
                // 失败时可能没有响应内容
                MLogUtil.eLogPrint("getsharered", arg2 == null ? "" : new String(arg2));
            }

        });
    };
}
