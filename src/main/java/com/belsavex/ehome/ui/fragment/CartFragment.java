/*
 * Shows the signed-in user's shopping cart as an expandable list with one group per store.
 * getlistData posts the user id and name to the cart service, and transData flattens each store's
 * packages into one goods list. The result is stored in the CartData singleton, which the adapter,
 * the click handlers and setBottomText all read. clearCart empties the cart on the server and then
 * locally. initView must run before initData, because initData binds the adapter to the list view
 * that initView looks up.
 */
package com.belsavex.ehome.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.belsavex.ehome.R;
import com.belsavex.ehome.adapter.eshop.CartAdapter;
import com.belsavex.ehome.application.BaseApplication;
import com.belsavex.ehome.entity.ReturnBean;
import com.belsavex.ehome.entity.data.User;
import com.belsavex.ehome.entity.eshop.CartData;
import com.belsavex.ehome.entity.eshop.CartGoods;
import com.belsavex.ehome.entity.eshop.CartPackage;
import com.belsavex.ehome.entity.eshop.CartStore;
import com.belsavex.ehome.ui.activity.MainActivityNew;
import com.belsavex.ehome.ui.activity.big.SuperMartListActivity;
import com.belsavex.ehome.ui.activity.emart.EMartProductActivity;
import com.belsavex.ehome.ui.activity.eshop.EShopCashierActivity;
import com.belsavex.ehome.ui.activity.eshop.EShopProductActivity;
import com.belsavex.ehome.ui.activity.eshop.EShopRetailActivity2;
import com.belsavex.ehome.ui.activity.eshop.SearchActivity;
import com.belsavex.ehome.ui.myview.TitleBar;
import com.belsavex.ehome.util.activityutil.ActivityJump;
import com.belsavex.ehome.util.activityutil.ActivityManager;
import com.belsavex.ehome.util.mathutil.Arith;
import com.belsavex.ehome.util.netutil.AsyncHttpClientUtil;
import com.belsavex.ehome.util.netutil.BaseResponseHandler;
import com.belsavex.ehome.util.netutil.NetStatusUtil;
import com.belsavex.ehome.util.poputil.ToastUtil;
import com.belsavex.ehome.util.testutil.MLogUtil;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 购物车
 */
public class CartFragment extends BaseFragment {

    /**
     * Read only by initData, so it must be set before the view is created; once the view exists,
     * showBackBtn updates the title bar directly.
     */
    private boolean showBack = false;

    /**
     * Captured in onAttach and used as the context for dialogs, navigation and network checks.
     */
    private Activity mActivity;
    private View mContentView;
    private TextView totalMoney;
    private TextView goodsCount;
    public ImageView selectAll;
    private RelativeLayout submit;

    public LinearLayout noData;
    private TextView toProduct;
    private LinearLayout bottomLayout;

    private ImageView hintIV;
    private TextView hintTV;

    private TextView refreshTV;

    /**
     * Created in initView with this fragment passed in, but attached to the list only later, in
     * initData.
     */
    private CartAdapter mAdapter;
    private PullToRefreshExpandableListView listView;
    /**
     * The inner ExpandableListView taken from the pull-to-refresh wrapper; the adapter and the
     * click listeners are registered on it.
     */
    private ExpandableListView actualListView;

    /**
     * Number of selected items from the last setBottomText run; checkout is opened only while this
     * is above zero.
     */
    private int goodsAmount = 0;

    public boolean isShowBack() {
        return showBack;
    }

    public void setShowBack(boolean showBack) {
        this.showBack = showBack;
    }

