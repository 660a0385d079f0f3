package com.belsavex.ehome.adapter;

import android.content.Context;

import com.belsavex.ehome.entity.data.CityNetData;

import java.util.List;

/**
 * Community (小区) list of the registration screens. Communities come from getCommunity.do as the
 * same CityNetData as cities (comId, comName, comPinYin), so this is CityAdapter under the name
 * RegistrMemberFragment declares: names with a pinyin letter heading per group.
 */
public class CommunityAdapter extends CityAdapter {

	public CommunityAdapter(Context context, List<CityNetData> communityDatas) {
		super(context, communityDatas);
	}
}
