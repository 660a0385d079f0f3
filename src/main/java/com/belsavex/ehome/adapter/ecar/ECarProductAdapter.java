/*
 * Binds used-car product entries to rows with view-holder reuse. Each row shows the name, an old
 * and a new price, and a remote image sized to a square two sevenths of the screen width. Binding
 * also writes "0" into any entry whose count is null, which changes the entity inside mData.
 * verticalRun slides a text view diagonally. AddClickListener logs an entry's image path and id on
 * click, once that entry's count is set.
 */
package com.belsavex.ehome.adapter.ecar;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belsavex.ehome.R;
import com.belsavex.ehome.application.BaseApplication;
import com.belsavex.ehome.entity.ecar.UsedCarProductEntity;
import com.belsavex.ehome.ui.myview.roundedimageview.RoundedImageView;
import com.belsavex.ehome.util.configutil.Config;
import com.belsavex.ehome.util.screenutil.ScreenAdapterUtil;
import com.belsavex.ehome.util.testutil.MLogUtil;

import java.util.List;

public class ECarProductAdapter extends BaseAdapter {
	private Context context;
	private List<UsedCarProductEntity> mData;

	public ECarProductAdapter(Context context, List<UsedCarProductEntity> mData) {
		this.mData = mData;
		this.context = context;
	}

	@Override
	public int getCount() {
		// mData must be non-null and is held by reference, not copied.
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_usedcar_productctlist, null);
			viewHolder = new ViewHolder();
			viewHolder.name = (TextView) convertView
					.findViewById(R.id.eshop_product_name);
			viewHolder.goodsPrice = (TextView) convertView
					.findViewById(R.id.eshop_product_goodsprice);
			viewHolder.storePrice = (TextView) convertView
					.findViewById(R.id.eshop_product_storeprice);
			viewHolder.image = (RoundedImageView) convertView
					.findViewById(R.id.eshop_product_img);
			convertView.setTag(viewHolder);
		} else {
			// Recycled rows always carry the holder set when they were inflated above.
			viewHolder = (ViewHolder) convertView.getTag();
		}

		UsedCarProductEntity entity = mData.get(position);
		viewHolder.name.setText(entity.getGoods_name());

		// Each price reads as the resource label, a colon, the currency-sign escape, the price and
		// a unit suffix. For example, a price of 99 gives label, ":", sign, "99", suffix.
		viewHolder.goodsPrice.setText(context.getResources().getString(
				R.string.oldprice)
				+ ":"
				+ "\uffe5"
				+ entity.getGoods_price()
				+ "元");
		viewHolder.storePrice.setText(context.getResources().getString(
				R.string.newprice)
				+ ":"
				+ "\uffe5"
				+ entity.getStore_price()
				+ "元");
		// The default is written back into the entity, so AddClickListener's count check passes
		// for every entry that has been bound at least once.
		if (entity.getCount() == null) {
			entity.setCount("0");
		}
		// Multiplying before dividing keeps precision. A width of 1000 gives 2000 / 7 = 285 px,
		// while 1000 / 7 * 2 would give 284.
		ScreenAdapterUtil.setViewHightWidth(viewHolder.image, BaseApplication.widthPixels * 2 / 7,
				BaseApplication.widthPixels * 2 / 7);
		BaseApplication.imageLoader.displayImage(
				"http://www.shop.example:8082/ezShop/" + entity.getImg_url(), viewHolder.image,
				Config.options);
		return convertView;
	}

	/**
	 * Per-row view references kept in the row's tag.
	 */
	private class ViewHolder {
		TextView name;
		RoundedImageView image;
		TextView goodsPrice;
		TextView storePrice;
		TextView number;
		TextView monica;
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void verticalRun(final TextView tv) {
		// Values run from 300 to 900 over 1000 ms. The Float cast below holds because ofFloat
		// yields Float values.
		ValueAnimator animator = ValueAnimator.ofFloat(300f, 900f);
		animator.setTarget(tv);
		animator.setDuration(1000).start();
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				// X and Y get the same value, so the view moves diagonally from (300, 300) to
				// (900, 900) relative to its laid-out position.
				tv.setTranslationY((Float) animation.getAnimatedValue());
				tv.setTranslationX((Float) animation.getAnimatedValue());
			}
		});
	}

	public class AddClickListener implements View.OnClickListener {
		private UsedCarProductEntity entity;

		public AddClickListener(UsedCarProductEntity entity,
				int position, TextView number, LinearLayout desease,
				TextView tv) {
			this.entity = entity;
		}

		@Override
		public void onClick(View v) {
			// The count is non-null once getView has bound this entity, since binding replaces
			// null with "0".
			if (entity.getCount() != null) {
				MLogUtil.eLogPrint(entity.getImg_url());
				MLogUtil.eLogPrint(entity.getId());
			}
		}
	}
}
