/*
 * Shows three template items as images and opens a screen for the tapped one. newInstance stores
 * the item list in the arguments, and onCreateView inflates or reuses the layout and binds the
 * views. onActivityCreated runs after the views exist; it copies each item's click URL, title and
 * JSON data into per-slot fields and loads the images. onClick reads only those per-slot fields.
 * onDestroyView unbinds the views but keeps the cached root view.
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

public class GroupThreeFragment extends BaseFragment implements View.OnClickListener {
    @Bind(R.id.image1)
    ImageView image1;
    @Bind(R.id.image2)
    ImageView image2;
    @Bind(R.id.image3)
    ImageView image3;
    @Bind(R.id.item1)
    LinearLayout item1;
    @Bind(R.id.item2)
    LinearLayout item2;
    @Bind(R.id.item3)
    LinearLayout item3;
    /**
     * Index 0, 1 and 2 of this list map to image1/item1, image2/item2 and image3/item3.
     */
    private List<TemplateEntity.TemplateArrayEntity.TemplateItemArrayEntity> list;
    String url1;
    String url2;
    String url3;
    String title1;
    String title2;
    String title3;
    /**
     * Per-slot JSON data; a non-empty function name here takes priority over the slot's click URL
     * in onClick.
     */
    TemplateEntity.TemplateArrayEntity.TemplateItemArrayEntity.JsonData jsonData1;
    TemplateEntity.TemplateArrayEntity.TemplateItemArrayEntity.JsonData jsonData2;
    TemplateEntity.TemplateArrayEntity.TemplateItemArrayEntity.JsonData jsonData3;
    /**
     * Root view kept across view destruction, so a later onCreateView returns the same tree
     * instead of inflating again.
     */
    protected View mContentView;

    /***
     * 创建fragment
     */
    public static GroupThreeFragment newInstance(List<TemplateEntity.TemplateArrayEntity.TemplateItemArrayEntity> templateItemModels) {
        GroupThreeFragment fragment = new GroupThreeFragment();
        Bundle bundle = new Bundle();
        // The cast requires a Serializable list such as an ArrayList; any other List type throws
        // ClassCastException here.
        bundle.putSerializable("list", (Serializable) templateItemModels);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (mContentView == null) {
            // attachToRoot is false because the fragment manager adds the returned view to
            // container itself.
            mContentView = inflater.inflate(
                    R.layout.group_three_fragment, container, false);
        } else {
            // A View can have only one parent, so a reused root is detached from its old container
            // before it is returned and added again.
            ViewGroup parent = (ViewGroup) mContentView.getParent();
            if (null != parent) {
                parent.removeView(mContentView);
            }
        }
        // Binding runs on every call, reuse included, because onDestroyView nulls the bound view
        // fields.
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
        // With no arguments the slot fields stay null and no image is loaded.
        if (getArguments() != null) {
            list = (List<TemplateEntity.TemplateArrayEntity.TemplateItemArrayEntity>) getArguments().getSerializable("list");
            // The list must hold at least three items, or get throws IndexOutOfBoundsException;
            // items after index 2 are ignored.
            url1 = list.get(0).getClickUrl();
            url2 = list.get(1).getClickUrl();
            url3 = list.get(2).getClickUrl();
            title1 = list.get(0).getTitle();
            title2 = list.get(1).getTitle();
            title3 = list.get(2).getTitle();
            jsonData1 = list.get(0).getJsonData();
            jsonData2 = list.get(1).getJsonData();
            jsonData3 = list.get(2).getJsonData();
            // The image views are non-null here because onCreateView bound them before this
            // callback; Config.options supplies the loader options.
            BaseApplication.imageLoader.displayImage(
                    list.get(0).getImageUrl(), image1, Config.options);
            BaseApplication.imageLoader.displayImage(
                    list.get(1).getImageUrl(), image2, Config.options);
            BaseApplication.imageLoader.displayImage(
                    list.get(2).getImageUrl(), image3, Config.options);
        }
    }

    /**
     * Routes by the clicked view's id. A non-empty function name in the slot's JSON data decides
     * the screen; otherwise a non-empty click URL opens the web view. Example: item2 with an empty
     * function name and a non-empty url2 opens H5WebViewActivity with H5URL=url2 and title=title2.
     */
    @OnClick({R.id.item1, R.id.item2, R.id.item3})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item1:
                // A fresh Bundle on each tap, stored in the inherited bundle field, keeps extras
                // from an earlier tap out of this one.
                bundle = new Bundle();
                if(!NumUtil.isStrEmpty(jsonData1.getFunctionName())){
                    // equals is case-sensitive. A non-empty name that matches neither value opens
                    // nothing and does not fall back to the URL.
                    if(jsonData1.getFunctionName().equals("jumpToProductDetail")){
                        bundle.putString("PID", jsonData1.getPID());
                        ActivityJump.BundleJump(context, EShopRetailActivity2.class, bundle);
                    }else if(jsonData1.getFunctionName().equals("jumpToSurperMarket")){
                        // The store screen gets seven string extras copied one-to-one from the
                        // JSON data.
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
            case R.id.item3:
                // Same routing as item1, using the slot-3 fields.
                bundle = new Bundle();
                if(!NumUtil.isStrEmpty(jsonData3.getFunctionName())){
                    if(jsonData3.getFunctionName().equals("jumpToProductDetail")){
                        bundle.putString("PID", jsonData3.getPID());
                        ActivityJump.BundleJump(context, EShopRetailActivity2.class, bundle);
                    }else if(jsonData3.getFunctionName().equals("jumpToSurperMarket")){
                        bundle.putString("SHOPID", jsonData3.getSHOPID());
                        bundle.putString("CLASSID",jsonData3.getCLASSID());
                        bundle.putString("SHOPUSERID",jsonData3.getSHOPUSERID());
                        bundle.putString("CARRIAGE",jsonData3.getCARRIAGE());
                        bundle.putString("STARTMONEY",jsonData3.getSTARTMONEY());
                        bundle.putString("STOREINFO",jsonData3.getSTOREINFO());
                        bundle.putString("STORECELL",jsonData3.getSTORECELL());
                        ActivityJump.BundleJump(context, BigProductActivity.class, bundle);
                    }
                }else if(!NumUtil.isStrEmpty(url3)){
                    bundle.putString("H5URL", url3);
                    bundle.putString("title", title3);
                    ActivityJump.BundleJump(context, H5WebViewActivity.class,
                            bundle);
                }
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the six bound view fields; mContentView is kept, so the next onCreateView reuses
        // it and binds it again.
        ButterKnife.unbind(this);
    }
}
