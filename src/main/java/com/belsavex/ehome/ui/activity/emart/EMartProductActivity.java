/*
 * Shows one store's product catalogue: a left list of categories loaded from the server, and a
 * pull-to-refresh product list on the right that pages through the chosen category or through
 * keyword search results, 20 items per request. Store identity, delivery fee and minimum order
 * come from the launching intent's extras in initBundle, and initData hands them to the product
 * adapter. The fields pageNo, gcId and searchFlag are shared state: pull gestures read searchFlag
 * to pick category or search requests, and the paging callbacks step pageNo back when a page
 * fails. A bottom bar shows the cart count, the total and a free-delivery hint, and tapping it
 * opens the cart. Views and store values used by the bottom bar are static, so the static
 * setRightNumber can update the screen that onCreate last recorded.
 */
package com.belsavex.ehome.ui.activity.emart;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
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
import com.belsavex.ehome.adapter.emart.EMartProductAdapter;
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
import com.belsavex.ehome.ui.myview.eshop.AdvertiseShowEshop;
import com.belsavex.ehome.util.activityutil.ActivityJump;
import com.belsavex.ehome.util.eshoputil.DBManager;
import com.belsavex.ehome.util.eshoputil.ScreenAdapterUtilEHome;
import com.belsavex.ehome.util.netutil.AsyncHttpClientUtil;
import com.belsavex.ehome.util.netutil.BaseResponseNoAlertDialogHandler;
import com.belsavex.ehome.util.poputil.ToastUtil;
import com.belsavex.ehome.util.screenutil.ScreenAdapterUtil;
import com.belsavex.ehome.util.testutil.MLogUtil;
import com.loopj.android.http.RequestParams;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/***
 * 
 * shopUserId 是 卖家用户id shopId 是 卖家商店 id
 * 
 */
