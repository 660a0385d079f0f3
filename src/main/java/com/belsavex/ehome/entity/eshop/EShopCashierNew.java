/*
 * Cashier data bundling the stores to check out, a list of String send values, a price summary and
 * invoice details. It keeps two separate CartStore lists, storeList and store. They are set and
 * returned independently, and nothing copies one into the other. References are stored as given,
 * not copied.
 */
package com.belsavex.ehome.entity.eshop;

import java.util.ArrayList;
import java.util.List;

public class EShopCashierNew {

	private List<CartStore> storeList;

	private List<CartStore> store;

	private ArrayList<String> send;

	private EShopCashierNewPrice price;

	private EShopCashierNewInvoice invoice;

	
	public EShopCashierNew() {
	}

	public EShopCashierNew(List<CartStore> storeList, List<CartStore> store, ArrayList<String> send,
			EShopCashierNewPrice price, EShopCashierNewInvoice invoice) {
		super();
		this.storeList = storeList;
		this.store = store;
		this.send = send;
		this.price = price;
		this.invoice = invoice;
	}

	public List<CartStore> getStore() {
		return store;
	}

	/**
	 * The parameter is named stores but sets the store field, not storeList.
	 */
	public void setStore(List<CartStore> stores) {
		this.store = stores;
	}

	public List<CartStore> getStoreList() {
		return storeList;
	}

	public void setStoreList(List<CartStore> storeList) {
		this.storeList = storeList;
	}

	public ArrayList<String> getSend() {
		return send;
	}

	public void setSend(ArrayList<String> send) {
		this.send = send;
	}

	public EShopCashierNewPrice getPrice() {
		return price;
	}

	public void setPrice(EShopCashierNewPrice price) {
		this.price = price;
	}

	public EShopCashierNewInvoice getInvoice() {
		return invoice;
	}

	public void setInvoice(EShopCashierNewInvoice invoice) {
		this.invoice = invoice;
	}
}
