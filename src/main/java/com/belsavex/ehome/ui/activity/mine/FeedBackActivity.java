/*
 * Collects free-text feedback and posts it to the server, closing the screen only when the server
 * accepts it. Tapping the done view checks the text, adds the community and city ids from the
 * current User, or the fixed fallbacks "0" and "116" when there is no user, and posts the text to
 * "opinionPosting.do". A "0000" state code counts as success. Pressing back sets a flag on the
 * OptionFragment singleton before the default key handling runs.
 */
package com.belsavex.ehome.ui.activity.mine;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belsavex.ehome.R;
import com.belsavex.ehome.entity.ReturnBean;
import com.belsavex.ehome.entity.data.User;
import com.belsavex.ehome.ui.activity.BaseActivity;
import com.belsavex.ehome.ui.fragment.mine.OptionFragment;
import com.belsavex.ehome.util.netutil.AsyncHttpClientUtil;
import com.belsavex.ehome.util.netutil.BaseResponseHandler;
import com.belsavex.ehome.util.netutil.RawParams;
import com.belsavex.ehome.util.poputil.ToastUtil;

import org.apache.http.Header;

public class FeedBackActivity extends BaseActivity {
    private TextView done;
    private EditText info;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);

        done = (TextView) findViewById(R.id.done);
        info = (EditText) findViewById(R.id.info);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a fully empty field is rejected, so text made only of spaces is still sent.
                if(info.getText().toString().equals("")){
                    ToastUtil.showErrorToast(context,"请填写意见内容");
                }else {
                    RawParams params = new RawParams();
                    // Each id falls back on its own when User.getInstance() returns null, so a
                    // missing user still produces a complete request.
                    params.put("commId", User.getInstance()==null?"0": User.getInstance().getCommId());
                    params.put("cityId", User.getInstance()==null?"116": User.getInstance().getCityId());
                    params.put("content", info.getText().toString());
                    AsyncHttpClientUtil.post(context, "opinionPosting.do", params.done(), new BaseResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                            super.onSuccess(statusCode, headers, responseBody);
                            ReturnBean returnBean = JSON.parseObject(new String(responseBody), ReturnBean.class);
                            // Any state code other than "0000" keeps the screen and the typed
                            // text, so the user can send it again.
                            if (returnBean.getStateCode().equals("0000")) {

                                ToastUtil.showErrorToast(context, "提交成功");
                                // The screen closes only here, after the server accepts the
                                // feedback.
                                finish();
                            }else {
                                ToastUtil.showErrorToast(context,"提交失败,请重试");
                            }
                        }
                    });


                }
            }
        });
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
        super.onDestroy();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        if(keyCode == KeyEvent.KEYCODE_BACK){
            // The flag is set before super.onKeyDown, so it is already in place when the default
            // back handling closes the activity.
            OptionFragment.getInstance().setTOOPTION(true);
        }

        return super.onKeyDown(keyCode, event);
    }
}
