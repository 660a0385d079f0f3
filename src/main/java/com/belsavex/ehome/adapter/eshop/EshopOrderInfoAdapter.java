/*
 * Binds a list of order line items to rows that show the goods name, the price after a yen sign,
 * the quantity and a rounded product image. getView reuses rows through a ViewHolder kept in the
 * view tag and inflates item_eshop_orderinfo only when no row is offered for reuse. It then fills
 * every field from the entity at that position. The image is sized to a fifth of the screen width
 * and loaded by the application's shared image loader.
 */
package com.belsavex.ehome.adapter.eshop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belsavex.ehome.R;
import com.belsavex.ehome.application.BaseApplication;
import com.belsavex.ehome.entity.eshop.EShopOrderEntity;
import com.belsavex.ehome.ui.myview.roundedimageview.RoundedImageView;
import com.belsavex.ehome.util.configutil.Config;
import com.belsavex.ehome.util.screenutil.ScreenAdapterUtil;

import java.util.List;

public class EshopOrderInfoAdapter extends BaseAdapter {

	/**
	 * Held by reference, and getView writes a count of "1" back into entries whose count is null,
	 * so the caller's list sees that change.
	 */
	private List<EShopOrderEntity> mData;
	private Context context;

	public EshopOrderInfoAdapter(Context context, List<EShopOrderEntity> mData) {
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
					R.layout.item_eshop_orderinfo, null);
			viewHolder = new ViewHolder();
			viewHolder.name = (TextView) convertView
					.findViewById(R.id.item_eshop_order_info_content);
			viewHolder.goodsPrice = (TextView) convertView
					.findViewById(R.id.item_eshop_order_info_price);
			viewHolder.count = (TextView) convertView
					.findViewById(R.id.item_eshop_order_info_count);
			viewHolder.image = (RoundedImageView) convertView
					.findViewById(R.id.item_eshop_order_info_img);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		EShopOrderEntity entity = mData.get(position);
		viewHolder.name.setText(entity.getGoods_name());
		// The price string is shown exactly as stored after the yen sign, with no decimal
		// formatting.
		viewHolder.goodsPrice.setText("¥" + entity.getGoods_price());

		String count;
		// An empty count is shown as "×1". A null count is stored back on the entity as "1", and
		// is also shown as "×1".
		if (entity.getCount() != null) {
			if (entity.getCount().equals("")) {
				count = "1";
			} else {
				count = entity.getCount();
			}
			viewHolder.count.setText("×" + count);
		} else {
			entity.setCount("1");
			viewHolder.count.setText("×1");
		}

		// Gives the image a side of one fifth of the screen width by integer division, so 1080 px
		// gives 216 px. The size is applied on every bind.
		ScreenAdapterUtil.setViewHightWidth(viewHolder.image,
				BaseApplication.widthPixels / 5,
				BaseApplication.widthPixels / 5);

		BaseApplication.imageLoader.displayImage(
				"http://www.shop.example:8082/ezShop/" + entity.getImg(),
				viewHolder.image, Config.options);
		return convertView;
	}

	/**
	 * Cached child views of one row, kept as its tag so that reuse skips the findViewById lookups.
	 */
	private class ViewHolder {
		TextView name, count;
		TextView goodsPrice;
		RoundedImageView image;
	}

}
