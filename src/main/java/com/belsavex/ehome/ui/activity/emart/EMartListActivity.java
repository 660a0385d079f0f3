/*
 * Loads the shops for the shop type given in the intent by posting user name, shop type and city
 * area to "getStore", then shows them in a ListView through EMartListAdapter. A null reply, a
 * failed request or a non-200 state code hides the list and shows the empty-state layout. Tapping
 * a row either opens the global purchase screen or packs the shop's details into a bundle and
 * opens EMartProductActivity. mData is filled only by the network callback, and row clicks index
 * into that same list.
 */
package com.belsavex.ehome.ui.activity.emart;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.belsavex.ehome.R;
import com.belsavex.ehome.adapter.emart.EMartListAdapter;
import com.belsavex.ehome.entity.ReturnBean;
import com.belsavex.ehome.entity.data.User;
import com.belsavex.ehome.entity.eshop.EShop;
import com.belsavex.ehome.ui.activity.BaseActivity;
import com.belsavex.ehome.ui.activity.big.SuperMartListActivity;
import com.belsavex.ehome.ui.activity.eshop.GlobalPurchaseActivity;
import com.belsavex.ehome.ui.myview.TitleBar;
import com.belsavex.ehome.util.activityutil.ActivityJump;
import com.belsavex.ehome.util.netutil.AsyncHttpClientUtil;
import com.belsavex.ehome.util.netutil.BaseResponseNoAlertDialogHandler;
import com.belsavex.ehome.util.poputil.ToastUtil;
import com.belsavex.ehome.util.testutil.MLogUtil;
import com.loopj.android.http.RequestParams;

import java.util.List;

import org.apache.http.Header;

/**
 * 商家列表
 */
