package com.belsavex.ehome.entity.data;

import java.io.Serializable;

/**
 * 服务器返回的城市 / 小区 / 楼栋 / 单元 (getCommunity.do 等的 datas 数组元素)
 *
 * The same shape serves every selector level: comId is the id, comName the display name and
 * comPinYin the index letter the side bar and PinyinComparator sort by ("@" first, "#" last).
 * comPinYin must be sent whenever the list is sorted by pinyin.
 */
public class CityNetData implements Serializable {

	private static final long serialVersionUID = 1L;

	private String comId;// id
	private String comName;// 名称
	private String comPinYin;// 拼音首字母

	public CityNetData() {
		super();
	}

	public CityNetData(String comId, String comName, String comPinYin) {
		super();
		this.comId = comId;
		this.comName = comName;
		this.comPinYin = comPinYin;
	}

	public String getComId() {
		return comId;
	}

	public void setComId(String comId) {
		this.comId = comId;
	}

	public String getComName() {
		return comName;
	}

	public void setComName(String comName) {
		this.comName = comName;
	}

	public String getComPinYin() {
		return comPinYin;
	}

	public void setComPinYin(String comPinYin) {
		this.comPinYin = comPinYin;
	}
}
