/*
 * Shows one used-car shop: an advertisement carousel on top, the shop's categories on the left,
 * and on the right the goods of one category or of a search. onCreate reads SHOPUSERID and
 * ADVTYPENAME from the extras. getViewPager then fetches the carousel, and getLeftBarJson fetches
 * the categories together with the first category's goods. A left tap calls getProductJson and the
 * search button calls getSearchJson. Each of these three list requests rebinds the right list
 * through setData and toggles mListView, nodata and notype. A goods tap opens ECarRetailActivity
 * with a detail page address built from the shop user id and the goods id.
 */
package com.belsavex.ehome.ui.activity.ecar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.belsavex.ehome.R;
import com.belsavex.ehome.adapter.ecar.ECarLeftAdapter;
import com.belsavex.ehome.adapter.ecar.ECarProductAdapter;
import com.belsavex.ehome.application.BaseApplication;
import com.belsavex.ehome.entity.ReturnBean;
import com.belsavex.ehome.entity.data.User;
import com.belsavex.ehome.entity.ecar.GetUsedCarFirstGoods;
import com.belsavex.ehome.entity.ecar.UsedCarProductEntity;
import com.belsavex.ehome.entity.eshop.GetAdvListEntity;
import com.belsavex.ehome.entity.eshop.LeftBarEntity;
import com.belsavex.ehome.ui.activity.BaseActivity;
import com.belsavex.ehome.ui.myview.eshop.AdvertiseShowEshop;
import com.belsavex.ehome.util.eshoputil.ScreenAdapterUtilEHome;
import com.belsavex.ehome.util.netutil.AsyncHttpClientUtil;
import com.belsavex.ehome.util.netutil.BaseResponseNoAlertDialogHandler;
import com.belsavex.ehome.util.poputil.ToastUtil;
import com.belsavex.ehome.util.screenutil.ScreenAdapterUtil;
import com.belsavex.ehome.util.testutil.MLogUtil;
import com.loopj.android.http.RequestParams;

import java.util.List;

import org.apache.http.Header;

/**
 * 二手车店铺展示界面
 * 
 */
