/*
 * Shows the shopping cart as a pull-to-refresh list backed by the local DBManager store, and keeps
 * that store in step with the server. On each resume, refreshCarte shows a blocking progress
 * dialog and posts the locally stored goods to the "cartList" endpoint. The reply rewrites each
 * returned item locally, deletes local items the server no longer returns, and rebuilds the
 * adapter and bottom bar through setRefreshData2. Pull-to-refresh takes a similar path through
 * getCarteJson and setRefreshData. Selection lives both in DBManager and in the adapter's select
 * list, and getSummary reads the total price and count back from the database. Several views sit
 * in static fields so static helpers can reach them, and they are null until initUi has run.
 */
package com.belsavex.ehome.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belsavex.ehome.R;
import com.belsavex.ehome.adapter.eshop.EshopCarteFragmentAdapter;
import com.belsavex.ehome.entity.ReturnBean;
import com.belsavex.ehome.entity.data.User;
import com.belsavex.ehome.entity.eshop.EShop;
import com.belsavex.ehome.entity.eshop.EShopCashieStoreEntity;
import com.belsavex.ehome.entity.eshop.EShopCashierUploadEntity;
import com.belsavex.ehome.entity.eshop.EShopProductEntity;
import com.belsavex.ehome.entity.eshop.GetEShopCashierEntity;
import com.belsavex.ehome.ui.activity.BaseActivity;
import com.belsavex.ehome.ui.activity.MainActivity;
import com.belsavex.ehome.ui.activity.eshop.EShopCarteActivity;
import com.belsavex.ehome.ui.activity.eshop.EShopCashierActivity;
import com.belsavex.ehome.ui.activity.eshop.EShopRetaiG2Activity;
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

/**
 * 有商品时购物车
 */