    /**
     * Does nothing if called before initView has found the title bar; the showBack flag covers
     * that case.
     */
    public void showBackBtn() {
        if (titleBar != null) {
            titleBar.setBack(View.VISIBLE);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept so later code can reach the host activity without calling getActivity.
        mActivity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is inflated only once and reused when the fragment's view is recreated. A view
        // can have only one parent, so a reused view is first removed from its old parent before
        // it is returned.
        if (mContentView == null) {
            mContentView = inflater.inflate(R.layout.fragment_cart, container,
                    false);
        } else {
            ViewGroup parent = (ViewGroup) mContentView.getParent();
            if (parent != null)
                parent.removeView(mContentView);
        }
        return mContentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: initData sets the adapter on actualListView and uses titleBar, and both
        // are assigned in initView.
        initView(view);
        initData();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void initView(View view) {
        titleBar = (TitleBar) view.findViewById(R.id.titlebar);
        // Must come after titleBar is assigned, because setCartTitleRight dereferences it.
        setCartTitleRight();

        listView = (PullToRefreshExpandableListView) view.findViewById(R.id.elv_cart_list);
        totalMoney = (TextView) view.findViewById(R.id.eshop_carte_lefttext);
        goodsCount = (TextView) view.findViewById(R.id.eshop_carte_right_tv);
        selectAll = (ImageView) view.findViewById(R.id.eshop_carte_checkBox);
        submit = (RelativeLayout) view.findViewById(R.id.eshop_carte_submitlayout);
        noData = (LinearLayout) view.findViewById(R.id.nodata);
        hintTV = (TextView) view.findViewById(R.id.tv_hint_cart);
        toProduct = (TextView) view.findViewById(R.id.eshop_carte_gotoproduct);
        bottomLayout = (LinearLayout) view.findViewById(R.id.eshop_carte_bottom_layout);
        hintIV = (ImageView) view.findViewById(R.id.iv_hint_icon);
        refreshTV = (TextView) view.findViewById(R.id.tv_refresh);

        // The bottom total and checkout bar stays hidden until a load returns a non-empty store
        // list.
        bottomLayout.setVisibility(View.GONE);
        actualListView = listView.getRefreshableView();
        mAdapter = new CartAdapter(this);

        actualListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // A group click opens the store page chosen by store type; each of the two product
                // pages receives the same five bundle keys.
                CartStore data = mAdapter.getGroup(groupPosition);
                String shopType = data.getStore_type();
                // A store with no type opens nothing, but the click is still consumed below.
                if (shopType != null) {
                    if (shopType.equals("bianlidian")) {
                        Bundle bundle = new Bundle();
                        bundle.putString("SHOPUSERID", data.getUserId());
                        bundle.putString("STARTMONEY", data.getStartMoney());
                        bundle.putString("CARRIAGE", data.getCarriage());
                        bundle.putString("STORENAME", data.getStore_name());
                        bundle.putString("SHOPID", data.getId());
                        // The static instance and the refresh flag are set on the product page
                        // before the jump, so that page reloads when it opens.
                        EShopProductActivity.getInstance();
                        EShopProductActivity.setISREFRESH(true);
                        ActivityJump.BundleJump(context, EShopProductActivity.class, bundle);
                    } else if (shopType.equals("dachaoshi")) {
                        /**
                         * 跳转到大超市
                         */
                        if (SearchActivity.getActivity() != null) {
                            // Any open search screen is finished before the supermarket list is
                            // shown.
                            SearchActivity.getActivity().finish();
                        }
                        ActivityJump.NormalJump(mActivity, SuperMartListActivity.class);
                    } else {

                        Bundle bundle = new Bundle();
                        bundle.putString("SHOPUSERID", data.getUserId());
                        bundle.putString("CARRIAGE", data.getCarriage());
                        bundle.putString("STORENAME", data.getStore_name());
                        bundle.putString("STARTMONEY", data.getStartMoney());
                        bundle.putString("SHOPID", data.getId());
                        EMartProductActivity.getInstance();
                        EMartProductActivity.setISREFRESH(true);
                        ActivityJump.BundleJump(mActivity, EMartProductActivity.class,
                                bundle);
                    }
                }
                // Returning true tells ExpandableListView the click was handled, so groups never
                // collapse; every group is expanded after each load.
                return true;
            }
        });
        // 前方是否设置为可以下拉刷新
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        // 监听事件
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ExpandableListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
                // getlistData reads the user's id and name without a null check, so a logged-out
                // user must not reach it.
                if (User.getInstance() != null) {
                    getlistData(false);
                }
            }
        });
        /**
         * 全选监听
         */
        selectAll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Toggles between all selected and none selected: the singleton's selection
                // changes first, then the list and totals are redrawn, and the checkbox state is
                // set last.
                if (CartData.getInstance().isAllStoreSelected()) {
                    CartData.getInstance().deselectAllStore();
                    mAdapter.notifyDataSetChanged();
                    setBottomText();
                    selectAll.setSelected(false);
                } else {
                    CartData.getInstance().selectAllStore();
                    mAdapter.notifyDataSetChanged();
                    setBottomText();
                    selectAll.setSelected(true);
                }
            }
        });
        // 结算
        submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Nothing happens when no items are selected, based on the count from the last
                // setBottomText run.
                if (goodsAmount > 0) {
                    ActivityJump.NormalJump(getContext(), EShopCashierActivity.class);
                }
            }
        });
        // 刷新
        refreshTV.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (User.getInstance() != null) {
                    // Without a network the request is skipped and the no-network hint stays up,
                    // with its refresh button still available.
                    if (NetStatusUtil.isNetValid(mActivity)) {
                        getlistData(true);
                    } else {
                        showNoNetworkHint();
                    }
                }
            }
        });

        /**
         * 去逛逛
         */
        toProduct.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // "Go shopping" switches the main screen to its A_INDEX tab. If this fragment is
                // hosted elsewhere, it switches the tab on the main activity found by name and
                // finishes the current host.
                if (mActivity instanceof MainActivityNew) {
                    ((MainActivityNew) mActivity).setTabSelection(MainActivityNew.A_INDEX);
                } else {
                    Activity activity = ActivityManager.getScreenManager().getActivity("MainActivityNew");
                    if (null != activity && activity instanceof MainActivityNew) {
                        ((MainActivityNew) activity).setTabSelection(MainActivityNew.A_INDEX);
                        mActivity.finish();
                    }
                }
            }
        });

        actualListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                        int childPosition, long id) {
                // Indexes CartData directly, so this relies on the adapter's groups and children
                // matching the singleton's store list and each store's goods list position for
                // position.
                CartGoods entity = CartData.getInstance().getStoreList().get(groupPosition).getGoodsList().get(childPosition);
                Bundle bundle = new Bundle();
                bundle.putString("PID", entity.getId());
                // The product is opened for a result, keyed by the goods id under "PID".
                ActivityJump.JumpForResult(mActivity, EShopRetailActivity2.class, bundle,
                        123);
                return true;
            }
        });
    }

    private void initData() {
        // Binding happens here, after initView, so the adapter reads whatever CartData holds at
        // this point.
        actualListView.setAdapter(mAdapter);
        if (showBack) {
            titleBar.setBack(View.VISIBLE);
        }
        // A logged-out user gets neither a request nor a hint; the empty layout stays as inflated.
        if (User.getInstance() != null) {
            if (NetStatusUtil.isNetValid(mActivity)) {
                getlistData(true);
            } else {
                showNoNetworkHint();
            }
        }
    }

    /**
     * 将各商家包裹中的商品整理为商家的商品列表
     */
    public static List<CartStore> transData(List<CartStore> cartData) {
        // Works in place: the same list instance and the same store objects are changed and
        // returned, not copies.
        List<CartStore> stores = cartData;
        for (CartStore store : stores) {
            // 获取该商家全部包裹
            List<CartPackage> packages = store.getPackageList();
            // 创建一个该商家的商品列表
            List<CartGoods> cartGoodses = new ArrayList<>();
            for (CartPackage cartPackage : packages) {
                // 获取一个包裹里的全部商品
                List<CartGoods> goodses = cartPackage.getGoodsList();
                // 给商品添加从包裹获取的相关信息
                for (CartGoods goods : goodses) {
                    // Each goods item takes info, rid and reduce from its package and the store id
                    // from its store, so later code needs only the flat goods list.
                    goods.setInfo(cartPackage.getInfo());
                    goods.setRid(cartPackage.getRid());
                    goods.setReduce(cartPackage.getReduce());
                    goods.setStoreId(store.getId());
                }
                // Goods are appended package by package, so the flat list keeps package order and
                // then item order within each package.
                cartGoodses.addAll(goodses);
            }
            // While the application flag is set, every incoming store is marked selected.
            // getlistData clears the flag after a successful load, so it applies to one load only.
            if (BaseApplication.getInstance().cartStoreSelectFlag) {
                store.setIsSelected(true);
            } else {
                // Reads CartData before getlistData replaces its list, so the previous selection
                // carries over by store id. For example, if an old store with id 7 was selected,
                // the new store 7 becomes selected. Only true is copied; an unselected old store
                // leaves the parsed value unchanged.
                for (CartStore localStore : CartData.getInstance().getStoreList()) {
                    if (localStore.getId().equals(store.getId()) && localStore.isSelected()) {
                        store.setIsSelected(localStore.isSelected());
                    }
                }
            }
            // The flat goods list replaces the store's goods list, which the adapter's children
            // are drawn from.
            store.setGoodsList(cartGoodses);
        }
        return stores;
    }

    /**
     * 将该商家包裹中的商品整理为商家的商品列表
     */
    public static CartStore transData(CartStore storeData) {
        // Single-store form of the flattening above. It does the same in-place copy of package
        // fields, but does not touch the selection.
        CartStore store = storeData;
        // 获取该商家全部包裹
        List<CartPackage> packages = store.getPackageList();
        // 创建一个该商家的商品列表
        List<CartGoods> cartGoodses = new ArrayList<>();
        for (CartPackage cartPackage : packages) {
            // 获取一个包裹里的全部商品
            List<CartGoods> goodses = cartPackage.getGoodsList();
            // 给商品添加从包裹获取的相关信息
            for (CartGoods goods : goodses) {
                goods.setInfo(cartPackage.getInfo());
                goods.setRid(cartPackage.getRid());
                goods.setReduce(cartPackage.getReduce());
                goods.setStoreId(store.getId());
            }
            cartGoodses.addAll(goodses);
        }
        store.setGoodsList(cartGoodses);
        return store;
    }

    /**
     * 获取要显示的数据
     */
    public void getlistData(final boolean isFirstLoad) {
        // Every response path below dismisses this dialog, and onStop also dismisses it if the
        // fragment stops while the request is pending.
        showLoadingDialog(mActivity);

        RequestParams params = new RequestParams();
        // Dereferences User.getInstance() directly; every caller in this class checks it for null
        // first.
        params.put("euserid",
                User.getInstance().getUserId());
        params.put("username", User.getInstance()
                .getUserName());

        MLogUtil.dLogPrint("--------params--------" + params.toString());

        AsyncHttpClientUtil.eshopPost(context,
                "services/webServiceV6/queryCartList", params,
                new BaseResponseHandler() {

                    @Override
                    public void onFailure(int arg0, Header[] arg1, byte[] arg2,
                                          Throwable arg3) {
                        dismissLoadingDialog();
                        super.onFailure(arg0, arg1, arg2, arg3);
                        // Pull-to-refresh starts disabled and is turned on by the first response,
                        // success or failure, so pulling is possible only after one load has
                        // finished.
                        if (listView.getMode() == PullToRefreshBase.Mode.DISABLED) {
                            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                        // Ends a pull refresh that is in progress, whichever way the request went.
                        listView.onRefreshComplete();
                        if (arg1 != null && arg2 != null) {
                            MLogUtil.dLogPrint("--------cartdata--------"
                                    + new String(arg2));
                        }
                        showNoNetworkHint();
                    }

                    @Override
                    public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                        dismissLoadingDialog();
                        super.onSuccess(arg0, arg1, arg2);
                        if (listView.getMode() == PullToRefreshBase.Mode.DISABLED) {
                            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                        listView.onRefreshComplete();
                        MLogUtil.dLogPrint("--------cartdata--------" + new String(arg2));
                        // The body is parsed as a ReturnBean, and the state code chooses between
                        // three paths: loaded data, empty cart and error.
                        ReturnBean returnBean = JSON.parseObject(new String(arg2), ReturnBean.class);
                        if (returnBean != null) {
                            if (returnBean.getStateCode().equals("000a")) {
                                // The datas payload is turned back into a JSON string and parsed
                                // as a list of CartStore.
                                List<CartStore> listData = JSON.parseArray(String.valueOf(returnBean.getDatas()), CartStore.class);
                                MLogUtil.iLogPrint(String.valueOf(listData));
                                // An empty or missing list returns early, which leaves the visible
                                // layout and CartData as they were.
                                if (listData == null || listData.isEmpty()) {
                                    return;
                                }
                                noData.setVisibility(View.GONE);
                                bottomLayout.setVisibility(View.VISIBLE);
                                // getResources needs the fragment to be attached to its activity,
                                // so the title colour is changed only when isAdded is true.
                                if (isAdded()) {
                                    titleBar.setRightTextColor(getResources().getColor(R.color.white));
                                }
                                // transData must run before setStoreList, because it reads the old
                                // list from CartData to carry the selection over.
                                List<CartStore> storeList = transData(listData);
                                CartData.getInstance().setStoreList(storeList);
                                // The select-all check follows the selection state of the new list.
                                selectAll.setSelected(CartData.getInstance().isAllStoreSelected());
                                mAdapter.notifyDataSetChanged();
                                // Every store group is expanded so its goods show without a tap,
                                // since group clicks never expand or collapse.
                                for (int i = 0; i < mAdapter.getGroupCount(); i++) {
                                    actualListView.expandGroup(i);
                                }
                                setBottomText();
                                // Resets the one-shot select-all flag used by transData.
                                if (BaseApplication.getInstance().cartStoreSelectFlag) {
                                    BaseApplication.getInstance().cartStoreSelectFlag = false;
                                }
                            } else if (returnBean.getStateCode().equals("000b")) {
                                // The local list is cleared and totals recomputed, so the tab
                                // badge drops to zero.
                                CartData.getInstance().getStoreList().clear();
                                mAdapter.notifyDataSetChanged();
                                showNodataHint();
                                setBottomText();
                            } else {
                                setBottomText();
                                showNodataHint();
                                ToastUtil.showErrorToast(context, returnBean.getErrMsg());
                            }
                        }
                    }
                });
    }

    /**
     * Empty-cart state: the "go shopping" button is shown instead of refresh, and the title's
     * clear action is greyed out.
     */
    public void showNodataHint() {
        hintTV.setText("您还没有购买任何商品，\n快去抢购吧！");
        noData.setVisibility(View.VISIBLE);
        hintIV.setImageResource(R.drawable.btn_carte_gray);
        refreshTV.setVisibility(View.GONE);
        toProduct.setVisibility(View.VISIBLE);
        if (isAdded()) {
            titleBar.setRightTextColor(getResources().getColor(R.color.disable));
        }
    }

    /**
     * No-network state: shows refresh instead of "go shopping"; refresh retries getlistData with a
     * network check.
     */
    public void showNoNetworkHint() {
        hintTV.setText("网络在偷懒\n请检查您的网络");
        noData.setVisibility(View.VISIBLE);
        hintIV.setImageResource(R.drawable.img_network_invalid);
        toProduct.setVisibility(View.GONE);
        refreshTV.setVisibility(View.VISIBLE);
        if (isAdded()) {
            titleBar.setRightTextColor(getResources().getColor(R.color.disable));
        }
    }

    /**
     * 清空购物车
     */
    public void clearCart() {
        // Sends the same user id and name as getlistData, but to the remove endpoint; a failure
        // only dismisses the dialog and logs.
        showLoadingDialog(mActivity);

        RequestParams params = new RequestParams();
        params.put("euserid",
                User.getInstance().getUserId());
        params.put("username", User.getInstance().getUserName());

        MLogUtil.dLogPrint("--------params--------" + params.toString());

        AsyncHttpClientUtil.eshopPost(context,
                "services/webServiceV6/removeCart", params,
                new BaseResponseHandler() {

                    @Override
                    public void onFailure(int arg0, Header[] arg1, byte[] arg2,
                                          Throwable arg3) {
                        dismissLoadingDialog();
                        super.onFailure(arg0, arg1, arg2, arg3);
                        if (arg1 != null && arg2 != null) {
                            MLogUtil.dLogPrint("--------cartdata--------"
                                    + new String(arg2));
                        }
                    }

                    @Override
                    public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                        dismissLoadingDialog();
                        super.onSuccess(arg0, arg1, arg2);
                        MLogUtil.dLogPrint("--------cartdata--------" + new String(arg2));
                        ReturnBean returnBean = JSON.parseObject(new String(arg2), ReturnBean.class);
                        if (returnBean != null) {
                            // Only this success code clears the local list; any other code shows
                            // the server's error text and keeps the cart unchanged.
                            if (returnBean.getStateCode().equals("0000")) {
                                CartData.getInstance().getStoreList().clear();
                                mAdapter.notifyDataSetChanged();
                                showNodataHint();
                                setBottomText();
                            } else {
                                ToastUtil.showErrorToast(context,
                                        returnBean.getErrMsg());
                            }
                        }
                    }
                });
    }


    /**
     * Pushes the item count to the main activity's C_INDEX tab badge; it has no effect under any
     * other host.
     */
    public void setCartNum(int num) {
        if (mActivity instanceof MainActivityNew) {
            ((MainActivityNew) mActivity).setTabConunt(MainActivityNew.C_INDEX, num);
        }
    }

    /**
     * Only stores whose select field is "1" count. For example, store A is selected with price
     * "12.5" and count "3", and store B is unselected with count "2". The result is a total of
     * 12.5, a button reading "(结算3)" and a badge of 5. Price and count strings go through
     * Double.parseDouble and Integer.parseInt, which throw on non-numeric text.
     */
    public void setBottomText() {
        double total = 0;
        int count = 0;
        int amonut = 0;
        for (CartStore store : CartData.getInstance().getStoreList()) {
            // 组选择
            if (store.getSelect().equals("1")) {
                if (store.isSelected()) {
                    total = Arith.add(total, Double.parseDouble(store.getStorePrice()));
                    // 计算已选商品数量
                    count += Integer.parseInt(store.getStoreCount());
                }
                amonut += Integer.parseInt(store.getStoreCount());
            }
        }
        // Written through String.valueOf(double), so a zero total shows as "0.0".
        totalMoney.setText(String.valueOf(total));
        // Counts above 99 are capped in the label, so 120 shows as "99+". goodsAmount still keeps
        // the exact count.
        if (count > 99) {
            goodsCount.setText("(结算99+)");
        } else {
            goodsCount.setText("(结算" + count + ")");
        }
        goodsAmount = count;
        setCartNum(amonut);
    }

    /**
     * Turns pull mode off for the duration of the request; the response handler turns it back on.
     */
    public void refreshList() {
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        if (User.getInstance() != null) {
            getlistData(false);
        }
    }

    /**
     * 设置标题栏
     */
    public void setCartTitleRight() {
        // Sets up the title bar: the left area is invisible, the title is shown and the right-side
        // text clears the cart.
        titleBar.setLeftLayout(View.INVISIBLE);
        titleBar.setTitleName(View.VISIBLE);
        titleBar.setTitleName2(View.GONE);
        titleBar.setTitleName("购物车");
        titleBar.setRightText("清空");
        titleBar.setRightTextColor(getResources().getColor(R.color.white));
        titleBar.setCallBack(new TitleBar.rightCallBack() {

            @Override
            public void rightOnClick() {
                // The confirm dialog appears only for a signed-in user with a non-empty local
                // cart.
                if (User.getInstance() != null && !CartData.getInstance().getStoreList().isEmpty()) {
                    showDeleteGoodsDialog();
                }
            }
        });
        titleBar.setRightLayout(View.VISIBLE);
    }

    /**
     * Asks for confirmation; only the positive button calls clearCart, and both buttons close the
     * dialog.
     */
    private void showDeleteGoodsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setMessage("是否清空购物车");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                clearCart();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    @Override
    public void onStop() {
        // Dismisses a pending loading dialog so it does not stay on screen after the fragment
        // stops.
        dismissLoadingDialog();
        super.onStop();
    }
}
