/*
 * Lets a user reset their password using a phone number and an SMS code. onCreate binds the fields
 * and builds a 60-second timer that locks the get-code button. The get_code click validates the
 * number, starts that timer and posts resetPwdSms.do. The done click validates every field and
 * then only opens a confirmation dialog through AlertDialogUtil. ChangPassWord checks the input
 * again, posts resetPassword.do and returns to login on success. Pressing back sets a flag on
 * OptionFragment before the screen closes.
 */
package com.belsavex.ehome.ui.activity.mine;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.belsavex.ehome.R;
import com.belsavex.ehome.entity.ReturnBean;
import com.belsavex.ehome.entity.data.User;
import com.belsavex.ehome.ui.activity.BaseActivity;
import com.belsavex.ehome.ui.fragment.mine.OptionFragment;
import com.belsavex.ehome.ui.myview.TitleBar;
import com.belsavex.ehome.util.activityutil.ActivityJump;
import com.belsavex.ehome.util.netutil.AsyncHttpClientUtil;
import com.belsavex.ehome.util.netutil.BaseResponseHandler;
import com.belsavex.ehome.util.netutil.BaseResponseNoAlertDialogHandler;
import com.belsavex.ehome.util.netutil.RawParams;
import com.belsavex.ehome.util.poputil.AlertDialogUtil;
import com.belsavex.ehome.util.poputil.ToastUtil;
import com.belsavex.ehome.util.securityutil.MD5Util;
import com.belsavex.ehome.util.testutil.MLogUtil;
import com.belsavex.ehome.util.verificationutil.VerificationUtil;

import org.apache.http.Header;

