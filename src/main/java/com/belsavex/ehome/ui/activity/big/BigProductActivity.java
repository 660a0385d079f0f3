/*
 * Shows a convenience store's goods with a left column of categories and a pull-to-refresh product
 * list, plus a bottom bar with cart total, item count and a free-delivery hint. onCreate reads the
 * shop parameters from the launching Intent into static fields and calls getLeftBarJson. That
 * response fills the category column, stores the first category id in gcId and shows its goods
 * through setData. Later pulls, category taps and the reload button call the paging methods, which
 * share pageNo, searchFlag, gcId and the loading dialog mDialog. The static views and static
 * mActivity let static helpers and other screens reach the last created instance.
 */
package com.belsavex.ehome.ui.activity.big;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.belsavex.ehome.R;
import com.belsavex.ehome.adapter.animadapter.prepared.SwingBottomInAnimationAdapter;
import com.belsavex.ehome.adapter.big.BigProductAdapter;
import com.belsavex.ehome.adapter.eshop.EshopLeftAdapter;
import com.belsavex.ehome.application.BaseApplication;
import com.belsavex.ehome.entity.ReturnBean;
import com.belsavex.ehome.entity.data.User;
import com.belsavex.ehome.entity.eshop.CartData;
import com.belsavex.ehome.entity.eshop.CartStore;
import com.belsavex.ehome.entity.eshop.EShopProductEntity;
import com.belsavex.ehome.entity.eshop.GetAdvListEntity;
import com.belsavex.ehome.entity.eshop.GetFirstGoods;
import com.belsavex.ehome.entity.eshop.LeftBarEntity;
import com.belsavex.ehome.ui.activity.BaseActivity;
import com.belsavex.ehome.ui.activity.eshop.CartActivity;
import com.belsavex.ehome.ui.activity.eshop.EShopRetailActivity2;
import com.belsavex.ehome.ui.activity.eshop.SearchActivity;
import com.belsavex.ehome.ui.myview.eshop.ActionItem;
import com.belsavex.ehome.ui.myview.eshop.AdvertiseShowEshop;
import com.belsavex.ehome.ui.myview.eshop.EshopTitlePopup;
import com.belsavex.ehome.util.activityutil.ActivityJump;
import com.belsavex.ehome.util.activityutil.ActivityManager;
import com.belsavex.ehome.util.eshoputil.ScreenAdapterUtilEHome;
import com.belsavex.ehome.util.netutil.AsyncHttpClientUtil;
import com.belsavex.ehome.util.netutil.BaseResponseNoAlertDialogHandler;
import com.belsavex.ehome.util.poputil.ToastUtil;
import com.belsavex.ehome.util.screenutil.ScreenAdapterUtil;
import com.belsavex.ehome.util.testutil.MLogUtil;
import com.loopj.android.http.RequestParams;

import java.util.List;

import org.apache.http.Header;

