/*
 * Binds a list of EShop records to the rows of a list view and reuses each inflated row through a
 * ViewHolder kept as the row's tag. getView inflates item_eshop_list only when no row is offered
 * for reuse, and at that point it caches the child views and their original text colours. On every
 * call it then greys or restores the row from the shop's open flag and store status, sets the
 * texts and payment badge colours, and loads the image at two sevenths of the screen width.
 * formatPrice turns the start-money string into the two-decimal amount on the price line.
 */
package com.belsavex.ehome.adapter.eshop;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belsavex.ehome.R;
import com.belsavex.ehome.application.BaseApplication;
import com.belsavex.ehome.entity.eshop.EShop;
import com.belsavex.ehome.util.configutil.Config;
import com.belsavex.ehome.util.screenutil.ScreenAdapterUtil;

import java.text.DecimalFormat;
import java.util.List;

public class EshopListAdapter extends BaseAdapter {
	/**
	 * Held by reference, not copied, and read again on every count, item and row lookup.
	 */
	private List<EShop> mData;
	
	private Context context;
	/**
	 * Resolved colour values that are reloaded from resources at the start of every getView,
	 * before any row is styled.
	 */
	private int green;
	private int white;
	private int gray;
	private int blue;

	public EshopListAdapter(Context context, List<EShop> mData) {
		this.mData = mData;
		this.context = context;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_eshop_list, null);
			viewHolder = new ViewHolder();
			viewHolder.layout = (RelativeLayout) convertView
					.findViewById(R.id.item_eshop_close);
			viewHolder.name = (TextView) convertView
					.findViewById(R.id.eshop_item_name);
			viewHolder.time = (TextView) convertView
					.findViewById(R.id.eshop_item_time);
			viewHolder.arrivedTime = (TextView) convertView
					.findViewById(R.id.eshop_arrived_time);
			viewHolder.closeIcon = (TextView) convertView
					.findViewById(R.id.eshop_closed_icon);
			viewHolder.paytype1 = (TextView) convertView
					.findViewById(R.id.eshop_item_paytype1);
			viewHolder.paytype2 = (TextView) convertView
					.findViewById(R.id.eshop_item_paytype2);
			viewHolder.price = (TextView) convertView
					.findViewById(R.id.eshop_item_price);
			viewHolder.image = (ImageView) convertView
					.findViewById(R.id.eshop_item_img);
			viewHolder.storeType=(TextView) convertView
					.findViewById(R.id.eshop_item_shoptype);
			// Captures the layout's own text colours once per inflated row, so a row greyed for a
			// closed shop can get its original colours back when it is later reused for an open
			// one.
			viewHolder.nameColor = viewHolder.name.getTextColors();
			viewHolder.timeColor = viewHolder.time.getTextColors();
			viewHolder.arrivedTimeColor = viewHolder.arrivedTime.getTextColors();
			viewHolder.priceColor = viewHolder.price.getTextColors();
			viewHolder.storeTypeColor = viewHolder.storeType.getTextColors();
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
     green = context.getResources().getColor(R.color.jumigreen);
	 gray = context.getResources().getColor(R.color.gray5);
     blue = context.getResources().getColor(R.color.blue);
     white = context.getResources().getColor(R.color.white);
		EShop entity = mData.get(position);
		
		// A shop whose open flag is "n" shows the overlay layout and close icon with gray texts.
		// Every branch below sets the overlay, the close icon and the five main text colours,
		// because a recycled row still carries the styling of the shop it showed before.
		if (entity.getOpen().equals("n")) {
			viewHolder.layout.setVisibility(View.VISIBLE);
			viewHolder.name.setTextColor(gray);
			viewHolder.time.setTextColor(gray);
			viewHolder.arrivedTime.setTextColor(gray);
			viewHolder.paytype1.setTextColor(white);
			viewHolder.paytype2.setTextColor(white);
			viewHolder.price.setTextColor(gray);
			viewHolder.storeType.setTextColor(gray);
			viewHolder.closeIcon.setVisibility(View.VISIBLE);
		}
		
