/*
 * Checks that launching MainActivityNew after login makes the home tab request V2getHomeList.do
 * with the user's commId and cityId. It then checks what is shown: the banner words, six tile
 * images, the lazy section and the hot-goods grid.
 */
package com.belsavex.ehome.start;

import com.belsavex.ehome.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsavex.ehome.R;
import com.belsavex.ehome.entity.data.main.AdvData;
import com.belsavex.ehome.stubserver.Request;
import com.belsavex.ehome.ui.activity.MainActivityNew;
import com.belsavex.ehome.ui.myview.newview.NewAdvertiseView;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

/** The home tab NewMainFragment3 loads the user's home data and shows it. */
public class HomeLoadTest extends AppTest {

	@Test
	public void showsTheHomeDataOfTheUsersCommunityAndCity() {
		login();
		MainActivityNew main = launch(MainActivityNew.class, null);
		// The first home request carries the logged-in user's community and city ids.
		Request home = server.requests("V2getHomeList.do").get(0);
		assertEquals("1001", home.param("commId"));
		assertEquals("116", home.param("cityId"));

		ViewPager banners = ((NewAdvertiseView) view(main, "advertiseshow")).getViewPager();
		Set<String> words = new HashSet<String>();
		// Each banner page has its AdvData as the view tag. The words are compared as a set, so
		// page order and repeated pages do not matter.
		for (int i = 0; i < banners.getChildCount(); i++) {
			words.add(((AdvData) banners.getChildAt(i).getTag()).getAdvWords());
		}
		assertEquals(Set.of("新米上市", "社区公告"), words);
		for (int i = 1; i <= 6; i++) {
			// Every tile from item1 to item6 must have an image set.
			assertNotNull("tile " + i, ((ImageView) view(main, "item" + i + "_img")).getDrawable());
		}
		assertEquals(2, ((ViewGroup) view(main, "lazylayout")).getChildCount()); // section title, GroupTwo
		assertEquals("热销单品", text(main, "gridview_title"));
		AdapterView<?> hot = view(main, "gridview");
		assertEquals(3, hot.getAdapter().getCount());
		// The first hot-goods row's goods_name shows the first goods' name.
		TextView name = row(hot, 0).findViewById(R.id.goods_name);
		assertEquals("东北大米 5kg", name.getText().toString());
	}
}
