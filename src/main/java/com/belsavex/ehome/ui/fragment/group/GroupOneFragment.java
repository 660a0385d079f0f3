/*
 * Shows a three-tile template block built from the item list handed to newInstance, and opens a
 * product screen, a store screen or a web page when a tile is tapped. newInstance puts the list
 * into the arguments. onCreateView inflates or reuses the cached layout and binds the six view
 * fields through ButterKnife. onActivityCreated caches each item's click URL, title and jsonData
 * and loads the three images, and onClick picks a destination from the cached data. Fields stay
 * bound only between onCreateView and onDestroyView.
 */
package com.belsavex.ehome.ui.fragment.group;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belsavex.ehome.R;
import com.belsavex.ehome.application.BaseApplication;
import com.belsavex.ehome.entity.TemplateEntity;
import com.belsavex.ehome.ui.activity.big.BigProductActivity;
import com.belsavex.ehome.ui.activity.eshop.EShopRetailActivity2;
import com.belsavex.ehome.ui.activity.h5.H5WebViewActivity;
import com.belsavex.ehome.ui.fragment.BaseFragment;
import com.belsavex.ehome.util.activityutil.ActivityJump;
import com.belsavex.ehome.util.configutil.Config;
import com.belsavex.ehome.util.stringUtil.NumUtil;

import java.io.Serializable;
import java.util.List;

public class GroupOneFragment extends BaseFragment implements View.OnClickListener {
    @Bind(R.id.image1)
    ImageView image1;
    @Bind(R.id.item1)
    LinearLayout item1;
    @Bind(R.id.image2)
    ImageView image2;
    @Bind(R.id.item2)
    LinearLayout item2;
    @Bind(R.id.image3)
    ImageView image3;
    @Bind(R.id.item3)
    LinearLayout item3;
    /**
     * Cached in onActivityCreated from list entries 0 to 2; onClick uses each url and title as the
     * web-page fallback for its tile.
     */
    String url1, title1, url2, title2, url3, title3;
    private List<TemplateEntity.TemplateArrayEntity.TemplateItemArrayEntity> list;
    /**
     * The inflated layout is kept on the fragment instance, so a later onCreateView returns the
     * same view instead of inflating again.
     */
    protected View mContentView;
    /**
     * Action data for the three tiles, taken from list entries 0, 1 and 2 respectively.
     */
    TemplateEntity.TemplateArrayEntity.TemplateItemArrayEntity.JsonData jsonData1;
    TemplateEntity.TemplateArrayEntity.TemplateItemArrayEntity.JsonData jsonData2;
    TemplateEntity.TemplateArrayEntity.TemplateItemArrayEntity.JsonData jsonData3;
    /**
     * Stores the list under the key "list" in the arguments, which the platform keeps when it
     * re-creates the fragment. The cast requires a Serializable list such as ArrayList, or
     * ClassCastException is thrown.
     */
    public static GroupOneFragment newInstance(List<TemplateEntity.TemplateArrayEntity.TemplateItemArrayEntity> templateItemModels) {
        GroupOneFragment fragment = new GroupOneFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("list", (Serializable) templateItemModels);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The first call inflates. Later calls, made after the view was destroyed while the
        // fragment lived on, reuse the same view.
        if (mContentView == null) {
            mContentView = inflater.inflate(R.layout.group_one_fragment, container, false);
        } else {
            // A view that still has a parent cannot be added to another container, so a reused
            // view is first removed from its old one.
            ViewGroup parent = (ViewGroup) mContentView.getParent();
            if (parent != null) {
                parent.removeView(mContentView);
            }
        }
        // Binds again on every call, because onDestroyView's unbind sets the six view fields to
        // null.
        ButterKnife.bind(this, mContentView);
        return mContentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The list must hold at least three entries, since indexes 0, 1 and 2 are read without a
        // size check. The image fields are already bound here because onCreateView runs before
        // this.
        if (getArguments() != null) {
            list = (List<TemplateEntity.TemplateArrayEntity.TemplateItemArrayEntity>) getArguments().getSerializable("list");
            url1 = list.get(0).getClickUrl();
            url2 = list.get(1).getClickUrl();
            url3 = list.get(2).getClickUrl();
            title1 = list.get(0).getTitle();
            title2 = list.get(1).getTitle();
            title3 = list.get(2).getTitle();
            jsonData1 = list.get(0).getJsonData();
            jsonData2 = list.get(1).getJsonData();
            jsonData3 = list.get(2).getJsonData();
            // List entry n goes to image n+1, which is the same order the tiles follow in onClick.
            BaseApplication.imageLoader.displayImage(list.get(0).getImageUrl(), image1, Config.options);
            BaseApplication.imageLoader.displayImage(list.get(1).getImageUrl(), image2, Config.options);
            BaseApplication.imageLoader.displayImage(list.get(2).getImageUrl(), image3, Config.options);
        }
    }

