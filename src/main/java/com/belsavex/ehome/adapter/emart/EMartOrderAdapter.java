/*
 * Backs a list of shop orders, one row per order, and draws each row from the order's first goods
 * item. getView maps order_status to a status label through getOrderStatus, and to an action code
 * 0 to 3 through getOrderFlag. That code picks how the row's button looks and is fixed into the
 * row's OrderItemClickListener. A click on an unpaid row stores the order id in BaseApplication
 * and opens the cashier screen. A click on a row awaiting receipt asks for confirmation, then
 * getJson posts status "40" and drops the row when the server answers "200".
 */
package com.belsavex.ehome.adapter.emart;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belsavex.ehome.R;
import com.belsavex.ehome.adapter.eshop.LBaseAdapter;
import com.belsavex.ehome.application.BaseApplication;
import com.belsavex.ehome.entity.ReturnBean;
import com.belsavex.ehome.entity.data.User;
import com.belsavex.ehome.entity.eshop.EShop;
import com.belsavex.ehome.entity.eshop.EShopOrderEntity;
import com.belsavex.ehome.entity.eshop.GetEShopOrderMain;
import com.belsavex.ehome.ui.activity.eshop.EShopCashNowActivity;
import com.belsavex.ehome.util.activityutil.ActivityJump;
import com.belsavex.ehome.util.configutil.Config;
import com.belsavex.ehome.util.datautil.SharedPreferencesUtil;
import com.belsavex.ehome.util.eshoputil.DBManager;
import com.belsavex.ehome.util.netutil.AsyncHttpClientUtil;
import com.belsavex.ehome.util.netutil.BaseResponseHandler;
import com.belsavex.ehome.util.netutil.BaseResponseNoAlertDialogHandler;
import com.belsavex.ehome.util.poputil.ToastUtil;
import com.belsavex.ehome.util.screenutil.ScreenAdapterUtil;
import com.belsavex.ehome.util.testutil.MLogUtil;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class EMartOrderAdapter extends LBaseAdapter<GetEShopOrderMain> {

    private Context context;
    /**
     * Order rows shown by this adapter, read directly by getCount and getItem; each entry needs a
     * non-empty goods list because getView reads element 0.
     */
    private List<GetEShopOrderMain> mainEntity;
    private List<EShopOrderEntity> mData;
    private int orderFlag = 0;
    private int goodStatus = 0;

    public EMartOrderAdapter(Context context, List<GetEShopOrderMain> mainEntity, int orderFlag) {
        super(context, mainEntity);
        this.mainEntity = mainEntity;
        this.orderFlag = orderFlag;
        this.context = context;
    }

    @Override
    public int getCount() {
        return mainEntity.size();
    }

    @Override
    public Object getItem(int i) {
        return mainEntity.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as the id, so ids shift when a row is removed after a confirmed
        // receipt.
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // Child views are looked up only when a row is inflated; a recycled row reuses the
        // ViewHolder from its tag, so each field below must be set on every call or it keeps the
        // old row's content.
        if (view == null) {

            view = LayoutInflater.from(context).inflate(R.layout.item_eshop_ordertlist, null);
            viewHolder = new ViewHolder();
            viewHolder.layout = (LinearLayout) view.findViewById(R.id.item_eshop_order_title_layout);
            viewHolder.status = (TextView) view.findViewById(R.id.item_eshop_order_status);
            viewHolder.storename = (TextView) view.findViewById(R.id.item_eshop_storename);
            viewHolder.goodsname = (TextView) view.findViewById(R.id.item_eshop_order_goodsname);
            viewHolder.consume = (TextView) view.findViewById(R.id.item_eshop_order_consume);
            viewHolder.orderno = (TextView) view.findViewById(R.id.item_eshop_orderno);
            viewHolder.score = (TextView) view.findViewById(R.id.item_order_getscore);
            viewHolder.go2cashier = (TextView) view.findViewById(R.id.item_go2cashier);
            viewHolder.image = (ImageView) view.findViewById(R.id.img);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        final GetEShopOrderMain entity = mainEntity.get(i);

        final EShopOrderEntity record = entity.getGoods_list().get(0);

        // The title bar shows only for isFirst "1" and hides for any other value; a null isFirst
        // leaves whatever visibility the recycled view had.
        if (entity.getIsFirst() != null) {
            if (entity.getIsFirst().equals("1")) {
                viewHolder.layout.setVisibility(View.VISIBLE);
                viewHolder.status.setText(getOrderStatus(entity));
            } else {
                viewHolder.layout.setVisibility(View.GONE);
            }
        }

        // Sizes the image to a square a quarter of the screen width (a 1080 px screen gives 270 x
        // 270), then loads it from the shop image host by the goods item's img path.
        ScreenAdapterUtil.setViewHightWidth(viewHolder.image, BaseApplication.widthPixels / 4, BaseApplication.widthPixels / 4);
        BaseApplication.imageLoader.displayImage("http://img.shop.example:8082/ezShop/" + record.getImg(), viewHolder.image, Config.options);
        // Sets the status label on every row, so it also covers rows whose title bar is hidden; an
        // unknown order_status gives null from getOrderStatus.
        viewHolder.status.setText(getOrderStatus(entity));
        viewHolder.storename.setText(entity.getStore_name());
        viewHolder.goodsname.setText(record.getGoods_name());
        // The total and the points both come from the first goods item's price, not from the
        // order's allMoney.
        viewHolder.consume.setText("合计:￥" + record.getGoods_price());
        viewHolder.orderno.setText("订单号" + entity.getOrder_id());
        String price = record.getGoods_price();
        // With setScore, a price of "12.50" shows 13 points.
        viewHolder.score.setText("获得积分:" + setScore(price));
        int goodStatus = getOrderFlag(entity);


        // Code 0 gives a red pay button, 1 an orange confirm-receipt button, and 2 and 3 hide it,
        // so a recycled row always has its button visibility reset.
        switch (goodStatus) {
            case 0:
                viewHolder.go2cashier.setVisibility(View.VISIBLE);
                viewHolder.go2cashier.setText("去 支 付");
                viewHolder.go2cashier.setBackgroundColor(context.getResources().getColor(R.color.jumi_red));
                break;

            case 1:
                viewHolder.go2cashier.setVisibility(View.VISIBLE);
                viewHolder.go2cashier.setText("确认收货");
                viewHolder.go2cashier.setBackgroundColor(context.getResources().getColor(R.color.orange));
                break;
            case 2:
                viewHolder.go2cashier.setVisibility(View.GONE);
                break;
            case 3:
                viewHolder.go2cashier.setVisibility(View.GONE);
                break;
        }


        // A new listener on each bind captures this row's entity, position and code; the second
        // getOrderFlag call returns the same code as above.
        viewHolder.go2cashier.setOnClickListener(new OrderItemClickListener(entity, i, getOrderFlag(entity)));

        return view;
    }


    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void verticalRun(final TextView tv) {

        ValueAnimator va = ValueAnimator.ofFloat(300, 900);
        va.setTarget(tv);
        va.setDuration(1000).start();
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                tv.setTranslationY((Float) animation.getAnimatedValue());

                tv.setTranslationX((Float) animation.getAnimatedValue());
            }

        });

    }

    /**
     * Maps order_status to a label: "10" awaiting payment; "15", "16", "20", "24", "25" and "30"
     * awaiting receipt; "0" cancelled; "40", "50", "60" and "70" completed. Any other code returns
     * null, and a null order_status throws on the first equals.
     */
    private String getOrderStatus(GetEShopOrderMain entity) {
        String orderFlag = null;
        if (entity.getOrder_status().equals("10")) {
            orderFlag = "待付款";
        } else if (entity.getOrder_status().equals("15") || entity.getOrder_status().equals("16") || entity.getOrder_status().equals("20") ||
                entity.getOrder_status().equals("24") || entity.getOrder_status().equals("25") || entity.getOrder_status().equals("30")) {
            orderFlag = "待收货";
        } else if (entity.getOrder_status().equals("0")) {
            orderFlag = "已取消";
        } else if (entity.getOrder_status().equals("40") || entity.getOrder_status().equals("50") || entity.getOrder_status().equals("60") ||
                entity.getOrder_status().equals("70")) {
            orderFlag = "已完成";
        }
        return orderFlag;
    }

    /**
     * Uses the same code sets as getOrderStatus to give 0 unpaid, 1 awaiting receipt, 2 cancelled
     * and 3 completed. For example "25" stores and returns 1. A code in none of the sets, such as
     * "35", skips every branch and returns the goodStatus field as the last matched order left it,
     * or 0 before any match.
     */
    private int getOrderFlag(GetEShopOrderMain entity) {
        if (entity.getOrder_status().equals("10")) {
//            待付款
            goodStatus = 0;
        } else if (entity.getOrder_status().equals("15") || entity.getOrder_status().equals("16") || entity.getOrder_status().equals("20") ||
                entity.getOrder_status().equals("24") || entity.getOrder_status().equals("25") || entity.getOrder_status().equals("30")) {
//            待收货
            goodStatus = 1;
        } else if (entity.getOrder_status().equals("0")) {
//            已取消
            goodStatus = 2;
        } else if (entity.getOrder_status().equals("40") || entity.getOrder_status().equals("50") || entity.getOrder_status().equals("60") ||
                entity.getOrder_status().equals("70")) {
//            已完成
            goodStatus = 3;
        }
        return goodStatus;
    }


    /**
     * Child views of one row, cached in the row view's tag so findViewById runs only at inflation.
     */
    private class ViewHolder {
        private LinearLayout layout;
        TextView status;
        TextView count;
        ImageView img1;
        ImageView img2;
        ImageView img3;
        TextView storename;
        TextView goodsname;
        TextView consume;
        TextView orderno;
        TextView go2cashier;
        ImageView image;
        TextView score;
    }

    /**
     * The status code is fixed when the row is bound, so a click acts on the code the row was
     * drawn with.
     */
    private class OrderItemClickListener implements View.OnClickListener {

        private GetEShopOrderMain entity;
        private int position;
        private int goodStatus;

        public OrderItemClickListener(GetEShopOrderMain entity, int position, int goodStatus) {
            this.goodStatus = goodStatus;
            this.position = position;
            this.entity = entity;
        }

        @Override
        public void onClick(View v) {
            // Only codes 0 and 1 act; 2 and 3 fall through, which matches their hidden button.
            switch (goodStatus) {
                case 0:
                    // Pays this order on the cashier screen, which reads the order id from the
                    // application.
                    ArrayList<String> orderIds = new ArrayList<String>();
                    orderIds.add(entity.getId());
                    BaseApplication.getInstance().setOrderFormIds(orderIds);
                    Bundle bundle = new Bundle();
                    // allMoney must be a numeric string, or Double.parseDouble throws
                    // NumberFormatException; "36.80" passes 36.8.
                    bundle.putDouble("TOTALPRICE", Double.parseDouble(entity.getAllMoney()));
                    bundle.putString("SCORE", entity.getIntegration());
                    ActivityJump.BundleJump(context, EShopCashNowActivity.class, bundle);
                    break;
                case 1:
                    confirmDialog(entity, position);
                    break;
            }
        }
    }

    /**
     * Only the positive button sends the update; the negative button has a null listener and just
     * dismisses the dialog.
     */
    private void confirmDialog(final GetEShopOrderMain entity, final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("确认收货");
        builder.setMessage("您已经收到所宝贝了吗？");

        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialogInterface, int i) {
                // Asks the server to move the order to "40", a code that getOrderStatus treats as
                // completed.
                getJson(entity, position, "40");
            }
        });

        builder.setNegativeButton("取消", null);

        builder.show();
    }

    /**
     * The row of entity is removed only when stateCode is "200". A body that parses to null does
     * nothing.
     */
    private void getJson(final GetEShopOrderMain entity, final int position, String staus) {

        RequestParams params = new RequestParams();
        // Sends the order's id field, the same one the cashier path stores, together with the
        // target status.
        params.put("id", entity.getId());
        params.put("status", staus);
        MLogUtil.eLogPrint("数据", params);

        AsyncHttpClientUtil.post2(context, "updateOrderFormStatus", params, new BaseResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                MLogUtil.eLogPrint("数据", new String(responseBody));
                // The body is parsed with fastjson. On success the row is removed from
                // getAdapter().getList() and the list is refreshed, so the order disappears rather
                // than showing as completed.
                ReturnBean bean = JSON.parseObject(new String(responseBody), ReturnBean.class);
                if (bean != null) {
                    if (bean.getStateCode().equals("200")) {
                        getAdapter().getList().remove(entity);
                        notifyDataSetChanged();
                    } else {
                        // Any other stateCode shows the server's errMsg and leaves the row in
                        // place.
                        ToastUtil.showErrorToast(context, bean.getErrMsg());
                    }
                }
            }
        });
    }

    /**
     * The total and the goods list both come from DBManager for shopId and the current user.
     */
    private void sendCashierJson(final GetEShopOrderMain entity, final String shopId) {
        RequestParams data = new RequestParams();
        data.put("store_id", shopId);
        data.put("totalPrice", DBManager.get().getTotalPriceInCarte(shopId, User.getInstance().getUserId()));
        data.put("payment_id", "1");
        data.put("msg", "");
        data.put("user_id", SharedPreferencesUtil.getSpValue("new_id"));
        data.put("goods_list", JSON.toJSON(DBManager.get().getCashByShopId(shopId, User.getInstance().getUserId())).toString());
        data.put("alipay", "1");
        data.put("addr_name", "示例路1号");
        data.put("telephone", "13000000000");
        data.put("trueName", "");

        MLogUtil.iLogPrint(data);

        AsyncHttpClientUtil.post2(context, "addFormOrderForm", data, new BaseResponseNoAlertDialogHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                MLogUtil.iLogPrint(new String(responseBody));
                ReturnBean bean = JSON.parseObject(new String(responseBody), ReturnBean.class);
                if (bean != null) {
                    if (bean.getStateCode().equals("200")) {
                        String kankey = bean.getDatas().toString();
                        kanPay(kankey, shopId);
                        MLogUtil.eLogPrint(kankey);
                        getAdapter().getList().remove(entity);
                        notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
            }
        });
    }

    private void kanPay(String str, String shopId) {
    }

    /**
     * Rounds a price string up to whole points. "12.50" splits at the last '.' into 12 and 50, and
     * since 50 > 0 the result is 13; "12.00" gives 12. The price needs digits on both sides of a
     * '.': with no dot, substring(0, -1) throws, and an empty side makes parseInt throw.
     */
    private int setScore(String price) {
        //截取字符串"."前的价格
        String score = "";
        score = price.substring(0, price.lastIndexOf("."));
        int i = Integer.parseInt(score);

        String points = "";
        points = price.substring(price.lastIndexOf(".") + 1, price.length());
        int p = Integer.parseInt(points);

        if (p > 0) {
            i++;
        }
        return i;
    }

}
