/*
 * Grid adapter for LazyGridData products that owns its own list. addAll appends to the list and
 * clear empties it, and both then call notifyDataSetChanged. getView inflates item_lazy_grid only
 * for a new cell and sizes its product image from the screen width. Then, for every position, it
 * resets and fills the name, prices, sales count, image, discount label and an inventory corner
 * badge. hideDiscount turns the discount label off for all later bindings, and digitZero pads
 * price strings to two decimals.
 */
package com.belsavex.ehome.adapter.lazy;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belsavex.ehome.R;
import com.belsavex.ehome.application.BaseApplication;
import com.belsavex.ehome.entity.lazy.LazyGridData;
import com.belsavex.ehome.util.configutil.Config;
import com.belsavex.ehome.util.screenutil.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

public class LazyGridViewAdapter extends BaseAdapter {

    /**
     * Must be an Activity, because getView casts it to read the display metrics.
     */
    private Context mContext;
    private List<LazyGridData> mData;
    /**
     * Once hideDiscount sets this to true, nothing sets it back.
     */
    private boolean hide = false;

    public LazyGridViewAdapter(Context context) {
        this.mContext = context;
        this.mData = new ArrayList<>();
    }

    /**
     * Appends after the existing entries and does not replace them; call clear first to show a
     * fresh result set.
     */
    public void addAll(List<LazyGridData> data) {
        this.mData.addAll(data);
        notifyDataSetChanged();
    }

    public void clear(){
        this.mData.clear();
        notifyDataSetChanged();
    }

    public int getCount() {
        return mData.size();
    }

    @Override
    public LazyGridData getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            ViewHolder viewHolder = new ViewHolder();
            // Inflating with the parent and attachToRoot false applies the grid's layout params
            // without adding the view; the grid adds it itself.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_lazy_grid, parent, false);

            viewHolder.productName = (TextView) convertView.findViewById(R.id.tv_product);
            viewHolder.price = (TextView) convertView.findViewById(R.id.tv_price);
            viewHolder.volume = (TextView) convertView.findViewById(R.id.tv_volume);
            viewHolder.productIcon = (ImageView) convertView.findViewById(R.id.iv_product);
            viewHolder.countryIcon = (ImageView) convertView.findViewById(R.id.iv_country);
            viewHolder.xianhuo = (TextView) convertView.findViewById(R.id.tv_xianhuo);
            viewHolder.marketPrice = (TextView) convertView.findViewById(R.id.tv_market_price);
            // The market price view stays visible for every cell; when there is no goods price,
            // its text is emptied instead of hiding the view.
            viewHolder.marketPrice.setVisibility(View.VISIBLE);
            //角标
            viewHolder.rl_inventory = (RelativeLayout) convertView.findViewById(R.id.rl_inventory);
            viewHolder.tv_inventory = (TextView) convertView.findViewById(R.id.tv_inventory);
            viewHolder.ll_inventory = (LinearLayout) convertView.findViewById(R.id.ll_inventory);
            viewHolder.iv_none = (ImageView) convertView.findViewById(R.id.iv_none);


