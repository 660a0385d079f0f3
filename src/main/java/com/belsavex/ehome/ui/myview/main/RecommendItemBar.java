/*
 * Fills a bar of three fixed product slots from LoginInfo's recommend list, and opens a product
 * page when a slot's image is clicked. Both constructors inflate the layout, look up the views and
 * build two lists in slot order, textViews for prices and imageViews for pictures, so index i in
 * them matches index i in recommendDatas. initData then fills the slots by that index. onClick
 * picks the entry by which image was tapped and passes its product id to EShopRetailActivity2 in a
 * Bundle.
 */
package com.belsavex.ehome.ui.myview.main;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belsavex.ehome.R;
import com.belsavex.ehome.application.BaseApplication;
import com.belsavex.ehome.entity.data.main.RecommendData;
import com.belsavex.ehome.entity.returninfo.LoginInfo;
import com.belsavex.ehome.ui.activity.eshop.EShopRetailActivity2;
import com.belsavex.ehome.util.activityutil.ActivityJump;
import com.belsavex.ehome.util.configutil.Config;
import com.belsavex.ehome.util.screenutil.ScreenAdapterUtil;
import com.belsavex.ehome.util.stringUtil.NumUtil;
import com.belsavex.ehome.util.testutil.MLogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页的推荐商品
 */
public class RecommendItemBar extends LinearLayout implements View.OnClickListener {
    private TextView text1, text2, text3;
    private TextView text1_1, text2_1, text3_1;
    private ImageView img1, img2, img3;
    private Context context;
    private FragmentActivity activity;
    private FragmentManager fragmentManager;
    private Bundle bundle;
    /**
     * Entry i belongs to slot i; there are three slots, so the list is expected to hold no more
     * than three entries.
     */
    private List<RecommendData> recommendDatas;
    private List<TextView> textViews;
    private List<ImageView> imageViews;

    public RecommendItemBar(Context context) {
        super(context);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_recommend_item_1, this, true);
        recommendDatas = LoginInfo.getInstance().getRecommendList();
        textViews = new ArrayList<TextView>();
        imageViews = new ArrayList<ImageView>();
        text1 = (TextView) findViewById(R.id.text1);
        text2 = (TextView) findViewById(R.id.text2);
        text3 = (TextView) findViewById(R.id.text3);
        text1_1 = (TextView) findViewById(R.id.text1_1);
        text2_1 = (TextView) findViewById(R.id.text2_1);
        text3_1 = (TextView) findViewById(R.id.text3_1);
        img1 = (ImageView) findViewById(R.id.img1);
        img2 = (ImageView) findViewById(R.id.img2);
        img3 = (ImageView) findViewById(R.id.img3);

