package com.belsavex.ehome.adapter.emart;

import android.content.Context;

import com.belsavex.ehome.adapter.eshop.EshopListAdapter;
import com.belsavex.ehome.entity.eshop.EShop;

import java.util.List;

/**
 * Store list of EMartListActivity. The e-mart listings are EShop stores from the same kind of
 * endpoint as the convenience-shop list, so the rows are EshopListAdapter's (name, hours, delivery
 * time, pay types, start money, image, open/closed state).
 */
public class EMartListAdapter extends EshopListAdapter {

	public EMartListAdapter(Context context, List<EShop> mData) {
		super(context, mData);
	}
}