            DisplayMetrics dm = new DisplayMetrics();
            ((Activity)mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
            int screenWidth = dm.widthPixels;
            // The cell is half the screen width minus two 15dp margins, and the height is 7/9 of
            // that. For example, with a 1080px screen and dp2px(15) returning 45: 540 - 90 = 450
            // wide, and 450 / 9 * 7 = 350 high. This sizing runs once per inflated cell, not on
            // every bind.
            int width = screenWidth/2 - DisplayUtil.dp2px(15) * 2;
            int height = (int) (width / 9d * 7);
            ViewGroup.LayoutParams layoutParams = viewHolder.productIcon.getLayoutParams();
            layoutParams.height = height;
            layoutParams.width = width;
            viewHolder.productIcon.setLayoutParams(layoutParams);

            convertView.setTag(viewHolder);
        }
        // The holder is read back from the tag for new and recycled cells alike, so the binding
        // below serves both.
        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        LazyGridData lazyData = getItem(position);
        viewHolder.productName.setText(lazyData.getGoods_name());
        // With an empty goods price the market price text is cleared.
        if(lazyData.getGoods_price() != null && !lazyData.getGoods_price().equals("")){
            // A non-empty price type is used as the label; otherwise 商超价 is used. Either way a
            // full-width colon and a yen sign are followed by the padded price.
            if(lazyData.getPrice_type() != null && !lazyData.getPrice_type().equals("")){
                viewHolder.marketPrice.setText(lazyData.getPrice_type() + "：\u00a5" + digitZero(lazyData.getGoods_price()));
            }else{
                viewHolder.marketPrice.setText("商超价：\u00a5" + digitZero(lazyData.getGoods_price()));
            }
        }else{
            viewHolder.marketPrice.setText("");
        }
        // ORing in the strike-through flag on every bind is harmless, because setting an already
        // set flag changes nothing.
        viewHolder.marketPrice.getPaint().setFlags(viewHolder.marketPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //中划线
        if(lazyData.getGoods_salenum() != null && !lazyData.getGoods_salenum().equals("")){
        viewHolder.volume.setText("已售出：" + lazyData.getGoods_salenum());
        }else{
            viewHolder.volume.setText("");
        }
        if(lazyData.getStore_price() != null && !lazyData.getStore_price().equals("")){
            viewHolder.price.setText("\u00a5" + digitZero(lazyData.getStore_price()));
        }else{
            viewHolder.price.setText("");
        }
        // The country icon is hidden for every product.
        viewHolder.countryIcon.setVisibility(View.GONE);
        // The placeholder goes in first, so a recycled cell never shows the previous product's
        // picture while the new one loads. It stays in place when the URL is null or empty.
        viewHolder.productIcon.setImageResource(R.drawable.failed_to_load);
        if(lazyData.getImg_url() != null && !lazyData.getImg_url().equals("")){
            BaseApplication.imageLoader.displayImage(lazyData.getImg_url(), viewHolder.productIcon, Config.options);
        }
        String discount = lazyData.getDiscount();
        // hide wins over any discount text; otherwise the label shows only for a non-empty
        // discount.
        if(hide){
            viewHolder.xianhuo.setVisibility(View.GONE);
        }else{
            if(discount != null && !discount.equals("")){
            viewHolder.xianhuo.setVisibility(View.VISIBLE);
            viewHolder.xianhuo.setText(discount);
            }else{
                viewHolder.xianhuo.setVisibility(View.GONE);
            }
        }

        //商品角标
        //为对应状态的控件添加配置
        viewHolder.iv_none.setVisibility(View.INVISIBLE);
        // Both badges are reset before the checks because cells are recycled and may still show a
        // badge from another product.
        viewHolder.rl_inventory.setVisibility(View.INVISIBLE);
        // The badge needs both inventory and recommend index to be non-null, and inventory must
        // parse as an int. At 0 or below the sold-out image shows. From 1 to 9 the box2 badge
        // shows the count, so "5" shows box2 with "5". At 10 or more, the box1 badge without a
        // count shows unless the recommend index is "0".
        if (lazyData.getGoods_inventory()!=null && lazyData.getRecommend_index() != null){
            int inventory=Integer.parseInt(lazyData.getGoods_inventory());
            if (inventory <= 0){
                viewHolder.iv_none.setVisibility(View.VISIBLE);
            }else{
                if (Integer.parseInt(lazyData.getGoods_inventory()) < 10){
                    viewHolder.rl_inventory.setVisibility(View.VISIBLE);
                    viewHolder.rl_inventory.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.box2));
                    viewHolder.ll_inventory.setVisibility(View.VISIBLE);
                    viewHolder.tv_inventory.setText(lazyData.getGoods_inventory());
                }else {
                    if (!lazyData.getRecommend_index().equals("0")){
                        viewHolder.rl_inventory.setVisibility(View.VISIBLE);
                        viewHolder.rl_inventory.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.box1));
                        viewHolder.ll_inventory.setVisibility(View.INVISIBLE);
                    }else{
                        viewHolder.rl_inventory.setVisibility(View.INVISIBLE);
                        viewHolder.iv_none.setVisibility(View.INVISIBLE);
                    }

                }
            }
        }
        return convertView;
    }

    private class ViewHolder {
        private TextView productName;
        private TextView price;
        private TextView volume;
        private ImageView productIcon;
        private ImageView countryIcon;
        private TextView xianhuo;
        private TextView marketPrice;
        //商品角标
        private RelativeLayout rl_inventory;
        private TextView tv_inventory;
        private LinearLayout ll_inventory;
        private ImageView iv_none;
    }



    /**
     * 补足两位小数
     *
     * @param strSource
     * @return
     */
    public static String digitZero(String strSource) {
        if (strSource.contains(".")) {
            String str = strSource.substring(strSource.indexOf(".") + 1, strSource.length());
            if (str.length() == 0) {
                strSource += "00";
            } else if (str.length() == 1) {
                strSource += "0";
            }
        } else {
            strSource += ".00";
        }
        return strSource;
    }

    /**
     * This only affects cells bound afterwards, since it does not call notifyDataSetChanged;
     * visible cells keep their label until they are rebound.
     */
    public void hideDiscount() {
        hide = true;
    }
}
