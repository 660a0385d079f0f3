/*
 * Second step of the owner registration: it takes the city, community and room ids from step one
 * and asks getCheckMobile.do, with the room as houseId, for the masked mobile numbers on record.
 * When numbers come back, the first prefix and suffix pair is shown, "exchange" swaps between the
 * two pairs, and the user types the four hidden middle digits. When no numbers come back, the
 * mobile block is hidden and the checkbox is forced on and disabled, so the digit check is
 * skipped. "next" checks the role from the spinner and the relation from the radio group, then
 * passes everything to RegistrOwnerFragment3.
 */
package com.belsavex.ehome.ui.fragment.registr;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belsavex.ehome.R;
import com.belsavex.ehome.adapter.IdentityAdapter;
import com.belsavex.ehome.entity.ReturnBean;
import com.belsavex.ehome.ui.fragment.BaseFragment;
import com.belsavex.ehome.util.fragmentutil.FragmentUtil;
import com.belsavex.ehome.util.netutil.AsyncHttpClientUtil;
import com.belsavex.ehome.util.netutil.BaseResponseHandler;
import com.belsavex.ehome.util.netutil.RawParams;
import com.belsavex.ehome.util.poputil.ToastUtil;
import com.belsavex.ehome.util.testutil.MLogUtil;

import org.apache.http.Header;

