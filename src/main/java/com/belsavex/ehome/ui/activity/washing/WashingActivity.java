/*
 * Shows the washing home screen: it loads a merchant list and an advert list for the user's city
 * with two POST requests, fills the advert carousel, the first merchant's order count and its
 * banner image, and sends the user to the booking screen. onCreate fires both requests, the reload
 * button repeats them, and a RESULT_OK from a child screen refreshes only the merchant data. Both
 * requests resolve the city the same way, falling back to "116" when there is no user or no city
 * id, and both toggle the same loading overlay. The merchantInfos list is shared state: the title
 * bar button and the order button act only once it holds at least one entry, and they use its
 * first element.
 */
package com.belsavex.ehome.ui.activity.washing;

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

/**
 * 洗车类首页
 * 
 */
public class WashingActivity extends BaseActivity implements View.OnClickListener {
	
	/** titlebar */
	private TitleBar titleBar;
	/** 广告轮播 */
	private AdvertiseView advertiseView;
	/** 订单（预约） */
	private TextView order;
	/**
	 * Overlay holding the reload button. Either request hides it on success and shows it on
	 * failure, so the last response to arrive decides whether it stays visible.
	 */
	private FrameLayout framelayout_loading;
	/** 重新加载 */
	private TextView reloading; 
	/** 店铺信息 */
	private List<MerchantInfo> merchantInfos;
	/** 广告条目 */
	private List<Advert> adverts;
	/**
	 * Advert type read from the ADVTYPENAME extra in onCreate and sent as typeName by
	 * getPagerData.
	 */
	private String advType;
	private TextView detail;
	private ImageView content;
	
