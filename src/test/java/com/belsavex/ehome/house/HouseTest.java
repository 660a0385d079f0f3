/*
 * Covers the community screens: HouseFragment hosted in a bare FragmentActivity and its grid
 * entries, the praise and repair post lists with their posters, and the praise detail screen. Each
 * test seeds the server store and drives the screen. It then checks both what the store received
 * and what the screen now lists. shares turns a list's rows into ShareSNS so that post lists can
 * be counted and read. Tests that need a user call login first; two run parts without one.
 */
package com.belsavex.ehome.house;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.belsavex.ehome.AppTest;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belsavex.ehome.entity.data.ShareSNS;
import com.belsavex.ehome.ui.activity.PicSelActivity;
import com.belsavex.ehome.ui.activity.house.HelpActivity;
import com.belsavex.ehome.ui.activity.house.NoticActivity;
import com.belsavex.ehome.ui.activity.house.NoticeInfoActivity;
import com.belsavex.ehome.ui.activity.house.PanoramActitivty;
import com.belsavex.ehome.ui.activity.house.PostCommunityActivity;
import com.belsavex.ehome.ui.activity.house.PostPraiseActivity;
import com.belsavex.ehome.ui.activity.house.PostRepairActivity;
import com.belsavex.ehome.ui.activity.house.PraiseInfoActivity;
import com.belsavex.ehome.ui.fragment.HouseFragment;
import com.belsavex.ehome.ui.myview.TitleBar;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The community (house) screens. */
public class HouseTest extends AppTest {

	/**
	 * Casts every row of the list to ShareSNS; a row of another type fails the test with a
	 * ClassCastException, and an empty list gives an empty result.
	 */
	private static List<ShareSNS> shares(ListView list) {
		List<ShareSNS> out = new ArrayList<ShareSNS>();
		for (Object o : rows(list)) {
			out.add((ShareSNS) o);
		}
		return out;
	}

	/** The community home in a plain host, its grid leading to notices, help and the panorama. */
	@Test
	public void houseFragmentOpensNoticesHelpAndPanorama() {
		login();
		server.store().add("commInfo", JSON.parseObject("{commId:'1001',commUrl:'http://app.example/pano/1001.html',"
				+ "uasName:'阳光物业',uasTel:'045180000002',policeName:'阳光派出所',policeTel:'045180000110'}"));
		server.store().add("commAds", JSON.parseObject("{commId:'1001',advId:'1',advImgUrl:'files/ad.png',advClickUrl:'http://app.example/a'}"));
		// Twelve notices are two more than the first page of ten, so the notice list needs one
		// loadMore to show them all. The createTime day is i % 9 + 1, which wraps: i = 9 gives 01
		// and i = 12 gives 04.
		for (int i = 1; i <= 12; i++) {
			server.store().add("notices", JSON.parseObject("{tId:'" + i + "',commId:'1001',topic:'通知" + i
					+ "',content:'停水通知" + i + "',createTime:'2026-12-0" + (i % 9 + 1) + " 08:00:00',isNew:'1'}"));
		}
		// executePendingTransactions makes the fragment add take effect at once, and settle() runs
		// before the grid is read.
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new HouseFragment()).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		settle();
		GridView grid = view(host, "gridview");
		// There are seven grid entries. The test clicks index 6 for the panorama, 1 for help and 0
		// for notices, and follows each from the same host.
		assertEquals(7, grid.getAdapter().getCount());

		clickItem(grid, 6);
		Activity pano = follow(host);
		assertTrue(pano instanceof PanoramActitivty);
		// The panorama loads the commUrl of the seeded commInfo.
		assertEquals("http://app.example/pano/1001.html", shadowOf((WebView) view(pano, "webview")).getLastLoadedUrl());

		clickItem(grid, 1);
		Activity help = follow(host);
		assertTrue(help instanceof HelpActivity);
		assertEquals("阳光物业", text(help, "uasName"));
		// The help page shows the property and police contacts from the same commInfo record.
		assertEquals("045180000110", text(help, "policeTel"));

