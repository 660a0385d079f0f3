/*
 * Binds a list of shop orders to rows in an Android list and turns each row's action buttons into
 * server requests and screen changes. The adapter owns an in-memory list of orders that callers
 * fill with addAll and the network callbacks shrink with remove. getView recycles row views
 * through a holder, maps the order's status code to a label and to an action flag, and attaches a
 * click listener built from that flag to three action buttons. Pressing a button either opens the
 * payment screen, reorders into the cart, or opens a confirm dialog whose positive button posts a
 * status update or a delete and, on a "200" reply, drops the order from the list. The action flag
 * is kept in one shared field that getOrderFlag overwrites, so its value depends on the order of
 * calls.
 */
package com.belsavex.ehome.adapter.eshop;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belsavex.ehome.R;
import com.belsavex.ehome.application.BaseApplication;
import com.belsavex.ehome.entity.ReturnBean;
import com.belsavex.ehome.entity.data.User;
import com.belsavex.ehome.entity.eshop.EShopOrderEntity;
import com.belsavex.ehome.entity.eshop.GetEShopOrderMain;
import com.belsavex.ehome.ui.activity.eshop.CartActivity;
import com.belsavex.ehome.ui.activity.eshop.EShopCashNowActivity;
import com.belsavex.ehome.ui.activity.eshop.EShopOrderListActivity;
import com.belsavex.ehome.ui.activity.lazy.rob.LazyRobInfoActivity;
import com.belsavex.ehome.util.CommonUtil;
import com.belsavex.ehome.util.activityutil.ActivityJump;
import com.belsavex.ehome.util.configutil.Config;
import com.belsavex.ehome.util.netutil.AsyncHttpClientUtil;
import com.belsavex.ehome.util.netutil.BaseResponseHandler;
import com.belsavex.ehome.util.poputil.PopWindowUtil;
import com.belsavex.ehome.util.poputil.ToastUtil;
import com.belsavex.ehome.util.screenutil.ScreenAdapterUtil;
import com.belsavex.ehome.util.testutil.MLogUtil;
import com.loopj.android.http.RequestParams;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class EshopOrderAdapter extends BaseAdapter {

    private static final String KEY = "ESHOPORDERADAPTER";

    /**
     * Used to inflate rows, build dialogs, start screens and send the HTTP requests, so it must
     * stay valid for as long as rows can be clicked.
     */
    private Context context;
    /**
     * Only used to call onRefreshPage right after a receive-confirm or cancel request is sent.
     */
    private EShopOrderListActivity activity;

    /**
     * Shared by every call to getOrderFlag; a status code it does not recognise leaves the
     * previous value in place, starting from 0.
     */
    private int goodStatus = 0;

    /**
     * Backing store for every row; getCount, getItem and getView all index into it, and each
     * mutator below calls notifyDataSetChanged so the list redraws.
     */
    private ArrayList<GetEShopOrderMain> mainEntity = new ArrayList<GetEShopOrderMain>();

    public EshopOrderAdapter(EShopOrderListActivity activity, Context context) {
        this.context = context;
        this.activity = activity;
    }


    /**
     * Appends rather than replaces, so a full reload needs clear first or the rows repeat.
     */
    public void addAll(List<GetEShopOrderMain> data) {
        mainEntity.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Removes by equality, so it still finds the order after earlier rows were removed and
     * positions have shifted.
     */
    public void remove(GetEShopOrderMain entity) {
        mainEntity.remove(entity);
        notifyDataSetChanged();
    }

    /**
     * Throws IndexOutOfBoundsException if the position is outside the current list.
     */
    public void remove(int positon) {
        mainEntity.remove(positon);
        notifyDataSetChanged();
    }

    public void clear() {
        mainEntity.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mainEntity.size();
    }

    @Override
    public GetEShopOrderMain getItem(int position) {
        return mainEntity.get(position);
    }

    /**
     * The row position doubles as the id, so ids are not stable once rows are removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Rebuilds every visible part of a row from the order at this position; because views are
     * reused, each part first gets a default and is then set by the order's data, so nothing from
     * the previous order survives.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A fresh view inflates the row layout and caches its child views in a ViewHolder stored
        // as the tag; a recycled view reuses that holder and skips the lookups.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_eshop_ordertlist, null);
            viewHolder.status = (TextView) convertView
                    .findViewById(R.id.item_eshop_order_status);
            viewHolder.storename = (TextView) convertView
                    .findViewById(R.id.item_eshop_storename);
            viewHolder.goodsname = (TextView) convertView
                    .findViewById(R.id.item_eshop_order_goodsname);
            viewHolder.ellipsis = (TextView) convertView
                    .findViewById(R.id.tv_ellipsis);
            viewHolder.consume = (TextView) convertView
                    .findViewById(R.id.item_eshop_order_consume);
            viewHolder.orderno = (TextView) convertView
                    .findViewById(R.id.item_eshop_orderno);
            viewHolder.score = (TextView) convertView
                    .findViewById(R.id.item_order_getscore);
            viewHolder.go2cashier1 = (TextView) convertView
                    .findViewById(R.id.item_go2cashier1);
            viewHolder.go2cashier2 = (TextView) convertView
                    .findViewById(R.id.item_go2cashier2);
            viewHolder.go2cashier3 = (TextView) convertView
                    .findViewById(R.id.item_go2cashier3);
            viewHolder.img1 = (ImageView) convertView
                    .findViewById(R.id.img1);
            viewHolder.img2 = (ImageView) convertView
                    .findViewById(R.id.img2);
            viewHolder.img3 = (ImageView) convertView
                    .findViewById(R.id.img3);
            viewHolder.redpack = (ImageView) convertView
                    .findViewById(R.id.iv_redpack);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Status text is set here for every row; the single-item branch may later hide it again
        // depending on isFirst.
        GetEShopOrderMain getEShopOrderMain = mainEntity.get(position);


        viewHolder.status.setText(getOrderStatus(getEShopOrderMain));

        String allmoney = getEShopOrderMain.getAllMoney();
        String total = getEShopOrderMain.getTotalPrice();
        String carriage = getEShopOrderMain.getCarriage();
        String inte = getEShopOrderMain.getIntegration();

        // The order is stored on the red-packet icon so its click handler reads the order bound
        // last, not one captured when the view was first made.
        viewHolder.redpack.setTag(getEShopOrderMain);

        // Reset the images and the ellipsis that only multi-item orders turn on, so a reused
        // multi-item row does not leak them into a single-item one.
        viewHolder.img2.setVisibility(View.GONE);
        viewHolder.img3.setVisibility(View.GONE);

        viewHolder.ellipsis.setVisibility(View.GONE);

        viewHolder.score.setVisibility(View.VISIBLE);

        // Points are hidden when there is no payment message; the payment-type check below can
        // hide them as well but never shows them again.
        if (getEShopOrderMain.getPay_msg() == null) {
            viewHolder.score.setVisibility(View.GONE);
        }

        // The ellipsis marks that more goods exist than the three images can show, e.g. a
        // four-item order shows three images plus the ellipsis.
        if (getEShopOrderMain.getGoods_list() != null
                && getEShopOrderMain.getGoods_list().size() > 3) {

            viewHolder.ellipsis.setVisibility(View.VISIBLE);
        }

        // Opens the red-packet share popup for the red packet id of the order taken from the view
        // tag.
        viewHolder.redpack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {// 红包分享
                GetEShopOrderMain orderMain = (GetEShopOrderMain) v.getTag();
                PopWindowUtil popWindowUtil = new PopWindowUtil();
                popWindowUtil.showREd(context, orderMain.getRedpacket_id());
            }
        });

        // The icon is shown only when the share-red value is exactly "1"; null, empty or any other
        // value keeps it hidden.
        String redPack = getEShopOrderMain.getShareRed();
        viewHolder.redpack.setVisibility(View.GONE);
        if (redPack != null && !redPack.equals("")) {
            if (redPack.equals("1")) {
                viewHolder.redpack.setVisibility(View.VISIBLE);
            }
        }

        // Each image is made square at one fifth of the screen width, e.g. 1080 pixels wide gives
        // 216 by 216.
        ScreenAdapterUtil.setViewHightWidth(viewHolder.img1,
                BaseApplication.widthPixels / 5, BaseApplication.widthPixels / 5);
        ScreenAdapterUtil.setViewHightWidth(viewHolder.img2,
                BaseApplication.widthPixels / 5, BaseApplication.widthPixels / 5);
        ScreenAdapterUtil.setViewHightWidth(viewHolder.img3,
                BaseApplication.widthPixels / 5, BaseApplication.widthPixels / 5);

        viewHolder.storename.setText(getEShopOrderMain.getStore_name());
        viewHolder.orderno.setText("订单号" + getEShopOrderMain.getOrder_id());

        // All three action buttons start hidden; if the goods list is null or empty they stay
        // hidden and no new listeners are attached.
        viewHolder.go2cashier1.setVisibility(View.GONE);
        viewHolder.go2cashier2.setVisibility(View.GONE);
        viewHolder.go2cashier3.setVisibility(View.GONE);
        if (getEShopOrderMain.getGoods_list() != null && getEShopOrderMain.getGoods_list().size() > 0) {
            // Exactly one item: one image, the goods name and the status shown only for the first
            // row of a group, as given by isFirst.
            if (getEShopOrderMain.getGoods_list().size() == 1) {
                EShopOrderEntity entity = getEShopOrderMain
                        .getGoods_list().get(0);


                // When isFirst is null, the status keeps whatever visibility the recycled view
                // had.
                if (getEShopOrderMain.getIsFirst() != null) {
                    if (getEShopOrderMain.getIsFirst().equals("1")) {

                        viewHolder.status.setText(getOrderStatus(getEShopOrderMain));
                        viewHolder.status.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.status.setVisibility(View.GONE);
                    }

                }

                if (getEShopOrderMain.getGoods_list() != null && getEShopOrderMain.getGoods_list().size()>0) {

                    if (getEShopOrderMain.getGoods_list().get(0) != null) {

                        // The image URL is a fixed shop base address followed by the item's
                        // relative image path, loaded by the shared image loader into the first
                        // slot.
                        BaseApplication.imageLoader.displayImage("http://www.eshop.example:8082/ezShop/"
                                + getEShopOrderMain.getGoods_list()
                                .get(0).getImg(), viewHolder.img1,
                                Config.options);
                    }
                }

                // 复用的视图可能来自多商品订单，商品名已被隐藏
                viewHolder.goodsname.setVisibility(View.VISIBLE);
                // An empty or null goods name is shown as an off-shelf label instead.
                viewHolder.goodsname
                        .setText(!TextUtils.isEmpty(entity.getGoods_name()) ? entity
                                .getGoods_name() : "该产品已下架");


                // The amount shown is the order's all-money value formatted to two decimals, e.g.
                // "12.5" is shown as 12.50.
                viewHolder.consume.setText("付款:\u00A5" + formatPrice(allmoney));

                MLogUtil.eLogPrint(getEShopOrderMain.getOrder_id());

                MLogUtil.eLogPrint(getEShopOrderMain.getStore_name());

                // Earned points are shown only for payment ids "1" and "4"; any other or a null
                // payment id hides them.
                if (getEShopOrderMain.getPayment_id() != null
                        && (getEShopOrderMain.getPayment_id().equals("1")
                        || getEShopOrderMain.getPayment_id().equals("4"))) {


                    viewHolder.score.setText("获得积分:" + inte);

                } else {
                    viewHolder.score.setVisibility(View.GONE);
                }


                // Picks which action buttons show and how they look from the action flag; each
                // case sets all three buttons so a recycled row does not keep old ones.
                switch (getOrderFlag(getEShopOrderMain)) {
                    // 0去支付

                    case 0:

                        // Unpaid orders show only the pay button in the red theme color, and
                        // points are hidden since nothing has been earned yet.
                        viewHolder.go2cashier1.setVisibility(View.VISIBLE);
                        viewHolder.go2cashier1.setText("去支付");
                        viewHolder.go2cashier2.setVisibility(View.GONE);
                        viewHolder.go2cashier3.setVisibility(View.GONE);
                        viewHolder.score.setVisibility(View.GONE);

                        viewHolder.go2cashier1
                                .setBackgroundColor(context.getResources().getColor(R.color.jumi_red));

                        break;
                    case 1:// 1已接单
                        viewHolder.go2cashier1.setVisibility(View.GONE);
                        viewHolder.go2cashier3.setVisibility(View.GONE);
                        viewHolder.go2cashier2.setVisibility(View.VISIBLE);
                        // The accepted-order button gets a flat gray background; its text comes
                        // from the layout.
                        viewHolder.go2cashier2.setBackgroundColor(Color.GRAY);
                        break;
                    case 2:// 2已取消 删除订单
                        // The third button is shared by delete and cancel, so its text is set in
                        // every case that shows it.
                        viewHolder.go2cashier3.setText("删除订单");
                        viewHolder.go2cashier1.setVisibility(View.GONE);
                        viewHolder.go2cashier2.setVisibility(View.GONE);
                        viewHolder.go2cashier3.setVisibility(View.VISIBLE);
                        break;
                    case 3:// 3完成
                        viewHolder.go2cashier1.setVisibility(View.VISIBLE);
                        viewHolder.go2cashier1.setText("再次购买");
                        // A grab code other than null, empty or "0" marks a grab order, which gets
                        // no buy-again button.
                        if (getEShopOrderMain.getGrabCode() != null
                                && !getEShopOrderMain.getGrabCode().equals("0")
                                && !getEShopOrderMain.getGrabCode().equals("")) {
                            viewHolder.go2cashier1.setVisibility(View.GONE);
                        }
                        viewHolder.go2cashier2.setVisibility(View.GONE);
                        viewHolder.go2cashier3.setVisibility(View.GONE);
                        break;
                    case 4:// 4未接单
                        viewHolder.go2cashier3.setVisibility(View.VISIBLE);
                        viewHolder.go2cashier3.setText("取消订单");
                        viewHolder.go2cashier2.setVisibility(View.GONE);
                        viewHolder.go2cashier1.setVisibility(View.GONE);
                        break;
                    case 5:// 5已发货
                        viewHolder.go2cashier1.setVisibility(View.GONE);
                        viewHolder.go2cashier3.setVisibility(View.GONE);
                        viewHolder.go2cashier2.setVisibility(View.VISIBLE);
                        // Shipped orders show the second button with the rounded red background;
                        // its click runs the receive-confirm flow.
                        viewHolder.go2cashier2
                                .setBackgroundResource(R.drawable.btn_rounded_red);

                        break;
                    default:
                        break;
                }

                // Grab orders also lose the third button, so they cannot be cancelled or deleted
                // from this list.
                if (getEShopOrderMain.getGrabCode() != null
                        && !getEShopOrderMain.getGrabCode().equals("0")
                        && !getEShopOrderMain.getGrabCode().equals("")) {
                    viewHolder.go2cashier3.setVisibility(View.GONE);
                }


                // Each listener captures the flag at bind time; all three buttons share the same
                // action, so which button is pressed does not matter, only which ones are visible.
                viewHolder.go2cashier1.setOnClickListener(new OrderItemClickListener(getEShopOrderMain,
                        position, getOrderFlag(getEShopOrderMain), allmoney, inte));

                viewHolder.go2cashier2.setOnClickListener(new OrderItemClickListener(getEShopOrderMain,
                        position, getOrderFlag(getEShopOrderMain), allmoney, inte));

                viewHolder.go2cashier3.setOnClickListener(new OrderItemClickListener(getEShopOrderMain,
                        position, getOrderFlag(getEShopOrderMain), allmoney, inte));

            } else {// 多个商品的订单

                // Multi-item orders always show their status and hide the single goods name,
                // showing up to three images instead.
                viewHolder.status.setVisibility(View.VISIBLE);
                viewHolder.consume.setText("付款:\u00A5" + formatPrice(allmoney));

                viewHolder.goodsname.setVisibility(View.GONE);
                viewHolder.goodsname.setVisibility(View.GONE);

                // Same payment rule as the single-item branch: points only for payment ids "1" and
                // "4".
                if (getEShopOrderMain.getPayment_id() != null
                        && (getEShopOrderMain.getPayment_id().equals("1")
                        || getEShopOrderMain.getPayment_id().equals("4"))) {
                    viewHolder.score.setText("获得积分:" + inte);

                } else {
                    viewHolder.score.setVisibility(View.GONE);
                }

                // Same flag-to-button mapping as in the single-item branch; a change to one should
                // be mirrored in the other.
                switch (getOrderFlag(getEShopOrderMain)) {
                    // 0去支付
                    case 0:
                        viewHolder.go2cashier1.setVisibility(View.VISIBLE);
                        viewHolder.go2cashier1.setText("去支付");
                        viewHolder.go2cashier2.setVisibility(View.GONE);
                        viewHolder.go2cashier3.setVisibility(View.GONE);
                        viewHolder.score.setVisibility(View.GONE);

                        viewHolder.go2cashier1.setBackgroundColor(context.getResources()
                                .getColor(R.color.jumi_red));
                        break;
                    case 1:// 1已接单
                        viewHolder.go2cashier1.setVisibility(View.GONE);
                        viewHolder.go2cashier3.setVisibility(View.GONE);
                        viewHolder.go2cashier2.setVisibility(View.VISIBLE);
                        viewHolder.go2cashier2.setBackgroundColor(Color.GRAY);
                        break;
                    case 2:// 2已取消 删除订单
                        viewHolder.go2cashier3.setText("删除订单");
                        viewHolder.go2cashier1.setVisibility(View.GONE);
                        viewHolder.go2cashier2.setVisibility(View.GONE);
                        viewHolder.go2cashier3.setVisibility(View.VISIBLE);
                        break;
                    case 3:// 3完成
                        viewHolder.go2cashier1.setVisibility(View.VISIBLE);
                        viewHolder.go2cashier1.setText("再次购买");
                        if (getEShopOrderMain.getGrabCode() != null
                                && !getEShopOrderMain.getGrabCode().equals("0")
                                && !getEShopOrderMain.getGrabCode().equals("")) {
                            viewHolder.go2cashier1.setVisibility(View.GONE);
                        }
                        viewHolder.go2cashier2.setVisibility(View.GONE);
                        viewHolder.go2cashier3.setVisibility(View.GONE);
                        break;
                    case 4:// 4未接单
                        viewHolder.go2cashier3.setVisibility(View.VISIBLE);
                        viewHolder.go2cashier3.setText("取消订单");
                        viewHolder.go2cashier2.setVisibility(View.GONE);
                        viewHolder.go2cashier1.setVisibility(View.GONE);
                        break;
                    case 5:// 5已发货
                        viewHolder.go2cashier1.setVisibility(View.GONE);
                        viewHolder.go2cashier3.setVisibility(View.GONE);
                        viewHolder.go2cashier2.setVisibility(View.VISIBLE);
                        viewHolder.go2cashier2.setBackgroundResource(R.drawable.btn_rounded_red);

                        break;
                    default:
                        break;
                }

                if (getEShopOrderMain.getGrabCode() != null
                        && !getEShopOrderMain.getGrabCode().equals("0")
                        && !getEShopOrderMain.getGrabCode().equals("")) {
                    viewHolder.go2cashier3.setVisibility(View.GONE);
                }

                // Listeners are attached the same way as for single-item orders, capturing the
                // order, position and flag.
                viewHolder.go2cashier1.setOnClickListener(new OrderItemClickListener(getEShopOrderMain,
                        position, getOrderFlag(getEShopOrderMain), allmoney, inte));

                viewHolder.go2cashier2.setOnClickListener(new OrderItemClickListener(getEShopOrderMain,
                        position, getOrderFlag(getEShopOrderMain), allmoney, inte));

                viewHolder.go2cashier3.setOnClickListener(new OrderItemClickListener(getEShopOrderMain,
                        position, getOrderFlag(getEShopOrderMain), allmoney, inte));
                // Loads the first three item images; the first is always visible, the second and
                // third are made visible only when those items exist.
                if (getEShopOrderMain.getGoods_list() != null
                        && getEShopOrderMain.getGoods_list().size() > 0) {

                    if (getEShopOrderMain.getGoods_list() != null
                            && getEShopOrderMain.getGoods_list().size() > 0) {
                        if (getEShopOrderMain.getGoods_list().get(0) != null) {

                            BaseApplication.imageLoader.displayImage("http://www.eshop.example:8082/ezShop/"
                                            + getEShopOrderMain.getGoods_list().get(0)
                                            .getImg(), viewHolder.img1,
                                    Config.options);
                        }
                    }

                    // The second image needs at least two items and a non-null second entry.
                    if (getEShopOrderMain.getGoods_list() != null
                            && getEShopOrderMain.getGoods_list().size() > 0
                            && getEShopOrderMain.getGoods_list().size() > 1) {
                        if (getEShopOrderMain.getGoods_list().get(1) != null) {
                            viewHolder.img2.setVisibility(View.VISIBLE);
                            BaseApplication.imageLoader.displayImage("http://www.eshop.example:8082/ezShop/"
                                            + getEShopOrderMain.getGoods_list().get(1)
                                            .getImg(), viewHolder.img2,
                                    Config.options);
                        }
                    }

                    // The third image needs at least three items; with four or more, the ellipsis
                    // set above signals the rest.
                    if (getEShopOrderMain.getGoods_list() != null
                            && getEShopOrderMain.getGoods_list().size() > 0
                            && getEShopOrderMain.getGoods_list().size() > 2) {

                        viewHolder.img3.setVisibility(View.VISIBLE);
                        BaseApplication.imageLoader.displayImage("http://www.eshop.example:8082/ezShop/"
                                        + getEShopOrderMain.getGoods_list().get(2)
                                        .getImg(), viewHolder.img3,
                                Config.options);
                    }
                }

            }
        }

        // The same view object, now bound to this position, is returned so the list can reuse it
        // later.
        return convertView;
    }

    /**
     * 根据订单状态码返回状态文字
     *
     * @param entity
     * @return
     */
    private String getOrderStatus(GetEShopOrderMain entity) {
        // A status code that matches none of the branches returns null, which then becomes the
        // row's status text; getOrder_status itself must not be null or equals throws a
        // NullPointerException.
        String orderStatus = null;
        // 待付款
        if (entity.getOrder_status().equals("10")) {
            orderStatus = "待付款";
            // 未接单
        } else if (entity.getOrder_status().equals("15")
                || entity.getOrder_status().equals("16")
                || entity.getOrder_status().equals("20")
                || entity.getOrder_status().equals("24")) {
            orderStatus = "未接单";
            // 已取消
        } else if (entity.getOrder_status().equals("0")
                || entity.getOrder_status().equals("60")) {
            orderStatus = "已取消";
            // 已完成
        } else if (entity.getOrder_status().equals("40") ||
                entity.getOrder_status().equals("50")) {
            orderStatus = "已完成";
        } else if (entity.getOrder_status().equals("70")) { // 已退单
            orderStatus = "已退单";
        } else if (entity.getOrder_status().equals("25")) { // 已接单
            orderStatus = "已接单";
        } else if (entity.getOrder_status().equals("30")) { // 已发货
            orderStatus = "已发货";
        }
        return orderStatus;
    }

    /**
     * @param entity
     * @return 0去支付，1已接单，2已取消，3完成，4未接单，5已发货；其他状态沿用上一次的值
     */
    private int getOrderFlag(GetEShopOrderMain entity) {
        // Maps the status code to the action flag that drives the buttons and the click handler;
        // the branches mirror getOrderStatus, except 70 also yields 2, so a refunded order offers
        // delete.
        if (entity.getOrder_status().equals("10")) {
            goodStatus = 0;
        } else if (entity.getOrder_status().equals("15")
                || entity.getOrder_status().equals("16")
                || entity.getOrder_status().equals("20")
                || entity.getOrder_status().equals("24")) {
            // The not-yet-accepted codes give flag 4, which shows the cancel button.
            goodStatus = 4;
        } else if (entity.getOrder_status().equals("0")
                || entity.getOrder_status().equals("60") ||
                entity.getOrder_status().equals("70")) {
            goodStatus = 2;
        } else if (entity.getOrder_status().equals("40")||
                entity.getOrder_status().equals("50")) {
            goodStatus = 3;
        } else if (entity.getOrder_status().equals("25")) {
            goodStatus = 1;
        } else if(entity.getOrder_status().equals("30")){
            goodStatus = 5;
        }

        // Returns the shared field, e.g. after a row with code "30" sets 5, an unrecognised code
        // on the next call also yields 5.
        return goodStatus;
    }


    /**
     * Holds the order, its row position, the flag and the money and points strings at bind time,
     * and runs the action for that flag; flag 1 and unknown flags do nothing.
     */
    private class OrderItemClickListener implements View.OnClickListener {
        private GetEShopOrderMain entity;
        private int position;
        private int goodStatus;
        private String totalPrice;
        private String score;

        public OrderItemClickListener(GetEShopOrderMain entity,
                                      int position, int goodStatus, String totalPrice, String score) {
            super();
            this.goodStatus = goodStatus;
            this.position = position;
            this.entity = entity;
            this.totalPrice = totalPrice;
            this.score = score;
        }

        @Override
        public void onClick(View v) {
            // The flag captured when the row was bound decides the action, not the order's current
            // status.
            switch (goodStatus) {
                // 前往支付
                case 0:
                    Bundle bundle = new Bundle();
                    bundle.putString("ORDERFORMID", entity.getId());
                    // The money string must parse as a number; null throws NullPointerException
                    // and non-numeric text throws NumberFormatException before any screen opens.
                    bundle.putDouble("TOTALPRICE", Double.parseDouble(totalPrice));
                    bundle.putString("SCORE", score);
                    // For grab orders the payment screen also gets a source marker and the grab
                    // code.
                    if(entity.getGrabCode() != null
                            && !entity.getGrabCode().equals("0")
                            && !entity.getGrabCode().equals("")){
                        bundle.putInt("FROM", LazyRobInfoActivity.FROM_LAZYGRUB);
                        bundle.putString("LGID", entity.getGrabCode());
                    }
                    // The single order id is also stored on the application object as the list of
                    // orders being paid, replacing any earlier list.
                    ArrayList<String> orderIds = new ArrayList<>();
                    orderIds.add(entity.getId());
                    BaseApplication.getInstance().setOrderFormIds(orderIds);
                    ActivityJump.BundleJump(context,
                            EShopCashNowActivity.class, bundle);
                    break;
                // 删除订单
                case 2:
                    confirmDelDialog(entity, position);
                    break;
                // 再次购买
                case 3:
                    // Taps within 2000 ms, counted under the given view id, are ignored so one
                    // press does not send two reorder requests.
                    if (CommonUtil.isDoubleClick(
                            R.id.eshop_order_info_cashnow, 2000)) {
                        return;
                    }

                    // Reads the order by the captured position from the current list, which can
                    // differ from the captured entity if rows were removed after binding.
                    GetEShopOrderMain getEShopOrderMain = mainEntity.get(position);
                    orderFormAgain(getEShopOrderMain.getId());
                    // Sets a static flag on the list screen recording that a reorder was started.
                    EShopOrderListActivity.setReBuy(true);


                    break;
                // 取消订单
                case 4:
                    // Also looks up the order by captured position rather than using the captured
                    // entity.
                    confirmCancelDialog(mainEntity.get(position), position);
                    break;
                // 确认收货
                case 5:
                    // Flag 5 means shipped, so the second button confirms receipt.
                    confirmDialog(entity, position);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Declares one refresh callback; this adapter itself calls onRefreshPage on the list screen it
     * holds.
     */
    public interface refreshCallback {
        void onRefreshPage();
    }


    // 确认收货
    private void confirmDialog(final GetEShopOrderMain entity,
                               final int position) {

        // Asks the user to confirm receipt; nothing is sent if the dialog is dismissed or the
        // negative button is pressed.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("确认收货");
        builder.setMessage("您已经收到所宝贝了吗？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Status "40" is one of the codes getOrderStatus shows as completed.
                getJson(entity, position, "40");
                // The refresh is requested right after the request is queued, before its reply
                // arrives, so the reloaded list may still show the old status.
                activity.onRefreshPage();
            }
        });
        builder.setNegativeButton("取消", null);
        builder.show();

    }

    // 确认删除
    private void confirmDelDialog(final GetEShopOrderMain entity,
                                  final int position) {

        // Asks before deleting; only the positive button sends the delete request, and there is no
        // page refresh here.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("确认删除");
        builder.setMessage("您要删除这条订单吗？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                getDeleteJson(entity, position);
            }
        });
        builder.setNegativeButton("取消", null);
        builder.show();
    }

    // 更新订单状态（确认收货）
    private void getJson(final GetEShopOrderMain entity, final int position,
                         String status) {
        // Posts the order id with the new status to the status-update endpoint; the reply is
        // parsed as a ReturnBean.
        RequestParams params = new RequestParams();
        params.put("id", entity.getId());
        params.put("status", status);
        MLogUtil.eLogPrint("数据", params);
        AsyncHttpClientUtil.post2(context, "updateOrderFormStatus",
                params, new BaseResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          byte[] responseBody) {
                        super.onSuccess(statusCode, headers, responseBody);
                        MLogUtil.eLogPrint("数据", new String(responseBody));
                        ReturnBean returnBean = JSON.parseObject(new String(
                                responseBody), ReturnBean.class);
                        // A reply that parses to null is ignored silently; a null state code would
                        // throw on equals.
                        if (returnBean != null) {
                            if (returnBean.getStateCode().equals(
                                    "200")) {
                                // This removes the entity itself, not the index captured when the
                                // row was bound. remove already notifies the list.
                                EshopOrderAdapter.this.remove(entity);

                                // Redraws once more after remove, so the list is refreshed twice.
                                notifyDataSetChanged();
                            } else {
                                // Any state code other than "200" leaves the list as it is and
                                // shows the server's error message.
                                ToastUtil.showErrorToast(context,
                                        returnBean.getErrMsg());
                            }
                        }
                    }

                });
    }

    // 删除订单
    private void getDeleteJson(final GetEShopOrderMain entity,
                               final int position) {
        // Sends only the order id to the delete endpoint; on a "200" reply the order is removed
        // from the list by equality.
        RequestParams params = new RequestParams();
        params.put("id", entity.getId());

        MLogUtil.eLogPrint("数据", params);
        AsyncHttpClientUtil.post2(context, "deleteOrderForm",
                params, new BaseResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          byte[] responseBody) {
                        super.onSuccess(statusCode, headers, responseBody);
                        MLogUtil.eLogPrint("数据", new String(responseBody));
                        ReturnBean returnBean = JSON.parseObject(new String(
                                responseBody), ReturnBean.class);
                        if (returnBean != null) {
                            if (returnBean.getStateCode().equals(
                                    "200")) {
                                EshopOrderAdapter.this.remove(entity);

                                notifyDataSetChanged();
                            } else {
                                // A failed delete keeps the row and shows the server's error text.
                                ToastUtil.showErrorToast(context,
                                        returnBean.getErrMsg());
                            }
                        }
                    }
                });
    }

    // 取消订单
    private void confirmCancelDialog(final GetEShopOrderMain entity,
                                     final int position) {
        // Confirms before cancelling; the positive button both sends the cancel request and asks
        // the screen to refresh.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("取消订单");
        builder.setMessage("要取消订单吗？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Status "0" is a code that getOrderStatus shows as cancelled.
                getSubmitJson(entity, "0", position);
                activity.onRefreshPage();
            }
        });
        builder.setNegativeButton("取消", null);
        builder.show();
    }

    // 取消订单
    private void getSubmitJson(final GetEShopOrderMain entity, String status,
                               final int position) {
        // Same request shape as getJson, sent to the same endpoint, but called with the cancel
        // status.
        RequestParams params = new RequestParams();
        params.put("id", entity.getId());
        params.put("status", status);
        MLogUtil.eLogPrint("数据", params);
        AsyncHttpClientUtil.post2(context, "updateOrderFormStatus",
                params, new BaseResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          byte[] responseBody) {
                        super.onSuccess(statusCode, headers, responseBody);
                        MLogUtil.eLogPrint("数据", new String(responseBody));
                        ReturnBean returnBean = JSON.parseObject(new String(
                                responseBody), ReturnBean.class);
                        if (returnBean != null) {
                            if (returnBean.getStateCode().equals(
                                    "200")) {
                                // On success the cancelled order is removed from this list instead
                                // of being redrawn with its new status.
                                EshopOrderAdapter.this.remove(entity);

                                notifyDataSetChanged();
                            } else {
                                ToastUtil.showErrorToast(context,
                                        returnBean.getErrMsg());
                            }
                        }
                    }

                });
    }

    /**
     * 再次购买
     */
    private void orderFormAgain(String orderID) {
        // Asks the shop service to copy an order's goods into the cart for the current user,
        // identified by user name and user id.
        RequestParams params = new RequestParams();
        params.put("order_id", orderID);
        params.put("username", User.getInstance().getUserName());
        params.put("euserid", User.getInstance().getUserId());

        MLogUtil.iLogPrint(params.toString());
        // Uses the shop post helper and a versioned service path; unlike the status endpoints,
        // success here is state code "0000", not "200".
        AsyncHttpClientUtil.eshopPost(context, "services/webServiceV6/orderFormAgain", params,
                new BaseResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          byte[] responseBody, Throwable error) {
                        super.onFailure(statusCode, headers, responseBody, error);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          byte[] responseBody) {
                        super.onSuccess(statusCode, headers, responseBody);

                        ReturnBean returnBean = JSON.parseObject(new String(responseBody), ReturnBean.class);
                        if (returnBean != null) {
                            // On success the cart screen is opened with a fixed entrance value in
                            // its bundle.
                            if (returnBean.getStateCode().equals("0000")) {
                                MLogUtil.iLogPrint(new String(responseBody));

                                Bundle bundle = new Bundle();
                                bundle.putInt("ENTRANCE", 765);
                                ActivityJump.BundleJump(context, CartActivity.class, bundle);
                            } else {
                                // On failure the whole raw response body is shown as the error
                                // text, not a parsed message.
                                ToastUtil.showErrorToast(context, new String(responseBody));
                            }
                        }
                    }
                });
    }


    /**
     * Turns a price string into two-decimal text: null becomes "0.00", ".5" is first made "0.5"
     * and then gives "0.50", and "8" gives "8.00".
     */
    private String formatPrice(String price) {
        DecimalFormat df = new DecimalFormat("0.00");
        String showPrice = price;
        if (showPrice == null) {
            showPrice = "0.00";
        }

        // A leading dot gets a zero prefix so the number reads with a digit before the point.
        if (showPrice.startsWith(".")) {
            StringBuffer sb = new StringBuffer();
            sb.append("0");
            sb.append(showPrice);
            showPrice = sb.toString();
        }
        // The value is parsed as a float and rounded by the "0.00" pattern; text that is not a
        // number throws NumberFormatException.
        showPrice = df.format(Float.parseFloat(showPrice));

        if (showPrice.equals(".00")) {
            showPrice = "0.00";
        }
        return showPrice;
    }

    /**
     * Caches the row's child views so recycled rows skip findViewById; getView fills every field
     * except count.
     */
    private class ViewHolder {
        // 订单状态
        TextView status;
        // 商户名
        TextView storename;
        // 商品名
        TextView goodsname;
        // 省略号
        TextView ellipsis;
        // 消费金额
        TextView consume;
        // 订单号
        TextView orderno;

        // 积分
        TextView score;
        // 商品数量
        TextView count;

        /**
         * The three action buttons; which ones show, and their text, depend on the order's action
         * flag, and all three share the same click action.
         */
        TextView go2cashier1;
        TextView go2cashier2;
        TextView go2cashier3;

        /**
         * Item images for the first three goods; only the first is shown for a single-item order.
         */
        ImageView img1;

        ImageView img2;

        ImageView img3;

        /**
         * Red-packet share icon; its tag holds the order bound to the row.
         */
        ImageView redpack;

    }
}
