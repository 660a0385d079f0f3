/*
 * Shows the tracking details of one order: once the views are bound, it reads the order id and a
 * parcelable list of JsonDatas from the launching intent's extras. The first list entry fills the
 * payment, courier, courier phone and order number fields, and the whole list goes to a
 * TrackAdapter for the details list. Tapping the back image closes the screen, and tapping the
 * phone number opens a dialog asking whether to call it.
 */
package com.belsavex.ehome.ui.activity.ordertrack;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belsavex.ehome.R;
import com.belsavex.ehome.adapter.ordertrack.TrackAdapter;
import com.belsavex.ehome.entity.order.JsonDatas;
import com.belsavex.ehome.util.poputil.AlertDialogUtil;
import com.belsavex.ehome.util.testutil.MLogUtil;

import java.net.URL;
import java.util.ArrayList;

/**
 * 作用：订单追踪
 */
public class OrderTrackActivity extends Activity implements View.OnClickListener {

    private ListView lv_details;

    private TextView tv_pay;

    private TextView tv_carrier, tv_carrier_phone, tv_order_num;

    private TextView tv_msg;

    private TextView tv_time;

    private ImageView iv_solid;

    private TrackAdapter adapter;

    private ArrayList<JsonDatas> datas;

    private ImageView iv_back;

    String orderId;

    private String urlPath = "http://203.0.113.10:8087/ezShop/services/webServiceV5/listOrderTracing";
    private URL url = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_track);
        // initView must run before initData, because initData writes into the text views and list
        // that initView looks up; in the other order those fields would still be null.
        initView();
        initData();

    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    private void initView() {
        tv_pay = (TextView) findViewById(R.id.tv_pay);
        tv_carrier = (TextView) findViewById(R.id.tv_carrier);
        tv_carrier_phone = (TextView) findViewById(R.id.tv_carrier_phone);

        tv_order_num = (TextView) findViewById(R.id.tv_order_num);
        tv_msg = (TextView) findViewById(R.id.tv_msg);

        tv_time = (TextView) findViewById(R.id.tv_time);

        lv_details = (ListView) findViewById(R.id.lv_details);

        iv_solid = (ImageView) findViewById(R.id.iv_solid);

        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        tv_carrier_phone.setOnClickListener(this);
        findViewById(R.id.lv_details).setEnabled(false);
    }

    private void initData() {
        // getExtras() is dereferenced directly, so the launching intent has to carry extras or
        // this throws.
        Bundle bundle = getIntent().getExtras();
        orderId  = bundle.getString("ORDERID");
        datas = bundle.getParcelableArrayList("datas");

        MLogUtil.eLogPrint("datas", String.valueOf(datas));
        // The header fields come from the first entry only. With a null or empty list nothing is
        // filled in and no adapter is set, so the layout's defaults stay visible.
        if (datas != null && datas.size() != 0) {
            //付款方式
            tv_pay.setText(datas.get(0).getPayName());
            //配送员
            tv_carrier.setText(datas.get(0).getCourier_name());
            //电话
            tv_carrier_phone.setText(datas.get(0).getCourier_tel());
            //订单号
            tv_order_num.setText(datas.get(0).getOrder_id());

            adapter = new TrackAdapter(OrderTrackActivity.this, datas);
            lv_details.setAdapter(adapter);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;

            case R.id.tv_carrier_phone:
                // The dialog receives whatever text the phone view shows at tap time: the courier
                // number set in initData, or the layout's default when no data arrived.
                AlertDialogUtil.ShowTelDialog(this, "", "是否确认拨打电话?", tv_carrier_phone.getText().toString());
                break;
        }
    }

}
