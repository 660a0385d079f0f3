/*
 * Covers community activities against records in the stub store. The first test seeds eleven
 * topics of sId 9 and two vote options for topic 111, pages the list from 10 rows to 11, opens the
 * newest, checks its vote checkboxes, and posts a reply two ways, with the report button and with
 * the comment popup. The second posts a new activity with a photo, two options and an end date.
 * The third checks that a crop returning no data still uploads its file.
 */
package com.belsavex.ehome.house;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.belsavex.ehome.AppTest;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belsavex.ehome.entity.data.ActivitiesData;
import com.belsavex.ehome.ui.activity.activities.ActivitiesActivity;
import com.belsavex.ehome.ui.activity.activities.ActivitiesInfoActivity;
import com.belsavex.ehome.ui.activity.activities.PostActivitiesActivity;
import com.belsavex.ehome.ui.myview.TitleBar;

import java.io.File;
import java.util.Calendar;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Community activities (list, detail with votes and replies, posting). */
public class ActivitiesTest extends AppTest {

	/**
	 * Computed once per run so end dates stay in the future; in 2030 it gives "2031-1-10". Month
	 * and day are not zero-padded.
	 */
	private static final int NEXT_YEAR = Calendar.getInstance().get(Calendar.YEAR) + 1;

	/** Pages of activities; the detail loads with its vote options, and a reply is listed. */
	@Test
	public void listPagesAndDetailShowsVotesAndReplies() {
		login();
		// tIds 101 to 111 with the same createTime. The first page shows 10, loadMore adds the
		// last one, and topic 11 (tId 111) comes first.
		for (int i = 1; i <= 11; i++) {
			server.store().add("bbsTopics", JSON.parseObject("{tId:'" + (100 + i) + "',sId:'9',topic:'活动" + i + "',content:'内容" + i
					+ "',nickName:'邻居',createTime:'2026-12-01 10:00:00',timg:'',isNew:'1',optionState:'2',failureTime:'" + NEXT_YEAR + "-1-10'}"));
		}
		// Both options belong to tId 111, the row opened below.
		server.store().add("bbsVotes", JSON.parseObject("{tId:'111',vId:'1',content:'周六',count:'3'}"));
		server.store().add("bbsVotes", JSON.parseObject("{tId:'111',vId:'2',content:'周日',count:'1'}"));
		Activity list = launch(ActivitiesActivity.class, null);
		ListView rows = view(list, "listview");
		assertEquals(10, rows(rows).size());
		loadMore(rows);
		assertEquals(11, rows(rows).size());
		assertEquals("活动11", ((ActivitiesData) rows(rows).get(0)).getTopic());

		// getHeaderViewsCount() is the position of the first data row.
		rows.performItemClick(null, rows.getHeaderViewsCount(), 0);
		Activity info = follow(list);
		assertTrue(info instanceof ActivitiesInfoActivity);
		assertEquals("内容11", text(info, "content"));
		TableLayout votes = view(info, "vote");
		assertEquals(2, votes.getChildCount());
		// Each TableRow starts with a CheckBox whose text begins with the option content.
		CheckBox first = (CheckBox) ((TableRow) votes.getChildAt(0)).getChildAt(0);
		assertTrue(first.getText().toString().startsWith("周六"));
		assertTrue(first.isEnabled());
		assertEquals(View.GONE, view(info, "framelayout_loading").getVisibility());

		type(info, "info", "我报名");
		click(info, "report");
		assertEquals("我报名", server.store().find("bbsReplies", "tId", "111").getString("content"));
		assertEquals(1, ((ListView) view(info, "listview")).getAdapter().getCount());

		// The comment popup is found as the application's latest popup window; its send adds a
		// second reply row.
		click(info, "comment");
		View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((EditText) view(pop, "util_pop_comment_info")).setText("同去");
		tap(view(pop, "util_pop_comment_send"));
		assertEquals(2, ((ListView) view(info, "listview")).getAdapter().getCount());
	}

	/** A new activity with a photo and a multiple-choice vote until a date next year. */
	@Test
	public void postActivityWithPhotoAndVote() throws Exception {
		login();
		Activity list = launch(ActivitiesActivity.class, null);
		((TitleBar) view(list, "titlebar")).getRight_textView().performClick();
		Activity post = follow(list);
		assertTrue(post instanceof PostActivitiesActivity);
		// The crop file is deleted in finally, so it goes even when a step throws.
		File crop = pickPhoto(post, "img1");
		try {
			type(post, "title", "周末亲子运动会");
			type(post, "info", "地点：小区广场");
			view(post, "initiate").performClick();
			view(post, "multiple").performClick();
			type(post, "vote1", "周六");
			type(post, "vote2", "周日");
			((DatePicker) view(post, "datePicker")).updateDate(NEXT_YEAR, 0, 10);
			click(post, "done");
		} finally {
			crop.delete();
		}
		JSONObject sent = server.store().find("bbsTopics", "topic", "周末亲子运动会");
		assertEquals("9", sent.getString("sId"));
		assertEquals("2", sent.getString("optionState"));
		assertEquals(NEXT_YEAR + "-1-10", sent.getString("failureTime"));
		assertTrue(sent.getString("Timg1").startsWith("http"));
		// Both typed options are stored under the new topic's tId.
		assertEquals(2, server.store().findAll("bbsVotes", "tId", sent.getString("tId")).size());
	}

	/** A crop that writes its file and returns no data is uploaded as well. */
	@Test
	public void cropReturningNoDataIsUploaded() throws Exception {
		login();
		// The null third argument stands for a crop that returns no data; exactly one upload
		// request is still expected.
		pickPhoto(launch(PostActivitiesActivity.class, null), "img1", null).delete();
		assertEquals(1, server.requests("uploadBBSTopic.action").size());
	}
}
