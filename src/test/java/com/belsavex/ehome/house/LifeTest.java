/*
 * Hosts NewLifeFragment in a bare FragmentActivity and follows three of its entries. They are a
 * service list of one type, a nearby-merchant search, and a recharge web page. The merchant search
 * goes to a test URL through a system property. The property is set before each test and cleared
 * after, so it does not carry over to other test classes.
 */
package com.belsavex.ehome.house;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;
import android.widget.ListView;

import com.belsavex.ehome.AppTest;
import com.alibaba.fastjson.JSON;
import com.belsavex.ehome.entity.newentity.Business;
import com.belsavex.ehome.entity.newentity.LifeReturnData;
import com.belsavex.ehome.ui.activity.DianPingActivity;
import com.belsavex.ehome.ui.activity.WebViewActivity;
import com.belsavex.ehome.ui.activity.life.LifeActivity;
import com.belsavex.ehome.ui.activity.life.RechargeActivity;
import com.belsavex.ehome.ui.fragment.life.NewLifeFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

/** The life page, its service lists, nearby merchants and recharge. */
public class LifeTest extends AppTest {

	/**
	 * Key of the system property that the two hooks set and clear.
	 */
	private static final String DIANPING_URL = "ehome.dianping.url";

	/** The Dianping search goes to the stand-in server (its host resolves to this machine). */
	@Before
	public void dianpingOnStandIn() {
		System.setProperty(DIANPING_URL, "http://api.dianping.example:8083/v1/business/find_businesses");
	}

	@After
	public void dianpingBack() {
		// Cleared after every test so a later test does not search the test URL.
		System.clearProperty(DIANPING_URL);
	}

	@Test
	public void lifeTilesOpenServicesMerchantsAndRecharge() {
		login();
		// Two service records, typeId 1 and typeId 0; the single row in the service list below
		// shows that only the typeId 1 record is listed.
		server.store().add("lifeServices", JSON.parseObject("{typeId:'1',city:'哈尔滨',companyName:'通达管道疏通',phone:'045180000301',"
				+ "companyAdd:'学府路2号',companyImg:'files/shop.png',htmlUrl:''}"));
		server.store().add("lifeServices", JSON.parseObject("{typeId:'0',city:'哈尔滨',companyName:'金钥匙开锁',phone:'045180000302'}"));
		// 25 bank results within range: the first page shows 20 and loadMore the other 5. distance
		// is i × 100, so the farthest of them is 2500 m.
		for (int i = 1; i <= 25; i++) {
			server.store().add("dianping", JSON.parseObject("{keyword:'银行',city:'哈尔滨',name:'银行网点" + i + "',address:'中央大街" + i
					+ "号',categories:['银行'],distance:" + (i * 100) + ",avg_price:0,has_deal:0,s_photo_url:'',rating_s_img_url:'',"
					+ "business_url:'http://m.dianping.example/shop/" + i + "'}"));
		}
		// beyond the 5000 m that the screen searches within
		server.store().add("dianping", JSON.parseObject("{keyword:'银行',city:'哈尔滨',name:'银行网点郊区',categories:['银行'],distance:5600}"));
		// A result under another keyword, which the bank list must not show.
		server.store().add("dianping", JSON.parseObject("{keyword:'药店',city:'哈尔滨',name:'老百姓大药房',categories:['药店']}"));
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new NewLifeFragment()).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		settle();

		view(host, "tongxiashui").performClick();
		Activity life = follow(host);
		assertTrue(life instanceof LifeActivity);
		ListView services = view(life, "listview");
		assertEquals(1, rows(services).size());
		assertEquals("通达管道疏通", ((LifeReturnData) rows(services).get(0)).getCompanyName());

		view(host, "bank").performClick();
		Activity merchants = follow(host);
		assertTrue(merchants instanceof DianPingActivity);
		ListView list = view(merchants, "listview");
		assertEquals(20, rows(list).size());
		loadMore(list);
		assertEquals(25, rows(list).size());
		// The header count plus 24 is the last data row, bank 25, and its business_url reaches
		// WebViewActivity as the url extra.
		list.performItemClick(null, list.getHeaderViewsCount() + 24, 0);
		Activity page = follow(merchants);
		assertTrue(page instanceof WebViewActivity);
		assertEquals("http://m.dianping.example/shop/25", page.getIntent().getStringExtra("url"));
		assertEquals("银行网点25", ((Business) rows(list).get(24)).getName());

		view(host, "huafei").performClick();
		Activity recharge = follow(host);
		assertTrue(recharge instanceof RechargeActivity);
		assertEquals("话费充值", text(recharge, "title_name"));
		String url = recharge.getIntent().getStringExtra("url");
		// The recharge screen loads whatever url its intent carries, so the test compares the two
		// values instead of a fixed address.
		assertEquals(url, shadowOf((WebView) view(recharge, "webview")).getLastLoadedUrl());
	}
}
