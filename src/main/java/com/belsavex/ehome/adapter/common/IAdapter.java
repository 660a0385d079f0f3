/*
 * Contract for a list adapter: an item's type selects which AdapterItem is created, and the data
 * sits in a replaceable list.
 */
package com.belsavex.ehome.adapter.common;

import android.support.annotation.NonNull;

import com.belsavex.ehome.adapter.common.item.AdapterItem;

import java.util.List;

interface IAdapter<T> {
    @NonNull
    AdapterItem<T> onCreateItem(Object type);

    Object getItemType(T t);

    List<T> getData();

    void setData(@NonNull List<T> mDataList);

    T getItem(int position);
}
