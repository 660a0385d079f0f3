/*
 * One grid cell for a goods entry. getLayoutResId supplies the layout and onBindViews attaches the
 * seven annotated fields through Butter Knife. onUpdateViews then fills the name, store price,
 * labelled goods price and image for each model. onBindViews must run before onUpdateViews,
 * because every field is null until bound. Goods prices pass through formatPrice, which renders
 * the int with two decimals.
 */
package com.belsavex.ehome.adapter.item;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belsavex.ehome.R;
import com.belsavex.ehome.adapter.common.item.AdapterItem;
import com.belsavex.ehome.application.BaseApplication;
import com.belsavex.ehome.entity.RefInfoEntity;
import com.belsavex.ehome.util.configutil.Config;
import com.belsavex.ehome.util.stringUtil.NumUtil;

import java.text.DecimalFormat;

public class HomeGridViewItem implements AdapterItem<RefInfoEntity.GoodsListEntity> {
    @Bind(R.id.img)
    ImageView img;
    @Bind(R.id.goods_name)
    TextView goodsName;
    @Bind(R.id.store_price_view)
    TextView storePriceView;
    @Bind(R.id.store_price)
    TextView storePrice;
    @Bind(R.id.goods_price_view)
    TextView goodsPriceView;
    @Bind(R.id.sell_view)
    TextView sellView;
    @Bind(R.id.goods_salenum)
    TextView goodsSalenum;

    @Override
    public int getLayoutResId() {
        return R.layout.home_gridview_item;
    }

    @Override
    public void onBindViews(View root) {
        ButterKnife.bind(this, root);
    }

    @Override
    public void onSetViews() {

    }

    @Override
    public void onUpdateViews(RefInfoEntity.GoodsListEntity model, int position) {
        goodsName.setText(model.getGoods_name());
        // Concatenating with an empty string shows the store price in its plain string form,
        // without the two-decimal formatting used for the goods price.
        storePrice.setText(""+model.getStore_price());
        // A non-empty price type becomes the label; otherwise the fixed label 商超价 is used. Either
        // way it is followed by a full-width yen sign and the formatted price.
        if (!NumUtil.isStrEmpty(model.getPrice_type())){
            goodsPriceView.setText(model.getPrice_type()+":\uffe5"+formatPrice(model.getGoods_price()));
        }else{
            goodsPriceView.setText("商超价:\uffe5"+formatPrice(model.getGoods_price()));
        }
        // The image loads asynchronously into img using the shared display options.
        BaseApplication.imageLoader.displayImage(model.getImg_url(),img, Config.options);
    }

    /**
     * Turns the int into a string, parses it as a float and formats it with the pattern "0.00".
     * The value is not scaled, so 25 becomes "25.00" and -3 becomes "-3.00".
     */
    private String formatPrice(int price) {
        DecimalFormat df = new DecimalFormat("0.00");
        String showPrice = price + "";
        if (showPrice == null) {
            showPrice = "0.00";
        }
        if (showPrice.startsWith(".")) {
            StringBuffer sb = new StringBuffer();
            sb.append("0.").append(showPrice);
            showPrice = sb.toString();
        }
        showPrice = df.format(Float.parseFloat(showPrice));
        if (showPrice.equals(".00")) {
            showPrice = "0.00";
        }
        return showPrice;
    }
}