public class RegistrOwnerFragment2 extends BaseFragment implements
		View.OnClickListener {

	private TextView step2;
	private Spinner type;
	private RadioGroup group;
	private CheckBox checkBox;

	private TextView mobileBegin;
	private TextView mobileEnd;
	private TextView exchange;

	private EditText num_1, num_2, num_3, num_4;

	private TextView next;
	/**
	 * Ids from step one, forwarded unchanged to step three.
	 */
	private String roomv, communityv, cityv;

	/**
	 * roles is set by the spinner listener and hostRelations by the radio group; userStatus is
	 * decided each time "next" is pressed.
	 */
	private String roles, hostRelations, userStatus;
	private IdentityAdapter identityAdapter;
	/**
	 * Two prefix and suffix pairs filled from the getCheckMobile.do response; the "exchange"
	 * button toggles which pair is shown.
	 */
	private String mobileBegin1, mobileBegin2, mobileEnd1, mobileEnd2, mobile1,
			mobile2;
	private String num_1v, num_2v, num_3v, num_4v;
	private LinearLayout mobile_layout;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before any radio button fires, so a value is always forwarded even if the user never
		// touches the group.
		hostRelations = "1";

		bundle = getArguments();
		communityv = bundle.getString("communityId");
		roomv = bundle.getString("roomId");
		cityv = bundle.getString("cityId");

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_registr_owner2, null);

		mobile_layout = (LinearLayout) view.findViewById(R.id.mobile_layout);
		// The response callback writes to mobileBegin, mobileEnd and checkBox, which are assigned
		// further down in this method.
		getPhoneNum(roomv);

		step2 = (TextView) view.findViewById(R.id.step2);

		type = (Spinner) view.findViewById(R.id.type);
		group = (RadioGroup) view.findViewById(R.id.identity);

		next = (TextView) view.findViewById(R.id.next);
		next.setOnClickListener(this);

		num_1 = (EditText) view.findViewById(R.id.num_1);
		num_2 = (EditText) view.findViewById(R.id.num_2);
		num_3 = (EditText) view.findViewById(R.id.num_3);
		num_4 = (EditText) view.findViewById(R.id.num_4);

		exchange = (TextView) view.findViewById(R.id.exchange);
		mobileBegin = (TextView) view.findViewById(R.id.mobileBegin);
		mobileEnd = (TextView) view.findViewById(R.id.mobileEnd);
		checkBox = (CheckBox) view.findViewById(R.id.checkbox);

		identityAdapter = new IdentityAdapter(context);
		type.setAdapter(identityAdapter);

		step2.setSelected(true);
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// identity_1, identity_2 and identity_3 map to "1", "2" and "3"; any other id
				// leaves the previous value.
				checkedId = group.getCheckedRadioButtonId();
				RadioButton radioButton = (RadioButton) view
						.findViewById(checkedId);
				switch (checkedId) {
				case R.id.identity_1:
					hostRelations = "1";
					break;
				case R.id.identity_2:
					hostRelations = "2";
					break;
				case R.id.identity_3:
					hostRelations = "3";
					break;
				default:
					break;
				}
			}
		});
		type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// The adapter's item id becomes the role; "0" is rejected in onClick and other
				// values are sent minus one.
				roles = String.valueOf(id);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}

		});
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {

			}
		});
		exchange.setOnClickListener(this);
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
		case R.id.exchange:
			// While pair 1 is shown it switches to pair 2; in every other case, including the
			// empty labels before a response, it shows pair 1.
			if (mobileEnd.getText().toString().equals(mobileEnd1)
					&& mobileBegin.getText().toString().equals(mobileBegin1)) {
				mobileEnd.setText(mobileEnd2);
				mobileBegin.setText(mobileBegin2);
			} else {
				mobileEnd.setText(mobileEnd1);
				mobileBegin.setText(mobileBegin1);
			}
			break;
		case R.id.next:
			// "1" is sent when the checkbox is checked and no digits are checked; it changes to
			// "2" below when a checkModel is built.
			userStatus = "1";
			bundle = new Bundle();
			if (!checkBox.isChecked()) {
				num_1v = num_1.getText().toString();
				num_2v = num_2.getText().toString();
				num_3v = num_3.getText().toString();
				num_4v = num_4.getText().toString();
				if (num_1v.length() > 0 && num_2v.length() > 0
						&& num_3v.length() > 0 && num_4v.length() > 0) {
					// The shown prefix, the four typed digits and the shown suffix are joined,
					// e.g. "12" + "3","4","5","6" + "78" gives "12345678".
					String checkModel = mobileBegin.getText().toString()
							+ num_1v + num_2v + num_3v + num_4v
							+ mobileEnd.getText().toString();
					bundle.putString("checkModel", checkModel);
					userStatus = "2";
				} else {
					ToastUtil.showErrorToast(context, "请补全手机号码");
					// Leaves the switch without navigating, so the user stays on this step.
					break;
				}
			}
			if (roles.equals("0")) {
				ToastUtil.showErrorToast(context, "请选择您在家庭中的角色");
				break;
			}
			bundle.putString("roomId", roomv);
			bundle.putString("cityId", cityv);
			bundle.putString("communityId", communityv);
			bundle.putString("roles",
					String.valueOf(Integer.valueOf(roles) - 1));
			bundle.putString("hostRelations", hostRelations);
			bundle.putString("userStatus", userStatus);
			RegistrOwnerFragment3 registrOwnerFragment3 = new RegistrOwnerFragment3();
			registrOwnerFragment3.setArguments(bundle);
			FragmentUtil.addFragment(fragmentManager, this,
					registrOwnerFragment3, "registrOwnerFragment3",
					R.id.framelayout);
			break;
		default:
			break;
		}
	}

	private void getPhoneNum(String roomId) {
		params = new RawParams();
		// The houseId sent is the room id received from step one.
		params.put("houseId", roomv);
		AsyncHttpClientUtil.post(context, "getCheckMobile.do", params.done(),
				new BaseResponseHandler() {
					@Override
					public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
						super.onSuccess(arg0, arg1, arg2);
						ReturnBean returnBean = JSON.parseObject(new String(
								arg2), ReturnBean.class);
						MLogUtil.iLogPrint("数据", new String(arg2));
						// Only state code "0000" with a non-empty mobileBegin1 shows the numbers;
						// every other response takes one of the two branches that hide them.
						if (returnBean.getStateCode().equals("0000")) {
							JSONObject jsonObject = (JSONObject) returnBean
									.getDatas();
							if (jsonObject != null
									&& jsonObject.getString("mobileBegin1") != null
									&& !jsonObject.getString("mobileBegin1")
											.equals("")) {
								mobileBegin1 = jsonObject
										.getString("mobileBegin1");
								mobileBegin2 = jsonObject
										.getString("mobileBegin2");
								mobileEnd1 = jsonObject.getString("mobileEnd1");
								mobileEnd2 = jsonObject.getString("mobileEnd2");
								mobile1 = jsonObject.getString("mobile1");
								mobile2 = jsonObject.getString("mobile2");
								mobileBegin.setText(mobileBegin1);
								mobileEnd.setText(mobileEnd1);
							} else {
								mobile_layout.setVisibility(View.GONE);
								// A checked, disabled checkbox makes "next" skip the four-digit
								// input and send userStatus "1".
								checkBox.setChecked(true);
								checkBox.setEnabled(false);
							}
						} else {
							mobile_layout.setVisibility(View.GONE);
							checkBox.setChecked(true);
							checkBox.setEnabled(false);
						}
					}
				});
	}
}
