/*
 * Collects a mobile number and password, posts them with device identifiers to the login endpoint,
 * and on success caches the returned login data and credentials before closing the screen.
 * onCreate wires the click targets to onClick and prefills both fields from the "mobile" and
 * "passWord" preferences that a previous successful login wrote. onClick validates the input,
 * shows a loading dialog and sends the request; the success callback stores the parsed LoginInfo,
 * saves the password, then calls getlistData to load the cart list into the CartData singleton.
 * The other click targets only open registration or password screens.
 */
package com.belsavex.ehome.ui.activity;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belsavex.ehome.R;
import com.belsavex.ehome.application.BaseApplication;
import com.belsavex.ehome.entity.ReturnBean;
import com.belsavex.ehome.entity.data.User;
import com.belsavex.ehome.entity.eshop.CartData;
import com.belsavex.ehome.entity.eshop.CartStore;
import com.belsavex.ehome.entity.returninfo.LoginInfo;
import com.belsavex.ehome.ui.activity.mine.ChangePasswordActivity;
import com.belsavex.ehome.ui.activity.registr.RegistrMemberActivity;
import com.belsavex.ehome.ui.activity.registr.RegistrOwnerActivity;
import com.belsavex.ehome.ui.fragment.CartFragment;
import com.belsavex.ehome.util.activityutil.ActivityJump;
import com.belsavex.ehome.util.datautil.SharedPreferencesUtil;
import com.belsavex.ehome.util.netutil.AsyncHttpClientUtil;
import com.belsavex.ehome.util.netutil.BaseResponseNoAlertDialogHandler;
import com.belsavex.ehome.util.netutil.RawParams;
import com.belsavex.ehome.util.poputil.AlertDialogUtil;
import com.belsavex.ehome.util.poputil.ToastUtil;
import com.belsavex.ehome.util.securityutil.MD5Util;
import com.belsavex.ehome.util.systemutil.ClientUtil;
import com.belsavex.ehome.util.systemutil.Installation;
import com.belsavex.ehome.util.systemutil.SystemInfoUtil;
import com.belsavex.ehome.util.testutil.MLogUtil;
import com.belsavex.ehome.util.verificationutil.VerificationUtil;
import com.loopj.android.http.RequestParams;
import com.umeng.message.UmengRegistrar;
import com.umeng.update.UmengUpdateAgent;

import java.util.List;

import org.apache.http.Header;

