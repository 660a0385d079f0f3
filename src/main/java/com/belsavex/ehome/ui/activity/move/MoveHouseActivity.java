/*
 * Shows a moving-service page built from two requests for the user's city: merchant info from
 * getMove.do, and carousel adverts from getAdvInfo.action filtered by the ADVTYPENAME extra. Only
 * the first merchant is used. It supplies the order-count text, the banner image, the title bar's
 * web link and the data passed to the order screen. A loading overlay is hidden when either
 * request succeeds with state "0000" and shown when either fails, and tapping reload repeats both.
 * A RESULT_OK from any screen started here reloads merchant info.
 */
package com.belsavex.ehome.ui.activity.move;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.belsavex.ehome.R;
import com.belsavex.ehome.entity.ReturnBean;
import com.belsavex.ehome.entity.data.User;
import com.belsavex.ehome.entity.newentity.Advert;
import com.belsavex.ehome.entity.newentity.MerchantInfo;
import com.belsavex.ehome.ui.activity.BaseActivity;
import com.belsavex.ehome.ui.activity.WebViewActivity;
import com.belsavex.ehome.ui.myview.TitleBar;
import com.belsavex.ehome.ui.myview.newview.AdvertiseView;
import com.belsavex.ehome.util.activityutil.ActivityJump;
import com.belsavex.ehome.util.netutil.AsyncHttpClientUtil;
import com.belsavex.ehome.util.netutil.BaseResponseHandler;
import com.belsavex.ehome.util.netutil.BaseResponseNoAlertDialogHandler;
import com.belsavex.ehome.util.netutil.RawParams;
import com.belsavex.ehome.util.testutil.MLogUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

import org.apache.http.Header;