public class ChangePasswordActivity extends BaseActivity implements View.OnClickListener {
    private TextView get_code;
    private TextView done;
    private EditText new_password;
    private EditText new_password2;
    private EditText code;
    private TitleBar titleBar;
    private EditText mobile;
    /**
     * Built once in onCreate and cancelled in onDestroy; each valid get_code click starts it
     * again.
     */
    private CountDownTimer countDownTimer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        new_password = (EditText) findViewById(R.id.new_password);
        new_password2 = (EditText) findViewById(R.id.new_password2);
        mobile = (EditText) findViewById(R.id.mobile);
        code = (EditText) findViewById(R.id.code);
        get_code = (TextView) findViewById(R.id.get_code);
        done = (TextView) findViewById(R.id.done);
        get_code.setOnClickListener(this);
        done.setOnClickListener(this);
        mobile.setText(User.getInstance() == null ? "" : User.getInstance().getMobile()); // 已登录时自动填入手机号
        // 获取验证码按钮的 60 秒倒计时
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division drops the fraction, so 45300 ms left shows 45.
                get_code.setText(String.format("重新获取（%d）", (millisUntilFinished / 1000)));
                // Disabling on every tick keeps the button off for the whole countdown; only
                // onFinish turns it back on.
                get_code.setEnabled(false);
            }

            @Override
            public void onFinish() {
                get_code.setText("重新获取");
                get_code.setEnabled(true);
            }
        };
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Cancelled before destruction so pending ticks stop updating get_code once the activity
        // is gone.
        countDownTimer.cancel();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.done:
                // Checks run in order and stop at the first failure, so only one toast is shown;
                // when checkNoNUll returns true, the code shows the empty-field message.
                if (VerificationUtil.checkNoNUll(mobile.getText().toString())) {
                    ToastUtil.showErrorToast(context, "请输入手机号码");
                } else if (!VerificationUtil.checkMobile(mobile.getText().toString())) {
                    ToastUtil.showErrorToast(context, "请输入正确的手机号码");
                } else if (VerificationUtil.checkNoNUll(code.getText().toString())) {
                    ToastUtil.showErrorToast(context, "请输入验证码");
                } else if (!VerificationUtil.checkPassWordLenght(new_password.getText().toString())) {
                    // The message gives the accepted range as 6 to 12 characters;
                    // checkPassWordLenght makes the actual decision.
                    ToastUtil.showErrorToast(context, "密码长度为6至12位，请重新输入");
                } else if (VerificationUtil.checkNoNUll(new_password.getText().toString())) {
                    ToastUtil.showErrorToast(context, "请输入密码");
                } else if (VerificationUtil.checkNoNUll(new_password2.getText().toString())) {
                    ToastUtil.showErrorToast(context, "请输入密码");
                } else if (!VerificationUtil.checkValues(new_password.getText().toString(), new_password2.getText().toString())) { // 两次密码一致性是否相同
                    ToastUtil.showErrorToast(context, "两次密码输入不一致，请重新输入");
                } else {
                    // Passing validation only opens a dialog; this branch sends no request,
                    // because the reset itself is sent by ChangPassWord.
                    AlertDialogUtil.showChangePassWord(context);
                }
                break;
            case R.id.get_code:
                if (VerificationUtil.checkNoNUll(mobile.getText().toString())) {
                    ToastUtil.showErrorToast(context, "请输入手机号码");
                } else if (!VerificationUtil.checkMobile(mobile.getText().toString())) {
                    ToastUtil.showErrorToast(context, "请输入正确的手机号码");
                } else {
                    // The timer starts before the request goes out, so the button stays locked
                    // even if the SMS request fails.
                    countDownTimer.start();
                    RawParams rawParams = new RawParams();
                    rawParams.put("mobile", mobile.getText().toString());
                    // Uses the handler variant with no progress dialog; the reply is parsed as a
                    // ReturnBean, where state code 0000 is shown as sent and any other code shows
                    // its errMsg.
                    AsyncHttpClientUtil.post(context, "resetPwdSms.do", rawParams.done(), new BaseResponseNoAlertDialogHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                            super.onSuccess(statusCode, headers, responseBody);
                            ReturnBean returnBean = JSON.parseObject(new String(responseBody), ReturnBean.class);
                            if (returnBean.getStateCode().equals("0000")) {
                                ToastUtil.showErrorToast(context, "发送成功");
                            } else {
                                ToastUtil.showErrorToast(context, returnBean.getErrMsg());
                            }
                        }
                    });

                }

                break;

        }

    }

    /**
     * 提交重置密码请求
     */
    public void ChangPassWord() {
        String passwordv = new_password.getText().toString();
        String password_2v = new_password2.getText().toString();
        final String codev = code.getText().toString();

        // The phone number is validated again here; if it is badly formed, no other field is
        // checked and only the format error is shown.
        if (VerificationUtil.checkMobile(mobile.getText().toString()) && !VerificationUtil.checkNoNUll(mobile.getText().toString())) {
            if (!VerificationUtil.checkValues(passwordv, password_2v)) {
                ToastUtil.showErrorToast(context, "两次输入密码不相同");
            } else if (VerificationUtil.checkNoNUll(codev)) {
                ToastUtil.showErrorToast(context, "请输入验证码");
            } else {
                params = new RawParams();
                // A logged-in user's stored mobile overrides the typed number; the field's text is
                // used only when there is no user or the user has no mobile.
                if (User.getInstance() == null || User.getInstance().getMobile() == null)
                    params.put("mobile", mobile.getText().toString());
                else
                    params.put("mobile", User.getInstance().getMobile());
                // Only the MD5 digest of the new password is sent; the confirmation copy serves
                // just the equality check above.
                params.put("password", MD5Util.encryptionToMD5(passwordv));
                params.put("checkCode", codev);

                // Both a network failure and a non-0000 reply close the AlertDialogUtil dialog so
                // the user can retry; on success the dialog is left open and the app jumps back to
                // login.
                AsyncHttpClientUtil.post(context, "resetPassword.do",
                        params.done(), new BaseResponseHandler() {
                            @Override
                            public void onFailure(int statusCode, Header[] headers,
                                                  byte[] responseBody, Throwable error) {
                                super.onFailure(statusCode, headers, responseBody, error);
                                AlertDialogUtil.closeDialog();
                            }

                            @Override
                            public void onSuccess(int statusCode, Header[] headers,
                                                  byte[] responseBody) {
                                super.onSuccess(statusCode, headers, responseBody);
                                ReturnBean returnBean = JSON.parseObject(new String(
                                        responseBody), ReturnBean.class);
                                MLogUtil.dLogPrint("重置密码", new String(responseBody));
                                if (returnBean.getStateCode().equals("0000")) {
                                    Toast.makeText(ChangePasswordActivity.this, "重置成功", Toast.LENGTH_LONG).show();
                                    ActivityJump.BackToLogin(context);
                                } else {
                                    ToastUtil.showErrorToast(context, returnBean.getErrMsg());
                                    AlertDialogUtil.closeDialog();
                                }

                            }
                        });
            }
        } else {
            ToastUtil.showErrorToast(context, "手机号码格式错误");

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key sets the OptionFragment flag; every key still goes on to the default
        // handler.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            OptionFragment.getInstance().setTOOPTION(true);
        }

        return super.onKeyDown(keyCode, event);

    }

}
