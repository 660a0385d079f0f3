/*
 * Lists used-car shops for the user's area and opens the chosen shop. onCreate reads the
 * ADVTYPENAME extra, wires the back button and row clicks, then calls getJson, which posts the
 * user name, the fixed shop type and the area id. A "200" reply with real data is parsed into
 * mData and bound through setData. An empty result hides the list and shows the no-data layout,
 * and other codes toast the server's message. A row click forwards the ad type name together with
 * that shop's id and user id.
 */
package com.belsavex.ehome.ui.activity.ecar;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.belsavex.ehome.R;
import com.belsavex.ehome.adapter.ecar.ECarListAdapter;
import com.belsavex.ehome.entity.ReturnBean;
import com.belsavex.ehome.entity.data.User;
import com.belsavex.ehome.entity.ecar.UsedCarListEntity;
import com.belsavex.ehome.ui.activity.BaseActivity;
import com.belsavex.ehome.util.activityutil.ActivityJump;
import com.belsavex.ehome.util.netutil.AsyncHttpClientUtil;
import com.belsavex.ehome.util.netutil.BaseResponseHandler;
import com.belsavex.ehome.util.poputil.ToastUtil;
import com.belsavex.ehome.util.testutil.MLogUtil;
import com.loopj.android.http.RequestParams;

import java.util.List;

import org.apache.http.Header;

/**
 * 二手车列表界面
 */
public class ECarListActivity extends BaseActivity implements View.OnClickListener {
	private LinearLayout back,nodata;
	private ListView mListView;
	/**
	 * Set only by a successful getJson; row positions index straight into it because the adapter
	 * is built from this same list.
	 */
	private List<UsedCarListEntity> mData;
	private ECarListAdapter mAdapter;
	private String advTypeName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_usedcar_list);
		// getExtras() must be non-null, so this screen has to be started with a bundle holding
		// ADVTYPENAME.
		advTypeName = getIntent().getExtras().getString("ADVTYPENAME");
		mListView = (ListView) findViewById(R.id.usedcarlist_listview);
		back = (LinearLayout) findViewById(R.id.back);
		back.setOnClickListener(this);
		back.setVisibility(View.VISIBLE);
		nodata = (LinearLayout) findViewById(R.id.nodata);
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				bundle = new Bundle();
				bundle.putString("ADVTYPENAME", advTypeName);
				bundle.putString("SHOPID", mData.get(position).getId());
				bundle.putString("SHOPUSERID",mData.get(position).getUserid());
				ActivityJump.BundleJump(ECarListActivity.this, ECarProductActivity.class, bundle);
			}
		});
		getJson();

	}

	/**
	 * 获取店铺列表数据接口
	 */
	private void getJson() {
		RequestParams params = new RequestParams();
		// An empty user name is sent when nobody is logged in, and the area then falls back to the
		// fixed id "116".
		params.put("username", User.getInstance() == null?"":User.getInstance().getUserName());// 请使用当前登陆系统用户名
		params.put("shopType", "ershouche");
		params.put("areaid", User.getInstance() == null?"116":User.getInstance().getCityId());

		AsyncHttpClientUtil.post2(context, "getStore", params,
				new BaseResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						super.onSuccess(statusCode, headers, responseBody);
						MLogUtil.eLogPrint("数据", new String(responseBody));
						ReturnBean returnBean = JSON.parseObject(
								new String(responseBody), ReturnBean.class);

						if (returnBean != null) {
							if(returnBean.getStateCode().equals("200")){
								// Data shorter than three characters counts as empty: an empty
								// JSON array "[]" has length 2, so it goes to the no-data layout
								// instead of being parsed.
								if (returnBean.getDatas() != null && returnBean.getDatas().toString().length() >= 3) {
									mData = JSON.parseObject(returnBean.getDatas().toString(), new TypeReference<List<UsedCarListEntity>>() {});
									setData(mData);
								} else {
									mListView.setVisibility(View.GONE);
									nodata.setVisibility(View.VISIBLE);
								}
							}else{
								// A non-200 code leaves the list as it was and only shows the
								// server's message.
								ToastUtil.showErrorToast(context,returnBean.getErrMsg());
							}
						}

					}

				});

	}

	/**
	 * 设置适配器数据
	 */
	private void setData(List<UsedCarListEntity> mData) {
		// A fresh adapter replaces any earlier one; a null list only raises a toast and keeps
		// whatever is bound.
		if (mData != null) {
			mAdapter = new ECarListAdapter(this, mData);
			mListView.setAdapter(mAdapter);
		} else {
			ToastUtil.showErrorToast(this, "无数据");
		}
	}

	/**
	 * 点击事件监听
	 */
	@Override
	public void onClick(View v) {
		// Only the back layout registers this listener, so every click closes the screen.
		finish();
	}

}
