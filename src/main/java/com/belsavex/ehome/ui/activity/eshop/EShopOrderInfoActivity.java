/*
 * Shows one shop order fetched from the server and lets the user act on it: pay, cancel, confirm
 * receipt, delete, reorder, call the store or open the order's tracking. onCreate reads the order
 * id, flag, shop, list position and payment name from the intent extras, then starts two requests:
 * one loads the order into orderMainEntity, which drives initUI and setData, and one loads
 * tracking entries into datas. Button handlers later read orderMainEntity to pick the next screen
 * or request. Successful cancel, confirm and delete requests finish the screen; delete also
 * returns the list position to the caller.
 */
package com.belsavex.ehome.ui.activity.eshop;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belsavex.ehome.R;
import com.belsavex.ehome.adapter.eshop.EshopOrderInfoAdapter;
import com.belsavex.ehome.application.BaseApplication;
import com.belsavex.ehome.entity.ReturnBean;
import com.belsavex.ehome.entity.data.User;
import com.belsavex.ehome.entity.data.location.LocationData;
import com.belsavex.ehome.entity.eshop.EShopOrderEntity;
import com.belsavex.ehome.entity.eshop.GetEShopOrderMain;
import com.belsavex.ehome.entity.order.JsonDatas;
import com.belsavex.ehome.ui.activity.BaseActivity;
import com.belsavex.ehome.ui.activity.lazy.rob.LazyRobInfoActivity;
import com.belsavex.ehome.ui.activity.ordertrack.OrderTrackActivity;
import com.belsavex.ehome.util.CommonUtil;
import com.belsavex.ehome.util.activityutil.ActivityJump;
import com.belsavex.ehome.util.eshoputil.AliPayUtils;
import com.belsavex.ehome.util.netutil.AsyncHttpClientUtil;
import com.belsavex.ehome.util.netutil.BaseResponseHandler;
import com.belsavex.ehome.util.netutil.BaseResponseNoAlertDialogHandler;
import com.belsavex.ehome.util.poputil.ToastUtil;
import com.belsavex.ehome.util.stringUtil.StringUtil;
import com.belsavex.ehome.util.testutil.MLogUtil;
import com.loopj.android.http.RequestParams;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;