		else {
			viewHolder.layout.setVisibility(View.GONE);
	
				// An open shop looks normal only when its store status is "2". Any other status
				// gets the same gray texts, overlay and close icon as a closed shop.
				if (entity.getStore_status().equals("2")) {
					viewHolder.layout.setVisibility(View.GONE);
					viewHolder.name.setTextColor(viewHolder.nameColor);
					viewHolder.time.setTextColor(viewHolder.timeColor);
					viewHolder.arrivedTime.setTextColor(viewHolder.arrivedTimeColor);
					viewHolder.price.setTextColor(viewHolder.priceColor);
					viewHolder.storeType.setTextColor(viewHolder.storeTypeColor);
					viewHolder.closeIcon.setVisibility(View.GONE);
				}else {
					viewHolder.layout.setVisibility(View.VISIBLE);
					viewHolder.name.setTextColor(gray);
					viewHolder.time.setTextColor(gray);
					viewHolder.arrivedTime.setTextColor(gray);
					viewHolder.price.setTextColor(gray);
					viewHolder.storeType.setTextColor(gray);
					viewHolder.closeIcon.setVisibility(View.VISIBLE);
				}			
			}
		
		viewHolder.name.setText(entity.getStore_name());
		viewHolder.time.setText(entity.getBeginTime() + "-" + entity.getEndTime());
		viewHolder.arrivedTime.setText(entity.getArrived_time());
		viewHolder.storeType.setText(entity.getStore_type());
		// Each payment badge is coloured, blue for online and green for the other kind, only when
		// that flag is "yes". Otherwise it is gray.
		if (entity.getOnlinepay().equals("yes")) {
			viewHolder.paytype1.setBackgroundColor(blue);
		}else {
			viewHolder.paytype1.setBackgroundColor(gray);
		}
		if (entity.getOutlinepay().equals("yes")) {
			viewHolder.paytype2.setBackgroundColor(green);
		}else {
			viewHolder.paytype2.setBackgroundColor(gray);
		}
		// Joins the startmoney resource text, a yen sign and the formatted amount. For example, a
		// start money of "15" is shown as that text followed by ￥15.00.
		viewHolder.price.setText(context.getResources().getString(R.string.startmoney) + "￥" + formatPrice(entity.getStartMoney()));
		
		// Makes the image square with a side of two sevenths of the screen width, using integer
		// arithmetic. For example, 1080 px gives 2160 / 7 = 308 px.
		ScreenAdapterUtil.setViewHightWidth(viewHolder.image, BaseApplication.widthPixels * 2 / 7, BaseApplication.widthPixels * 2 / 7);
		// The entity's image path is appended to a fixed server base and loaded into this row's
		// image view by the application's shared image loader with Config.options.
		BaseApplication.imageLoader.displayImage("http://www.shop.example:8082/ezShop/" + entity.getImg_url(), viewHolder.image, Config.options);

		return convertView;
	}
	
	/**
	 * Normalises a price string to two decimals. Null becomes "0.00", and a leading dot gets a
	 * zero in front, so ".5" becomes "0.5" and then "0.50". The value goes through
	 * Float.parseFloat, so a non-numeric string throws NumberFormatException.
	 */
	private String formatPrice(String price) {
		DecimalFormat df = new DecimalFormat("0.00");// 金额保留两位小数
		if (price == null) {
			price = "0.00";
		}
		if (price.startsWith(".")) {
			StringBuffer sb = new StringBuffer();
			price = sb.append("0").append(price).toString();
		}
		price = df.format(Float.parseFloat(price));
		if (price.equals(".00")) {
			price = "0.00";
		}
		return price;
	}

	/**
	 * Per-row cache of child views and of the text colour lists captured when the row was
	 * inflated, stored as the row's tag.
	 */
	private class ViewHolder {
		TextView name;
		TextView time;
		RelativeLayout layout;
		TextView arrivedTime;
		TextView paytype1, paytype2;
		TextView price;
		TextView closeIcon;
		ImageView image;
		TextView storeType;
		ColorStateList nameColor, timeColor, arrivedTimeColor, priceColor, storeTypeColor;
	}

}
