package com.belsavex.ehome.ui.myview;

import com.belsavex.ehome.entity.data.CityNetData;

import java.util.Comparator;

public class StringComparator implements Comparator<CityNetData>

{

    @Override
    public int compare(CityNetData o1, CityNetData o2) {
        // Equal pinyin ranks as equal whatever the names are. Otherwise entries are ordered by
        // pinyin.
        if(o1.getComPinYin().equals(o2.getComPinYin())){
            return 0;
        }
        return o1.getComPinYin().compareTo(o2.getComPinYin());
    }
}
