/*
 * One grid cell for a HomeGridViewModel. It inflates home_gridview_item and finds only the image
 * view there. Each update loads the model's image URL into that view through the app-wide image
 * loader with the shared Config.options. onBindViews must run before onUpdateViews, because img is
 * null until then.
 */
package com.belsavex.ehome.adapter.item;

import android.view.View;
import android.widget.ImageView;

import com.belsavex.ehome.R;
import com.belsavex.ehome.adapter.common.item.AdapterItem;
import com.belsavex.ehome.application.BaseApplication;
import com.belsavex.ehome.entity.HomeGridViewModel;
import com.belsavex.ehome.util.configutil.Config;

public class CashierListItem implements AdapterItem<HomeGridViewModel> {

    private ImageView img;

    @Override
    public int getLayoutResId() {
        return R.layout.home_gridview_item;
    }

    @Override
    public void onBindViews(View root) {
        img = (ImageView) root.findViewById(R.id.img);

    }

    @Override
    public void onSetViews() {

    }

    @Override
    public void onUpdateViews(HomeGridViewModel model, int position) {
        BaseApplication.imageLoader.displayImage(model.getImg(), img, Config.options);

    }
}