public class EMartListActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Read from the "SHOPTYPE" extra and sent unchanged as the shopType request parameter.
	 */
	private String shopType;
	/** 所有商家 */
	private List<EShop> mData;
	/** 商家列表适配器 */
	private EMartListAdapter mAdapter;
	
	private LinearLayout back;
    private TitleBar titleBar;
    /**
     * Taken from the "TITLE" extra and shown in the title bar.
     */
    private String title;
    private TextView dial;
    /**
     * Empty-state layout, shown after a failed request, a null reply, an error state code or an
     * empty shop list.
     */
    private LinearLayout nodata;
	/** 广告类型名 */
	private String advTypeName;
	private ListView mListView;

	/**
	 * Set in onCreate so other screens can reach the latest instance through getActivity().
	 * It is cleared in onDestroy when it still refers to this activity.
	 */
	private static EMartListActivity activity;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_emart_list);
		back = (LinearLayout) findViewById(R.id.back);
		activity = this;
		shopType = getIntent().getStringExtra("SHOPTYPE");
		// Unlike the other extras, this reads through getExtras(), so the intent must carry an
		// extras bundle. The value is only passed on to EMartProductActivity in the row bundle.
		advTypeName = getIntent().getExtras().getString("ADVTYPENAME");
		titleBar = (TitleBar) findViewById(R.id.emart_list_titlebar);
		title = getIntent().getStringExtra("TITLE");
		titleBar.setTitleName(title);
		dial = (TextView) findViewById(R.id.eshop_dial);
		dial.setOnClickListener(this);
		nodata = (LinearLayout) findViewById(R.id.nodata);
		back.setOnClickListener(this);
		back.setVisibility(View.VISIBLE);

		mListView = (ListView) findViewById(R.id.shoplist_listview);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				//1为国际超市
				String flag = mData.get(position).getStoreFlag();
				// A null store flag skips this branch and opens the shop's products.
				if (flag != null && flag.equals("1")) {
					ActivityJump.NormalJump(context, GlobalPurchaseActivity.class);
				} else {
					// bundle is inherited from BaseActivity. It is created fresh on each tap so
					// that keys from an earlier tap are not carried over.
					bundle = new Bundle();

					bundle.putString("SHOPID", mData.get(position).getId());
					bundle.putString("SHOPUSERID", mData.get(position).getUserId());
					// 构造拼接好的url
					bundle.putString(
							"URL",
							"http://shop.example:8082/ezShop/shopDetails/html/shopDetails.html?userid="
									+ mData.get(position).getUserId() + "&goodsid="
									+ mData.get(position).getId());
					bundle.putString("STORENAME",
							mData.get(position).getStore_name());
					bundle.putString("STARTMONEY",
							mData.get(position).getStartMoney());
					bundle.putString("ADVTYPENAME", advTypeName);
					bundle.putString("STOREINFO", mData.get(position).getStore_info());
					bundle.putString("CARRIAGE", mData.get(position).getCarriage());
					
					// Any live EMartProductActivity is flagged with setISREFRESH(true) before the
					// jump.
					if(EMartProductActivity.getInstance() != null){
						EMartProductActivity.getInstance().setISREFRESH(true);
					}

					ActivityJump.BundleJump(EMartListActivity.this, EMartProductActivity.class,
							bundle);
				}
			}
		});

		// The list is requested once, here; nothing reloads it when the screen resumes.
		getJson();
	}

	private void getJson() {
		RequestParams params = new RequestParams();
		// With no logged-in user, the user name is sent empty and "116" is sent as the area id.
		params.put("username", User.getInstance() == null ? "" : User
				.getInstance().getUserName());
		params.put("shopType", shopType);
		params.put("areaid", User.getInstance() == null ? "116" : User
				.getInstance().getCityId());
		MLogUtil.eLogPrint("参数", params.toString());
		String getStore = "getStore";
		AsyncHttpClientUtil.post2(context, getStore, params,
				new BaseResponseNoAlertDialogHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						super.onSuccess(statusCode, headers, responseBody);
						MLogUtil.eLogPrint("数据", new String(responseBody));
						// The whole body is parsed as a ReturnBean; only state code "200" counts
						// as success.
						ReturnBean returnBean = JSON.parseObject(new String(
								responseBody), ReturnBean.class);
						if (returnBean == null) {
							mListView.setVisibility(View.GONE);
							nodata.setVisibility(View.VISIBLE);
						} else if (returnBean.getStateCode().equals("200")) {
							if (returnBean.getDatas() != null) {
								// datas is turned back into a string and parsed again as a
								// List<EShop>.
								mData = JSON.parseObject(returnBean.getDatas().toString(), 
										new TypeReference<List<EShop>>() {
								});
								setData(mData);
								// An empty list still gets an empty adapter; the empty-state
								// layout appears over the visible list.
								if(mData == null || mData.isEmpty()){
									nodata.setVisibility(View.VISIBLE);
								}

								MLogUtil.eLogPrint(JSON.toJSON(mData));
							}
						} else {
							mListView.setVisibility(View.GONE);
							nodata.setVisibility(View.VISIBLE);
							ToastUtil.showErrorToast(context,
									returnBean.getErrMsg());
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						super.onFailure(statusCode, headers, responseBody, error);
						mListView.setVisibility(View.GONE);
						nodata.setVisibility(View.VISIBLE);
					}
				});
	}

	/**
	 * The parameter hides the field of the same name. A null list shows a toast and leaves the
	 * current adapter in place.
	 */
	private void setData(List<EShop> mData) {
		if (mData != null) {
			mAdapter = new EMartListAdapter(EMartListActivity.this, mData);
			mListView.setAdapter(mAdapter);
		} else {
			ToastUtil.showErrorToast(EMartListActivity.this, "无数据");
		}
	}

	@Override
	public void onClick(View v) {
		// Back closes with the reverse animation. The dial button closes this screen and opens
		// SuperMartListActivity.
		switch(v.getId()){
		case R.id.back:
			finish();
			overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
			break;
		case R.id.eshop_dial:
			finish();
			ActivityJump.NormalJump(this, SuperMartListActivity.class);
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// The check keeps a newer instance, set in its own onCreate before this one is destroyed,
		// from losing its reference.
		if (activity == this) {
			activity = null;
		}
		super.onDestroy();
	}

	/**
	 * Returns null when no instance is alive.
	 */
	public static EMartListActivity getActivity(){
		return activity;
	}
}
