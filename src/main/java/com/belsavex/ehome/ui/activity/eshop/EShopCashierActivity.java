/*
 * Runs the shop checkout screen. onCreate shows a blocking loading dialog and, depending on the
 * FROM extra, loads either the stores selected in the shared cart or one lazy-grab product, then
 * fills an expandable list whose header holds address and invoice rows and whose footer holds
 * online and offline totals. onResume fetches the user's default address while none is set; a
 * picked address, invoice title and delivery time come back through onActivityResult, keyed by
 * result code. A pay tap runs cashnow, which builds a LocationData from the header text and posts
 * a settlement that getPayParams builds from the adapter's store list. On success the screen opens
 * the order list when no store pays online, or the pay screen with the order ids otherwise. The
 * shared mDialog is shown before each request and dismissed and nulled in its callbacks.
 */
package com.belsavex.ehome.ui.activity.eshop;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belsavex.ehome.R;
import com.belsavex.ehome.adapter.eshop.EShopCashBaseExpAdapter;
import com.belsavex.ehome.application.BaseApplication;
import com.belsavex.ehome.entity.ReturnBean;
import com.belsavex.ehome.entity.StoreIDEntity;
import com.belsavex.ehome.entity.data.User;
import com.belsavex.ehome.entity.data.location.LocationData;
import com.belsavex.ehome.entity.eshop.CartData;
import com.belsavex.ehome.entity.eshop.CartGoods;
import com.belsavex.ehome.entity.eshop.CartPackage;
import com.belsavex.ehome.entity.eshop.CartStore;
import com.belsavex.ehome.entity.eshop.EShopCashieStoreEntity;
import com.belsavex.ehome.entity.eshop.EShopCashierNew;
import com.belsavex.ehome.entity.eshop.EShopCashierNewInvoice;
import com.belsavex.ehome.entity.eshop.EShopCashierNewPrice;
import com.belsavex.ehome.entity.eshop.EShopCashierUploadEntity;
import com.belsavex.ehome.entity.eshop.EShopProductEntity;
import com.belsavex.ehome.entity.eshop.EShopSettlementEntity;
import com.belsavex.ehome.entity.eshop.EshopAddressEntity;
import com.belsavex.ehome.entity.eshop.EshopOrderIdEntity;
import com.belsavex.ehome.entity.eshop.GetEShopCashierEntity;
import com.belsavex.ehome.entity.eshop.GetEShopCashierStoreEntity;
import com.belsavex.ehome.ui.activity.BaseActivity;
import com.belsavex.ehome.ui.activity.lazy.rob.LazyRobInfoActivity;
import com.belsavex.ehome.ui.activity.mine.SelectLocationActivitiy;
import com.belsavex.ehome.util.activityutil.ActivityJump;
import com.belsavex.ehome.util.eshoputil.AliPayUtils;
import com.belsavex.ehome.util.eshoputil.DBManager;
import com.belsavex.ehome.util.netutil.AsyncHttpClientUtil;
import com.belsavex.ehome.util.netutil.BaseResponseNoAlertDialogHandler;
import com.belsavex.ehome.util.netutil.RawParams;
import com.belsavex.ehome.util.poputil.ToastUtil;
import com.belsavex.ehome.util.testutil.MLogUtil;
import com.loopj.android.http.RequestParams;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

/**
 * 收银台页面
 */
