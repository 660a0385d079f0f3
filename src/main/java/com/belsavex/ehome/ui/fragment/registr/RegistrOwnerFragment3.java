/*
 * Third registration step: collects a mobile number, an SMS code and a password typed twice, sends
 * them as a registration request, and on success moves to the next step. onCreate copies the
 * community, room, city, role and status values from the fragment arguments. onClick later merges
 * them with the typed fields into one regUser.do request. The get_code button runs a 60-second
 * countdown that a failed SMS reply can cut short. The userId the server returns is handed to
 * RegistrOwnerFragment4 under the key "datas".
 */
package com.belsavex.ehome.ui.fragment.registr;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belsavex.ehome.R;
import com.belsavex.ehome.entity.ReturnBean;
import com.belsavex.ehome.ui.activity.WebViewActivity;
import com.belsavex.ehome.ui.fragment.BaseFragment;
import com.belsavex.ehome.util.activityutil.ActivityJump;
import com.belsavex.ehome.util.fragmentutil.FragmentUtil;
import com.belsavex.ehome.util.netutil.AsyncHttpClientUtil;
import com.belsavex.ehome.util.netutil.BaseResponseHandler;
import com.belsavex.ehome.util.netutil.BaseResponseNoAlertDialogHandler;
import com.belsavex.ehome.util.netutil.RawParams;
import com.belsavex.ehome.util.poputil.ToastUtil;
import com.belsavex.ehome.util.securityutil.MD5Util;
import com.belsavex.ehome.util.testutil.MLogUtil;
import com.belsavex.ehome.util.verificationutil.VerificationUtil;

import org.apache.http.Header;

public class RegistrOwnerFragment3 extends BaseFragment implements View.OnClickListener {

    // 手机号码、验证码、注册密码、再次输入密码
    private EditText mobile, code, password, password_2;
    private CheckBox checkbox;
    private TextView get_code, step3, treaty, done;
    private CountDownTimer countDownTimer;
    /**
     * Snapshots of the input fields. They are read again from the EditTexts on every click, not
     * kept in sync.
     */
    private String mobilev, codev, passwordv, password_2v;
    /**
     * Values from earlier steps, read once in onCreate. All are sent unchanged except roles, which
     * is incremented before sending.
     */
    private String communityv, roomv, cityId, roles, hostRelations, userStatus, checkModel;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be present, because getArguments() is used directly and a fragment
        // created without setArguments fails here. The bundle field is inherited and is reused
        // later for outgoing bundles.
        bundle = getArguments();
        communityv = bundle.getString("communityId");
        roomv = bundle.getString("roomId");
        cityId = bundle.getString("cityId");
        roles = bundle.getString("roles");
        hostRelations = bundle.getString("hostRelations");
        userStatus = bundle.getString("userStatus");
        checkModel = bundle.getString("checkModel");
        // Turns a missing checkModel into an empty string, so the request always carries the key
        // with a non-null value.
        if (checkModel == null || checkModel.equals("")) {
            checkModel = "";
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated layout is stored in the inherited view field before the call is passed to
        // the base implementation.
        view = inflater.inflate(R.layout.fragment_registr_owner3, null);
        step3 = (TextView) view.findViewById(R.id.step3);
        checkbox = (CheckBox) view.findViewById(R.id.checkbox);
        mobile = (EditText) view.findViewById(R.id.mobile);
        password = (EditText) view.findViewById(R.id.password);
        password_2 = (EditText) view.findViewById(R.id.password_2);
        treaty = (TextView) view.findViewById(R.id.treaty);
        done = (TextView) view.findViewById(R.id.done);
        get_code = (TextView) view.findViewById(R.id.get_code);
        get_code.setOnClickListener(this);
        code = (EditText) view.findViewById(R.id.code);
        step3.setSelected(true);
        treaty.setOnClickListener(this);
        treaty.setMovementMethod(LinkMovementMethod.getInstance());
        done.setOnClickListener(this);
        // Counts down 60 seconds in 1-second ticks. The button stays disabled until onFinish runs
        // or the SMS reply reports a failure.
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division gives whole seconds, so 42700 ms left shows 42.
                get_code.setText(String.format("重新获取（%d）", millisUntilFinished / 1000));
                get_code.setEnabled(false);//设置不可点击
            }

