/*
 * First step of ordinary-user registration, where the user picks a city and then a community.
 * onCreate parses the city list from a serialized ReturnBean stored under "datas" in the fragment
 * arguments. Every city selection calls getCommunity, which fetches that city's communities and
 * puts a new adapter on the community spinner. The next button passes the chosen city and
 * community comIds in arguments to RegistrMemberFragment2 and adds it to R.id.framelayout.
 */
package com.belsavex.ehome.ui.fragment.registr;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.belsavex.ehome.R;
import com.belsavex.ehome.adapter.CityAdapter;
import com.belsavex.ehome.adapter.CommunityAdapter;
import com.belsavex.ehome.entity.ReturnBean;
import com.belsavex.ehome.entity.data.CityNetData;
import com.belsavex.ehome.ui.fragment.BaseFragment;
import com.belsavex.ehome.util.fragmentutil.FragmentUtil;
import com.belsavex.ehome.util.netutil.AsyncHttpClientUtil;
import com.belsavex.ehome.util.netutil.BaseResponseHandler;
import com.belsavex.ehome.util.netutil.RawParams;
import com.belsavex.ehome.util.poputil.ToastUtil;
import com.belsavex.ehome.util.testutil.MLogUtil;

import java.util.List;

import org.apache.http.Header;

/**
 * 普通用户注册第一步
 */
public class RegistrMemberFragment extends BaseFragment implements
		View.OnClickListener {
	private TextView next, step1;// 下一步 第一步
	private CityAdapter cityAdapter;// 城市
	private CommunityAdapter communityAdapter;// 小区
	private Spinner citySpinner, communitySpinner;// 城市下拉框，小区下拉框
	/**
	 * Both lists hold CityNetData, so communities reuse the city type and are shown through a
	 * CityAdapter too.
	 */
	private List<CityNetData> cityNetDatas, communityDatas;// 城市列表，小区列表
	private ImageView head_img;
	private TextView birthday;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Arguments must be present and must carry the ReturnBean under "datas"; without them,
		// bundle.toString() fails here.
		bundle = getArguments();
		MLogUtil.iLogPrint("城市", bundle.toString());
		returnBean = (ReturnBean) bundle.getSerializable("datas");
		// datas is written back to JSON text and parsed again with a TypeReference so the list
		// elements come out as CityNetData.
		cityNetDatas = JSON.parseObject(returnBean.getDatas().toString(),
				new TypeReference<List<CityNetData>>() {
				});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_registr_member1_1, null);
		citySpinner = (Spinner) view.findViewById(R.id.city);
		cityAdapter = new CityAdapter(context, cityNetDatas);
		citySpinner.setAdapter(cityAdapter);
		// Selecting position 0 makes the Spinner report an initial selection, so the first city's
		// communities load without any user action.
		citySpinner.setSelection(0);
		communitySpinner = (Spinner) view.findViewById(R.id.community);
		step1 = (TextView) view.findViewById(R.id.step1);
		next = (TextView) view.findViewById(R.id.next);
		birthday = (TextView) view.findViewById(R.id.birthday);// 生日
		next.setOnClickListener(this);
		step1.setSelected(true);
		citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// 选择城市后，服务器返回该市小区，并初始化到下拉框中
				getCommunity(((CityNetData) cityAdapter.getItem(position))
						.getComId());
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.next:
			RegistrMemberFragment2 memberFragment2 = new RegistrMemberFragment2();
			bundle = new Bundle();
			// A city must be selected for this cast. The community may still be unset, for example
			// while its request is pending, and then "0" is sent as commId.
			bundle.putString("cityId", ((CityNetData) citySpinner.getSelectedItem()).getComId());
			bundle.putString("commId", communitySpinner.getSelectedItem() == null ? "0" : ((CityNetData) communitySpinner.getSelectedItem()).getComId());
			memberFragment2.setArguments(bundle);
			// Step two goes into R.id.framelayout under the tag "memberFragment2".
			FragmentUtil.addFragment(fragmentManager, this, memberFragment2,
					"memberFragment2", R.id.framelayout);
			break;
		}
	}

	/**
	 * 获取城市小区
	 * 
	 * @param queryId
	 */
	private void getCommunity(String queryId) {
		// The request carries a fixed typeId together with the selected city's comId as queryId.
		params = new RawParams();
		params.put("typeId", "2");
		params.put("queryId", queryId);
		AsyncHttpClientUtil.post(context, "getCommunity.do", params.done(),
				new BaseResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						super.onSuccess(statusCode, headers, responseBody);
						ReturnBean returnBean = JSON.parseObject(new String(
								responseBody), ReturnBean.class);
						MLogUtil.iLogPrint("小区数据", new String(responseBody));
						// On "0000", a new adapter over communityDatas replaces the previous
						// city's list. On any other code, the server's errMsg is shown and the
						// spinner keeps its old adapter.
						if (returnBean.getStateCode().equals("0000")) {
							communityDatas = JSON.parseObject(returnBean
									.getDatas().toString(),
									new TypeReference<List<CityNetData>>() {
									});
							CityAdapter adapter = new CityAdapter(context,
									communityDatas);
							communitySpinner.setAdapter(adapter);
						} else {
							ToastUtil
									.showErrorToast(context,
											returnBean.getErrMsg());
						}
					}
				});
	}
}