/**
 * @Description 登录页面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Click targets registered in onCreate and dispatched by view id in onClick.
     */
    private TextView login, register_member, register_owner, forget_password;
    private EditText user_name, password_ed;
    /**
     * Set to true in onCreate and written to the log when login is tapped.
     */
    private boolean isSave = false;
    /**
     * Copied from the inputs on each login tap, so the asynchronous success callback and
     * savePassWord store the values that were actually sent, not later edits.
     */
    private String userName, passWord;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        //设置activity转场动画
        overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
        setContentView(R.layout.activity_login2);
        login = (TextView) findViewById(R.id.login);
        register_member = (TextView) findViewById(R.id.register_member);
        register_owner = (TextView) findViewById(R.id.register_owner);

        // Kept in a static application field so the login request below can send it as
        // deviceToken.
        BaseApplication.device_token = UmengRegistrar.getRegistrationId(context);
        UmengUpdateAgent.update(this);
        user_name = (EditText) findViewById(R.id.user_name);
        password_ed = (EditText) findViewById(R.id.password);
        forget_password = (TextView) findViewById(R.id.forget_password);
        isSave = true;

        login.setOnClickListener(this);
        register_member.setOnClickListener(this);
        register_owner.setOnClickListener(this);
        forget_password.setOnClickListener(this);
        // Prefilled from what the success callback stored, so a returning user can tap login
        // directly.
        user_name.setText(SharedPreferencesUtil.getSpValue("mobile"));
        MLogUtil.iLogPrint("初始密码", SharedPreferencesUtil.getSpValue("mobile"));

        // The stored value is the unhashed input and is hashed again when sent, so a prefilled
        // password yields the same MD5 as the original entry.
        password_ed.setText(SharedPreferencesUtil.getSpValue("passWord"));
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login:
                SharedPreferencesUtil.getSpValue("passWord");
                MLogUtil.iLogPrint("isSave", isSave);
                userName = user_name.getText().toString();
                passWord = password_ed.getText().toString();
                // The if/else chain stops at the first failing check, so a tap shows at most one
                // toast and sends nothing unless both checks pass.
                if (VerificationUtil.checkNoNUll(userName)) {
                    ToastUtil.showErrorToast(context, "请填写手机号");
                } else if (VerificationUtil.checkNoNUll(passWord)) {
                    ToastUtil.showErrorToast(context, "请填写密码");
                } else {
                    // Both lookups are null-guarded, so a device without a Wi-Fi service leaves
                    // mac null instead of throwing.
                    WifiManager wifi = (WifiManager) getSystemService(Context.WIFI_SERVICE);
                    WifiInfo info = null;
                    if (wifi != null) {
                        info = wifi.getConnectionInfo();
                    }

                    String mac = null;
                    if (info != null) {
                        mac = info.getMacAddress();
                    }
                    // Closing first keeps a dialog from an earlier tap from stacking under the new
                    // one; both callbacks close the loading dialog again.
                    AlertDialogUtil.closeDialog();
                    AlertDialogUtil.showLodingDialog(LoginActivity.this);
                    MLogUtil.dLogPrint("友盟", BaseApplication.device_token);
                    // params is inherited from BaseActivity and rebuilt on every tap, so values
                    // from an earlier attempt never carry over.
                    params = new RawParams();
                    params.put("mobile", userName);//手机号码
                    params.put("deviceToken", BaseApplication.device_token);//设备号
                    // Only the MD5 of the password goes over the network; the plain text stays in
                    // passWord for savePassWord.
                    params.put("password", MD5Util.encryptionToMD5(passWord));//登录密码
                    params.put("systemType", "android");
                    params.put("version", ClientUtil.getVerName(context));
                    // A null or empty device id falls back to the per-installation id, so the
                    // request still carries a udid.
                    String udid = SystemInfoUtil.getDeviceId();
                    if (udid == null || udid.equals("")) {
                        udid = Installation.getInstallationID(LoginActivity.this);
                    }
                    params.put("udid", udid);
                    AsyncHttpClientUtil.post(context, "loginEHome.do", params.done(), new BaseResponseNoAlertDialogHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                            AlertDialogUtil.closeDialog();
                            for (int i = 0; i < headers.length; i++) {
                                MLogUtil.dLogPrint("Header", headers[i].toString());
                            }
                            for (int i = 0; i < AsyncHttpClientUtil.getCookieStore().getCookies().size(); i++) {
                                MLogUtil.dLogPrint("cookie", AsyncHttpClientUtil.getCookieStore().getCookies().get(i).toString());
                            }
                            if (response != null) {
                                MLogUtil.iLogPrint("响应", new String(response));
                                ReturnBean returnBean = JSON.parseObject(new String(response), ReturnBean.class);
                                // Only "0000" counts as success; any other code shows the server's
                                // errMsg and leaves stored login data untouched, and a null body
                                // does nothing beyond closing the dialog.
                                if (returnBean.getStateCode().equals("0000")) {
                                    // datas is turned back into text and parsed a second time into
                                    // LoginInfo.
                                    LoginInfo loginInfo = JSON.parseObject(returnBean.getDatas().toString(), LoginInfo.class);
                                    LoginInfo.setLoginInfo(loginInfo);
                                    String strLoginInfo = JSON.toJSONString(loginInfo);
                                    // The serialized copy under "loginInfo" lets the session data
                                    // be restored from preferences later.
                                    SharedPreferencesUtil.editSpString("loginInfo", strLoginInfo);
                                    SharedPreferencesUtil.editSpString("mobile", userName);
                                    savePassWord();
                                    // Runs before finish(); its callback arrives later and only
                                    // touches CartData and static state, not this activity's
                                    // views.
                                    getlistData();
                                    MLogUtil.iLogPrint("成功");
                                    finish();
                                    // finish() only schedules the close, so the flag is set before
                                    // the next screen resumes.
                                    BaseApplication.isLogin = true;
                                } else {
                                    ToastUtil.showErrorToast(context, returnBean.getErrMsg());
                                }

                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] arg2, Throwable arg3) {
                            super.onFailure(statusCode, headers, arg2, arg3);
                            AlertDialogUtil.closeDialog();
                            MLogUtil.dLogPrint("异常", arg3.toString());
                        }
                    });
                }
                break;
            case R.id.register_member:
                ActivityJump.NormalJump(context, RegistrMemberActivity.class);
                break;
            case R.id.register_owner://进入业主注册界面
                ActivityJump.NormalJump(context, RegistrOwnerActivity.class);
                break;
            case R.id.forget_password:
                ActivityJump.NormalJump(context, ChangePasswordActivity.class);
                break;
            case R.id.password:
                MLogUtil.iLogPrint("清空密码");
                password_ed.setText("");
                break;
        }
    }

    /**
     * Records isSave and the raw input; onCreate reads "passWord" back to prefill the password
     * field.
     */
    private void savePassWord() {
        SharedPreferencesUtil.editSpBoolean("isSave", true);
        SharedPreferencesUtil.editSpString("passWord", passWord);
    }

    /**
     * Reverses savePassWord, so the next onCreate shows an empty password field.
     */
    private void clearPassWord() {
        SharedPreferencesUtil.editSpBoolean("isSave", false);
        SharedPreferencesUtil.editSpString("passWord", "");
    }

    /**
     * Builds a digit string by counting down from letter.length()-1 to 0: "abcd" (length 4) gives
     * "3210", an empty string gives "", and length 12 gives "11109876543210" because two-digit
     * numbers are appended whole.
     */
    private String createFalsePassWord(String letter) {
        StringBuilder str = new StringBuilder();
        for (int i = letter.length(); i > 0; i--) {
            str.append(i - 1);
        }
        return str.toString();
    }

    /**
     * Posts whatever User.getInstance() holds at call time as the cart owner; the callback fills
     * or clears the shared CartData store list.
     */
    public void getlistData() {
        RequestParams params = new RequestParams();
        params.put("euserid", User.getInstance().getUserId());
        params.put("username", User.getInstance().getUserName());
        MLogUtil.dLogPrint("--------params--------" + params.toString());
        AsyncHttpClientUtil.eshopPost(context, "services/webServiceV6/queryCartList", params,
                new BaseResponseNoAlertDialogHandler() {

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        super.onFailure(statusCode, headers, responseBody, error);
                        if (responseBody != null) {
                            MLogUtil.dLogPrint("--------cartdata--------" + new String(responseBody));
                        }
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        super.onSuccess(statusCode, headers, responseBody);
                        MLogUtil.dLogPrint("--------cartdata--------" + new String(responseBody));
                        ReturnBean returnBean = JSON.parseObject(new String(responseBody), ReturnBean.class);
                        if (returnBean != null) {
                            // On "000a" the data is parsed as CartStore items, normalized by
                            // CartFragment.transData and written to CartData; a null or empty list
                            // leaves the previous store list in place.
                            if (returnBean.getStateCode().equals("000a")) {
                                List<CartStore> Listdata = JSON.parseArray(returnBean.getDatas().toString(), CartStore.class);
                                MLogUtil.iLogPrint(String.valueOf(Listdata));
                                if (Listdata != null && !Listdata.isEmpty()) {
                                    List<CartStore> listData = CartFragment.transData(Listdata);
                                    CartData.getInstance().setStoreList(listData);
                                    // Sums storeCount over stores whose select is "1"; when
                                    // cartStoreSelectFlag is false a store must also report
                                    // isSelected(). Example: counts "2" and "3" with the flag true
                                    // give 5. storeCount must be a decimal integer string or
                                    // parseInt throws inside the callback.
                                    int count = 0;
                                    for (CartStore cartStore : listData) {
                                        if (cartStore.getSelect().equals("1")) {

                                            if (BaseApplication.getInstance().cartStoreSelectFlag) {

                                                count += Integer.parseInt(cartStore.getStoreCount());
                                            } else {
                                                if (cartStore.isSelected()) {
                                                    count += Integer.parseInt(cartStore.getStoreCount());
                                                }
                                            }
                                        }
                                    }
                                }
                            } else if (returnBean.getStateCode().equals("000b")) {
                                // "000b" empties the existing store list; any other code leaves
                                // CartData unchanged.
                                CartData.getInstance().getStoreList().clear();
                            }
                        }
                    }
                });
    }
}