public class EShopOrderInfoActivity extends BaseActivity implements View.OnClickListener {
    private TextView shopName;
    private TextView orderStatus;
    private TextView orderId;
    private TextView addressName;
    private TextView addressCell;
    private TextView address;
    private TextView payment;
    private TextView totalprice;
    private TextView orderDate;
    private TextView cancelOrder;
    private TextView cashNow;
    private ListView mListView;
    /**
     * Order id from the intent; both loading requests are skipped when it is null or empty,
     * leaving the screen unfilled.
     */
    private String ORDERID;
    /**
     * Flag from the intent that CancelClickListener uses to choose cancel, confirm receipt or
     * delete, independent of the status the server returns.
     */
    private String ORDERFLAG;
    private String SHOPNAME;
    /**
     * Order loaded by getMainJson; it stays null until that request succeeds, so click handlers
     * check it before use.
     */
    private GetEShopOrderMain orderMainEntity;
    private LinearLayout cashLayout;
    /**
     * Last address returned by onActivityResult; kept across results so it is reapplied on every
     * later result.
     */
    private LocationData locationData;
    private static EShopOrderInfoActivity activity;
    /**
     * Parsed payment id; the value 3 hides the red packet rows in setData.
     */
    private int paymentId;
    private EshopOrderInfoAdapter mAdapter;
    private TextView freight;
    private TextView redPack;
    private TextView price;
    /**
     * Row index in the caller's list, sent back on a successful delete so the caller can drop that
     * row.
     */
    private int position;
    private TextView title;
    private String shopId;
    private String paymentName;
    private List<EShopOrderEntity> mData;
    private RelativeLayout cancelRL,messagrRL,logisticsRl;
    private TextView orderMessage,cancel,call,logisticsTV,redPackText,hint;
    private LinearLayout back;
    /**
     * Tracking entries from getJson, handed to the tracking screen; null until that request
     * returns a non-null payload.
     */
    private ArrayList<JsonDatas>  datas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eshop_orderinfo);
        title = (TextView) findViewById(R.id.title_name);
        // bundle is a field inherited from the base class and is read again in onClick for the
        // store phone number.
        bundle = getIntent().getExtras();
        ORDERID = bundle.getString("ORDERID");
        ORDERFLAG = bundle.getString("ORDERFLAG");
        shopId = getIntent().getExtras().getString("SHOPID");
        SHOPNAME = bundle.getString("SHOPNAME");
        position = bundle.getInt("POSITION");
        paymentName = bundle.getString("payment");

        title.setText("订单详情");
        // Both requests are started before the views below are looked up; their callbacks write to
        // those views, so they rely on the responses arriving after onCreate returns.
        if (ORDERID != null && !ORDERID.equals("")) {
            getMainJson();
            getJson();
        }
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

        messagrRL = (RelativeLayout) findViewById(R.id.rl_order_message);
        cancelRL = (RelativeLayout) findViewById(R.id.rl_order_cancel);

        orderMessage = (TextView) findViewById(R.id.tv_order_message);
        cancel = (TextView) findViewById(R.id.tv_order_cancel);
        call =  (TextView) findViewById(R.id.tv_order_call);
        freight = (TextView) findViewById(R.id.tv_order_freight);
        redPack = (TextView) findViewById(R.id.tv_order_redpack);
        price   = (TextView) findViewById(R.id.tv_order_price);
        redPackText = (TextView) findViewById(R.id.tv_order_4);
        logisticsRl = (RelativeLayout)findViewById(R.id.rl_logistics);
        logisticsTV = (TextView)findViewById(R.id.tv_logistics);
        hint = (TextView)findViewById(R.id.tv_order_hint);
        // Static reference used by getActivity; it points at the most recently created
        // instance until that instance is destroyed.
        activity = this;
        back = (LinearLayout) findViewById(R.id.back);
        back.setOnClickListener(this);
        back.setVisibility(View.VISIBLE);
        call.setOnClickListener(this);
        logisticsRl.setOnClickListener(this);
        mListView = (ListView) findViewById(R.id.eshop_order_info_listview);
    }

    /**
     * Maps the server status string to the label and to which buttons show, then fills the
     * address, price and date fields. Status "0" is shown as cancelled and "40" as completed, the
     * same values confirmCancelDialog and confirmDialog send back. An unlisted status leaves the
     * label and buttons as the layout defines them. The grab-code checks read orderMainEntity,
     * which is the same object as entity in the only call, from getMainJson.
     */
    private void initUI(GetEShopOrderMain entity) {
        String orderStatusStr = entity.getOrder_status();
        if (orderStatusStr != null && !orderStatusStr.equals("")) {
            if (orderStatusStr.equals("0")) {
                orderStatus.setText("已取消");
                cashLayout.setVisibility(View.GONE);
                cancelOrder.setText("删除订单");
            } else if (orderStatusStr.equals("10")) {
                orderStatus.setText("待付款");
				//10代表没付款，待付款
				redPack.setVisibility(View.GONE);
				redPackText.setVisibility(View.GONE);
                cashNow.setText(" 去 支 付 ");
                cashLayout.setVisibility(View.VISIBLE);
                hint.setVisibility(View.VISIBLE);
                // A grab code that is non-null, not "0" and not empty marks a grab order; for
                // these the cancel button is hidden here and in the other branches that repeat
                // this check.
                if(orderMainEntity.getGrabCode() != null && !orderMainEntity.getGrabCode().equals("0") && !orderMainEntity.getGrabCode().equals("")){
                    cancelOrder.setVisibility(View.GONE);
                }
            } else if (orderStatusStr.equals("16") || orderStatusStr.equals("20") || orderStatusStr.equals("24") || orderStatusStr.equals("15")) {
                orderStatus.setText("未接单");
                cashLayout.setVisibility(View.GONE);
                if(orderMainEntity.getGrabCode() != null && !orderMainEntity.getGrabCode().equals("0")&& !orderMainEntity.getGrabCode().equals("")){
                    cancelOrder.setVisibility(View.GONE);
                }
            } else if (orderStatusStr.equals("25")) {
                orderStatus.setText("已接单");
                cashLayout.setVisibility(View.GONE);
                cancelOrder.setText("确认收货");
                // Status "25" shows the confirm-receipt text but greys it out and disables it, so
                // receipt can only be confirmed from status "30".
                cancelOrder.setBackgroundColor(Color.GRAY);
                cancelOrder.setEnabled(false);
                cancelOrder.setTextColor(getResources().getColor(R.color.white));
            } else if (orderStatusStr.equals("30")) {
                orderStatus.setText("已发货");
                cashLayout.setVisibility(View.GONE);
                cancelOrder.setText("确认收货");
                cancelOrder.setTextColor(getResources().getColor(R.color.white));
                cancelOrder.setBackgroundColor(getResources().getColor(R.color.red));
                if(orderMainEntity.getGrabCode() != null && !orderMainEntity.getGrabCode().equals("0")&& !orderMainEntity.getGrabCode().equals("")){
                    cancelOrder.setVisibility(View.GONE);
                }
            } else if (orderStatusStr.equals("40")) {
                orderStatus.setText("已完成");
                cashLayout.setVisibility(View.VISIBLE);
                cancelOrder.setText("删除订单");
                cashNow.setText("再次购买");
                // For a completed grab order the reorder button and its whole row are hidden.
                if(orderMainEntity.getGrabCode() != null && !orderMainEntity.getGrabCode().equals("0")&& !orderMainEntity.getGrabCode().equals("")){
                    cashNow.setVisibility(View.GONE);
                    cashLayout.setVisibility(View.GONE);
                }
                logisticsTV.setText("感谢您在买点啥购物！");
            } else if (orderStatusStr.equals("70")) {
                orderStatus.setText("卖家退单");
                orderStatus.setTextColor(getResources().getColor(R.color.red));
                cashLayout.setVisibility(View.GONE);
                cancelOrder.setText("删除订单");
            }
        }
        orderId.setText("订单编号:" + entity.getOrder_id());
        addressName.setText(entity.getTrueName());
        addressCell.setText(entity.getTelephone());
        address.setText(entity.getAddress());
        shopName.setText(entity.getStore_name());
        // The payment label comes from the intent, not the server order, and keeps the layout text
        // when the extra is absent.
        if (paymentName != null) {
            payment.setText(paymentName);
        }
        totalprice.setText("¥" + formatPrice(entity.getTotalPrice()));
        // addTime holds epoch milliseconds as a string; a non-numeric value makes parseLong throw.
        // The result is formatted in the device's default time zone.
        long sstime = Long.parseLong(entity.getAddTime().getTime());
        Date date = new Date(sstime);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String newDate = sdf.format(date).toString();
        orderDate.setText("下单时间：" + newDate);
        // A new listener is attached on each call, carrying the intent flag rather than the server
        // status.
        cancelOrder.setOnClickListener(new CancelClickListener(entity, ORDERFLAG));
        cashNow.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 987 with data replaces the stored address; any other result reapplies
        // the last address, if one was chosen.
        if (resultCode == 987) {
            if (data != null) {
                locationData = (LocationData) data.getSerializableExtra("ADDRESSENTITY");
            }
        }
        if (locationData != null) {
            address.setText(locationData.getAddress());
            addressName.setText(locationData.getName());
            addressCell.setText(locationData.getMobile());
        }
    }

    /**
     * Loads the full order with post3 and treats state code "0000" as success. The payload may
     * arrive as a JSON array; the outer brackets are cut off so a one-element array such as
     * [{...}] parses as the single object {...}. initUI runs only for a parsed order, while
     * setData always runs and shows a no-data toast when parsing gave null.
     */
    private void getMainJson() {
        RequestParams params = new RequestParams();
        params.put("euserId", User.getInstance().getUserId());
        params.put("id", ORDERID);
        // switchStatus is always sent empty.
        params.put("switchStatus", "");
        MLogUtil.eLogPrint(params);
        AsyncHttpClientUtil.post3(context, "ehomeOrderForm", params, new BaseResponseNoAlertDialogHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                MLogUtil.eLogPrint("数据", new String(responseBody));
                ReturnBean returnBean = JSON.parseObject(new String(responseBody), ReturnBean.class);
                if (returnBean != null) {
                    if (returnBean.getStateCode().equals("0000")) {
                        if (returnBean.getDatas() != null) {
                            String datasStr = returnBean.getDatas().toString();
                            if (datasStr.startsWith("[")) {
                                datasStr = datasStr.substring(1, datasStr.length() - 1);
                            }
                            MLogUtil.eLogPrint(returnBean.getDatas().toString());
                            orderMainEntity = JSON.parseObject(datasStr, GetEShopOrderMain.class);
                            if (orderMainEntity != null) {
                                initUI(orderMainEntity);
                            }
                            setData(orderMainEntity);
                        }
                    } else {
                        ToastUtil.showErrorToast(BaseActivity.context, returnBean.getErrMsg());
                    }
                }
            }
        });
    }

    /**
     * Fills the goods list and the money and message rows from the order; every step except the
     * no-data toast needs a non-null goods list, so an order without one leaves those rows
     * untouched. Rows for the message and the chargeback text only become visible when their text
     * is non-empty.
     */
    private void setData(GetEShopOrderMain orderMainEntity) {
        if (orderMainEntity != null) {
            if (orderMainEntity.getGoods_list() != null) {
                mAdapter = new EshopOrderInfoAdapter(this, orderMainEntity.getGoods_list());
                mListView.setAdapter(mAdapter);
                // A single-row list keeps its layout height; longer lists are resized so every row
                // shows without the list scrolling by itself.
                if (mListView.getAdapter() != null && mListView.getAdapter().getCount() > 1) {
                    setListViewHeight(mListView);
                }
                if (orderMainEntity.getPayment_id() != null && !orderMainEntity.getPayment_id().equals("")){
                    // A non-numeric payment id makes parseInt throw here.
                    paymentId = Integer.parseInt(orderMainEntity.getPayment_id());
                    if (paymentId == 3){
                        redPack.setVisibility(View.GONE);
                        redPackText.setVisibility(View.GONE);
                    }
                }

                String orderMsg = orderMainEntity.getMsg();
                if(orderMsg != null && !orderMsg.equals("")){
                    messagrRL.setVisibility(View.VISIBLE);
                    orderMessage.setText(orderMsg);
                }

                String chargeback = orderMainEntity.getChargeback();
                if(chargeback != null && !chargeback.equals("")){
                    cancelRL.setVisibility(View.VISIBLE);
                    cancel.setText(chargeback);
                }
                String carriage = orderMainEntity.getCarriage();
                if(carriage != null && !carriage.equals("")){
                    freight.setText("¥" + carriage);
                }
                String redpacket = orderMainEntity.getRedpacket();
                if(redpacket != null && !redpacket.equals("")){
                    redPack.setText("-¥" + redpacket);
                }
                String allMoney = orderMainEntity.getAllMoney();
                if(allMoney != null && !allMoney.equals("")){
                    price.setText("¥" + allMoney);
                }
            }
        } else {
            ToastUtil.showErrorToast(this,"无数据");
        }
    }

    /**
     * Holds the order and the intent flag captured when initUI ran. Flags "1" and "5" open the
     * cancel dialog, "2" the receipt confirmation that sends status "40", and "3" and "4" the
     * delete dialog; any other flag does nothing.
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
                confirmDialog(entity, "40");
            } else if (orderFlag.equals("3")) {
                confirmDelDialog(entity);
            } else if (orderFlag.equals("4")) {
                confirmDelDialog(entity);
            } else if (orderFlag.equals("5")) {
                confirmCancelDialog(entity);
            }
        }
    }

    // 确认取消对话框
    private void confirmCancelDialog(final GetEShopOrderMain entity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("取消订单");
        builder.setMessage("要取消订单吗？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 取消状态等于0
                if(orderMainEntity.getGrabCode() != null && !orderMainEntity.getGrabCode().equals("0") && !orderMainEntity.getGrabCode().equals("")){
                    getSubmitJson2(entity);
                }else{
                    getSubmitJson(entity, "0");
                }
            }
        });
        builder.setNegativeButton("取消", null);
        builder.show();
    }

    // 确认删除对话框
    private void confirmDelDialog(final GetEShopOrderMain entity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("删除");
        builder.setMessage("您要删除订单吗？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 删除订单
                getDeleteJson(entity);
            }
        });
        builder.setNegativeButton("取消", null);
        builder.show();
    }

    // 确认对话框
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

    private class CashNowClickListener implements View.OnClickListener {
        private String orderFlag;
        private GetEShopOrderMain entity;

        public CashNowClickListener(GetEShopOrderMain entity, String orderFlag) {
            this.orderFlag = orderFlag;
            this.entity = entity;
        }

        @Override
        public void onClick(View v) {
            if (orderFlag.equals("1")) {
                sendAliJson(entity);
                MLogUtil.iLogPrint("订单详情", "待付款0");
            } else if (orderFlag.equals("2")) {

            } else if (orderFlag.equals("3")) {

            }
        }
    }

    private void getCancelJson() {
        RequestParams params = new RequestParams();
        params.put("id", ORDERID);
        params.put("status", "0");
        AsyncHttpClientUtil.post2(context, "updateOrderFormStatus", params, new BaseResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                MLogUtil.eLogPrint("数据", new String(responseBody));
                ReturnBean returnBean = JSON.parseObject(new String(responseBody), ReturnBean.class);
                if (returnBean != null) {
                    if (returnBean.getStateCode().equals("200")) {
                        finish();
                        overridePendingTransition(R.anim.activity_back_in,R.anim.activity_back_out);
                    } else {
                        ToastUtil.showErrorToast(BaseActivity.context, returnBean.getErrMsg());
                    }
                }
            }
        });
    }

    private void sendCashierJson(GetEShopOrderMain entity) {
        RequestParams params = new RequestParams();
        params.put("order_id", entity.getOrder_id());
        MLogUtil.iLogPrint(params);
        AsyncHttpClientUtil.post2(context, "addAlipay", params, new BaseResponseNoAlertDialogHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                MLogUtil.iLogPrint(new String(responseBody));
                ReturnBean returnBean = JSON.parseObject(new String(responseBody), ReturnBean.class);
                if (returnBean != null) {
                    if (returnBean.getStateCode().equals("200")) {
                        String kankey = returnBean.getDatas().toString();
                        kanPay(kankey);
                        MLogUtil.eLogPrint(kankey);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
            }
        });
    }

    private void kanPay(String orderInfo) {
        AliPayUtils.pay(this,orderInfo, shopId,context,new AliPayUtils.PayResultCallBack() {
            @Override
            public void onPayFinished(String resultStatus) {
                MLogUtil.eLogPrint(resultStatus);
            }
        });
    }

    // 取消和确认收货
    private void getSubmitJson(final GetEShopOrderMain entity, final String action) {
        RequestParams params = new RequestParams();
        params.put("id", entity.getId());
        params.put("status", action);
        MLogUtil.eLogPrint("数据", params);
        AsyncHttpClientUtil.post2(context, "updateOrderFormStatus", params, new BaseResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                MLogUtil.eLogPrint("数据", new String(responseBody));
                ReturnBean returnBean = JSON.parseObject(new String(responseBody), ReturnBean.class);
                if (returnBean != null) {
                    if (returnBean.getStateCode().equals("200")) {
                        finish();
                        overridePendingTransition(R.anim.activity_back_in,R.anim.activity_back_out);
                    } else {
                        ToastUtil.showErrorToast(BaseActivity.context, returnBean.getErrMsg());
                    }
                }
            }
        });
    }

    // 取消订单
    private void getSubmitJson2(final GetEShopOrderMain entity) {
        RequestParams params = new RequestParams();
        params.put("id", entity.getId());
        MLogUtil.eLogPrint("数据", params);
        AsyncHttpClientUtil.getInstance();
        AsyncHttpClientUtil.eshopPost(context, "services/webServiceV4/updateGrabStatus", params, new BaseResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                MLogUtil.eLogPrint("数据", new String(responseBody));
                ReturnBean returnBean = JSON.parseObject(new String(responseBody), ReturnBean.class);
                if (returnBean != null) {
                    if (returnBean.getStateCode().equals("200")) {
                        finish();
                        overridePendingTransition(R.anim.activity_back_in,R.anim.activity_back_out);
                    } else {
                        ToastUtil.showErrorToast(BaseActivity.context, returnBean.getErrMsg());
                    }
                }
            }
        });
    }


    /**
     * Requests payment data with payMethod "1" for the order's internal id. On code "0000" the
     * payload string and the store id go to the two-argument kanPay; any other code shows the
     * server's error message.
     */
    private void sendAliJson(GetEShopOrderMain entity) {
        RequestParams params = new RequestParams();
        params.put("payMethod", "1");
        params.put("orderFormId",entity.getId());
        MLogUtil.eLogPrint("参数",params.toString());
        AsyncHttpClientUtil.post3(context, "getPay",params, new BaseResponseNoAlertDialogHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                MLogUtil.eLogPrint("数据", new String(responseBody));
                ReturnBean returnBean = JSON.parseObject(new String(responseBody), ReturnBean.class);
                if (returnBean.getStateCode().equals("0000")) {
                    MLogUtil.eLogPrint("");
                    String kanKey = returnBean.getDatas().toString();
                    kanPay(kanKey, entity.getStore_id());
                } else {
                    ToastUtil.showErrorToast(BaseActivity.context, returnBean.getErrMsg());
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
            }
        });
    }

    /**
     * Starts the payment flow through AliPayUtils; the result status is only logged, so the screen
     * is not refreshed after paying.
     */
    private void kanPay(String orderInfo, String shopId) {
        AliPayUtils.pay(this,orderInfo, shopId,context,new AliPayUtils.PayResultCallBack() {
            @Override
            public void onPayFinished(String resultStatus) {
                MLogUtil.eLogPrint(resultStatus);
            }
        });
    }

    /**
     * Deletes the order by its internal id. On code "200" it returns RESULT_OK with the POSITION
     * extra, so the caller learns which row to remove, then closes the screen.
     */
    private void getDeleteJson(final GetEShopOrderMain entity) {
        RequestParams params = new RequestParams();
        params.put("id", entity.getId());
        MLogUtil.eLogPrint("数据", params);
        AsyncHttpClientUtil.post2(context, "deleteOrderForm", params, new BaseResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                MLogUtil.eLogPrint("数据", new String(responseBody));
                ReturnBean returnBean = JSON.parseObject(new String(responseBody), ReturnBean.class);
                if (returnBean != null) {
                    if (returnBean.getStateCode().equals("200")) {
                        Intent data = new Intent();
                        data.putExtra("POSITION", position);
                        setResult(Activity.RESULT_OK, data);
                        finish();
                        overridePendingTransition(R.anim.activity_back_in,R.anim.activity_back_out);
                    } else {
                        ToastUtil.showErrorToast(BaseActivity.context, returnBean.getErrMsg());
                    }
                }
            }
        });
    }

    /**
     * Sets the list height to the summed height of every row plus a divider allowance that depends
     * on the row count. Each row is built through the adapter and measured with measure(0, 0),
     * which imposes no size limit. Example with 100 px rows and 2 px dividers: 3 rows give 300 + 2
     * × (3 + 5) = 316; 7 rows give 700 + 2 × (7 + 10) = 734; 12 rows give 1200 + 2 × 12 = 1224.
     */
    public void setListViewHeight(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            // Without an adapter the height is left unchanged.
            return;
        }
        int totalHeight = 0;
        int len = listAdapter.getCount();
        for (int i = 0; i < len; i++) {
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        if (listAdapter.getCount() > 9) {
            params.height = totalHeight + listView.getDividerHeight() * listAdapter.getCount();
        } else if (listAdapter.getCount() > 5) {
            params.height = totalHeight + listView.getDividerHeight() * (listAdapter.getCount() + 10);
        } else {
            params.height = totalHeight + listView.getDividerHeight() * (listAdapter.getCount() + 5);
        }
        listView.setLayoutParams(params);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
           // Opens the tracking screen with the order's internal id and the entries loaded by
           // getJson; nothing happens before the order itself has loaded.
           case R.id.rl_logistics:
                if(orderMainEntity!=null){
                    String orderId = orderMainEntity.getId();
                    Bundle bundle = new Bundle();
                    bundle.putString("ORDERID", orderId);
                    bundle.putParcelableArrayList("datas", datas);
                    MLogUtil.eLogPrint("datasaaa",datas.toString());
                    ActivityJump.BundleJump(this, OrderTrackActivity.class, bundle);
                }
                break;
            case R.id.tv_order_call:
                // The store number is an intent extra, not part of the loaded order; the dialog
                // shows only when it is non-empty.
                String tel = bundle.getString("STORE_TELEPHONE");
                if(tel != null && !tel.equals("")){
                    showDialog(tel);
                }
                break;
            case R.id.eshop_order_info_cashnow:
                // A second tap on the same button within 2000 ms is ignored.
                boolean doubleClick = CommonUtil.isDoubleClick(R.id.eshop_order_info_cashnow, 2000);
                if (doubleClick)
                    return;
                MLogUtil.dLogPrint("-----------------------" + CommonUtil.isDoubleClick(R.id.eshop_order_info_cashnow, 5000));
                if (orderMainEntity != null) {
                    String orderStatusStr = orderMainEntity.getOrder_status();
                    // Status "40" reorders the same goods. The button stays disabled until
                    // the orderFormAgain request completes.
                    if (orderStatusStr.equals("40")) {
                        orderFormAgain(orderMainEntity.getId());
                        cashNow.setEnabled(false);
                    } else if(orderStatusStr.equals("10")){
                        // Status "10" opens the cashier screen with the shop, order id and score.
                        // Grab orders add the grab marker and the grab code.
                        Intent intent = new Intent(this,EShopCashNowActivity.class);
                        intent.putExtra("SHOPID",shopId);
                        intent.putExtra("ORDERFORMID",ORDERID);
                        intent.putExtra("SCORE", orderMainEntity.getIntegration());
                        if(orderMainEntity.getGrabCode() != null && !orderMainEntity.getGrabCode().equals("0") && !orderMainEntity.getGrabCode().equals("")){
                            intent.putExtra("FROM", LazyRobInfoActivity.FROM_LAZYGRUB);
                            intent.putExtra("LGID", orderMainEntity.getGrabCode());
                        }
                        ArrayList<String> orderIds = new ArrayList<>();
                        orderIds.add(ORDERID);
                        // The application singleton receives this order as a one-element id list
                        // before the cashier screen starts.
                        BaseApplication.getInstance().setOrderFormIds(orderIds);
                        if(orderMainEntity != null){
                            // The total is carriage plus goods total, e.g. "5" + "20.5" = 25.5.
                            // A null or empty carriage counts as zero; the goods total must parse
                            // as a number or parseDouble throws.
                            String carriageStr = orderMainEntity.getCarriage();
                            double carriageValue = (carriageStr == null || carriageStr.equals("")) ? 0 : Double.parseDouble(carriageStr);
                            Double price = carriageValue + Double.parseDouble(orderMainEntity.getTotalPrice());
                            intent.putExtra("TOTALPRICE",Double.parseDouble(StringUtil.digitZero(String.valueOf(price))));
                        }
                        startActivity(intent);
                    }
                }
                break;
            // Back closes the screen with the same animation used after a successful request.
            case R.id.back:
                finish();
                overridePendingTransition(R.anim.activity_back_in,R.anim.activity_back_out);
                break;
        }
    }

    /**
     * Asks the server to copy the order's goods again, identifying the user by name and id. The
     * button is enabled again on failure and on every success response; on code "0000" the cart
     * screen opens with entrance value 765. Any other code shows the raw response body as the
     * error text.
     */
    private void orderFormAgain(String orderID) {
        RequestParams params = new RequestParams();
        params.put("order_id", orderID);
        params.put("username", User.getInstance().getUserName());
        params.put("euserid", User.getInstance().getUserId());
        MLogUtil.iLogPrint(params.toString());
        AsyncHttpClientUtil.eshopPost(context, "services/webServiceV6/orderFormAgain", params, new BaseResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                cashNow.setEnabled(true);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                cashNow.setEnabled(true);
                ReturnBean returnBean = JSON.parseObject(new String(responseBody), ReturnBean.class);
                if (returnBean != null) {
                    if (returnBean.getStateCode().equals("0000")) {
                        MLogUtil.iLogPrint(new String(responseBody));
                        Bundle bundle = new Bundle();
                        bundle.putInt("ENTRANCE", 765);
                        ActivityJump.BundleJump(BaseActivity.context, CartActivity.class, bundle);
                        cashNow.setEnabled(true);
                    } else {
                        ToastUtil.showErrorToast(BaseActivity.context, new String(responseBody));
                    }
                }
            }
        });
    }

    /**
     * Shows the number and dials it directly on confirmation. ACTION_CALL needs the CALL_PHONE
     * permission; without it startActivity throws a SecurityException.
     */
    private void showDialog(final String tel) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(tel);
        builder.setTitle("确定立即拨号");
        builder.setPositiveButton("立即拨号", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent("android.intent.action.CALL",Uri.parse("tel:" + tel));
                startActivity(intent);
            }
        });
        builder.setNegativeButton("稍后再拨", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Returns the integer part before the last dot, e.g. "12.5" gives 12. A string without a dot,
     * or one ending in a dot such as "12.", makes the substring or parseInt call throw.
     */
    private int setScore(String score) {
        String newStr = score.substring(0, score.lastIndexOf("."));
        int e = Integer.parseInt(newStr);
        String strDot = score.substring(score.lastIndexOf(".") + 1,
                score.length());
        int d = Integer.parseInt(strDot);
        if (d > 0) {
            e++;
        }
        int j = Integer.parseInt(newStr);
        return j;
    }
    /**
     * 格式化价格
     *
     * @param priceStr
     * @return
     */
    private String formatPrice(String priceStr) {
        // Formats to exactly two decimals. A null price shows as "0.00", and a leading dot gets a
        // zero in front, so ".5" becomes "0.5" and then "0.50"; "20.5" becomes "20.50". A
        // non-numeric string makes parseFloat throw.
        DecimalFormat df = new DecimalFormat("0.00");
        String showPrice = priceStr;
        if (showPrice == null) {
            showPrice = "0.00";
        }
        if (showPrice.startsWith(".")) {
            StringBuffer sb = new StringBuffer();
            sb.append("0");
            sb.append(showPrice);
            showPrice = sb.toString();
        }
        showPrice = df.format(Float.parseFloat(showPrice));
        if (showPrice.equals(".00")) {
            showPrice = "0.00";
        }
        return showPrice;
    }

    /**
     * 获取订单物流信息
     */
    private void getJson() {
        RequestParams params = new RequestParams();
        params.put("orderId", ORDERID);
        MLogUtil.eLogPrint("数据", params);
        AsyncHttpClientUtil.getInstance();
        AsyncHttpClientUtil.eshopPost(this, "services/webServiceV5/listOrderTracing", params, new BaseResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                MLogUtil.eLogPrint("数据", new String(responseBody));
                ReturnBean returnBean = JSON.parseObject(new String(responseBody), ReturnBean.class);
                if (returnBean != null) {
                    if (returnBean.getStateCode().equals("200")) {
                        if (returnBean.getDatas()!=null) {//获取到物流
                            datas = (ArrayList<JsonDatas>) JSON.parseArray(returnBean.getDatas().toString(), JsonDatas.class);
                            logisticsRl.setVisibility(View.VISIBLE);//显示
                            if (datas == null || datas.size() == 0) {
                                logisticsRl.setVisibility(View.GONE);//隐藏
                            } else {
                                logisticsRl.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        ToastUtil.showErrorToast(EShopOrderInfoActivity.this, returnBean.getErrMsg());
                        logisticsRl.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                MLogUtil.eLogPrint("数据", responseBody != null ? new String(responseBody) : "");
                logisticsRl.setVisibility(View.GONE);
                ToastUtil.showInfoToast(EShopOrderInfoActivity.this, "网络异常 未获取到物流信息");
                super.onFailure(statusCode, headers, responseBody, error);
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared only if the static still points at this instance, so destroying an older
        // instance does not erase a newer one.
        if (activity == this) {
            activity = null;
        }
    }

    /**
     * Returns the most recently created instance, or null before any has been created. It
     * returns null once that instance is destroyed.
     */
    public static EShopOrderInfoActivity getActivity() {
        return activity;
    }
}