@SuppressLint("NewApi")
public class EMartProductActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Value put under the "FROM" key of the bundle passed to CartActivity when the bottom bar is
	 * tapped.
	 */
	public static final int FROMEMART = 234;
	private LinearLayout back;
	/**
	 * Set to this in onCreate, so static callers reach the screen created most recently.
	 */
	private static EMartProductActivity mActivity;
	public static boolean ISREFRESH = true;
	PullToRefreshListView pullToRefreshListView;
	private ListView leftListView;
	private ListView mListView;
	private EshopLeftAdapter leftAdapter;
	private EMartProductAdapter mAdapter;
	private LinearLayout eshopTopLayout;
	private SwingBottomInAnimationAdapter swingBottomInAnimationAdapter;
	private List<LeftBarEntity> leftData;
	/**
	 * Starts as an empty list so the adapter can be built before any response arrives; each
	 * first-page response later replaces it.
	 */
	private List<EShopProductEntity> mData = new ArrayList<EShopProductEntity>();
	/**
	 * Holds the latest extra page from getMoreProductJson until addData appends it.
	 */
	private List<EShopProductEntity> mData2;
	private List<EShopProductEntity> searchData;
	/**
	 * Zero-based page index sent as "pageno". A pull-up increments it before requesting, and the
	 * failure paths decrement it so the next pull-up asks for the same page again.
	 */
	private int pageNo = 0;
	/**
	 * Starts as "0" and becomes the first category's id once getLeftbarJson succeeds, then the id
	 * of each tapped category.
	 */
	private String gcId = "0";// 商品的的分类id
	private String shopUserId; // 接口中需要名userId
	/**
	 * Static so the static getShopId, setShopId and setRightNumber can read and change it.
	 */
	private static String shopId;

	/**
	 * Loading dialog from showRoundProcessDialog. Every response handler dismisses it and sets it
	 * to null, so a later callback finds nothing left to dismiss.
	 */
	private Dialog mDialog;
	/**
	 * Read from the intent; initData turns null or "0" into "0.00".
	 */
	private static String carriage; // 运费
	private AdvertiseShowEshop advertiseShow;
	private static TextView rightTv; // 顶部右侧的textview
	private static String startMoney; // 店铺的起送费
	private String advTypeName;

	private LinearLayout nodata;
	private LinearLayout notype;
	private String url;
	private TextView storeInfo;
	private String storeName;
	private static LinearLayout bottomLayout; // 底部布局
	private static TextView cart;
	private static TextView carteNumber;
	private static TextView carriageTxt;
	private static TextView leftText;
	private EditText editText;
	private String keyword;
	/**
	 * Refreshed from the "FROM" extra in onResume.
	 */
	private int from;
	private static RelativeLayout bottomButton;
	private String isOpen;
	private String isOpen2;

	/**
	 * The pull-down and pull-up handlers read this flag to choose between the keyword requests and
	 * the category requests.
	 */
	private int searchFlag = 0; // 为1是点击的搜索，0是点击的左侧列表
	private int jumpFrom = 0;

	/**
	 * Returns the instance that onCreate recorded. If none is recorded it constructs one with new;
	 * the system has not started that object, so onCreate has not run on it and its views are
	 * unset.
	 */
	public synchronized static EMartProductActivity getInstance() {
		if (mActivity == null) {
			mActivity = new EMartProductActivity();
		}
		return mActivity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_eshop_product);
		// initBundle must run before initData, because initData passes shopId, startMoney and
		// carriage to the product adapter.
		initBundle();
		storeInfo = (TextView) findViewById(R.id.eshop_product_storeinfo);
		storeInfo.setVisibility(View.INVISIBLE);
		storeInfo.setOnClickListener(this);
		// Recorded before initUi fills the static views, so static callers see this screen's
		// views.
		mActivity = this;
		initUi();
		initData();

	}

	/**
	 * Binds the views and stores the bottom-bar views in static fields. It also sizes views
	 * against the screen; for example, on a 1080-pixel-wide screen the search box gets 1080 * 2 /
	 * 3 = 720 pixels.
	 */
	private void initUi() {

		rightTv = (TextView) findViewById(R.id.right_tv);
		leftListView = (ListView) findViewById(R.id.product_listview_left);
		back = (LinearLayout) findViewById(R.id.back);
		back.setOnClickListener(this);
		back.setVisibility(View.VISIBLE);
		eshopTopLayout = (LinearLayout) findViewById(R.id.eshop_top_layout);
		eshopTopLayout.setVisibility(View.GONE);
		nodata = (LinearLayout) findViewById(R.id.nodata);
		notype = (LinearLayout) findViewById(R.id.notype);
		editText = (EditText) findViewById(R.id.search_edittext);
		carriageTxt = (TextView) findViewById(R.id.eshop_product_carriage);
		leftListView.setOnItemClickListener(new LeftItemClick());
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.product_listview);
		// BOTH turns on the two gestures handled in initData: pull-down reloads page 0, and
		// pull-up loads the next page.
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		mListView = pullToRefreshListView.getRefreshableView();
		pageNo = 0;
		bottomLayout = (LinearLayout) findViewById(R.id.eshop_product_bottom_layout);
		carteNumber = (TextView) findViewById(R.id.eshop_product_cartnumber);
		cart = (TextView) findViewById(R.id.eshop_bottom_cart);
		leftText = (TextView) findViewById(R.id.eshop_product_lefttext);
		bottomButton = (RelativeLayout) findViewById(R.id.eshop_product_bottomlayout);

		ScreenAdapterUtilEHome.setViewHightRelative61A(leftListView);
		ScreenAdapterUtilEHome.setViewHightRelative65A(mListView);
		ScreenAdapterUtilEHome.setViewHightRelative65(nodata);
		ScreenAdapterUtilEHome.setViewHightWidth(editText, BaseApplication.widthPixels * 2 / 3,
				WindowManager.LayoutParams.WRAP_CONTENT);

		ScreenAdapterUtil.setViewHight31T(eshopTopLayout);

	}

	private void initData() {

		// The adapter receives the store values and the cart TextView, so it must be created after
		// initBundle and initUi.
		mAdapter = new EMartProductAdapter(EMartProductActivity.this, mData, shopId, this, startMoney, cart, carriage);
		mListView.setAdapter(mAdapter);

		mListView.setOnItemClickListener(new ProductOnItemClick());
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-down always restarts at page 0, in search mode as well as category mode.
				pageNo = 0;

				if (searchFlag == 1) {
					getSearchJson(keyword, pageNo);
				} else {
					getProductJson(gcId, pageNo);
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// pageNo is incremented first, so it names the page being requested. The pageNo ==
				// 0 branch runs only when pageNo was -1. That happens after the error branch of
				// getProductJson steps back from page 0; the first page is then reloaded with
				// replace rather than append.
				pageNo++;
				if (searchFlag == 1) {
					getSearchMoreJson(keyword, pageNo);
				} else if (pageNo == 0) {
					getProductJson(gcId, pageNo);
				} else {
					getMoreProductJson(gcId, pageNo);
				}
			}

		});

		bottomButton.setOnClickListener(this);
		bottomLayout.setOnClickListener(this);

		// setBottomText later treats both "0" and "0.00" as no delivery fee.
		if (carriage == null || carriage.equals("0")) {
			carriage = "0.00";
		}
		rightTv.setText("搜索");
		rightTv.setTextColor(getResources().getColor(R.color.white));
		rightTv.setOnClickListener(this);

		// One request fills both lists: the categories and the first category's first page.
		getLeftbarJson();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each time the screen resumes, the list is redrawn and setBottomText recomputes the
		// bottom bar from CartData.
		from = getIntent().getIntExtra("FROM", 0);
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}

		setBottomText();

	}

	/**
	 * Posts typeName (default "3") and cityId (default "116") to getAdvInfo.action. On success it
	 * stores the parsed advert list in the GetAdvListEntity singleton and adds an
	 * AdvertiseShowEshop banner into eshopTopLayout.
	 */
	private void getViewPager() {

		RequestParams requestParams = new RequestParams();
		requestParams.put("typeName", advTypeName != null ? advTypeName : "3");
		requestParams.put("cityId", BaseApplication.cityId != null ? BaseApplication.cityId : "116");
		MLogUtil.eLogPrint(requestParams.toString());
		AsyncHttpClientUtil.post(context, "getAdvInfo.action", requestParams,
				new BaseResponseNoAlertDialogHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						super.onSuccess(statusCode, headers, responseBody);

						ReturnBean returnBean = JSON.parseObject(new String(responseBody), ReturnBean.class);
						// This endpoint reports success as "0000", while the appShop endpoints use
						// "200".
						if (returnBean.getStateCode().equals("0000")) {
							if (returnBean.getDatas() != null) {
								GetAdvListEntity.getInstance().setGetAdvListEntity(
										JSON.parseObject(returnBean.getDatas().toString(), GetAdvListEntity.class));
								advertiseShow = new AdvertiseShowEshop(BaseActivity.context);
								advertiseShow.setData(GetAdvListEntity.getInstance().getAdvList());
								eshopTopLayout.addView(advertiseShow);
							}
						} else {
							ToastUtil.showErrorToast(BaseActivity.context, returnBean.getErrMsg());
							return;
						}
					}
				});
	}

	/**
	 * Copies the store values from the intent extras. getExtras() must not be null, so the
	 * launching intent has to carry a bundle; any missing key leaves its field null.
	 */
	private void initBundle() {

		getIntent().getExtras();
		shopId = getIntent().getExtras().getString("SHOPID");
		advTypeName = getIntent().getExtras().getString("ADVTYPENAME");
		shopUserId = getIntent().getExtras().getString("SHOPUSERID");
		storeName = getIntent().getExtras().getString("STORENAME");
		carriage = getIntent().getExtras().getString("CARRIAGE");
		startMoney = getIntent().getExtras().getString("STARTMONEY");
		url = getIntent().getExtras().getString("URL");

	}

	/**
	 * 左侧分类数据
	 */
	private void getLeftbarJson() {
		// Posts the seller's user id to appShopProductType. The response holds the category list
		// (sort) and the first category's goods (firstgoods). On success both lists are filled and
		// the empty-state views are hidden.
		RequestParams requestParams = new RequestParams();
		requestParams.put("userid", shopUserId);

		MLogUtil.eLogPrint(requestParams.toString());

		AsyncHttpClientUtil.post2(context, "appShopProductType", requestParams,
				new BaseResponseNoAlertDialogHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						super.onSuccess(statusCode, headers, responseBody);
						ReturnBean returnBean = JSON.parseObject(new String(responseBody), ReturnBean.class);
						if (mDialog != null) {
							mDialog.dismiss();
							mDialog = null;
						}
						if (returnBean.getStateCode().equals("200")) {
							if (returnBean.getDatas() != null) {
								MLogUtil.eLogPrint(returnBean.getDatas().toString());
								GetFirstGoods getFirstGoods = JSON
										.parseObject(returnBean.getDatas().toString(), GetFirstGoods.class);
								MLogUtil.eLogPrint("++++++++++++++");
								leftData = getFirstGoods.getSort();
								if (leftData != null && leftData.size() > 0) {
									// The first category is selected by default, and gcId is set
									// so later pulls load that category.
									gcId = leftData.get(0).getId() + "";
									leftAdapter = new EshopLeftAdapter(EMartProductActivity.this, getFirstGoods.getSort(), 0);
									leftListView.setAdapter(leftAdapter);
									mData = getFirstGoods.getFirstgoods().getDatas();
									setData(mData);
									mListView.setVisibility(View.VISIBLE);
									nodata.setVisibility(View.GONE);
									notype.setVisibility(View.GONE);
								} else {
									// An empty category list means the store is not open
									// ("该便利店尚未开通"), so the screen closes with the back animation
									// and shows a toast.
									finish();
									overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
									ToastUtil.showErrorToast(BaseActivity.context, "该便利店尚未开通");
								}

							}
						} else {
							// A non-200 state still ends any pull that is in progress, so the
							// refresh header does not stay open.
							pullToRefreshListView.onRefreshComplete();
							if (mDialog != null) {
								mDialog.dismiss();
								mDialog = null;
							}
							ToastUtil.showErrorToast(BaseActivity.context, returnBean.getErrMsg());

						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
						super.onFailure(statusCode, headers, responseBody, error);
						pullToRefreshListView.onRefreshComplete();
						if (mDialog != null) {
							mDialog.dismiss();
							mDialog = null;
						}
					}

				});
	}

	/**
	 * 获得pageNo 为 0,1时商品的数据
	 * 
	 * @param gcid
	 *            分类的id
	 * @param pageNo
	 *            页码
	 */
	private void getProductJson(String gcid, int pageNo) {
		// Replaces the list with one page of category products. The pageNo parameter shadows the
		// field; the empty-result check and the error step-back use the field.
		RequestParams requestParams = new RequestParams();
		requestParams.put("userid", shopUserId);
		requestParams.put("gcid", gcid);
		requestParams.put("pageno", "" + pageNo);
		requestParams.put("pagesize", "" + 20);

		MLogUtil.iLogPrint("刷新页码", this.pageNo);
		AsyncHttpClientUtil.post2(context, "appShopList", requestParams,
				new BaseResponseNoAlertDialogHandler() {

					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
						super.onFailure(statusCode, headers, responseBody, error);
						pullToRefreshListView.onRefreshComplete();
						if (mDialog != null) {
							mDialog.dismiss();
							mDialog = null;
						}
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						super.onSuccess(statusCode, headers, responseBody);
						if (mDialog != null) {
							mDialog.dismiss();
							mDialog = null;
						}
						pullToRefreshListView.onRefreshComplete();
						MLogUtil.iLogPrint("数据", new String(responseBody));
						ReturnBean returnBean = JSON.parseObject(new String(responseBody), ReturnBean.class);
						if (returnBean != null) {
							if (returnBean.getStateCode().equals("200")) {
								// The datas payload is parsed as a JSON array of
								// EShopProductEntity.
								mData = JSON.parseObject(returnBean.getDatas().toString(),
										new TypeReference<List<EShopProductEntity>>() {
										});
								if (mData != null && mData.size() > 0) {
									mListView.setVisibility(View.VISIBLE);
									nodata.setVisibility(View.GONE);
									notype.setVisibility(View.GONE);
									setData(mData);
								} else {
									// The "no type" view is shown only for the first page (0); an
									// empty result on any other page leaves the current list as it
									// is.
									if (EMartProductActivity.this.pageNo == 0) {
										mListView.setVisibility(View.GONE);
										nodata.setVisibility(View.GONE);
										notype.setVisibility(View.VISIBLE);
									}
								}

							} else {
								// Steps the field back one page. After a failed pull-down at page
								// 0 the field becomes -1, which the pull-up handler turns back
								// into 0.
								--EMartProductActivity.this.pageNo;
								if (mDialog != null) {
									mDialog.dismiss();
									mDialog = null;
								}
								ToastUtil.showErrorToast(BaseActivity.context, returnBean.getErrMsg());
							}
						}
					}
				});
	}

	/**
	 * Appends the next category page. On network failure, a non-200 state or missing datas, pageNo
	 * steps back. For example, at page 2 a pull-up requests 3; if that fails, pageNo returns to 2
	 * and the next pull-up asks for 3 again. An empty successful page appends nothing and keeps
	 * pageNo advanced.
	 */
	private void getMoreProductJson(String gcid, int pageNo) {
		RequestParams requestParams = new RequestParams();
		requestParams.put("userid", shopUserId);
		requestParams.put("gcid", gcid);
		requestParams.put("pageno", "" + pageNo);
		requestParams.put("pagesize", "" + 20);

		MLogUtil.iLogPrint("刷新页码", this.pageNo);
		AsyncHttpClientUtil.post2(context, "appShopList", requestParams,
				new BaseResponseNoAlertDialogHandler() {

					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
						super.onFailure(statusCode, headers, responseBody, error);
						--EMartProductActivity.this.pageNo;
						pullToRefreshListView.onRefreshComplete();
						if (mDialog != null) {
							mDialog.dismiss();
							mDialog = null;
						}
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						super.onSuccess(statusCode, headers, responseBody);
						pullToRefreshListView.onRefreshComplete();
						if (mDialog != null) {
							mDialog.dismiss();
							mDialog = null;
						}
						MLogUtil.iLogPrint("数据", new String(responseBody));
						ReturnBean returnBean = JSON.parseObject(new String(responseBody), ReturnBean.class);
						if (returnBean != null && returnBean.getDatas() != null) {

							if (returnBean.getStateCode().equals("200")) {
								mData2 = JSON.parseObject(returnBean.getDatas().toString(),
										new TypeReference<List<EShopProductEntity>>() {
										});
								MLogUtil.iLogPrint(returnBean.getDatas().toString().toString());
								addData(mData2);
							} else {
								if (mDialog != null) {
									mDialog.dismiss();
									mDialog = null;
								}
								pullToRefreshListView.onRefreshComplete();
								--EMartProductActivity.this.pageNo;
								ToastUtil.showErrorToast(BaseActivity.context, returnBean.getErrMsg());
							}
						} else {
							--EMartProductActivity.this.pageNo;
						}

					}
				});
	}

	/**
	 * Replaces the adapter's rows. A null list keeps the old rows and shows a "无数据" toast.
	 */
	private void setData(List<EShopProductEntity> mData) {
		if (mData != null) {
			mAdapter.setDatas(mData);
		} else {
			ToastUtil.showErrorToast(this, "无数据");
		}
	}

	/**
	 * Appends to the adapter's rows. A null list adds nothing and shows the same toast.
	 */
	private void addData(List<EShopProductEntity> mData) {
		if (mData != null) {
			mAdapter.addDatas(mData);
		} else {
			ToastUtil.showErrorToast(this, "无数据");
		}

	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

			case R.id.reloading:
				// The reload button asks for page 1 through the replacing loaders; getSearchJson
				// ignores the page argument and always sends "0".
				pageNo = 1;
				if (searchFlag == 1) {
					getSearchJson(keyword, pageNo);
				} else {
					getProductJson(gcId, pageNo);
				}

				break;
			case R.id.eshop_product_bottomlayout:

				// Opening the cart needs a logged-in user; otherwise the login screen opens.
				if (User.getInstance() != null) {
					bundle = new Bundle();
					bundle.putInt("FROM", FROMEMART);
					ActivityJump.BundleJump(this, CartActivity.class, bundle);
				} else {
					ActivityJump.BackToLogin(context);
				}
				break;

			case R.id.right_tv:
				// right_tv is the "搜索" label set in initData. Non-empty text enters search mode at
				// page 0 behind the loading dialog. Empty text leaves search mode and calls
				// getLeftbarJson, which reloads the categories and resets gcId and the selection
				// to the first category.
				if (editText.getText() != null) {
					if (!editText.getText().toString().equals("")) {
						keyword = editText.getText().toString();
						showRoundProcessDialog(this);
						pageNo = 0;
						searchFlag = 1;
						getSearchJson(editText.getText().toString(), pageNo);
					} else {
						searchFlag = 0;
						closeInput();
						getLeftbarJson();
						pageNo = 0;
					}
				}
				// The keyboard is hidden in both branches.
				closeInput();
				break;

			case R.id.back:
				finish();
				break;

			default:
				break;
		}

	}

	/**
	 * Uses the search box's window token, so it hides the keyboard that the search box opened.
	 */
	private void closeInput() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// 隐藏键盘
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}

	/**
	 * Searches the same appShopList endpoint, sending goodsname instead of gcid, with pageno fixed
	 * at "0". Hits replace the list. No hits show the nodata view, unlike the notype view used for
	 * an empty category. State "301" shows a "未查到此商品" toast.
	 */
	private void getSearchJson(String key, int pageNo) {
		RequestParams requestParams = new RequestParams();
		requestParams.put("goodsname", key);
		requestParams.put("userid", shopUserId);
		requestParams.put("pageno", "0");
		requestParams.put("pagesize", "" + 20);

		MLogUtil.eLogPrint(requestParams.toString());

		AsyncHttpClientUtil.post2(context, "appShopList", requestParams,
				new BaseResponseNoAlertDialogHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						super.onSuccess(statusCode, headers, responseBody);
						MLogUtil.eLogPrint(new String(responseBody));
						if (mDialog != null) {
							mDialog.dismiss();
							mDialog = null;
						}
						pullToRefreshListView.onRefreshComplete();
						if (responseBody != null) {
							ReturnBean returnBean = JSON.parseObject(new String(responseBody), ReturnBean.class);
							if (returnBean.getStateCode().equals("200")) {
								if (returnBean.getDatas() != null) {
									searchData = JSON.parseObject(returnBean.getDatas().toString(),
											new TypeReference<List<EShopProductEntity>>() {
											});
									if (searchData != null && searchData.size() > 0) {
										setData(searchData);
										mListView.setVisibility(View.VISIBLE);
										notype.setVisibility(View.GONE);
										nodata.setVisibility(View.GONE);
										// A click id of -1 matches no category row, so no category
										// is highlighted while search results are shown.
										leftAdapter.setClickId(-1);
										leftAdapter.notifyDataSetChanged();
									} else {
										if (mDialog != null) {
											mDialog.dismiss();
											mDialog = null;
										}
										pullToRefreshListView.onRefreshComplete();
										mListView.setVisibility(View.GONE);
										notype.setVisibility(View.GONE);
										nodata.setVisibility(View.VISIBLE);
										leftAdapter.setClickId(-1);
										leftAdapter.notifyDataSetChanged();
										leftAdapter.setUnselected();
									}
								}
							} else if (returnBean.getStateCode().equals("301")) {

								ToastUtil.showErrorToast(BaseActivity.context, "未查到此商品");

							}
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
						super.onFailure(statusCode, headers, responseBody, error);
						if (mDialog != null) {
							mDialog.dismiss();
							mDialog = null;
						}
						pullToRefreshListView.onRefreshComplete();
					}
				});
	}

	/**
	 * Appends the next page of search results. pageNo steps back when the body cannot be parsed,
	 * on state "301", on any other non-200 state, and on network failure. An empty successful page
	 * leaves the list unchanged and keeps pageNo advanced.
	 */
	private void getSearchMoreJson(String key, int pageNo) {
		RequestParams requestParams = new RequestParams();
		requestParams.put("goodsname", key);
		requestParams.put("userid", shopUserId);
		requestParams.put("pageno", "" + pageNo);
		requestParams.put("pagesize", "" + 20);

		MLogUtil.eLogPrint(requestParams.toString());

		AsyncHttpClientUtil.post2(context, "appShopList", requestParams,
				new BaseResponseNoAlertDialogHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						super.onSuccess(statusCode, headers, responseBody);
						MLogUtil.eLogPrint(new String(responseBody));
						if (mDialog != null) {
							mDialog.dismiss();
							mDialog = null;
						}
						pullToRefreshListView.onRefreshComplete();
						ReturnBean returnBean = JSON.parseObject(new String(responseBody), ReturnBean.class);
						if (returnBean == null) {
							--EMartProductActivity.this.pageNo;
						} else {
							if (returnBean.getStateCode().equals("200")) {
								if (returnBean.getDatas() != null) {
									searchData = JSON.parseObject(returnBean.getDatas().toString(),
											new TypeReference<List<EShopProductEntity>>() {
											});
									if (searchData != null && searchData.size() > 0) {
										addData(searchData);
										mListView.setVisibility(View.VISIBLE);
										notype.setVisibility(View.GONE);
										nodata.setVisibility(View.GONE);
										leftAdapter.setClickId(-1);
										leftAdapter.notifyDataSetChanged();
									} else {
										if (mDialog != null) {
											mDialog.dismiss();
											mDialog = null;
										}
										pullToRefreshListView.onRefreshComplete();
										leftAdapter.setClickId(-1);
										leftAdapter.notifyDataSetChanged();
										leftAdapter.setUnselected();
									}
								}
							} else if (returnBean.getStateCode().equals("301")) {
								--EMartProductActivity.this.pageNo;
								ToastUtil.showErrorToast(BaseActivity.context, "未查到此商品");
							} else {
								--EMartProductActivity.this.pageNo;
							}
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
						super.onFailure(statusCode, headers, responseBody, error);
						--EMartProductActivity.this.pageNo;
						pullToRefreshListView.onRefreshComplete();
						if (mDialog != null) {
							mDialog.dismiss();
							mDialog = null;
						}
					}
				});
	}

	/**
	 * Static bottom-bar refresh from DBManager. A null or empty startMoney counts as 0. Example:
	 * startMoney "20" and a cart total of "12.5" give 12.5 < 20 with 20 > 0, so the hint reads
	 * "满￥20.00免运费" and the total reads "￥12.50". The cart total string must parse as a double.
	 */
	public static void setRightNumber() {

		double startmoney = Double
				.parseDouble(startMoney != null && !startMoney.equals("") ? startMoney : "0");
		String count = DBManager.get().getTotalCountInCarte3();
		String showPrice;
		if (User.getInstance() != null) {
			// Without a logged-in user the price is taken as "0.00", so any positive minimum order
			// shows the hint.
			showPrice = DBManager.get().getTotalPriceInCarte(shopId, User.getInstance().getUserId());
		} else {
			showPrice = "0.00";
		}

		double showprice = Double.parseDouble(showPrice);
		DecimalFormat df = new DecimalFormat("0.00");

		String price = df.format(Double.parseDouble(showPrice));
		String money = df.format(startmoney);

		if (showprice >= startmoney) {

			carriageTxt.setVisibility(View.GONE);

		} else {
			if (startmoney > 0) {
				carriageTxt.setVisibility(View.VISIBLE);
				carriageTxt.setText("满￥" + money + "免运费");
			} else {
				carriageTxt.setVisibility(View.GONE);
			}
		}

		if (price.equals(".00")) {
			price = "0.00";
		}
		leftText.setText("￥" + price);
		// A non-empty count must parse as an int. A count of 150 shows "99+". A null or empty
		// count hides the badge and resets the total to "￥0.00".
		if (count != null && !count.equals("")) {
			int countInCarte = Integer.parseInt(count);
			carteNumber.setVisibility(View.VISIBLE);
			if (countInCarte > 99) {
				carteNumber.setText("99+");
			} else {
				carteNumber.setText(count);
			}

		} else {
			carteNumber.setVisibility(View.GONE);
			leftText.setText("￥0.00");
			carriageTxt.setText("满￥" + money + "免运费");
		}

	}

	/**
	 * Opens the product detail screen, passing the tapped item's id under "PID". The item is read
	 * through the ListView's own adapter at the clicked position.
	 */
	public class ProductOnItemClick implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			EShopProductEntity entity = (EShopProductEntity) EMartProductActivity.this.mListView.getAdapter()
					.getItem(position);

			bundle = new Bundle();
			bundle.putString("PID", entity.getId());

			ActivityJump.BundleJump(BaseActivity.context, EShopRetailActivity2.class, bundle);
		}

	}

	/**
	 * Leaves search mode, resets to page 0, records the category and loads its first page behind
	 * the loading dialog. The highlight moves at once, before the response arrives.
	 */
	private class LeftItemClick implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			pageNo = 0;
			searchFlag = 0;
			gcId = leftData.get(position).getId();
			showRoundProcessDialog(EMartProductActivity.this);
			getProductJson(leftData.get(position).getId(), 0);
			leftAdapter.setClickId(position);
			leftAdapter.notifyDataSetChanged();
		}

	}

	/**
	 * Shows a loading dialog that cannot be dismissed by a touch outside it or by the back key.
	 * The key listener returns false, so key events still get default handling. An AlertDialog
	 * installs its own layout when first shown, so the custom layout is set after show(). Calling
	 * this again replaces the mDialog reference.
	 */
	public void showRoundProcessDialog(Context mContext) {

		DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				return false;
			}

		};

		mDialog = new AlertDialog.Builder(mContext).create();
		mDialog.setOnKeyListener(keyListener);
		Window window = mDialog.getWindow();
		window.getAttributes();
		window.setGravity(Gravity.CENTER_HORIZONTAL);
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.setCancelable(false);
		mDialog.show();
		mDialog.setContentView(R.layout.loading_process_dialog_color);
	}

	public static boolean isISREFRESH() {
		return ISREFRESH;
	}

	public static void setISREFRESH(boolean iSREFRESH) {
		ISREFRESH = iSREFRESH;
	}

	/**
	 * Builds an alert with a single "确定" button whose handler does nothing, so tapping it only
	 * closes the alert.
	 */
	private void myDialog() {

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage("         亲，暂停营业了哦+_+\n        请在营业时间付款？");

		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});

		builder.show();

	}

	public static EMartProductActivity getmActivity() {
		return mActivity;
	}

	public static String getShopId() {
		return shopId;
	}

	/**
	 * Changes the static shopId that setRightNumber and setBottomText match the cart against.
	 */
	public static void setShopId(String shopId) {
		EMartProductActivity.shopId = shopId;
	}

	/**
	 * Walks the CartData store list. The total and the delivery values come from the store whose
	 * id equals shopId, while the count sums every store. Example: store A with count 3 and store
	 * B (this shop) with count 2 and price "15.0" give a total of 15.0 and a count of 5, shown as
	 * "￥15.0".
	 */
	public void setBottomText() {
		double total = 0;
		int count = 0;
		CartData cartData = CartData.getInstance();
		List<CartStore> storeList = cartData.getStoreList();
		String carriage_spr = null;
		String carrage = null;
		for (CartStore store : storeList) {
			if (store.getId().equals(shopId)) {

				total = Double.parseDouble(store.getStorePrice());
				carriage_spr = store.getCarriage_spr();
				carrage = store.getCarriage();

			}
			// Each store's count must parse as an int, or a NumberFormatException is thrown.
			count += Integer.parseInt(store.getStoreCount());

		}

		// carriage_spr stays null when this shop is not in the cart. The hint then uses the
		// intent's carriage: "0" or "0.00" hides it; otherwise it shows startMoney as the amount
		// still missing.
		if (carriage_spr == null) {

			if (carriage != null && (carriage.equals("0") || carriage.equals("0.00"))) {
				carriageTxt.setVisibility(View.GONE);
			} else {
				carriageTxt.setVisibility(View.VISIBLE);
				carriageTxt.setText("还差￥" + startMoney + "免运费");
			}

		} else {
			// Here the shop's own delivery fee decides the hint: only the exact string "0" hides
			// it; otherwise carriage_spr is shown as the amount still missing.
			if (carrage.equals("0")) {
				carriageTxt.setVisibility(View.GONE);
			} else {
				carriageTxt.setVisibility(View.VISIBLE);
				carriageTxt.setText("还差￥" + carriage_spr + "免运费");
			}

		}

		leftText.setText("￥" + String.valueOf(total));
		// Counts above 99 show as "99+"; for example, 120 shows "99+".
		if (count > 99) {
			carteNumber.setText("99+");
		} else {
			carteNumber.setText(String.valueOf(count));
		}

	}

}
