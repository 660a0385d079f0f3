/*
 * Lists life-service entries for the user's city and a type taken from the launching intent.
 * getListData posts the city and typeId to getInfo.action, parses the "results" array into
 * LifeReturnData, keeps it in datas and shows it in a fresh adapter. A tap on an entry opens its
 * htmlUrl in WebViewActivity when typeId ends with "3", and otherwise asks before calling the
 * entry's phone number. The reloading view calls getListData again after a failure.
 */
package com.belsavex.ehome.ui.activity.life;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.belsavex.ehome.R;
import com.belsavex.ehome.adapter.LifeListAdapter;
import com.belsavex.ehome.entity.data.User;
import com.belsavex.ehome.entity.newentity.LifeReturnData;
import com.belsavex.ehome.ui.activity.BaseActivity;
import com.belsavex.ehome.ui.activity.WebViewActivity;
import com.belsavex.ehome.ui.myview.TitleBar;
import com.belsavex.ehome.ui.myview.xlistview.XListView;
import com.belsavex.ehome.util.activityutil.ActivityJump;
import com.belsavex.ehome.util.netutil.AsyncHttpClientUtil;
import com.belsavex.ehome.util.netutil.BaseResponseHandler;
import com.belsavex.ehome.util.netutil.RawParams;
import com.belsavex.ehome.util.testutil.MLogUtil;

import java.util.List;

import org.apache.http.Header;

public class LifeActivity extends BaseActivity {

	private XListView listView;

	private LifeListAdapter adapter;

	private TextView reloading;
	private TitleBar titleBar;
	private FrameLayout framelayout_loading;
	private int pageNum = 1;
	private int count = 20;
	private String title;
	private String typeId;
	/**
	 * The last list loaded; the click handler indexes it, and it stays null until a load returns a
	 * non-empty results array.
	 */
	private List<LifeReturnData> datas;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_life);
		framelayout_loading = (FrameLayout) findViewById(R.id.framelayout_loading);
		reloading = (TextView) findViewById(R.id.reloading);
		listView = (XListView) findViewById(R.id.listview);
		// The launching intent must carry extras, giving "title" for the title bar and "typeId"
		// for the request and the click rule.
		bundle = getIntent().getExtras();
		title = bundle.getString("title");
		typeId = bundle.getString("typeId");
		adapter = new LifeListAdapter(this, typeId);
		titleBar = (TitleBar) findViewById(R.id.titlebar);
		titleBar.setTitleName(title);
		titleBar.setBack(View.VISIBLE);
		listView.setAdapter(adapter);
		// Load-more and pull-to-refresh are turned off, so each load fetches the whole list in one
		// request.
		listView.setPullLoadEnable(false);
		// 设置XListView的头部和底部不可用
		listView.setPullRefreshEnable(false);
		// 列表项点击监听器
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// This is a suffix test, so "3" and "13" both take the web-page branch.
				if (typeId.endsWith("3")) {
					bundle = new Bundle();
					LifeReturnData lrd = (LifeReturnData) parent.getAdapter()
							.getItem(position);
					if (lrd != null) {
						String url = lrd.getHtmlUrl();
						if (url != null && !url.equals("")) {
							bundle.putString("url", url);
							bundle.putString("title", "商家详情");
							ActivityJump.BundleJump(context,
									WebViewActivity.class, bundle);
						}
					}
				} else {
					// The position is offset by one to skip one list header, so a tap at position
					// 1 reads datas.get(0).
					String tel = datas.get(position - 1).getPhone();
					dialog(tel);
				}

			}

		});
		reloading.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				MLogUtil.iLogPrint("刷新--------------------------------------");
				// Resets the page counter before reloading; the request itself sends only the city
				// and typeId.
				pageNum = 1;
				getListData();
			}
		});

		getListData();

	}

	/**
	 * Shows the number and, on confirm, starts ACTION_CALL with a tel: URI, which places the call
	 * directly rather than opening the dialer.
	 */
	private void dialog(final String tel) {
		android.app.AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(tel);
		builder.setTitle("确定立即拨号");
		builder.setPositiveButton("立即拨号",
				new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						Intent it = new Intent(Intent.ACTION_CALL, Uri
								.parse("tel:" + tel));
						startActivity(it);
					}
				});
		builder.setNegativeButton("稍后再拨",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	/**
	 * 获取生活服务列表数据
	 */
	public void getListData() {
		params = new RawParams();
		params.put("city", User.getInstance().getCityName());
		params.put("typeId", typeId);
		AsyncHttpClientUtil.post(context, "getInfo.action", params.done(),
				new BaseResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						String responese = new String(responseBody);
						// An empty body changes nothing, so the loading frame stays as it was.
						if (responese == null || responese.equals("")) {

						} else {
							// Any non-empty reply hides the loading frame, even if the results
							// turn out to be empty.
							framelayout_loading.setVisibility(View.GONE);
							MLogUtil.iLogPrint("responese", responese);
							JSONArray results = JSONObject.parseObject(
									new String(responseBody)).getJSONArray(
									"results");

							// A missing or empty "results" array leaves the current list
							// unchanged.
							if (results == null || results.isEmpty()) {

							} else {
								datas = JSON.parseArray(results.toString(),
										LifeReturnData.class);
								// A new adapter for each load replaces the old rows instead of
								// appending to them.
								adapter = new LifeListAdapter(LifeActivity.this, typeId);
								listView.setAdapter(adapter);
								adapter.addAll(datas);
								adapter.notifyDataSetChanged();
							}
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						super.onFailure(statusCode, headers, responseBody, error);
						// On failure the loading frame is shown again, and a tap on reloading
						// retries through getListData.
						framelayout_loading.setVisibility(View.VISIBLE);
						if (responseBody != null && !responseBody.equals("")) {
							String errMsg = new String(responseBody);
							MLogUtil.iLogPrint(errMsg);
						}
					}
				});
	}

}
