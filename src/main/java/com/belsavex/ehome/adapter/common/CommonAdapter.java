package com.belsavex.ehome.adapter.common;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.belsavex.ehome.adapter.common.item.AdapterItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Generic list adapter whose rows are AdapterItems. A subclass creates the item for a type in
 * onCreateItem; each new row inflates the item's layout, binds its views once (onBindViews,
 * onSetViews) and keeps the item in the row's tag, and every bind calls onUpdateViews with the
 * model and position.
 * <p>
 * With one view type (the default) getItemType is not needed. For several, pass the count to the
 * constructor and override getItemType; each distinct type object gets its own view type.
 */
public abstract class CommonAdapter<T> extends BaseAdapter implements IAdapter<T> {

	private List<T> mDataList;
	private final int mViewTypeCount;
	/** Type objects in the order first seen; the index is the view type. */
	private final List<Object> mItemTypes = new ArrayList<Object>();
	private LayoutInflater mInflater;

	public CommonAdapter(@NonNull List<T> data) {
		this(data, 1);
	}

	public CommonAdapter(@NonNull List<T> data, int viewTypeCount) {
		mDataList = data;
		mViewTypeCount = Math.max(1, viewTypeCount);
	}

	@Override
	public int getCount() {
		return mDataList == null ? 0 : mDataList.size();
	}

	@Override
	public T getItem(int position) {
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public List<T> getData() {
		return mDataList;
	}

	/**
	 * Replaces the list; the caller notifies the adapter.
	 */
	@Override
	public void setData(@NonNull List<T> data) {
		mDataList = data;
	}

	/**
	 * The type key of a model, handed to onCreateItem. Single-type adapters keep the default.
	 */
	@Override
	public Object getItemType(T t) {
		return -1;
	}

	@Override
	public int getViewTypeCount() {
		return mViewTypeCount;
	}

	@Override
	public int getItemViewType(int position) {
		if (mViewTypeCount == 1) {
			return 0;
		}
		Object type = getItemType(getItem(position));
		int index = mItemTypes.indexOf(type);
		if (index == -1) {
			mItemTypes.add(type);
			index = mItemTypes.size() - 1;
		}
		if (index >= mViewTypeCount) {
			throw new IllegalStateException("More item types than the view type count "
					+ mViewTypeCount + " given to CommonAdapter");
		}
		return index;
	}

	@Override
	@SuppressWarnings("unchecked")
	public View getView(int position, View convertView, ViewGroup parent) {
		AdapterItem<T> item;
		if (convertView == null) {
			if (mInflater == null) {
				mInflater = LayoutInflater.from(parent.getContext());
			}
			item = onCreateItem(getItemType(getItem(position)));
			convertView = mInflater.inflate(item.getLayoutResId(), parent, false);
			convertView.setTag(item);
			item.onBindViews(convertView);
			item.onSetViews();
		} else {
			item = (AdapterItem<T>) convertView.getTag();
		}
		item.onUpdateViews(getItem(position), position);
		return convertView;
	}
}
