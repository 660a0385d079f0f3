/*
 * First step of an owner registration: it reads a list of CityNetData from the "datas" argument,
 * makes the first entry the default city, and lets the user pick a city, community and room
 * through selector activities. The selections and their TextViews are static, so the static
 * setters below can write each pick back into this screen. Those setters clear dependent picks: a
 * new city clears community and room, and a new community clears the room. The views must exist
 * before any setter runs, because each setter writes to them. Once all three are set, "next" sends
 * their comIds to RegistrOwnerFragment2.
 */
package com.belsavex.ehome.ui.fragment.registr;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.belsavex.ehome.R;
import com.belsavex.ehome.entity.ReturnBean;
import com.belsavex.ehome.entity.data.CityNetData;
import com.belsavex.ehome.ui.activity.selecters.CitySelecterActivity;
import com.belsavex.ehome.ui.activity.selecters.FloorSelecterActivity;
import com.belsavex.ehome.ui.fragment.BaseFragment;
import com.belsavex.ehome.util.activityutil.ActivityJump;
import com.belsavex.ehome.util.fragmentutil.FragmentUtil;
import com.belsavex.ehome.util.poputil.ToastUtil;
import com.belsavex.ehome.util.testutil.MLogUtil;

import java.util.List;

public class RegistrOwnerFragment extends BaseFragment implements View.OnClickListener {
	private TextView step1;
	/**
	 * Parsed from the "datas" argument in onCreate; only the first entry is read, as the default
	 * city.
	 */
	private List<CityNetData> cityNetDatas;
	/**
	 * Static so the static setters can reach it; the value is shared by every instance of this
	 * fragment.
	 */
	private static TextView city;
	private static CityNetData cityData;

	private static TextView community;
	private static CityNetData communityData;

	private static TextView room;
	private static CityNetData roomData;
	private String cityv, communityv, roomv;
	private TextView next;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The arguments must hold a Serializable ReturnBean under "datas" whose getDatas() text is
		// a JSON array of CityNetData with at least one element, because get(0) is read below.
		bundle = getArguments();
		MLogUtil.iLogPrint("城市", bundle.toString());
		returnBean = (ReturnBean) bundle.getSerializable("datas");
		cityNetDatas = JSON.parseObject(returnBean.getDatas().toString(),
				new TypeReference<List<CityNetData>>() {
				});
		cityData = cityNetDatas.get(0);
		// The static picks outlive any single instance, so they are reset here and a new visit
		// starts with only the default city chosen.
		communityData = null;
		roomData = null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_registr_owner, null);
		step1 = (TextView) view.findViewById(R.id.step1);
		step1.setSelected(true);

		city = (TextView) view.findViewById(R.id.city);
		community = (TextView) view.findViewById(R.id.community);
		room = (TextView) view.findViewById(R.id.room);

		next = (TextView) view.findViewById(R.id.next);

		// Shows the name of the default city chosen in onCreate.
		city.setText(cityNetDatas.get(0).getComName());

		city.setOnClickListener(this);
		next.setOnClickListener(this);
		room.setOnClickListener(this);
		community.setOnClickListener(this);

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
		case R.id.city:
			bundle = new Bundle();
			bundle.putString("cityId", "");
			bundle.putInt("type", 10);
			bundle.putString("name", "选择城市");
			bundle.putString("typeId", "1");
			// All three pickers use request code 11, so the code alone does not tell their results
			// apart.
			ActivityJump.JumpForResult(baseActivity,
					CitySelecterActivity.class, bundle, 11);
			break;
		case R.id.community:
			bundle = new Bundle();
			bundle.putString("name", "选择小区");
			// The community list is scoped by the current city's comId.
			bundle.putString("cityId", cityData.getComId());
			bundle.putInt("type", 0);
			bundle.putString("typeId", "2");
			ActivityJump.JumpForResult(baseActivity,
					CitySelecterActivity.class, bundle, 11);
			break;
		case R.id.room:
			// Rooms are listed by community id, so a community has to be chosen first.
			if (communityData == null) {
				ToastUtil.showErrorToast(context, "请选择小区");
			} else {
				bundle = new Bundle();
				bundle.putString("id", communityData.getComId());
				bundle.putInt("type", 0);
				ActivityJump.JumpForResult(baseActivity,
						FloorSelecterActivity.class, bundle, 11);
			}
			break;
		case R.id.next:
			// Checks city, then community, then room, and shows a toast only for the first one
			// that is missing.
			if (cityData == null) {
				ToastUtil.showErrorToast(context, "请选择城市");
			} else if (communityData == null) {
				ToastUtil.showErrorToast(context, "请选择小区");
			} else if (roomData == null) {
				ToastUtil.showErrorToast(context, "请选择房间");
			} else {
				cityv = cityData.getComId();
				communityv = communityData.getComId();
				roomv = roomData.getComId();
				bundle = new Bundle();
				bundle.putString("cityId", cityv);
				bundle.putString("communityId", communityv);
				bundle.putString("roomId", roomv);
				RegistrOwnerFragment2 registrOwnerFragment2 = new RegistrOwnerFragment2();
				registrOwnerFragment2.setArguments(bundle);
				// Step two is added into R.id.framelayout with this fragment as the current one,
				// and it receives only the three comIds.
				FragmentUtil.addFragment(fragmentManager, this,
						registrOwnerFragment2, "registrOwnerFragment2",
						R.id.framelayout);
			}
			break;
		default:
			break;
		}
	}

	public static void setCommunityName(CityNetData communityData) {
		RegistrOwnerFragment.communityData = communityData;
		// The old room belonged to the previous community, so it is cleared along with its label.
		roomData = null;
		room.setText("");
		community.setText(communityData.getComName());
	}

	public static void setCityName(CityNetData cityData) {
		RegistrOwnerFragment.cityData = cityData;
		// A new city clears both the community and the room, because each depends on the one
		// chosen before it.
		roomData = null;
		communityData = null;
		community.setText("");
		room.setText("");
		city.setText(cityData.getComName());
	}

	/**
	 * Sets the chosen room; the caller supplies the label.
	 */
	public static void setRoomName(CityNetData roomData, String name) {
		// Leaves the city and community as they are; unlike the other setters, the label is not
		// taken from getComName().
		RegistrOwnerFragment.roomData = roomData;
		room.setText(name);
	}

}
