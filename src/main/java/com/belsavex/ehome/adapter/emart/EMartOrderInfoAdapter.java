/*
 * Lists the goods items of one order, one row per item. The constructor takes the goods list from
 * the order once, and getCount, getItem and getView all index that list, so it must be non-null.
 * Each row shows the goods name, the struck-through price after the oldprice label, a count and an
 * image, with child views cached in a ViewHolder on the row's tag.
 */
package com.belsavex.ehome.adapter.emart;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belsavex.ehome.R;
import com.belsavex.ehome.application.BaseApplication;
import com.belsavex.ehome.entity.eshop.EShopOrderEntity;
import com.belsavex.ehome.entity.eshop.GetEShopOrderMain;
import com.belsavex.ehome.ui.myview.roundedimageview.RoundedImageView;
import com.belsavex.ehome.util.configutil.Config;
import com.belsavex.ehome.util.screenutil.ScreenAdapterUtil;

import java.util.List;

public class EMartOrderInfoAdapter extends BaseAdapter {

    private Context context;
    private List<EShopOrderEntity> mData;
    private GetEShopOrderMain orderMain;

    public EMartOrderInfoAdapter(Context context, GetEShopOrderMain orderMain) {
        this.orderMain = orderMain;
        this.mData = orderMain.getGoods_list();
        this.context = context;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int i) {
        return mData.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_eshop_orderinfo, null);
            viewHolder = new ViewHolder();
            viewHolder.name = (TextView) view.findViewById(R.id.item_eshop_order_info_content);
            viewHolder.goodsPrice = (TextView) view.findViewById(R.id.item_eshop_order_info_price);
            viewHolder.count = (TextView) view.findViewById(R.id.item_eshop_order_info_count);
            viewHolder.image = (RoundedImageView) view.findViewById(R.id.item_eshop_order_info_img);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        EShopOrderEntity orderEntity = mData.get(i);

        String goodPrice = orderEntity.getGoods_price();

        viewHolder.name.setText(orderEntity.getGoods_name());
        // Builds the price from the oldprice label, ":￥", the goods_price string and "元"; a price
        // of "12.50" ends in ":￥12.50元".
        viewHolder.goodsPrice.setText(context.getResources().getString(R.string.oldprice) + ":￥" + goodPrice + "元");
        // ORs the strike-through flag into the existing paint flags so the other flags are kept;
        // setting it again on a recycled row changes nothing.
        viewHolder.goodsPrice.getPaint().setFlags(viewHolder.goodsPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // When goods_count is null, the count text shows ×1 and the entity's count becomes "1".
        // Otherwise goods_count decides: an empty value shows ×1, anything else shows goods_count.
        if (orderEntity.getGoods_count() != null) {
            String count = "1";
            if (!orderEntity.getGoods_count().equals("")) {
                count = orderEntity.getGoods_count();
            }
            viewHolder.count.setText("×" + count);
        } else {
            viewHolder.count.setText("×1");
            // Writes "1" back into the entity held in mData through setCount, so the change
            // outlives this row.
            orderEntity.setCount("1");
        }

        // Square image a fifth of the screen width; a 1080 px screen gives 216 x 216.
        ScreenAdapterUtil.setViewHightWidth(viewHolder.image, BaseApplication.widthPixels / 5, BaseApplication.widthPixels / 5);
        BaseApplication.imageLoader.displayImage("http://img.shop.example:8082/ezShop/" + orderEntity.getImg(), viewHolder.image, Config.options);

        return view;
    }

    private class ViewHolder {
        TextView name;
        TextView goodsPrice;
        TextView count;
        RoundedImageView image;
    }
}
