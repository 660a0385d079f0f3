/*
 * Shows a shop product detail screen for the product id passed in the intent extras under "PID".
 * onCreate posts that id to the shop service and fills the title, prices, sales count, buyer
 * notes, image banner and HTML detail view from the parsed response. Bottom-bar taps go to the
 * cart screen when User.getInstance() is non-null and to login otherwise. Adding to the cart posts
 * the new absolute count, merges the returned store into the shared CartData list and refreshes
 * the badge. A post-touch poll shows a back-to-top button, and the sound pool and banner follow
 * the activity lifecycle.
 */
package com.belsavex.ehome.ui.activity.eshop;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.belsavex.ehome.R;
import com.belsavex.ehome.entity.GoodsDetailEntity;
import com.belsavex.ehome.entity.ReturnBean;
import com.belsavex.ehome.entity.data.User;
import com.belsavex.ehome.entity.data.main.AdvData;
import com.belsavex.ehome.entity.eshop.CartData;
import com.belsavex.ehome.entity.eshop.CartGoods;
import com.belsavex.ehome.entity.eshop.CartStore;
import com.belsavex.ehome.ui.activity.BaseActivity;
import com.belsavex.ehome.ui.fragment.CartFragment;
import com.belsavex.ehome.ui.myview.TitleBar;
import com.belsavex.ehome.ui.myview.eshop.ActionItem;
import com.belsavex.ehome.ui.myview.eshop.EshopTitlePopup;
import com.belsavex.ehome.ui.myview.sliderbanner.EShopSliderBannerController;
import com.belsavex.ehome.ui.myview.sliderbanner.MySliderBanner;
import com.belsavex.ehome.util.activityutil.ActivityJump;
import com.belsavex.ehome.util.netutil.AsyncHttpClientUtil;
import com.belsavex.ehome.util.netutil.BaseResponseHandler;
import com.belsavex.ehome.util.netutil.BaseResponseNoAlertDialogHandler;
import com.belsavex.ehome.util.poputil.ToastUtil;
import com.belsavex.ehome.util.stringUtil.NumUtil;
import com.belsavex.ehome.util.testutil.MLogUtil;
import com.loopj.android.http.RequestParams;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;