    @Override
    @OnClick({R.id.item1, R.id.item2, R.id.item3})
    public void onClick(View v) {
        // Each case builds a fresh inherited bundle, and a non-empty function name takes
        // precedence over the click URL. For example, with function name "jumpToSurperMarket" the
        // store screen receives seven extras; with an empty name and url1 set, H5WebViewActivity
        // receives H5URL and title.
        switch (v.getId()) {
            case R.id.item1:
                bundle = new Bundle();
                // Names are compared with equals against two exact strings. Any other non-empty
                // name opens nothing and skips the URL fallback as well.
                if (!NumUtil.isStrEmpty(jsonData1.getFunctionName())) {
                    if (jsonData1.getFunctionName().equals("jumpToProductDetail")) {
                        bundle.putString("PID", jsonData1.getPID());
                        ActivityJump.BundleJump(context, EShopRetailActivity2.class, bundle);
                    } else if (jsonData1.getFunctionName().equals("jumpToSurperMarket")) {
                        bundle.putString("SHOPID", jsonData1.getSHOPID());
                        bundle.putString("CLASSID", jsonData1.getCLASSID());
                        bundle.putString("SHOPUSERID", jsonData1.getSHOPUSERID());
                        bundle.putString("CARRIAGE", jsonData1.getCARRIAGE());
                        bundle.putString("STARTMONEY", jsonData1.getSTARTMONEY());
                        bundle.putString("STOREINFO", jsonData1.getSTOREINFO());
                        bundle.putString("STORECELL", jsonData1.getSTORECELL());
                        ActivityJump.BundleJump(context, BigProductActivity.class, bundle);
                    }
                } else {
                    // When both the function name and url1 are empty, the tap does nothing.
                    if (!NumUtil.isStrEmpty(url1)) {
                        bundle.putString("H5URL", url1);
                        bundle.putString("title", title1);
                        ActivityJump.BundleJump(context, H5WebViewActivity.class, bundle);
                    }
                }
                break;
            case R.id.item2:
                // Same routing as item1, but it reads the second list entry's jsonData2, url2 and
                // title2.
                bundle = new Bundle();
                if (!NumUtil.isStrEmpty(jsonData2.getFunctionName())) {
                    if (jsonData2.getFunctionName().equals("jumpToProductDetail")) {
                        bundle.putString("PID", jsonData2.getPID());
                        ActivityJump.BundleJump(context, EShopRetailActivity2.class, bundle);
                    } else if (jsonData2.getFunctionName().equals("jumpToSurperMarket")) {
                        bundle.putString("SHOPID", jsonData2.getSHOPID());
                        bundle.putString("CLASSID", jsonData2.getCLASSID());
                        bundle.putString("SHOPUSERID", jsonData2.getSHOPUSERID());
                        bundle.putString("CARRIAGE", jsonData2.getCARRIAGE());
                        bundle.putString("STARTMONEY", jsonData2.getSTARTMONEY());
                        bundle.putString("STOREINFO", jsonData2.getSTOREINFO());
                        bundle.putString("STORECELL", jsonData2.getSTORECELL());
                        ActivityJump.BundleJump(context, BigProductActivity.class, bundle);
                    }
                } else {
                    if (!NumUtil.isStrEmpty(url2)) {
                        bundle.putString("H5URL", url2);
                        bundle.putString("title", title2);
                        ActivityJump.BundleJump(context, H5WebViewActivity.class, bundle);
                    }
                }
                break;
            case R.id.item3:
                // Third tile: for example, if jsonData3 has an empty function name, url3 is u and
                // title3 is t, the tap opens H5WebViewActivity with H5URL u and title t.
                bundle = new Bundle();
                if (!NumUtil.isStrEmpty(jsonData3.getFunctionName())) {
                    if (jsonData3.getFunctionName().equals("jumpToProductDetail")) {
                        bundle.putString("PID", jsonData3.getPID());
                        ActivityJump.BundleJump(context, EShopRetailActivity2.class, bundle);
                    } else if (jsonData3.getFunctionName().equals("jumpToSurperMarket")) {
                        bundle.putString("SHOPID", jsonData3.getSHOPID());
                        bundle.putString("CLASSID", jsonData3.getCLASSID());
                        bundle.putString("SHOPUSERID", jsonData3.getSHOPUSERID());
                        bundle.putString("CARRIAGE", jsonData3.getCARRIAGE());
                        bundle.putString("STARTMONEY", jsonData3.getSTARTMONEY());
                        bundle.putString("STOREINFO", jsonData3.getSTOREINFO());
                        bundle.putString("STORECELL", jsonData3.getSTORECELL());
                        ActivityJump.BundleJump(context, BigProductActivity.class, bundle);
                    }
                } else {
                    if (!NumUtil.isStrEmpty(url3)) {
                        bundle.putString("H5URL", url3);
                        bundle.putString("title", title3);
                        ActivityJump.BundleJump(context, H5WebViewActivity.class, bundle);
                    }
                }
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound view fields. mContentView survives, so a returning fragment reuses it
        // and rebinds in onCreateView.
        ButterKnife.unbind(this);
    }
}
