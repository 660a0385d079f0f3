/*
 * Builds the invite screen from the LoginInfo singleton. Its invitation text fills the page, and
 * the three buttons either share through WeChat (a friend chat or moments, via WXPayUtil) or hand
 * a prefilled message to an SMS app. Both WeChat paths must first pass checkInviteUrl, because
 * they carry the invitation page address; the SMS path does not need that address and tries to
 * start on every tap.
 */
package com.belsavex.ehome.ui.activity.mine;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belsavex.ehome.R;
import com.belsavex.ehome.entity.returninfo.LoginInfo;
import com.belsavex.ehome.ui.activity.BaseActivity;
import com.belsavex.ehome.ui.myview.TitleBar;
import com.belsavex.ehome.util.poputil.ToastUtil;
import com.belsavex.ehome.util.thirdpartyutil.WXPayUtil;
import com.belsavex.ehome.util.thirdpartyutil.weixinpay.Constants;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 类描述：邀请好友
 * <p>
 * Opened from the "好友" entry of the mine page (logged-in users). Uses the invitation texts that
 * come with the login data (LoginInfo): yqpyxs is shown on the page, wxyqpybt/wxyqpynr are the
 * WeChat friend title and content, wxyqpyqbt/wxyqpyqnr the moments title and content, yqdz the
 * invitation page, and dxnr the text message.
 */
public class FriendActivity extends BaseActivity implements View.OnClickListener {

    private TitleBar titleBar;
    private TextView invite_info;
    private TextView invite_wx_friend, invite_wx_circle, invite_sms;

    /**
     * WeChat API handle for Constants.APP_ID. It is created once in onCreate and passed to both
     * WXPayUtil share calls.
     */
    private IWXAPI api;
    private LoginInfo loginInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend);

        // onCreate and every click use this same LoginInfo reference, so the share texts are read
        // from it at the moment of each tap.
        loginInfo = LoginInfo.getInstance();
        api = WXAPIFactory.createWXAPI(this, Constants.APP_ID);

        titleBar = (TitleBar) findViewById(R.id.titlebar);
        invite_info = (TextView) findViewById(R.id.invite_info);
        invite_wx_friend = (TextView) findViewById(R.id.invite_wx_friend);
        invite_wx_circle = (TextView) findViewById(R.id.invite_wx_circle);
        invite_sms = (TextView) findViewById(R.id.invite_sms);

        titleBar.setTitleName("邀请好友");
        titleBar.setBack(View.VISIBLE);
        titleBar.setRightLayout(View.INVISIBLE);

        invite_info.setText(loginInfo.getYqpyxs());

        invite_wx_friend.setOnClickListener(this);
        invite_wx_circle.setOnClickListener(this);
        invite_sms.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.invite_wx_friend:// 微信好友
                if (checkInviteUrl()) {
                    WXPayUtil.shareRed(api, R.drawable.ic_launcher, loginInfo.getWxyqpybt(),
                            loginInfo.getWxyqpynr(), loginInfo.getYqdz());
                }
                break;
            case R.id.invite_wx_circle:// 朋友圈
                if (checkInviteUrl()) {
                    WXPayUtil.shareQRed(api, R.drawable.ic_launcher, loginInfo.getWxyqpyqbt(),
                            loginInfo.getWxyqpyqnr(), loginInfo.getYqdz());
                }
                break;
            case R.id.invite_sms:// 短信
                // SENDTO with a bare smsto: URI leaves the recipient for the user to fill in. A
                // null dxnr becomes an empty body, so the extra is never null.
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
                intent.putExtra("sms_body", loginInfo.getDxnr() == null ? "" : loginInfo.getDxnr());
                // startActivity throws when no app can take the intent. The toast reports that
                // instead of letting the screen crash.
                try {
                    startActivity(intent);
                } catch (Exception e) {
                    ToastUtil.showErrorToast(context, "无法发送短信");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Gate for both WeChat shares. A null or empty yqdz gives a toast and false, so no share
     * starts without an invitation page address; any other value passes unchecked.
     */
    private boolean checkInviteUrl() {
        if (loginInfo.getYqdz() == null || loginInfo.getYqdz().equals("")) {
            ToastUtil.showErrorToast(context, "暂时无法邀请，请稍后再试");
            return false;
        }
        return true;
    }
}
