/*
 * Binds a checkout order to an expandable list: each group is a store from the order's store list,
 * and each child is one goods item of that store. Group rows show the store name and, only for
 * stores of type "dachaoshi", a dispatch time. The last child of each store also shows that
 * store's footer: carriage, store total, the payment choices the store allows and which one is
 * selected. Payment clicks and note edits write straight back into the store entries of the shared
 * order. Payment changes also ask the hosting EShopCashierActivity to recompute its bottom price.
 */
package com.belsavex.ehome.adapter.eshop;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belsavex.ehome.R;
import com.belsavex.ehome.application.BaseApplication;
import com.belsavex.ehome.entity.eshop.CartGoods;
import com.belsavex.ehome.entity.eshop.CartStore;
import com.belsavex.ehome.entity.eshop.EShopCashierNew;
import com.belsavex.ehome.ui.activity.eshop.EShopCashierActivity;
import com.belsavex.ehome.util.configutil.Config;
import com.belsavex.ehome.util.screenutil.ScreenAdapterUtil;

import java.text.DecimalFormat;

/**
 * 下单页面适配
 * 可展开的list适配
 */
public class EShopCashBaseExpAdapter extends BaseExpandableListAdapter {

    public static String dispatchTimeStr;
    private Context context;
    private Activity mActivity;
    /**
     * Order shown by the list; it is null until setData, and while it is null both counts return
     * zero, so no row is built. The handlers below change its store entries in place.
     */
    private EShopCashierNew mData;
    private DisActJumpListener dListener;
    /**
     * Reassigned to the note-length view of every newly inflated child row, so it refers to the
     * most recently inflated one.
     */
    private TextView tv;
    public EShopCashBaseExpAdapter(Context context, Activity activity) {
        this.context = context;
        mActivity=activity;
    }

    /**
     * Replaces the whole order and notifies the list so every group and child row is rebound from
     * the new data.
     */
    public void setData(EShopCashierNew data) {
        this.mData = data;
        notifyDataSetChanged();
    }

    public EShopCashierNew getmData() {
        return mData;
    }

    private boolean default_send = true;

    public void setdLitener(DisActJumpListener dListener) {
        this.dListener = dListener;
    }

    /**
     * Cached in the group row's tag so a recycled row skips the findViewById lookups.
     */
    private class GroupHolder {
        TextView groupName, tv_dis;
        RelativeLayout rl_dispatch;

    }

    private class ViewHolder {
        TextView name;
        TextView price;
        TextView count,consume,carriage;
        ImageView image;
        EditText editText;
        TextView editTextLength,rbonline,rboutline;
        TextView storeName;
        TextView startMoneyL, startMoneyR, startMoney;//判断价格与起送价
        /**
         * Watcher currently attached to this row's note field, kept so the next bind can detach it
         * before attaching a new one.
         */
        TextWatcher noteWatcher;
        LinearLayout radioGroup,bottomLayout;
        RelativeLayout titleLayout, titleRightLayout;

    }


