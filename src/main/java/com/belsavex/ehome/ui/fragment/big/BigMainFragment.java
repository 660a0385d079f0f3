/*
 * Loads the big-item shop's category list from the listMarketType service, shows it in a
 * pull-to-refresh list, and opens a product screen for a tapped category. getItem posts the area
 * id and parses the ReturnBean reply. On state code "200" it stores the parsed BigInfo as the
 * shared BigInfo instance, builds a BigItemAdapter from its sort list and hides the fallback
 * frame. The click handler reads the shop details back from that shared BigInfo, so a tap carries
 * shop data only after a successful load. Both pull listeners rerun the same full load.
 */
package com.belsavex.ehome.ui.fragment.big;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.belsavex.ehome.R;
import com.belsavex.ehome.adapter.big.BigItemAdapter;
import com.belsavex.ehome.entity.ReturnBean;
import com.belsavex.ehome.entity.big.BigInfo;
import com.belsavex.ehome.entity.big.BigItemData;
import com.belsavex.ehome.entity.data.User;
import com.belsavex.ehome.ui.activity.big.BigProductActivity;
import com.belsavex.ehome.ui.fragment.BaseFragment;
import com.belsavex.ehome.ui.myview.xlistview.XListView;
import com.belsavex.ehome.util.activityutil.ActivityJump;
import com.belsavex.ehome.util.netutil.AsyncHttpClientUtil;
import com.belsavex.ehome.util.netutil.BaseResponseNoAlertDialogHandler;
import com.belsavex.ehome.util.netutil.RawParams;
import com.belsavex.ehome.util.testutil.MLogUtil;

import org.apache.http.Header;

/**
 * 大件商铺类目
 * 
 * */
public class BigMainFragment extends BaseFragment {

	public static final String TAG = "BigMainFragment";
	private XListView listView;
	private View frameLayout;
	/**
	 * Lazily created in getInstance and never cleared here, so every caller of getInstance gets
	 * this same fragment object.
	 */
	private static BigMainFragment bigMainFragment = null;
	private BigItemAdapter bigItemAdapter;
	private int pageNo=1;

	/**
	 * Synchronized so that two first calls racing each other cannot each create a separate
	 * fragment.
	 */
	public static synchronized BigMainFragment getInstance() {
		if (bigMainFragment == null) {
			bigMainFragment = new BigMainFragment();
		}
		return bigMainFragment;
	}
	
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_big_main, null);
		frameLayout = view.findViewById(R.id.framelayout);
		listView = (XListView)view.findViewById(R.id.listview);
		// Load-more stays off because getItem always fetches the whole category list, so
		// onLoadMore would only repeat the refresh.
		listView.setPullLoadEnable(false);

		listView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				getItem();
			}

			@Override
			public void onLoadMore() {
				getItem();
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The tapped row supplies only the class id. Every other extra comes from the
				// BigInfo singleton that the last successful getItem filled in.
				BigItemData bigItemData = (BigItemData) parent.getAdapter().getItem(position);
				bundle=new Bundle();
				bundle.putString("CLASSID",bigItemData.getClassId());
				bundle.putString("SHOPID",BigInfo.getInstance().getStoreId());
				bundle.putString("SHOPUSERID",BigInfo.getInstance().getUserId());
				bundle.putString("STOREINFO",BigInfo.getInstance().getStore_info());
				bundle.putString("STORECELL",BigInfo.getInstance().getStore_telephone());
				bundle.putString("CARRIAGE",BigInfo.getInstance().getCarriage());
				bundle.putString("STARTMONEY",BigInfo.getInstance().getStartMoney());
				// The product screen is started for a result under request code 123.
				ActivityJump.JumpForResult(getActivity(),BigProductActivity.class,bundle,123);
			}
		});
		// The first load starts only after listView and frameLayout are assigned, because the
		// reply callbacks use both.
		getItem();
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	@Override
	public void onResume() {
		super.onResume();
	}


	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onPause() {
		super.onPause();
	}
	
	private void getItem(){
		pageNo=1;
		params = new RawParams();
        // With no logged-in user, the area id falls back to the fixed value "116".
        params.put("ehomeAreaId", User.getInstance() == null ? "116" : User.getInstance().getCityId());

		AsyncHttpClientUtil.post4(context, "/ezShop/services/superMarket/listMarketType", params.done(), new BaseResponseNoAlertDialogHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                super.onSuccess(statusCode, headers, response);
                // The refresh indicator stops before parsing, so it ends whatever state code comes
                // back.
                listView.stopRefresh();
                ReturnBean returnBean = JSON.parseObject(new String(response), ReturnBean.class);
                MLogUtil.dLogPrint("数据",new String(response));
                MLogUtil.dLogPrint("数据",String.valueOf(returnBean.getDatas()));
                // Only state "200" counts as success. Any other code leaves the current adapter in
                // place and shows the fallback frame.
                if (returnBean.getStateCode().equals("200")) {
                    BigInfo bigInfo = JSON.parseObject(returnBean.getDatas().toString(), BigInfo.class);
                    BigInfo.getInstance();
                    // Publishing the parsed info as the shared instance is what lets the click
                    // handler find the store id, telephone, carriage and start money.
                    BigInfo.setBigInfo(bigInfo);
                    // Each success builds a new adapter instead of updating the old one.
                    bigItemAdapter = new BigItemAdapter(context, bigInfo.getSort());
                    listView.setAdapter(bigItemAdapter);
                    frameLayout.setVisibility(View.GONE);
                } else {
                    // Shows the fallback layout on a non-200 state; a later successful load hides it
                    // again.
                    frameLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable e) {
                super.onFailure(statusCode, headers, response, e);
                // On a transport failure only the indicator stops. The list and the frame
                // visibility stay as they were.
                listView.stopRefresh();
            }
        });
	}
}
