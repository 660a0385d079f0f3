/*
 * Seeds twelve category types and checks that the category list shows ten first and all twelve
 * after loadMore. Tapping the last category must start LazyGoodsListActivity with that category's
 * id.
 */
package com.belsavex.ehome.house;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.belsavex.ehome.AppTest;
import com.alibaba.fastjson.JSON;
import com.belsavex.ehome.entity.lazy.LazyChooseData;
import com.belsavex.ehome.ui.activity.lazy.LazyGoodsListActivity;
import com.belsavex.ehome.ui.activity.lazy.choose.LazyChooseActivity;

import org.junit.Test;

/** The "lazy choose" categories. */
public class LazyChooseTest extends AppTest {

	/** Pages of categories; a tap opens the goods of that category. */
	@Test
	public void categoriesPageAndOpenTheirGoods() {
		for (int i = 1; i <= 12; i++) {
			// lgtId is 70 + i, so category i = 12 has id 82, the value expected in the data extra.
			server.store().add("lazyChooseTypes", JSON.parseObject("{lgtId:'" + (70 + i) + "',title:'分类" + i + "',imgUrl:'files/goods1.png'}"));
		}
		Activity choose = launch(LazyChooseActivity.class, null);
		ListView list = view(choose, "listview");
		assertEquals(10, rows(list).size());
		loadMore(list);
		assertEquals(12, rows(list).size());
		int first = list.getHeaderViewsCount();
		// first + 11 is the twelfth data row, which exists only after loadMore.
		list.performItemClick(null, first + 11, 0);
		Intent goods = shadowOf(choose).getNextStartedActivity();
		assertEquals(LazyGoodsListActivity.class.getName(), goods.getComponent().getClassName());
		assertEquals("landexuan", goods.getStringExtra("type"));
		assertEquals("82", goods.getStringExtra("data"));
		assertEquals("分类12", ((LazyChooseData) list.getAdapter().getItem(first + 11)).getTitle());
	}
}