public class EShopCashierActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout back;
    private LinearLayout bottomLayout, bottom;
    private ExpandableListView expandableListView;
    private View footer;
    private View header;
    private EShopCashBaseExpAdapter mAdapter;

    private TextView addressTxt;
    private TextView name;
    private TextView cell;
    private TextView hint;
    private List<EShopCashieStoreEntity> goods_list;
    private Map<Integer, List<EShopCashieStoreEntity>> list;
    private List<GetEShopCashierStoreEntity> goods;
    /**
     * These refer to the views of this instance.
     */
    private TextView cashierResume;
    private TextView cashNow;
    private GetEShopCashierEntity getEShopCashierEntity;
    private TextView onlinepay;
    private TextView offlinepay;
    private EShopProductEntity entity;
    private RelativeLayout orderLayout;
    private String totalPrice = "";
    /**
     * Both come from the CREATETIME and LGID extras and may be null; getPayParams sends them as
     * add time and grab code, using empty strings when null, and the lazy-grab pay path needs both
     * to be non-null.
     */
    private String createTime = "";
    private String lgId = "";

    public static EShopCashierActivity mActivity;

    /**
     * Loading dialog shared by every request; showRoundProcessDialog sets it, and each callback
     * that ends a request dismisses it and sets it to null, so the null checks let a later
     * callback skip it.
     */
    private Dialog mDialog;
    /**
     * Cashier data from the last successful load, after its stores were mapped into the shape the
     * adapter and getPayParams read.
     */
    private EShopCashierNew mData;
    private RelativeLayout rl_invoice;
    private TextView tv_taitou;
    /**
     * Created only when the server marks invoices as available (value "1"); while it is null a tap
     * on the invoice row does nothing.
     */
    private Bundle invoiceBundle;
    private RelativeLayout addressLayout;
    private RelativeLayout rl_dispatch;
    /**
     * 0 when the extra is absent; only LazyRobInfoActivity.FROM_LAZYGRUB selects the lazy-grab
     * load and pay path, and any other value uses the cart path.
     */
    private int from = 0;
    /**
     * Cart stores sent for checkout by getCarteJson; after a successful cart settlement they are
     * removed from the shared CartData.
     */
    private List<CartStore> removeList;
    /**
     * Null until the default address loads or an address is picked; onResume refetches while it is
     * null, and cashnow replaces it with one built from the header text.
     */
    private LocationData locationData;

    /**
     * Holds the server's delivery time slots under "dispatchSend" for DispatchTimeActivity.
     */
    private Bundle dispatchBundle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eshop_cashier_new);
        back = (LinearLayout) findViewById(R.id.back);
        back.setOnClickListener(this);
        back.setVisibility(View.VISIBLE);
        // Shown before initData starts the load; the load's success or failure callback dismisses
        // it.
        showRoundProcessDialog(this);
        //用来区分哪个页面调用了收银台
        from = getIntent().getIntExtra("FROM", 0);
        createTime = getIntent().getStringExtra("CREATETIME");
        lgId = getIntent().getStringExtra("LGID");
        // Product for the lazy-grab path; getLazyCarteJson parses its id as an int.
        entity = (EShopProductEntity) getIntent().getSerializableExtra("entity");

        // Header and footer are inflated without a parent and added to the list, so the address,
        // invoice and totals rows scroll with the store groups.
        header = LayoutInflater.from(this).inflate(R.layout.header_cashier, null);
        footer = LayoutInflater.from(this).inflate(R.layout.footer_cashier, null);
        orderLayout = (RelativeLayout)findViewById(R.id.eshop_cashier_rightlayout);
        bottomLayout = (LinearLayout)footer.findViewById(R.id.eshop_cashier_bottom_layout);
        bottom = (LinearLayout)findViewById(R.id.bottomlayout);
        expandableListView = (ExpandableListView) findViewById(R.id.eshop_cashier_exp);
        hint = (TextView) findViewById(R.id.tv_hint_address);
        addressTxt = (TextView) header.findViewById(R.id.eshop_cashier_address);
        name = (TextView) header.findViewById(R.id.eshop_cashier_name);
        cell = (TextView) header.findViewById(R.id.eshop_cashier_cell);
        goods = new ArrayList<>();

        cashierResume = (TextView) findViewById(R.id.eshop_cashier_resume);
        onlinepay = (TextView) footer.findViewById(R.id.eshop_cashier_online);
        offlinepay = (TextView) footer.findViewById(R.id.eshop_cashier_offline);
        cashNow = (TextView) findViewById(R.id.eshop_cashier_cashnow);

        rl_invoice = (RelativeLayout) header.findViewById(R.id.rl_invoice);
        rl_invoice.setOnClickListener(this);

        tv_taitou = (TextView) header.findViewById(R.id.tv_taitou);
        orderLayout.setOnClickListener(this);
        bottomLayout.setOnClickListener(this);
        bottom.setOnClickListener(this);
        addressLayout = (RelativeLayout) header.findViewById(R.id.eshop_cashier_addresslayout);
        addressLayout.setOnClickListener(this);
        addressLayout.setFocusable(true);

        mAdapter = new EShopCashBaseExpAdapter(context, this);
        // Header and footer are added before setAdapter, which older ListView versions require.
        expandableListView.addHeaderView(header);
        expandableListView.addFooterView(footer);
        expandableListView.setAdapter(mAdapter);

        // Returning true consumes every group click, so groups never collapse on tap. Only stores
        // of type "dachaoshi" open the delivery time picker. The group position is sent along and
        // returned, so onActivityResult can write the chosen time back to the same store.
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                EShopCashBaseExpAdapter adapter = (EShopCashBaseExpAdapter) parent.getExpandableListAdapter();
                EShopCashierNew data = adapter.getmData();
                if (data.getStoreList().get(groupPosition).getStore_type() != null && data.getStoreList().get
                        (groupPosition).getStore_type().equals("dachaoshi")) {
                    ArrayList<String> dispatchTimeList = data.getSend();
                    Bundle bundle = new Bundle();
                    bundle.putInt("position", groupPosition);//标记当前组
                    bundle.putStringArrayList("dispatchSend", dispatchTimeList);
                    bundle.putString("dispatchTime", data.getStoreList().get(groupPosition).getDispatchTime());
                    ActivityJump.JumpForResult(EShopCashierActivity.this, DispatchTimeActivity.class, bundle, DispatchTimeActivity.DISPATCH_RCODE);
                }
                return true;
            }
        });

        // getCount includes the header and footer, so the address hint shows once scrolling stops
        // with the footer as the last visible row, and hides as soon as the footer scrolls out of
        // view.
        expandableListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case SCROLL_STATE_IDLE:
                        if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
                            hint.setVisibility(View.VISIBLE);
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (view.getLastVisiblePosition() < (view.getCount() - 1)){
                    hint.setVisibility(View.GONE);
                }
            }
        });
        initData();
    }

    /**
     * Chooses the load request; both requests end by filling mAdapter, which getPayParams later
     * reads.
     */
    private void initData() {
        if (from == LazyRobInfoActivity.FROM_LAZYGRUB) {
            getLazyCarteJson();
        } else {
            getCarteJson();
        }
    }

    /**
     * Posts the cart-path settlement to the V6 endpoint. On code "0000" it clears the shop data
     * through DBManager and moves on to a pay screen or the order list. The selected stores are
     * then removed from CartData.
     */
    private void sendGenerateOrderJson(final LocationData locationData) {
        RequestParams params = new RequestParams();

        EShopSettlementEntity entity = getPayParams(locationData);
        // The whole settlement travels as one JSON string in the "settlement" form field.
        String settlementJson = JSON.toJSON(entity).toString();
        params.put("settlement", settlementJson);

        MLogUtil.iLogPrint(params);

        String baseUrl = "services/webServiceV6/orderFormSettlement";
        AsyncHttpClientUtil.eshopPost(context, baseUrl, params, new BaseResponseNoAlertDialogHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                MLogUtil.eLogPrint(new String(responseBody));
                // The dialog is dismissed before the state code is checked, so every server answer
                // ends the loading state.
                ReturnBean returnBean = JSON.parseObject(new String(responseBody), ReturnBean.class);
                if (null != EShopCashierActivity.this.mDialog) {
                    EShopCashierActivity.this.mDialog.dismiss();
                    EShopCashierActivity.this.mDialog = null;
                }
                if (returnBean != null) {
                    if (returnBean.getStateCode().equals("0000")) {
                        MLogUtil.iLogPrint("+++++++++", "" + DBManager.get().getOnlinePayInCash());
                        DBManager.get().clearEShop();
                        // With no store paid online, no order needs paying, so the screen goes
                        // straight to the order list instead of the pay screen.
                        if (getOnlinePayAmount() <= 0) {
                            //没有需要现金支付的订单时执行以下代码
                            finish();
                            DBManager.get().clearCash();
                            bundle = new Bundle();
                            bundle.putInt("ORDERSTATUS", 2);
                            ActivityJump.BundleJump(context, EShopOrderListActivity.class, bundle);
                        } else {
                            //此处有订单需要现金支付时执行
                            //将OrderFormId封装进实体类
                            EshopOrderIdEntity entity = JSON.parseObject(returnBean.getDatas().toString(), EshopOrderIdEntity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("SCORE", entity.getIntegration());

                            // Recomputed from the adapter's stores; for example, online stores
                            // priced 12.5 and 7.5 give a TOTALPRICE of 20.0.
                            double totalPrice = getOnlinePayAmount();
                            if(totalPrice > 0) {
                                bundle.putDouble("TOTALPRICE", totalPrice);
                            }
                            List<EshopOrderIdEntity> list = new ArrayList<>();
                            // With one order, its id is both stored app-wide and passed to the pay
                            // screen, whatever its onlinepay flag. With several, every id is
                            // stored app-wide but only those flagged "y" are passed. For example,
                            // three orders of which two are "y" store 3 ids and pass 2.
                            if (null != entity.getOrderForm()) {
                                if (entity.getOrderForm().size() == 1) {
                                    String orderFormId = entity.getOrderForm().get(0).getOrderFormId();
                                    ArrayList<String> orderIds = new ArrayList<>();
                                    orderIds.add(orderFormId);
                                    BaseApplication.getInstance().setOrderFormIds(orderIds);

                                    EshopOrderIdEntity orderIdEntity = new EshopOrderIdEntity();
                                    orderIdEntity.setOrderFormId(orderFormId);
                                    list.add(orderIdEntity);
                                } else {
                                    ArrayList<String> orderIds = new ArrayList<>();
                                    for (int i = 0; i < entity.getOrderForm().size(); i++) {
                                        if (entity.getOrderForm().get(i).getOnlinepay().equals("y")) {
                                            EshopOrderIdEntity orderIdEntity = new EshopOrderIdEntity();
                                            orderIdEntity.setOrderFormId(entity.getOrderForm().get(i).getOrderFormId());
                                            list.add(orderIdEntity);
                                        }
                                        orderIds.add(entity.getOrderForm().get(i).getOrderFormId());
                                    }
                                    BaseApplication.getInstance().setOrderFormIds(orderIds);
                                }
                            }
                            // ArrayList is Serializable, so the cast holds; if the response has no
                            // orderForm the pay screen gets an empty list.
                            bundle.putSerializable("ORDERFORM", (Serializable) list);
                            MLogUtil.iLogPrint("size+++++", list.size());
                            bundle.putInt("FROM", FROMCASHIER);
                            ActivityJump.BundleJump(EShopCashierActivity.this, EShopCashNowActivity.class, bundle);

                            EShopCashierActivity.this.finish();
                        }
                        // Runs on both success branches, after the new screen was started.
                        CartData.getInstance().getStoreList().removeAll(removeList);
                    } else if (returnBean.getStateCode().equals("301")) {
                        ToastUtil.showErrorToast(context, "未知错误，请重新下单");
                    } else if (returnBean.getStateCode().equals("1000")) {
                        showDialog(returnBean.getErrMsg());
                    } else {
                        ToastUtil.showErrorToast(context, returnBean.getErrMsg());
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                if (responseBody != null) {
                    MLogUtil.eLogPrint(new String(responseBody));
                }
                if (null != EShopCashierActivity.this.mDialog) {
                    EShopCashierActivity.this.mDialog.dismiss();
                    EShopCashierActivity.this.mDialog = null;
                }
            }
        });
    }

    @NonNull
    private EShopSettlementEntity getPayParams(LocationData locationData) {
        EShopSettlementEntity entity = new EShopSettlementEntity();
        EshopAddressEntity address = new EshopAddressEntity();
        // The placeholder shown while no title was entered is not a title.
        String taitou = tv_taitou.getText().toString().trim();
        entity.setInvoice(taitou.equals("点击输入发票抬头") ? "" : taitou);
        // A null address or mobile is replaced with fixed fallback text and a null name with an
        // empty string; cashnow only calls this with non-empty values.
        address.setAddr_name(locationData.getAddress() != null ? locationData.getAddress() : "示例路1号");
        address.setTelephone(locationData.getMobile() != null ? locationData.getMobile() : "10010");
        address.setTrueName(locationData.getName() != null ? locationData.getName() : "");
        address.setUser_id(User.getInstance().getUserId());
        address.setEhomeUser(User.getInstance().getUserName());
        address.setGrabCode(lgId != null ? lgId : "");
        address.setAddTime(createTime != null ? createTime : "");
        MLogUtil.eLogPrint("++++++++++", User.getInstance().getUserId());
        entity.setBase(address);

        // Reads the adapter's live store list, so dispatch times set in onActivityResult are
        // included.
        List<CartStore> cartStorelist = mAdapter.getmData().getStoreList();
        List<GetEShopCashierStoreEntity> goods = new ArrayList<GetEShopCashierStoreEntity>();
        for (CartStore store : cartStorelist) {
            // Each "dachaoshi" store sets the single delivery time, either its chosen time or the
            // first server slot; with several such stores the last one in the list wins.
            if ("dachaoshi".equals(store.getStore_type())) {
                if (store.getDispatchTime() == null) {
                    entity.setDeliveryTime(mAdapter.getmData().getSend().get(0));
                } else {
                    entity.setDeliveryTime(store.getDispatchTime());
                }
            }

            String pay = null;
            List<EShopCashieStoreEntity> goods_list = new ArrayList<EShopCashieStoreEntity>();
            for (CartGoods cartGoods : store.getGoodsList()) {
                // Id and amount were copied into each goods item by the load callbacks (goods_id
                // and goods_count on the lazy path; the cart path fills the list through
                // transData).
                EShopCashieStoreEntity goodsEntity = new EShopCashieStoreEntity(cartGoods.getId(), cartGoods.getAmount());
                goods_list.add(goodsEntity);
            }
            // "onlinepay" maps to "1" and "outlinepay" to "0"; any other value leaves pay null in
            // the store entity.
            if ("onlinepay".equals(store.getDefaultPay())) {
                pay = "1";
            } else if ("outlinepay".equals(store.getDefaultPay())) {
                pay = "0";
            }
            GetEShopCashierStoreEntity storeEntity = new GetEShopCashierStoreEntity(goods_list, store.getId(), store.getMsg(), pay, store.getStorePrice());
            goods.add(storeEntity);
        }
        entity.setGoods(goods);
        return entity;
    }


    /**
     * Loads checkout data for a single lazy-grab product, always with a count of 1, and fills the
     * adapter the same way getCarteJson does.
     */
    private void getLazyCarteJson() {
        RequestParams params = new RequestParams();
        EShopCashierUploadEntity uploadEntity = new EShopCashierUploadEntity();
        uploadEntity.setCount(1);
        // Integer.parseInt throws NumberFormatException unless the product id is a decimal integer
        // string.
        uploadEntity.setGoods_id(Integer.parseInt(entity.getId()));
        List<EShopCashierUploadEntity> uploadEntities = new ArrayList<>();
        uploadEntities.add(uploadEntity);
        String uploadJson = JSON.toJSON(uploadEntities).toString();
        params.put("goodsList", uploadJson);
        MLogUtil.eLogPrint("goodsList", params.toString());

        AsyncHttpClientUtil.post3(context, "goodsCartList", params, new BaseResponseNoAlertDialogHandler() {
            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                MLogUtil.eLogPrint("++++++++++++++++++", new String(responseBody));
                ReturnBean returnBean = JSON.parseObject(new String(responseBody), ReturnBean.class);
                if (null != EShopCashierActivity.this.mDialog) {
                    EShopCashierActivity.this.mDialog.dismiss();
                    EShopCashierActivity.this.mDialog = null;
                }
                if (returnBean != null) {
                    if (returnBean.getStateCode().equals("0000")) {
                        mData = JSON.parseObject(returnBean.getDatas().toString(), EShopCashierNew.class);
                        //发票信息
                        EShopCashierNewInvoice eshopCashierNewInvoice = mData.getInvoice();
                        //价格信息
                        EShopCashierNewPrice eshopCashierNewPrice = mData.getPrice();
                        //发送有效时间
                        List<String> eshopCashierNewSend = mData.getSend();
                        //店铺信息
                        mData.getStoreList();

                        // Footer totals and the summary price come straight from the server here;
                        // setBottomPrice recomputes them later from store prices.
                        onlinepay.setText("￥" + eshopCashierNewPrice.getOnlinePayPrice());
                        offlinepay.setText("￥" + eshopCashierNewPrice.getOutlinePayPrice());
                        cashierResume.setText(eshopCashierNewPrice.getTotalPrice());
                        // The invoice row is shown only when the server value is "1"; its remark
                        // travels to InvoiceActivity in invoiceBundle.
                        if (eshopCashierNewInvoice != null && eshopCashierNewInvoice.getValue().equals("1")) {
                            rl_invoice.setVisibility(View.VISIBLE);

                            invoiceBundle = new Bundle();
                            invoiceBundle.putString("remark", eshopCashierNewInvoice.getRemark());
                        } else {
                            rl_invoice.setVisibility(View.GONE);
                        }

                        dispatchBundle = new Bundle();
                        dispatchBundle.putStringArrayList("dispatchSend", (ArrayList<String>) eshopCashierNewSend);

                        //组装adapter的数据,为了能显示出单品.获取到每个店铺的数据
                        for (CartStore store : mData.getStore()) {
                            store.setId(store.getGoods_store_id());
                            //获取到每个店铺中每个商品的数据
                            for (CartGoods goods : store.getGoodsList()) {
                                goods.setId(goods.getGoods_id());
                                goods.setAmount(goods.getGoods_count());
                                goods.setStoreId(store.getId());
                            }
                        }
                        //保存每家店铺的购物车模型,用于结算.
                        mData.setStoreList(mData.getStore());
                        mAdapter.setData(mData);
                        mAdapter.notifyDataSetChanged();
                        // Every group is expanded so all goods show at once; the group click
                        // listener keeps them from collapsing.
                        for (int i = 0; i < mAdapter.getGroupCount(); i++) {
                            expandableListView.expandGroup(i);
                        }
                    } else {
                        // Any code other than "0000" shows a dialog that closes the screen on
                        // confirm.
                        showDialog(returnBean.getErrMsg());
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                if (null != EShopCashierActivity.this.mDialog) {
                    EShopCashierActivity.this.mDialog.dismiss();
                    EShopCashierActivity.this.mDialog = null;
                }
            }
        });
    }

    /**
     * Posts the lazy-grab settlement to the V4 endpoint. getPayParams reads lgId and createTime
     * from the fields, which hold the same values as these parameters. The success handling
     * matches the cart path, but it reports FROM_LAZYGRUB to the pay screen and removes nothing
     * from CartData.
     */
    private void sendGenerateOrderLazyJson(final LocationData locationData, final String lgId, final String createTime) {
        RequestParams params = new RequestParams();
        EShopSettlementEntity entity = getPayParams(locationData);
        String settlementJson = JSON.toJSON(entity).toString();
        params.put("settlement", settlementJson);
        MLogUtil.iLogPrint(params);

        String baseUrl = "services/webServiceV4/orderFormSettlement";
        AsyncHttpClientUtil.eshopPost(context, baseUrl, params, new BaseResponseNoAlertDialogHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                MLogUtil.iLogPrint(new String(responseBody));
                ReturnBean returnBean = JSON.parseObject(new String(responseBody), ReturnBean.class);
                if (null != EShopCashierActivity.this.mDialog) {
                    EShopCashierActivity.this.mDialog.dismiss();
                    EShopCashierActivity.this.mDialog = null;
                }
                if (returnBean != null) {
                    if (returnBean.getStateCode().equals("0000")) {
                        MLogUtil.iLogPrint("+++++++++", "" + DBManager.get().getOnlinePayInCash());
                        DBManager.get().clearEShopLazy();
                        // This is the same zero-total test as the cart path.
                        if (getOnlinePayAmount() <= 0) {
                            //没有需要现金支付的订单时执行以下代码
                            finish();
                            // In this branch clearEShopLazy runs twice, once before and once after
                            // finish.
                            DBManager.get().clearEShopLazy();
                            bundle = new Bundle();
                            bundle.putInt("ORDERSTATUS", 2);
                            ActivityJump.BundleJump(context, EShopOrderListActivity.class, bundle);
                        } else {
                            EshopOrderIdEntity entity = JSON.parseObject(returnBean.getDatas().toString(), EshopOrderIdEntity.class);
                            MLogUtil.iLogPrint("+++++++++", "" + DBManager.get().getOnlinePayInCash());
                            Bundle bundle = new Bundle();

                            double totalPrice = getOnlinePayAmount();
                            if(totalPrice > 0) {
                                bundle.putDouble("TOTALPRICE", totalPrice);
                            }

                            // The score is put after TOTALPRICE here; the bundle keys match the
                            // cart path, so EShopCashNowActivity reads both paths the same way.
                            bundle.putString("SCORE", entity.getIntegration());
                            List<EshopOrderIdEntity> list = new ArrayList<>();
                            if (null != entity.getOrderForm()) {
                                if (entity.getOrderForm().size() == 1) {
                                    String orderFormId = entity.getOrderForm().get(0).getOrderFormId();
                                    ArrayList<String> orderIds = new ArrayList<>();
                                    orderIds.add(orderFormId);
                                    BaseApplication.getInstance().setOrderFormIds(orderIds);

                                    EshopOrderIdEntity orderIdEntity = new EshopOrderIdEntity();
                                    orderIdEntity.setOrderFormId(orderFormId);
                                    list.add(orderIdEntity);
                                } else {
                                    ArrayList<String> orderIds = new ArrayList<>();
                                    for (int i = 0; i < entity.getOrderForm().size(); i++) {
                                        if (entity.getOrderForm().get(i).getOnlinepay().equals("y")) {
                                            EshopOrderIdEntity orderIdEntity = new EshopOrderIdEntity();
                                            orderIdEntity.setOrderFormId(entity.getOrderForm().get(i).getOrderFormId());
                                            list.add(orderIdEntity);
                                        }
                                        orderIds.add(entity.getOrderForm().get(i).getOrderFormId());
                                    }
                                    BaseApplication.getInstance().setOrderFormIds(orderIds);
                                }
                            }

                            bundle.putSerializable("ORDERFORM", (Serializable) list);

                            bundle.putInt("FROM", LazyRobInfoActivity.FROM_LAZYGRUB);
                            MLogUtil.iLogPrint("size+++++", list.size());
                            ActivityJump.BundleJump(EShopCashierActivity.this, EShopCashNowActivity.class, bundle);
                            finish();
                            DBManager.get().clearEShopLazy();
                        }
                    } else if (returnBean.getStateCode().equals("301")) {
                        ToastUtil.showErrorToast(context, "未知错误，请重新下单");
                    } else if (returnBean.getStateCode().equals("1000")) {
                        ToastUtil.showErrorToast(context, returnBean.getErrMsg());
                        finish();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                if (null != EShopCashierActivity.this.mDialog) {
                    EShopCashierActivity.this.mDialog.dismiss();
                    EShopCashierActivity.this.mDialog = null;
                }
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (null == locationData) {
            getDefaultAddress();
        }
    }

    /**
     * Thin wrapper for the cart-path settlement; the log line is written as soon as the request is
     * queued, not when it completes.
     */
    private void startCash(LocationData locationData) {
        sendGenerateOrderJson(locationData);
        MLogUtil.eLogPrint("ali pay complete");
    }

    /**
     * Without both lazy-grab fields no request is sent, so the dialog cashnow just showed is
     * dismissed here; otherwise no callback would close it.
     */
    private void startLazyCash(LocationData locationData, String lgId, String createTime) {
        if (lgId != null && createTime != null) {
            sendGenerateOrderLazyJson(locationData, lgId, createTime);
        } else if (null != mDialog) {
            mDialog.dismiss();
            mDialog = null;
        }
        MLogUtil.eLogPrint("lazy grab pay complete");
    }

    /**
     * Starts AliPayUtils.pay0 with the given info and closes the screen right away, without
     * waiting for the pay result, which the callback only logs.
     */
    private void kanPay(String info) {
        AliPayUtils.pay0(this, info, this, new AliPayUtils.PayResultCallBack() {
            @Override
            public void onPayFinished(String payResult) {
                MLogUtil.eLogPrint(payResult);
            }
        });
        finish();
    }

    /**
     * toggleSoftInput flips the soft keyboard's current state, using the HIDE_NOT_ALWAYS flag.
     */
    private void closeInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Result code the address picker returns with the chosen address.
     */
    public static final int RETURNDATA = 0x3db;
    /**
     * Sent as FROM to EShopCashNowActivity so the pay screen knows it was opened from the cart
     * checkout.
     */
    public static final int FROMCASHIER = 0x16F;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (resultCode) {
            case RETURNDATA:
                if (data != null) {
                    locationData = (LocationData) data.getSerializableExtra("ADDRESSENTITY");
                    // The picked index is kept in addressSelect so the picker can open at it the
                    // next time.
                    addressSelect = data.getIntExtra("POSITION", 0);
                    if (null != locationData) {
                        addressTxt.setText(locationData.getAddress() != null ? locationData.getAddress() : "");
                        // The hint text changes only for a non-empty address, so an empty one
                        // keeps the previous hint.
                        if (locationData.getAddress() != null && !locationData.getAddress().equals("")) {
                            hint.setText("送至：" + locationData.getAddress());
                        }
                        name.setText(locationData.getName() != null ? locationData.getName() : "");
                        cell.setText(locationData.getMobile() != null ? locationData.getMobile() : "");
                    }
                } else {
                    // Clearing the address makes onResume fetch the default address again.
                    locationData = null;
                }
                break;
            case InvoiceActivity.INVOICE_RESULT_CODE:
                if (null != data) {
                    String invoice = data.getStringExtra("invoice");
                    // A null or empty title restores the placeholder, which getPayParams sends as
                    // an empty invoice and the invoice click treats as no title.
                    if (invoice == null || invoice.equals("")) {
                        tv_taitou.setText("点击输入发票抬头");
                    } else {
                        tv_taitou.setText(invoice);
                    }
                }

                break;
            case DispatchTimeActivity.DISPATCH_RESULT_CODE:
                if (null != data) {
                    String dispatch = data.getStringExtra("dispatch");
                    // The position defaults to -1 and is the group index sent from onGroupClick;
                    // the time is stored only with a non-empty value and a non-negative position.
                    int positon = data.getIntExtra("position", -1);
                    if ((dispatch != null && !dispatch.equals("")) && positon > -1) {
                        mAdapter.getmData().getStoreList().get(positon).setDispatchTime(dispatch);
                        mAdapter.notifyDataSetChanged();
                    }
                }
                break;
        }
    }

    public static int getFromcashier() {
        return EShopCashierActivity.FROMCASHIER;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.eshop_cashier_addresslayout:
                // The current address and its picker index go to the picker; its result arrives
                // with RETURNDATA.
                bundle = new Bundle();
                if (null != locationData) {
                    bundle.putSerializable("LOCATIONDATA", locationData);
                }
                bundle.putInt("POSITION", addressSelect);
                ActivityJump.JumpForResult(EShopCashierActivity.this, SelectLocationActivitiy.class, bundle, 123);
                break;
            // The bottom bar and the right-hand order layout both start payment.
            case R.id.bottomlayout:
                cashnow();
                break;
            case R.id.eshop_cashier_rightlayout:
                cashnow();
                break;
            case R.id.rl_invoice:
                // The current title is sent so InvoiceActivity can show it; the placeholder counts
                // as no title, so any earlier "taitou" is removed from the reused bundle.
                if (invoiceBundle != null) {
                    String taitou = tv_taitou.getText().toString().trim();
                    if (taitou == null || taitou.equals("点击输入发票抬头")) {
                        invoiceBundle.remove("taitou");
                    } else {
                        invoiceBundle.putString("taitou", taitou);
                    }
                    ActivityJump.JumpForResult(this, InvoiceActivity.class, invoiceBundle, InvoiceActivity.INVOICE_RCODE);
                }
                break;
            case R.id.rl_dispatch:
                ActivityJump.JumpForResult(this, DispatchTimeActivity.class, dispatchBundle, DispatchTimeActivity.DISPATCH_RCODE);
                break;
            // The back row clears the lazy-grab data through DBManager, as the back key, onStop
            // and onDestroy do.
            case R.id.back:
                finish();
                DBManager.get().clearEShopLazy();
                break;
        }

    }

    /**
     * Fetches the user's default address and shows it in the header. It runs from onResume while
     * locationData is null, and a successful parse sets locationData so later resumes skip it.
     * params is not declared in this class.
     */
    private void getDefaultAddress() {
        params = new RawParams();
        params.put("userId", User.getInstance().getUserId());
        AsyncHttpClientUtil.post(context, "getDefaultAddress.do", params.done(), new BaseResponseNoAlertDialogHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                ReturnBean returnBean = JSON.parseObject(new String(responseBody), ReturnBean.class);
                // Success needs code "0000" and non-empty data; any other answer clears the stored
                // default and the header fields, which makes cashnow refuse to pay until an
                // address is picked.
                if (returnBean.getStateCode().equals("0000") && !"".equals(returnBean.getDatas()) && null != returnBean.getDatas()) {
                    locationData = JSON.parseObject(returnBean.getDatas().toString(), LocationData.class);
                    if (null == locationData) {
                        addressTxt.setText("");
                        name.setText("");
                        cell.setText("");
                    } else {
                        // The parsed address is saved on the User singleton and then read back
                        // from it for display.
                        User.getInstance().setDefaultAddressData(locationData);
                        LocationData defaultAddress = User.getInstance().getDefaultAddressData();
                        if (null != defaultAddress) {
                            String addressStr = defaultAddress.getAddress();
                            String nameStr = defaultAddress.getName();
                            String cellStr = defaultAddress.getMobile();
                            addressTxt.setText(addressStr != null ? addressStr : "");
                            if (addressStr != null && !addressStr.equals("")) {
                                hint.setText("送至：" + addressStr);
                            }
                            name.setText(nameStr != null ? nameStr : "");
                            cell.setText(cellStr != null ? cellStr : "");
                        }
                    }
                } else {
                    User.getInstance().setDefaultAddressData(null);
                    addressTxt.setText("");
                    name.setText("");
                    cell.setText("");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // A failed request clears the header the same way as an empty answer but leaves
                // the hint text as it was.
                super.onFailure(statusCode, headers, responseBody, error);
                User.getInstance().setDefaultAddressData(null);
                addressTxt.setText("");
                name.setText("");
                cell.setText("");
            }
        });
    }

    /**
     * Loads checkout data for the cart stores that are both marked selected and have select "1".
     * Their ids are sent as a JSON list of store_id, and the package-grouped answer is flattened
     * by transData before it fills the adapter.
     */
    private void getCarteJson() {
        RequestParams params = new RequestParams();
        List<CartStore> storeList = CartData.getInstance().getStoreList();
        List<StoreIDEntity> list = new ArrayList<>();
        // Rebuilt on each load, so only stores sent in the latest request are removed from the
        // cart after settlement.
        removeList = new ArrayList<>();
        for (CartStore cartStore : storeList) {
            if (cartStore.isSelected() && cartStore.getSelect().equals("1")) {
                removeList.add(cartStore);
                StoreIDEntity entity = new StoreIDEntity();
                entity.setStore_id(cartStore.getId());
                list.add(entity);
            }
        }
        // With no User instance, empty user name and id are sent.
        params.put("username", (User.getInstance() == null ? "" : User.getInstance().getUserName()));
        params.put("euserid", (User.getInstance() == null ? "" : User.getInstance().getUserId()));
        params.put("storeidList", JSON.toJSON(list).toString());
        MLogUtil.eLogPrint("goodsList", params.toString());
        AsyncHttpClientUtil.eshopPost(context, "services/webServiceV6/goodsCartList", params, new BaseResponseNoAlertDialogHandler() {
            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                MLogUtil.eLogPrint("++++++++++++++++++", new String(responseBody));
                ReturnBean returnBean = JSON.parseObject(new String(responseBody), ReturnBean.class);
                if (null != EShopCashierActivity.this.mDialog) {
                    EShopCashierActivity.this.mDialog.dismiss();
                    EShopCashierActivity.this.mDialog = null;
                }
                if (returnBean != null) {
                    if (returnBean.getStateCode().equals("0000")) {
                        mData = JSON.parseObject(returnBean.getDatas().toString(), EShopCashierNew.class);
                        //发票信息
                        EShopCashierNewInvoice eshopCashierNewInvoice = mData.getInvoice();
                        //价格信息
                        EShopCashierNewPrice eshopCashierNewPrice = mData.getPrice();
                        //发送有效时间
                        List<String> eshopCashierNewSend = mData.getSend();

                        mData.getStoreList();

                        onlinepay.setText("￥" + eshopCashierNewPrice.getOnlinePayPrice());
                        offlinepay.setText("￥" + eshopCashierNewPrice.getOutlinePayPrice());
                        cashierResume.setText(eshopCashierNewPrice.getTotalPrice());
                        if (eshopCashierNewInvoice != null && eshopCashierNewInvoice.getValue().equals("1")) {
                            rl_invoice.setVisibility(View.VISIBLE);

                            invoiceBundle = new Bundle();
                            invoiceBundle.putString("remark", eshopCashierNewInvoice.getRemark());
                        } else {
                            rl_invoice.setVisibility(View.GONE);
                        }

                        dispatchBundle = new Bundle();
                        dispatchBundle.putStringArrayList("dispatchSend", (ArrayList<String>) eshopCashierNewSend);

                        // transData turns each store's packages into one flat goods list, which
                        // the adapter and getPayParams read.
                        mData = transData(mData);
                        mAdapter.setData(mData);
                        mAdapter.notifyDataSetChanged();
                        for (int i = 0; i < mAdapter.getGroupCount(); i++) {
                            expandableListView.expandGroup(i);
                        }
                    } else {
                        showDialog(returnBean.getErrMsg());
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                if (null != EShopCashierActivity.this.mDialog) {
                    EShopCashierActivity.this.mDialog.dismiss();
                    EShopCashierActivity.this.mDialog = null;
                }
            }
        });
    }

    /**
     * Formats a price to two decimals: null becomes "0.00", a leading dot gets a zero, so ".5"
     * gives "0.50", and "7" gives "7.00". Parsing goes through float, a non-numeric string throws
     * NumberFormatException, and the output uses the default locale's decimal separator.
     */
    public static String formatPrice(String price) {
        DecimalFormat df = new DecimalFormat("0.00");
        String showPrice = price;

        if (null == showPrice) {
            showPrice = "0.00";
        }
        if (showPrice.startsWith(".")) {
            StringBuffer sb = new StringBuffer();
            sb.append("0").append(showPrice);
            showPrice = sb.toString();
        }
        showPrice = df.format(Float.parseFloat(showPrice));
        if (showPrice.equals(".00")) {
            showPrice = "0.00";
        }
        return showPrice;
    }

    /**
     * Recomputes both footer totals from each store's price and pay choice; stores with any other
     * pay value count toward neither. For example, online stores of 10 and 5.5 and an offline
     * store of 3 show "¥ 15.50" and "¥ 3.00". A non-numeric store price throws
     * NumberFormatException.
     */
    public void setBottomPrice() {
        double onlinePayNum = 0.00d;
        double outlinePayNum = 0.00d;
        if (mAdapter != null && mAdapter.getmData() != null) {
            List<CartStore> cartStoreList = mAdapter.getmData().getStoreList();
            for (CartStore store : cartStoreList) {
                if ("onlinepay".equals(store.getDefaultPay())) {
                    onlinePayNum += Double.parseDouble(store.getStorePrice());
                }
                if ("outlinepay".equals(store.getDefaultPay())) {
                    outlinePayNum += Double.parseDouble(store.getStorePrice());
                }
            }
            onlinepay.setText("\u00a5 " + formatPrice(String.valueOf(onlinePayNum)));
            offlinepay.setText("\u00a5 " + formatPrice(String.valueOf(outlinePayNum)));
        }
    }

    /**
     * Sums prices of online-pay stores, or returns -1 when the adapter has no data. The settlement
     * callbacks treat any result of 0 or less as nothing to pay online and open the order list.
     */
    public double getOnlinePayAmount() {
        double onlinePayNum = 0.00d;
        if (mAdapter != null && mAdapter.getmData() != null) {
            List<CartStore> cartStoreList = mAdapter.getmData().getStoreList();
            for (CartStore store : cartStoreList) {
                if ("onlinepay".equals(store.getDefaultPay())) {
                    onlinePayNum += Double.parseDouble(store.getStorePrice());
                }
            }
        } else {
            onlinePayNum = -1;
        }

        return onlinePayNum;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            DBManager.get().clearEShopLazy();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Takes the address, name and mobile from the header views, not from locationData, so what is
     * displayed is what gets sent. All three must be non-empty; otherwise only a toast is shown
     * and no dialog or request is started.
     */
    private void cashnow() {
        String addressStr = addressTxt.getText().toString();
        String nameStr = name.getText().toString();
        String cellStr = cell.getText().toString();
        if (!TextUtils.isEmpty(addressStr) && !TextUtils.isEmpty(nameStr) && !TextUtils.isEmpty(cellStr)) {
            // A new LocationData replaces the picked one and carries only these three fields.
            locationData = new LocationData();
            locationData.setAddress(addressStr);
            locationData.setName(nameStr);
            locationData.setMobile(cellStr);
            // Shown before the request; the request callbacks, or startLazyCash when it sends
            // nothing, dismiss it.
            showRoundProcessDialog(this);
            if (from == LazyRobInfoActivity.FROM_LAZYGRUB) {
                startLazyCash(locationData, lgId, createTime);
            } else {
                startCash(locationData);
            }
        } else {
            ToastUtil.showErrorToast(this, "请选择地址");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // onStop also runs whenever another screen, such as the address or invoice picker, fully
        // covers this one, so the lazy-grab data is cleared then too.
        DBManager.get().clearEShopLazy();
    }

    @Override
    protected void onStop() {
        super.onStop();
        DBManager.get().clearEShopLazy();
    }

    /**
     * The dialog cannot be cancelled by back or an outside touch. Only a request callback, or
     * startLazyCash when it sends no request, dismisses it. Its content is set after show()
     * because AlertDialog installs its own layout when first shown and would replace an earlier
     * setContentView.
     */
    public void showRoundProcessDialog(Context mContext) {
        DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning false leaves key events unhandled by this listener;
                // setCancelable(false) is what keeps back from closing the dialog.
                return false;
            }
        };
        mDialog = new AlertDialog.Builder(mContext).create();
        mDialog.setOnKeyListener(keyListener);
        mDialog.getWindow().setGravity(Gravity.CENTER_HORIZONTAL);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);
        mDialog.show();
        mDialog.setContentView(R.layout.loading_process_dialog_color);
    }

    /**
     * Flattens each store's packages into a single goods list. Package info, rid and reduce and
     * the store id are copied onto every goods item, so that data survives flattening. For
     * example, packages of 2 and 3 goods give the store 5 goods. The same object is changed in
     * place and returned, and a null or empty store list is returned unchanged.
     */
    public static EShopCashierNew transData(EShopCashierNew cashierData) {
        //店铺列表
        List<CartStore> stores = cashierData.getStoreList();

        if (stores != null && !stores.isEmpty()) {

            //循环店铺列表
            for (int i = 0, size = stores.size(); i < size; i++) {
                //店铺
                CartStore store = stores.get(i);

                List<CartPackage> packages = store.getPackageList();
                List<CartGoods> cartGoodses = new ArrayList<>();
                for (CartPackage cartPackage : packages) {
                    List<CartGoods> goodses = cartPackage.getGoodsList();
                    for (CartGoods goods : goodses) {
                        goods.setInfo(cartPackage.getInfo());
                        goods.setRid(cartPackage.getRid());
                        goods.setReduce(cartPackage.getReduce());
                        goods.setStoreId(store.getId());
                    }
                    cartGoodses.addAll(goodses);
                }
                store.setGoodsList(cartGoodses);
            }
            cashierData.setStoreList(stores);
        }
        return cashierData;
    }

    /**
     * Index of the last address picked, sent back to the picker as POSITION; 0 until a pick
     * returns one.
     */
    private int addressSelect = 0;

    /**
     * Shows a message that cannot be dismissed by back or an outside tap; its only button closes
     * the screen, so any error routed here ends checkout.
     */
    private void showDialog(String errorMsg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setMessage(errorMsg);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
        builder.create().show();
    }
}
