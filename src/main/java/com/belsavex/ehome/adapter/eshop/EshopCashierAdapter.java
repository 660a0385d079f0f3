/*
 * Shows checkout goods as one flat list: the constructor joins every store's goods, and getCount
 * is their total. getView reuses rows through a cached holder, shows the title block only on the
 * first row and sizes the thumbnail. A delete path asks for confirmation, removes the product from
 * the cart database for the current user and from the adapter's list, and finishes the screen once
 * that list is empty. setStartMoney and formatPrice work out and show how much a store's cart
 * total still lacks to reach the start money stored for it.
 */
package com.belsavex.ehome.adapter.eshop;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.SoundPool;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belsavex.ehome.R;
import com.belsavex.ehome.application.BaseApplication;
import com.belsavex.ehome.entity.data.User;
import com.belsavex.ehome.entity.eshop.EShopCashieStoreEntity;
import com.belsavex.ehome.entity.eshop.EShopProductEntity;
import com.belsavex.ehome.entity.eshop.GetEShopCashierEntity;
import com.belsavex.ehome.entity.eshop.GetEShopCashierStoreEntity;
import com.belsavex.ehome.util.eshoputil.DBManager;
import com.belsavex.ehome.util.screenutil.ScreenAdapterUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EshopCashierAdapter extends LBaseAdapter<EShopProductEntity> {

    private Context mContext;
    private List<EShopCashieStoreEntity> mData;
    private GetEShopCashierEntity gEntity;
    private SoundPool sp;
    private HashMap<Integer, Integer> spMap;


    /**
     * The entity and its store list must be non-null; the entity is also kept whole in gEntity.
     */
    public EshopCashierAdapter(Context context, GetEShopCashierEntity entity) {
        super(context);
        mContext = context;
        // One row per goods, the stores' goods lists one after another.
        mData = new ArrayList<EShopCashieStoreEntity>();
        for (GetEShopCashierStoreEntity store : entity.getStore()) {
            mData.addAll(store.getGoods_list());
        }
        gEntity = entity;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    /**
     * Inflates a row and caches a holder only when no view is given; recycled rows reuse the
     * holder from their tag.
     */
    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;

        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_eshop_cashier, null);

            viewHolder = new ViewHolder();
            viewHolder.titleLayout = (RelativeLayout) view.findViewById(R.id.item_cashier_titlelayout);
            viewHolder.storeName = (TextView) view.findViewById(R.id.item_cashier_storename);
            viewHolder.startMoneyR = (TextView) view.findViewById(R.id.item_eshop_carte_startmoneyr);
            viewHolder.name = (TextView) view.findViewById(R.id.item_cashier_name);
            viewHolder.price = (TextView) view.findViewById(R.id.item_cashier_price);
            viewHolder.image = (ImageView) view.findViewById(R.id.item_cashier_img);
            viewHolder.count = (TextView) view.findViewById(R.id.item_cashier_count);
            viewHolder.consume = (TextView) view.findViewById(R.id.item_cashier_consume);
            viewHolder.carriage = (TextView) view.findViewById(R.id.item_cashier_carriage);
            viewHolder.editText = (EditText) view.findViewById(R.id.item_cashier_edittext);
            viewHolder.radioGroup = (RadioGroup) view.findViewById(R.id.radiogroup);
            viewHolder.rb1 = (RadioButton) view.findViewById(R.id.item_eshop_rb1);
            viewHolder.rb2 = (RadioButton) view.findViewById(R.id.item_eshop_rb2);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        EShopCashieStoreEntity entity = mData.get(position);

        // The title block shows only on the first row, and the GONE branch resets recycled rows
        // that were once row 0.
        if (position == 0) {
            viewHolder.titleLayout.setVisibility(View.VISIBLE);
        } else {
            viewHolder.titleLayout.setVisibility(View.GONE);
        }

        // The thumbnail is a square one sixth of the screen width, e.g. 180 by 180 pixels on a
        // 1080-pixel-wide screen.
        ScreenAdapterUtil.setViewHightWidth(viewHolder.image, BaseApplication.widthPixels / 6, BaseApplication.widthPixels / 6);

        return view;
    }

    private class ViewHolder {
        TextView name;
        TextView price;
        TextView count;
        TextView storeName;
        TextView consume, carriage;
        ImageView image;
        EditText editText;
        TextView startMoneyL, startMoneyR, startMoney;
        RelativeLayout titleLayout, titleRightLayout;
        RadioButton rb1, rb2;
        RadioGroup radioGroup;
    }


    /**
     * Click handler that opens the delete confirmation, with the product, its id and its list
     * index fixed when the handler is created.
     */
    public class OnDeleteListener implements View.OnClickListener {
        private String pid;
        private int position;
        private EShopProductEntity entity;

        public OnDeleteListener(EShopProductEntity entity, String pid, int position) {
            this.pid = pid;
            this.position = position;
            this.entity = entity;
        }

        @Override
        public void onClick(View view) {
            delDialog(entity, pid, position);
        }
    }

    /**
     * On confirm it deletes the product by id for the current user from the cart database, then
     * removes index position from the adapter's list and refreshes. If the list is then empty, the
     * context is cast to Activity and finished, so it must be an Activity. The negative button has
     * no listener, so it only dismisses.
     */
    private void delDialog(EShopProductEntity entity, final String pid, final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getAdapter().getContext());
        builder.setTitle("删除");
        builder.setMessage("您要从购物车中删除此商品吗？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                DBManager.get().deleteProductFromCarte(pid, User.getInstance().getUserId());


                getAdapter().getList().remove(position);
                EshopCashierAdapter.this.notifyDataSetChanged();
                if (getAdapter().getList().size() == 0) {
                    ((Activity) getAdapter().getContext()).finish();
                }

            }
        });

        builder.setNegativeButton("取消", null);
        builder.show();
    }


    /**
     * Reads the store's start money and the current user's cart total for that store from the
     * database; both must be decimal strings that parse. If the total reaches the start money,
     * only tv3 shows. Otherwise all three show and tv2 holds the shortfall, e.g. start 20 and
     * total 12.5 give "¥7.50".
     */
    private void setStartMoney(EShopProductEntity entity, TextView tv1, TextView tv2, TextView tv3) {
        String startMoney = DBManager.get().getStartMoneyById(entity.getGoods_store_id());
        String consume = DBManager.get().getPriceOfStore(entity.getGoods_store_id(), User.getInstance().getUserId());

        double dMoney = Double.parseDouble(startMoney);
        double dConsume = Double.parseDouble(consume);

        if (dConsume >= dMoney) {

            tv2.setVisibility(View.GONE);
            tv1.setVisibility(View.GONE);
            tv3.setVisibility(View.VISIBLE);

        } else {
            tv2.setVisibility(View.VISIBLE);
            tv1.setVisibility(View.VISIBLE);
            tv3.setVisibility(View.VISIBLE);
            double temp = dMoney - dConsume;
            // String.valueOf of the double gives text such as "7.5", which formatPrice turns into
            // "7.50".
            String tp = formatPrice(String.valueOf(temp));

            tv2.setText("¥" + tp);
        }
    }

    /**
     * Unlike the expandable list's formatter, this one also maps "0" to "0.00" and swallows parse
     * failures. On a failure it returns the string as normalized so far, e.g. "abc" stays "abc",
     * while null still becomes "0.00".
     */
    private String formatPrice(String str) {
        String showPrice = str;
        DecimalFormat df = new DecimalFormat("0.00");
        try {

            if (showPrice == null || showPrice.equals("0")) {
                showPrice = "0.00";
            }

            if (showPrice.startsWith(".")) {
                StringBuffer sb = new StringBuffer();
                sb.append("0");
                sb.append(showPrice);
                showPrice = sb.toString();
            }

            showPrice = df.format(Float.parseFloat(showPrice));

        } catch (Exception e) {

        }
        return showPrice;
    }

}
