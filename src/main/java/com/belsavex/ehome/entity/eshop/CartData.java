/*
 * Holds the cart's stores as a list of CartStore and applies select-all, deselect-all and an
 * all-selected check across them. getInstance lazily creates one shared object with an empty list.
 * The public list constructor builds a separate object that getInstance never returns. Selection
 * lives on each store's isSelected flag, which these methods write and read.
 */
package com.belsavex.ehome.entity.eshop;

import java.util.ArrayList;
import java.util.List;

/**
 * 购物车数据，此处采用单例模式实现
 */
public class CartData {

	private static CartData instance;

	private List<CartStore> storeList;

	private CartData() {
		storeList = new ArrayList<CartStore>();
	}

	/**
	 * The first call creates the shared object. Later calls return that same object, with whatever
	 * list was last set on it.
	 */
	public static CartData getInstance() {
		if (instance == null) {
			instance = new CartData();
		}
		return instance;
	}

	public CartData(List<CartStore> storeList) {
		this.storeList = storeList;
	}

	public void setStoreList(List<CartStore> storeList) {
		this.storeList = storeList;
	}

	public List<CartStore> getStoreList() {
		return storeList;
	}

	/**
	 * 将所有的数据全部选中
	 */
	public void selectAllStore() {
		if (storeList != null && !storeList.isEmpty()) {
			for (CartStore store : storeList) {
				store.setIsSelected(true);
			}
		}
	}

	/**
	 * 将所有的数据全部取消选中
	 */
	public void deselectAllStore() {
		if (storeList != null && !storeList.isEmpty()) {
			for (CartStore store : storeList) {
				store.setIsSelected(false);
			}
		}
	}

	/**
	 * 判断所有可选（select 为 "1"）的Item是不是全部已经选中
	 */
	public boolean isAllStoreSelected() {
		if (storeList != null && !storeList.isEmpty()) {
			for (CartStore store : storeList) {
				// Only stores whose select equals "1" are tested. A null or empty list, or one
				// with no such store, gives true.
				if (store.getSelect().equals("1") && !store.isSelected()) {
					return false;
				}
			}
		}
		return true;
	}

}