    /**
     * Reuses the holder from a recycled row, then binds the store name; for "dachaoshi" stores it
     * shows the dispatch block, and other store types hide it.
     */
    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        final GroupHolder groupHolder;
        if (convertView == null) {
            groupHolder = new GroupHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_eshop_cashier_group, null);
            groupHolder.groupName = (TextView) convertView.findViewById(R.id.item_cashier_storename);
            groupHolder.tv_dis = (TextView) convertView.findViewById(R.id.tv_dis);
            groupHolder.rl_dispatch = (RelativeLayout) convertView.findViewById(R.id.rl_dispatch_time);
            convertView.setTag(groupHolder);

        } else {

            groupHolder = (GroupHolder) convertView.getTag();
        }

        final CartStore cartStore = getGroup(groupPosition);
        groupHolder.groupName.setText(cartStore.getStore_name());
        if (cartStore.getStore_type()!=null&&cartStore.getStore_type().equals("dachaoshi")) {
            groupHolder.rl_dispatch.setVisibility(View.VISIBLE);
            // A null or empty dispatch time falls back to the first entry of the order's send
            // list, which must then be non-empty.
            if (cartStore.getDispatchTime()==null||cartStore.getDispatchTime().equals("")) {
                groupHolder.tv_dis.setText(mData.getSend().get(0));
            }else {
                groupHolder.tv_dis.setText(cartStore.getDispatchTime());
            }
        }else{

            // Hidden explicitly because a recycled row may come from a "dachaoshi" store where the
            // block was shown.
            groupHolder.rl_dispatch.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Builds one goods row, and the row for the last goods of a store also carries that store's
     * footer. Click listeners and the note watcher are replaced on every bind so they capture this
     * row's current positions and holder.
     */
    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;


        if (convertView == null) {

            convertView = LayoutInflater.from(context).inflate(R.layout.item_eshop_cashier, null);

            viewHolder = new ViewHolder();
            viewHolder.name = (TextView) convertView.findViewById(R.id.item_cashier_name);
            viewHolder.price = (TextView) convertView.findViewById(R.id.item_cashier_price);
            viewHolder.image = (ImageView) convertView.findViewById(R.id.item_cashier_img);
            viewHolder.count = (TextView) convertView.findViewById(R.id.item_cashier_count);
            viewHolder.consume = (TextView) convertView.findViewById(R.id.item_cashier_consume);
            viewHolder.carriage = (TextView) convertView.findViewById(R.id.item_cashier_carriage);
            viewHolder.editText = (EditText) convertView.findViewById(R.id.item_cashier_edittext);
            viewHolder.editTextLength = (TextView) convertView.findViewById(R.id.eshop_cash_editlength);
            viewHolder.radioGroup = (LinearLayout) convertView.findViewById(R.id.radiogroup);
            viewHolder.rbonline = (TextView) convertView.findViewById(R.id.item_eshop_rb1);
            viewHolder.rboutline = (TextView) convertView.findViewById(R.id.item_eshop_rb2);
            viewHolder.bottomLayout= (LinearLayout) convertView.findViewById(R.id.eshop_cashier_expandable_bottomlayout);
            tv=(TextView)convertView.findViewById(R.id.eshop_cash_editlength);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        CartGoods entity = getChild(groupPosition,childPosition);
        CartStore store=getGroup(groupPosition);
        viewHolder.name.setText(entity.getGoods_name());
        // Prices go through formatPrice, e.g. a price of ".5" shows as "¥ 0.50".
        viewHolder.price.setText("¥ " + formatPrice(entity.getGoods_price()));
        viewHolder.count.setText("×" + entity.getAmount());
        // Square thumbnail a quarter of the screen width, e.g. 270 by 270 pixels on a
        // 1080-pixel-wide screen.
        ScreenAdapterUtil.setViewHightWidth(viewHolder.image, BaseApplication.widthPixels / 4, BaseApplication.widthPixels / 4);
        // The image address is a fixed server prefix followed by the goods' relative image path.
        BaseApplication.imageLoader.displayImage("http://www.shop.example:8082/ezShop/" + entity.getImg_url(), viewHolder.image, Config.options);
        //显示商品之后的数据
        if (childPosition+1==getChildrenCount(groupPosition)){
            viewHolder.bottomLayout.setVisibility(View.VISIBLE);
            viewHolder.carriage.setText("¥ "+formatPrice(getGroup(groupPosition).getCarriage()));
            viewHolder.consume.setText(formatPrice(getGroup(groupPosition).getStorePrice()));
            // The constant-first comparison makes a null flag count as not allowed, which hides
            // the button; the offline flag below works the same way.
            if ("y".equals(store.getOnlinepay())){
                viewHolder.rbonline.setEnabled(true);
                viewHolder.rbonline.setVisibility(View.VISIBLE);
            }else {
                viewHolder.rbonline.setEnabled(false);
                viewHolder.rbonline.setVisibility(View.GONE);
            }
            if ("y".equals(store.getOutlinepay())){
                viewHolder.rboutline.setEnabled(true);
                viewHolder.rboutline.setVisibility(View.VISIBLE);
            }else {
                viewHolder.rboutline.setEnabled(false);
                viewHolder.rboutline.setVisibility(View.GONE);
            }
            // Any default other than "onlinepay", including null, selects the offline option.
            if ("onlinepay".equals(store.getDefaultPay())){
                viewHolder.rbonline.setSelected(true);
                viewHolder.rboutline.setSelected(false);
            }else {
                viewHolder.rboutline.setSelected(true);
                viewHolder.rbonline.setSelected(false);
            }
        }else {
            // Hidden explicitly because the recycled view may have been a footer row.
            viewHolder.bottomLayout.setVisibility(View.GONE);
        }

        viewHolder.rbonline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores clicks on the option that is already selected. The model is updated
                // before setBottomPrice so the activity recomputes from the new payment choice.
                if (viewHolder.rbonline.isSelected() == false) {
                    mData.getStoreList().get(groupPosition).setDefaultPay("onlinepay");
                    if(mActivity instanceof EShopCashierActivity){
                        ((EShopCashierActivity)mActivity).setBottomPrice();
                    }
                    viewHolder.rbonline.setSelected(true);
                    viewHolder.rboutline.setSelected(false);
                }
            }
        });

        viewHolder.rboutline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching to offline payment is not applied directly; it waits for confirmation
                // in showChangeDialog.
                if (viewHolder.rboutline.isSelected() == false) {
                    showChangeDialog(viewHolder.rboutline, viewHolder.rbonline, groupPosition);
                }
            }
        });

        viewHolder.editText.getText().toString();
        // Records which child was last touched when the finger lifts. Returning false leaves the
        // touch to the EditText, so it still gains focus and moves its cursor.
        viewHolder.editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction()==MotionEvent.ACTION_UP){
                    touchedPosition=childPosition;
                }
                return false;
            }
        });

        // A row whose child index matches the last touched one gets focus back on its note field
        // when rebound; other rows drop focus.
        if (touchedPosition==childPosition){
            viewHolder.editText.requestFocus();
        }else {
            viewHolder.editText.clearFocus();
        }

        // Without removing the old watcher, a recycled EditText would keep firing watchers from
        // earlier positions and write notes into other stores.
        if (viewHolder.noteWatcher != null) {
            viewHolder.editText.removeTextChangedListener(viewHolder.noteWatcher);
        }
        viewHolder.noteWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The trimmed note is stored on the store, not on the goods, so every goods row of
                // one store writes the same message field.
                mData.getStoreList().get(groupPosition).setMsg(viewHolder.editText.getText().toString().trim());
                // The length indicator appears at 40 or more characters (39 hides it), measured on
                // the untrimmed text.
                if (s.toString().length()>=40){
                    setVisible(viewHolder.editTextLength);
                }else {
                    setInVisible(viewHolder.editTextLength);
                }
            }
        };
        viewHolder.editText.addTextChangedListener(viewHolder.noteWatcher);
        return convertView;
    }

    private void setVisible(TextView textView) {
        textView.setVisibility(View.VISIBLE);
    }

    /**
     * INVISIBLE keeps the indicator's space, so the row does not change height as it toggles.
     */
    private void setInVisible(TextView textView) {
        textView.setVisibility(View.INVISIBLE);
    }

    @Override
    public int getGroupCount() {
        return mData == null ? 0 : mData.getStoreList().size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Number of goods in the store at groupPosition; zero for every group while no order is
        // set.
        return mData == null ? 0 : mData.getStoreList().get(groupPosition).getGoodsList().size();
    }

    @Override
    public CartStore getGroup(int groupPosition) {
        // Reads the order directly, so it may only be called after setData and with an index
        // inside the store list.
        return mData.getStoreList().get(groupPosition);
    }

    @Override
    public CartGoods getChild(int groupPosition, int childPosition) {
        return mData.getStoreList().get(groupPosition).getGoodsList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Group and child ids are their positions, so child ids repeat across groups.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
    /**
     * -1 means no note field has been touched yet, since child indices start at 0.
     */
    private int touchedPosition=-1;
    private static int mPosition = -1;
    /**
     * Normalizes a price string to two decimals: null becomes "0.00" and a leading dot gets a "0"
     * prefix. The value is then parsed as a float and formatted, e.g. "12.5" -> "12.50" and ".5"
     * -> "0.50". A non-numeric string makes Float.parseFloat throw NumberFormatException, which is
     * not caught here.
     */
    private String formatPrice(String str) {
        String showPrice = str;
        DecimalFormat df = new DecimalFormat("0.00");
        if (showPrice == null) {
            showPrice = "0.00";
        }
        if (showPrice.startsWith(".")) {
            StringBuffer sb = new StringBuffer();
            sb.append("0");
            sb.append(showPrice);
            showPrice = sb.toString();
        }
        showPrice = df.format(Float.parseFloat(showPrice));

        if (showPrice.equals(".00")) {
            showPrice = "0.00";
        }
        return showPrice;
    }

    /**
     * Asks for confirmation before switching a store to offline payment. On confirm it writes
     * "outlinepay" to the store at groupPosition, refreshes the activity's bottom price, selects
     * button1 and clears button2. Cancel only dismisses, leaving the model and buttons unchanged.
     */
    private void showChangeDialog(final TextView button1, final TextView button2, final int groupPosition) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setMessage("货到付款不能使用红包");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                mData.getStoreList().get(groupPosition).setDefaultPay("outlinepay");
                if(mActivity instanceof EShopCashierActivity){
                    ((EShopCashierActivity)mActivity).setBottomPrice();
                }
                button1.setSelected(true);
                button2.setSelected(false);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }
    /**
     * Callback with a single onJump method, registered through setdLitener.
     */
    public interface DisActJumpListener {
        void onJump();
    }
}