        img1.setOnClickListener(this);
        img2.setOnClickListener(this);
        img3.setOnClickListener(this);
        // Order matters: position i in textViews and imageViews is slot i, and onClick uses the
        // same order for img1 to img3.
        textViews.add(text1_1);
        textViews.add(text2_1);
        textViews.add(text3_1);
        imageViews.add(img1);
        imageViews.add(img2);
        imageViews.add(img3);
        initData();
    }

    /**
     * Same setup as the one-argument constructor, used when the bar is inflated from XML; this one
     * also applies ScreenAdapterUtil.setViewHight156 to the three images, which the other
     * constructor does not.
     */
    public RecommendItemBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_recommend_item_1, this, true);
        recommendDatas = LoginInfo.getInstance().getRecommendList();
        textViews = new ArrayList<TextView>();
        imageViews = new ArrayList<ImageView>();
        text1 = (TextView) findViewById(R.id.text1);
        text2 = (TextView) findViewById(R.id.text2);
        text3 = (TextView) findViewById(R.id.text3);
        text1_1 = (TextView) findViewById(R.id.text1_1);
        text2_1 = (TextView) findViewById(R.id.text2_1);
        text3_1 = (TextView) findViewById(R.id.text3_1);
        img1 = (ImageView) findViewById(R.id.img1);
        img2 = (ImageView) findViewById(R.id.img2);
        img3 = (ImageView) findViewById(R.id.img3);

        img1.setOnClickListener(this);
        img2.setOnClickListener(this);
        img3.setOnClickListener(this);
        textViews.add(text1_1);
        textViews.add(text2_1);
        textViews.add(text3_1);
        imageViews.add(img1);
        imageViews.add(img2);
        imageViews.add(img3);
        ScreenAdapterUtil.setViewHight156(img1);
        ScreenAdapterUtil.setViewHight156(img2);
        ScreenAdapterUtil.setViewHight156(img3);
        initData();
    }

    @Override
    public void onClick(View v) {
        // Each image opens the product at its own index. A click on a slot with no entry in
        // recommendDatas does nothing.
        switch (v.getId()) {
            case R.id.img1:
                if (recommendDatas.size() < 1) break;
                // A new Bundle per click: the product id goes under pid and goodsid and is
                // appended to the fixed store address under url, and flag is the string "1".
                bundle = new Bundle();
                bundle.putString("url", "http://www.mall.example:8082/ezShop/services/webServiceV2/appShopStore?goodsid=" + recommendDatas.get(0).getpId());
                bundle.putString("pid", recommendDatas.get(0).getpId());
                bundle.putString("flag", "1");
                bundle.putString("goodsid", recommendDatas.get(0).getpId());
                MLogUtil.dLogPrint("商品ID", recommendDatas.get(0).getpId());
                MLogUtil.dLogPrint("商品url", "http://www.mall.example:8082/ezShop/services/webServiceV2/appShopStore?goodsid=" + recommendDatas.get(0).getpId());
                // ActivityJump.BundleJump opens EShopRetailActivity2 with these extras; the other
                // two slots repeat this with indexes 1 and 2.
                ActivityJump.BundleJump(context, EShopRetailActivity2.class, bundle);
                break;
            case R.id.img2:
                if (recommendDatas.size() < 2) break;
                bundle = new Bundle();
                bundle.putString("url", "http://www.mall.example:8082/ezShop/services/webServiceV2/appShopStore?goodsid=" + recommendDatas.get(1).getpId());
                bundle.putString("pid", recommendDatas.get(1).getpId());
                bundle.putString("flag", "1");
                bundle.putString("goodsid", recommendDatas.get(1).getpId());
                MLogUtil.dLogPrint("商品ID", recommendDatas.get(1).getpId());
                MLogUtil.dLogPrint("商品url", "http://www.mall.example:8082/ezShop/services/webServiceV2/appShopStore?goodsid=" + recommendDatas.get(1).getpId());
                ActivityJump.BundleJump(context, EShopRetailActivity2.class, bundle);
                break;
            case R.id.img3:
                if (recommendDatas.size() < 3) break;
                bundle = new Bundle();
                bundle.putString("url", "http://www.mall.example:8082/ezShop/services/webServiceV2/appShopStore?goodsid=" + recommendDatas.get(2).getpId());
                bundle.putString("pid", recommendDatas.get(2).getpId());
                bundle.putString("flag", "1");
                bundle.putString("goodsid", recommendDatas.get(2).getpId());
                MLogUtil.dLogPrint("商品ID", recommendDatas.get(2).getpId());
                MLogUtil.dLogPrint("商品url", "http://www.mall.example:8082/ezShop/services/webServiceV2/appShopStore?goodsid=" + recommendDatas.get(2).getpId());
                ActivityJump.BundleJump(context, EShopRetailActivity2.class, bundle);

                break;
        }
    }

    private void initData() {
        // Walks only as many slots as there are entries, so with two products the third slot keeps
        // the look it has in the layout.
        for (int a = 0; a < recommendDatas.size(); a++) {
            BaseApplication.imageLoader.displayImage(recommendDatas.get(a).getImg1(), imageViews.get(a),
                    Config.options);
            // The price passes through NumUtil.addNumZero and gets a ¥ prefix.
            textViews.get(a).setText("¥" + NumUtil.addNumZero(recommendDatas.get(a).getPrice()));
        }
    }
}
