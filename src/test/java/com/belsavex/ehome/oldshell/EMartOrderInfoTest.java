package com.belsavex.ehome.oldshell;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.belsavex.ehome.AppTest;
import com.belsavex.ehome.ui.activity.emart.EMartOrderInfoActivity;

import org.junit.Test;

/** The old shell's supermarket order detail (EMartOrderInfoActivity), as its order list opens it. */
public class EMartOrderInfoTest extends AppTest {

	@Test
	public void showsTheUsersOrder() {
		login();
		server.store().add("orders", "{id:'7',order_id:'20261216000007',order_status:'10',euserid:'10001',store_id:'301',"
				+ "store_name:'阳光便利店',goods_list:[{goods_id:'2001',goods_name:'东北大米 5kg',goods_price:'39.90',count:'2',"
				+ "img:'files/goods1.png'},{goods_id:'2002',goods_name:'纯牛奶 250ml×12',goods_price:'36.00',count:'1',"
				+ "img:'files/goods2.png'}],totalPrice:'115.80',payment_name:'在线支付',telephone:'13900000000',"
				+ "address:'阳光花园1号楼',addTime:{time:'1765843200000'},tracing:[]}");
		Activity info = launch(EMartOrderInfoActivity.class, new Intent().putExtra("ORDERID", "7").putExtra("ORDERFLAG", "1"));
		assertEquals("订单编号20261216000007", text(info, "eshop_order_info_orderid"));
		assertEquals("阳光便利店", text(info, "eshop_order_info_shopname"));
		assertEquals("阳光花园1号楼", text(info, "eshop_order_info_address"));
		assertEquals("￥115.80", text(info, "eshop_order_info_totalprice"));
		assertEquals(2, ((ListView) view(info, "eshop_order_info_listview")).getAdapter().getCount());
	}
}
