/*
 * Narrows the payload to a list of CityNetData held in its own datas field, which hides BaseData's
 * and is what getDatas returns.
 */
package com.belsavex.ehome.entity.data;

import java.io.Serializable;
import java.util.List;

public class CityInfo extends BaseData implements Serializable {
	private List<CityNetData> datas;

	@Override
	public List<CityNetData> getDatas() {
		return datas;
	}

	public CityInfo() {
		super();
	}

	public CityInfo(List<CityNetData> datas) {
		super();
		this.datas = datas;
	}

	public void setDatas(List<CityNetData> datas) {
		this.datas = datas;
	}

}
