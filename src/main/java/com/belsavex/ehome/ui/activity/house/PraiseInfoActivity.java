/*
 * Shows the detail of one community topic, picked by the "type" and "shareId" extras: its text,
 * images, praise button and two reply lists. It also lets the user post a reply or toggle a
 * praise. onCreate maps the type to a pair of endpoint names, builds the views in initUI and, when
 * shareId is non-empty, fetches page 1 through getBBSTopic. That response fills shareInfoData,
 * topicInfoData, praiseCount and both list adapters, which the click handlers, postPraise,
 * getMoreBBSTopic and getReFresh later read or replace. A successful reply sets isPost and
 * refetches through getReFresh, and onDestroy then asks the two community fragments to refresh.
 * Every success handler checks state code "0000" before applying any data.
 */
package com.belsavex.ehome.ui.activity.house;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.belsavex.ehome.R;
import com.belsavex.ehome.adapter.TenementReplyAdapter;
import com.belsavex.ehome.adapter.share.ReplyAdapter;
import com.belsavex.ehome.application.BaseApplication;
import com.belsavex.ehome.entity.ReturnBean;
import com.belsavex.ehome.entity.ShareInfoData;
import com.belsavex.ehome.entity.data.TopicInfoData;
import com.belsavex.ehome.ui.activity.BaseActivity;
import com.belsavex.ehome.ui.activity.share.OtherPhotoPreviewActivity;
import com.belsavex.ehome.ui.fragment.community.AllCommunityFragment;
import com.belsavex.ehome.ui.fragment.community.MyCommunityFragment;
import com.belsavex.ehome.ui.myview.roundedimageview.RoundedImageView;
import com.belsavex.ehome.util.activityutil.ActivityJump;
import com.belsavex.ehome.util.configutil.Config;
import com.belsavex.ehome.util.fragmentutil.FragmentUtil;
import com.belsavex.ehome.util.netutil.AsyncHttpClientUtil;
import com.belsavex.ehome.util.netutil.BaseResponseHandler;
import com.belsavex.ehome.util.netutil.BaseResponseNoAlertDialogHandler;
import com.belsavex.ehome.util.netutil.RawParams;
import com.belsavex.ehome.util.poputil.PopWindowUtil;
import com.belsavex.ehome.util.poputil.ToastUtil;
import com.belsavex.ehome.util.screenutil.ScreenAdapterUtil;
import com.belsavex.ehome.util.testutil.MLogUtil;
import com.belsavex.ehome.util.verificationutil.VerificationUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

