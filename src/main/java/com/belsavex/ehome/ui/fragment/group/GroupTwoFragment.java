/*
 * Two-slot form of the template group: shows two item images and opens a screen for the tapped
 * item. onCreateView inflates or reuses the layout and binds it. The arguments list is read
 * afterwards in onActivityCreated, where its first two items fill the per-slot URL, title and JSON
 * data fields that onClick reads.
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

public class GroupTwoFragment extends BaseFragment implements View.OnClickListener {
    @Bind(R.id.image1)
    ImageView image1;
    @Bind(R.id.image2)
    ImageView image2;
    @Bind(R.id.item1)
    LinearLayout item1;
    @Bind(R.id.item2)
    LinearLayout item2;
    /**
     * Index 0 feeds image1/item1 and index 1 feeds image2/item2.
     */
    private List<TemplateEntity.TemplateArrayEntity.TemplateItemArrayEntity> list;
    String url1;
    String url2;
    String title1;
    String title2;
    TemplateEntity.TemplateArrayEntity.TemplateItemArrayEntity.JsonData jsonData1;
    TemplateEntity.TemplateArrayEntity.TemplateItemArrayEntity.JsonData jsonData2;
    /**
     * Kept after onDestroyView so that a returning fragment reuses the same root instead of
     * inflating a new one.
     */
    protected View mContentView;


    /***
     * 创建fragment
     */
    public static GroupTwoFragment newInstance(
            List<TemplateEntity.TemplateArrayEntity.TemplateItemArrayEntity> templateItemModels) {
        GroupTwoFragment fragment = new GroupTwoFragment();
        Bundle bundle = new Bundle();
        // The list must be Serializable to go into the arguments bundle; a List that is not
        // Serializable throws ClassCastException at this cast.
        bundle.putSerializable("list", (Serializable) templateItemModels);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (mContentView == null) {
            mContentView = inflater.inflate(
                    R.layout.group_two_fragment, container, false);
        } else {
            // A reused root is detached from its old container, since a view that still has a
            // parent cannot be added to another.
            ViewGroup parent = (ViewGroup) mContentView.getParent();
            if (null != parent) {
                parent.removeView(mContentView);
            }
        }
        // Bound again on each call because onDestroyView nulls the bound fields.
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
        if (getArguments() != null) {
            // Requires at least two items, or get throws IndexOutOfBoundsException; any further
            // items are not shown.
            list = (List<TemplateEntity.TemplateArrayEntity.TemplateItemArrayEntity>) getArguments().getSerializable("list");
            url1 = list.get(0).getClickUrl();
            url2 = list.get(1).getClickUrl();
            title1 = list.get(0).getTitle();
            title2 = list.get(1).getTitle();
            jsonData1 = list.get(0).getJsonData();
            jsonData2 = list.get(1).getJsonData();
            // The image views are non-null here because onCreateView bound them before this
            // callback.
            BaseApplication.imageLoader.displayImage(
                    list.get(0).getImageUrl(), image1, Config.options);
            BaseApplication.imageLoader.displayImage(
                    list.get(1).getImageUrl(), image2, Config.options);
        }
    }

    /**
     * Example: if jsonData1's function name is "jumpToSurperMarket", tapping item1 opens
     * BigProductActivity with SHOPID, CLASSID, SHOPUSERID, CARRIAGE, STARTMONEY, STOREINFO and
     * STORECELL copied from jsonData1. With an empty function name and a non-empty url1, it opens
     * H5WebViewActivity instead.
     */
    @OnClick({R.id.item1, R.id.item2})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item1:
                // A new Bundle on each tap, stored in the inherited bundle field, so no extras
                // carry over from a previous tap.
                bundle = new Bundle();
                if(!NumUtil.isStrEmpty(jsonData1.getFunctionName())){
                    // Only the two exact names are handled; any other non-empty name leads to no
                    // navigation, and the URL is not tried.
                    if(jsonData1.getFunctionName().equals("jumpToProductDetail")){
                        bundle.putString("PID", jsonData1.getPID());
                        ActivityJump.BundleJump(context, EShopRetailActivity2.class, bundle);
                    }else if(jsonData1.getFunctionName().equals("jumpToSurperMarket")){
                        bundle.putString("SHOPID", jsonData1.getSHOPID());
                        bundle.putString("CLASSID",jsonData1.getCLASSID());
                        bundle.putString("SHOPUSERID",jsonData1.getSHOPUSERID());
                        bundle.putString("CARRIAGE",jsonData1.getCARRIAGE());
                        bundle.putString("STARTMONEY",jsonData1.getSTARTMONEY());
                        bundle.putString("STOREINFO",jsonData1.getSTOREINFO());
                        bundle.putString("STORECELL",jsonData1.getSTORECELL());
                        ActivityJump.BundleJump(context, BigProductActivity.class, bundle);
                    }
                }else if(!NumUtil.isStrEmpty(url1)){
                    bundle.putString("H5URL", url1);
                    bundle.putString("title", title1);
                    ActivityJump.BundleJump(context, H5WebViewActivity.class,
                            bundle);
                }
                break;
            case R.id.item2:
                // Same routing as item1, using the slot-2 fields.
                bundle = new Bundle();
                if(!NumUtil.isStrEmpty(jsonData2.getFunctionName())){
                    if(jsonData2.getFunctionName().equals("jumpToProductDetail")){
                        bundle.putString("PID", jsonData2.getPID());
                        ActivityJump.BundleJump(context, EShopRetailActivity2.class, bundle);
                    }else if(jsonData2.getFunctionName().equals("jumpToSurperMarket")){
                        bundle.putString("SHOPID", jsonData2.getSHOPID());
                        bundle.putString("CLASSID",jsonData2.getCLASSID());
                        bundle.putString("SHOPUSERID",jsonData2.getSHOPUSERID());
                        bundle.putString("CARRIAGE",jsonData2.getCARRIAGE());
                        bundle.putString("STARTMONEY",jsonData2.getSTARTMONEY());
                        bundle.putString("STOREINFO",jsonData2.getSTOREINFO());
                        bundle.putString("STORECELL",jsonData2.getSTORECELL());
                        ActivityJump.BundleJump(context, BigProductActivity.class, bundle);
                    }
                }else if(!NumUtil.isStrEmpty(url2)){
                    bundle.putString("H5URL", url2);
                    bundle.putString("title", title2);
                    ActivityJump.BundleJump(context, H5WebViewActivity.class,
                            bundle);
                }
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the four bound view fields; the ButterKnife.bind call in the next onCreateView
        // sets them again.
        ButterKnife.unbind(this);
    }
}
