/*
 * Collects the name of a community for the city passed in the extras and posts it with
 * addCommunity.do. The click handler checks the trimmed name and then the city id before
 * addCommunity runs. addCommunity disables the submit button until the reply or a failure arrives,
 * and a 0000 state code closes the screen.
 */
package com.belsavex.ehome.ui.activity.selecters;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belsavex.ehome.R;
import com.belsavex.ehome.entity.ReturnBean;
import com.belsavex.ehome.entity.data.User;
import com.belsavex.ehome.ui.activity.BaseActivity;
import com.belsavex.ehome.ui.myview.TitleBar;
import com.belsavex.ehome.util.netutil.AsyncHttpClientUtil;
import com.belsavex.ehome.util.netutil.BaseResponseNoAlertDialogHandler;
import com.belsavex.ehome.util.netutil.RawParams;
import com.belsavex.ehome.util.poputil.ToastUtil;
import com.belsavex.ehome.util.testutil.MLogUtil;
import com.belsavex.ehome.util.verificationutil.VerificationUtil;

import org.apache.http.Header;

/**
 * 类描述：添加小区
 * <p>
 * Opened from the title bar of CitySelecterActivity with the city of its list ("cityId",
 * "cityName"). The user types the name of a community missing from the list and submits it with
 * addCommunity.do; on success this screen closes and CitySelecterActivity reloads its list when
 * it comes back (onRestart).
 */
public class AddCommunityActivity extends BaseActivity implements View.OnClickListener {

    private TitleBar titleBar;
    private TextView cityNameView;
    private EditText communityName;
    private TextView done;

    /**
     * Both are read from the extras in onCreate and are not changed afterwards. cityId is sent
     * with the request, while cityName is only shown on screen.
     */
    private String cityId, cityName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_community);

        cityId = getIntent().getExtras().getString("cityId");
        cityName = getIntent().getExtras().getString("cityName");

        titleBar = (TitleBar) findViewById(R.id.titlebar);
        cityNameView = (TextView) findViewById(R.id.add_city_name);
        communityName = (EditText) findViewById(R.id.add_community_name);
        done = (TextView) findViewById(R.id.add_community_done);

        titleBar.setTitleName("添加小区");
        titleBar.setBack(View.VISIBLE);
        titleBar.setRightLayout(View.INVISIBLE);
        // A missing cityName is shown as an empty name rather than as the text null.
        cityNameView.setText("所在城市：" + (cityName == null ? "" : cityName));
        done.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_community_done:
                // Trimmed, so input made only of spaces reaches the check as an empty string.
                String name = communityName.getText().toString().trim();
                // The name is checked before the city, so when both are missing only the name
                // prompt appears. A true result from checkNoNUll stops with a prompt, and the
                // request is sent only when both checks return false.
                if (VerificationUtil.checkNoNUll(name)) {
                    ToastUtil.showErrorToast(context, "请输入小区名称");
                } else if (VerificationUtil.checkNoNUll(cityId)) {
                    ToastUtil.showErrorToast(context, "请选择城市");
                } else {
                    addCommunity(name);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 提交新小区
     */
    private void addCommunity(String name) {
        // The button stays disabled while the request runs, so repeated taps cannot post the same
        // community twice. Both handlers enable it again.
        done.setEnabled(false);
        params = new RawParams();
        params.put("cityId", cityId);
        params.put("commName", name);
        // With no logged-in User the request is still sent, with an empty userId.
        params.put("userId", User.getInstance() == null ? "" : User.getInstance().getUserId());
        AsyncHttpClientUtil.post(context, "addCommunity.do", params.done(), new BaseResponseNoAlertDialogHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                done.setEnabled(true);
                MLogUtil.iLogPrint("添加小区", new String(responseBody));
                ReturnBean returnBean = JSON.parseObject(new String(responseBody), ReturnBean.class);
                // Only state code 0000 counts as success. Any other parsed state toasts the
                // server's errMsg and leaves the screen open for another try, and a reply that
                // parses to null shows nothing.
                if (returnBean != null && "0000".equals(returnBean.getStateCode())) {
                    ToastUtil.showErrorToast(context, "提交成功");
                    finish();
                } else if (returnBean != null) {
                    ToastUtil.showErrorToast(context, returnBean.getErrMsg());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                done.setEnabled(true);
            }
        });
    }
}
