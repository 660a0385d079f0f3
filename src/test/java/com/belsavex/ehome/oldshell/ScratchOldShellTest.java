package com.belsavex.ehome.oldshell;

import com.belsavex.ehome.AppTest;
import com.belsavex.ehome.entity.data.User;
import com.belsavex.ehome.entity.eshop.EShopProductEntity;
import com.belsavex.ehome.ui.activity.eshop.EShopCarteActivity;
import com.belsavex.ehome.util.eshoputil.DBManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class ScratchOldShellTest extends AppTest {
	static EShopProductEntity goods(String id, String store, String price) {
		EShopProductEntity g = new EShopProductEntity();
		g.setId(id); g.setGoods_store_id(store); g.setGoods_name("g" + id); g.setStore_price(price); g.setGoods_price(price); g.setStore_name("s" + store);
		return g;
	}
	void dump(EShopCarteActivity a, String at) {
		ListView lv = view(a, "eshop_carte_listview");
		System.out.println("== " + at + " count=" + (lv.getAdapter() == null ? -1 : lv.getAdapter().getCount()) + " left=" + ((TextView) view(a, "eshop_carte_lefttext")).getText() + " right=" + ((TextView) view(a, "eshop_carte_right_tv")).getText()
			+ " nodata=" + view(a, "nodata").getVisibility() + " db=" + DBManager.get().getTotalCountInCarte3() + " price=" + DBManager.get().getPriceInCarte());
	}
	@Test
	public void explore() {
		login();
		DBManager.get().clearEShopFull();
		String u = User.getInstance().getUserId();
		DBManager.get().addToCart(goods("2001", "301", "39.90"), 1, "301", u, "20", "1", 1, "5", "5001", 0);
		DBManager.get().addToCart(goods("2001", "301", "39.90"), 1, "301", u, "20", "1", 1, "5", "5001", 0);
		DBManager.get().addToCart(goods("2002", "301", "36.00"), 1, "301", u, "20", "1", 1, "5", "5001", 0);
		EShopCarteActivity a = launch(EShopCarteActivity.class, null);
		dump(a, "start");
		ListView lv = view(a, "eshop_carte_listview");
		lv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		lv.layout(0, 0, 1080, 4000);
		System.out.println("children=" + lv.getChildCount());
		for (int i = 0; i < lv.getChildCount(); i++) { View c = lv.getChildAt(i); View add = c.findViewById(com.belsavex.ehome.R.id.eshop_carte_add); System.out.println("child " + i + " " + c + " add=" + add); }
		System.out.println("REQ " + server.requests());
	}
}
