/*
 * Checks that switching the city from the home tab title goes through the city picker and changes
 * what the home shows. The picker posts changeComm.do and finishes. A pause and resume of the main
 * activity then reloads the home data for the new city. A second test types into the picker's
 * filter before the city list has arrived.
 */
package com.belsavex.ehome.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.belsavex.ehome.entity.data.CityNetData;
import com.belsavex.ehome.entity.data.main.AdvData;
import com.belsavex.ehome.ui.activity.MainActivityNew;
import com.belsavex.ehome.ui.activity.selecters.CitySelecterActivity;
import com.belsavex.ehome.ui.myview.newview.NewAdvertiseView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class CitySwitchTest extends HomeTestBase {

	/** City title → pinyin-sorted cities; a pick posts changeComm.do and the home shows that city. */
	@Test
	public void pickedCityReplacesHomeData() {
		// Adds 大庆 (id 200) and a banner bound to that city, so the home data can be told apart
		// after the switch.
		server.store().add("cities", "{\"comId\":\"200\",\"comName\":\"大庆\",\"comPinYin\":\"daqing\",\"typeId\":\"1\",\"parentId\":\"0\"}");
		server.store().add("banners", "{\"advId\":\"14\",\"advImgUrl\":\"http://app-server.example:8083/ehome/files/banner1.png\","
				+ "\"advClickUrl\":\"\",\"advWords\":\"大庆新店\",\"htmlType\":\"1\",\"cityId\":\"200\"}");
		login();
		ActivityController<MainActivityNew> controller = Robolectric.buildActivity(MainActivityNew.class).setup();
		settle();
		MainActivityNew main = controller.get();

		view(main, "left_tv").performClick();
		CitySelecterActivity picker = (CitySelecterActivity) follow(main);
		ListView list = view(picker, "country_lvcountry");
		// Cities are sorted by pinyin, so daqing comes before haerbin.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("大庆", ((CityNetData) list.getAdapter().getItem(0)).getComName());
		assertEquals("哈尔滨", ((CityNetData) list.getAdapter().getItem(1)).getComName());

		clickItem(list, 0);
		settle();
		assertEquals("200", server.requests("changeComm.do").get(0).param("cityId"));
		assertTrue(picker.isFinishing());

		// Resuming is what makes the home tab fetch its data again with the new city.
		controller.pause().resume(); // back on the home tab
		settle();
		assertEquals("大庆", text(main, "left_tv"));
		// Only the last home request counts, as earlier ones were made for the old city.
		assertEquals("200", last(server.requests("V2getHomeList.do")).param("cityId"));
		ViewPager pager = ((NewAdvertiseView) view(main, "advertiseshow")).getViewPager();
		assertEquals("大庆新店", ((AdvData) ((android.view.View) pager.getAdapter().instantiateItem(pager, 1)).getTag()).getAdvWords());
	}

	/** Typing in the filter before the cities have arrived. */
	@Test
	public void filterTypedBeforeTheCitiesArriveIsHarmless() {
		login();
		MainActivityNew main = Robolectric.buildActivity(MainActivityNew.class).setup().get();
		settle();
		view(main, "left_tv").performClick();
		// The picker is only created, not resumed, and the filter is typed before settle delivers
		// the cities.
		CitySelecterActivity picker = Robolectric.buildActivity(CitySelecterActivity.class, started(main)).create().get();
		type(picker, "filter_edit", "哈");
		settle();
		// Once the cities arrive, the filter 哈 leaves a single row.
		assertEquals(1, ((ListView) view(picker, "country_lvcountry")).getAdapter().getCount());
	}

	/**
	 * Returns the final element. On an empty list, get(-1) throws IndexOutOfBoundsException.
	 */
	private static <T> T last(java.util.List<T> list) {
		return list.get(list.size() - 1);
	}
}
