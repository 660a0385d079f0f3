/*
 * Hosts a slider banner that plays the template items passed through newInstance. onViewCreated
 * wraps the layout's MySliderBanner in a SliderBannerController, and onActivityCreated hands that
 * controller the item list to play. onPause, onResume and onDestroy then pause, resume and stop
 * playback through the same controller.
 */
package com.belsavex.ehome.ui.fragment.group;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belsavex.ehome.R;
import com.belsavex.ehome.entity.TemplateEntity;
import com.belsavex.ehome.ui.fragment.BaseFragment;
import com.belsavex.ehome.ui.myview.sliderbanner.MySliderBanner;
import com.belsavex.ehome.ui.myview.sliderbanner.SliderBannerController;

import java.io.Serializable;
import java.util.List;

public class GroupFourFragment extends BaseFragment {
   /**
    * The cached layout is reused across onCreateView calls, and a copy that is still attached is
    * detached from its old parent before it is returned.
    */
   protected View mContentView;
    /**
     * Stays null until onViewCreated runs; the lifecycle hooks below check for null before using
     * it.
     */
    SliderBannerController sliderBannerController = null;
    public static GroupFourFragment newInstance(List<TemplateEntity.TemplateArrayEntity.TemplateItemArrayEntity> templateItemModels) {
        GroupFourFragment fragment = new GroupFourFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("list", (Serializable) templateItemModels);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (mContentView == null) {
            mContentView = inflater.inflate(R.layout.group_four_fragment,container,false);
        } else {
            ViewGroup parent = (ViewGroup) mContentView.getParent();
            if (parent != null) {
                parent.removeView(mContentView);
            }
        }
        return mContentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        MySliderBanner sliderBanner = (MySliderBanner) view.findViewById(R.id.demo_slider_banner);
        // A new controller is created each time a view is created, and it wraps the banner found
        // in that view.
        sliderBannerController = new SliderBannerController(sliderBanner);
    }

    @Override
    public void onActivityCreated( Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Reads the list that newInstance stored. onViewCreated has already run by this point, so
        // the controller exists.
        List<TemplateEntity.TemplateArrayEntity.TemplateItemArrayEntity> list = (List<TemplateEntity.TemplateArrayEntity.TemplateItemArrayEntity>) getArguments().getSerializable("list");
        sliderBannerController.play(list);
    }
    @Override
    public void onPause() {
        super.onPause();
        if (null != sliderBannerController) {
            sliderBannerController.pausePlay();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (null != sliderBannerController) {
            sliderBannerController.resumePlayer();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopPlayer();
    }

    /**
     * Stops playback only if a controller was created; onDestroy also calls this.
     */
    public void stopPlayer() {
        if (null != sliderBannerController) {
            sliderBannerController.stopPlayer();
        }
    }


}
