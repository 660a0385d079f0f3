/*
 * Reads the payment result extras once in onCreate, then shows the logged-in user's nickname and
 * avatar with the count of packets won, and waits for one of three taps. Each share button first
 * checks that LoginInfo's hbdz is set. It then builds a share link from hbdz plus the packet batch
 * and user id and passes it to WXPayUtil for a WeChat friend chat or moments. The order button and
 * the back key both end in toOrderList, which opens the order list and finishes this screen, so
 * both ways out lead to the same place.
 */
package com.belsavex.ehome.ui.activity.red;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.belsavex.ehome.R;
import com.belsavex.ehome.application.BaseApplication;
import com.belsavex.ehome.entity.data.User;
import com.belsavex.ehome.entity.returninfo.LoginInfo;
import com.belsavex.ehome.ui.activity.BaseActivity;
import com.belsavex.ehome.ui.activity.eshop.EShopOrderListActivity;
import com.belsavex.ehome.ui.myview.TitleBar;
import com.belsavex.ehome.ui.myview.roundedimageview.RoundedImageView;
import com.belsavex.ehome.util.activityutil.ActivityJump;
import com.belsavex.ehome.util.configutil.Config;
import com.belsavex.ehome.util.poputil.ToastUtil;
import com.belsavex.ehome.util.testutil.MLogUtil;
import com.belsavex.ehome.util.thirdpartyutil.WXPayUtil;
import com.belsavex.ehome.util.thirdpartyutil.weixinpay.Constants;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;

/**
 * 类描述：支付成功后分享红包
 * <p>
 * Opened by WXPayEntryActivity and AliPayUtils after a paid order when getShareRed reports share
 * red packets (redCount &gt; 0). Extras: "ORDERFORMID" (the paid order ids), "CITYID" (holds the
 * user id), "REDBIGRID" (the red packet batch) and "REDCOUNT". Like RedGetMoreActivity it shows
 * the user's nickname and avatar with what was got, and lets the user share the packets to WeChat
 * friends or moments with the share texts from LoginInfo (hbbt title, hbnr content, hbdz page).
 * Leaving goes to the order list, as the callers do when there is nothing to share.
 */
public class RedGetActivity2 extends BaseActivity implements View.OnClickListener {

    private TitleBar titleBar;
    private RoundedImageView head_img;
    private TextView nickname, red_count, red_share_info;
    private TextView share_friend, share_circle, to_order;

    private ArrayList<String> orderFormIds;
    /**
     * Taken from the CITYID extra. It becomes the userId parameter of the share link, and is left
     * empty there when the extra is missing.
     */
    private String userId;
    private String redBigRid;
    private String redCount;

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_red2);

        // bundle is the field inherited from BaseActivity; here it is pointed at this screen's
        // extras.
        bundle = getIntent().getExtras();
        orderFormIds = bundle.getStringArrayList("ORDERFORMID");
        // 调用方在 CITYID 中放的是用户id
        userId = bundle.getString("CITYID");
        redBigRid = bundle.getString("REDBIGRID");
        redCount = bundle.getString("REDCOUNT");
        MLogUtil.dLogPrint("分享红包", redBigRid + " " + redCount + " " + orderFormIds);

        api = WXAPIFactory.createWXAPI(this, Constants.APP_ID);

        titleBar = (TitleBar) findViewById(R.id.titlebar);
        head_img = (RoundedImageView) findViewById(R.id.head_img);
        nickname = (TextView) findViewById(R.id.nickname);
        red_count = (TextView) findViewById(R.id.red_count);
        red_share_info = (TextView) findViewById(R.id.red_share_info);
        share_friend = (TextView) findViewById(R.id.share_friend);
        share_circle = (TextView) findViewById(R.id.share_circle);
        to_order = (TextView) findViewById(R.id.to_order);

        titleBar.setTitleName("分享红包");
        // The title bar back arrow is hidden. That leaves the to_order button and the back key
        // (see onKeyDown) as the only ways out, and both lead to toOrderList.
        titleBar.setBack(View.INVISIBLE);
        titleBar.setRightLayout(View.INVISIBLE);

        // The avatar falls back to R.drawable.head both when there is no logged-in User and when
        // its image URL is null or empty. Otherwise the shared image loader fetches it with
        // Config.options.
        User user = User.getInstance();
        if (user != null) {
            nickname.setText(user.getNickName());
            if (user.getImgUrl() != null && !user.getImgUrl().equals("")) {
                BaseApplication.imageLoader.displayImage(user.getImgUrl(), head_img, Config.options);
            } else {
                head_img.setImageResource(R.drawable.head);
            }
        } else {
            head_img.setImageResource(R.drawable.head);
        }
        red_count.setText("恭喜您获得" + redCount + "个红包");
        red_share_info.setText("分享给好友，大家一起抢红包");

        share_friend.setOnClickListener(this);
        share_circle.setOnClickListener(this);
        to_order.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share_friend:
                // 发送给微信好友
                if (checkShareUrl()) {
                    WXPayUtil.shareRed(api, R.drawable.ic_launcher, LoginInfo.getInstance().getHbbt(),
                            LoginInfo.getInstance().getHbnr(), getShareUrl());
                }
                break;
            case R.id.share_circle:
                // 发送到朋友圈
                if (checkShareUrl()) {
                    WXPayUtil.shareQRed(api, R.drawable.ic_launcher, LoginInfo.getInstance().getHbbt(),
                            LoginInfo.getInstance().getHbnr(), getShareUrl());
                }
                break;
            case R.id.to_order:
                toOrderList();
                break;
            default:
                break;
        }
    }

    /**
     * Guard for both share buttons. getShareUrl starts a StringBuilder from hbdz, which throws on
     * null, so the share calls run only after this returns true for a non-empty hbdz.
     */
    private boolean checkShareUrl() {
        String hbdz = LoginInfo.getInstance().getHbdz();
        if (hbdz == null || hbdz.equals("")) {
            ToastUtil.showErrorToast(context, "暂时无法分享，请稍后再试");
            return false;
        }
        return true;
    }

    /**
     * 红包分享页地址：LoginInfo 的 hbdz 加上红包批次和分享人
     */
    private String getShareUrl() {
        String hbdz = LoginInfo.getInstance().getHbdz();
        StringBuilder url = new StringBuilder(hbdz);
        // Adds the batch and user id as query parameters, opening the query with ? or continuing
        // an existing one with &. Example: hbdz share.html with batch R1 and user U9 gives
        // share.html?redBigRid=R1&userId=U9, while share.html?a=1 gives
        // share.html?a=1&redBigRid=R1&userId=U9. A missing value leaves its parameter empty, as in
        // redBigRid=&userId=U9.
        url.append(hbdz.contains("?") ? "&" : "?");
        url.append("redBigRid=").append(redBigRid == null ? "" : redBigRid);
        url.append("&userId=").append(userId == null ? "" : userId);
        return url.toString();
    }

    /**
     * 跳转到订单列表（待收货），与支付后无红包时一致
     */
    private void toOrderList() {
        EShopOrderListActivity.shoudRefresh = false;
        Bundle orderBundle = new Bundle();
        orderBundle.putInt("ORDERSTATUS", 2);
        ActivityJump.BundleJump(context, EShopOrderListActivity.class, orderBundle);
        // finish runs right after the jump is started, so the order list is not left stacked over
        // this screen.
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back key event is taken over. Repeats while the key is held, and all
        // other keys, fall through to the default handling, so toOrderList runs once per press.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            toOrderList();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
