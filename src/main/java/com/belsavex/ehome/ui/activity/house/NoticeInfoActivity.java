/*
 * Fetches one community notice by the id passed in and fills three text views from the datas
 * object of the response. Any failure shows a tappable reload overlay: a network error, or a
 * response without state code 0000 and data. Tapping the overlay calls getNoticeInfo again with
 * the same id, and the call first hides the overlay.
 */
package com.belsavex.ehome.ui.activity.house;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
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

import org.apache.http.Header;

/**
 * 类描述：社区公告详情
 * <p>
 * Opened from NoticActivity with the notice id in the "tId" extra. Loads the notice with
 * getCommNoticeInfo.do and shows its topic, time and content. A failed load shows a reload
 * overlay that retries on tap.
 */
public class NoticeInfoActivity extends BaseActivity implements View.OnClickListener {

    private TitleBar titleBar;
    private TextView topic, createTime, content;
    private TextView reloading;

    /** 公告id */
    private String tId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_info);

        // The id is read once here; every reload sends this same value.
        tId = getIntent().getExtras().getString("tId");

        titleBar = (TitleBar) findViewById(R.id.titlebar);
        topic = (TextView) findViewById(R.id.notice_topic);
        createTime = (TextView) findViewById(R.id.notice_time);
        content = (TextView) findViewById(R.id.notice_content);
        reloading = (TextView) findViewById(R.id.notice_reloading);

        titleBar.setTitleName("公告详情");
        titleBar.setBack(View.VISIBLE);
        titleBar.setRightLayout(View.INVISIBLE);
        reloading.setOnClickListener(this);

        getNoticeInfo();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.notice_reloading:
                getNoticeInfo();
                break;
            default:
                break;
        }
    }

    /**
     * 获取公告详情
     */
    private void getNoticeInfo() {
        // Hidden before each request so it reappears only if this attempt fails.
        reloading.setVisibility(View.GONE);
        // Each request starts from a new RawParams, so a retry builds its parameters afresh.
        params = new RawParams();
        params.put("tId", tId);
        params.put("commId", User.getInstance() == null ? "0" : User.getInstance().getCommId());        //未登录用0
        // The views are filled only in the response callbacks, after the request completes.
        AsyncHttpClientUtil.post(context, "getCommNoticeInfo.do", params.done(), new BaseResponseNoAlertDialogHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                MLogUtil.dLogPrint("公告详情", new String(responseBody));
                ReturnBean returnBean = JSON.parseObject(new String(responseBody), ReturnBean.class);
                // Success needs all three: a parsed body, state code 0000 and a non-null datas
                // field; anything else is treated as a failure.
                if (returnBean != null && "0000".equals(returnBean.getStateCode()) && returnBean.getDatas() != null) {
                    // datas is turned back into text and parsed again as a JSON object so its
                    // fields can be read by name.
                    JSONObject data = JSON.parseObject(returnBean.getDatas().toString());
                    topic.setText(data.getString("topic"));
                    String time = data.getString("createTime");
                    // 与列表一致，去掉秒 "yyyy-MM-dd HH:mm:ss" -> "yyyy-MM-dd HH:mm"
                    if (time != null && time.length() > 3) {
                        // Drops the last three characters, so a 19-character time keeps its first
                        // 16; a value of three characters or fewer is shown unchanged.
                        time = time.substring(0, time.length() - 3);
                    }
                    createTime.setText(time);
                    content.setText(data.getString("content"));
                } else {
                    reloading.setVisibility(View.VISIBLE);
                    // A body that could not be parsed shows only the overlay, with no message.
                    if (returnBean != null) {
                        ToastUtil.showErrorToast(context, returnBean.getErrMsg());
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                // Network and HTTP errors show the overlay; no message is shown here.
                reloading.setVisibility(View.VISIBLE);
            }
        });
    }
}
