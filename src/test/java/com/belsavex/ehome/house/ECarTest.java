/*
 * Walks the used-car path. With no shop in the store, the list screen shows the server's toast.
 * Then one shop with two categories and two cars is seeded, the list is launched again, and the
 * test goes from shop to product screen to search to detail. The detail's intent extras are
 * checked to come from the searched car (goods 4002, owner 6001), not from the first row of the
 * default category.
 */
package com.belsavex.ehome.house;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.belsavex.ehome.AppTest;
import com.belsavex.ehome.entity.ecar.UsedCarProductEntity;
import com.belsavex.ehome.ui.activity.ecar.ECarListActivity;
import com.belsavex.ehome.ui.activity.ecar.ECarProductActivity;
import com.belsavex.ehome.ui.activity.ecar.ECarRetailActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Used cars, from the store list to a car's detail. */
public class ECarTest extends AppTest {

	/** Stores → a store's cars by category → search → the searched car's detail (not the category's row). */
	@Test
	public void storeSearchOpensTheSearchedCar() {
		// no used-car store in the area yet: the server's message is shown
		launch(ECarListActivity.class, new Intent().putExtra("ADVTYPENAME", "二手车"));
		assertEquals("该地区暂无店铺", ShadowToast.getTextOfLatestToast());

		// userId 6001 is the value later expected in the detail's url and SHOPUSERID extras.
		server.store().add("shops", JSON.parseObject("{id:'401',userId:'6001',store_name:'诚信二手车',store_address:'学府路1号',"
				+ "store_telephone:'045180000401',beginTime:'09:00',endTime:'18:00',img_url:'files/shop.png',store_type:'ershouche'}"));
		server.store().add("goodsClasses", JSON.parseObject("{id:'11',className:'轿车',store_id:'401'}"));
		server.store().add("goodsClasses", JSON.parseObject("{id:'12',className:'SUV',store_id:'401'}"));
		server.store().add("goods", JSON.parseObject("{id:'4001',goods_store_id:'401',gcid:'11',goods_name:'大众朗逸 2018款',"
				+ "store_price:'68000',goods_price:'72000',img_url:'files/goods1.png'}"));
		server.store().add("goods", JSON.parseObject("{id:'4002',goods_store_id:'401',gcid:'12',goods_name:'丰田RAV4 2019款',"
				+ "store_price:'158000',goods_price:'170000',img_url:'files/goods2.png'}"));

		// Launched again so that the shop list is fetched after the seeding; the first instance
		// had seen an empty store.
		Activity stores = launch(ECarListActivity.class, new Intent().putExtra("ADVTYPENAME", "二手车"));
		ListView storeList = view(stores, "usedcarlist_listview");
		assertEquals(1, storeList.getAdapter().getCount());
		storeList.performItemClick(null, 0, 0);
		Activity store = follow(stores);
		assertTrue(store instanceof ECarProductActivity);
		ListView cars = view(store, "product_listview");
		// There are two category rows, one per goodsClasses entry of store 401. The product list
		// opens on class 11, so its first car is goods 4001.
		assertEquals(2, ((ListView) view(store, "product_listview_left")).getAdapter().getCount());
		assertEquals("大众朗逸 2018款", ((UsedCarProductEntity) cars.getAdapter().getItem(0)).getGoods_name());

		// Searching RAV4 narrows the product list to the one matching car, 4002 in class 12,
		// although class 11 was the category shown.
		type(store, "search_edittext", "RAV4");
		click(store, "right_tv");
		assertEquals(1, cars.getAdapter().getCount());
		cars.performItemClick(null, 0, 0);
		Activity detail = follow(store);
		assertTrue(detail instanceof ECarRetailActivity);
		// The url ends with the shop owner's userid and the goods id. A detail opened from the
		// category's first row would carry 4001 here.
		assertTrue(detail.getIntent().getStringExtra("url").endsWith("userid=6001&goodsid=4002"));
		assertEquals("6001", detail.getIntent().getStringExtra("SHOPUSERID"));
		assertEquals("丰田RAV4 2019款", ((UsedCarProductEntity) detail.getIntent().getSerializableExtra("ENTITY")).getGoods_name());
	}
}
