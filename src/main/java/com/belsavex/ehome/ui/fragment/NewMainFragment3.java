/*
 * Home screen fragment that fills one scrolling page with an advert pager, an activity bar, six
 * shortcut tiles, a headline row, server-defined section fragments and a paged goods grid.
 * onViewCreated binds the widgets and then calls initData and init. init draws any cached home
 * JSON at once and then always calls reFresh. reFresh posts V2getHomeList.do, caches the reply and
 * redraws everything. loadmore asks for later pages and appends them to the grid. The state they
 * share is pageNum, the grid's list, and shownFor, which onResume compares with the user's current
 * ids to decide whether to reload.
 */
package com.belsavex.ehome.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.storage.StorageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollViewExtend;
import com.belsavex.ehome.R;
import com.belsavex.ehome.adapter.animadapter.prepared.SwingBottomInAnimationAdapter;
import com.belsavex.ehome.adapter.common.CommonAdapter;
import com.belsavex.ehome.adapter.common.item.AdapterItem;
import com.belsavex.ehome.adapter.item.HomeGridViewItem;
import com.belsavex.ehome.application.BaseApplication;
import com.belsavex.ehome.entity.HouseAvdInfo;
import com.belsavex.ehome.entity.PageBean;
import com.belsavex.ehome.entity.RefInfoEntity;
import com.belsavex.ehome.entity.ReturnBean;
import com.belsavex.ehome.entity.TemplateEntity;
import com.belsavex.ehome.entity.data.User;
import com.belsavex.ehome.entity.data.main.ActivityData;
import com.belsavex.ehome.entity.lazy.LazyData;
import com.belsavex.ehome.entity.lazy.LazyHeadLineEntity;
import com.belsavex.ehome.entity.returninfo.LoginInfo;
import com.belsavex.ehome.ui.activity.emart.EMartListActivity;
import com.belsavex.ehome.ui.activity.eshop.EShopRetailActivity2;
import com.belsavex.ehome.ui.activity.eshop.SearchActivity;
import com.belsavex.ehome.ui.activity.lazy.LazyGoodsListActivity;
import com.belsavex.ehome.ui.activity.lazy.rob.LazyRobActivity;
import com.belsavex.ehome.ui.activity.lazy.topic.LazyTopicActivity;
import com.belsavex.ehome.ui.activity.selecters.CitySelecterActivity;
import com.belsavex.ehome.ui.fragment.group.GroupFiveFragment;
import com.belsavex.ehome.ui.fragment.group.GroupFourFragment;
import com.belsavex.ehome.ui.fragment.group.GroupOneFragment;
import com.belsavex.ehome.ui.fragment.group.GroupThreeFragment;
import com.belsavex.ehome.ui.fragment.group.GroupTitleFragment;
import com.belsavex.ehome.ui.fragment.group.GroupTwoFragment;
import com.belsavex.ehome.ui.myview.AutoTextViewT1;
import com.belsavex.ehome.ui.myview.CustomGridView;
import com.belsavex.ehome.ui.myview.TitleBar;
import com.belsavex.ehome.ui.myview.newview.NewActivityBar;
import com.belsavex.ehome.ui.myview.newview.NewAdvertiseView;
import com.belsavex.ehome.util.activityutil.ActivityJump;
import com.belsavex.ehome.util.configutil.Config;
import com.belsavex.ehome.util.datautil.SharedPreferencesUtil;
import com.belsavex.ehome.util.netutil.AsyncHttpClientUtil;
import com.belsavex.ehome.util.netutil.BaseResponseNoAlertDialogHandler;
import com.belsavex.ehome.util.netutil.RawParams;
import com.belsavex.ehome.util.poputil.ToastUtil;
import com.belsavex.ehome.util.screenutil.ScreenAdapterUtil;
import com.belsavex.ehome.util.stringUtil.NumUtil;
import com.belsavex.ehome.util.testutil.MLogUtil;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class NewMainFragment3 extends BaseFragment implements View.OnClickListener {
	private static NewMainFragment3 newMainFragment = null;

	private HouseAvdInfo houseAvdInfo;
	private NewAdvertiseView advertiseView;
	private NewActivityBar activityBar;
	private CustomGridView gridView;
	private ScrollView mScrollView;
	private ImageView toTopBtn;
	/**
	 * Entries matched by lId in setLazy to the icons of tiles 1 to 5.
	 */
	private List<LazyData> lazyDatas;

	/**
	 * Only the entry whose lId is "quanqiugou" is used, for the sixth tile's icon.
	 */
	private List<LazyData> lazyDatas2;

	private TextView gridview_title,item1,item2,item3,item4,item5,item6,reloading;
	private ImageView item1_img,item2_img,item3_img,item4_img,item5_img,item6_img;

	private PageBean pageBean;
	/**
	 * Set to 1 by reFresh and raised by one for each loadmore request.
	 */
	private int pageNum;
	private View contentView;
	private FrameLayout loading_framelauout,values_framelayout;

	PullToRefreshScrollViewExtend pullToRefreshScrollViewExtend;

	private LinearLayout item_1,item_2,item_3,item_4,item_5,item_6,lazyTopic,lazyTopicTitle;
	private AutoTextViewT1 autoTextView;
	private SwingBottomInAnimationAdapter swingBottomInAnimationAdapter;
	/**
	 * Headline entries. The lazyTopic click only opens the topic screen when this holds at least
	 * one entry.
	 */
	private List<LazyHeadLineEntity> lhlList;
	private CommonAdapter<RefInfoEntity.GoodsListEntity> mAdapter;
	/**
	 * Backing data of mAdapter. logicRefInfo swaps in the server's list, while loadmoreRefInfo
	 * appends to it, and the grid click handler indexes it by position.
	 */
	private List<RefInfoEntity.GoodsListEntity> list = new ArrayList<>();

	private long nowTime;
	private long loushiTime;
	/**
	 * Milliseconds between the last onDestroyView and the next initData, and 0 on first creation.
	 * For example, destroyed at 1000 and recreated at 4000 gives 3000.
	 */
	public long time = 0;
	private boolean shouldSetView = true;

	private static final String TAG = "NewMainFragment";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// The inflated view is kept across calls. A view may have only one parent, so a reused one
		// is detached from its old container first, or returning it would fail when it is attached
		// again.
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_main_new3, container,
					false);
		} else {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		}

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// With no user the label is left as setTitle set it. Note that the check reads getUser_2
		// but the text comes from User.getInstance.
		if (BaseApplication.getInstance().getUser_2() != null) {
			if (BaseApplication.getInstance().getUser_2().getCityName() != null
					&& !BaseApplication.getInstance().getUser_2().getCityName()
					.equals("")) {
				titleBar.setLeftText(User.getInstance().getCityName());
			} else {
				titleBar.setLeftText("哈尔滨");
			}
		}
		// A city picked in CitySelecterActivity (changeComm.do) changes the user's ids: reload.
		if (shownFor != null && !shownFor.equals(homeIds())) {
			// shownFor stays null until the first reFresh, so this only fires once data has been
			// requested.
			reFresh();
		}
	}

	/** The city and community ids reFresh asks for, and those of the data shown. */
	private String shownFor;

	/**
	 * Returns "cityId/commId", for example city 12 and community 5 give "12/5". With no user it
	 * uses the same defaults reFresh sends, so a user-less session compares equal.
	 */
	private static String homeIds() {
		return User.getInstance() == null ? "116/0" : User.getInstance().getCityId() + "/" + User.getInstance().getCommId();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// Every widget is looked up before initData runs, because init draws cached data into them
		// straight away.
		super.onViewCreated(view, savedInstanceState);
		titleBar = (TitleBar) view.findViewById(R.id.titlebar);
		setTitle();
		gridView = (CustomGridView) view.findViewById(R.id.gridview);
		gridView.setFocusable(false);
		// Every row uses HomeGridViewItem, whatever its type. The adapter starts on the field's
		// empty list.
		mAdapter = new CommonAdapter<RefInfoEntity.GoodsListEntity>(list) {
			@Override
			@NonNull
			public AdapterItem<RefInfoEntity.GoodsListEntity> onCreateItem(Object type) {
				return new HomeGridViewItem();
			}
		};
		gridView.setAdapter(mAdapter);



		lazyTopic = (LinearLayout) view.findViewById(R.id.lazyTopic);
		item_1 = (LinearLayout) view.findViewById(R.id.item_1);
		item_2 = (LinearLayout) view.findViewById(R.id.item_2);
		advertiseView = (NewAdvertiseView) view.findViewById(R.id.advertiseshow);
		item_3 = (LinearLayout) view.findViewById(R.id.item_3);
		item_4 = (LinearLayout) view.findViewById(R.id.item_4);
		item_5 = (LinearLayout) view.findViewById(R.id.item_5);
		item_6 = (LinearLayout) view.findViewById(R.id.item_6);
		item_1.setOnClickListener(this);
		item_2.setOnClickListener(this);
		item_3.setOnClickListener(this);
		item_4.setOnClickListener(this);
		item_5.setOnClickListener(this);
		item_6.setOnClickListener(this);
		lazyTopic.setOnClickListener(this);

		item1_img = (ImageView) view.findViewById(R.id.item1_img);
		item2_img = (ImageView) view.findViewById(R.id.item2_img);
		item3_img = (ImageView) view.findViewById(R.id.item3_img);
		item4_img = (ImageView) view.findViewById(R.id.item4_img);
		item5_img = (ImageView) view.findViewById(R.id.item5_img);
		item6_img = (ImageView) view.findViewById(R.id.item6_img);
		lazyTopicTitle = (LinearLayout) view.findViewById(R.id.lazyTopic_title);
		// The text view outlives a re-inflated layout. A fresh layout means the old instance is
		// not in this lazyTopicTitle, so a new one is added. A reused layout already holds it, so
		// it is not added twice.
		if (autoTextView == null || autoTextView.getParent() != lazyTopicTitle) {
			autoTextView = new AutoTextViewT1(context, null);
			lazyTopicTitle.addView(autoTextView);
		}
		item1 = (TextView) view.findViewById(R.id.item1);
		item2 = (TextView) view.findViewById(R.id.item2);
		item3 = (TextView) view.findViewById(R.id.item3);
		item4 = (TextView) view.findViewById(R.id.item4);
		item5 = (TextView) view.findViewById(R.id.item5);
		item6 = (TextView) view.findViewById(R.id.item6);
		gridview_title = (TextView) view.findViewById(R.id.gridview_title);
		if (shouldSetView) {
			shouldSetView = false;
		}

		activityBar = (NewActivityBar) view.findViewById(R.id.activitybar);


		pullToRefreshScrollViewExtend = (PullToRefreshScrollViewExtend) view.findViewById(R.id.scrollview);
		// BOTH lets a pull down call reFresh and a pull up call loadmore, through the listener set
		// below.
		pullToRefreshScrollViewExtend.setMode(PullToRefreshBase.Mode.BOTH);
		mScrollView = pullToRefreshScrollViewExtend.getRefreshableView();

		// Captured only on the first view creation.
		if(contentView == null){
			contentView = mScrollView.getChildAt(0);
		}
		toTopBtn = (ImageView) view.findViewById(R.id.top_btn);
		toTopBtn.setOnClickListener(this);
		// 松手后轮询滚动位置，直到滚动停止
		mScrollView.setOnTouchListener(new View.OnTouchListener() {

			private int lastY = 0;
			// Marks this listener's poll messages, so handleMessage ignores any other message.
			private int touchEventId = -9983761;

			Handler handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					View scroller = (View) msg.obj;
					if (msg.what == touchEventId) {
						// Scrolling counts as stopped when two polls 5 ms apart read the same
						// scrollY. For example, readings of 300, 340 and then 340 stop at the
						// third poll.
						if (lastY == scroller.getScrollY()) {
							handleStop(scroller);

						} else {
							handler.sendMessageDelayed(
									handler.obtainMessage(touchEventId, scroller),
									5);
							lastY = scroller.getScrollY();
						}
					}
				}

			};

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_UP) {
					handler.sendMessageDelayed(
							handler.obtainMessage(touchEventId, v), 5);
				}

				// Returning false leaves the touch to the ScrollView, so dragging and flinging
				// still work.
				return false;
			}

			// 处理停止的事情
			private void handleStop(Object view) {

				ScrollView scroller = (ScrollView) view;
				scrollY = scroller.getScrollY();
				doOnBorderListener();
			}

		});
		values_framelayout = (FrameLayout) view.findViewById(R.id.values_framelayout);
		loading_framelauout = (FrameLayout) view.findViewById(R.id.loading_framelauout);
		reloading = (TextView) view.findViewById(R.id.reloading);
		ScreenAdapterUtil.setViewWidth71(activityBar);

		reloading.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				reFresh();
			}
		});
		pullToRefreshScrollViewExtend.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				reFresh();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				loadmore();
			}
		});
		initData();
	}

	private int scrollY = 0;

	/**
	 * Reads the live scroll offset with a 100-pixel threshold. An offset of 80 hides the button
	 * and 150 shows it.
	 */
	private void doOnBorderListener() {
		if (mScrollView.getScrollY() < 100) {
			toTopBtn.setVisibility(View.GONE);
		} else {
			toTopBtn.setVisibility(View.VISIBLE);
		}
	}

	private void initData() {
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes the current list, which is the same object the adapter shows,
				// and its id is sent as the "PID" string.
				RefInfoEntity.GoodsListEntity entity = list.get(position);
				bundle = new Bundle();
				bundle.putString("PID", entity.getId()+"");
				ActivityJump.BundleJump(context, EShopRetailActivity2.class, bundle);
			}
		});
		nowTime = System.currentTimeMillis();
		// loushiTime is only non-zero after an earlier onDestroyView.
		if (loushiTime != 0) {
			time = nowTime - loushiTime;
		}
		init();
	}

	public void changeSwipeRefreshLayout(boolean enabled) {
		// Turning this off disables both the pull-down refresh and the pull-up load.
		pullToRefreshScrollViewExtend.setEnabled(enabled);
	}

	private void getAvdDate() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.top_btn:
				// The scroll is posted to run on the view's message queue. The button is hidden
				// directly, because a programmatic scroll fires no ACTION_UP, so the stop polling
				// would not run.
				mScrollView.post(new Runnable() {
					@Override
					public void run() {
						mScrollView.fullScroll(ScrollView.FOCUS_UP);
					}
				});
				toTopBtn.setVisibility(View.GONE);
				break;
			case R.id.item_1:

				// The tile needs a logged-in user. Without one the user is sent to login.
				if(User.getInstance() != null){
					bundle = new Bundle();
					bundle.putString("title", "懒得抢");
					ActivityJump.BundleJump(context, LazyRobActivity.class, bundle);
				}else {
					ActivityJump.BackToLogin(context);
				}



				break;
			case R.id.item_2:
				bundle = new Bundle();
				// Tiles 2 to 5 open the same list screen, and only the "type" value tells them
				// apart.
				bundle.putString("type", "landexuan2");
				ActivityJump.BundleJump(context, LazyGoodsListActivity.class,bundle);
				break;

			case R.id.lazyTopic:
				// This needs a login, and does nothing while no headlines have loaded.
				if(User.getInstance() != null){
					if(lhlList != null && lhlList.size() > 0) {
					ActivityJump.NormalJump(context, LazyTopicActivity.class);
					}


				}else {
					ActivityJump.BackToLogin(context);
				}
				break;
			case R.id.item_3:
				bundle = new Bundle();
				bundle.putString("type", "landekanjia");
				ActivityJump.BundleJump(context, LazyGoodsListActivity.class,bundle);
				break;
			case R.id.item_4:
				bundle = new Bundle();
				bundle.putString("type", "landelin");
				ActivityJump.BundleJump(context, LazyGoodsListActivity.class,bundle);
				break;
			case R.id.item_5:
				bundle = new Bundle();
				bundle.putString("type", "landechi");
				ActivityJump.BundleJump(context, LazyGoodsListActivity.class,bundle);
				break;
			case R.id.item_6:
				bundle = new Bundle();
				// Unlike the other tiles, this opens the mall list with a shop type and a title.
				bundle.putString("SHOPTYPE","shangjiazhiying");
				bundle.putString("TITLE","第三方直营");
				ActivityJump.BundleJump(context, EMartListActivity.class, bundle);
				break;
			default:
				break;
		}
	}

	/**
	 * 加载下一页
	 */
	public boolean loadmore() {
		// The page number goes up before the request. onFailure and a non-success state code roll
		// it back, so the next pull-up asks for the same page again.
		pageNum++;
		params = new RawParams();
		// The defaults "0" and "116" match those in homeIds and reFresh.
		params.put("commId", User.getInstance() == null ? "0" : User.getInstance().getCommId());
		params.put("cityId", User.getInstance() == null ? "116" : User.getInstance().getCityId());
		params.put("pageNum",pageNum + "");
		AsyncHttpClientUtil.post(context,	"V2getHomeList.do", params.done(), new BaseResponseNoAlertDialogHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
				pageNum--;
				pullToRefreshScrollViewExtend.onRefreshComplete();
				ToastUtil.showErrorToast(context, "加载失败请重试");
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				ReturnBean returnBean = JSON.parseObject(new String(responseBody),
						ReturnBean.class);
				// "0000" is the success state code, and only then is datas parsed as LoginInfo.
				// Both branches end by stopping the pull-up indicator.
				if (returnBean.getStateCode().equals("0000")) {
					MLogUtil.iLogPrint("成功进入");
					LoginInfo loginInfo = JSON.parseObject(returnBean.getDatas().toString(),LoginInfo.class);
					loadmoreRefInfo(loginInfo.getRefInfo());
				} else {
					pageNum--;
					ToastUtil.showErrorToast(context, returnBean.getErrMsg());
				}
				pullToRefreshScrollViewExtend.onRefreshComplete();
			}
		});
		// The result is always false.
		return false;
	}




	public boolean reFresh() {
		// The first page is asked for without a pageNum parameter. Resetting the counter means the
		// next loadmore asks for page 2.
		pageNum = 1;
		params = new RawParams();
		params.put("commId", User.getInstance() == null ? "0" : User.getInstance().getCommId());
		params.put("cityId", User.getInstance() == null ? "116" : User.getInstance().getCityId());
		// This is set when the request is sent, not when it succeeds. After a failure onResume
		// sees matching ids and does not retry, so only a pull or the reloading text tries again.
		shownFor = homeIds();
		MLogUtil.iLogPrint(params.toString());
		AsyncHttpClientUtil.post(context,	"V2getHomeList.do", params.done(), new BaseResponseNoAlertDialogHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
				// A failure swaps in the loading frame with its reloading text, even when cached
				// data was already on screen.
				loading_framelauout.setVisibility(View.VISIBLE);
				values_framelayout.setVisibility(View.GONE);
				pullToRefreshScrollViewExtend.onRefreshComplete();
				ToastUtil.showErrorToast(context, "刷新失败请重试");
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				loading_framelauout.setVisibility(View.GONE);
				values_framelayout.setVisibility(View.VISIBLE);
				ReturnBean returnBean = JSON.parseObject(new String(responseBody),
						ReturnBean.class);
				MLogUtil.iLogPrint(new String(responseBody));
				if (returnBean.getStateCode().equals("0000")) {
					MLogUtil.iLogPrint("成功进入");
					// The raw datas JSON is stored under "home_data", which init draws on the next
					// creation before asking the network.
					SharedPreferencesUtil.editSpString("home_data", returnBean.getDatas()
							.toString());
					LoginInfo loginInfo = JSON.parseObject(returnBean.getDatas().toString(),LoginInfo.class);

					LoginInfo.setLoginInfo(loginInfo);

					lazyDatas=loginInfo.getLazyList();
					lazyDatas2=loginInfo.getLazyList2();
					lhlList = loginInfo.getLhlList();
					// The section fragments are rebuilt before the grid and the header widgets are
					// filled from the same reply.
					logicSya(loginInfo.getSyaList());
					logicRefInfo(loginInfo.getRefInfo());
					// The headline row is only ever made visible here, never hidden again.
					if(lhlList != null && lhlList.size() > 0) {
						if(lhlList.get(0) != null && lhlList.get(0).getTitle() != null) {
							lazyTopicTitle.setVisibility(View.VISIBLE);
						}
					}
					autoTextView.refresh();
					setLazy();
					// clear() runs before every setData, both here and in init.
					advertiseView.clear();
					advertiseView.setData(loginInfo.getAdvList());
					List<ActivityData> datas = loginInfo.getActivityList();
					activityBar.clear();
					if(datas != null && !datas.isEmpty()) {
						activityBar.setData(loginInfo.getActivityList());
						activityBar.setVisibility(View.VISIBLE);
					} else {
						activityBar.setVisibility(View.GONE);
					}

					ViewPager viewPager = advertiseView.getViewPager();

					// The banner height is width / 27 * 10 in integer arithmetic. For example,
					// 1080 pixels gives 40 * 10 = 400, and 1081 gives 400 as well.
					ScreenAdapterUtil.setViewHight(viewPager,
							BaseApplication.widthPixels / 27 * 10);
				} else {
					ToastUtil.showErrorToast(context, returnBean.getErrMsg());
				}
				pullToRefreshScrollViewExtend.onRefreshComplete();

			}
		});
		return false;
	}

	private void init() {
		// Cached data gives an immediate screen. It is drawn like a successful reFresh, but
		// without writing the cache or switching the loading frames.
		String data = SharedPreferencesUtil
				.getSpValue("home_data");
		if (!NumUtil.isStrEmpty(data)) {
			LoginInfo loginInfo = JSON.parseObject(data,
					LoginInfo.class);
			lazyDatas=loginInfo.getLazyList();
			lazyDatas2=loginInfo.getLazyList2();
			lhlList = loginInfo.getLhlList();
			logicSya(loginInfo.getSyaList());
			logicRefInfo(loginInfo.getRefInfo());
			if(lhlList != null && lhlList.size() > 0) {
				if(lhlList.get(0) != null && lhlList.get(0).getTitle() != null) {
					lazyTopicTitle.setVisibility(View.VISIBLE);
				}
			}
			autoTextView.refresh();
			setLazy();
			advertiseView.clear();
			advertiseView.setData(loginInfo.getAdvList());
			List<ActivityData> datas = loginInfo.getActivityList();
			activityBar.clear();
			if(datas != null && !datas.isEmpty()) {
				activityBar.setData(loginInfo.getActivityList());
				activityBar.setVisibility(View.VISIBLE);
			} else {
				activityBar.setVisibility(View.GONE);
			}
			ViewPager viewPager = advertiseView.getViewPager();
			ScreenAdapterUtil.setViewHight(viewPager,
					BaseApplication.widthPixels / 27 * 10);
		}
		// This runs whether or not a cache existed, so cached content is always replaced by the
		// network reply when one arrives.
		reFresh();
	}




	private void setLazy () {
		if (lazyDatas != null) {
			// Each known lId loads one tile icon, and unknown ids are skipped. If two entries
			// share an lId, the later one is requested last for the same image view.
			for(LazyData lazy:lazyDatas){
				if (lazy.getlId().equals("landeqiang")) {
					BaseApplication.imageLoader.displayImage(
							lazy.getImgUrl(), item1_img, Config.options);

				} else if (lazy.getlId().equals("landechi")) {
					BaseApplication.imageLoader.displayImage(
							lazy.getImgUrl(), item5_img, Config.options);

				}else if (lazy.getlId().equals("landekanjia")) {
					BaseApplication.imageLoader.displayImage(
							lazy.getImgUrl(), item3_img, Config.options);

				}else if (lazy.getlId().equals("landelin")) {
					BaseApplication.imageLoader.displayImage(
							lazy.getImgUrl(), item4_img, Config.options);

				}else if (lazy.getlId().equals("landexuan")) {
					BaseApplication.imageLoader.displayImage(
							lazy.getImgUrl(), item2_img, Config.options);
				}

			}
		}
		if (lazyDatas2 != null) {
			for(LazyData lazy:lazyDatas2){
				 if (lazy.getlId().equals("quanqiugou")) {
					BaseApplication.imageLoader.displayImage(
							lazy.getImgUrl(), item6_img, Config.options);
				}
			}
		}
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// initData measures the time away from this stamp.
		loushiTime = System.currentTimeMillis();
	}
	public void setTitle() {
		titleBar.setLeftLayout(View.VISIBLE);
		// With no user the label falls back to a fixed city name.
		titleBar.setLeftText(BaseApplication.getInstance().getUser_2() == null ? "哈尔滨"
				: BaseApplication.getInstance().getUser_2().getCityName());

		titleBar.setRightLayout(View.INVISIBLE);

		titleBar.setTitleName(View.GONE);
		titleBar.setTitleName2(View.VISIBLE);
		titleBar.setLeftSize(15);

		titleBar.setCallBack2(new TitleBar.leftCallBack() {

			@Override
			public void leftOnClick() {
				// The city picker gets type 22, typeId "1", an empty cityId and a title. A choice
				// made there is picked up by onResume through shownFor.
				Bundle bundle = new Bundle();
				bundle.putString("cityId", "");
				bundle.putInt("type", 22);
				bundle.putString("name", "选择城市");
				bundle.putString("typeId", "1");
				ActivityJump.BundleJump(getActivity(), CitySelecterActivity.class,
						bundle);

			}
		});
		titleBar.setCallBack3(new TitleBar.titleCallBack() {

			@Override
			public void titleOnClick() {
				ActivityJump.NormalJump(context, SearchActivity.class);
			}
		});
	}

	/**
	 * Asks StorageManager for its volume paths by reflection, because getVolumePaths is not in the
	 * public SDK. A null array returns the app cache directory, and an empty array or a reflection
	 * failure returns "" after the stack trace is printed.
	 */
	public static String getSDPathV2(Context context) {
		String sdcard_path = "";
		StorageManager sm = (StorageManager) context
				.getSystemService(Context.STORAGE_SERVICE);
		try {
			String[] paths = (String[]) sm.getClass()
					.getMethod("getVolumePaths").invoke(sm);

			if (paths == null) {
				return context.getCacheDir().getPath();
			} else if (paths.length > 0) {
				sdcard_path = paths[0];
			}

		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
		return sdcard_path;

	}
	// 热销单品
	private void logicRefInfo(RefInfoEntity refInfoEntity) {
		// A null refInfo leaves the grid as it was. Otherwise the list reference itself is
		// replaced, so loadmore and the click handler work on the new list.
		if (refInfoEntity != null) {
			gridview_title.setText(refInfoEntity.getTitle());
			pageBean = refInfoEntity.getPageBean();
			list = refInfoEntity.getGoodsList();
			mAdapter.setData(list);
			mAdapter.notifyDataSetChanged();
		}
	}

	// 热销单品
	private void loadmoreRefInfo(RefInfoEntity refInfoEntity) {
		if (refInfoEntity != null) {
			pageBean = refInfoEntity.getPageBean();
			// New goods are appended to the same list the adapter holds, so page 2 rows follow
			// page 1 rows.
			list.addAll(refInfoEntity.getGoodsList());
			mAdapter.setData(list);
			mAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Clears the container's child views, then adds a title fragment for each template group.
	 * After each title it adds one fragment per template entry. They show
	 * in the order the server sent them.
	 */
	private void logicSya(List<TemplateEntity> syaDataList) {
		// A reply that arrives before the view exists, or after it is gone, is skipped.
		if (getView() == null) {
			return;
		}
		LinearLayout layout = (LinearLayout) getView().findViewById(R.id.lazylayout);
		// Removing only the views would leave the old section fragments registered in the child
		// manager, so those in this container are also removed.
		layout.removeAllViews();
		FragmentTransaction removeTransaction = getChildFragmentManager().beginTransaction();
		List<Fragment> oldFragments = getChildFragmentManager().getFragments();
		if (oldFragments != null) {
			for (Fragment oldFragment : oldFragments) {
				if (oldFragment != null && oldFragment.getId() == R.id.lazylayout) {
					removeTransaction.remove(oldFragment);
				}
			}
		}
		// A network reply can arrive after the state has been saved, when a plain commit would
		// throw. These commits accept losing the change instead.
		removeTransaction.commitAllowingStateLoss();
		// One transaction per section: within one transaction the support library creates the
		// last fragment added to a container first, which would show that section on top.
		for (TemplateEntity templateEntity : syaDataList) {
			getChildFragmentManager().beginTransaction().add(R.id.lazylayout, GroupTitleFragment.newInstance(templateEntity.getTitleImageUrl(), templateEntity.getTitle())).commitAllowingStateLoss();
			for (TemplateEntity.TemplateArrayEntity templateArrayEntity : templateEntity.getTemplateArray()) {
				FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
				addTemplate(templateArrayEntity, fragmentTransaction);
				fragmentTransaction.commitAllowingStateLoss();
			}
		}
	}

	private void addTemplate(TemplateEntity.TemplateArrayEntity templateArrayEntity, FragmentTransaction fragmentTransaction) {
		// templateId values 1 to 5 choose the section fragment. Any other id adds nothing, and the
		// caller commits an empty transaction.
		switch (templateArrayEntity.getTemplateId()) {
			case 1:
				fragmentTransaction.add(R.id.lazylayout, GroupOneFragment.newInstance(templateArrayEntity.getTemplateItemArray()));
				break;
			case 2:
				fragmentTransaction.add(R.id.lazylayout, GroupTwoFragment.newInstance(templateArrayEntity.getTemplateItemArray()));
				break;
			case 3:
				fragmentTransaction.add(R.id.lazylayout, GroupThreeFragment.newInstance(templateArrayEntity.getTemplateItemArray()));
				break;
			case 4:
				fragmentTransaction.add(R.id.lazylayout, GroupFourFragment.newInstance(templateArrayEntity.getTemplateItemArray()));
				break;
			case 5:
				fragmentTransaction.add(R.id.lazylayout, GroupFiveFragment.newInstance(templateArrayEntity.getTemplateItemArray()));
				break;
		}
	}


}
