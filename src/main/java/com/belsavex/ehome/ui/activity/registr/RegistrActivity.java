/*
 * Base of the two sign-up screens. A subclass supplies the title and first-step tag through the
 * constructor and the first-step fragment through newFirstStep. onCreate sets up the title bar
 * and, unless a step was restored into the container, calls getCity. getCity posts getCommunity.do
 * and either hands the whole reply to showFirstStep or shows the reload overlay; tapping the
 * overlay calls getCity again.
 */
package com.belsavex.ehome.ui.activity.registr;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.belsavex.ehome.R;
import com.belsavex.ehome.entity.ReturnBean;
import com.belsavex.ehome.ui.activity.BaseActivity;
import com.belsavex.ehome.ui.myview.TitleBar;
import com.belsavex.ehome.util.netutil.AsyncHttpClientUtil;
import com.belsavex.ehome.util.netutil.BaseResponseNoAlertDialogHandler;
import com.belsavex.ehome.util.netutil.RawParams;
import com.belsavex.ehome.util.poputil.ToastUtil;
import com.belsavex.ehome.util.testutil.MLogUtil;

import org.apache.http.Header;

/**
 * 类描述：注册
 * <p>
 * Shared by the member and owner sign-up screens (opened from LoginActivity). Loads the city list
 * (getCommunity.do, typeId 1) and hosts the sign-up steps in R.id.framelayout, starting with the
 * screen's first step with the answer as its "datas" argument; the later steps add themselves on
 * top. A failed load shows a reload overlay.
 */
public abstract class RegistrActivity extends BaseActivity implements View.OnClickListener {

    private TitleBar titleBar;
    private TextView reloading;

    /** 标题、第一步的 tag */
    private final String titleName;
    private final String firstStepTag;

    protected RegistrActivity(String titleName, String firstStepTag) {
        this.titleName = titleName;
        this.firstStepTag = firstStepTag;
    }

    /**
     * 注册第一步
     */
    protected abstract Fragment newFirstStep();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registr);

        titleBar = (TitleBar) findViewById(R.id.titlebar);
        reloading = (TextView) findViewById(R.id.registr_reloading);

        titleBar.setTitleName(titleName);
        titleBar.setBack(View.VISIBLE);
        titleBar.setRightLayout(View.INVISIBLE);
        reloading.setOnClickListener(this);

        // After recreation the fragment manager restores the steps itself. The list is therefore
        // fetched only on a fresh start or when the container came back empty, because fetching
        // again would replace the restored step with a new first step.
        if (savedInstanceState == null || fragmentManager.findFragmentById(R.id.framelayout) == null) {
            getCity();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.registr_reloading:
                getCity();
                break;
            default:
                break;
        }
    }

    /**
     * 获取城市列表，交给注册第一步
     */
    private void getCity() {
        // The overlay is hidden first so that a retry removes it while the request is in flight.
        // Both the failed-reply branch and onFailure show it again.
        reloading.setVisibility(View.GONE);
        params = new RawParams();
        params.put("typeId", "1");
        AsyncHttpClientUtil.post(context, "getCommunity.do", params.done(), new BaseResponseNoAlertDialogHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                MLogUtil.iLogPrint("城市数据", new String(responseBody));
                ReturnBean returnBean = JSON.parseObject(new String(responseBody), ReturnBean.class);
                // Success needs all of these: a parsed reply, state code 0000, and datas that is a
                // non-empty JSON array. A 0000 reply with an empty list still takes the failure
                // branch and shows the overlay, and the server's errMsg is toasted whenever the
                // reply parsed.
                if (returnBean != null && "0000".equals(returnBean.getStateCode())
                        && returnBean.getDatas() instanceof JSONArray
                        && !((JSONArray) returnBean.getDatas()).isEmpty()) {
                    showFirstStep(returnBean);
                } else {
                    reloading.setVisibility(View.VISIBLE);
                    if (returnBean != null) {
                        ToastUtil.showErrorToast(context, returnBean.getErrMsg());
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                reloading.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 显示注册第一步，datas 为城市列表
     */
    private void showFirstStep(ReturnBean returnBean) {
        // The reply can arrive after the user has already left, so no step is added to a screen
        // that is finishing.
        if (isFinishing()) {
            return;
        }
        Bundle args = new Bundle();
        args.putSerializable("datas", returnBean);
        Fragment fragment = newFirstStep();
        fragment.setArguments(args);
        // replace removes whatever is in the container, so a retried load never stacks two first
        // steps. commitAllowingStateLoss lets the commit go through even when the reply lands
        // after the state was saved; the cost is that the commit can be lost if the activity is
        // later restored.
        fragmentManager.beginTransaction()
                .replace(R.id.framelayout, fragment, firstStepTag)
                .commitAllowingStateLoss();
    }
}
