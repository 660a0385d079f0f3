/*
 * Binds a list of goods into rows inflated from item_global_view, showing name, price, sales
 * count, optional store and product images, and a stock badge. Callers fill the backing list
 * through addAll, remove and clear, and each of these triggers a redraw. getView inflates and
 * sizes a row only when no recycled view is offered, caching its child views in a ViewHolder tag,
 * then rebinds every field on each call. The context must be an Activity, because it is cast to
 * read the screen size.
 */
package com.belsavex.ehome.adapter.eshop;

import android.app.Activity;
import android.content.Context;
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
import com.belsavex.ehome.entity.eshop.GlobalPurchaseGoods;
import com.belsavex.ehome.util.configutil.Config;
import com.belsavex.ehome.util.screenutil.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

public class GlobalPurchaseAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Backing list owned by the adapter; the positions passed to getItem and remove index into it
	 * directly.
	 */
	private List<GlobalPurchaseGoods> mData;

	public GlobalPurchaseAdapter(Context context) {
		mContext = context;
		mData = new ArrayList<GlobalPurchaseGoods>();
	}

	public void addAll(List<GlobalPurchaseGoods> data) {
		mData.addAll(data);
		notifyDataSetChanged();
	}

	public void remove(int position) {
		mData.remove(position);
		notifyDataSetChanged();
	}

	public void clear() {
		mData.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public GlobalPurchaseGoods getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			ViewHolder viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_global_view, parent, false);
			viewHolder.productName = (TextView) convertView
					.findViewById(R.id.tv_product);
			viewHolder.price = (TextView) convertView
					.findViewById(R.id.tv_price);
			viewHolder.volume = (TextView) convertView
					.findViewById(R.id.tv_volume);
			viewHolder.productIcon = (ImageView) convertView
					.findViewById(R.id.iv_product);
			viewHolder.countryIcon = (ImageView) convertView
					.findViewById(R.id.iv_country);
			viewHolder.iv_none=(ImageView) convertView.findViewById(R.id.iv_none);
			viewHolder.rl_inventory=(RelativeLayout) convertView.findViewById(R.id.rl_inventory);
			viewHolder.tv_inventory=(TextView) convertView.findViewById(R.id.tv_inventory);
			viewHolder.ll_inventory=(LinearLayout) convertView.findViewById(R.id.ll_inventory);
			viewHolder.tv_market_price=(TextView) convertView.findViewById(R.id.tv_market_price);
			
			// 获取手机屏幕宽度
			DisplayMetrics dm = new DisplayMetrics();
			((Activity) mContext).getWindowManager().getDefaultDisplay()
					.getMetrics(dm);

			int screenWidth = dm.widthPixels;
			// Each image takes half the screen width minus 15dp on both sides, with height at a
			// 9:7 ratio; e.g. on a 1080px screen where dp2px(15) gives 45, width is 540 - 90 = 450
			// and height is 450 / 9 * 7 = 350.
			int width = screenWidth / 2 - DisplayUtil.dp2px(15) * 2;
			int height = (int) (((double)width / 9) * 7);

			ViewGroup.LayoutParams layoutParams = viewHolder.productIcon
					.getLayoutParams();
			layoutParams.height = height;
			layoutParams.width = width;
			// Sizing runs only on inflation, since recycled rows keep the layout params already
			// set here.
			viewHolder.productIcon.setLayoutParams(layoutParams);

			convertView.setTag(viewHolder);
		}

		ViewHolder viewHolder = (ViewHolder) convertView.getTag();
		GlobalPurchaseGoods goods = getItem(position);
		viewHolder.productName.setText(goods.getGoods_name());

		String priceString = goods.getStore_price();
		// Cleared first so a recycled row never keeps the previous item's price when this item has
		// none.
		viewHolder.price.setText("");
		if (priceString != null && !priceString.equals("")) {
			priceString = digitZero(priceString);
			viewHolder.price.setText("¥" + priceString);
		}
		viewHolder.volume.setText("已出售：" + goods.getGoods_salenum());

		// Hidden by default and shown only when a store image path exists, so a recycled row drops
		// the previous item's icon.
		viewHolder.countryIcon.setVisibility(View.GONE);
		if (goods.getStoreUrl() != null && !goods.getStoreUrl().equals("")) {
			viewHolder.countryIcon.setVisibility(View.VISIBLE);
			BaseApplication.imageLoader.displayImage("http://www.eshop-host.example:8082/ezShop/"
					+ goods.getStoreUrl(), viewHolder.countryIcon,
					Config.options);
		}

		// The placeholder is set before the asynchronous load so a recycled row does not briefly
		// show the previous product's image; it stays when the path is empty.
		viewHolder.productIcon.setImageResource(R.drawable.failed_to_load);
		if (goods.getGoodsUrl() != null && !goods.getGoodsUrl().equals("")) {
			BaseApplication.imageLoader.displayImage("http://www.eshop-host.example:8082/ezShop/"
					+ goods.getGoodsUrl(), viewHolder.productIcon,
					Config.options);
		}
		
		viewHolder.tv_market_price.setText(goods.getPrice_type()+":");
		
		// Both badges start hidden on every bind, and the branches below reveal at most one of
		// them.
		viewHolder.iv_none.setVisibility(View.INVISIBLE);
		viewHolder.rl_inventory.setVisibility(View.INVISIBLE);
		
		
		// Expects the inventory string to hold an integer; parseInt throws NumberFormatException
		// otherwise. Stock of 0 or below shows the iv_none image, 1 to 9 shows the box2 badge with
		// the count, and 10 or more shows the box1 badge without the count only when recommend is
		// exactly "true".
		int goods_inventory = Integer.parseInt(goods.getGoods_inventory());
		if(goods_inventory<=0){
			viewHolder.iv_none.setVisibility(View.VISIBLE);
		}else{
			if(goods_inventory<10){
				viewHolder.rl_inventory.setVisibility(View.VISIBLE);
				viewHolder.rl_inventory.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.box2));
				viewHolder.ll_inventory.setVisibility(View.VISIBLE);
				viewHolder.tv_inventory.setText(mData.get(position).getGoods_inventory());
			}else{
				if(goods.getGoods_recommend().equals("true")){
					viewHolder.rl_inventory.setVisibility(View.VISIBLE);
					viewHolder.rl_inventory.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.box1));
					viewHolder.ll_inventory.setVisibility(View.INVISIBLE);
				}else{
					viewHolder.iv_none.setVisibility(View.INVISIBLE);
					viewHolder.rl_inventory.setVisibility(View.INVISIBLE);
				}
			}
		}
		
		return convertView;
	}

	/**
	 * Caches child lookups per row view so findViewById runs only once per inflated row.
	 */
	private class ViewHolder {
		private TextView productName;
		private TextView price;
		private TextView volume;
		private TextView tv_inventory;
		private TextView tv_market_price;
		private ImageView productIcon;
		private ImageView countryIcon;
		private ImageView iv_none;
		private RelativeLayout rl_inventory;
		private LinearLayout ll_inventory;
	}

	/**
	 * 判断小数位Double类型小数点后的位数是否是两位，如果不是就补零
	 * */
	public static String digitZero(String strSource) {
		String str = "";
		// Pads a price string to at least two decimals by checking the text after the first dot:
		// "1." becomes "1.00", "1.2" becomes "1.20", "12" becomes "12.00", and "1.234" comes back
		// unchanged because longer fractions are never trimmed. A null argument throws at
		// contains.
		if (strSource.contains(".")) {
			str = strSource.substring(strSource.indexOf(".") + 1,
					strSource.length());

			if (str.length() == 0) { // 1.
				strSource = strSource + "00";
			} else if (str.length() == 1) { // 1.2
				strSource = strSource + "0";
			}
		} else { // 无小数点
			strSource = strSource + ".00";
		}

		return strSource;
	}

}
