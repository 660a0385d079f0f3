/*
 * Shows a paged grid of global-purchase goods that can be narrowed by store, goods type and sort
 * order, each picked from its own dropdown popup. onCreate wires the views, builds the three popup
 * lists and their click handlers, then loads page 1. Every later load goes through getJson, which
 * sends the filter fields and pageNum and, on success, fills the goods grid and rebuilds the store
 * and type lists from the same response. Picking a filter sets its field, resets pageNum to 1 and
 * reloads, while pull-up reuses the current filters for the next page. requestSeq tags each
 * request so that only the newest response touches the screen.
 */
package com.belsavex.ehome.ui.activity.eshop;

import android.annotation.SuppressLint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.belsavex.ehome.R;
import com.belsavex.ehome.adapter.eshop.GlobalPurchaseAdapter;
import com.belsavex.ehome.adapter.eshop.GlobalPurchasePopAdapter;
import com.belsavex.ehome.entity.ReturnBean;
import com.belsavex.ehome.entity.data.User;
import com.belsavex.ehome.entity.eshop.GlobalPurchaseData;
import com.belsavex.ehome.entity.eshop.GlobalPurchaseGoods;
import com.belsavex.ehome.entity.eshop.GlobalPurchaseGoodsType;
import com.belsavex.ehome.entity.eshop.GlobalPurchaseStore;
import com.belsavex.ehome.ui.activity.BaseActivity;
import com.belsavex.ehome.ui.myview.GlobalpurchaseTitleBar;
import com.belsavex.ehome.util.activityutil.ActivityJump;
import com.belsavex.ehome.util.netutil.AsyncHttpClientUtil;
import com.belsavex.ehome.util.netutil.BaseResponseHandler;
import com.belsavex.ehome.util.poputil.ToastUtil;
import com.belsavex.ehome.util.screenutil.DisplayUtil;
import com.belsavex.ehome.util.testutil.MLogUtil;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 全球购页面
 */
public class GlobalPurchaseActivity extends BaseActivity implements View.OnClickListener {
    private static final int REFRESH_COUT = 5;
    /**
     * 记录页面引用
     */
    private static GlobalPurchaseActivity activity;
    /**
     * 主页面标题栏
     */
    private GlobalpurchaseTitleBar titleBar;
    /**
     * 主页面列表
     */
    private PullToRefreshGridView gridView;
    /**
     * The inner GridView taken from the pull-to-refresh wrapper; the goods adapter and item clicks
     * attach here rather than to the wrapper.
     */
    private GridView actualListView;
    /**
     * 国家，分类，现货三个分类按钮父类
     */
    private LinearLayout spinner1;
    private LinearLayout spinner2;
    private LinearLayout spinner3;
    /**
     * 国家，分类，现货三个分类按钮
     */
    private TextView spinnerTv1;
    private TextView spinnerTv2;
    private TextView spinnerTv3;
    /**
     * 国家，分类，现货三个按钮向下箭头
     */
    private ImageView arrowIv1;
    private ImageView arrowIv2;
    private ImageView arrowIv3;

    /**
     * Holds only the most recently built popup, since each spinner tap creates a new one; the list
     * click handlers dismiss whatever this points to.
     */
    private PopupWindow pop;
    /**
     * All three popups inflate the same layout, so each list is found by the same id inside its
     * own inflated view.
     */
    private View popView1;
    private View popView2;
    private View popView3;
    /**
     * 国家，分类，现货列表
     */
    private ListView countryListView;
    private ListView typeListView;
    private ListView xianhouListView;
    /**
     * 国家，分类，现货列表适配器
     */
    private GlobalPurchasePopAdapter countryAdapter;
    private GlobalPurchasePopAdapter goodsTypeAdapter;
    private GlobalPurchasePopAdapter xianhuoAdapter;
    /**
     * 主页面适配器
     */
    private GlobalPurchaseAdapter mAdapter;
    /**
     * 当前页数
     */
    private int pageNum = 1;
    /**
     * 最新请求序号
     */
    private int requestSeq;
    /**
     * 国家，分类，现货按钮父类
     */
    private LinearLayout tabLayout;
    /**
     * Taken from the tab row's layout params in onCreate and added to each popup's y position so
     * the popup opens just below the tabs.
     */
    private int viewHeight;
    /**
     * 暂无信息
     */
    private RelativeLayout hintRL;

