/*
 * Serves one of three kinds of popup list entries, chosen once by the constructor's type: stores
 * with a name and image, goods classes with a name, or plain strings. Only the list matching that
 * type is created, and getCount, getItem, getView and clear all switch on the same type, so each
 * instance reads and writes a single list. Rows come from item_pop_global, with their views cached
 * in a ViewHolder tag.
 */
package com.belsavex.ehome.adapter.eshop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsavex.ehome.R;
import com.belsavex.ehome.application.BaseApplication;
import com.belsavex.ehome.entity.eshop.GlobalPurchaseGoodsType;
import com.belsavex.ehome.entity.eshop.GlobalPurchaseStore;
import com.belsavex.ehome.util.configutil.Config;

import java.util.ArrayList;
import java.util.List;

public class GlobalPurchasePopAdapter extends BaseAdapter {

	public static final int TYPE_COUNTRY = 1;
	public static final int TYPE_CLASSIFICATION = 2;
	public static final int TYPE_XIANHUO = 3;

	private List<GlobalPurchaseStore> stores;
	private List<GlobalPurchaseGoodsType> goodsTypes;
	private List<String> spotFutures;

	private Context mContext;
	/**
	 * Fixed at construction; any value other than the three constants leaves every list null, so
	 * getCount returns 0 and getItem returns null.
	 */
	private int adapterType;

	public GlobalPurchasePopAdapter(Context context, int type) {
		mContext = context;
		adapterType = type;
		switch (adapterType) {
		case TYPE_COUNTRY:
			stores = new ArrayList<GlobalPurchaseStore>();
			break;
		case TYPE_CLASSIFICATION:
			goodsTypes = new ArrayList<GlobalPurchaseGoodsType>();
			break;
		case TYPE_XIANHUO:
			spotFutures = new ArrayList<String>();
			break;

		default:
			break;
		}
	}

	/**
	 * Call only on a TYPE_COUNTRY instance, since the other lists stay null; addAllType and
	 * addAllXianhuo likewise require their own type.
	 */
	public void addAllCountry(List<GlobalPurchaseStore> stores) {
		this.stores.addAll(stores);
		notifyDataSetChanged();
	}

	public void addAllType(List<GlobalPurchaseGoodsType> goodsTypes) {
		this.goodsTypes.addAll(goodsTypes);
		notifyDataSetChanged();
	}

	public void addAllXianhuo(List<String> spotFutures) {
		this.spotFutures.addAll(spotFutures);
		notifyDataSetChanged();
	}

	/**
	 * Empties only the active list and, unlike the add methods, does not call
	 * notifyDataSetChanged, so the view refreshes only once the caller notifies or adds data.
	 */
	public void clear() {
		switch (adapterType) {
		case TYPE_COUNTRY:
			stores.clear();
			break;
		case TYPE_CLASSIFICATION:
			goodsTypes.clear();
			break;
		case TYPE_XIANHUO:
			spotFutures.clear();
			break;

		default:
			break;
		}
	}

	@Override
	public int getCount() {
		switch (adapterType) {
		case TYPE_COUNTRY:
			return stores.size();
		case TYPE_CLASSIFICATION:
			return goodsTypes.size();
		case TYPE_XIANHUO:
			return spotFutures.size();
		default:
			return 0;
		}

	}

	@Override
	public Object getItem(int position) {
		if (adapterType == TYPE_COUNTRY) {
			return stores.get(position);
		} else if (adapterType == TYPE_CLASSIFICATION) {
			return goodsTypes.get(position);
		} else if (adapterType == TYPE_XIANHUO) {
			return spotFutures.get(position);
		}

		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			ViewHolder viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_pop_global, parent, false);
			viewHolder.text = (TextView) convertView
					.findViewById(R.id.tv_pop_country);
			viewHolder.icon = (ImageView) convertView
					.findViewById(R.id.iv_pop_country);
			convertView.setTag(viewHolder);
		}

		ViewHolder viewHolder = (ViewHolder) convertView.getTag();

		// Hidden by default; only the TYPE_COUNTRY branch shows it.
		viewHolder.icon.setVisibility(View.GONE);
		if (adapterType == TYPE_COUNTRY) {

			GlobalPurchaseStore store = (GlobalPurchaseStore) getItem(position);

			viewHolder.text.setText(store.getStore_name());

			// The store image path is appended to a fixed server base and loaded asynchronously
			// into the icon with the shared display options.
			BaseApplication.imageLoader
					.displayImage(
							"http://www.eshop-host.example:8082/ezShop/"
									+ store.getImg_url(), viewHolder.icon,
							Config.options);

			viewHolder.icon.setVisibility(View.VISIBLE);

		} else if (adapterType == TYPE_CLASSIFICATION) {
			GlobalPurchaseGoodsType type = (GlobalPurchaseGoodsType) getItem(position);
			viewHolder.text.setText(type.getClassName());
		} else if (adapterType == TYPE_XIANHUO) {
			// Xianhuo items are the strings themselves, so the cast from getItem is exact.
			viewHolder.text.setText((String) getItem(position));
		}

		return convertView;
	}

	private class ViewHolder {
		private TextView text;
		private ImageView icon;
	}

}
