/*
 * Builds a home screen that shows advertisements, an activity bar, a headline ticker and a grid of
 * shop tiles, all filled from lists held by the LoginInfo singleton. onCreateView inflates the
 * layout, sizes the tiles from the screen width, wires the click and pull-to-refresh listeners and
 * then calls initData to bind whatever LoginInfo currently holds. reFresh posts to
 * "getHomeList.do", replaces LoginInfo with the parsed response and calls initData again, so the
 * first display and every refresh bind through the same path. Each initData also fires getAvdDate,
 * which stores a HouseAvdInfo from "getCommHome.do" without touching any view. onClick maps each
 * tile id to an activity launch with its extras.
 */
package com.belsavex.ehome.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollViewExtend;
import com.belsavex.ehome.R;
import com.belsavex.ehome.adapter.animadapter.prepared.SwingBottomInAnimationAdapter;
import com.belsavex.ehome.application.BaseApplication;
import com.belsavex.ehome.entity.HouseAvdInfo;
import com.belsavex.ehome.entity.ReturnBean;
import com.belsavex.ehome.entity.data.User;
import com.belsavex.ehome.entity.data.main.ActivityData;
import com.belsavex.ehome.entity.lazy.LazyData;
import com.belsavex.ehome.entity.lazy.LazyHeadLineEntity;
import com.belsavex.ehome.entity.returninfo.LoginInfo;
import com.belsavex.ehome.ui.activity.emart.EMartListActivity;
import com.belsavex.ehome.ui.activity.lazy.LazyGoodsListActivity;
import com.belsavex.ehome.ui.activity.lazy.rob.LazyRobActivity;
import com.belsavex.ehome.ui.activity.lazy.topic.LazyTopicActivity;
import com.belsavex.ehome.ui.myview.AutoTextViewT1;
import com.belsavex.ehome.ui.myview.newview.NewActivityBar;
import com.belsavex.ehome.ui.myview.newview.NewAdvertiseView;
import com.belsavex.ehome.util.activityutil.ActivityJump;
import com.belsavex.ehome.util.configutil.Config;
import com.belsavex.ehome.util.netutil.AsyncHttpClientUtil;
import com.belsavex.ehome.util.netutil.BaseResponseNoAlertDialogHandler;
import com.belsavex.ehome.util.netutil.RawParams;
import com.belsavex.ehome.util.poputil.ToastUtil;
import com.belsavex.ehome.util.screenutil.DisplayUtil;
import com.belsavex.ehome.util.screenutil.ScreenAdapterUtil;
import com.belsavex.ehome.util.testutil.MLogUtil;

import java.util.List;

import org.apache.http.Header;

public class NewMainFragment2 extends BaseFragment implements View.OnClickListener {
	/**
	 * The one instance handed out by getInstance; it outlives its views, so flags and timestamps
	 * below carry over from one view to the next.
	 */
	private static NewMainFragment2 newMainFragment = null;

	private NewAdvertiseView advertiseView;
	private NewActivityBar activityBar;
	private FrameLayout loading_framelauout;
	private TextView reloading;
	/**
	 * Width in pixels of the left column, 11/27 of the screen width; for a 1080 px screen, 1080 /
	 * 27.0 * 11 = 440.
	 */
	private int itemWidth;
	private static final String TAG = "NewMainFragment";

	private LinearLayout linearLayout1, linearLayout2, linearLayout3,
			lazyTopic, item_1, item_2;
	private RelativeLayout relativeLayout1, relativeLayout2, relativeLayout3;

	private ImageView item6_img, item4_img, item3_img, item5_img, item2_img,
			item1_img;

	private TextView item6, item4, item3, item5, item2,item1;
	private TextView item6_values, item4_values, item3_values, item5_values,
			item2_values,item1_values;

