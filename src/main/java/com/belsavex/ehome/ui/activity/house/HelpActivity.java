/*
 * Shows the community's uas and police contact names and numbers, fetched from the server, and
 * dials either number when it is tapped. onCreate binds the text views and the error view,
 * registers this activity as click listener for the two number views, and only then posts the
 * request. The response handler writes the four values into the views, so before a successful
 * reply a tap dials whatever text the layout holds. A reply whose state code is not "0000" shows
 * the error view and a toast with the server's message.
 */
package com.belsavex.ehome.ui.activity.house;

import android.content.Intent;
import android.net.Uri;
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

import org.apache.http.Header;

public class HelpActivity extends BaseActivity implements View.OnClickListener{

	private View error;
	private TitleBar titleBar;
	private TextView uasName,uasTel,policeName,policeTel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);
		error=findViewById(R.id.error);
		titleBar = (TitleBar)findViewById(R.id.titlebar);
		uasName = (TextView)findViewById(R.id.uasName);
		uasTel = (TextView)findViewById(R.id.uasTel);
		policeName = (TextView)findViewById(R.id.policeName);
		policeTel = (TextView)findViewById(R.id.policeTel);
		uasTel.setOnClickListener(this);	
		policeTel.setOnClickListener(this);	
		// Called after every view is bound, because the response handler writes into uasName,
		// uasTel, policeName, policeTel and error.
		getCommPhone();
	}

	/**
	 * These lifecycle overrides only delegate to BaseActivity.
	 */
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
	
	/**
	 * The number comes from the view's current text, so it reflects the last successful reply.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.uasTel:
			// ACTION_CALL places the call straight away instead of opening the dialer, and Android
			// requires the CALL_PHONE permission for it; text "12345" becomes the URI "tel:12345".
			intent = new Intent(Intent.ACTION_CALL,
					Uri.parse("tel:" + uasTel.getText().toString()));
			startActivity(intent);
			break;
		case R.id.policeTel:
			intent = new Intent(Intent.ACTION_CALL,
					Uri.parse("tel:" + policeTel.getText().toString()));
			startActivity(intent);
			break;
		}
	}
	
	/*
	 * 获取物业电话
	 */
	private void getCommPhone(){
		params = new RawParams();
		// With no User instance the request is sent with commId "0".
		params.put("commId", User.getInstance()==null?"0":User.getInstance().getCommId());
		AsyncHttpClientUtil.post(context, "getCommPhone.do",params.done(), new BaseResponseNoAlertDialogHandler(){

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				// The body is decoded with the platform default charset before fastjson maps it to
				// ReturnBean.
				ReturnBean returnBean = JSON.parseObject(new String(responseBody), ReturnBean.class);
				// Only "0000" counts as success; any other code takes the error branch.
				if(returnBean.getStateCode().equals("0000")){
					error.setVisibility(View.GONE);
					// datas is cast to fastjson's JSONObject, and getString returns null for a
					// missing key, which TextView shows as empty text.
					JSONObject jsonObject = (JSONObject) returnBean.getDatas();
					String uasNameValue = jsonObject.getString("uasName");
					String uasTelValue = jsonObject.getString("uasTel");
					String policeNameValue = jsonObject.getString("policeName");
					String policeTelValue = jsonObject.getString("policeTel");
					uasName.setText(uasNameValue);
					uasTel.setText(uasTelValue);
					policeName.setText(policeNameValue);
					policeTel.setText(policeTelValue);
				}else{
					// On an error code the view shows the error view and leaves any earlier values
					// in place.
					error.setVisibility(View.VISIBLE);
					ToastUtil.showErrorToast(context, returnBean.getErrMsg());
				}
			}

		});
		
	}

	
}