	/** 开始预约订单 */
	public static final int REQUEST_ORDER = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_washing);
		framelayout_loading = (FrameLayout) findViewById(R.id.framelayout_loading);
		reloading = (TextView) findViewById(R.id.reloading);
		advertiseView = (AdvertiseView) findViewById(R.id.AdvertiseView);
		detail = (TextView) findViewById(R.id.tv_detail);
		content = (ImageView) findViewById(R.id.iv_content);
		titleBar = (TitleBar) findViewById(R.id.titlebar);
		order = (TextView) findViewById(R.id.tv_order);
		titleBar.setRightLayout(View.VISIBLE);
		// The right title button opens the first merchant's HTML page in WebViewActivity. It does
		// nothing until merchant data has loaded, or when that merchant's URL is null or empty.
		titleBar.setCallBack(new TitleBar.rightCallBack() {

			@Override
			public void rightOnClick() {
				bundle = new Bundle();
				if (merchantInfos != null && !merchantInfos.isEmpty()) {
					String url = merchantInfos.get(0).getHtmlUrl();
					if (url != null && !url.equals("")) {
						bundle.putString("url", url);
						bundle.putString("title", "合作商家");
						ActivityJump.BundleJump(context, WebViewActivity.class,
								bundle);
					}
				}

			}
		});

		reloading.setOnClickListener(this);
		order.setOnClickListener(this);
		titleBar.setBack(View.VISIBLE);
		// The launching intent must carry extras, because getExtras() is dereferenced directly
		// here.
		advType = getIntent().getExtras().getString("ADVTYPENAME");
		// Both requests are asynchronous and independent, so their callbacks can arrive in either
		// order.
		getMerchantInfo();
		getPagerData();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the result code is checked. WashingOrderActivity sets RESULT_OK after a successful
		// order, so coming back from it reloads the merchant data, including the order count.
		switch (resultCode) {
		case RESULT_OK:
			getMerchantInfo();
			break;

		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.reloading:
			getPagerData();
			getMerchantInfo();
			break;
		case R.id.tv_order:
			// Booking needs a loaded merchant. The first entry is passed serialized under
			// merchantInfo, and the request code lets onActivityResult receive the outcome.
			if (merchantInfos != null && !merchantInfos.isEmpty()) {
				bundle = new Bundle();
				bundle.putSerializable("merchantInfo", merchantInfos.get(0));
				ActivityJump.JumpForResult(this, WashingOrderActivity.class,
						bundle, REQUEST_ORDER);
			}
			break;

		default:
			break;
		}

	}

	/**
	 * Posts the city id to getWashing.do. When the state code is 0000 and the data array is
	 * non-empty, it replaces merchantInfos and renders the first merchant.
	 */
	private void getMerchantInfo() {
		params = new RawParams();
		String cityId;
		// City resolution: a null user and a null or empty city id both fall back to "116", so the
		// request always carries a cityId.
		if (User.getInstance() == null) {
			cityId = "116";
		} else {
			cityId = User.getInstance().getCityId();
		}
		if (cityId != null && !cityId.equals("")) {
			params.put("cityId", cityId);
		} else {
			params.put("cityId", "116");
		}
		AsyncHttpClientUtil.post(WashingActivity.context, "getWashing.do",
				params.done(), new BaseResponseNoAlertDialogHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						String responese = new String(responseBody);
						if (responese != null && !responese.equals("")) {
							MLogUtil.iLogPrint("responese", responese);
							ReturnBean returnBean = JSON.parseObject(
									new String(responseBody), ReturnBean.class);
							// Only the 0000 state code is handled; any other code leaves the views
							// and the overlay as they were.
							if (returnBean.getStateCode().equals("0000")) {
								MLogUtil.iLogPrint("成功进入");
								framelayout_loading.setVisibility(View.GONE);
								JSONArray merchantList = JSON
										.parseArray(returnBean.getDatas()
												.toString());
								if (merchantList != null
										&& !merchantList.isEmpty()) {
									// merchantInfos is replaced only when the array is non-empty,
									// so an empty reply keeps the previous list.
									merchantInfos = JSON.parseArray(
											merchantList.toString(),
											MerchantInfo.class);
									MerchantInfo merchantInfo = merchantInfos
											.get(0);
									if (merchantInfo != null) {
										String count = merchantInfo
												.getOrderCount();
										if (count != null && !count.equals("")) {
											detail.setText("总订单量："
													+ count);
										}
									}
									ImageLoader.getInstance().displayImage(
											merchantInfos.get(0).getImgUrl(),
											content, new ImageLoadingListener() {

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
													// Scales the banner to the full screen width while
													// keeping the image's aspect ratio.
													DisplayMetrics dm = new DisplayMetrics();
													getWindowManager()
															.getDefaultDisplay()
															.getMetrics(dm);
													int screenWidth = dm.widthPixels;
													double imgWidth = loadedImage
															.getWidth();
													double imgHeight = loadedImage
															.getHeight();
													// Dividing in double avoids integer truncation: a
													// 600x300 image on a 1080-pixel-wide screen gets 300
													// / 600 * 1080 = 540 pixels of height.
													int ivHeight = (int) (imgHeight
															/ imgWidth * screenWidth);
													ViewGroup.LayoutParams params = content
															.getLayoutParams();
													params.height = ivHeight;
													content.setLayoutParams(params);
													content.setImageBitmap(loadedImage);

												}

												@Override
												public void onLoadingCancelled(
														String imageUri, View view) {
												}
											});

								}

							}
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						super.onFailure(statusCode, headers, responseBody, error);
						framelayout_loading.setVisibility(View.VISIBLE);
					}

				});

	}

	/**
	 * Posts the advert type and city id to getAdvInfo.action and feeds the advList array found
	 * inside the data object into the carousel.
	 */
	private void getPagerData() {
		params = new RawParams();
		params.put("typeName", advType);
		String cityId;
		if (User.getInstance() == null) {
			cityId = "116";
		} else {
			cityId = User.getInstance().getCityId();
		}
		if (cityId != null && !cityId.equals("")) {
			params.put("cityId", cityId);
		} else {
			params.put("cityId", "116");
		}

		AsyncHttpClientUtil.post(WashingActivity.context,
				"getAdvInfo.action", params.done(), new BaseResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						String responese = new String(responseBody);
						if (responese != null && !responese.equals("")) {
							MLogUtil.iLogPrint("responese", responese);
							ReturnBean returnBean = JSON.parseObject(
									new String(responseBody), ReturnBean.class);
							if (returnBean.getStateCode().equals("0000")) {

								MLogUtil.iLogPrint("成功进入");
								framelayout_loading.setVisibility(View.GONE);
								JSONObject advList = JSON.parseObject(returnBean
										.getDatas().toString());
								if (advList != null && !advList.equals("")) {

									JSONArray advArray = advList
											.getJSONArray("advList");
									if (advArray != null && !advArray.isEmpty()) {
										// The carousel is updated only for a non-empty advList;
										// otherwise it keeps what it last showed.
										adverts = JSON.parseArray(
												advArray.toString(),
												Advert.class);
										advertiseView.setData(adverts);
									}

								}

							}
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						super.onFailure(statusCode, headers, responseBody, error);
						framelayout_loading.setVisibility(View.VISIBLE);
					}

				});

	}

}
