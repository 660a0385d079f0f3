/*
 * Binds a MySliderBanner to an internal BannerAdapter that shows images from a list of AdvData.
 * play hands the list to the adapter, refreshes it, sets the dot count and starts playback. The
 * pause, resume and stop methods pass straight to the banner. The adapter reports a huge count and
 * maps each position back into the list with a modulo, so the banner can keep moving forward.
 */
package com.belsavex.ehome.ui.myview.sliderbanner;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.belsavex.ehome.R;
import com.belsavex.ehome.application.BaseApplication;
import com.belsavex.ehome.entity.data.main.AdvData;
import com.belsavex.ehome.util.configutil.Config;

import java.util.List;

public class EShopSliderBannerController {

    private InnerAdapter mBannerAdapter = new InnerAdapter();

    private DotView mDotView;

    private MySliderBanner mSliderBanner;

    public EShopSliderBannerController(MySliderBanner sliderBanner) {
        mDotView = (DotView) sliderBanner.findViewById(R.id.demo_slider_banner_indicator);
        mSliderBanner = sliderBanner;
        sliderBanner.setAdapter(mBannerAdapter);
    }

    public void play(List<AdvData> list) {
        mBannerAdapter.setData(list);
        mBannerAdapter.notifyDataSetChanged();
        // play requires a non-null list, since its size is read here.
        mSliderBanner.setDotNum(list.size());
        mSliderBanner.beginPlay();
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

        private List<AdvData> mDataList;

        public void setData(List<AdvData> data) {
            mDataList = data;
        }

        public AdvData getItem(int position) {
            return mDataList == null ? null : mDataList.get(getPositionForIndicator(position));
        }

        @Override
        public int getPositionForIndicator(int position) {
            // With 4 items, position 10 maps to index 2; an empty or unset list maps every
            // position to 0.
            return mDataList == null || mDataList.size() == 0 ? 0 : position % mDataList.size();
        }

        @Override
        public View getView(LayoutInflater layoutInflater, int position) {
            View convertView = layoutInflater.inflate(R.layout.demo_slider_banner_item, null);
            ImageView image = (ImageView) convertView.findViewById(R.id.demo_banner_item_image);
            final AdvData item = getItem(position);

            BaseApplication.imageLoader.displayImage(item.getAdvImgUrl(), image, Config.options);
            // The AdvData is also kept as the view's tag so code holding the view can read it
            // back.
            convertView.setTag(item);
            return convertView;
        }

        @Override
        public int getCount() {
            // 0 while no list has been set or the list is empty.
            return mDataList == null || mDataList.isEmpty() ? 0 : Integer.MAX_VALUE; // 设置成很大的数，实现循环滑动
        }
    }
}