public class EShopRetailActivity2 extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Set as the value of from in onActivityResult. Also sent to the cart screen as the "FROM"
	 * extra.
	 */
	public static final int FROMEMART = 125;
	public static final int FROMLAZY = 567;

	private View contentView;
	private ScrollView mScrollView = null;
	private PullToRefreshScrollView pullScrollView;
	private LinearLayout ll_lazyrob;
	private ImageView toTopBtn;
	/**
	 * Last settled scroll offset, written by the touch listener's handleStop once scrolling has
	 * stopped.
	 */
	private int scrollY = 0;
	private TextView tv_little_title, tv_price_now, tv_sell_num, tv_full_sub, tv_buyer_know_title, tv_buyer_know_content
			, tv_shop_price_view;
	private LinearLayout ll_recommend_1, ll_recommend_2, ll_recommend_3;
	private ImageView iv_recommend_image_1, iv_recommend_image_2, iv_recommend_image_3;
	private TextView tv_recommend_text_1, tv_recommend_text_2, tv_recommend_text_3,
			tv_recommend_price_1, tv_recommend_price_2, tv_recommend_price_3;
	private LinearLayout ll_recommend;
	private TitleBar titleBar;
	private WebView webView;
	private LinearLayout back;
	private RelativeLayout rl_cart, rl_full_sub;
	// 购物车数量显示
	private TextView eshop_retail_cartnumber, surplus;
	private String goodsid;

	private RelativeLayout eshop_retail_over, eshop_retail_rightlayout, eshop_retail_off, eshop_retail_rightlayout2
			, eshop_retail_layout
			//底部的layout
			, eshop_retail_bottom_layout;
	//懒人抢单
	private View view_alpha;
	private LinearLayout ok;
	private TextView rightTv;
	private EshopTitlePopup titlePopup;
	/**
	 * 商品详情实体类
	 */
	private GoodsDetailEntity entity;
	/**
	 * 调取商品详情所用
	 */
	private String pId;
	private static String shopId;
	/**
	 * Static handle to the running screen. It is set in onCreate and cleared in onDestroy only if
	 * it still points at this instance, so a newer instance's assignment is not wiped.
	 */
	private static EShopRetailActivity2 activity;

	private SoundPool sp;// 声音池
	/**
	 * Maps the app-side key 1 to the sound id that SoundPool.load returns. playSound looks keys up
	 * here.
	 */
	private HashMap<Integer, Integer> spMap;// 声音池中音乐ID集

	private String url;
	/**
	 * Stays 0 unless onActivityResult sets it to FROMLAZY. It decides whether the phone menu item
	 * works and how the cart jump builds its bundle.
	 */
	private int from = 0;
	private String flag = "";
	private int shopType;
	/**
	 * Created in initView. Lifecycle methods null-check it before resuming, pausing or stopping
	 * the banner.
	 */
	EShopSliderBannerController sliderBannerController = null;
	private String shopUserId;

	private String title;
	private String entrance = "";

	@TargetApi(Build.VERSION_CODES.M)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_eshop_webview_lazy);
		activity = this;
		initView();

		// pullScrollView is only assigned inside initView, so the inner ScrollView can be fetched
		// only after that call.
		mScrollView = pullScrollView.getRefreshableView();
		if (contentView == null) {
			contentView = mScrollView.getChildAt(0);
		}

		toTopBtn = (ImageView) findViewById(R.id.top_btn);
		toTopBtn.setOnClickListener(this);
		// Pull-to-refresh is disabled, which is why both refresh callbacks below are empty.
		pullScrollView.setMode(PullToRefreshBase.Mode.DISABLED);
		setListener();
		
		// The extras are kept in the shared bundle field, which the cart jump in onClick later
		// reuses. The caller must supply extras, or the getString call that follows fails.
		bundle = getIntent().getExtras();
		// 获取传过来的商品id
		pId = bundle.getString("PID");

		mScrollView.setOnTouchListener(new View.OnTouchListener() {
			private int lastY = 0;
			// Message tag for the scroll poll. The handler ignores any message whose what differs
			// from it.
			private int touchEventId = -9983761;
			Handler handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					View scroller = (View) msg.obj;
					// Polls until the scroll offset stops changing. For example, a fling released
					// at offset 300 reads 420 after 5 ms; that differs from lastY, so it
					// reschedules and stores 420. When two reads match, the scroll has settled.
					if (msg.what == touchEventId) {
						if (lastY == scroller.getScrollY()) {
							handleStop(scroller);
						} else {
							handler.sendMessageDelayed(handler.obtainMessage(
									touchEventId, scroller), 5);
							lastY = scroller.getScrollY();
						}
					}
				}
			};

			public boolean onTouch(View v, MotionEvent event) {

				// Polling starts only when the finger lifts, to catch fling momentum. Returning
				// false leaves normal scrolling to the ScrollView.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					handler.sendMessageDelayed(handler.obtainMessage(
							touchEventId, v), 5);
				}
				return false;
			}

			private void handleStop(final Object view) {

				ScrollView scroller = (ScrollView) view;
				scrollY = scroller.getScrollY();
				doOnBorderListener();
			}
		});

		// 初始化声音池
		InitSound();
		initPopData();
		// 请求网络
		goodsDetailJson(pId);
		
		pullScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {

			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {

			}});
	}

	/**
	 * Shows the back-to-top button once the view has scrolled at least 200 px. An offset of 150
	 * hides it and 250 shows it.
	 */
	private void doOnBorderListener() {
		if (mScrollView.getScrollY() < 200) {
			toTopBtn.setVisibility(View.GONE);
		} else {
			toTopBtn.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Recomputed on every resume so the badge reflects changes made in the cart screen.
		setCartNum();
		if(sliderBannerController != null) sliderBannerController.resumePlayer();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		back = (LinearLayout) findViewById(R.id.back);
		titleBar = (TitleBar) findViewById(R.id.titlebar);
		webView = (WebView) findViewById(R.id.webview);
		pullScrollView = (PullToRefreshScrollView) findViewById(R.id.scrollView);
		MySliderBanner sliderBanner = (MySliderBanner) findViewById(R.id.demo_slider_banner);
		sliderBannerController = new EShopSliderBannerController(sliderBanner);
		tv_little_title= (TextView) findViewById(R.id.tv_little_title);
		tv_price_now = (TextView) findViewById(R.id.tv_price_now);
		tv_sell_num = (TextView) findViewById(R.id.tv_sell_num);
		rl_full_sub = (RelativeLayout) findViewById(R.id.rl_full_sub);
		tv_full_sub = (TextView) findViewById(R.id.tv_full_sub);
		tv_buyer_know_content = (TextView) findViewById(R.id.tv_buyer_know_content);

		ll_recommend = (LinearLayout) findViewById(R.id.ll_recommend);
		ll_recommend_1 = (LinearLayout) findViewById(R.id.ll_recommend_1);
		ll_recommend_2 = (LinearLayout) findViewById(R.id.ll_recommend_2);
		ll_recommend_3 = (LinearLayout) findViewById(R.id.ll_recommend_3);
		iv_recommend_image_1 = (ImageView) findViewById(R.id.iv_recommend_image_1);
		iv_recommend_image_2 = (ImageView) findViewById(R.id.iv_recommend_image_2);
		iv_recommend_image_3 = (ImageView) findViewById(R.id.iv_recommend_image_3);
		tv_recommend_text_1 = (TextView) findViewById(R.id.tv_recommend_text_1);
		tv_recommend_text_2 = (TextView) findViewById(R.id.tv_recommend_text_2);
		tv_recommend_text_3 = (TextView) findViewById(R.id.tv_recommend_text_3);
		tv_recommend_price_1 = (TextView) findViewById(R.id.tv_recommend_price_1);
		tv_recommend_price_2 = (TextView) findViewById(R.id.tv_recommend_price_2);
		tv_recommend_price_3 = (TextView) findViewById(R.id.tv_recommend_price_3);



		// 底部下单的布局
		eshop_retail_bottom_layout = (RelativeLayout) findViewById(R.id.eshop_retail_bottom_layout);
		// 底部右侧购物车布局
		rl_cart = (RelativeLayout) findViewById(R.id.rl_cart);
		// 底部右侧购物车的数量显示
		eshop_retail_cartnumber = (TextView) findViewById(R.id.eshop_retail_cartnumber);
		// 底部右侧售罄布局
		eshop_retail_over = (RelativeLayout) findViewById(R.id.eshop_retail_over);
		// 底部右侧“加入购物车”布局
		eshop_retail_rightlayout = (RelativeLayout) findViewById(R.id.eshop_retail_rightlayout);
		// 底部右侧购物车布局
		eshop_retail_rightlayout2 = (RelativeLayout) findViewById(R.id.eshop_retail_rightlayout2);

		// 懒人抢单需要用到的布局的初始化
		view_alpha = findViewById(R.id.view_alpha);
		// 底部右侧的懒人抢单布局
		ll_lazyrob = (LinearLayout) findViewById(R.id.ll_lazyrob);
		// 底部右侧的懒人抢单中的剩余布局
		surplus = (TextView) findViewById(R.id.surplus);
		// 底部右侧的懒人抢单的确定布局
		ok = (LinearLayout) findViewById(R.id.ok);

		rightTv = (TextView) findViewById(R.id.right_tv);
		rightTv.setText("");
		rightTv.setBackgroundResource(R.drawable.more);
		// 初始化标头上右侧的弹出框
		titlePopup = new EshopTitlePopup(this, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		back.setVisibility(View.VISIBLE);

		//已下架
		eshop_retail_off = (RelativeLayout) findViewById(R.id.eshop_retail_off);
		//需要隐藏的小布局
		eshop_retail_layout = (RelativeLayout) findViewById(R.id.eshop_retail_layout);
		tv_shop_price_view = (TextView) findViewById(R.id.tv_shop_price_view);

		// 设置html
		WebSettings setting = webView.getSettings();
		// Wide viewport plus overview mode fit the server's HTML detail to the screen width; zoom
		// stays disabled.
		setting.setUseWideViewPort(true);// 设置此属性，可任意比例缩放。大视图模式
		setting.setLoadWithOverviewMode(true);// 和setUseWideViewPort(true)一起解决网页自适应问题
		setting.setSupportZoom(false); // 禁止掉WebView的缩放功能
	}

	private void setListener() {
		//返回
		back.setOnClickListener(EShopRetailActivity2.this);
		//更多
		rightTv.setOnClickListener(EShopRetailActivity2.this);
		rl_full_sub.setOnClickListener(this);
		ll_recommend_1.setOnClickListener(this);
		ll_recommend_2.setOnClickListener(this);
		ll_recommend_3.setOnClickListener(this);

		// 购物车
		rl_cart.setOnClickListener(EShopRetailActivity2.this);
		// 售罄
		eshop_retail_over.setOnClickListener(EShopRetailActivity2.this);
		//加入购物车
		eshop_retail_rightlayout.setOnClickListener(EShopRetailActivity2.this);
		//购物车
		eshop_retail_rightlayout2.setOnClickListener(EShopRetailActivity2.this);
	}

	// 初始化声音池
	public void InitSound() {
		/*
		 * @param streamType 聲音的類型，一般就是STREAM_MUSIC @param maxStreams 最大的同時
		 * 播放流數 @param srcQuality 聲音的品質好像沒有什麼作用@return 聲音對象
		 */
		sp = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
		spMap = new HashMap<Integer, Integer>();

		// Loading is asynchronous. The returned sound id is stored under key 1 so that
		// playSound(1, 0) can find it after a successful add to cart.
		spMap.put(1, sp.load(context, R.raw.addadd, 1));// 1為加入購物車對應soundID
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    // A result code of 678 with data switches the screen into the FROMLAZY flow, and any other
	    // result with data only replaces pId. Neither branch reloads the product detail.
	    if(resultCode == 678&&data!=null){
	    	pId = data.getStringExtra("PID");
	    	from = FROMLAZY;
	    }else if (data != null) {
	    	pId = data.getStringExtra("PID");
		}
	}
	/**
	 * 初始化标头上方popWindow的数据
	 */
	private void initPopData() {
		// 给标头上的popWindow添加数据
		titlePopup.addAction(new ActionItem(this, "首页", R.drawable.eshop_home2, ""));
		titlePopup
				.addAction(new ActionItem(this, "商家介绍", R.drawable.eshop_store, "无介绍"));
		// The phone item is added only when from is 345 or FROMLAZY at the time of this call. The
		// popup's position 2 handler checks the same condition.
		if (from == 345 || from == FROMLAZY) {
			titlePopup.addAction(new ActionItem(this, "联系电话",
					R.drawable.eshop_cell2, "4000666769"));
		} 
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
			break;
		case R.id.right_tv:
			ToastUtil.cancelToast();
			// The item listener is reassigned on each open. Positions 0 to 2 match the order in
			// which initPopData added the actions.
			titlePopup.show(v);
			titlePopup.setItemOnClickListener(new EshopTitlePopup.OnItemOnClickListener() {
				@Override
				public void onItemClick(ActionItem item, int position) {
					if (position == 0) {
						ActivityJump.BackToHome(EShopRetailActivity2.this);
					} else if (position == 1) {
						ToastUtil.showErrorToast(context, "暂无介绍");
					} else if (position == 2) {
						if (from == 345
								|| from == FROMLAZY) {
							cellDialog();
						} else {
							ToastUtil.showErrorToast(context, "暂无电话");
						}
					}
				}
			});
			break;
		case R.id.eshop_retail_right_layout:// 进入购物车
			ToastUtil.cancelToast();
			if (User.getInstance() != null) {
				// In the FROMLAZY flow a fresh bundle carrying FROM and PID is started for result
				// with request 367. Otherwise PID is added to the intent's own extras bundle, so
				// every original extra is forwarded as well.
				if (from == FROMLAZY ) {
					bundle = new Bundle();
					bundle.putInt("FROM", FROMLAZY);
					bundle.putString("PID", pId);
					ActivityJump.JumpForResult(EShopRetailActivity2.this,
							CartActivity.class, bundle,
							367);
				} else {
					bundle.putString("PID", pId);
					ActivityJump.BundleJump(context, CartActivity.class,
							bundle);
				}
			} else {
				ActivityJump.BackToLogin(context);
			}
			break;
		case R.id.eshop_retail_rightlayout://加入购物车
			// entity stays null until a detail response with state code "200" has been parsed, so
			// taps made before that are ignored.
			if (entity == null) break;
			if (User.getInstance() !=null){
				// Enforces a 99-piece cap per product. With 98 already in the cart the add goes
				// through and sends 99; with 99 it shows the limit toast.
				if (getCartNum(""+entity.getGoods().getId()) < 99) {
					addCartGoods();
				} else {
					ToastUtil.showErrorToast(context, "单件商品最多购买99件");
				}
			} else {
				ActivityJump.BackToLogin(context);
			}
			break;
		case R.id.eshop_retail_rightlayout2://购物车整个布局点击
			ToastUtil.cancelToast();
			if (User.getInstance() != null) {
				ActivityJump.NormalJump(context, CartActivity.class);
			} else {
				ActivityJump.BackToLogin(context);
			}
			break;
		case R.id.rl_cart://购物车整个布局点击
			ToastUtil.cancelToast();
			if (User.getInstance()!=null) {
				bundle = new Bundle();
				bundle.putString("PID", pId);
				ActivityJump.BundleJump(context, CartActivity.class, bundle);
			} else {
				ActivityJump.BackToLogin(context);
			}
			break;
		case R.id.top_btn:
			// The scroll is posted so it runs after any pending layout. The button is hidden
			// directly because no touch event follows to trigger the poll.
			mScrollView.post(new Runnable() {
				@Override
				public void run() {
					mScrollView.fullScroll(ScrollView.FOCUS_UP);
				}
			});
			toTopBtn.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	/**
	 * 获取单件加入购物车数量
	 */

	private int getCartNum(String goodid) {
		int num = 0;
		List<CartStore> cartStores = CartData.getInstance().getStoreList();
		for (CartStore cartStore : cartStores) {
			List<CartGoods> cartGoodsList = cartStore.getGoodsList();
			for (CartGoods product : cartGoodsList) {
				if (goodid.equals(product.getId())) {
					num = num + Integer.valueOf(product.getAmount());
				}
			}
		}
		return num;
	}


	/**
	 * 请求商品详情并解析
	 */
	@SuppressWarnings("deprecation")
	private void goodsDetailJson(String id) {
		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
		params.put("goodsid", id);
		AsyncHttpClientUtil.eshopPost(context, "services/webServiceV6/appShopStoreDetail", params,
				new BaseResponseNoAlertDialogHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
										  byte[] responseBody) {
						super.onSuccess(statusCode, headers, responseBody);
						hideLoadView();
						pullScrollView.onRefreshComplete();
						MLogUtil.eLogPrint("retail   retail+", new String(responseBody));
						ReturnBean returnBean = JSON.parseObject(new String(
								responseBody), ReturnBean.class);
						if (returnBean.getStateCode().equals("200")) {
							entity = JSON.parseObject(returnBean.getDatas().toString(),
									GoodsDetailEntity.class);
							tv_little_title.setText(entity.getGoods().getGoods_name());
							titleBar.setTitleName(entity.getGoods().getGoods_name());
							// The price label uses the server's price_type when it is non-empty
							// and a fixed label otherwise, followed by the formatted goods_price.
							if (!NumUtil.isStrEmpty(entity.getGoods().getPrice_type())){
								tv_shop_price_view.setText(entity.getGoods().getPrice_type() + " : ￥" +
										formatPrice(entity.getGoods().getGoods_price()));
							} else {
								tv_shop_price_view.setText("商超价" + " : ￥" + formatPrice(entity.getGoods().getGoods_price()));
							}
							tv_price_now.setText("￥"+entity.getGoods().getGoods_current_price());
							tv_sell_num.setText(""+entity.getGoods().getGoods_salenum());
							if (!NumUtil.isStrEmpty(entity.getStore().getBuyer_attention())){
								tv_buyer_know_content.setText(Html.fromHtml(entity.getStore().getBuyer_attention()));
							}
							List<AdvData> mList = new ArrayList<>();
							// Each image URL is wrapped in an AdvData so the banner controller can
							// play the list.
							for (String url:entity.getGoods().getImg_urls()) {
								AdvData data = new AdvData();
								data.setAdvImgUrl(url);
								mList.add(data);
							}
							// The order matters. Zero inventory first shows the sold-out bar; then
							// a status of "1" overrides it with the off-shelf bar. For example,
							// inventory 0 with status "1" shows only the off-shelf bar.
							if (entity.getGoods().getGoods_inventory() == 0){
								eshop_retail_layout.setVisibility(View.GONE);
								eshop_retail_off.setVisibility(View.GONE);
								eshop_retail_over.setVisibility(View.VISIBLE);
							}
							if (entity.getGoods().getGoods_status().equals("1")){
								eshop_retail_off.setVisibility(View.VISIBLE);
								eshop_retail_layout.setVisibility(View.GONE);
								eshop_retail_over.setVisibility(View.GONE);
							} else {
								eshop_retail_off.setVisibility(View.GONE);
							}

							sliderBannerController.play(mList);
							// The detail is an HTML fragment loaded with a null base URL, so
							// relative links in it have no origin to resolve against.
							webView.loadDataWithBaseURL(null, entity.getGoods().getGoods_details(),
									"text/html", "utf-8", null);

						} else {
							ToastUtil.showErrorToast(BaseActivity.context,
									returnBean.getErrMsg());
						}
					}
				});
	}

    /**
     * 加入购物车需要
     */

	public void addCartGoods() {
		final int count = getCartNum(""+entity.getGoods().getId());
		RequestParams params = new RequestParams();
		params.put("euserid", User.getInstance().getUserId());
		params.put("username",User.getInstance().getUserName());

		params.put("count", String.valueOf(count + 1)); // 加1 加购物车
		params.put("store_id", entity.getStore().getId() + "");
		params.put("goods_id", entity.getGoods().getId() + "");

		AsyncHttpClientUtil.eshopPost(context, "services/webServiceV6/adjustGoodsCount",
				params, new BaseResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
										  byte[] responseBody) {
						super.onSuccess(statusCode, headers, responseBody);
						MLogUtil.dLogPrint("--------cartdata--------"
								+ new String(responseBody));
						ReturnBean returnBean = JSON.parseObject(new String(
								responseBody), ReturnBean.class);
						if (returnBean != null) {
							// In the "000a" branch, each local store whose id matches the returned
							// store is replaced by it. The local selection flag is kept so the
							// cart screen's checkbox state survives.
							if(returnBean.getStateCode().equals("000a")) {
								JSONObject jo = JSON.parseObject(returnBean.getDatas().toString());
								CartStore cartStore=JSON.parseObject(jo.get("store").toString(),CartStore.class);
								MLogUtil.iLogPrint(String.valueOf(cartStore));
								if (cartStore !=null) {
									cartStore = CartFragment.transData(cartStore);
									String id = cartStore.getId();
									List<CartStore> cartStores = CartData.getInstance().getStoreList();
									for (int i = 0; i <cartStores.size() ; i++) {
										String id2=cartStores.get(i).getId();
										if (id.equals(id2)) {
											cartStore.setIsSelected(cartStores.get(i).isSelected());
											cartStores.set(i, cartStore);
										}
									}

								}

								// Goods data is handled only when it is present and not "{}". A
								// non-empty tip_info is shown instead of the success toast and
								// sound.
								if (jo.get("goods") != null && !jo.get("goods").toString().equals("{}")) {
									CartGoods goods=JSON.parseObject(jo.get("goods").toString(),CartGoods.class);
									if(goods.getTip_info()!=null && !goods.getTip_info().equals("")) {
										ToastUtil.showErrorToast(BaseActivity.context,goods.getTip_info());
									} else {
										ToastUtil.showErrorToast(BaseActivity.context, "添加购物车成功！");
										playSound(1, 0);
									}
								}
								// Refreshes the badge from the updated CartData store list.
								setCartNum();
							} else if(returnBean.getStateCode().equals("000c")) {
								// In the "000c" branch, the returned store is appended to CartData
								// as a new entry and marked selected.
								JSONObject jo = JSON.parseObject(returnBean.getDatas().toString());
								CartStore cartStore=JSON.parseObject(jo.get("store").toString(),CartStore.class);
								MLogUtil.iLogPrint(String.valueOf(cartStore));
								if (cartStore !=null) {
									cartStore = CartFragment.transData(cartStore);
									cartStore.setIsSelected(true);
									List<CartStore> cartStores = CartData.getInstance().getStoreList();
									cartStores.add(cartStore);
								}

								if (jo.get("goods") != null && !jo.get("goods").toString().equals("{}")) {
									CartGoods goods=JSON.parseObject(jo.get("goods").toString(),CartGoods.class);
									if(goods.getTip_info()!=null && !goods.getTip_info().equals("")) {
										ToastUtil.showErrorToast(BaseActivity.context,goods.getTip_info());
									} else {
										ToastUtil.showErrorToast(BaseActivity.context, "添加购物车成功！");
										playSound(1, 0);
									}
								}
								setCartNum();
							} else if(returnBean.getStateCode().equals("00x1")) {
								ToastUtil.showErrorToast(BaseActivity.context,"该商品已下架");
							} else if(returnBean.getStateCode().equals("00x2")) {
								ToastUtil.showErrorToast(BaseActivity.context,"该商品已售罄");
							} else if(returnBean.getStateCode().equals("00x3")) {
								ToastUtil.showErrorToast(BaseActivity.context,"购物车已满");
							} else {
								ToastUtil.showErrorToast(BaseActivity.context,
										returnBean.getErrMsg());
							}
						}
					}
				});
	}
	/**
	 * 播放声音的方法，
	 *
	 * @param soundID
	 *            声音ID
	 * @param numbers
	 * 				循环次数
	 */
	public void playSound(int soundID,int numbers) {
		AudioManager am = (AudioManager) context
				.getSystemService(context.AUDIO_SERVICE);
		float audioMaxVolumn = am
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC);// 返回当前AudioManager对象的最大音量值
		float volumnCurrent = am
				.getStreamVolume(AudioManager.STREAM_MUSIC);// 返回当前AudioManager对象的音量值
		float volumnRatio = volumnCurrent / audioMaxVolumn;

		sp.play(spMap.get(soundID), volumnRatio, // 左声道音量
				volumnRatio, // 右声道音量
				1, // 优先级，0最低，数越高优先级越高。
				numbers, // 循环次数，0不循环，-1无限循环
				1); // 播放速度0.5-2，1为正常速度
	}

	/**
	 * 详情上端的打电话
	 */

	private void cellDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(EShopRetailActivity2.this);
		builder.setMessage("拨打商家手机？");
		builder.setPositiveButton("立即拨打", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Uri uri = Uri.parse("tel:4000666769");
				Intent intent = new Intent(Intent.ACTION_DIAL, uri);
				startActivity(intent);
			}
		});

		builder.setNegativeButton("稍后拨打", null);
		builder.show();
	}


	/**
	 * 获取当前购物车的数量
	 */
	private void setCartNum() {
		int num = 0;
		List<CartStore> cartStores = CartData.getInstance().getStoreList();
		for (CartStore cartStore : cartStores) {
			String number = cartStore.getStoreCount();
			num = num + Integer.valueOf(number);
		}
		if (num > 99) {
			eshop_retail_cartnumber.setText("99+");
		} else {
			eshop_retail_cartnumber.setText(String.valueOf(num));
		}
	}


	/**
	 * 将服务器返回的价格格式化为两位小数。
	 *
	 * @param price
	 */
	private String formatPrice(int price) {
		DecimalFormat df = new DecimalFormat("0.00");
		String showPrice = String.valueOf(price);
		if (showPrice == null) {
			showPrice = "0.00";
		}
		if (showPrice.startsWith(".")) {
			StringBuffer sb = new StringBuffer();
			String prefix = "0.";
			sb.append(prefix).append(showPrice);
			showPrice = sb.toString();
		}
		showPrice = df.format(Float.parseFloat(showPrice));
		if (showPrice.equals(".00")) {
			showPrice = "0.00";
		}
		return showPrice;
	}

	private int getLimitNum(String mLimitNum, String goodsInventory) {
		int limitNum = 0;
		if (mLimitNum != null && !mLimitNum.equals("")) {
			limitNum = Integer.parseInt(mLimitNum);
		}
		if (limitNum <= 0) {
			limitNum = Integer.MAX_VALUE;
		}
		int inventoryNum = Integer.parseInt(goodsInventory);
		if (goodsInventory == null || goodsInventory.equals("")) {
			inventoryNum = Integer.MAX_VALUE;
		}
		if (limitNum >= inventoryNum) {
			limitNum = inventoryNum;
		}
		return limitNum > 99 ? 99 : limitNum;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Runs on every pause while the detail HTML stays loaded in the web view.
		webView.reload();
		if(sliderBannerController != null) sliderBannerController.pausePlay();
	}

	@Override
	protected void onStop() {
		super.onStop();
		ToastUtil.cancelToast();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		stopPlayer();
		// Frees the pool loaded in InitSound. The null check covers destruction before InitSound
		// has run.
		if (sp != null) sp.release();
		if (activity == this) activity = null;
	}
	public void stopPlayer(){
		// Also called from onDestroy. It stops the banner if the controller was created.
		if (sliderBannerController !=null) sliderBannerController.stopPlayer();
	}
}