    /**
     * 全球购仓商家编号(ID);默认null-全部
     */
    private String store_id;
    /**
     * 全球购商品分类编号；默认null-全部分类
     */
    private String type_id;
    /**
     * 排序方式;0-价格低到高，1-价格高到低，2-销量高到低，默认为null
     */
    private String spot_futures;

    /**
     * Wires every view and listener before the first getJson call, so a response can only arrive
     * after the adapters and popup lists exist.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_global_purchase);
        // The static reference is assigned here and cleared in onDestroy while it still points to
        // this instance. getActivity returns the most recently created live instance, or null.
        activity = this;
        titleBar = (GlobalpurchaseTitleBar) findViewById(R.id.titlebar);
        gridView = (PullToRefreshGridView) findViewById(R.id.gv_global);
        spinner1 = (LinearLayout) findViewById(R.id.ll_spinner_country);
        spinner2 = (LinearLayout) findViewById(R.id.ll_spinner_classification);
        spinner3 = (LinearLayout) findViewById(R.id.ll_spinner_xianhuo);
        spinnerTv1 = (TextView) findViewById(R.id.tv_country);
        spinnerTv2 = (TextView) findViewById(R.id.tv_classification);
        spinnerTv3 = (TextView) findViewById(R.id.tv_xianhuo);
        arrowIv1 = (ImageView) findViewById(R.id.iv_arrow_country);
        arrowIv2 = (ImageView) findViewById(R.id.iv_arrow_classification);
        arrowIv3 = (ImageView) findViewById(R.id.iv_arrow_xianhuo);
        hintRL = (RelativeLayout) findViewById(R.id.rl_hint);
        tabLayout = (LinearLayout) findViewById(R.id.ll_tab);
        // Reads the declared layout height rather than a measured one, because the tab row has not
        // been laid out yet at this point.
        ViewGroup.LayoutParams params = tabLayout.getLayoutParams();
        viewHeight = params.height;

        popView1 = LayoutInflater.from(this).inflate(R.layout.popview_globalpurchase, null);
        popView2 = LayoutInflater.from(this).inflate(R.layout.popview_globalpurchase, null);
        popView3 = LayoutInflater.from(this).inflate(R.layout.popview_globalpurchase, null);
        countryListView = (ListView) popView1.findViewById(R.id.poplist);
        typeListView = (ListView) popView2.findViewById(R.id.poplist);
        xianhouListView = (ListView) popView3.findViewById(R.id.poplist);

        // The store and type lists each get one extra header row meaning "all"; the sort list gets
        // none.
        View header1 = LayoutInflater.from(this).inflate(R.layout.item_pop_global, null);
        View header2 = LayoutInflater.from(this).inflate(R.layout.item_pop_global, null);
        TextView headerTextView1 = (TextView) header1.findViewById(R.id.tv_pop_country);
        TextView headerTextView2 = (TextView) header2.findViewById(R.id.tv_pop_country);
        headerTextView1.setText("全部国家");
        headerTextView2.setText("全部分类");
        ViewGroup.LayoutParams headerParams1 = headerTextView1.getLayoutParams();
        // The 40 dp height is applied to the header text view only, so header rows may differ in
        // height from rows built by the adapter.
        headerParams1.height = DisplayUtil.dp2px(40.0F);
        headerTextView1.setLayoutParams(headerParams1);
        ViewGroup.LayoutParams headerParams2 = headerTextView2.getLayoutParams();
        headerParams2.height = DisplayUtil.dp2px(40.0F);
        headerTextView2.setLayoutParams(headerParams2);
        // Adding a header before setAdapter makes the ListView wrap the adapter in a
        // HeaderViewListAdapter, so position 0 is the header and data rows start at 1.
        countryListView.addHeaderView(header1);
        typeListView.addHeaderView(header2);
        countryAdapter = new GlobalPurchasePopAdapter(this,1);
        goodsTypeAdapter = new GlobalPurchasePopAdapter(this,2);
        xianhuoAdapter = new GlobalPurchasePopAdapter(this,3);
        countryListView.setAdapter(countryAdapter);
        typeListView.setAdapter(goodsTypeAdapter);
        xianhouListView.setAdapter(xianhuoAdapter);
        // These labels are matched word for word in the sort click handler below; a label added
        // here without a matching branch there does nothing when tapped.
        List<String> sortStrings = new ArrayList<>();
        sortStrings.add("销量高到低");
        sortStrings.add("价格低到高");
        sortStrings.add("价格高到低");
        xianhuoAdapter.addAllXianhuo(sortStrings);
        // Store picker: row 0 clears the store filter, any later row applies that store's id; both
        // paths restart at page 1.
        countryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position > 0) {
                    // Going through the wrapper's getItem skips the header, so position 1 returns
                    // the first store in countryAdapter.
                    HeaderViewListAdapter adapter = (HeaderViewListAdapter) parent.getAdapter();
                    if (adapter != null) {
                        GlobalPurchaseStore country = (GlobalPurchaseStore) adapter.getItem(position);
                        if (country != null) {
                            // An empty id does no reload, leaves the popup open and keeps the
                            // current store_id.
                            String storeId = country.getStoreId();
                            if(storeId != null && !storeId.equals("")){
                                store_id = storeId;
                                pageNum = 1;
                                getJson(store_id, type_id, spot_futures);
                                spinnerTv1.setText(country.getStore_name());
                                if (pop != null)pop.dismiss();
                            }
                        }
                    }
                }else if(position == 0){
                    // Choosing "all" always reloads, even if store_id was already null.
                    pageNum = 1;
                    store_id = null;
                    getJson(store_id, type_id, spot_futures);
                    spinnerTv1.setText("全部国家");
                    if (pop != null)pop.dismiss();
                }
            }
        });
        // Type picker, built the same way as the store picker but driving type_id and the second
        // tab's label.
        typeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(position > 0){
                    HeaderViewListAdapter adapter = (HeaderViewListAdapter) parent.getAdapter();
                    if (adapter != null) {
                        GlobalPurchaseGoodsType type = (GlobalPurchaseGoodsType) adapter.getItem(position);
                        if (type != null) {
                            // Like the country row, an empty id does no reload and keeps the
                            // current type_id.
                            String typeId = type.getTypeId();
                            if(typeId != null && !typeId.equals("")){
                                type_id = typeId;
                                pageNum = 1;
                                getJson(store_id, type_id, spot_futures);
                                spinnerTv2.setText(type.getClassName());
                                if (pop != null)pop.dismiss();
                            }
                        }
                    }
                }else if(position == 0){
                    pageNum = 1;
                    type_id = null;
                    getJson(store_id, type_id, spot_futures);
                    spinnerTv2.setText("全部分类");
                    if (pop != null)pop.dismiss();
                }
            }
        });
        xianhouListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // This list has no header, so getAdapter returns the GlobalPurchasePopAdapter
                // itself and position maps straight to the label list.
                GlobalPurchasePopAdapter adapter = (GlobalPurchasePopAdapter) parent.getAdapter();
                if(adapter != null){
                    String sortString = (String) adapter.getItem(position);
                    if(sortString != null){
                        if(sortString.equals("销量高到低")){
                            pageNum = 1;
                            // Labels map to the orderPrice codes named on spot_futures:
                            // sales-descending sends "2", price-ascending "0" and price-descending
                            // "1". The field is set before the call so later pages keep the same
                            // order.
                            spot_futures = "2";
                            getJson(store_id, type_id, "2");
                            spinnerTv3.setText(sortString);
                            if (pop != null)pop.dismiss();
                        }else if(sortString.equals("价格低到高")){
                            pageNum = 1;
                            spot_futures = "0";
                            getJson(store_id, type_id, "0");
                            spinnerTv3.setText(sortString);
                            if (pop != null)pop.dismiss();
                        }else if(sortString.equals("价格高到低")){
                            pageNum = 1;
                            spot_futures = "1";
                            getJson(store_id, type_id, "1");
                            spinnerTv3.setText(sortString);
                            if (pop != null)pop.dismiss();
                        }
                    }
                }
            }
        });

        // Goods adapter for the main grid; it is cleared and refilled from getJson's success
        // callback.
        mAdapter = new GlobalPurchaseAdapter(this);
        actualListView = gridView.getRefreshableView();
        actualListView.setAdapter(mAdapter);
        // Pulling stays off until the first page succeeds, where the success callback switches the
        // grid to both directions.
        gridView.setMode(PullToRefreshBase.Mode.DISABLED);
        gridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                // Pull-down restarts from page 1, so the success callback clears the grid before
                // adding goods.
                pageNum = 1;
                getJson(store_id, type_id, spot_futures);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                // Pull-up sends the current pageNum, which the last successful non-empty page
                // already advanced to the next page number.
                getJson(store_id, type_id, spot_futures);
            }
        });
        actualListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid has no header rows, so the adapter position is the goods index
                // directly.
                GlobalPurchaseAdapter adapter = (GlobalPurchaseAdapter) parent.getAdapter();
                if(adapter != null){
                    GlobalPurchaseGoods goods = adapter.getItem(position);
                    Bundle bundle = new Bundle();
                    // The detail page receives the goods id under the key "PID".
                    bundle.putString("PID",goods.getGoodsId());
                    ActivityJump.BundleJump(GlobalPurchaseActivity.this,EShopRetailActivity2.class, bundle);
                }
            }
        });

        spinner1.setOnClickListener(this);
        spinner2.setOnClickListener(this);
        spinner3.setOnClickListener(this);
        titleBar.setRightCallBack(new GlobalpurchaseTitleBar.RightCallBack() {
            @Override
            public void rightOnClick() {
                // 购物车
                Bundle bundle = new Bundle();
                // Opens the cart, passing a fixed ENTRANCE value in the bundle.
                bundle.putInt("ENTRANCE", 765);
                ActivityJump.BundleJump(GlobalPurchaseActivity.this, CartActivity.class, bundle);
            }
        });
        titleBar.setMiddleCallBack(new GlobalpurchaseTitleBar.MiddleCallBack() {
            @Override
            public void middleOnClick() {
                Bundle bundle = new Bundle();
                // Opens search with the type flag set to SearchActivity.TYPE_GLOBAL.
                bundle.putInt("type", SearchActivity.TYPE_GLOBAL);
                ActivityJump.BundleJump(GlobalPurchaseActivity.this, SearchActivity.class, bundle);
            }
        });

        // Initial load with every filter null, which asks for all stores, all types and the
        // default order.
        getJson(store_id,type_id,spot_futures);
    }

    /**
     * 获取网络数据
     */
    private void getJson(String store_id, String type_id, String spot_futures) {
        // The parameters shadow the fields of the same name; callers pass the fields, except the
        // sort handler, which passes a literal equal to the value it just stored.
        RequestParams params = new RequestParams();
        // The area id comes from the logged-in user's city; when User.getInstance() returns null a
        // fixed default id is sent instead.
        params.put("ehomeAreaId",User.getInstance() == null?"116":User.getInstance().getCityId());
        params.put("storeId",store_id);
        params.put("typeId",type_id);
        params.put("orderPrice",spot_futures);
        params.put("pageNo",pageNum);
        // Each call takes a new number and stores it as the latest. For example, if a filter pick
        // starts request 4 while request 3 is still pending, request 3's callbacks see 3 != 4 and
        // return early.
        final int seq = ++requestSeq;
        MLogUtil.eLogPrint("数据",params.toString());
        AsyncHttpClientUtil.getInstance();
        // The callback runs later, so the pageNum it reads is the field's value at that time, not
        // the one sent; a newer request resets it and also makes older callbacks stale.
        AsyncHttpClientUtil.eshopPost(context, "services/globalPurchase/listStore",
                params, new BaseResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        super.onSuccess(statusCode, headers, responseBody);
                        // Stale responses are dropped before onRefreshComplete, leaving the
                        // refresh indicator for the newest request to close.
                        if (seq != requestSeq) return;
                        gridView.onRefreshComplete();
                        // Runs before pageNum is advanced below, so it only fires for a first-page
                        // response; failures never enable pulling.
                        if(pageNum == 1) gridView.setMode(PullToRefreshBase.Mode.BOTH);
                        MLogUtil.eLogPrint("数据",new String(responseBody));
                        // The response is parsed twice: first into the ReturnBean envelope, then
                        // its datas value is turned back into text and parsed as
                        // GlobalPurchaseData.
                        ReturnBean returnBean = JSON.parseObject(new String(responseBody),ReturnBean.class);
                        if(returnBean != null){
                            // Only state code "200" is treated as success; any other code shows
                            // the server's error message and leaves the lists unchanged.
                            if(returnBean.getStateCode().equals("200")){
                                if(returnBean.getDatas() != null){
                                    MLogUtil.eLogPrint(returnBean.getDatas().toString());
                                    GlobalPurchaseData data = JSON.parseObject(returnBean.getDatas().toString(), GlobalPurchaseData.class);
                                    if(data != null){
                                        // A first-page response wipes all three lists before
                                        // anything is added, so a first page with no goods leaves
                                        // the grid and both filter lists empty.
                                        if(pageNum == 1){
                                            mAdapter.clear();
                                            countryAdapter.clear();
                                            goodsTypeAdapter.clear();
                                        }
                                        List<GlobalPurchaseGoods> goods = data.getGoods();
                                        // The store and type lists are only refreshed when the
                                        // page also carries goods; a later page without goods
                                        // changes nothing.
                                        if(goods != null && !goods.isEmpty()){
                                            hintRL.setVisibility(View.GONE);
                                            mAdapter.addAll(goods);
                                            // The page number advances only after a non-empty
                                            // page. For example, after page 1 returns goods
                                            // pageNum becomes 2; if page 2 comes back empty it
                                            // stays 2, so the next pull-up asks for page 2 again.
                                            pageNum ++;
                                            List<GlobalPurchaseStore> countrys = data.getStore();
                                            // Each non-empty list in the response replaces the
                                            // current one, so later pages can also refresh the
                                            // store list.
                                            if(countrys != null && !countrys.isEmpty()){
                                                countryAdapter.clear();
                                                countryAdapter.addAllCountry(countrys);
                                            }
                                            List<GlobalPurchaseGoodsType> types = data.getGoodsType();
                                            if(types != null && !types.isEmpty()){
                                                goodsTypeAdapter.clear();
                                                goodsTypeAdapter.addAllType(types);
                                            }
                                        }else if(pageNum == 1){
                                            // The "no information" hint only appears when the
                                            // first page is empty; an empty later page keeps the
                                            // goods already shown.
                                            hintRL.setVisibility(View.VISIBLE);
                                        }
                                    }
                                }
                            }else{
                                // Uses the shared BaseActivity context for the error toast.
                                ToastUtil.showErrorToast(BaseActivity.context,returnBean.getErrMsg());
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        super.onFailure(statusCode, headers, responseBody, error);
                        // Stale failures are ignored in the same way as stale successes.
                        if (seq != requestSeq) return;
                        gridView.onRefreshComplete();
                        // A failed first page shows the hint but does not clear any items already
                        // in the grid.
                        if(pageNum == 1) hintRL.setVisibility(View.VISIBLE);
                        if (responseBody != null) {
                            MLogUtil.dLogPrint(new String(responseBody));
                        }
                    }
                });
    }