	private List<LazyData> lazyDatas;
	private List<LazyData> lazyDatas2;
	private List<LazyHeadLineEntity> lhlList;
	private AutoTextViewT1 autoTextView;
	private LinearLayout lazyTopicTitle;
	/**
	 * Milliseconds from the last onDestroyView to the latest initData; stays 0 until a view has
	 * been destroyed once.
	 */
	public long time = 0;
	/**
	 * True means the next onCreateView must recompute the three tile heights and the image sizes.
	 */
	private boolean shouldSetView = true;
	private long nowTime;
	/**
	 * Set in onDestroyView; zero means no view of this instance has been destroyed yet.
	 */
	private long loushiTime;
	private HouseAvdInfo houseAvdInfo;
	PullToRefreshScrollViewExtend pullToRefreshScrollViewExtend;
	private SwingBottomInAnimationAdapter swingBottomInAnimationAdapter;

	/**
	 * Synchronized so that two first calls at the same time still create only one instance.
	 */
	public synchronized static NewMainFragment2 getInstance() {
		if (newMainFragment == null) {
			newMainFragment = new NewMainFragment2();
		}
		return newMainFragment;
	}

	public NewMainFragment2() {
		super();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The root is inflated into the inherited view field, which every findViewById below reads
		// from.
		view = inflater.inflate(R.layout.fragment_main_new2, null);
		linearLayout1 = (LinearLayout) view.findViewById(R.id.linearlayout1);
		linearLayout2 = (LinearLayout) view.findViewById(R.id.linearlayout2);
		linearLayout3 = (LinearLayout) view.findViewById(R.id.linearlayout3);
		lazyTopic = (LinearLayout) view.findViewById(R.id.lazyTopic);
		// 设置第一块
		item_1 = (LinearLayout) view.findViewById(R.id.item_1);
		item_2 = (LinearLayout) view.findViewById(R.id.item_2);

		// 广告栏
		advertiseView = (NewAdvertiseView) view
				.findViewById(R.id.advertiseshow);
		// item布局
		relativeLayout1 = (RelativeLayout) view
				.findViewById(R.id.relativelayout_1);
		relativeLayout2 = (RelativeLayout) view
				.findViewById(R.id.relativelayout_2);
		relativeLayout3 = (RelativeLayout) view
				.findViewById(R.id.relativelayout_3);
		// 监听
		item_1.setOnClickListener(this);
		relativeLayout1.setOnClickListener(this);
		relativeLayout2.setOnClickListener(this);
		relativeLayout3.setOnClickListener(this);
		linearLayout1.setOnClickListener(this);
		linearLayout3.setOnClickListener(this);
		lazyTopic.setOnClickListener(this);
		// image
		item1_img = (ImageView) view.findViewById(R.id.item1_img);
		item2_img = (ImageView) view.findViewById(R.id.item2_img);

		item3_img = (ImageView) view.findViewById(R.id.item3_img);

		item4_img = (ImageView) view.findViewById(R.id.item4_img);

		item5_img = (ImageView) view.findViewById(R.id.item5_img);

		item6_img = (ImageView) view.findViewById(R.id.item6_img);

		item1_values = (TextView) view.findViewById(R.id.item1_values);
		item2_values = (TextView) view.findViewById(R.id.item2_values);
		item3_values = (TextView) view.findViewById(R.id.item3_values);
		item4_values = (TextView) view.findViewById(R.id.item4_values);
		item5_values = (TextView) view.findViewById(R.id.item5_values);

		item6_values = (TextView) view.findViewById(R.id.item6_values);

		lazyTopicTitle = (LinearLayout) view.findViewById(R.id.lazyTopic_title);
		// The ticker is built in code and put into the title container; initData calls its refresh
		// after each bind.
		autoTextView = new AutoTextViewT1(context, null);
		lazyTopicTitle.addView(autoTextView);

		item1 = (TextView) view.findViewById(R.id.item1);
		item2 = (TextView) view.findViewById(R.id.item2);
		item3 = (TextView) view.findViewById(R.id.item3);
		item4 = (TextView) view.findViewById(R.id.item4);
		item5 = (TextView) view.findViewById(R.id.item5);
		item6 = (TextView) view.findViewById(R.id.item6);

		// setBig enlarges the last character, setBig2 the last two and setBig3 the whole text,
		// each to 25dp, so the layout texts of these views must be at least that long.
		setBig(item1);
		setBig(item2);
		setBig2(item4);
		setBig2(item5);
		setBig2(item3);
		setBig3(item6);
		// Double division keeps the fraction until the final cast, unlike the integer division
		// used for the pager height in initData.
		itemWidth = (int) (BaseApplication.widthPixels / 27d * 11);
		// Only the width is set here; setH divides the layout height of linearLayout1 by three, so
		// that height must be a fixed pixel value, since MATCH_PARENT (-1) or WRAP_CONTENT (-2)
		// divided by 3 gives 0.
		ScreenAdapterUtil.setViewWidth(linearLayout1, itemWidth);
		// The fragment is a shared singleton, so this flag is reset in onDestroyView; the three
		// tile heights are set again for every newly inflated view.
		if (shouldSetView) {
			// Must run after the tile and image views above are found and itemWidth is computed,
			// because setH resizes those images from these values.
			setH(relativeLayout1);
			setH(relativeLayout2);
			setH(relativeLayout3);
			shouldSetView = false;
		}
		activityBar = (NewActivityBar) view.findViewById(R.id.activitybar);
		pullToRefreshScrollViewExtend=(PullToRefreshScrollViewExtend) view.findViewById(R.id.scrollview);
		loading_framelauout = (FrameLayout) view
				.findViewById(R.id.loading_framelauout);
		reloading = (TextView) view.findViewById(R.id.reloading);
		ScreenAdapterUtil.setViewWidth71(activityBar);
		// The reload text and the pull gesture both lead to the same reFresh request.
		reloading.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				reFresh();
			}
		});
		pullToRefreshScrollViewExtend.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				reFresh();
			}
		});
		// Binds the cached LoginInfo data at once; no network refresh starts here, only the
		// getAvdDate request inside initData.
		initData();
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	private void initData() {
		nowTime = System.currentTimeMillis();

		if (loushiTime != 0) {
			// For example, a view destroyed at 1,000 ms and rebuilt at 4,500 ms gives time =
			// 3,500.
			time = nowTime - loushiTime;
		}

		// 获取数据
		lazyDatas = LoginInfo.getInstance().getLazyList();
		lazyDatas2 = LoginInfo.getInstance().getLazyList2();
		lhlList = LoginInfo.getInstance().getLhlList();

		// The title row is shown when there is a headline and hidden when a refresh returns none.
		if (lhlList != null && lhlList.size() > 0
				&& lhlList.get(0) != null
				&& lhlList.get(0).getTitle() != null) {
			lazyTopicTitle.setVisibility(View.VISIBLE);
		} else {
			lazyTopicTitle.setVisibility(View.GONE);
		}
		// Likewise this section is hidden without data and shown again after a refresh brings
		// data.
		if (lazyDatas2 == null || lazyDatas2.size() < 1) {
			linearLayout3.setVisibility(View.GONE);
		} else {
			linearLayout3.setVisibility(View.VISIBLE);
		}

		// 设置懒商城数据
		setLazy();

		if (BaseApplication.currentCommunity != null) {
			if (!BaseApplication.currentCommunity.equals(User.getInstance()
					.getCommId())) {
			}
		}

		// 设置广告
		advertiseView.clear();
		advertiseView.setData(LoginInfo.getLoginInfo().getAdvList());

		// 设置活动栏
		List<ActivityData> datas = LoginInfo.getInstance().getActivityList();
		activityBar.clear();
		if (datas == null || datas.isEmpty()) {
			activityBar.setVisibility(View.GONE);

		} else {
			activityBar.setData(LoginInfo.getInstance().getActivityList());
			activityBar.setVisibility(View.VISIBLE);
		}
		ViewPager pager = advertiseView.getViewPager();
		// Integer division: a 1000 px screen gives 1000 / 27 = 37, times 10 = 370, not 370.37.
		ScreenAdapterUtil.setViewHight(pager,
				BaseApplication.widthPixels / 27 * 10);
		// Because this sits in initData, every successful refresh also sends a new getCommHome.do
		// request.
		getAvdDate();
		// Refreshes the ticker after the headline list and title visibility are updated above.
		autoTextView.refresh();

	}

	@Override
	public void onResume() {
		super.onResume();


	}

	@Override
	public void onStart() {
		super.onStart();

	}

	/**
	 * Turns the pull-to-refresh gesture on or off; the field is only set once onCreateView has
	 * run.
	 */
	public void changeSwipeRefreshLayout(boolean enabled) {
		pullToRefreshScrollViewExtend.setEnabled(enabled);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	private void getAvdDate() {
		RawParams params = new RawParams();
		// When there is no User instance, the fixed values "116" and "0" are sent instead.
		params.put("cityId",
				User.getInstance() == null ? "116" : User.getInstance()
						.getCityId());
		params.put("commId",
				User.getInstance() == null ? "0" : User.getInstance()
						.getCommId());
		AsyncHttpClientUtil.post(context, "getCommHome.do", params.done(),
				new BaseResponseNoAlertDialogHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						super.onSuccess(statusCode, headers, responseBody);
						// The body is decoded with the platform default charset before JSON
						// parsing.
						ReturnBean returnBean = JSON.parseObject(new String(
								responseBody), ReturnBean.class);
						// Logs the data only when it is present and not the empty string.
						if (returnBean.getDatas() != null
								&& !returnBean.getDatas().equals("")) {
							MLogUtil.dLogPrint("房间广告数据", returnBean.getDatas()
									.toString());
						}
						// Only state code "0000" counts as success; the result goes to the static
						// HouseAvdInfo holder and to the field, and no view of this fragment is
						// changed.
						if (returnBean.getStateCode().equals("0000")) {
							houseAvdInfo = JSON.parseObject(returnBean
									.getDatas().toString(), HouseAvdInfo.class);
							HouseAvdInfo.setHouseAvdInfo(houseAvdInfo);
						}
					}
				});
	}

	/**
	 * The span covers [length-1, length); for "abc" that is [2, 3), the last character only.
	 */
	private void setBig(TextView textView) {
		String text = textView.getText().toString();
		SpannableString msp = new SpannableString(text);
		msp.setSpan(new AbsoluteSizeSpan(DisplayUtil.dp(25)),
				text.length() - 1, text.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		textView.setText(msp);
	}

	/**
	 * The span covers [length-2, length); for "abcd" that is [2, 4).
	 */
	private void setBig2(TextView textView) {
		String text = textView.getText().toString();
		SpannableString msp = new SpannableString(text);
		msp.setSpan(new AbsoluteSizeSpan(DisplayUtil.dp(25)),
				text.length() - 2, text.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		textView.setText(msp);

	}

	/**
	 * The span runs from 0 to the end, so the whole text gets the 25dp size.
	 */
	private void setBig3(TextView textView) {
		String text = textView.getText().toString();
		SpannableString msp = new SpannableString(text);
		msp.setSpan(new AbsoluteSizeSpan(DisplayUtil.dp(25)), 0,
				text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		textView.setText(msp);
	}

	/**
	 * Sets a tile height to a third of linearLayout1's height, for example 600 / 3 = 200, and
	 * resizes five tile images: item1 and item2 from itemWidth, item3 to item5 from that tile
	 * height. Each call repeats the same image sizing, so calling it for three tiles gives the
	 * same result as calling it once.
	 */
	private void setH(RelativeLayout relativeLayout) {

		ViewGroup.LayoutParams layoutParams = relativeLayout.getLayoutParams();
		if (layoutParams != null) {

			layoutParams.height = (linearLayout1.getLayoutParams().height) / 3;
			setImgWH(item1_img, itemWidth);
			setImgWH(item2_img, itemWidth);
			setImgWH(item3_img, layoutParams.height);
			setImgWH(item4_img, layoutParams.height);
			setImgWH(item5_img, layoutParams.height);
			MLogUtil.iLogPrint("item高度", layoutParams.height);
		} else {
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
					layoutParams.width, layoutParams.height);
			relativeLayout.setLayoutParams(params);
		}
	}

	/**
	 * 设置其图片的长宽
	 */
	private void setImgWH(ImageView imageView, int height) {
		ViewGroup.LayoutParams imgParams = imageView.getLayoutParams();
		imgParams.height = height - DisplayUtil.dp2px(11);
		imgParams.width = height - DisplayUtil.dp2px(11);
		imageView.setLayoutParams(imgParams);

	}

	/**
	 * Same height rule as the RelativeLayout version, a third of linearLayout1, but it also
	 * spreads the width to the full screen and sets the params back on the view.
	 */
	private void setH(LinearLayout linearLayout) {
		ViewGroup.LayoutParams layoutParams = linearLayout.getLayoutParams();
		if (layoutParams != null) {
			layoutParams.height = (linearLayout1.getLayoutParams().height) / 3;
			layoutParams.width = BaseApplication.widthPixels;
			linearLayout.setLayoutParams(layoutParams);
			MLogUtil.iLogPrint("item高度", layoutParams.height);
		} else {
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
					layoutParams.width, layoutParams.height);
			linearLayout.setLayoutParams(params);
		}
	}

	@Override
	public void onClick(View v) {
		// Each case puts a new Bundle in the inherited bundle field; the "type" string tells
		// LazyGoodsListActivity which list to show.
		switch (v.getId()) {
		case R.id.linearlayout1: {
			bundle = new Bundle();
			bundle.putString("type", "landexuan2");
			ActivityJump.BundleJump(context, LazyGoodsListActivity.class,
					bundle);
		}
			break;
		case R.id.relativelayout_1: {
			bundle = new Bundle();
			bundle.putString("type", "landekanjia");
			ActivityJump.BundleJump(context, LazyGoodsListActivity.class,
					bundle);
		}
			break;
		case R.id.relativelayout_3: {
			bundle = new Bundle();
			bundle.putString("type", "landelin");
			ActivityJump.BundleJump(context, LazyGoodsListActivity.class,
					bundle);
		}
			break;
		case R.id.relativelayout_2: {
			bundle = new Bundle();
			bundle.putString("type", "landechi");
			ActivityJump.BundleJump(context, LazyGoodsListActivity.class,
					bundle);
		}
			break;
		case R.id.linearlayout3: {
			bundle = new Bundle();
			bundle.putString("SHOPTYPE", "shangjiazhiying");
			bundle.putString("TITLE", "第三方直营");
			ActivityJump.BundleJump(context, EMartListActivity.class, bundle);
		}
			break;
		case R.id.item_1: {
			ActivityJump.NormalJump(context, LazyRobActivity.class);
		}
			break;
		case R.id.lazyTopic: {
			// Opens the topic screen only when there is at least one headline, the same list that
			// controls whether the title row is shown.
			if (lhlList != null && lhlList.size() > 0) {
				ActivityJump.NormalJump(context, LazyTopicActivity.class);
			}
		}
			break;
		}

	}

	/**
	 * The request runs asynchronously, so the false return carries no result; the outcome arrives
	 * in the handler below. Parameters are the same pair as in getAvdDate, with the same defaults
	 * when there is no User.
	 */
	public boolean reFresh() {
		params = new RawParams();
		params.put("commId",
				User.getInstance() == null ? "0" : User.getInstance()
						.getCommId());
		params.put("cityId",
				User.getInstance() == null ? "116" : User.getInstance()
						.getCityId());
		MLogUtil.iLogPrint(params.toString());
		AsyncHttpClientUtil.post(context, "getHomeList.do", params.done(),
				new BaseResponseNoAlertDialogHandler() {

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						super.onFailure(statusCode, headers, responseBody,
								error);
						// On a network failure the loading frame is shown again, the pull spinner
						// is stopped and an error toast appears.
						loading_framelauout.setVisibility(View.VISIBLE);
						pullToRefreshScrollViewExtend.onRefreshComplete();
						ToastUtil.showErrorToast(NewMainFragment2.this.context, "刷新失败请重试");
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						super.onSuccess(statusCode, headers, responseBody);
						// The frame is hidden on any HTTP success, even when the state code
						// reports an error.
						loading_framelauout.setVisibility(View.GONE);
						ReturnBean returnBean = JSON.parseObject(new String(
								responseBody), ReturnBean.class);
						MLogUtil.iLogPrint(new String(responseBody));
						if (returnBean.getStateCode().equals("0000")) {
							MLogUtil.iLogPrint("成功进入");
							pullToRefreshScrollViewExtend.onRefreshComplete();
							// The data part becomes a new LoginInfo that replaces the global one,
							// and initData then rebinds every section from it.
							LoginInfo loginInfo = JSON.parseObject(returnBean
									.getDatas().toString(), LoginInfo.class);
							LoginInfo.setLoginInfo(loginInfo);
							initData();
						} else {
							// A non-"0000" code shows the server's error message and leaves the
							// current data on screen.
							ToastUtil.showErrorToast(NewMainFragment2.this.context,
									returnBean.getErrMsg());
							pullToRefreshScrollViewExtend.onRefreshComplete();
						}
						pullToRefreshScrollViewExtend.onRefreshComplete();
					}
				});
		return false;
	}

	/**
	 * Binds tiles by lId: landeqiang to item1, landexuan to item2, landekanjia to item3, landelin
	 * to item4 and landechi to item5; quanqiugou in the second list goes to item6. Ids with no
	 * match are skipped, and if an id appears twice the later entry wins. Each entry needs a
	 * non-null lId, because equals is called on it.
	 */
	private void setLazy() {
		if (lazyDatas != null) {
			for (LazyData lazyData : lazyDatas) {
				if (lazyData.getlId().equals("landeqiang")) {
					item1_values.setText(lazyData.getSubtitle());
					BaseApplication.imageLoader.displayImage(
							lazyData.getImgUrl(), item1_img, Config.options);
				} else if (lazyData.getlId().equals("landechi")) {
					item5_values.setText(lazyData.getSubtitle());
					BaseApplication.imageLoader.displayImage(
							lazyData.getImgUrl(), item5_img, Config.options);
				} else if (lazyData.getlId().equals("landekanjia")) {
					item3_values.setText(lazyData.getSubtitle());
					BaseApplication.imageLoader.displayImage(
							lazyData.getImgUrl(), item3_img, Config.options);
				} else if (lazyData.getlId().equals("landelin")) {
					item4_values.setText(lazyData.getSubtitle());
					BaseApplication.imageLoader.displayImage(
							lazyData.getImgUrl(), item4_img, Config.options);
				} else if (lazyData.getlId().equals("landexuan")) {
					item2_values.setText(lazyData.getSubtitle());
					BaseApplication.imageLoader.displayImage(
							lazyData.getImgUrl(), item2_img, Config.options);
				}
			}
		}
		if (lazyDatas2 != null) {
			for (LazyData lazyData : lazyDatas2) {
				if (lazyData.getlId().equals("quanqiugou")) {
					item6_values.setText(lazyData.getSubtitle());
					BaseApplication.imageLoader.displayImage(
							lazyData.getImgUrl(), item6_img, Config.options);
				}
			}
		} else {
			// A null second list hides this section, the same result as the null check in
			// initData.
			linearLayout3.setVisibility(View.GONE);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Records when the view went away for the time calculation in initData, and re-arms
		// shouldSetView so the next inflated view gets its tile sizes again.
		loushiTime = System.currentTimeMillis();
		shouldSetView = true;
	}
	
	
}
