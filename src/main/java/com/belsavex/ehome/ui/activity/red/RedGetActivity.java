/*
 * Redeems a red-envelope code. A click on get_red reads the typed code and shows a prompt toast,
 * without sending anything, when checkNoNUll reports it empty. Otherwise it posts the code with
 * the current user's id to exchangeRedEnvelope.do. The reply's state code picks one of three
 * outcomes: "0000" bundles the total amount and parsed envelope list and opens RedGetMoreActivity;
 * "0001" or "0003" shows an invalid-code toast; any other state opens RedFinishActivity and toasts
 * the server's message. Network failures are left to the base handler.
 */
package com.belsavex.ehome.ui.activity.red;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belsavex.ehome.R;
import com.belsavex.ehome.entity.ReturnBean;
import com.belsavex.ehome.entity.data.User;
import com.belsavex.ehome.entity.data.red.RedData;
import com.belsavex.ehome.ui.activity.BaseActivity;
import com.belsavex.ehome.util.activityutil.ActivityJump;
import com.belsavex.ehome.util.netutil.AsyncHttpClientUtil;
import com.belsavex.ehome.util.netutil.BaseResponseNoAlertDialogHandler;
import com.belsavex.ehome.util.netutil.RawParams;
import com.belsavex.ehome.util.poputil.ToastUtil;
import com.belsavex.ehome.util.testutil.MLogUtil;
import com.belsavex.ehome.util.verificationutil.VerificationUtil;

import java.io.Serializable;
import java.util.List;

import org.apache.http.Header;

public class RedGetActivity extends BaseActivity implements View.OnClickListener {
    private TextView get_red;
    /**
     * Overwritten on every click of get_red, including clicks that the empty check then rejects.
     */
    private String code;
    private EditText red_code;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_red);

        get_red = (TextView)findViewById(R.id.get_red);
        red_code = (EditText)findViewById(R.id.red_code);
        // Only the button gets a listener; the EditText is not watched and is read only when the
        // button is clicked.
        get_red.setOnClickListener(this);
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
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.get_red:
                code = red_code.getText().toString();
                if(VerificationUtil.checkNoNUll(code)){
                    ToastUtil.showErrorToast(context,"请填写兑换码");
                }else{
                    // A new RawParams is built for each click, so no key from an earlier request
                    // carries over into this one.
                    params = new RawParams();
                    params.put("userId", User.getInstance().getUserId());
                    params.put("redCode",code);
                    AsyncHttpClientUtil.post(context, "exchangeRedEnvelope.do", params.done(), new BaseResponseNoAlertDialogHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                            super.onSuccess(statusCode, headers, responseBody);
                            // The body is decoded with the platform default charset; datas stays a
                            // generic JSON value until the success branch casts it to JSONObject.
                            ReturnBean returnBean = JSON.parseObject(new String(responseBody), ReturnBean.class);
                            if (returnBean.getStateCode().equals("0000")) {
                                JSONObject jsonObject = (JSONObject)returnBean.getDatas();
                                String allMoney = jsonObject.getString("allMoney");
                                // redList is turned back into a string and parsed again into
                                // RedData objects; e.g. datas of
                                // {"allMoney":"5.00","redList":[{…},{…}]} yields a two-item list
                                // and allMoney "5.00".
                                List<RedData> redDatas = JSON.parseArray(jsonObject.getString("redList").toString(), RedData.class);
                                MLogUtil.dLogPrint("包",redDatas.size());
                                MLogUtil.dLogPrint("钱",allMoney);
                                bundle = new Bundle();
                                bundle.putString("allMoney",allMoney);
                                // The cast requires the parsed list to be Serializable;
                                // RedGetMoreActivity reads the list back under "data" and the
                                // amount under "allMoney".
                                bundle.putSerializable("data",(Serializable)redDatas);
                                ActivityJump.BundleJump(context,RedGetMoreActivity.class,bundle);
                            } else if(returnBean.getStateCode().equals("0001") || returnBean.getStateCode().equals("0003")) {
                                ToastUtil.showErrorToast(context,"无效的兑换码");
                            } else{
                                // Unlike the invalid-code branch, every remaining state leaves
                                // this screen for RedFinishActivity before the server's errMsg is
                                // toasted.
                                ActivityJump.NormalJump(context,RedFinishActivity.class);
                                ToastUtil.showErrorToast(context, returnBean.getErrMsg());
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                            super.onFailure(statusCode, headers, responseBody, error);

                        }
                    });
                }
                break;
            default:
                break;
        }
    }
}
