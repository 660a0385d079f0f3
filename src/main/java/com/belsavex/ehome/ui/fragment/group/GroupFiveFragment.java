/*
 * Shows a two-tile template block built from the item list handed to newInstance, and opens a
 * product screen, a store screen or a web page when a tile is tapped. newInstance stores the list
 * in the fragment arguments. onCreateView inflates or reuses the cached layout and binds the view
 * fields through ButterKnife. onActivityCreated reads the list, caches each item's click URL,
 * title and jsonData, and loads both images. onClick picks a destination from that cached data,
 * and onDestroyView unbinds, so the fields are only usable between those two calls.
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

public class GroupFiveFragment extends BaseFragment implements View.OnClickListener{
    @Bind(R.id.image1)
    ImageView image1;
    @Bind(R.id.item1)
    LinearLayout item1;
    @Bind(R.id.image2)
    ImageView image2;
    @Bind(R.id.item2)
    LinearLayout item2;
    /**
     * Filled from list entries 0 and 1 in onActivityCreated; onClick reads them as the web-page
     * fallback when a tile's jsonData has no function name.
     */
    String url1, title1, url2, title2;
    private List<TemplateEntity.TemplateArrayEntity.TemplateItemArrayEntity> list;
    /**
     * The inflated layout is kept on the fragment instance, so it outlives onDestroyView and is
     * reused when a new view is requested.
     */
    protected View mContentView;
    /**
     * Action data per list entry; jsonData1 and jsonData2 decide where a tap on item1 and item2
     * goes.
     */
    TemplateEntity.TemplateArrayEntity.TemplateItemArrayEntity.JsonData jsonData1;
    TemplateEntity.TemplateArrayEntity.TemplateItemArrayEntity.JsonData jsonData2;
    TemplateEntity.TemplateArrayEntity.TemplateItemArrayEntity.JsonData jsonData3;

    /**
     * Puts the list under the key "list" in the arguments, which the platform keeps when it
     * re-creates the fragment. The cast needs a Serializable list such as ArrayList, otherwise
     * ClassCastException is thrown here.
     */
    public static GroupFiveFragment newInstance(List<TemplateEntity.TemplateArrayEntity.TemplateItemArrayEntity> templateItemModels) {
        GroupFiveFragment fragment = new GroupFiveFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("list", (Serializable) templateItemModels);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The first call inflates. Later calls, after the view was destroyed while the fragment
        // lived on, return the same view object.
        if (mContentView == null) {
            mContentView = inflater.inflate(R.layout.group_five_fragment, container, false);
        } else {
            // A reused view may still be attached to its old container, and a view that has a
            // parent cannot be added to another one, so it is detached first.
            ViewGroup parent = (ViewGroup) mContentView.getParent();
            if (parent != null) {
                parent.removeView(mContentView);
            }
        }
        // Binding runs on every onCreateView because onDestroyView unbinds, which sets the image
        // and item fields back to null.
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
        // Runs after onCreateView, so image1 and image2 are already bound when the images are
        // loaded below. The list must hold at least two entries, since indexes 0 and 1 are read
        // without a size check.
        if (getArguments() != null) {
            list = (List<TemplateEntity.TemplateArrayEntity.TemplateItemArrayEntity>) getArguments().getSerializable("list");
            url1 = list.get(0).getClickUrl();
            url2 = list.get(1).getClickUrl();
            title1 = list.get(0).getTitle();
            title2 = list.get(1).getTitle();
            jsonData1 = list.get(0).getJsonData();
            jsonData2 = list.get(1).getJsonData();
            // this template shows two items; a third entry is optional
            if (list.size() > 2) {
                jsonData3 = list.get(2).getJsonData();
            }
            // Uses the application-wide loader with the shared Config display options, the same
            // way the other template fragments here do.
            BaseApplication.imageLoader.displayImage(list.get(0).getImageUrl(), image1, Config.options);
            BaseApplication.imageLoader.displayImage(list.get(1).getImageUrl(), image2, Config.options);

        }
    }

    @Override
    @OnClick({R.id.item1, R.id.item2})
    public void onClick(View v) {
        // Each case fills a fresh inherited bundle, and a non-empty function name takes precedence
        // over the click URL. For example, function name "jumpToProductDetail" with PID p opens
        // EShopRetailActivity2 with the bundle {PID: p}. An empty function name with url1 set
        // opens H5WebViewActivity with H5URL and title instead.
        switch (v.getId()) {
            case R.id.item1:
                bundle = new Bundle();
                // The name is matched with equals against two exact strings. Any other non-empty
                // name matches neither branch, so the tap does nothing and does not fall back to
                // url1.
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
                    // With neither a function name nor a click URL, the tap is ignored.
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
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound fields. mContentView is kept, so the next onCreateView reuses it and
        // binds again.
        ButterKnife.unbind(this);
    }
}
