/*
 * Orders CityNetData by pinyin key, with "@" ahead of every other key, "#" after every other key,
 * and the rest by String.compareTo; e.g. "@" < "b" < "#". Both keys must be non-null.
 */
package com.belsavex.ehome.ui.myview;

import com.belsavex.ehome.entity.data.CityNetData;

import java.util.Comparator;

public class PinyinComparator implements Comparator<CityNetData> {

	@Override
	public int compare(CityNetData o1, CityNetData o2) {

		if(o1.getComPinYin().equals(o2.getComPinYin())){
			return 0;
		}
		if(o1.getComPinYin().equals("@")||o2.getComPinYin().equals("#")){
			return -1;
		}else if(o1.getComPinYin().equals("#") || o2.getComPinYin().equals("@")){
			return 1;
		}else{
			return o1.getComPinYin().compareTo(o2.getComPinYin());
		}
	}

}
