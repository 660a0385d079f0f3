/*
 * Shows the user's shopping cart, read from the local DBManager store and reconciled with the
 * server's "cartList" endpoint. Each onResume opens a blocking loading dialog and posts the
 * locally stored goods as JSON. The response handler writes fresh prices, store data and open
 * flags back into the database, deletes local rows the server did not return, then rebuilds the
 * list adapter from the database. Selection state lives both in DBManager and in the adapter's
 * select set. The bottom bar's total and count are either reset to zero or read back from the
 * database by getSummary. The instance and three bottom-bar views sit in static fields so static
 * code and other screens can reach them, and onDestroy clears them only for the registered
 * instance.
 */
package com.belsavex.ehome.ui.activity.eshop;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belsavex.ehome.R;
import com.belsavex.ehome.adapter.eshop.EshopCarteAdapter;
import com.belsavex.ehome.entity.ReturnBean;
import com.belsavex.ehome.entity.data.User;
import com.belsavex.ehome.entity.eshop.EShop;
import com.belsavex.ehome.entity.eshop.EShopCashieStoreEntity;
import com.belsavex.ehome.entity.eshop.EShopCashierUploadEntity;
import com.belsavex.ehome.entity.eshop.EShopProductEntity;
import com.belsavex.ehome.entity.eshop.GetEShopCashierEntity;
import com.belsavex.ehome.ui.activity.BaseActivity;
import com.belsavex.ehome.ui.activity.big.BigProductActivity;
import com.belsavex.ehome.ui.activity.big.BigSearchActivity;
import com.belsavex.ehome.ui.activity.emart.EMartListActivity;
import com.belsavex.ehome.ui.activity.emart.EMartProductActivity;
import com.belsavex.ehome.ui.activity.lazy.LazyGoodsListActivity;
import com.belsavex.ehome.ui.myview.xlistview.XListView;
import com.belsavex.ehome.util.activityutil.ActivityJump;
import com.belsavex.ehome.util.datautil.SharedPreferencesUtil;
import com.belsavex.ehome.util.eshoputil.DBManager;
import com.belsavex.ehome.util.netutil.AsyncHttpClientUtil;
import com.belsavex.ehome.util.netutil.BaseResponseNoAlertDialogHandler;
import com.belsavex.ehome.util.poputil.ToastUtil;
import com.belsavex.ehome.util.testutil.MLogUtil;
import com.loopj.android.http.RequestParams;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class EShopCarteActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Passed as the FROM extra when a row opens the product detail screen, marking the launch as
	 * coming from this cart.
	 */
	public static final int FROMCARTE = 876;
	public static final int ENTRANCE = 765;
	public static final int RETURNDATA = 987;
	/**
	 * Set in onCreate and returned by getActivity. The gotoProduct case uses it to finish this
	 * screen, and onDestroy resets it only if it still points at this instance.
	 */
	public static EShopCarteActivity activity;
	private EShopCarteActivity mActivity = this;

	private Dialog mDialog;
	/**
	 * Captured once when the instance is built and used as the key for most per-user DBManager
	 * queries.
	 */
	private String userId = User.getInstance().getUserId();
	private XListView mListView;
	private RelativeLayout nodata;
	private static String shopId;
	private String startMoney;
	private LinearLayout back;
	private int gray;

	private TextView rightTv;
	private String shopId2;
	private String retail;
	private String storeName;
	private String isOpen;
	/**
	 * These three views are static so the static getSummary can update them without an instance;
	 * onDestroy nulls them, and getSummary then returns early.
	 */
	private static TextView checkBox;
	private RelativeLayout submitLayout;
	private TextView gotoProduct;
	private int entr;
	private static TextView bottomRightText;
	private static TextView leftText;
	private LinearLayout bottomLayout;
	private RelativeLayout rightLayout;
	private String radioFlag = "";
	private List<EShopProductEntity> mData;
	private EshopCarteAdapter mAdapter;
	/**
	 * Tracks the check-all toggle. When it is true, the next tap on checkBox takes the unselect
	 * branch.
	 */
	private boolean checkboxFlag = false;
	private int fromFavorite;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_eshop_carte);
		storeName = getIntent().getStringExtra("STORENAME");
		isOpen = getIntent().getStringExtra("ISOPEN");
		startMoney = SharedPreferencesUtil.getSpValue("STARTMONEY");
		shopId = SharedPreferencesUtil.getSpValue("SHOPID");
		shopId2 = getIntent().getStringExtra("SHOPID");
		retail = getIntent().getStringExtra("RETAIL");
		// Handed to every EshopCarteAdapter built here.
		entr = getIntent().getIntExtra("ENTRANCE", 0);
		fromFavorite = getIntent().getIntExtra("FROMFAVORITE", 0);
		activity = this;
		rightLayout = (RelativeLayout) findViewById(R.id.right_layout);
		rightTv = (TextView) findViewById(R.id.right_tv);
		gotoProduct = (TextView) findViewById(R.id.eshop_carte_gotoproduct);
		gotoProduct.setOnClickListener(this);
		mListView = (XListView) findViewById(R.id.eshop_carte_listview);
		nodata = (RelativeLayout) findViewById(R.id.nodata);
		back = (LinearLayout) findViewById(R.id.back);
		back.setOnClickListener(this);
		back.setVisibility(View.VISIBLE);
		gray = getResources().getColor(R.color.gray2);
		checkBox = (TextView) findViewById(R.id.eshop_carte_checkBox);
		submitLayout = (RelativeLayout) findViewById(R.id.eshop_carte_submitlayout);
		bottomRightText = (TextView) findViewById(R.id.eshop_carte_right_tv);
		bottomLayout = (LinearLayout) findViewById(R.id.eshop_carte_bottom_layout);
		leftText = (TextView) findViewById(R.id.eshop_carte_lefttext);
		// Wires clicks for the submit bar and the "go to products" link before the list is filled.
		onUi();
		checkBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggles between selecting and clearing everything. onCreate ends with the flag
				// true, so the first tap clears the selection and the second selects all again.
				if (!checkboxFlag) {
					setAllChecked();
					setCheckbox();
					checkboxFlag = true;
				} else {
					setAllUnChecked();
					unCheckbox();
					checkboxFlag = false;
				}
			}
		});
		// Only pull-to-refresh is used; loading more does nothing, since the whole cart comes back
		// in one response.
		mListView.setPullLoadEnable(false);
		mListView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				refresh();
			}

			@Override
			public void onLoadMore() {
			}
		});


		rightLayout.setVisibility(View.VISIBLE);
		rightTv.setText("清空");
		rightTv.setTextColor(getResources().getColor(android.R.color.white));
		leftText.setText("￥0.0");
		bottomRightText.setText("结算(0)");
		// Starts in the "all selected" state, matching the selected icon that setCheckbox draws
		// once the first load finishes.
		checkboxFlag = true;
		gotoProduct.setEnabled(true);
		gotoProduct.setOnClickListener(this);
		activity = this;
	}

	/**
	 * Resume path. It syncs with the server and then rebuilds the list through setRefreshData2,
	 * which also handles an empty cart.
	 */
	private void refreshCarte() {
		showRoundProcessDialog(EShopCarteActivity.this);
		getCarteJson2();
	}

	/**
	 * Pull-to-refresh path. getCarteJson returns before the response arrives, so setAllChecked and
	 * getSummary first run on the current data, and the response handler later reselects through
	 * setRefreshData.
	 */
	public void refresh() {
		showRoundProcessDialog(EShopCarteActivity.this);
		getCarteJson();
		setAllChecked();
		getSummary();
	}

	/**
	 * Does nothing until setRefreshData2 has created an adapter, so a refresh on a cart that
	 * loaded empty does not build the list. It repeats the per-store updateFirst/updateLast pass
	 * before reading the rows, so the new adapter sees the updated markers.
	 */
	private void setRefreshData() {
		if (mAdapter != null) {
			List<EShop> ids = DBManager.get().getStore(User.getInstance().getUserId());
			DBManager.get().setFirstLast();
			for (int i = 0; i < ids.size(); i++) {
				String storeId = ids.get(i).getId();
				DBManager.get().updateFirst(userId, storeId);
				DBManager.get().updateLast(userId, storeId);
			}
			mData = DBManager.get().getKanKanCarte(userId);
			setAllChecked();
			mAdapter = new EshopCarteAdapter(this, mData, mActivity, entr);
			mListView.setAdapter(mAdapter);
		}
	}

	/**
	 * Marks every store selected in the database, then refills the adapter's select set. Only
	 * stores whose first item has isopen "1" are added: with first items flagged "1", "0", "1" the
	 * set ends with two store ids and index reaches 2.
	 */
	public void setAllChecked() {
		DBManager.get().setStoreSelectedAll();
		DBManager.get().updateFixStore();
		int index=0;
		if (mAdapter != null) {
			mAdapter.getSelect().clear();

			MLogUtil.iLogPrint("first   first ",mAdapter.getFirst().toString());
			MLogUtil.iLogPrint("select   select ", mAdapter.getSelect().toString());
			for(int i=0;i<mAdapter.getFirstItem().size();i++){
				EShopProductEntity  item= mAdapter.getFirstItem().get(i);
				if(item !=null && item.getIsopen().equals("1")){
					mAdapter.getSelect().add(item.getGoods_store_id());
					index++;
				}
			}



		}
		// setAll(true) and the redraw run after the set is refilled, so rows draw with the new
		// selection. setCheckbox and getSummary then update the header icon and the totals.
		if (mAdapter != null) {
			mAdapter.setAll(true);
			mAdapter.notifyDataSetChanged();
		}
		setCheckbox();
		getSummary();
	}

	private static void setAllChecked2() {
		DBManager.get().setStoreSelectedAll();
		DBManager.get().setSelected();
		getSummary();
	}

	/**
	 * Clears store selection in the database and the adapter's set, then writes zero totals
	 * directly instead of querying them.
	 */
	public void setAllUnChecked() {
		DBManager.get().setStoreUnSelectedAll();
		checkboxFlag = false;
		if (mAdapter != null) {
			mAdapter.getSelect().clear();
			mAdapter.notifyDataSetChanged();
		}

		leftText.setText("￥0.0");
		bottomRightText.setText("结算(0)");
	}

	/**
	 * Calls setFirstLast once, then updateFirst and updateLast for each of the user's stores.
	 * setRefreshData2 runs this before reading rows.
	 */
	private void updateCartSequence() {
		List<EShop> ids = DBManager.get().getStore(User.getInstance().getUserId());
		DBManager.get().setFirstLast();
		for (int i = 0; i < ids.size(); i++) {
			String storeId = ids.get(i).getId();
			DBManager.get().updateFirst(userId, storeId);
			DBManager.get().updateLast(userId, storeId);
		}
	}

	public void setListView() {
		mListView.setVisibility(View.GONE);
		nodata.setVisibility(View.VISIBLE);
		bottomLayout.setVisibility(View.GONE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Drops any dialog left from an earlier load, so refreshCarte's new dialog is the only one
		// mDialog refers to.
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
		refreshCarte();
	}

	/**
	 * Full rebuild after a server sync: re-marks store order, reloads rows and chooses between the
	 * list and the empty-state view.
	 */
	private void setRefreshData2() {
		updateCartSequence();
		mData = DBManager.get().getKanKanCarte(userId);
		// Copies each row's stored selection: a query result of 1 marks the row selected, and any
		// other value clears it.
		for (int i = 0; i < mData.size(); i++) {
			mData.get(i).setIsSelected(DBManager.get().queryCartDeletedSelected(userId, mData.get(i).getId()) == 1 ? 1 : 0);
		}
		if (!(mData != null && mData.size() > 0)) {
			mListView.setVisibility(View.GONE);
			nodata.setVisibility(View.VISIBLE);
			bottomLayout.setVisibility(View.GONE);
			gotoProduct.setOnClickListener(this);
		} else {
			// A new adapter is built on every rebuild, so selection kept only in an older
			// adapter's set does not carry over.
			mAdapter = new EshopCarteAdapter(this, mData, mActivity, entr);
			mListView.setAdapter(mAdapter);
			mListView.setOnItemClickListener(new CartItemClickListener());
			bottomLayout.setVisibility(View.VISIBLE);
		}
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
		mListView.invalidate();
		DBManager.get().getTotalCountInCarte();
		// The zeros are placeholders. setCheckbox and getSummary below replace them with the
		// database totals.
		leftText.setText("￥0.0");
		bottomRightText.setText("结算(0)");
		bottomLayout.setOnClickListener(this);
		rightLayout.setOnClickListener(this);
		rightTv.setOnClickListener(this);
		setCheckbox();
		getSummary();
	}

	@Override
	public void onClick(View v) {
		// Read before the switch; only the checkout case uses it.
		int count = DBManager.get().getTotalCountInCarte2();
		switch (v.getId()) {
			// Clears only when rows are loaded. clearCarte sets mData to null, so later taps do
			// nothing until the next load.
			case R.id.right_tv:
				if (mData != null && mData.size() > 0) {
					clearCarte();
				}
				break;

			// Finishes each shopping screen that currently exposes a static instance, then this
			// one, and returns RESULT_OK to the caller.
			case R.id.eshop_carte_gotoproduct:
				if (EShopProductActivity.getmActivity() != null) {
					EShopProductActivity.getmActivity().finish();
				}
				if (getActivity() != null) {
					getActivity().finish();
				}
				if (EMartProductActivity.getmActivity() != null) {
					EMartProductActivity.getmActivity().finish();
				}
				if (EShopListActivity.getActivity() != null) {
					EShopListActivity.getActivity().finish();
				}
				if (EMartListActivity.getActivity() != null) {
					EMartListActivity.getActivity().finish();
				}
				if (BigProductActivity.getmActivity() != null) {
					BigProductActivity.getmActivity().finish();
				}
				if (LazyGoodsListActivity.getActivity() != null) {
					LazyGoodsListActivity.getActivity().finish();
				}
				if (LazyGoodsListActivity.getActivity() != null) {
					LazyGoodsListActivity.getActivity().finish();
				}
				if (SearchActivity.getActivity() != null) {
					SearchActivity.getActivity().finish();
				}
				if (BigSearchActivity.getActivity() != null) {
					BigSearchActivity.getActivity().finish();
				}
				setResult(RESULT_OK);
				finish();
				break;

			case R.id.eshop_carte_submitlayout:
				// The count is read again just before leaving, and checkout opens only when the
				// database holds a positive count.
				if (count != 0) {
					count = DBManager.get().getTotalCountInCarte2();
					if (count > 0) {
						ActivityJump.NormalJump(this, EShopCashierActivity.class);
					}
				}
				break;

			case R.id.back:
				finish();
				break;
		}
	}

	/**
	 * Asks for confirmation first. Confirming empties the cart tables and shows the empty state;
	 * cancel leaves everything as it is.
	 */
	private void clearCarte() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("清空购物车");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				DBManager.get().clearEShopFull();
				mListView.setVisibility(View.GONE);
				// INVISIBLE keeps the bar's space in the layout, where the load paths use GONE.
				bottomLayout.setVisibility(View.INVISIBLE);
				nodata.setVisibility(View.VISIBLE);
				mData = null;
			}
		});
		builder.setNegativeButton("取消", null);
		builder.show();
	}

	private boolean getStartMoney(String startMoney) {
		boolean result = false;
		if (startMoney != null) {
			double startNum = Double.parseDouble(startMoney);
			double price = Double.parseDouble(DBManager.get().getTotalCountInCarte(SharedPreferencesUtil.getSpValue("SHOPID"), User.getInstance().getUserId()));
			if (startNum > price) {
				result = true;
			}
		}
		return result;
	}

	/**
	 * Static, so other screens can call it. The total comes from getPriceInCarte and the count
	 * from getTotalCountInCarte2, both read from the database.
	 */
	public static void getSummary() {
		if (leftText == null || bottomRightText == null) {
			return;
		}
		String summary = DBManager.get().getPriceInCarte();
		leftText.setText("￥" + summary);
		int count = DBManager.get().getTotalCountInCarte2();
		// Caps the label, so 120 items shows "结算(99+)" while 7 shows "结算(7)".
		if (count > 99) {
			bottomRightText.setText("结算(99+)");
		} else {
			bottomRightText.setText("结算(" + count + ")");
		}

	}

	private static String formatPrice(String str) {
		DecimalFormat df = new DecimalFormat("0.00");
		String showPrice = str;
		if (showPrice == null) {
			showPrice = "0.00";
		}
		if (showPrice.startsWith(".")) {
			StringBuffer sb = new StringBuffer();
			sb.append("0").append(showPrice);
			showPrice = sb.toString();
		}
		String priceStrNew = df.format(Float.parseFloat(showPrice));
		if (priceStrNew.equals(".00")) {
			priceStrNew = "0.00";
		}
		double price = Double.parseDouble(priceStrNew);
		priceStrNew = df.format(price);
		return priceStrNew;
	}

	/**
	 * Serializes the locally stored goods as the goodsList parameter. This local list shadows the
	 * mData field, and the pruning below compares against it.
	 */
	private void getCarteJson() {
		RequestParams params = new RequestParams();
		List<EShopCashierUploadEntity> mData = DBManager.get().getCarteCountId2();
		String goodsList = JSON.toJSON(mData).toString();
		MLogUtil.eLogPrint(JSON.toJSON(mData));
		params.put("goodsList", goodsList);
		MLogUtil.eLogPrint("goodsList", params.toString());
		AsyncHttpClientUtil.post3(context, "cartList", params, new BaseResponseNoAlertDialogHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				ReturnBean returnBean = JSON.parseObject(new String(responseBody), ReturnBean.class);
				if (mDialog != null) {
					mDialog.dismiss();
					mDialog = null;
				}
				mListView.stopRefresh();
				mListView.stopLoadMore();
				mListView.setPullRefreshEnable(true);
				if (returnBean != null) {
					// Only "0000" updates the database; "301" shows an error toast, and other
					// codes change nothing.
					if (returnBean.getStateCode().equals("0000")) {
						MLogUtil.iLogPrint(new String(responseBody));
						GetEShopCashierEntity entity = JSON.parseObject(returnBean.getDatas().toString(),
								GetEShopCashierEntity.class);

						ArrayList<String> data2 = new ArrayList<String>();
						// With no store list, nothing is written and setRefreshData is not called,
						// so the list keeps its old rows.
						if (entity.getStore() != null) {
							for (int a = 0; a < entity.getStore().size(); a++) {

								// Each returned item is built from its own goods fields plus its
								// store's carriage, start money, open flag, name and total. The
								// count comes from the local row, so the user's quantities survive
								// the sync.
								for (int i = 0; i < entity.getStore().get(a).getGoodsList().size(); i++) {
									if (entity.getStore().get(a) != null) {
										EShopCashieStoreEntity goods = entity.getStore().get(a).getGoodsList().get(i);
										EShopProductEntity carte = new EShopProductEntity();

										carte.setGoods_id(goods.getGoods_id());
										carte.setStore_price(goods.getGoods_price());
										carte.setCarriage(entity.getStore().get(a).getCarriage());
										carte.setStartMoney(entity.getStore().get(a).getStartMoney());// 起送金额
										carte.setGoods_store_id(entity.getStore().get(a).getGoods_store_id());
										carte.setIsopen(entity.getStore().get(a).getOpen());// 是否营业
										carte.setGoods_name(goods.getGoods_name());// 商品名
										carte.setStore_name(entity.getStore().get(a).getStore_name());// 店名
										carte.setImg_url(goods.getImg_url());// 小图路径
										carte.setSummary(entity.getStore().get(a).getStorePrice());
										carte.setGoods_price(goods.getGoods_price());
										carte.setStore_username(entity.getStore().get(a).getStore_username());
										carte.setCount(DBManager.get().getCountById(goods.getGoods_id(), entity.getStore().get(a).getGoods_store_id(), userId));
										DBManager.get().updateKanKanCarte(carte);
										DBManager.get().addOrUpdateStore(entity.getStore().get(a).getGoods_store_id(),
												entity.getStore().get(a).getStartMoney(),
												entity.getStore().get(a).getCarriage());
										// Collects every id the server returned, for the
										// comparison with the uploaded ids below.
										data2.add(goods.getGoods_id());
									}

								}
							}

							ArrayList<String> data1 = new ArrayList<String>();
							for (int b = 0; b < mData.size(); b++) {
								data1.add(mData.get(b).getGoods_id() + "");
							}
							// Pruning runs only when the two counts differ. For example, uploading
							// 5 ids and getting 4 back deletes the one id that is missing from the
							// response.
							if (!(data1.size() == data2.size())) {
								for (int a = 0; a < data1.size(); a++) {
									if (!data2.contains(data1.get(a))) {
										DBManager.get().deleteCarteProduct(data1.get(a));
									}
								}
							}
							setRefreshData();
						}
					} else if (returnBean.getStateCode().equals("301")) {
						ToastUtil.showErrorToast(context, "未知错误，请重新下单");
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
				mListView.stopRefresh();
				mListView.stopLoadMore();
				mListView.setPullRefreshEnable(true);
			}

		});
	}

	/**
	 * Same upload as getCarteJson, with a stricter response check: both store and price must be
	 * present, and null, "301" and "1111" responses all switch to the empty state.
	 */
	private void getCarteJson2() {
		RequestParams params = new RequestParams();
		List<EShopCashierUploadEntity> mData = DBManager.get().getCarteCountId2();
		String goodsList = JSON.toJSON(mData).toString();
		MLogUtil.eLogPrint(JSON.toJSON(mData));
		params.put("goodsList", goodsList);
		MLogUtil.eLogPrint("goodsList", params.toString());
		AsyncHttpClientUtil.post3(context, "cartList", params, new BaseResponseNoAlertDialogHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				MLogUtil.iLogPrint("++++++++++++++++++", new String(responseBody));
				ReturnBean returnBean = JSON.parseObject(new String(responseBody), ReturnBean.class);
				if (mDialog != null) {
					mDialog.dismiss();
					mDialog = null;
				}
				mListView.stopRefresh();
				mListView.stopLoadMore();
				mListView.setPullRefreshEnable(true);
				if (returnBean == null) {
					mListView.setVisibility(View.GONE);
					nodata.setVisibility(View.VISIBLE);
					bottomLayout.setVisibility(View.GONE);
				} else if (returnBean.getStateCode().equals("0000")) {
					MLogUtil.iLogPrint(new String(responseBody));
					GetEShopCashierEntity entity = JSON.parseObject(returnBean.getDatas().toString(),
							GetEShopCashierEntity.class);
					// If either field is missing, a toast is shown and the database and list are
					// left unchanged.
					if (entity.getStore() != null && entity.getPrice() != null) {
						ArrayList<String> data2 = new ArrayList<String>();
						for (int a = 0; a < entity.getStore().size(); a++) {

							for (int i = 0; i < entity.getStore().get(a).getGoodsList().size(); i++) {
								EShopCashieStoreEntity goods = entity.getStore().get(a).getGoodsList().get(i);
								EShopProductEntity carte = new EShopProductEntity();

								carte.setGoods_id(goods.getGoods_id());
								carte.setStore_price(goods.getGoods_price());
								carte.setCarriage(entity.getStore().get(a).getCarriage());
								carte.setStartMoney(entity.getStore().get(a).getStartMoney());// 起送金额
								carte.setGoods_store_id(entity.getStore().get(a).getGoods_store_id());
								carte.setIsopen(entity.getStore().get(a).getOpen());// 是否营业
								carte.setGoods_name(goods.getGoods_name());// 商品名
								carte.setStore_name(entity.getStore().get(a).getStore_name());// 店名
								carte.setImg_url(goods.getImg_url());// 小图路径
								carte.setSummary(entity.getStore().get(a).getStorePrice());
								carte.setGoods_price(goods.getGoods_price());
								carte.setStore_username(entity.getStore().get(a).getStore_username());
								// As in getCarteJson, the quantity is taken from the local row
								// rather than from the server.
								carte.setCount(DBManager.get().getCountById(goods.getGoods_id(), entity.getStore().get(a).getGoods_store_id(), userId));
								DBManager.get().updateKanKanCarte(carte);
								DBManager.get().addOrUpdateStore(entity.getStore().get(a).getGoods_store_id(),
										entity.getStore().get(a).getStartMoney(),
										entity.getStore().get(a).getCarriage());
								data2.add(goods.getGoods_id());

							}
						}

						ArrayList<String> data1 = new ArrayList<String>();
						for (int b = 0; b < mData.size(); b++) {
							data1.add(mData.get(b).getGoods_id() + "");
						}
						// Deletes the uploaded ids that the server did not return, but only when
						// the two counts differ.
						if (!(data1.size() == data2.size())) {
							for (int a = 0; a < data1.size(); a++) {
								for (int b = 0; b < data2.size(); b++) {
									if (!data2.contains(data1.get(a))) {
										DBManager.get().deleteCarteProduct(data1.get(a));
									}
								}
							}
						}
						// Rebuilds through setRefreshData2, which also handles the case where
						// pruning left the cart empty.
						setRefreshData2();
					} else {
						ToastUtil.showErrorToast(context, "产品已下架");
					}

				} else if (returnBean.getStateCode().equals("301")) {
					mListView.setVisibility(View.GONE);
					nodata.setVisibility(View.VISIBLE);
					bottomLayout.setVisibility(View.GONE);
					ToastUtil.showErrorToast(context, "未知错误，请重新下单");
				} else if (returnBean.getStateCode().equals("1111")) {
					mListView.setVisibility(View.GONE);
					nodata.setVisibility(View.VISIBLE);
					bottomLayout.setVisibility(View.GONE);
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
				if (mDialog != null) {
					mDialog.dismiss();
					mDialog = null;
				}
				mListView.stopRefresh();
				mListView.stopLoadMore();
				mListView.setPullRefreshEnable(true);
			}

		});
	}

	/**
	 * Creates the loading dialog and stores it in mDialog, where the response handlers and
	 * onResume dismiss it. It cannot be cancelled by back or an outside touch. The key listener
	 * returns false, so key events are not consumed.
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
		mDialog.getWindow().setGravity(Gravity.CENTER_HORIZONTAL);
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.setCancelable(false);
		mDialog.show();
		// Set after show(), because an AlertDialog installs its own layout when first shown and
		// would replace a view set earlier.
		mDialog.setContentView(R.layout.loading_process_dialog_color);
	}

	public boolean isCheckboxFlag() {
		return checkboxFlag;
	}

	public void setCheckboxFlag(boolean checkboxFlag) {
		this.checkboxFlag = checkboxFlag;
	}

	/**
	 * Changes only the icon and the flag; the database selection is left unchanged.
	 */
	public void unCheckbox3() {
		checkBox.setBackgroundResource(R.drawable.btn_check_unselected);
		checkboxFlag = false;
	}

	/**
	 * Also clears every store's selection in the database, but leaves row flags and totals
	 * unchanged.
	 */
	public void unCheckbox() {
		checkboxFlag = false;
		checkBox.setBackgroundResource(R.drawable.btn_check_unselected);
		DBManager.get().setStoreUnSelectedAll();
	}

	/**
	 * The fullest reset: it clears store and row selection in the database and zeroes the bottom
	 * bar.
	 */
	public void unCheckbox2() {
		checkBox.setBackgroundResource(R.drawable.btn_check_unselected);
		DBManager.get().setStoreUnSelectedAll();
		DBManager.get().setUnSelected();
		checkboxFlag = false;
		leftText.setText("￥0.0");
		bottomRightText.setText("结算(0)");
	}

	/**
	 * Selects every store in the database but does not touch the adapter's set; setAllChecked
	 * refills that set separately.
	 */
	public void setCheckbox() {
		checkBox.setBackgroundResource(R.drawable.btn_check_selected);
		checkboxFlag = true;
		DBManager.get().setStoreSelectedAll();
	}

	public static EShopCarteActivity getActivity() {
		return activity;
	}

	/**
	 * Makes sure the check-all box and submit bar accept taps, and attaches this activity as their
	 * click handler.
	 */
	private void onUi() {
		checkBox.setEnabled(true);
		checkBox.setClickable(true);
		submitLayout.setEnabled(true);
		gotoProduct.setOnClickListener(this);
		submitLayout.setOnClickListener(this);
	}

	/**
	 * Opens the detail screen for a tapped row, waiting for a result with request code 123.
	 */
	private class CartItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Positions are shifted by one because position 0 is the list's header, so position 1
			// maps to mData.get(0). Taps outside 1..size, such as the header itself, are ignored.
			if (mData != null && position >= 1 && position <= mData.size()) {
				EShopProductEntity entity = mData.get(position - 1);
				Bundle bundle = new Bundle();
				bundle.putSerializable("ENTITY", entity);
				bundle.putString("url", "http://www.shop.example:8082/ezShop/shopDetails/html/shopDetails.html?userid="
						+ entity.getShopUserId() + "&goodsid=" + entity.getId());
				bundle.putString("TITLE", entity.getGoods_name());
				bundle.putInt("FROM", FROMCARTE);
				ActivityJump.JumpForResult(EShopCarteActivity.this, EShopRetaiG2Activity.class, bundle, 123);
			}
		}
	}

	/**
	 * Finishes explicitly on back, then still passes the event to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * The identity check keeps an older instance, destroyed after a newer one is created, from
	 * wiping the newer one's static references.
	 */
	@Override
	protected void onDestroy() {
		if (activity == this) {
			activity = null;
			checkBox = null;
			bottomRightText = null;
			leftText = null;
		}
		super.onDestroy();
	}

}