		clickItem(grid, 0);
		Activity notices = follow(host);
		assertTrue(notices instanceof NoticActivity);
		ListView list = view(notices, "listview");
		assertEquals(10, rows(list).size());
		loadMore(list);
		assertEquals(12, rows(list).size());
		// The row is converted to JSON so its topic can be read without the row class. Row 0 is
		// notice 12, although its createTime day (12 % 9 + 1 = 4) is not the latest one (i = 8
		// gives 9). So the list is not ordered by that day.
		JSONObject first = (JSONObject) JSON.toJSON(rows(list).get(0));
		assertEquals("通知12", first.getString("topic"));
		// ListView item positions count the header views, so getHeaderViewsCount() is the position
		// of the first data row.
		list.performItemClick(null, list.getHeaderViewsCount(), 0);
		Activity info = follow(notices);
		assertTrue(info instanceof NoticeInfoActivity);
		assertEquals("停水通知12", text(info, "notice_content"));
	}

	/**
	 * Praise: the poster shows the praise topics (not the complaint ones), sends the photo picked
	 * through PicSelActivity, and the post shows in both lists; another user's post only in "all".
	 */
	@Test
	public void praisePostWithPhotoShowsInAllAndMine() throws Exception {
		login();
		// A type 2 post by another user, 20002. After posting, the all list holds two posts and
		// the mine list holds one.
		server.store().add("communityPosts", JSON.parseObject("{tId:'50',type:'2',userId:'20002',nickName:'邻居',commId:'1001',cityId:'116',"
				+ "content:'保安很负责',topic:'服务周到',isAll:'1',praiseCount:'3',replyCount:'0'}"));
		Activity community = launch(PostCommunityActivity.class, new Intent().putExtra("type", 2));
		assertEquals(1, shares(view(community, "listview")).size());

		((TitleBar) view(community, "titlebar")).getRight_textView().performClick();
		Activity poster = follow(community);
		assertTrue(poster instanceof PostPraiseActivity);
		GridView topics = view(poster, "gridview");
		// Item 0 of the topic grid is the topic of the seeded post. Item 1 is the one clicked, and
		// the stored post's topic below shows which topic sits at that index.
		assertEquals("服务周到", topics.getAdapter().getItem(0));
		clickItem(topics, 1);
		type(poster, "info", "维修师傅响应很快");
		view(poster, "img1").performClick();
		// Tapping the photo slot starts PicSelActivity. Its result is fed back by hand: result
		// code 202 with one photo path under RESULT_PICS_ARRAY.
		Intent pick = shadowOf(poster).getNextStartedActivity();
		assertEquals(PicSelActivity.class.getName(), pick.getComponent().getClassName());
		ArrayList<String> photos = new ArrayList<String>();
		photos.add(photo());
		shadowOf(poster).receiveResult(pick, 202, new Intent().putExtra(PicSelActivity.RESULT_PICS_ARRAY, photos));
		((TitleBar) view(poster, "titlebar")).getRight_textView().performClick();
		settle();

		JSONObject post = server.store().find("communityPosts", "content", "维修师傅响应很快");
		assertNotNull(post);
		assertEquals("2", post.getString("type"));
		assertEquals("响应及时", post.getString("topic"));
		// Timg1 starts with http, so the stored post refers to the photo by a URL, not by the
		// local path that was picked.
		assertTrue(post.getString("Timg1").startsWith("http"));
		// The poster finishes after posting, and the community list behind it already counts the
		// new post.
		assertTrue(poster.isFinishing());
		assertEquals(2, shares(view(community, "listview")).size());

		// item_2 switches to the user's own posts, and only the one just written remains.
		click(community, "item_2");
		List<ShareSNS> mine = shares(view(community, "listview"));
		assertEquals(1, mine.size());
		assertEquals("维修师傅响应很快", mine.get(0).getContent());
	}

	/** Without a login the "mine" list asks with no user id and stays empty. */
	@Test
	public void mineListOpensWithoutLogin() {
		// type 1 opens the same list as the repair test, here with no user logged in.
		Activity community = launch(PostCommunityActivity.class, new Intent().putExtra("type", 1));
		click(community, "item_2");
		assertEquals(0, shares(view(community, "listview")).size());
	}

	/** A post the user has praised: its praise in the list takes the praise back. */
	@Test
	public void praiseInTheListTakesBackTheUsersPraise() {
		login();
		server.store().add("communityPosts", JSON.parseObject("{tId:'50',type:'2',userId:'20002',nickName:'邻居',commId:'1001',cityId:'116',"
				+ "content:'保安很负责',topic:'服务周到',isAll:'1',praiseCount:'3',replyCount:'0'}"));
		// The seeded praise by user 10001 on post 50 marks the post as already praised by the
		// logged-in user, so the click takes the praise back.
		server.store().add("praises", JSON.parseObject("{tId:'50',userId:'10001'}"));
		Activity community = launch(PostCommunityActivity.class, new Intent().putExtra("type", 2));
		ListView list = view(community, "listview");
		// row gives the first data row, past any header; praiseCount is its praise button.
		TextView praise = view(row(list, list.getHeaderViewsCount()), "praiseCount");
		praise.performClick();
		settle();
		assertEquals("2", server.store().find("communityPosts", "tId", "50").getString("praiseCount"));
		// 3 − 1 = 2: the stored count and the button label both drop by one.
		assertEquals("点赞+2", praise.getText().toString());
	}

	/** Repair: the repair poster sends the text and a photo to the repair list. */
	@Test
	public void repairPostIsListed() throws Exception {
		login();
		// type 1 opens the repair list, and the titlebar's right button opens PostRepairActivity.
		Activity community = launch(PostCommunityActivity.class, new Intent().putExtra("type", 1));
		((TitleBar) view(community, "titlebar")).getRight_textView().performClick();
		Activity poster = follow(community);
		assertTrue(poster instanceof PostRepairActivity);
		type(poster, "info", "楼道灯坏了");
		view(poster, "img1").performClick();
		ArrayList<String> photos = new ArrayList<String>();
		photos.add(photo());
		// The same picker round trip as in the praise test: the intent that started PicSelActivity
		// is answered with result code 202 and one photo path.
		shadowOf(poster).receiveResult(shadowOf(poster).getNextStartedActivity(), 202,
				new Intent().putExtra(PicSelActivity.RESULT_PICS_ARRAY, photos));
		((TitleBar) view(poster, "titlebar")).getRight_textView().performClick();
		settle();
		JSONObject post = server.store().find("communityPosts", "content", "楼道灯坏了");
		assertEquals("1", post.getString("type"));
		assertTrue(post.getString("Timg1").startsWith("http"));
		// The repair list starts empty, so its one row is the new post.
		assertEquals(1, shares(view(community, "listview")).size());
	}

	/** Detail: the praise counter starts at the topic's count and moves from there; a reply is listed. */
	@Test
	public void praiseInfoCountsFromTopicAndReplies() {
		login();
		server.store().add("communityPosts", JSON.parseObject("{tId:'60',type:'2',userId:'20002',nickName:'邻居',commId:'1001',"
				+ "content:'保洁阿姨很认真',topic:'环境整洁',isAll:'1',praiseCount:'5',replyCount:'0'}"));
		// Post 60 is opened as type 2, and the counter starts from its stored praiseCount of 5.
		Activity info = launch(PraiseInfoActivity.class, new Intent().putExtra("shareId", "60").putExtra("type", 2)
				.putExtra("isShare", false).putExtra("adds", "getPraiseUas.do"));
		TextView good = view(info, "good");
		assertEquals("5", good.getText().toString());
		good.performClick();
		settle();
		// 5 + 1 = 6, on the button and in the stored post.
		assertEquals("6", good.getText().toString());
		assertEquals("6", server.store().find("communityPosts", "tId", "60").getString("praiseCount"));

		type(info, "info", "同意");
		click(info, "done");
		// The reply is stored under the post's tId, and the reply list now has one row.
		assertEquals("同意", server.store().find("communityReplies", "tId", "60").getString("content"));
		assertEquals(1, ((ListView) view(info, "listview")).getAdapter().getCount());
	}

	/** Detail: a praise the server refuses leaves the button as it was; the next one counts up. */
	@Test
	public void refusedPraiseLeavesTheButtonAsItWas() {
		// No login comes before the first click; that click is the praise the server refuses.
		server.store().add("communityPosts", JSON.parseObject("{tId:'61',type:'2',userId:'20002',nickName:'邻居',commId:'1001',"
				+ "content:'保洁阿姨很认真',topic:'环境整洁',isAll:'1',praiseCount:'5',replyCount:'0'}"));
		Activity info = launch(PraiseInfoActivity.class, new Intent().putExtra("shareId", "61").putExtra("type", 2)
				.putExtra("isShare", false).putExtra("adds", "getPraiseUas.do"));
		TextView good = view(info, "good");
		good.performClick();
		settle();
		// Besides the button staying unselected, the later 5 + 1 = 6 shows the count also stayed
		// at 5.
		assertFalse(good.isSelected());

		login();
		good.performClick();
		settle();
		assertEquals("6", good.getText().toString());
		assertTrue(good.isSelected());
	}
}
