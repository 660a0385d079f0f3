package com.belsavex.ehome.entity.emart;

/**
 * 店铺
 * @ClassName Store
 */
public class Store {
	
}