@SuppressLint("NewApi")
public class BigProductActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Passed as the "FROM" extra when the cart button opens CartActivity.
	 */
	public static final int FROMBIG = 345;
	private PullToRefreshListView pullToRefreshListView;
	private List<EShopProductEntity> mData;
	private ListView mListView;
	private BigProductAdapter mAdapter;
	private List<LeftBarEntity> leftData;
	private LinearLayout back;
	/**
	 * Shop parameters copied from the launching Intent in onCreate. They are static, so every
	 * instance shares them and each new onCreate overwrites them.
	 */
	private static String shopId, classId, shopUserId, startMoney, carriage,
			storeInfo, storeCell;
	/**
	 * Bottom-bar views are static so that setBottomLayout and setBottomLayoutGone can reach them
	 * without an instance. They hold the views of whichever instance ran onCreate last.
	 */
	private static LinearLayout bottomLayout;
	private LinearLayout notype;
	private static TextView cart, carteNumber, leftText, carriageTxt;
	private static TextView rightTv;
	private TextView editText;
	private static RelativeLayout bottomButton;
	/**
	 * Static flag shared by all instances, starting as true, read and written through isISREFRESH
	 * and setISREFRESH.
	 */
	public static boolean ISREFRESH = true;

	/**
	 * Set to this in onCreate, so it refers to the most recently created screen.
	 */
	private static BigProductActivity mActivity;
	/**
	 * One-based page of the current listing. Pull-down, category taps and reload set it to 1, and
	 * the "more" requests raise it before sending.
	 */
	private int pageNo = 1;
	private TextView backToTop;
	private LinearLayout eshopTopLayout;
	private EshopLeftAdapter leftAdapter;
	private ListView leftListView;
	private String storeName;
	private String storeInfoText;

	/**
	 * Returns the instance last registered by onCreate. If there is none it constructs one
	 * directly, and that object has not run onCreate, so its views are unset.
	 */
	public static synchronized BigProductActivity getInstance() {
		if (mActivity == null) {
			mActivity = new BigProductActivity();
		}
		return mActivity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_eshop_productbig);
		// Runs before the extras are read, so it logs the shopId left in the static field by an
		// earlier instance, or null.
		MLogUtil.eLogPrint("shopid",shopId);
		// getExtras() is dereferenced directly, so whatever starts this screen must supply the
		// extras bundle.
		shopId = getIntent().getExtras().getString("SHOPID");
		classId = getIntent().getExtras().getString("CLASSID");
		shopUserId = getIntent().getExtras().getString("SHOPUSERID");
		carriage = getIntent().getExtras().getString("CARRIAGE");
		startMoney = getIntent().getExtras().getString("STARTMONEY");
		storeInfo = getIntent().getExtras().getString("STOREINFO");
		storeCell = getIntent().getExtras().getString("STORECELL");
		mActivity = this;

		// The popup must exist before initPopData runs, because that method adds the menu entries
		// to it.
		titlePopup = new EshopTitlePopup(this, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		rightTv = (TextView) findViewById(R.id.right_tv);
		backToTop = (TextView) findViewById(R.id.eshop_product_backtotop);
		leftListView = (ListView) findViewById(R.id.product_listview_left);
		back = (LinearLayout) findViewById(R.id.back);
		back.setOnClickListener(this);
		back.setVisibility(View.VISIBLE);
		rightTv
				.setBackgroundResource(R.drawable.more);

		initPopData();

		eshopTopLayout = (LinearLayout) findViewById(R.id.eshop_top_layout);
		notype = (LinearLayout) findViewById(R.id.notype);
		editText = (TextView) findViewById(R.id.title_name);
		leftListView.setOnItemClickListener(new LeftItemClick());
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.product_listview);
		// BOTH turns on the pull-down and pull-up callbacks registered just below.
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		mListView = pullToRefreshListView.getRefreshableView();
		pageNo = 1;
		editText.setOnClickListener(this);
		pullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// A pull-down always starts again at page 1. searchFlag picks between the
						// keyword search and the goods of the current category gcId.
						pageNo = 1;
						if (searchFlag == 1) {
							getSearchJson(keyword);
						} else {
							getProductJson(gcId);
						}
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Pull-up loads the next page. The "more" methods raise pageNo themselves
						// and lower it again when the page fails or comes back empty.
						if (searchFlag == 1) {
							getSearchMoreJson(keyword);
						} else {
							getMoreProductJson(gcId);
						}
					}
				});

		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// The back-to-top button appears only once the first visible row is index 3 or
				// later. For example, after scrolling until row 5 is on top, the button is shown
				// when scrolling stops.
				if (mListView.getFirstVisiblePosition() < 3) {
					backToTop.setVisibility(View.GONE);
				} else {
					backToTop.setVisibility(View.VISIBLE);

				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});

		backToTop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Jumps to row 0 and hides the button until a later scroll shows it again.
				mAdapter.notifyDataSetChanged();
				mListView.setSelection(0);
				backToTop.setVisibility(View.INVISIBLE);

			}
		});

		bottomLayout = (LinearLayout) findViewById(R.id.eshop_product_bottom_layout);
		carteNumber = (TextView) findViewById(R.id.eshop_product_cartnumber);
		cart = (TextView) findViewById(R.id.eshop_bottom_cart);
		leftText = (TextView) findViewById(R.id.eshop_product_lefttext);
		bottomButton = (RelativeLayout) findViewById(R.id.eshop_product_bottomlayout);
		carriageTxt = (TextView) findViewById(R.id.eshop_product_carriage);
		bottomButton.setOnClickListener(this);
		bottomLayout.setOnClickListener(this);
		rightTv.setOnClickListener(this);
		eshopTopLayout.setVisibility(View.GONE);
		// Sizes the two lists and the title to the screen. For a widthPixels of 1080, the title
		// gets a width of 720.
		ScreenAdapterUtilEHome.setViewHightRelative61A(leftListView);
		ScreenAdapterUtilEHome.setViewHightRelative65A(mListView);
		ScreenAdapterUtilEHome.setViewHightWidth(editText,
				BaseApplication.widthPixels * 2 / 3,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		ScreenAdapterUtil.setViewHight31T(eshopTopLayout);
		// Starts the first load. Its response decides gcId and the first list of goods.
		getLeftBarJson();

		// setData later replaces this listener with ProductOnItemClick as soon as a list is shown.
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The click position is reduced by one before looking up the item, so row position
				// 1 maps to adapter item 0.
				EShopProductEntity entity = (EShopProductEntity) mListView
						.getAdapter().getItem(position - 1);
				MLogUtil.dLogPrint("数据长度2", mData.size());
				MLogUtil.dLogPrint("数据长度2", position);

				bundle = new Bundle();
				bundle.putString("PID", entity.getId());
				// Finishes the detail screen already registered with ActivityManager, if there is
				// one, before opening a new one for this product.
				Activity activity = ActivityManager.getScreenManager().getActivity("EShopRetailActivity2");
				if(activity!=null){
					activity.finish();
				}
				ActivityJump.BundleJump(mActivity,
						EShopRetailActivity2.class, bundle);
			}
		});
	}

	/**
	 * Shows the back-to-top button once the list's own scroll offset reaches 100 pixels and hides
	 * it below that.
	 */
	private void doOnBorderListener() {
		if (mListView.getScrollY() < 100) {
			backToTop.setVisibility(View.GONE);
		} else {
			backToTop.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Redraws the rows and recomputes the bottom bar from CartData each time the screen comes
		// back to the front.
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
		setBottomText();
	}

	/**
	 * Loads advertisements for the user's city and adds them to the top layout. When there is no
	 * user, the fixed city id is sent instead.
	 */
	private void getViewPager() {
		RequestParams params = new RequestParams();
		params.put(
				"cityId",
				User.getInstance() != null ? User.getInstance().getCityId()
						: "116");
		MLogUtil.eLogPrint(params.toString());
		AsyncHttpClientUtil.post(context, "getAdvInfo.action", params,
				new BaseResponseNoAlertDialogHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						super.onSuccess(statusCode, headers, responseBody);
						ReturnBean returnBean = JSON.parseObject(new String(
								responseBody), ReturnBean.class);

						// This endpoint is checked against the state code "0000", while the shop
						// endpoints in this class compare against "200".
						if (returnBean.getStateCode().equals("0000")) {
							if(returnBean.getDatas()!=null&&!returnBean.getDatas().equals("")){
								GetAdvListEntity.getInstance();
								// Stores the parsed result in the GetAdvListEntity singleton, then
								// reads the ad list back from that singleton.
								GetAdvListEntity.setGetAdvListEntity(JSON.parseObject(returnBean.getDatas().toString(), GetAdvListEntity.class));
								advertiseShow = new AdvertiseShowEshop(context);
								advertiseShow.setData(GetAdvListEntity.getInstance()
										.getAdvList());
								eshopTopLayout.addView(advertiseShow);
							}
						} else {
							ToastUtil.showErrorToast(context,
									returnBean.getErrMsg());
						}

					}

				});
	}

	/**
	 * Requests the categories of classId as a single first page of 20, together with the goods of
	 * the first category in the same reply.
	 */
	private void getLeftBarJson() {
		RequestParams params = new RequestParams();
		params.put("classId", classId);
		params.put("pageSize", "20");
		params.put("pageNo", "1");

		MLogUtil.eLogPrint(params.toString());
		AsyncHttpClientUtil.post4(context,
				"/ezShop/services/superMarket/listGoodsType", params,
				new BaseResponseNoAlertDialogHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						super.onSuccess(statusCode, headers, responseBody);
						ReturnBean returnBean = JSON.parseObject(new String(
								responseBody), ReturnBean.class);

						// Closes the loading dialog before branching, so it goes away whatever the
						// reply contains.
						if (mDialog != null) {
							mDialog.dismiss();
							mDialog = null;
						}
						MLogUtil.eLogPrint(String.valueOf(returnBean));
						if (returnBean != null) {
							if (returnBean.getStateCode().equals("200")) {
								if (returnBean.getDatas() != null
										&& !returnBean.getDatas().equals("")) {
									MLogUtil.eLogPrint(returnBean.getDatas()
											.toString());
									GetFirstGoods firstGoods = JSON
											.parseObject(
													returnBean.getDatas()
															.toString(),
													GetFirstGoods.class);

									MLogUtil.eLogPrint("++++++++++++++");
									leftData = firstGoods.getSort();
									MLogUtil.iLogPrint("left data",
											String.valueOf(leftData));
									// With at least one category, the first one becomes gcId, so a
									// later pull-down loads it. The category column is built with
									// index 0 marked.
									if (leftData != null && leftData.size() > 0) {
										gcId = leftData.get(0).getId()+"";
										leftAdapter = new EshopLeftAdapter(
												BigProductActivity.this,
												firstGoods.getSort(), 0);
										leftListView.setAdapter(leftAdapter);
										if (firstGoods.getFirstgoods() != null
												&& firstGoods.getFirstgoods()
														.getDatas() != null) {
											mData = firstGoods.getFirstgoods()
													.getDatas();
											setData(mData);
										}

									} else {
										// A reply with no categories closes the screen with the
										// back animation and shows a toast.
										BigProductActivity.this.finish();
										overridePendingTransition(
												R.anim.activity_back_in,
												R.anim.activity_back_out);
										ToastUtil.showErrorToast(context,
												"便利店尚没有产品");
									}

									// When both the categories and the first goods are present,
									// the category adapter is built again and the goods are shown
									// a second time through setData.
									if (leftData != null && leftData.size() > 0
											&& firstGoods.getFirstgoods() != null
											&& firstGoods.getFirstgoods()
													.getDatas() != null) {
										leftAdapter = new EshopLeftAdapter(
												BigProductActivity.this,
												firstGoods.getSort(), 0);
										leftListView.setAdapter(leftAdapter);

										mData = firstGoods.getFirstgoods()
												.getDatas();

										setData(mData);
									}
								}
							} else {
								ToastUtil.showErrorToast(context,
										returnBean.getErrMsg());
							}
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						super.onFailure(statusCode, headers, responseBody,
								error);
						if (mDialog != null) {
							mDialog.dismiss();
							mDialog = null;
						}
					}

				});
	}

	/**
	 * Loads page pageNo (20 items) of category typeId and replaces the whole list with it through
	 * setData, instead of appending.
	 */
	private void getProductJson(String typeId) {

		RequestParams params = new RequestParams();
		params.put("typeId", typeId);
		params.put("pageNo", String.valueOf(pageNo));
		params.put("pageSize", "20");
		MLogUtil.iLogPrint("刷新页码", pageNo);
		AsyncHttpClientUtil.post4(context,
				"/ezShop/services/superMarket/listGoods", params,
				new BaseResponseNoAlertDialogHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						super.onFailure(statusCode, headers, responseBody,
								error);
						pullToRefreshListView.onRefreshComplete();
						if (mDialog != null) {
							mDialog.dismiss();
							mDialog = null;
						}
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						super.onSuccess(statusCode, headers, responseBody);
						// Ends the refresh animation before parsing, so the pull indicator resets
						// on every reply.
						pullToRefreshListView.computeScroll();
						pullToRefreshListView.onRefreshComplete();
						if (mDialog != null) {
							mDialog.dismiss();
							mDialog = null;
						}
						ReturnBean returnBean = JSON.parseObject(new String(
								responseBody), ReturnBean.class);
						if (returnBean != null) {
							if (returnBean.getStateCode().equals("200")) {
								mData = JSON
										.parseObject(
												returnBean.getDatas()
														.toString(),
												new TypeReference<List<EShopProductEntity>>() {
												});
								MLogUtil.iLogPrint(String.valueOf(mData));
								// A non-empty page shows the list and hides the empty-state view.
								// An empty or missing page does the reverse.
								if (mData != null && mData.size() > 0) {
									mListView.setVisibility(View.VISIBLE);
									notype.setVisibility(View.GONE);
									setData(mData);
								} else if (mData == null || mData.size() <= 0
										|| mData.equals("")) {
									mListView.setVisibility(View.GONE);
									notype.setVisibility(View.VISIBLE);
								}
							} else {
								if (mDialog != null) {
									mDialog.dismiss();
									mDialog = null;
								}
								ToastUtil.showErrorToast(context,
										returnBean.getErrMsg());
							}
						}
					}

				});
	}
	
	/**
	 * Appends the next 20 goods of typeId. pageNo is raised first and lowered again on every path
	 * that adds nothing.
	 */
	private void getMoreProductJson(String typeId) {
		pageNo++;
		RequestParams params = new RequestParams();
		params.put("typeId", typeId);
		params.put("pageNo", String.valueOf(pageNo));
		params.put("pageSize", "20");
		MLogUtil.iLogPrint("刷新页码", pageNo);
		AsyncHttpClientUtil.post4(context,
				"/ezShop/services/superMarket/listGoods", params,
				new BaseResponseNoAlertDialogHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						super.onFailure(statusCode, headers, responseBody,
								error);
						// A failed request gives the page number back, so the next pull-up asks
						// for the same page again.
						pageNo--;
						pullToRefreshListView.onRefreshComplete();
						if (mDialog != null) {
							mDialog.dismiss();
							mDialog = null;
						}
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						super.onSuccess(statusCode, headers, responseBody);
						pullToRefreshListView.computeScroll();
						pullToRefreshListView.onRefreshComplete();
						if (mDialog != null) {
							mDialog.dismiss();
							mDialog = null;
						}
						MLogUtil.iLogPrint("数据", new String(responseBody));
						ReturnBean returnBean = JSON.parseObject(new String(
								responseBody), ReturnBean.class);
						if (returnBean != null) {
							if (returnBean.getStateCode().equals("200")) {
								mData2 = JSON
										.parseObject(
												returnBean.getDatas()
														.toString(),
												new TypeReference<List<EShopProductEntity>>() {
												});
								// An empty page lowers pageNo again. For example, pageNo goes from
								// 3 to 4 for the request and returns to 3, so the next pull asks
								// for page 4 again.
								if (mData2 == null || mData2.size() <= 0
										|| mData2.equals("")) {
									pageNo--;
								}
								MLogUtil.iLogPrint(returnBean.getDatas()
										.toString().toString());
								// Appends to the adapter created by setData, so a first list must
								// already have been shown.
								mAdapter.addDatas(mData2);
							} else {
								if (mDialog != null) {
									mDialog.dismiss();
									mDialog = null;
								}
								pageNo--;
								ToastUtil.showErrorToast(context,
										returnBean.getErrMsg());
							}
						} else {
							pageNo--;
						}
					}

				});
	}

	/**
	 * Builds a new adapter for the given list each time, so any appended pages are dropped. The
	 * parameter shadows the field, and ProductOnItemClick reads the mData field, not this
	 * argument.
	 */
	private void setData(List<EShopProductEntity> mData) {
		if (mData != null) {
			if (isOpen2!=null&&!"".equals(isOpen2)&&isOpen2.equals("y")&&isOpen.equals("y")) {
			}
			// The adapter receives the shop parameters, the cart TextView and this activity, so
			// the rows can work with the cart and the bottom bar.
			mAdapter = new BigProductAdapter(this, mData, shopId, this,
					startMoney, cart, 3, carriage, shopUserId);
			swingBottomInAnimationAdapter = new SwingBottomInAnimationAdapter(
					mAdapter);
			swingBottomInAnimationAdapter.setListView(mListView);
			mListView.setAdapter(mAdapter);
			mListView.setOnItemClickListener(new ProductOnItemClick());
		} else {
			ToastUtil.showErrorToast(BigProductActivity.this, "无数据");
		}

	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		// Dispatches the clicks of every view that registered this activity as its listener in
		// onCreate.
		switch (v.getId()) {
		case R.id.reloading:
			// Reload starts again from page 1, using search or category according to searchFlag.
			pageNo = 1;
			if (searchFlag == 1) {
				getSearchJson(keyword);
			} else {
				getProductJson(gcId);
			}
			break;
		case R.id.eshop_product_bottomlayout:
			// Only a logged-in user reaches the cart. Otherwise the user is sent to the login
			// screen.
			if (User.getInstance() != null) {
				bundle = new Bundle();
				bundle.putInt("FROM", FROMBIG);
				ActivityJump.BundleJump(context, CartActivity.class, bundle);
			} else {
				ActivityJump.BackToLogin(context);

			}
			break;
		case R.id.right_tv:
			MLogUtil.iLogPrint("right _tv   right_tv");
			titlePopup.show(v);
			titlePopup
					.setItemOnClickListener(new EshopTitlePopup.OnItemOnClickListener() {

						@Override
						public void onItemClick(ActionItem item, int position) {
							// Positions follow the order of the entries added in initPopData: 0
							// goes home, 1 shows a toast, 2 opens the call dialog.
							if (position == 0) {
								ActivityJump.BackToHome(BigProductActivity.this);
							} else if (position == 1) {
								ToastUtil.showErrorToast(context, "无介绍");
							} else if (position == 2) {
								cellDialog();
							}

						}
					});
			// Hides the soft keyboard while the popup is open.
			closeInput2(v);
			break;
		case R.id.title_name:
			// Opens the search screen with this shop's parameters and the market search type.
			bundle = new Bundle();
			bundle.putString("CLASSID", classId);
			bundle.putString("SHOPID", shopId);
			bundle.putString("SHOPUSERID", shopUserId);
			bundle.putString("CARRIAGE", carriage);
			bundle.putString("STARTMONEY", startMoney);
			bundle.putInt("type", SearchActivity.TYPE_MARKET);

			ActivityJump.BundleJump(context, SearchActivity.class, bundle);

			
			break;
		case R.id.back:
			finish();
			overridePendingTransition(R.anim.activity_back_in,
					R.anim.activity_back_out);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Toggles the soft keyboard through the activity's InputMethodManager.
	 */
	private void closeInput(){
		InputMethodManager imm = (InputMethodManager) getSystemService( INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * Hides the keyboard using the window token of the clicked view, only when the input method is
	 * active.
	 */
	private void closeInput2(View v) {
		InputMethodManager imm = (InputMethodManager) v.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
		}
	}

	/**
	 * Shared state for the search paging: the last search result, the keyword, and searchFlag,
	 * which selects search (1) or category listing (otherwise).
	 */
	private List<EShopProductEntity> searchData;
	private String keyword;
	private int searchFlag = 0;
	private boolean scrollFlag = false;
	private int lastVisibleItemPosition = 0;
	/**
	 * Category whose goods are shown. It is set from the first category in getLeftBarJson and from
	 * each tap in LeftItemClick.
	 */
	private String gcId;
	/**
	 * Holds the last page fetched by getMoreProductJson before it is appended.
	 */
	private List<EShopProductEntity> mData2;
	private SwingBottomInAnimationAdapter swingBottomInAnimationAdapter;
	private String isOpen;
	private String isOpen2;
	private AdvertiseShowEshop advertiseShow;
	
	/**
	 * Searches this shop's goods by name for page pageNo. This endpoint uses lower-case parameter
	 * names and a page size of 20.
	 */
	private void getSearchJson(String keyword) {
		RequestParams params = new RequestParams();
		params.put("goodsname", keyword);
		params.put("userid", shopUserId);
		// The page number is passed as an int here, while the other requests send it as a String.
		params.put("pageno", pageNo);
		params.put("pagesize", "20");

		MLogUtil.eLogPrint(params.toString());
		AsyncHttpClientUtil.post2(context, "appShopList", params,
				new BaseResponseNoAlertDialogHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						super.onSuccess(statusCode, headers, responseBody);
						MLogUtil.eLogPrint(new String(responseBody));
						if (mDialog != null) {
							mDialog.dismiss();
							mDialog = null;
						}
						pullToRefreshListView.computeScroll();
						pullToRefreshListView.onRefreshComplete();
						if (responseBody != null) {
							ReturnBean returnBean = JSON.parseObject(
									new String(responseBody), ReturnBean.class);
							if (returnBean.getStateCode().equals("200")) {
								if (returnBean.getDatas() != null) {
									searchData = JSON
											.parseObject(
													returnBean.getDatas()
															.toString(),
													new TypeReference<List<EShopProductEntity>>() {
													});
									if (searchData != null
											&& searchData.size() > 0) {
										// Results replace the list, and the category selection is
										// cleared (setClickId(-1)) because the list no longer
										// shows a single category.
										setData(searchData);
										mListView.setVisibility(View.VISIBLE);
										notype.setVisibility(View.GONE);

										leftAdapter.setClickId(-1);
										leftAdapter.notifyDataSetChanged();
										// This listener uses the click position without the
										// one-row shift and fills the existing bundle field.
										mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

											@Override
											public void onItemClick(
													AdapterView<?> parent,
													View view, int position,
													long id) {
												EShopProductEntity entity = (EShopProductEntity) mListView
														.getAdapter().getItem(
																position);
												bundle.putString("PID",
														entity.getId());
												ActivityJump
														.BundleJump(
																BigProductActivity.this,
																EShopRetailActivity2.class,
																bundle);
											}
										});
									} else {
										if (mDialog != null) {
											mDialog.dismiss();
											mDialog = null;
										}
										// An empty search hides both the list and the empty-state
										// view, and clears the category selection.
										mListView.setVisibility(View.GONE);
										notype.setVisibility(View.GONE);

										leftAdapter.setClickId(-1);
										leftAdapter.notifyDataSetChanged();
										leftAdapter.setUnselected();
									}
								}
							} else if(returnBean.getStateCode().equals("301")){
								ToastUtil.showErrorToast(context,
												"未查到此商品");
							}
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						super.onFailure(statusCode, headers, responseBody,
								error);
						if (mDialog != null) {
							mDialog.dismiss();
							mDialog = null;
						}
						pullToRefreshListView.onRefreshComplete();
					}

				});
	}

	/**
	 * Requests the next search page in pages of 10. pageNo is raised first and lowered on failure,
	 * on a missing reply and on any code other than "200".
	 */
	private void getSearchMoreJson(String keyword) {
		pageNo++;
		RequestParams params = new RequestParams();
		params.put("goodsname", keyword);
		params.put("userid", shopUserId);
		params.put("pageno", String.valueOf(pageNo));
		params.put("pagesize", "10");

		MLogUtil.eLogPrint(params.toString());
		AsyncHttpClientUtil.post2(context, "appShopList", params,
				new BaseResponseNoAlertDialogHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						super.onSuccess(statusCode, headers, responseBody);
						MLogUtil.eLogPrint(new String(responseBody));
						if (mDialog != null) {
							mDialog.dismiss();
							mDialog = null;
						}
						pullToRefreshListView.computeScroll();
						pullToRefreshListView.onRefreshComplete();
						ReturnBean returnBean = JSON.parseObject(new String(
								responseBody), ReturnBean.class);
						if (returnBean != null) {
							if (returnBean.getStateCode().equals("200")) {
								if (returnBean.getDatas() != null) {
									searchData = JSON
											.parseObject(
													returnBean.getDatas()
															.toString(),
													new TypeReference<List<EShopProductEntity>>() {
													});
									// Matching results only change visibility, the category
									// selection and the click listener. The parsed page is kept in
									// searchData.
									if (searchData != null
											&& searchData.size() > 0) {
										mListView.setVisibility(View.VISIBLE);
										notype.setVisibility(View.GONE);

										leftAdapter.setClickId(-1);
										leftAdapter.notifyDataSetChanged();
										mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

											@Override
											public void onItemClick(
													AdapterView<?> parent,
													View view, int position,
													long id) {
												EShopProductEntity entity = (EShopProductEntity) mListView
														.getAdapter().getItem(
																position);
												bundle.putString("PID",
														entity.getId());
												ActivityJump
														.BundleJump(
																BigProductActivity.this,
																EShopRetailActivity2.class,
																bundle);
											}
										});
									} else {
										if (mDialog != null) {
											mDialog.dismiss();
											mDialog = null;
										}
										leftAdapter.setClickId(-1);
										leftAdapter.notifyDataSetChanged();
										leftAdapter.setUnselected();
									}
								}
							} else if(returnBean.getStateCode().equals("301")){
								pageNo--;
								ToastUtil.showErrorToast(context, "未查到此商品");
							}else{
								pageNo--;
								ToastUtil.showErrorToast(context,
										returnBean.getErrMsg());
							}
						} else {
							pageNo--;
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						super.onFailure(statusCode, headers, responseBody,
								error);
						pageNo--;
						pullToRefreshListView.onRefreshComplete();
						if (mDialog != null) {
							mDialog.dismiss();
							mDialog = null;
						}
					}

				});
	}

	/**
	 * Opens the detail screen for the tapped row. It indexes the mData field with position minus
	 * one, so row 1 opens mData.get(0).
	 */
	public class ProductOnItemClick implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			MLogUtil.dLogPrint("数据长度2", mData.size());
			MLogUtil.dLogPrint("数据长度2", position);

			bundle = new Bundle();
			bundle.putString("PID", mData.get(position - 1).getId());
			ActivityJump.BundleJump(context, EShopRetailActivity2.class,
					bundle);
		}
	}

	/**
	 * Depends on an instance having run onCreate, because that is where the static bottomLayout is
	 * assigned.
	 */
	public static void setBottomLayout() {
		BigProductActivity.bottomLayout.setVisibility(View.VISIBLE);
	}

	public static void setBottomLayoutGone() {
		BigProductActivity.bottomLayout.setVisibility(View.GONE);
	}

	/**
	 * Recomputes the bottom bar from the shared CartData. The total and delivery values come from
	 * the store whose id equals shopId, while the item count is summed over every store.
	 */
	public void setBottomText() {
		double total = 0;
		int count = 0;
		String carriage_spr = null;
		String carrage = null;
		for (CartStore store : CartData.getInstance().getStoreList()) {
			if (store.getId().equals(shopId)) {
				total = Double.parseDouble(store.getStorePrice());
				carriage_spr = store.getCarriage_spr();
				carrage = store.getCarriage();
			}
			// Each store's count is parsed as an int and added. For example, counts "3" and "5"
			// give 8.
			count += Integer.parseInt(store.getStoreCount());
		}

		// When no store matched, or the matched store has no carriage_spr, the values from the
		// launching Intent are used: "0" hides the hint, and otherwise startMoney is shown.
		if (carriage_spr == null) {
			if (carriage != null && carriage.equals("0")) {
				carriageTxt.setVisibility(View.GONE);
			} else {
				carriageTxt.setVisibility(View.VISIBLE);
				carriageTxt.setText("还差￥" + startMoney + "免运费");
			}
		} else {
			// With a matching store, its own carriage decides: "0" hides the hint, and otherwise
			// its carriage_spr is shown.
			if (carrage.equals("0")) {
				carriageTxt.setVisibility(View.GONE);
			} else {
				carriageTxt.setVisibility(View.VISIBLE);
				carriageTxt.setText("还差￥" + carriage_spr + "免运费");
			}
		}

		leftText.setText("￥" + String.valueOf(total));
		// Counts above 99 are capped in the badge. For example, 150 shows as "99+".
		if (count > 99) {
			carteNumber.setText("99+");
		} else {
			carteNumber.setText(String.valueOf(count));
		}

	}

	/**
	 * 拨打电话
	 */
	private void cellDialog() {
		// Asks for confirmation, then opens the dialer with a fixed number through ACTION_DIAL,
		// which fills in the number without placing the call.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("拨打商家手机？");
		builder.setPositiveButton("立即拨打", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				Uri uri = Uri.parse("tel:4000123456");
				Intent intent = new Intent(Intent.ACTION_DIAL, uri);
				BigProductActivity.this.startActivity(intent);

			}
		});
		builder.setNegativeButton("稍后拨打", null);
		builder.show();

	}

	/**
	 * Returns the instance last set in onCreate, or null if none has been created.
	 */
	public static BigProductActivity getmActivity() {
		return mActivity;
	}

	/**
	 * Tapping a category leaves search mode, shows the loading dialog, makes the tapped category
	 * gcId and loads its first page. The tapped row is then marked in the category column.
	 */
	private class LeftItemClick implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			pageNo = 0;
			searchFlag = 0;
			showRoundProcessDialog(BigProductActivity.this);
			gcId = leftData.get(position).getId();
			pageNo = 1;
			getProductJson(leftData.get(position).getId());
			leftAdapter.setClickId(position);
			leftAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Loading dialog shown by showRoundProcessDialog. Every response handler dismisses it and sets
	 * it to null, so later handlers skip it.
	 */
	private Dialog mDialog;
	private EshopTitlePopup titlePopup;

	/**
	 * Shows an informational dialog whose confirm button only closes it.
	 */
	private void myDialog() {
		 AlertDialog.Builder builder = new AlertDialog.Builder(context);
	        builder.setMessage("         亲，暂停营业了哦+_+\n        请在营业时间付款？");
	        builder.setPositiveButton("确定",
	                new DialogInterface.OnClickListener() {
	                    @Override
	                    public void onClick(DialogInterface dialog, int which) {
	                    }
	                });
	        builder.show();
	}

	/**
	 * Shows a centred loading dialog that neither a touch outside nor the back key can cancel. The
	 * key listener returns false, so it consumes no keys.
	 */
	public void showRoundProcessDialog(Context mContext) {
		DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				return false;
			}
		};

		mDialog = new AlertDialog.Builder(mContext).create();
		mDialog.setOnKeyListener(keyListener);
		mDialog.getWindow().setGravity(Gravity.CENTER_HORIZONTAL);
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.setCancelable(false);
		mDialog.show();
		// The content view is set after show(), because an AlertDialog installs its default layout
		// when it is first shown and would replace a layout set earlier.
		mDialog.setContentView(R.layout.loading_process_dialog_color);
	}

	/**
	 * Appends to the current adapter. It needs a list already shown through setData, and null
	 * shows a toast instead.
	 */
	private void addData(List<EShopProductEntity> mData) {
		if (mData != null) {
			mAdapter.addDatas(mData);
		} else {
			ToastUtil.showErrorToast(BigProductActivity.this, "无数据");
		}

	}
	
	@Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch that reaches the activity closes the title popup before normal handling
        // continues.
        titlePopup.dismiss();
        return super.onTouchEvent(event);
    }
	
	/**
	 * The order of these entries sets the positions handled by the popup listener in onClick.
	 */
	private void initPopData() {
		//上面标题右侧按钮的内容
        titlePopup.addAction(new ActionItem(this, "首页",
                R.drawable.eshop_home2, ""));
        titlePopup.addAction(new ActionItem(this, "商家介绍",
                R.drawable.eshop_store, "暂无介绍"));
        titlePopup.addAction(new ActionItem(this, "联系电话",
                R.drawable.eshop_cell2, "4000123456"));
    }
	
	public static boolean isISREFRESH() {
		return ISREFRESH;
	}

	public static void setISREFRESH(boolean iSREFRESH) {
		ISREFRESH = iSREFRESH;
	}

}
