/*
 * Seeds twelve points records for user 10001, each worth 10, opens the points screen from the mine
 * tab and checks the total and the paging of its XListView. The list's pull gestures are run by
 * calling its listener directly, which gesture fetches by reflection.
 */
package com.belsavex.ehome.account;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.belsavex.ehome.ui.myview.xlistview.XListView;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

/** The points history with its total, page by page. */
public class PointsTest extends AccountTestBase {

	/** What the list's pull gestures call. */
	private static XListView.IXListViewListener gesture(XListView list) {
		// The field name must match the private field inside XListView.
		return ReflectionHelpers.getField(list, "mListViewListener");
	}

	@Test
	public void pointsListPagesAndShowsTheTotal() {
		JSONArray points = new JSONArray();
		for (int i = 1; i <= 12; i++) {
			JSONObject p = new JSONObject();
			p.put("userId", "10001");
			p.put("formId", "F" + i);
			p.put("money", "10");
			p.put("integral", "10");
			p.put("createTime", "2024-01-" + (10 + i));
			points.add(p);
		}
		server.store().put("points", points);
		login();
		Activity main = openMine();
		click(main, "integral");
		Activity screen = follow(main);
		XListView list = view(screen, "listview");
		// The total is 12 × 10 = 120, so it covers every record and not only the first page.
		assertEquals("120", text(screen, "tv_point"));
		assertEquals(10, rows(list).size());

		gesture(list).onLoadMore();
		settle();
		assertEquals(12, rows(list).size());
		// The second findAllInte.do request is the load-more, and it must ask for page 2. Its two
		// extra rows give 10 + 2 = 12.
		assertEquals("2", server.requests("findAllInte.do").get(1).param("currentPage"));

		gesture(list).onRefresh();
		settle();
		// A refresh starts over from the first page, so the list drops back to 10 rows.
		assertEquals(10, rows(list).size());
	}
}