            @Override
            public void onFinish() {
                get_code.setText("重新获取");
                get_code.setEnabled(true);//重新获得点击
            }
        };

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Stops the countdown so later ticks do not write into a TextView whose view hierarchy is
        // gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 完成
            case R.id.done:
                mobilev = mobile.getText().toString();
                passwordv = password.getText().toString();
                password_2v = password_2.getText().toString();
                codev = code.getText().toString();
                // The number must pass the format check and must not be reported empty by
                // checkNoNUll. Either failure stops before any request is sent.
                if (!VerificationUtil.checkMobile(mobilev) || VerificationUtil.checkNoNUll(mobilev)) {
                    ToastUtil.showErrorToast(context, "手机号码格式错误");
                    return;
                }
                if (!checkbox.isChecked()) {
                    ToastUtil.showErrorToast(context, "请同意买点啥使用协议");
                    return;
                }
                // 验证码非空
                if (VerificationUtil.checkNoNUll(codev)) {
                    ToastUtil.showErrorToast(context, "请输入验证码");
                    return;
                }
                // The checks run in a fixed order, so mismatched passwords are reported before an
                // empty one. The toast always shows the first rule that fails.
                if (!VerificationUtil.checkValues(passwordv, password_2v)) {
                    ToastUtil.showErrorToast(context, "两次输入密码不相同");
                    return;
                }
                if (VerificationUtil.checkNoNUll(passwordv)) {
                    ToastUtil.showErrorToast(context, "请输入密码");
                    return;
                }
                if (VerificationUtil.checkNoNUll(password_2v)) {
                    ToastUtil.showErrorToast(context, "请输入确认密码");
                    return;
                }
                MLogUtil.iLogPrint(mobilev);
                MLogUtil.iLogPrint(cityId);
                MLogUtil.iLogPrint(communityv);
                MLogUtil.iLogPrint(codev);
                params = new RawParams();
                params.put("mobile", mobilev);
                // MD5加密
                params.put("password", MD5Util.encryptionToMD5(passwordv));
                // 市级ID
                params.put("cityId", cityId);
                // 楼盘ID
                params.put("commId", communityv);
                // 验证码
                params.put("checkCode", codev);
                // 用户状态
                params.put("userStatus", userStatus);
                // 户号ID
                params.put("houseId", roomv);
                // 与大业主关系
                params.put("hostRelations", hostRelations);
                // 审核模式
                params.put("checkModel", checkModel);
                // 角色
                params.put("roles", String.valueOf((Integer.valueOf(roles) + 1)));

                AsyncHttpClientUtil.post(context, "regUser.do", params.done(), new BaseResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        super.onSuccess(statusCode, headers, responseBody);
                        ReturnBean returnBean = JSON.parseObject(new String(responseBody), ReturnBean.class);
                        // "0000" is the success code. Any other code shows the server's errMsg and
                        // the user stays on this step.
                        if (returnBean.getStateCode().equals("0000")) {
                            // datas is turned back into text and parsed again to read its userId
                            // field, which the next step needs to complete the profile.
                            JSONObject jsonObject = (JSONObject) JSON.parse(returnBean.getDatas().toString());

                            bundle = new Bundle();
                            bundle.putString("datas", jsonObject.getString("userId"));
                            RegistrOwnerFragment4 registrOwnerFragment4 = new RegistrOwnerFragment4();
                            registrOwnerFragment4.setArguments(bundle);
                            // The next step is placed in R.id.framelayout under the tag
                            // "registrOwnerFragment4", with this fragment passed as the current
                            // one.
                            FragmentUtil.addFragment(fragmentManager, RegistrOwnerFragment3.this, registrOwnerFragment4, "registrOwnerFragment4", R.id.framelayout);

                        } else {
                            ToastUtil.showErrorToast(context, returnBean.getErrMsg());
                        }
                    }
                });
                break;
            // 用户协议
            case R.id.treaty:
                // Opens the user agreement in WebViewActivity, which receives the page title and
                // address in a bundle.
                bundle = new Bundle();
                bundle.putString("title", "用户协议");
                bundle.putString("url", "http://www.service.example:8083/app/yhxy.html");
                ActivityJump.BundleJump(context, WebViewActivity.class, bundle);
                break;
            case R.id.get_code:
                mobilev = mobile.getText().toString();
                // Same mobile check as the done branch. This toast also appends both check results
                // as true/false text.
                if (!VerificationUtil.checkMobile(mobilev) || VerificationUtil.checkNoNUll(mobilev)) {
                    ToastUtil.showErrorToast(context, "输入手机号错误" + VerificationUtil.checkMobile(mobilev) + VerificationUtil.checkNoNUll(mobilev));
                    return;
                }
                // The countdown starts before the request goes out, so repeat taps are blocked
                // while the SMS request is pending.
                countDownTimer.start();
                RawParams rawParams = new RawParams();
                // Reads the field again instead of using mobilev; both hold the same text at this
                // point.
                rawParams.put("mobile", mobile.getText().toString());
                AsyncHttpClientUtil.post(context, "sendSms.do", rawParams.done(), new BaseResponseNoAlertDialogHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        super.onSuccess(statusCode, headers, responseBody);
                        ReturnBean bean = JSON.parseObject(new String(responseBody), ReturnBean.class);
                        // The constant is compared first, so a null state code counts as a
                        // failure. On failure the button is restored just as onFinish would, so
                        // the user can ask again at once.
                        if (!"0000".equals(bean.getStateCode())) {
                            countDownTimer.cancel();
                            get_code.setText("重新获取");
                            get_code.setEnabled(true);
                            ToastUtil.showErrorToast(context, bean.getErrMsg());
                            return;
                        }
                        // Success also uses the error toast helper, here with a confirmation
                        // message.
                        ToastUtil.showErrorToast(context, "发送成功");
                    }
                });
                break;
        }
    }
}
