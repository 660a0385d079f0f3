/*
 * Connects a MySliderBanner to an internal BannerAdapter that shows template items as endlessly
 * repeating slides, each of which opens a screen when tapped. play swaps in the list and refreshes
 * the adapter, but sets dots and starts playback only when the list is non-empty. The pause,
 * resume and stop methods pass straight to the banner. A tap picks its target from the function
 * name in the item's JSON data, falling back to the item's click URL, which is opened in
 * H5WebViewActivity.
 */
package com.belsavex.ehome.ui.myview.sliderbanner;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.belsavex.ehome.R;
import com.belsavex.ehome.application.BaseApplication;
import com.belsavex.ehome.entity.TemplateEntity;
import com.belsavex.ehome.ui.activity.big.BigProductActivity;
import com.belsavex.ehome.ui.activity.eshop.EShopRetailActivity2;
import com.belsavex.ehome.ui.activity.h5.H5WebViewActivity;
import com.belsavex.ehome.util.activityutil.ActivityJump;
import com.belsavex.ehome.util.configutil.Config;
import com.belsavex.ehome.util.stringUtil.NumUtil;

import java.util.List;

public class SliderBannerController {

    private InnerAdapter mBannerAdapter = new InnerAdapter();

    private DotView mDotView;

    private MySliderBanner mSliderBanner;

    public SliderBannerController(MySliderBanner sliderBanner) {
        mDotView = (DotView) sliderBanner.findViewById(R.id.demo_slider_banner_indicator);
        mSliderBanner = sliderBanner;
        sliderBanner.setAdapter(mBannerAdapter);
    }

    public void play(List<TemplateEntity.TemplateArrayEntity.TemplateItemArrayEntity> list) {
        mBannerAdapter.setData(list);
        mBannerAdapter.notifyDataSetChanged();
        // An empty list still reaches the adapter, whose getCount then drops to 0, but playback is
        // left as it was and no dots are set for zero items.
        if (list.size() > 0) {
            mSliderBanner.setDotNum(list.size());
            mSliderBanner.beginPlay();
        }
    }

    public void pausePlay() {
        mSliderBanner.pausePlay();
    }

    public void resumePlayer() {
        mSliderBanner.resumePlayer();
    }

    public void stopPlayer() {
        mSliderBanner.stopPlayer();
    }

    private class InnerAdapter extends BannerAdapter {

        private List<TemplateEntity.TemplateArrayEntity.TemplateItemArrayEntity> mDataList;

        public void setData(List<TemplateEntity.TemplateArrayEntity.TemplateItemArrayEntity> data) {
            mDataList = data;
        }

        public TemplateEntity.TemplateArrayEntity.TemplateItemArrayEntity getItem(int position) {
            return mDataList == null ? null : mDataList.get(getPositionForIndicator(position));
        }

        @Override
        public int getPositionForIndicator(int position) {
            // Position 7 with 3 items gives index 1; this modulo lets the huge count from getCount
            // cycle through the real items.
            return mDataList == null || mDataList.size() == 0 ? 0 : position % mDataList.size();
        }

        @Override
        public View getView(LayoutInflater layoutInflater, int position) {
            View convertView = layoutInflater.inflate(R.layout.demo_slider_banner_item, null);
            ImageView image = (ImageView) convertView.findViewById(R.id.demo_banner_item_image);
            final TemplateEntity.TemplateArrayEntity.TemplateItemArrayEntity item = getItem(position);

            BaseApplication.imageLoader.displayImage(item.getImageUrl(), image, Config.options);
            // The listener captures this slide's final item, so each view opens its own target.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle b = new Bundle();
                    // A non-empty function name takes priority over the click URL; a name matching
                    // neither case below does nothing on tap.
                    if (!NumUtil.isStrEmpty(item.getJsonData().getFunctionName())) {
                        // Product detail needs only PID; the string comparison is exact and
                        // case-sensitive.
                        if (item.getJsonData().getFunctionName().equals("jumpToProductDetail")) {
                            b.putString("PID", item.getJsonData().getPID());
                            ActivityJump.BundleJump(v.getContext(), EShopRetailActivity2.class, b);
                        } else if (item.getJsonData().getFunctionName().equals("jumpToSurperMarket")) {//超市
                            // The supermarket case copies seven shop fields into the bundle under
                            // matching upper-case keys, which are passed to BigProductActivity.
                            b.putString("SHOPID", item.getJsonData().getSHOPID());
                            b.putString("CLASSID", item.getJsonData().getCLASSID());
                            b.putString("SHOPUSERID", item.getJsonData().getSHOPUSERID());
                            b.putString("CARRIAGE", item.getJsonData().getCARRIAGE());
                            b.putString("STARTMONEY", item.getJsonData().getSTARTMONEY());
                            b.putString("STOREINFO", item.getJsonData().getSTOREINFO());
                            b.putString("STORECELL", item.getJsonData().getSTORECELL());
                            ActivityJump.BundleJump(v.getContext(), BigProductActivity.class, b);
                        }
                    } else if (!NumUtil.isStrEmpty(item.getClickUrl())) {
                        // Reached only when the function name is empty and the click URL is not;
                        // the title is passed along with the URL.
                        b.putString("H5URL", item.getClickUrl());
                        b.putString("title", item.getTitle());
                        ActivityJump.BundleJump(v.getContext(), H5WebViewActivity.class, b);
                    }
                }
            });
            // The item is also kept as the tag so holders of the view can read it back.
            convertView.setTag(item);
            return convertView;
        }

        @Override
        public int getCount() {
            // 0 while no list has been set or the set list is empty. Any non-empty list reports the
            // huge count.
            return mDataList == null || mDataList.isEmpty() ? 0 : Integer.MAX_VALUE; // 设置成很大的数，实现循环滑动
        }
    }
}
