package com.belsavex.ehome.adapter.eshop;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the cart, cashier, order and lazy-page list adapters: holds the context and the row list
 * (the caller's list itself, not a copy, so removing through getList() changes the caller's data
 * too). Subclasses write getView and reach the list and context through getAdapter() from their
 * inner listeners; paged lists append with addData.
 */
public abstract class LBaseAdapter<T> extends BaseAdapter {

	private final Context context;
	private List<T> list;

	public LBaseAdapter(Context context) {
		this(context, null);
	}

	public LBaseAdapter(Context context, List<T> list) {
		this.context = context;
		this.list = list == null ? new ArrayList<T>() : list;
	}

	/**
	 * Appends one more page and redraws.
	 */
	public void addData(List<T> more) {
		if (more != null && !more.isEmpty()) {
			list.addAll(more);
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return list.size();
	}

	/**
	 * Returns the row object; declared as Object so subclasses may override it as BaseAdapter's.
	 */
	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * This adapter; lets inner classes of subclasses reach getList() and getContext().
	 */
	public LBaseAdapter<T> getAdapter() {
		return this;
	}

	public List<T> getList() {
		return list;
	}

	public Context getContext() {
		return context;
	}
}