@SuppressLint("NewApi")
public class ECarProductActivity extends BaseActivity implements
		View.OnClickListener {
	private ListView leftListView, mListView;
	private LinearLayout back, nodata,notype, usedcar_top_layout;
	/**
	 * Category list from the last getLeftBarJson; LeftItemClick indexes it by tap position, which
	 * works because leftAdapter is built from the same sort list.
	 */
	private List<LeftBarEntity> leftData;
	/**
	 * mData holds the goods loaded for a category; ProductOnItemClick reads the list shown.
	 * searchData holds the last search result.
	 */
	private List<UsedCarProductEntity> mData, searchData;
	private AdvertiseShowEshop advertiseShow;
	private ECarLeftAdapter leftAdapter;
	private ECarProductAdapter mAdapter;
	private TextView bottomBack;
	/**
	 * Both come from the launching screen's extras; shopUserId is sent as userid in every list
	 * request and is put into the detail page address.
	 */
	private String shopUserId,advTypeName;
	private EditText editText;
	private TextView rightTv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_usedcar_product);

		// getExtras() must be non-null, so the caller has to pass SHOPUSERID and ADVTYPENAME in a
		// bundle.
		shopUserId = getIntent().getExtras().getString("SHOPUSERID");
		advTypeName = getIntent().getExtras().getString("ADVTYPENAME");

		leftListView = (ListView) findViewById(R.id.product_listview_left);
		// Category taps need leftData and leftAdapter, which only exist after getLeftBarJson
		// succeeds; until then the left list has no rows to tap.
		leftListView.setOnItemClickListener(new LeftItemClick());
		usedcar_top_layout = (LinearLayout) findViewById(R.id.usedcar_top_layout);
		nodata = (LinearLayout) findViewById(R.id.nodata);
		notype = (LinearLayout) findViewById(R.id.notype);
		editText = (EditText) findViewById(R.id.search_edittext);
		rightTv = (TextView) findViewById(R.id.right_tv);
		// The right-hand title text serves as the search button.
		rightTv.setText("搜索");
		rightTv.setTextColor(getResources().getColor(R.color.white));
		rightTv.setOnClickListener(this);
		mListView = (ListView) findViewById(R.id.product_listview);
		bottomBack = (TextView) findViewById(R.id.usedcar_product_bottomback);
		bottomBack.setOnClickListener(this);
		back = (LinearLayout) findViewById(R.id.back);
		back.setOnClickListener(this);
		back.setVisibility(View.VISIBLE);
		mListView.setOnScrollListener(new ListView.OnScrollListener() {

			@SuppressLint("NewApi")
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
			}
		});
		mListView.setOnItemClickListener(new ProductOnItemClick());
		// The carousel and category requests run side by side; their callbacks touch different
		// views, so the order of their replies does not matter.
		getViewPager();

		// 调整控件高度宽度
		ScreenAdapterUtilEHome.setViewHightRelative61(leftListView);
		ScreenAdapterUtilEHome.setViewHightRelative65(mListView);
		ScreenAdapterUtilEHome.setViewHightRelative65(nodata);

		getLeftBarJson();
		ScreenAdapterUtil.setViewHight41(usedcar_top_layout);
		// The search box is two thirds of the screen width with wrap-content height, e.g. a 1080
		// px wide screen gives a 720 px box.
		ScreenAdapterUtilEHome.setViewHightWidth(editText,
				(BaseApplication.widthPixels * 2)/3,
				LinearLayout.LayoutParams.WRAP_CONTENT);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 获取轮播图片
	 */
	private void getViewPager() {
		RequestParams params = new RequestParams();
		params.put("typeName", advTypeName); // 获取不同的轮播图
		params.put("cityId", User.getInstance() == null?"116":User.getInstance().getCityId()); // 城市ID
		MLogUtil.eLogPrint(params.toString());
		AsyncHttpClientUtil.post(context, "getAdvInfo.action", params,
				new BaseResponseNoAlertDialogHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						super.onSuccess(statusCode, headers, responseBody);
						ReturnBean returnBean = JSON.parseObject(new String(
								responseBody), ReturnBean.class);
						// This endpoint reports success as "0000", unlike the "200" used by the
						// shop endpoints below.
						if (returnBean.getStateCode().equals("0000")) {
							if (returnBean.getDatas() != null) {

								// The parsed list replaces the shared GetAdvListEntity instance
								// and the carousel is fed from that instance; each successful
								// reply adds another carousel view to the top layout.
								GetAdvListEntity.getInstance();
								GetAdvListEntity.setGetAdvListEntity(JSON
										.parseObject(returnBean.getDatas()
												.toString(),
												GetAdvListEntity.class));

								advertiseShow = new AdvertiseShowEshop(context);
								advertiseShow.setData(GetAdvListEntity
										.getInstance().getAdvList());
								usedcar_top_layout.addView(advertiseShow);
							}
						} else {
							ToastUtil.showErrorToast(context,
									returnBean.getErrMsg());
						}
					}
				});
	}

	/**
	 * 获取左侧列表item实体所需的json数据
	 */
	private void getLeftBarJson() {
		RequestParams params = new RequestParams();
		params.put("userid",shopUserId );
		MLogUtil.eLogPrint(params.toString());
		AsyncHttpClientUtil.post2(context, "appShopProductType", params,
				new BaseResponseNoAlertDialogHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						super.onSuccess(statusCode, headers, responseBody);
						ReturnBean returnBean = JSON.parseObject(new String(
								responseBody), ReturnBean.class);
						if (returnBean.getStateCode().equals("200")) {
							if (returnBean.getDatas() != null) {
								MLogUtil.eLogPrint(returnBean.getDatas()
										.toString());
								GetUsedCarFirstGoods firstGoods = JSON
										.parseObject(returnBean.getDatas()
												.toString(),
												GetUsedCarFirstGoods.class);
								MLogUtil.eLogPrint("++++++++++++++");
								leftData = firstGoods.getSort();
								// A new adapter replaces any earlier one, so reloading after a
								// search with empty text also resets the category highlight.
								leftAdapter = new ECarLeftAdapter(
										ECarProductActivity.this,
										firstGoods.getSort(), 0);
								leftListView.setAdapter(leftAdapter);
								// The first category's goods arrive in the same reply, so the
								// right list is filled without a separate getProductJson call.
								mData = firstGoods.getFirstgoods().getDatas();
								setData(mData);
								mListView.setVisibility(View.VISIBLE);
								nodata.setVisibility(View.GONE);
								notype.setVisibility(View.GONE);
							}
						} else {
							ToastUtil.showErrorToast(context,
									returnBean.getErrMsg());
						}

					}
				});
	}

	/**
	 * 根据分类获取商品详情列表JSON数据
	 * 
	 * @param value
	 *            左侧item唯一ID值
	 */
	private void getProductJson(String value) {
		RequestParams params = new RequestParams();
		params.put("userid",shopUserId);
		params.put("gcid", value);
		// Asks for page 0 with a page size of 20; the search request uses the same paging values.
		params.put("pageno", "0");
		params.put("pagesize", "20");
		AsyncHttpClientUtil.post2(context, "appShopList", params,
				new BaseResponseNoAlertDialogHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						super.onSuccess(statusCode, headers, responseBody);
						MLogUtil.iLogPrint("数据", new String(responseBody));
						ReturnBean returnBean = JSON.parseObject(
								new String(responseBody), ReturnBean.class);
						if (returnBean != null) {
							if (returnBean.getStateCode().equals("200")) {
								// A null data field leaves mData null, which falls into the empty
								// branch below.
								mData = returnBean.getDatas() == null ? null : JSON
										.parseObject(
												returnBean.getDatas().toString(),
												new TypeReference<List<UsedCarProductEntity>>() {
												});
								if (mData != null && mData.size() > 0) {
									mListView.setVisibility(View.VISIBLE);
									nodata.setVisibility(View.GONE);
									notype.setVisibility(View.GONE);
									setData(mData);
								} else {
									// An empty category shows the notype layout, while an empty
									// search shows nodata instead.
									mListView.setVisibility(View.GONE);
									nodata.setVisibility(View.GONE);
									notype.setVisibility(View.VISIBLE);
								}
							} else {
								ToastUtil.showErrorToast(context,
										returnBean.getErrMsg());
							}
						}
					}
				});
	}

	/**
	 * 设置适配器数据
	 */
	private void setData(List<UsedCarProductEntity> mData) {
		// Each call builds a fresh adapter, so category goods and search results never mix in one
		// list; a null list only raises a toast and keeps the current adapter.
		if (mData != null) {
			mAdapter = new ECarProductAdapter(this, mData);
			mListView.setAdapter(mAdapter);
		} else {
			ToastUtil.showErrorToast(this, "无数据");
		}
	}

	/**
	 * 按钮点击事件
	 */
	@SuppressLint("NewApi") @Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.usedcar_product_bottomback:
			// Scrolls the goods list down by 100 pixels per tap; scrollListBy needs API 19, hence
			// the NewApi suppression.
			mListView.scrollListBy(100);
			break;
		case R.id.right_tv:
			// Non-empty text searches this shop, while empty text reloads the categories and the
			// first goods, which restores the normal view after a search.
			if(editText.getText() != null){
				if(!editText.getText().toString().equals("")){
					getSearchJson(editText.getText().toString());
				}else{
					closeInput();
					getLeftBarJson();
				}
			}
			// The keyboard is hidden after every press of the search button, whichever branch ran.
			closeInput();
			break;
		case R.id.back:
			finish();
			break;
		}
	}

	/**
	 * 隐藏键盘
	 */
	private void closeInput(){
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// HIDE_NOT_ALWAYS keeps a keyboard that was forced open with SHOW_FORCED.
		imm.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}
	/**
	 * 根据输入值获取搜索出来的列表JSON数据
	 * 
	 * @param value
	 *            搜索的值
	 */
	private void getSearchJson(String value) {
		RequestParams params = new RequestParams();
		// Searches by goods name within this shop only, through the same endpoint as
		// getProductJson but with no category id.
		params.put("goodsname", value);
		params.put("userid", shopUserId);
		params.put("pageno", "0");
		params.put("pagesize", "20");
		MLogUtil.eLogPrint(params.toString());
		AsyncHttpClientUtil.post2(context, "appShopList", params, new BaseResponseNoAlertDialogHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] returnBeanByte) {
						super.onSuccess(statusCode, headers, returnBeanByte);
						MLogUtil.eLogPrint(new String(returnBeanByte));
						if (returnBeanByte != null) {
							ReturnBean returnBean = JSON.parseObject(
									new String(returnBeanByte), ReturnBean.class);
							if (returnBean.getStateCode().equals("200")) {
								if (returnBean.getDatas() != null) {
									// Kept apart from mData, so the loaded category goods are not
									// overwritten by a search.
									searchData = JSON.parseObject(returnBean.getDatas().toString(),new TypeReference<List<UsedCarProductEntity>>() {});
									if (searchData != null && searchData.size() > 0) {
										setData(searchData);
										mListView.setVisibility(View.VISIBLE);
										notype.setVisibility(View.GONE);
										nodata.setVisibility(View.GONE);
									} else {
										mListView.setVisibility(View.GONE);
										notype.setVisibility(View.GONE);
										nodata.setVisibility(View.VISIBLE);
										// leftAdapter is still null if the search answers before
										// the categories have loaded; otherwise the highlight is
										// cleared because the view no longer shows a category.
										if (leftAdapter != null) {
											leftAdapter.setUnselected();
										}
									}
								}
							} else if (returnBean.getStateCode().equals("301")) {
								ToastUtil.showErrorToast(context, "未查到此商品");
							}
						}

					}

					@Override
					public void onFinish() {
						super.onFinish();
					}
				});
	}

	/**
	 * 左侧列表的点击事件
	 */
	private class LeftItemClick implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The request only goes out here; its reply arrives later, so the highlight below
			// changes before the goods list does.
			getProductJson(leftData.get(position).getId());
			leftAdapter.setClickId(position);
			// Redraws the rows after setClickId so the new selection becomes visible.
			leftAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Product列表的点击事件
	 */
	public class ProductOnItemClick implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			Intent kankan = new Intent(ECarProductActivity.this,ECarRetailActivity.class);
			// The tapped row of the list shown (a category's cars or the search results).
			UsedCarProductEntity item = (UsedCarProductEntity) parent.getAdapter().getItem(position);
			bundle = new Bundle();
			// The detail page address carries the shop user id and this goods id as the userid and
			// goodsid query parameters.
			bundle.putString("url", "http://www.shop.example:8082/ezShop/shopDetails/html/shopDetails.html?userid="
							+ shopUserId + "&goodsid="+ item.getId());
			bundle.putString("title", "二手车");// 二手车
			bundle.putString("SHOPUSERID", shopUserId);
			// The whole entity travels in the bundle, so UsedCarProductEntity must be
			// Serializable.
			bundle.putSerializable("ENTITY", item);
			kankan.putExtras(bundle);
			startActivity(kankan);
		}
	}
}