//赞赏园详情
public class PraiseInfoActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Holds the image pager and its dots; it is hidden when the topic's first image URL is null or
	 * empty.
	 */
	private RelativeLayout imgs_layout;
	private TextView reloading;
	private TextView city;
	private TextView commnity;
	private TextView tenement_reply;
	/**
	 * Reply endpoint chosen in onCreate from type; done posts the reply text to it.
	 */
	private String reply;
	/**
	 * Detail endpoint chosen in onCreate; getBBSTopic, getMoreBBSTopic and getReFresh all post to
	 * it.
	 */
	private String adds;
	/**
	 * Local counter moved by exactly 1 on each successful praise or un-praise; it starts at the
	 * fetched topic's count.
	 */
	private int praiseCount;
	/**
	 * Topic kind from the intent extra; the values 1, 2 and 3 each select an endpoint pair, and
	 * any other value selects none.
	 */
	private int type;
	/**
	 * Topic part of the latest detail response; initViewPage reads its three image URLs from here.
	 */
	private TopicInfoData topicInfoData;
	private PullToRefreshScrollView pullToRefreshScrollView;
	private TextView info, something;
	private LinearLayout dot_layout, something_layout;
	private FrameLayout root;
	private ListView listView;
	private ListView listView2;
	private TextView nickname;
	private TextView createTime, signature, content, comment, only_info, collect,
			swich;
	private TextView good;
	private TextView praise;
	private TextView done, cancle;
	private RoundedImageView head_img;
	private ViewPager viewPager;
	/**
	 * One page view per image URL, in the same order as imgs and dotViewsList, so page i, URL i
	 * and dot i line up.
	 */
	private List<ImageView> imageViewsList = new ArrayList<ImageView>();
	private List<View> dotViewsList = new ArrayList<View>();
	private int currentItem = 0;
	/**
	 * Non-empty image URLs of the topic, at most three; its size is the pager's page count, and
	 * the whole list is passed to the preview screen.
	 */
	private List<String> imgs;
	private ReplyAdapter shareInfoAdapter;
	/**
	 * Latest full detail response; postPraise writes the new count and praise flag into its topic,
	 * and the swich toggle reads its two lists.
	 */
	private  ShareInfoData shareInfoData;
	private TenementReplyAdapter tenementReplyAdapter;
	private String shareId;
	/**
	 * Set after a reply is posted successfully; onDestroy reads it to decide whether the community
	 * lists are refreshed.
	 */
	private boolean isPost = false;//刷新确定

	/**
	 * Both extras are read straight from getExtras() with no check, so the intent must carry a
	 * bundle. The first fetch is made only when shareId is non-empty; otherwise the screen keeps
	 * its empty layout.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.shareId = getIntent().getExtras().getString("shareId");
		this.type = getIntent().getExtras().getInt("type");
		// Any type other than 1, 2 or 3 leaves both endpoint names null.
		switch (this.type) {
		case 1://报修
			this.adds = "getRepairInfo.do";
			this.reply = "repairReply.do";
			break;
		case 2://赞赏园
			this.adds = "getPraiseUasInfo.do";
			this.reply = "praiseUasReply.do";
			break;
		case 3://投诉
			this.adds = "getComplaintInfo.do";
			this.reply = "ComplaintReply.do";
			break;
		}

		// initUI must run before the fetch, because the response handler writes straight into the
		// view fields it sets.
		initUI();
		if (shareId != null && !shareId.equals("")) {
			getBBSTopic();
		}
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

	/**
	 * The refresh runs only when this screen posted a reply. Each fragment is looked up by name
	 * and may not exist, hence the null checks.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (isPost) {
			AllCommunityFragment allCommunityFragment = (AllCommunityFragment) FragmentUtil
					.getFragment("allCommunityFragment");
			MyCommunityFragment myCommunityFragment = (MyCommunityFragment) FragmentUtil
					.getFragment("myCommunityFragment");
			if (myCommunityFragment != null) {
				myCommunityFragment.reFresh();
			}
			if (allCommunityFragment != null) {
				allCommunityFragment.reFresh();
			}
		}

	}

	/**
	 * One listener serves the reply prompt, the reply panel and its buttons, the list switch and
	 * the praise button, dispatched on view id.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Opens the reply panel: swaps the prompt for the panel, makes the input focusable,
		// focuses it and asks the input method to show the keyboard for it.
		case R.id.something:
			something.setVisibility(View.GONE);
			root.setVisibility(View.VISIBLE);
			info.setFocusable(true);
			info.setFocusableInTouchMode(true);
			info.requestFocus();
			Context infoContext = info.getContext();
			InputMethodManager inputManager = (InputMethodManager) infoContext
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.showSoftInput(info, 0);
			break;
		// Swaps the reply list between the topic's resList and uasList, building a new adapter
		// each time. Selected means uasList is shown, with the label text and gravity moved to the
		// left.
		case R.id.swich://切换
			if (swich.isSelected()) {

				swich.setSelected(false);
				swich.setText("会员");
				swich.setGravity( Gravity.RIGHT | Gravity.CENTER_VERTICAL);
				
				this.shareInfoAdapter = new ReplyAdapter(context,
						this.shareInfoData.getResList());
				MLogUtil.dLogPrint("会跌个数", shareInfoAdapter.getCount());
				listView.setAdapter(this.shareInfoAdapter);
				listView.invalidate();
				listView.invalidateViews();
				ScreenAdapterUtil.setListViewHeightBasedOnChildren(listView);
			} else {
				swich.setSelected(true);
				swich.setText("物业");
				swich.setGravity( Gravity.LEFT | Gravity.CENTER_VERTICAL);
				this.shareInfoAdapter = new ReplyAdapter(context,
						this.shareInfoData.getUasList());
				MLogUtil.dLogPrint("会跌个数", shareInfoAdapter.getCount());
				listView.setAdapter(this.shareInfoAdapter);
				listView.invalidate();
				listView.invalidateViews();
				ScreenAdapterUtil.setListViewHeightBasedOnChildren(listView);
			}

			break;
		// Tapping the panel background and the cancel button both close the panel and hide the
		// keyboard through the decor view's window token; peekDecorView can return null, hence the
		// check.
		case R.id.root:
			root.setVisibility(View.GONE);
			something.setVisibility(View.VISIBLE);
			View view = getWindow().peekDecorView();
			if (view != null) {
				InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}
			break;
		case R.id.cancle2:
			root.setVisibility(View.GONE);
			something.setVisibility(View.VISIBLE);
			View view2 = getWindow().peekDecorView();
			if (view2 != null) {
				InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				inputmanger.hideSoftInputFromWindow(view2.getWindowToken(), 0);
			}

			break;
		case R.id.done:
			// When VerificationUtil.checkNoNUll returns true for the input text, a toast asks for
			// content and nothing is sent.
			if (VerificationUtil.checkNoNUll(info.getText().toString())) {
				ToastUtil.showErrorToast(context, "请输入回复内容");
			} else {
				// done stays disabled while the post is in flight, which blocks a second
				// submission; both callbacks enable it again.
				done.setEnabled(false);
				params = new RawParams();
				params.put("tId", shareId);
				params.put("content", info.getText().toString());
				AsyncHttpClientUtil.post(context, this.reply, params.done(),
						new BaseResponseHandler() {

							@Override
							public void onFailure(int arg0, Header[] arg1,
									byte[] arg2, Throwable arg3) {
								super.onFailure(arg0, arg1, arg2, arg3);
								done.setEnabled(true);
							}
							@Override
							public void onSuccess(int arg0, Header[] arg1,
									byte[] arg2) {
								super.onSuccess(arg0, arg1, arg2);
								done.setEnabled(true);
								ReturnBean returnBean = JSON.parseObject(
										new String(arg2), ReturnBean.class);
								// On success the panel is closed, the input is cleared, isPost is
								// set for onDestroy and page 1 is fetched again. Any other state
								// code shows the server's error message and keeps the typed text.
								if (returnBean.getStateCode().equals("0000")) { // 返回成功
									ToastUtil.showErrorToast(context, "提交成功");
									PopWindowUtil.closePop();
									info.setText("");
									isPost = true;
									getReFresh();//并 重新 获取数据
									
								} else {
									ToastUtil.showErrorToast(context,
											returnBean.getErrMsg());
								}
							}
						});
			}
			break;
		// Both branches flip the selection before posting, so the button shows the new state at
		// once; postPraise then settles the final state from the response.
		case R.id.good:
			if (good.isSelected()) {
				good.setSelected(false);
				postPraise(v);
			} else {
				good.setSelected(true);
				postPraise(v);
			}
			break;
		}
	}

	/**
	 * Inflates the layout and caches the views that the handlers and fetch callbacks write to. The
	 * reply switch starts hidden, and the page change listener is attached before any pager
	 * adapter exists.
	 */
	private void initUI() {
		setContentView(R.layout.activity_praise_info);
		imgs_layout = (RelativeLayout) findViewById(R.id.imgs_layout);
		tenement_reply = (TextView) findViewById(R.id.tenement_reply);
		comment = (TextView) findViewById(R.id.comment);
		good = (TextView) findViewById(R.id.good);
		swich = (TextView) findViewById(R.id.swich);
		swich.setVisibility(View.GONE);
		city = (TextView) findViewById(R.id.city);
		commnity = (TextView) findViewById(R.id.commnity);
		good.setOnClickListener(this);
		swich.setOnClickListener(this);
		done = (TextView) findViewById(R.id.done);
		cancle = (TextView) findViewById(R.id.cancle2);
		done.setOnClickListener(this);
		cancle.setOnClickListener(this);
		// 底部上拉下拉刷新
		pullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);
		// 设置刷新中文本
		pullToRefreshScrollView.getLoadingLayoutProxy().setRefreshingLabel(
				"加载中");
		// 设置松开刷新文本
		pullToRefreshScrollView.getLoadingLayoutProxy().setReleaseLabel(
				"加载更多");
		// 设置上下拉刷新监听器
		pullToRefreshScrollView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

					@Override
					public void onRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						// The pull listener only ends the refresh indicator; it does not load
						// another page.
						pullToRefreshScrollView.onRefreshComplete();
					}
				});
		nickname = (TextView) findViewById(R.id.nickname);
		listView = (ListView) findViewById(R.id.listview);// 回复列表
		listView2 = (ListView) findViewById(R.id.listview2);// uas列表
		createTime = (TextView) findViewById(R.id.createTime);
		head_img = (RoundedImageView) findViewById(R.id.head_img);
		signature = (TextView) findViewById(R.id.signature);
		content = (TextView) findViewById(R.id.content);
		collect = (TextView) findViewById(R.id.collect);
		dot_layout = (LinearLayout) findViewById(R.id.dot_layout);
		info = (TextView) findViewById(R.id.info);
		root = (FrameLayout) findViewById(R.id.root);
		something_layout = (LinearLayout) findViewById(R.id.something_layout);
		something = (TextView) findViewById(R.id.something);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		root.setOnClickListener(this);
		info.setOnClickListener(this);
		something.setOnClickListener(this);
		// 图片
		viewPager.setFocusable(true);
		// currentItem is 0, so the pager is asked to start on the first image.
		viewPager.setCurrentItem(currentItem);
		// 图片触摸监听，不拦截事件
		viewPager.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The touch listener always returns false, so the pager still receives each touch
				// and handles swipes itself.
				switch (event.getAction()) {
				}
				return false;
			}
		});
		viewPager.setOnPageChangeListener(new MyPageChangeListener());
	}

	/**
	 * Loads page 1 of the topic and fills the header, praise state, images and both reply lists.
	 * This is the only place initViewPage is called, so the pager pages are built from this
	 * response. A failed request goes only to the base handler and leaves the screen unfilled.
	 */
	@Override
	public void getBBSTopic() {
		params = new RawParams();
		params.put("tId", this.shareId);
		params.put("pageNum", "1");
		AsyncHttpClientUtil.post(context, this.adds, params.done(),
				new BaseResponseNoAlertDialogHandler() {

					@Override
					public void onFailure(int arg0, Header[] arg1,
							byte[] arg2, Throwable arg3) {
						super.onFailure(arg0, arg1, arg2, arg3);
					}

					@Override
					public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
						super.onSuccess(arg0, arg1, arg2);
						ReturnBean returnBean = JSON.parseObject(new String(
								arg2), ReturnBean.class);
						MLogUtil.iLogPrint("数据", new String(arg2));
						// Any state code other than "0000" is ignored here and shows no message.
						if (returnBean.getStateCode().equals("0000")) { // 返回成功
							JSONObject jsonObject = (JSONObject) returnBean
									.getDatas();
							shareInfoData = JSON.parseObject(
									jsonObject.toJSONString(),
									ShareInfoData.class);
							// When uasList is null, the tenement header is made invisible and
							// listView2 later gets whatever tenementReplyAdapter already held,
							// which is null on the first load.
							if (shareInfoData.getUasList() != null) {
								tenementReplyAdapter = new TenementReplyAdapter(
										context, shareInfoData.getUasList());
								tenement_reply.setVisibility(View.VISIBLE);
							} else {
								tenement_reply.setVisibility(View.INVISIBLE);
							}
							topicInfoData = shareInfoData.getTopic();

							createTime.setText(topicInfoData.getCreateTime());
							content.setText(topicInfoData.getContent());
							comment.setText(topicInfoData.getReplyCount());
							good.setText(topicInfoData.getPraiseCount());
							// Counts arrive as strings: null becomes 0, and any other value must
							// parse as a decimal integer. Example: "12" gives praiseCount 12 and
							// button text "12".
							praiseCount = topicInfoData.getPraiseCount() == null ? 0 : Integer.parseInt(topicInfoData.getPraiseCount());
							// The button is selected only when isPraise equals "1"; null or any
							// other value leaves it unselected.
							good.setSelected("1".equals(topicInfoData.getIsPraise()));
							nickname.setText(topicInfoData.getNickName());
							city.setText(topicInfoData.getCityName());
							commnity.setText(topicInfoData.getCommName());
							signature.setText(topicInfoData.getSignature());
							// Only the first image URL decides whether the image area is shown;
							// initViewPage then also picks up the second and third URLs.
							if (topicInfoData.getTimg1() != null
									&& !topicInfoData.getTimg1().equals("")){
								MLogUtil.dLogPrint("有图片");
								initViewPage();
							}else {
								imgs_layout.setVisibility(View.GONE);
							}
							// A null or empty avatar URL falls back to the bundled head drawable.
							if (topicInfoData.getUserImgUrl()!= null && !topicInfoData.getUserImgUrl().equals("")) {
								imageLoader.displayImage(
										topicInfoData.getUserImgUrl(), head_img,
										Config.options);
							} else {
								head_img.setImageResource(R.drawable.head);
							}
							shareInfoAdapter = new ReplyAdapter(
									context, shareInfoData.getResList());
							listView.setAdapter(shareInfoAdapter);
							listView2.setAdapter(tenementReplyAdapter);
							listView.invalidate();
							listView.invalidateViews();
							listView2.invalidate();
							listView2.invalidateViews();
							// Heights are recalculated after the adapters are set, so the helper
							// works from the new rows.
							ScreenAdapterUtil
									.setListViewHeightBasedOnChildren(listView);
							ScreenAdapterUtil
									.setListViewHeightBasedOnChildren(listView2);

						}
					}
				});

	}

	/**
	 * Appends the requested reply page to the list already shown. It calls shareInfoAdapter.add,
	 * so getBBSTopic must have succeeded first. Only the reply list and reply count change: the
	 * parsed response goes into a local that hides the field, so shareInfoData keeps the page-1
	 * topic and lists.
	 */
	public void getMoreBBSTopic(final int pageNum) {

		params = new RawParams();
		params.put("tId", this.shareId);
		params.put("pageNum", String.valueOf(pageNum));
		AsyncHttpClientUtil.post(context, this.adds, params.done(),
				new BaseResponseNoAlertDialogHandler() {

					@Override
					public void onFailure(int arg0, Header[] arg1,
							byte[] arg2, Throwable arg3) {
						super.onFailure(arg0, arg1, arg2, arg3);
					}

					@Override
					public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
						super.onSuccess(arg0, arg1, arg2);
						ReturnBean returnBean = JSON.parseObject(new String(
								arg2), ReturnBean.class);
						MLogUtil.iLogPrint("数据", new String(arg2));
						if (returnBean.getStateCode().equals("0000")) { // 返回成功
							pullToRefreshScrollView.onRefreshComplete();
							JSONObject jsonObject = (JSONObject) returnBean
									.getDatas();
							ShareInfoData shareInfoData = JSON.parseObject(
									jsonObject.toJSONString(),
									ShareInfoData.class);// 只要回复列表 上拉更多只动回复列表
							MLogUtil.dLogPrint("会跌个数",
									shareInfoAdapter.getCount());
							// Rows are added to the existing adapter rather than a new one, so
							// earlier pages stay in the list; the reply count comes from this
							// response's topic.
							shareInfoAdapter.add(shareInfoData.getResList());
							comment.setText(shareInfoData.getTopic()
									.getReplyCount());
							listView.invalidate();
							listView.invalidateViews();
							ScreenAdapterUtil
									.setListViewHeightBasedOnChildren(listView);
						}
					}
				});

	}

	// 图片
	private void initViewPage() {
		// Builds one pager page and one dot per non-empty image URL, in timg1, timg2, timg3 order.
		// Example: "u1", "" and "u3" give imgs [u1, u3], two pages, and dots black then white.
		// index is the dot's position and advances only for added images.
		int index = 0;
		imgs = new ArrayList<String>();
		String imgs1 = topicInfoData.getTimg1();
		MLogUtil.dLogPrint("图片地址", imgs1);
		String imgs2 = topicInfoData.getTimg2();
		MLogUtil.dLogPrint("图片地址", imgs2);
		String imgs3 = topicInfoData.getTimg3();
		MLogUtil.dLogPrint("图片地址", imgs3);
		if (imgs1 != null && !imgs1.equals("")) {
			imgs.add(imgs1);
		}
		if (imgs2 != null && !imgs2.equals("")) {
			imgs.add(imgs2);
		}
		if (imgs3 != null && !imgs3.equals("")) {
			imgs.add(imgs3);
		}
		MLogUtil.dLogPrint("图片地址", imgs.size());
		for (final String imageID : imgs) {
			MLogUtil.dLogPrint("添加试图");
			ImageView view = new ImageView(context);
			view.setTag(imageID);
			view.setScaleType(ImageView.ScaleType.CENTER_CROP);
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					bundle = new Bundle();
					// Whichever page is tapped, the preview opens with currentItem 0 and the whole
					// URL list, using request code 11.
					bundle.putInt("currentItem", 0);
					bundle.putSerializable("currentList", (Serializable) imgs);
					ActivityJump.JumpForResult(PraiseInfoActivity.this,
							OtherPhotoPreviewActivity.class, bundle, 11);
				}
			});
			MLogUtil.dLogPrint("图片地址", imageID);
			BaseApplication.imageLoader.displayImage(imageID, view,
					Config.options);
			imageViewsList.add(view);

			// The first dot starts black to mark the initial page; MyPageChangeListener repaints
			// the dots on each page change.
			ImageView dotView = new ImageView(context);
			if (index == 0) {
				dotView.setBackgroundResource(R.color.dot_black);
			} else {
				dotView.setBackgroundResource(R.color.dot_white);
			}
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(5, 0, 5, 0);
			dotView.setLayoutParams(layoutParams);
			dotViewsList.add(dotView);
			dot_layout.addView(dotView, index);
			MLogUtil.dLogPrint("点的数量", dotViewsList.size());
			index++;

		}
		// The adapter is set only after imgs and both view lists are filled, since getCount reads
		// imgs.size().
		viewPager.setAdapter(new MyPagerAdapter());
	}

	// viewpage的适配器类
	private class MyPagerAdapter extends PagerAdapter {
		/**
		 * View-typed removal, reached through the ViewGroup overload below. For positions below
		 * the list size the modulo leaves the position unchanged.
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
			if (imageViewsList.size() == 0) {
				((ViewPager) container).removeView(imageViewsList.get(0));
			} else {
				((ViewPager) container)
						.removeView(imageViewsList.get(position
								% imageViewsList.size()));
			}

		}

		@Override
		public Object instantiateItem(View container, int position) {

			// A View can have only one parent, so a page that is still attached is detached before
			// it is added again; addView would otherwise throw IllegalStateException.
			if (imageViewsList.get(position % imageViewsList.size())
					.getParent() != null) {
				((ViewPager) imageViewsList.get(
						position % imageViewsList.size()).getParent())
						.removeView(imageViewsList.get(position
								% imageViewsList.size()));
			}
			((ViewPager) container).addView(
					imageViewsList.get(position % imageViewsList.size()), 0);
			// Returns the same view that was added, which isViewFromObject matches by identity.
			return imageViewsList.get(position);
		}

		@Override
		public int getCount() {
			// Page count is the number of non-empty image URLs, from 0 to 3.
			return imgs.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {

		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View arg0) {

		}

		@Override
		public void finishUpdate(View arg0) {

		}

		// 设置显示的偏移量为-2，就会一直调用instantiateItem方法
		@Override
		public int getItemPosition(Object object) {
			// With POSITION_NONE, ViewPager drops and recreates its pages whenever
			// notifyDataSetChanged runs, as refresh() triggers.
			return PagerAdapter.POSITION_NONE;
		}

		public void refresh() {
			notifyDataSetChanged();
		}

		/**
		 * PagerAdapter's ViewGroup overload forwards to the View overload above, so super already
		 * removes the page by position before the page object itself is removed. With exactly one
		 * image, the single dot is repainted black.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position,
				Object object) {
			super.destroyItem(container, position, object);
			container.removeView((View) object);
			if (imgs.size() == 1) {
				dot_layout.getChildAt(0).setBackgroundResource(
						R.color.dot_black);
			}

		}

	}

	/**
	 * ViewPager的监听器 当ViewPager中页面的状态发生改变时调用
	 */
	private class MyPageChangeListener implements ViewPager.OnPageChangeListener {
		boolean isAutoPlay = false;

		@Override
		public void onPageScrollStateChanged(int arg0) {
			// No scroll state triggers any action; only onPageSelected changes the dots.
			switch (arg0) {
			case ViewPager.SCROLL_STATE_DRAGGING:// 手势滑动中
				break;
			case ViewPager.SCROLL_STATE_SETTLING:// 界面切换中
				break;
			case ViewPager.SCROLL_STATE_IDLE:// 滑动结束，即切换完毕或者加载完毕
				break;
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int pos) {

			// The position is reduced modulo the page count, then only the matching dot is painted
			// black and every other dot white. Example: with two images, pos 1 paints dot 1 black
			// and dot 0 white.
			int currentpos = pos % imageViewsList.size();
			for (int i = 0; i < dotViewsList.size(); i++) {
				if (i == currentpos) {
					dotViewsList.get(currentpos).setBackgroundResource(
							R.color.dot_black);
				} else {
					dotViewsList.get(i).setBackgroundResource(R.color.dot_white);
				}
			}
		}
	}

	// 点赞方法
	private void postPraise(final View v) {
		// good stays disabled until the response arrives, so a second tap cannot post while one is
		// pending. The request carries only tId and no praise flag; the local direction comes from
		// the button's selection.
		good.setEnabled(false);
		// This local RawParams hides the inherited params that the other requests use.
		RawParams params = new RawParams();
		params.put("tId", shareId);
		MLogUtil.dLogPrint("收藏id", shareId);
		AsyncHttpClientUtil.post(context, "BBSPraise.do", params.done(),
				new BaseResponseNoAlertDialogHandler() {
					@Override
					public void onSuccess(int i, Header[] headers, byte[] bytes) {
						super.onSuccess(i, headers, bytes);
						good.setEnabled(true);
						ReturnBean returnBean = JSON.parseObject(new String(
								bytes), ReturnBean.class);
						if (returnBean.getStateCode().equals("0000")) { // 返回成功

							// Flips back to the state before the tap, so the branch below tests
							// the pre-tap state. Example: unpraised with count 5, the tap selects;
							// here it unselects, then the next branch raises the count to 6, sets
							// isPraise "1", selects again and shows "6".
							if (v.isSelected()) {
								v.setSelected(false);
							} else {
								v.setSelected(true);
							}
							// Not selected means not yet praised: count up by 1 and isPraise "1".
							// Otherwise count down by 1 and isPraise "0". If the request fails, or
							// the code is not "0000", the flip from onClick is undone and the count
							// is unchanged.
							if (!v.isSelected()) {
								praiseCount = praiseCount + 1;
								shareInfoData.getTopic().setPraiseCount(
										String.valueOf(praiseCount));
								shareInfoData.getTopic().setIsPraise("1");
								v.setSelected(true);
							} else {
								praiseCount = praiseCount - 1;
								shareInfoData.getTopic().setIsPraise("0");
								shareInfoData.getTopic().setPraiseCount(
										String.valueOf(praiseCount));
								v.setSelected(false);
							}
							((TextView) v).setText(String.valueOf(praiseCount));

						} else {// 如果点赞失败
							// Undoes the flip from onClick, so the button again shows the state
							// from before the tap.
							v.setSelected(!v.isSelected());
							ToastUtil.showErrorToast(context,
									returnBean.getErrMsg());
						}
					}

					@Override
					public void onFailure(int i, Header[] headers,
							byte[] bytes, Throwable throwable) {
						super.onFailure(i, headers, bytes, throwable);
						good.setEnabled(true);
						v.setSelected(!v.isSelected());
					}
				});

	}
	//刷新数据
	public void getReFresh() {
		// Fetches page 1 again after a reply is posted and repaints the same views as getBBSTopic,
		// replacing shareInfoData, topicInfoData, praiseCount and both adapters. It does not call
		// initViewPage, so the image pager keeps the pages built on first load; it only hides the
		// image area when the first URL is now empty.
		params = new RawParams();
		params.put("tId", this.shareId);
		params.put("pageNum", "1");
		AsyncHttpClientUtil.post(context, this.adds, params.done(),
				new BaseResponseNoAlertDialogHandler() {

					@Override
					public void onFailure(int arg0, Header[] arg1,
							byte[] arg2, Throwable arg3) {
						super.onFailure(arg0, arg1, arg2, arg3);
					}

					@Override
					public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
						super.onSuccess(arg0, arg1, arg2);
						ReturnBean returnBean = JSON.parseObject(new String(
								arg2), ReturnBean.class);
						MLogUtil.iLogPrint("数据", new String(arg2));
						if (returnBean.getStateCode().equals("0000")) { // 返回成功
							JSONObject jsonObject = (JSONObject) returnBean
									.getDatas();
							shareInfoData = JSON.parseObject(
									jsonObject.toJSONString(),
									ShareInfoData.class);
							if (shareInfoData.getUasList() != null) {
								tenementReplyAdapter = new TenementReplyAdapter(
										context, shareInfoData.getUasList());
								tenement_reply.setVisibility(View.VISIBLE);
							} else {
								tenement_reply.setVisibility(View.INVISIBLE);
							}
							topicInfoData = shareInfoData.getTopic();

							createTime.setText(topicInfoData.getCreateTime());
							content.setText(topicInfoData.getContent());
							comment.setText(topicInfoData.getReplyCount());
							good.setText(topicInfoData.getPraiseCount());
							// Resetting praiseCount from the server means later praise toggles
							// count from the fresh value.
							praiseCount = topicInfoData.getPraiseCount() == null ? 0 : Integer.parseInt(topicInfoData.getPraiseCount());
							good.setSelected("1".equals(topicInfoData.getIsPraise()));
							nickname.setText(topicInfoData.getNickName());
							city.setText(topicInfoData.getCityName());
							commnity.setText(topicInfoData.getCommName());
							signature.setText(topicInfoData.getSignature());
							if (topicInfoData.getTimg1() != null
									&& !topicInfoData.getTimg1().equals("")){
								MLogUtil.dLogPrint("有图片");
							
							}else {
								imgs_layout.setVisibility(View.GONE);
							}
							if (topicInfoData.getUserImgUrl()!= null && !topicInfoData.getUserImgUrl().equals("")) {
								imageLoader.displayImage(
										topicInfoData.getUserImgUrl(), head_img,
										Config.options);
							} else {
								head_img.setImageResource(R.drawable.head);
							}
							// A new ReplyAdapter drops any pages appended by getMoreBBSTopic, so
							// the reply list starts again at page 1.
							shareInfoAdapter = new ReplyAdapter(
									context, shareInfoData.getResList());
							listView.setAdapter(shareInfoAdapter);
							listView2.setAdapter(tenementReplyAdapter);
							listView.invalidate();
							listView.invalidateViews();
							listView2.invalidate();
							listView2.invalidateViews();
							ScreenAdapterUtil
									.setListViewHeightBasedOnChildren(listView);
							ScreenAdapterUtil
									.setListViewHeightBasedOnChildren(listView2);
						}
					}
				});
	}
}