    /**
     * 显示国家popwindow
     */
    @SuppressLint("NewApi")
    private void startCountryPopupwindow(LinearLayout layout) {
        // Builds a new popup on each tap rather than reusing the last one, and overwrites pop so
        // the list handlers dismiss this one.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        // The popup is one third of the screen width, for example 360 px on a 1080 px wide
        // display, and as tall as its list needs.
        pop = new PopupWindow(popView1, screenWidth / 3, ViewGroup.LayoutParams.WRAP_CONTENT);
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        // Dismissal from any cause (outside touch, back, or a list pick) clears the tab highlight
        // set in onClick.
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setViewUnSelected();
            }
        });
        // An empty background drawable is set because PopupWindow on older platform versions needs
        // one for outside touches and back presses to dismiss it.
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setOutsideTouchable(true);
        int[] location = new int[2];
        layout.getLocationInWindow(location);
        // Placed at the tab's window x and at its window y plus viewHeight, anchored by the
        // top-left corner.
        pop.showAtLocation(layout, Gravity.LEFT|Gravity.TOP, location[0], location[1] + viewHeight);
    }

    /**
     * 显示分类popwindow
     */
    @SuppressLint("NewApi")
    private void startTypePopupwindow(LinearLayout layout) {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        // Same construction as the store popup, showing the goods-type list.
        pop = new PopupWindow(popView2, screenWidth / 3, ViewGroup.LayoutParams.WRAP_CONTENT);
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setViewUnSelected();
            }
        });
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setOutsideTouchable(true);
        int[] location = new int[2];
        layout.getLocationInWindow(location);
        pop.showAtLocation(layout, Gravity.LEFT|Gravity.TOP, location[0], location[1] + viewHeight);
    }

    /**
     * 显示现货popwindow
     */
    @SuppressLint("NewApi")
    private void startXianhuoPopupwindow(LinearLayout layout) {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        // Same construction again, showing the sort list.
        pop = new PopupWindow(popView3, screenWidth / 3, ViewGroup.LayoutParams.WRAP_CONTENT);
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setViewUnSelected();
            }
        });
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setOutsideTouchable(true);
        int[] location = new int[2];
        layout.getLocationInWindow(location);
        pop.showAtLocation(layout, Gravity.LEFT|Gravity.TOP, location[0], location[1] + viewHeight);
    }

    @Override
    public void onClick(View v) {
        // Each tab first shows its popup and then highlights its own label and arrow; the popup's
        // dismiss listener undoes the highlight.
        switch (v.getId()) {
            case R.id.ll_spinner_country:
                startCountryPopupwindow(spinner1);
                setViewSelected(spinnerTv1,arrowIv1);
                break;
            case R.id.ll_spinner_classification:
                startTypePopupwindow(spinner2);
                setViewSelected(spinnerTv2,arrowIv2);
                break;
            case R.id.ll_spinner_xianhuo:
                startXianhuoPopupwindow(spinner3);
                setViewSelected(spinnerTv3,arrowIv3);
                break;
            default:
                break;
        }
    }

    /**
     * Clears all three tabs before selecting one, so at most one label and arrow stay highlighted.
     */
    private void setViewSelected(TextView textView, ImageView imageView) {
        spinnerTv1.setSelected(false);
        spinnerTv2.setSelected(false);
        spinnerTv3.setSelected(false);
        arrowIv1.setSelected(false);
        arrowIv2.setSelected(false);
        arrowIv3.setSelected(false);
        textView.setSelected(true);
        imageView.setSelected(true);
    }

    /**
     * Called from every popup's dismiss listener, so no tab stays highlighted once its popup
     * closes.
     */
    private void setViewUnSelected() {
        spinnerTv1.setSelected(false);
        spinnerTv2.setSelected(false);
        spinnerTv3.setSelected(false);
        arrowIv1.setSelected(false);
        arrowIv2.setSelected(false);
        arrowIv3.setSelected(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Calls showBadge on the title bar every time the page comes back to the foreground, not
        // only on first display.
        titleBar.showBadge();
    }

    @Override
    protected void onDestroy() {
        if (activity == this) activity = null;
        super.onDestroy();
    }

    /**
     * 供外面获得本类对象用
     */
    public static GlobalPurchaseActivity getActivity() {
        return activity;
    }
}