public class MoveHouseActivity extends BaseActivity implements
		View.OnClickListener {

	private TitleBar titleBar;
	private FrameLayout framelayout_loading;
	private TextView order, reloading, detail;
	private ImageView content;
	private AdvertiseView advertiseView;
	private List<Advert> adverts;
	private String advType;
	/**
	 * Null until a merchant reply with a non-empty list arrives. Both click handlers return early
	 * while it is null or empty.
	 */
	private List<MerchantInfo> merchantInfos;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_move_house);
		framelayout_loading = (FrameLayout) findViewById(R.id.framelayout_loading);
		reloading = (TextView) findViewById(R.id.reloading);
		advertiseView = (AdvertiseView) findViewById(R.id.AdvertiseView);
		detail = (TextView) findViewById(R.id.tv_detail);
		content = (ImageView) findViewById(R.id.iv_content);
		titleBar = (TitleBar) findViewById(R.id.titlebar);
		order = (TextView) findViewById(R.id.tv_order);
		titleBar.setRightLayout(View.VISIBLE);
		titleBar.setCallBack(new TitleBar.rightCallBack() {
			@Override
			public void rightOnClick() {
				bundle = new Bundle();
				// Does nothing until a merchant with a non-empty htmlUrl has loaded.
				if (merchantInfos == null || merchantInfos.isEmpty()) {
					return;
				}
				String url = merchantInfos.get(0).getHtmlUrl();
				if (url == null || url.equals("")) {
					return;
				}
				bundle.putString("url", url);
				bundle.putString("title", "合作商家");
				ActivityJump.BundleJump(context, WebViewActivity.class, bundle);
			}
		});

		reloading.setOnClickListener(this);
		order.setOnClickListener(this);

		titleBar.setBack(View.VISIBLE);
		// Read once here and sent as typeName with every advert request, reloads included.
		advType = getIntent().getExtras().getString("ADVTYPENAME");

		getMerchantInfo();
		getPagerData();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		// Only the result code is tested, so REQUEST_ORDER is never compared, and no other result
		// code is handled.
		case RESULT_OK:
			getMerchantInfo();
			break;
		}
	}

	public static final int REQUEST_ORDER = 1;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.reloading:
			// Reload sends both requests again. The overlay hides as soon as either returns
			// "0000", and a later failure of the other shows it again.
			getPagerData();
			getMerchantInfo();
			break;
		case R.id.tv_order:
			if (merchantInfos == null || merchantInfos.isEmpty()) {
				return;
			}
			bundle = new Bundle();
			bundle.putSerializable("merchantInfo", merchantInfos.get(0));
			ActivityJump.JumpForResult(MoveHouseActivity.this,
					MoveOrderActivity.class, bundle, REQUEST_ORDER);
			break;
		}
	}

	/**
	 * 获取搬家预约的商家信息
	 */
	private void getMerchantInfo() {
		params = new RawParams();
		String city;
		// With no user, or a null or empty cityId, "116" is sent; otherwise the user's cityId goes
		// as is, so "203" stays "203". getPagerData repeats the same rule.
		if (User.getInstance() == null) {
			city = "116";
		} else {
			city = User.getInstance().getCityId();
		}
		if (city != null && !city.equals("")) {
			params.put("cityId", city);
		} else {
			params.put("cityId", "116");
		}
		AsyncHttpClientUtil.post(context, "getMove.do", params.done(),
				new BaseResponseNoAlertDialogHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						String responese = new String(responseBody);
						// An empty body ends the handler without touching the overlay.
						if (responese == null || responese.equals("")) {
							return;
						}
						MLogUtil.iLogPrint("responese", responese);
						ReturnBean entity_returnBean = JSON.parseObject(
								new String(responseBody), ReturnBean.class);
						if (!entity_returnBean.getStateCode().equals("0000")) {
							return;
						}
						MLogUtil.iLogPrint("成功进入");
						// The overlay is hidden before the data is checked. An empty merchant list
						// therefore still hides it and leaves merchantInfos at its previous value.
						framelayout_loading.setVisibility(View.GONE);
						JSONArray jsonArray = JSON.parseArray(
								entity_returnBean.getDatas().toString());
						if (jsonArray == null || jsonArray.isEmpty()) {
							return;
						}
						// datas is turned into text, parsed as a JSON array, then converted again
						// into MerchantInfo objects.
						merchantInfos = JSON.parseArray(jsonArray.toString(),
								MerchantInfo.class);
						MerchantInfo merchantInfo = merchantInfos.get(0);
						if (merchantInfo != null) {
							String orderCount = merchantInfo.getOrderCount();
							// Without a non-empty order count, the detail text keeps whatever it
							// showed before.
							if (orderCount != null && !orderCount.equals("")) {
								detail.setText("总订单量：" + orderCount);
							}
						}
						// The image view is sized only when loading completes. The other listener
						// callbacks do nothing, so a failed load leaves the view as laid out.
						ImageLoader.getInstance().displayImage(merchantInfos.get(0)
								.getImgUrl(), content,
								new ImageLoadingListener() {

									@Override
									public void onLoadingStarted(
											String imageUri, View view) {
									}

									@Override
									public void onLoadingFailed(
											String imageUri, View view,
											FailReason failReason) {
									}

									@Override
									public void onLoadingComplete(
											String imageUri, View view,
											Bitmap loadedImage) {
										// Scale the image view height to keep the image's aspect ratio at screen width
										DisplayMetrics dm = new DisplayMetrics();
										getWindowManager()
												.getDefaultDisplay().getMetrics(dm);
										int screenWidth = dm.widthPixels;
										double dw = loadedImage.getWidth();
										double dh = loadedImage.getHeight();
										// For an 800 by 400 image on a 1080-pixel-wide screen this
										// gives 400 / 800 * 1080 = 540. The int cast drops any
										// fraction.
										int height = (int) (dh / dw * screenWidth);
										ViewGroup.LayoutParams lp = content
												.getLayoutParams();
										lp.height = height;
										content.setLayoutParams(lp);
										content.setImageBitmap(loadedImage);

									}

									@Override
									public void onLoadingCancelled(
											String imageUri, View view) {

									}
								});
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						super.onFailure(statusCode, headers, responseBody,
								error);
						// Failure shows the overlay, and its reload control sends both requests
						// again.
						framelayout_loading.setVisibility(View.VISIBLE);
					}
				});
	}

	/**
	 * 获取轮播图片及文字信息
	 */
	private void getPagerData() {
		params = new RawParams();
		params.put("typeName", advType);
		String city;
		if (User.getInstance() == null) {
			city = "116";
		} else {
			city = User.getInstance().getCityId();
		}
		if (city != null && !city.equals("")) {
			params.put("cityId", city);
		} else {
			params.put("cityId", "116");
		}
		AsyncHttpClientUtil.post(context, "getAdvInfo.action", params.done(),
				new BaseResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						String responese = new String(responseBody);
						if (responese == null || responese.equals("")) {
							return;
						}
						MLogUtil.iLogPrint("responese", responese);
						ReturnBean entity_returnBean = JSON.parseObject(
								new String(responseBody), ReturnBean.class);
						if (!entity_returnBean.getStateCode().equals("0000")) {
							return;
						}
						MLogUtil.iLogPrint("成功进入");
						framelayout_loading.setVisibility(View.GONE);
						JSONObject jsonObject = JSON.parseObject(entity_returnBean
								.getDatas().toString());
						if (jsonObject == null || jsonObject.equals("")) {
							return;
						}
						JSONArray jsonArray = jsonObject.getJSONArray("advList");
						if (jsonArray == null || jsonArray.isEmpty()) {
							return;
						}
						adverts = JSON.parseArray(jsonArray.toString(),
								Advert.class);
						// adverts is replaced on each successful load and is only read here.
						advertiseView.setData(adverts);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						super.onFailure(statusCode, headers, responseBody,
								error);
						framelayout_loading.setVisibility(View.VISIBLE);
					}
				});
	}
}