public class CarteFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Set only by getInstance. It is the fragment that setRefreshData and setRefreshData2 hand to
     * each new adapter, rather than this.
     */
    private static CarteFragment carteFragment = null;
    private static final String TAG = "CarteFragment";
    private Activity mActivity;
    private Context mContext;
    private List<EShopProductEntity> mData;
    private Dialog mDialog;
    /**
     * Static so that getSummary and the static getters at the end can reach the views; assigned in
     * initUi, so they are null before the first onCreateView.
     */
    private static XListView mListView;
    private static RelativeLayout nodata;// 无数据
    private static TextView checkBox;
    private RelativeLayout submitLayout;//去结算
    private static TextView bottomButton;
    private static TextView bottomRightText;//"结算"的增加了数字的文本
    private static LinearLayout bottomLayout;//底部
    private static TextView leftText;//购物车总额
    private static TextView cart;
    private LinearLayout back;
    private String radioFlag = "";
    private int gray;
    private String storeName;
    private static String shopId;
    private String startMoney;
    private EshopCarteFragmentAdapter mAdapter;
    /**
     * Read once, when the fragment object is built; most database queries below use this value,
     * while a few re-read User.getInstance().getUserId().
     */
    private String userId = User.getInstance().getUserId();
    /**
     * Mirrors the select-all box: initData sets it true and CheckBoxClickListener uses it to
     * decide which way to toggle.
     */
    private boolean checkboxFlag = false;
    private String shopId2;
    private String retail;
    private TextView gotoProduct;
    private int fromFavorite;
    private int entr;
    private String isOpen;


    public static final int ENTRANCE = 765;
    /**
     * Put under "FROM" in the bundle that a cart row click passes to the detail screen.
     */
    public static final int FROMCARTE = 876;//由购物车进入
    public static final int RETURNDATA = 987;

    public static EShopCarteActivity activity;

    public CarteFragment() {
    }

    /**
     * Lazy, synchronized singleton; the constructors stay public, so other instances can still be
     * created directly.
     */
    public static synchronized CarteFragment getInstance() {
        if (carteFragment == null) {
            carteFragment = new CarteFragment();
        }
        return carteFragment;
    }

    /**
     * onAttach later overwrites mContext with the attached activity, so the value passed here only
     * lasts until attachment.
     */
    public CarteFragment(Activity mActivity, Context mContext) {
        this.mActivity = mActivity;
        this.mContext = mContext;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * The cast needs the host to be a BaseActivity, otherwise a ClassCastException is thrown;
     * baseActivity and fragmentManager are inherited fields.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        baseActivity = (BaseActivity) activity;
        mContext = baseActivity;
        fragmentManager = baseActivity.getSupportFragmentManager();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root layout parameters of fragment_carte are not
        // resolved against the container.
        View mView = inflater.inflate(R.layout.fragment_carte, null);

        // initUi must run first, because initData writes into the views that initUi looks up.
        initUi(mView);
        initData();
        return mView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * UI
     */
    private void initUi(View mView) {
        gotoProduct = (TextView) mView.findViewById(R.id.eshop_carte_gotoproduct);
        gotoProduct.setOnClickListener(this);
        nodata = (RelativeLayout) mView.findViewById(R.id.nodata);
        gray = getResources().getColor(R.color.gray2);


        checkBox = (TextView) mView.findViewById(R.id.eshop_carte_checkBox);
        submitLayout = (RelativeLayout) mView.findViewById(R.id.eshop_carte_submitlayout);

        bottomRightText = (TextView) mView.findViewById(R.id.eshop_carte_right_tv);
        bottomLayout = (LinearLayout) mView.findViewById(R.id.eshop_carte_bottom_layout);
        leftText = (TextView) mView.findViewById(R.id.eshop_carte_lefttext);

        checkBox.setOnClickListener(new CheckBoxClickListener());
        // The empty view starts hidden; the reply handled in getCarteJson2 decides whether the
        // list or the empty view is shown.
        nodata.setVisibility(View.GONE);

        mListView = (XListView) mView.findViewById(R.id.eshop_carte_listview);
        // Load-more is turned off, so only the pull-to-refresh callback does any work and
        // onLoadMore stays empty.
        mListView.setPullLoadEnable(false);
        mListView.setVisibility(View.VISIBLE);
        mListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // 下拉刷新
                if (mDialog != null) {
                    mDialog.dismiss();
                    mDialog = null;
                }
                refresh();//要实现的是checkBox全部选中
            }

            @Override
            public void onLoadMore() {

            }
        });
    }

    /**
     * Writes placeholder totals until getSummary fills in real ones, and marks select-all as on
     * without changing the checkbox drawable, which setCheckbox does later.
     */
    private void initData() {
        leftText.setText("￥0.0");
        bottomRightText.setText("结算(0)");
        checkboxFlag = true;//checkBox默认选中

        gotoProduct.setEnabled(true);
        gotoProduct.setOnClickListener(this);

    }

    /**
     * The dialog shown here is dismissed by either callback of getCarteJson2.
     * showRoundProcessDialog ignores the context it is given and picks its own host.
     */
    private void refreshCarte() {
        if (mContext != null) {
            showRoundProcessDialog(mContext);
        } else if (getActivity() != null) {
            showRoundProcessDialog(getActivity());
        }
        getCarteJson2();
    }

    /**
     * 要实现的是checkBox全部选中
     */
    public void refresh() {
        getCarteJson();
        setAllChecked();
        getSummary();
    }

    public void refresh2() {
        getCarteJson();
        setAllChecked();
        getSummary();
    }

    /**
     * Returns early until an adapter exists, so a pull refresh before the first setRefreshData2
     * only updates the database. Otherwise it resets the first and last markers of every store for
     * this user, reloads the rows and replaces the adapter.
     */
    private void setRefreshData() {
        if (mAdapter == null) {
            return;
        }
        // The stores are fetched with the user id read now, while the update calls in the loop use
        // the userId field captured at construction.
        List<EShop> eShops = DBManager.get().getStore(User.getInstance().getUserId());
        DBManager.get().setFirstLast();
        for (int i = 0; i < eShops.size(); i++) {
            String shopId = eShops.get(i).getId();
            DBManager.get().updateFirst(userId, shopId);
            DBManager.get().updateLast(userId, shopId);
        }
        // Replaces the list that CartItemClickListener indexes into, so row clicks always read the
        // rows that were last loaded.
        mData = DBManager.get().getKanKanCarte(userId);
        // setAllChecked runs on the new adapter before it is attached to the list, so the first
        // draw already shows the selection.
        mAdapter = new EshopCarteFragmentAdapter(mContext, mData, carteFragment, entr);
        setAllChecked();
        mListView.setAdapter(mAdapter);
    }


    /**
     * 要实现的是checkBox全部选中
     */
    public void setAllChecked() {
        // Marks every store selected in the database, then rebuilds the adapter's select list from
        // its first items, adding a store id only when isopen is "1". For example, first items
        // with isopen "1", "0" and "1" leave two store ids selected. Ends by syncing the checkbox
        // and totals.
        DBManager.get().setStoreSelectedAll();
        DBManager.get().updateFixStore();
        int selectedCount = 0;
        if (mAdapter != null) {
            mAdapter.getSelect().clear();
            MLogUtil.iLogPrint("first   first ", mAdapter.getFirst().toString());
            MLogUtil.iLogPrint("select   select ", mAdapter.getSelect().toString());

            for (int i = 0; i < mAdapter.getFirstItem().size(); i++) {
                EShopProductEntity entity = mAdapter.getFirstItem().get(i);
                if (entity != null) {
                    if (entity.getIsopen().equals("1")) {
                        mAdapter.getSelect().add(entity.getGoods_store_id());
                        selectedCount++;
                    }
                }
            }
            // setAll(true) and the notify redraw every row in its selected state.
            mAdapter.setAll(true);
            mAdapter.notifyDataSetChanged();
        }
        setCheckbox();
        getSummary();
    }

    /**
     * Selects stores and items only in the database and refreshes the totals; the adapter and the
     * checkbox drawable are left as they are.
     */
    private static void setAllChecked2() {
        DBManager.get().setStoreSelectedAll();
        DBManager.get().setSelected();
        getSummary();
    }

    /**
     * Clears store selection in the database and in the adapter. The totals are written straight
     * as zero instead of being read back through getSummary.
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
     * Runs the same first and last marker reset as setRefreshData, but without touching the
     * adapter.
     */
    private void updateCartSequence() {
        List<EShop> eShops = DBManager.get().getStore(User.getInstance().getUserId());
        DBManager.get().setFirstLast();
        for (int i = 0; i < eShops.size(); i++) {
            String shopId = eShops.get(i).getId();
            DBManager.get().updateFirst(userId, shopId);
            DBManager.get().updateLast(userId, shopId);
        }
    }

    /**
     * Switches to the empty state: hides the list and the bottom bar and shows the empty view.
     */
    public void setListView() {
        mListView.setVisibility(View.GONE);
        nodata.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.GONE);
    }

    /**
     * Any dialog still open is dismissed before refreshCarte opens a new one, so two are never
     * stacked. The cart is reloaded from the server every time the fragment resumes.
     */
    @Override
    public void onResume() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
        refreshCarte();
        super.onResume();
    }

    /**
     * Rebuilds the list from the database after a successful server sync: restores the store
     * order, reloads the rows, chooses between the list and the empty view, then resets the totals
     * and the select-all state.
     */
    private void setRefreshData2() {

        // 将购物车顺序恢复到从前

        updateCartSequence();

        mData = DBManager.get().getKanKanCarte(userId);
        for (int i = 0; i < mData.size(); i++) {
            // Only a stored value of exactly 1 marks a row selected; any other result, such as 0
            // or 2, gives 0.
            mData.get(i).setIsSelected((DBManager.get().queryCartDeletedSelected(userId, mData.get(i).getId())) == 1 ? 1 : 0);
        }
        // The list's own visibility is not restored here, because getCarteJson2 sets it to VISIBLE
        // before calling this method. An empty result hides it again.
        if (mData != null && mData.size() > 0) {
            mAdapter = new EshopCarteFragmentAdapter(mContext, mData, carteFragment, entr);
            mListView.setAdapter(mAdapter);
            mListView.setOnItemClickListener(new CartItemClickListener());
            bottomLayout.setVisibility(View.VISIBLE);
        } else {
            mListView.setVisibility(View.GONE);
            nodata.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.GONE);
            gotoProduct.setOnClickListener(this);
        }

        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        mListView.invalidate();
        DBManager.get().getTotalCountInCarte();
        // These placeholders are overwritten by getSummary at the end of this method with the
        // values from the database.
        leftText.setText("￥0.0");
        bottomRightText.setText("结算(0)");
        // Tapping the bottom bar goes through onClick, which opens the cashier.
        bottomLayout.setOnClickListener(this);
        // setCheckbox marks all stores selected, so every reload starts with select-all on.
        setCheckbox();
        getSummary();
    }

    @Override
    public void onClick(View view) {

        // The count is read from the database on every click, but only the submit case uses it.
        int count = DBManager.get().getTotalCountInCarte2();

        switch (view.getId()) {
            case R.id.eshop_carte_gotoproduct:
                // The cast throws a ClassCastException unless the host activity is a MainActivity;
                // the jump itself goes through the static toMain2.
                MainActivity activity = (MainActivity) this.getActivity();
                MainActivity.toMain2();
                break;
            // The bottom bar opens the cashier with no count check.
            case R.id.eshop_carte_bottom_layout:
                ActivityJump.NormalJump(mContext, EShopCashierActivity.class);
                break;
            // Jumps only when the selected count is above zero; with a count of 0, the click does
            // nothing.
            case R.id.eshop_carte_submitlayout:
                if (count != 0) {
                    int count2 = DBManager.get().getTotalCountInCarte2();
                    if (count2 > 0) {
                        ActivityJump.NormalJump(mContext, EShopCashierActivity.class);

                    }
                }
                break;
            default:
                break;
        }
    }


    /**
     * Asks for confirmation first. On confirm it wipes the cart via clearEShopFull and shows the
     * empty view, and it nulls mData so that later row clicks return early. The bottom bar becomes
     * INVISIBLE, so it still takes up space. Cancel only closes the dialog.
     */
    private void clearCarte() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("清空购物车");

        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DBManager.get().clearEShopFull();
                mListView.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.INVISIBLE);
                nodata.setVisibility(View.VISIBLE);
                mData = null;
            }
        });
        builder.setNegativeButton("取消", null);
        builder.show();
    }


    /**
     * Returns true when the store's minimum order exceeds the cart total for the shop id saved
     * under "SHOPID". For example, "20" against a total of 15.5 gives true, and a null startMoney
     * gives false. A non-numeric string throws NumberFormatException.
     */
    private boolean getStartMoney(String startMoney) {
        if (startMoney != null) {
            double tempMoney = Double.parseDouble(startMoney);
            double totalPrice = Double.parseDouble(DBManager.get().getTotalCountInCarte(SharedPreferencesUtil.getSpValue("SHOPID"), User.getInstance().getUserId()));
            if (tempMoney > totalPrice) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * 设置左下和右下文本
     */
    public static void getSummary() {
        String summary = DBManager.get().getPriceInCarte();
        leftText.setText("￥" + summary);// get summary from DataBase
        int count = DBManager.get().getTotalCountInCarte2();
        if (count > 99) {
            bottomRightText.setText("结算(99+)");
        } else {
            bottomRightText.setText("结算(" + count + ")");
        }
    }

    /**
     * Normalises a price string to two decimals. A null becomes "0.00", ".5" is prefixed to "0.5"
     * and ends as "0.50", and "3" gives "3.00". A non-numeric string throws NumberFormatException.
     */
    private static String formatPrice(String str) {
        DecimalFormat df = new DecimalFormat("0.00");
        String showPrice = str;
        if (showPrice == null) {
            showPrice = "0.00";
        }
        if (showPrice.startsWith(".")) {
            StringBuffer sb = new StringBuffer();
            sb.append("0");
            sb.append(showPrice);
            showPrice = sb.toString();
        }
        showPrice = df.format(Float.parseFloat(showPrice));
        if (showPrice.equals(".00")) {
            showPrice = "0.00";
        }
        double doublePrice = Double.parseDouble(showPrice);
        return df.format(doublePrice);
    }


    /**
     * Sends the locally stored goods as a JSON "goodsList" to "cartList" and merges the reply into
     * the database, with no change to which view is visible. It is used by pull-to-refresh and by
     * the public refresh methods.
     */
    private void getCarteJson() {
        RequestParams params = new RequestParams();
        // This local list shadows the mData field, so the pruning in the reply compares against
        // the uploaded entries, not the displayed rows.
        List<EShopCashierUploadEntity> mData = DBManager.get().getCarteCountId2();
        String s = JSON.toJSON(mData).toString();
        MLogUtil.eLogPrint(JSON.toJSON(mData));
        params.put("goodsList", s);

        MLogUtil.eLogPrint("goodsList", params.toString());
        // Both callbacks dismiss the progress dialog and stop the pull header, so the list never
        // stays stuck in refreshing.
        AsyncHttpClientUtil.post3(context, "cartList", params, new BaseResponseNoAlertDialogHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);

                // Only state code "0000" changes data. "301" shows an error toast, and any other
                // code or a reply that cannot be parsed leaves everything as it is.
                ReturnBean entity = JSON.parseObject(new String(responseBody), ReturnBean.class);
                if (mDialog != null) {
                    mDialog.dismiss();
                    mDialog = null;
                }

                mListView.stopRefresh();
                mListView.stopLoadMore();
                // Pull refresh is switched back on after each reply.
                mListView.setPullRefreshEnable(true);

                if (entity != null) {
                    // 服标识正常，数据正常
                    if (entity.getStateCode().equals("0000")) {

                        MLogUtil.iLogPrint(new String(responseBody));

                        // The datas payload is turned back into a string and parsed a second time
                        // into the typed cashier entity.
                        GetEShopCashierEntity entity2 = JSON.parseObject(entity.getDatas().toString(), GetEShopCashierEntity.class);

                        // 服务器返回的有效的goods_id集合
                        ArrayList<String> serverIds = new ArrayList<>();

                        if (entity2.getStore() != null) {

                            // For each store and each of its goods, builds one product row from
                            // store fields (carriage, start money, open flag, name, store price)
                            // and goods fields. It then writes the row with updateKanKanCarte and
                            // upserts the store's start money and carriage.
                            for (int i = 0; i < entity2.getStore().size(); i++) {
                                for (int j = 0; j < entity2.getStore().get(i).getGoodsList().size(); j++) {
                                    if (entity2.getStore().get(i) != null) {
                                        EShopCashieStoreEntity entity4 = entity2.getStore().get(i).getGoodsList().get(j);
                                        EShopProductEntity entity3 = new EShopProductEntity();
                                        entity3.setGoods_id(entity4.getGoods_id());
                                        entity3.setStore_price(entity4.getGoods_price());
                                        entity3.setCarriage(entity2.getStore().get(i).getCarriage());
                                        entity3.setStartMoney(entity2.getStore().get(i).getStartMoney());
                                        entity3.setGoods_store_id(entity2.getStore().get(i).getGoods_store_id());
                                        entity3.setIsopen(entity2.getStore().get(i).getOpen());
                                        entity3.setGoods_name(entity4.getGoods_name());
                                        entity3.setStore_name(entity2.getStore().get(i).getStore_name());
                                        entity3.setImg_url(entity4.getImg_url());
                                        entity3.setSummary(entity2.getStore().get(i).getStorePrice());
                                        entity3.setGoods_price(entity4.getGoods_price());
                                        entity3.setStore_username(entity2.getStore().get(i).getStore_username());

                                        // The quantity is taken from the local database, not from
                                        // the reply, so syncing never changes how many of an item
                                        // the user chose.
                                        entity3.setCount(DBManager.get().getCountById(entity4.getGoods_id(), entity2.getStore().get(i).getGoods_store_id(), userId));
                                        DBManager.get().updateKanKanCarte(entity3);

                                        if (entity4 != null && entity4.getStore_username() != null) {
                                            entity4.getStore_username().equals("dachaoshi");
                                        }
                                        DBManager.get().addOrUpdateStore(entity2.getStore().get(i).getGoods_store_id(), entity2.getStore().get(i).getStartMoney(), entity2.getStore().get(i).getCarriage());

                                        // Every id the server returned is recorded, so local items
                                        // missing from the reply can be pruned below.
                                        serverIds.add(entity4.getGoods_id());
                                    }
                                }
                            }

                            ArrayList<String> cartIds = new ArrayList<String>();
                            for (int i = 0; i < mData.size(); i++) {
                                // Appending "" turns each id into a String, so it can be compared
                                // with the ids returned by the server.
                                cartIds.add(mData.get(i).getGoods_id() + "");
                            }

                            // 删除服务器未返回的商品
                            if (cartIds.size() != serverIds.size()) {
                                for (int i = 0; i < cartIds.size(); i++) {
                                    if (!serverIds.contains(cartIds.get(i)))
                                        DBManager.get().deleteCarteProduct(cartIds.get(i));
                                }
                            }

                            // Rebuilds the adapter only if one already exists; see setRefreshData.
                            setRefreshData();
                        }

                    } else if (entity.getStateCode().equals("301")) {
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
     * Sends the same request as getCarteJson but also drives the visible state. Success always
     * ends in setRefreshData2, which creates the adapter. The codes "301" and "1111", and a reply
     * that cannot be parsed, switch to the empty view. refreshCarte calls it on each resume.
     */
    private void getCarteJson2() {
        RequestParams params = new RequestParams();
        List<EShopCashierUploadEntity> mData = DBManager.get().getCarteCountId2();
        String s = JSON.toJSON(mData).toString();
        MLogUtil.eLogPrint(JSON.toJSON(mData));
        params.put("goodsList", s);

        MLogUtil.eLogPrint("goodsList", params.toString());
        AsyncHttpClientUtil.post3(context, "cartList", params, new BaseResponseNoAlertDialogHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                MLogUtil.iLogPrint("++++++++++++++++++", new String(responseBody));
                ReturnBean entity = JSON.parseObject(new String(responseBody), ReturnBean.class);
                if (mDialog != null) {
                    mDialog.dismiss();
                    mDialog = null;
                }

                mListView.stopRefresh();
                mListView.stopLoadMore();
                mListView.setPullRefreshEnable(true);

                if (entity != null) {
                    // 服标识正常，数据正常
                    if (entity.getStateCode().equals("0000")) {

                        MLogUtil.iLogPrint(new String(responseBody));

                        // The list is shown before the rebuild; setRefreshData2 switches back to
                        // the empty view if no rows remain.
                        mListView.setVisibility(View.VISIBLE);
                        nodata.setVisibility(View.GONE);
                        bottomLayout.setVisibility(View.VISIBLE);

                        GetEShopCashierEntity entity2 = JSON.parseObject(entity.getDatas().toString(), GetEShopCashierEntity.class);

                        // 服务器返回的有效的goods_id集合
                        ArrayList<String> serverIds = new ArrayList<>();
                        // The null check sits in the loop condition, so a reply without a store
                        // list skips the merge entirely.
                        for (int i = 0; entity2.getStore() != null && i < entity2.getStore().size(); i++) {
                            for (int j = 0; j < entity2.getStore().get(i).getGoodsList().size(); j++) {

                                EShopCashieStoreEntity entity4 = entity2.getStore().get(i).getGoodsList().get(j);
                                EShopProductEntity entity3 = new EShopProductEntity();
                                entity3.setGoods_id(entity4.getGoods_id());
                                entity3.setStore_price(entity4.getGoods_price());
                                entity3.setCarriage(entity2.getStore().get(i).getCarriage());
                                entity3.setStartMoney(entity2.getStore().get(i).getStartMoney());
                                entity3.setGoods_store_id(entity2.getStore().get(i).getGoods_store_id());
                                entity3.setIsopen(entity2.getStore().get(i).getOpen());
                                entity3.setGoods_name(entity4.getGoods_name());
                                entity3.setStore_name(entity2.getStore().get(i).getStore_name());
                                entity3.setImg_url(entity4.getImg_url());
                                entity3.setSummary(entity2.getStore().get(i).getStorePrice());
                                entity3.setGoods_price(entity4.getGoods_price());
                                entity3.setStore_username(entity2.getStore().get(i).getStore_username());
                                // As in getCarteJson, the locally stored quantity is kept instead
                                // of a value from the reply.
                                entity3.setCount(DBManager.get().getCountById(entity4.getGoods_id(), entity2.getStore().get(i).getGoods_store_id(), userId));
                                DBManager.get().updateKanKanCarte(entity3);

                                if (entity4 != null && entity4.getStore_username() != null) {
                                    entity4.getStore_username().equals("dachaoshi");
                                }

                                DBManager.get().addOrUpdateStore(entity2.getStore().get(i).getGoods_store_id(), entity2.getStore().get(i).getStartMoney(), entity2.getStore().get(i).getCarriage());

                                serverIds.add(entity4.getGoods_id());
                            }
                        }

                        ArrayList<String> cartIds = new ArrayList<String>();
                        for (int i = 0; i < mData.size(); i++) {
                            cartIds.add(mData.get(i).getGoods_id() + "");
                        }

                        // 删除服务器未返回的商品
                        // As in getCarteJson(), a reply without a store list prunes nothing.
                        if (entity2.getStore() != null && cartIds.size() != serverIds.size()) {
                            for (int i = 0; i < cartIds.size(); i++) {
                                if (!serverIds.contains(cartIds.get(i)))
                                    DBManager.get().deleteCarteProduct(cartIds.get(i));
                            }
                        }
                        // Runs even when the reply had no store list, so the view always matches
                        // what is stored locally.
                        setRefreshData2();

                    } else if (entity.getStateCode().equals("301")) {
                        // "301" shows the empty state with a toast, while "1111" below shows it
                        // silently. Any other code leaves the views as they are.
                        mListView.setVisibility(View.GONE);
                        nodata.setVisibility(View.VISIBLE);
                        bottomLayout.setVisibility(View.GONE);
                        ToastUtil.showErrorToast(context, "未知错误，请重新下单");
                    } else if (entity.getStateCode().equals("1111")) {
                        mListView.setVisibility(View.GONE);
                        nodata.setVisibility(View.VISIBLE);
                        bottomLayout.setVisibility(View.GONE);
                    }
                } else {
                    // A body that parses to null is treated like an empty cart.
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
     * Opens the detail screen for a tapped row and expects a result with request code 123.
     * Position 0 is not a cart row, so position 1 maps to mData index 0. Positions outside the
     * list, or a null mData after clearCarte, are ignored.
     */
    private class CartItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (mData == null || position < 1 || position > mData.size()) {
                return;
            }
            EShopProductEntity entity = mData.get(position - 1);
            Bundle bundle = new Bundle();
            bundle.putSerializable("ENTITY", entity);
            // The page address carries the row's shop user id and goods id as query parameters.
            bundle.putString("url", "http://shop.example:8082/ezShop/shopDetails/html/shopDetails.html?userid=" + entity.getShopUserId() + "&goodsid=" + entity.getId());
            bundle.putString("TITLE", entity.getGoods_name());
            bundle.putInt("FROM", FROMCARTE);
            ActivityJump.JumpForResult(
                    CarteFragment.this.getActivity(),
                    EShopRetaiG2Activity.class,
                    bundle,
                    123
            );
        }
    }

    /**
     * Shows a modal loading spinner. The Context argument is not used: the dialog is built on
     * getActivity() when attached, otherwise on MainActivity.getInstance(). It cannot be cancelled
     * by back or by an outside touch, so only the request callbacks or onResume dismiss it.
     */
    public void showRoundProcessDialog(Context mContext) {
        DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                // Returning false lets keys pass through, but setCancelable(false) below still
                // stops back from closing the dialog.
                return false;
            }
        };
        if (getActivity() != null) {
            mDialog = new AlertDialog.Builder(getActivity()).create();
        } else if (MainActivity.getInstance() != null) {
            mDialog = new AlertDialog.Builder(MainActivity.getInstance()).create();
        }

        mDialog.setOnKeyListener(keyListener);
        mDialog.getWindow().setGravity(Gravity.CENTER_HORIZONTAL);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);
        mDialog.show();

        // The loading layout replaces the empty alert's content once the dialog has been shown.
        mDialog.setContentView(R.layout.loading_process_dialog_color);
    }

    /**
     * Accessors for the select-all flag, which the toggle listener reads.
     */
    public boolean isCheckboxFlag() {
        return checkboxFlag;
    }

    public void setCheckboxFlag(boolean checkboxFlag) {
        this.checkboxFlag = checkboxFlag;
    }

    //取消全选（UI）
    public void unCheckbox3() {
        checkBox.setBackgroundResource(R.drawable.btn_check_unselected);
        checkboxFlag = false;
    }

    //取消全选（数据）
    public void unCheckbox() {
        checkboxFlag = false;
        checkBox.setBackgroundResource(R.drawable.btn_check_unselected);
        DBManager.get().setStoreUnSelectedAll();
    }

    /**
     * Clears both store and item selection in the database and zeroes the totals text directly.
     */
    public void unCheckbox2() {
        checkBox.setBackgroundResource(R.drawable.btn_check_unselected);
        DBManager.get().setStoreUnSelectedAll();
        DBManager.get().setUnSelected();
        checkboxFlag = false;
        leftText.setText("￥0.0");
        bottomRightText.setText("结算(0)");
    }

    //全选
    public void setCheckbox() {
        checkBox.setBackgroundResource(R.drawable.btn_check_selected);
        checkboxFlag = true;
        DBManager.get().setStoreSelectedAll();
    }

    /**
     * Re-enables the checkbox and submit area. Within this class, submitLayout gets its click
     * listener only here.
     */
    private void onUi() {
        checkBox.setEnabled(true);
        checkBox.setClickable(true);
        submitLayout.setEnabled(true);
        gotoProduct.setOnClickListener(this);
        submitLayout.setOnClickListener(this);
    }

    /**
     * Toggles select-all from the flag. The checked branch calls setAllChecked, which already
     * calls setCheckbox. The unchecked branch clears the selection and zeroes the totals, and
     * unCheckbox swaps the drawable. The direct flag writes repeat what those calls do.
     */
    private class CheckBoxClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            if (!checkboxFlag) {//如果没有被选中
                setAllChecked();
                setCheckbox();
                checkboxFlag = true;
            } else {//如果已经被选中
                setAllUnChecked();
                unCheckbox();
                checkboxFlag = false;
            }
        }
    }

    /**
     * Static access to the list, the empty view and the bottom bar; each returns null until initUi
     * has run.
     */
    public static XListView getmListView() {
        return mListView;
    }

    public static RelativeLayout getNodata() {
        return nodata;
    }

    public static LinearLayout getBottomLayout() {
        return bottomLayout;
    }

}
