package com.belsavex.ehome.ui.myview;

import android.content.Context;
import android.util.AttributeSet;

import com.belsavex.ehome.entity.data.main.AdvData;
import com.belsavex.ehome.entity.returninfo.LoginInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Advert text ticker of the older home page (NewMainFragment, id autotextview): scrolls through
 * the advert words of LoginInfo.getInstance().getAdvList(). refresh() is called after new home
 * data has been stored in LoginInfo.
 */
public class AutoTextView extends ScrollTextSwitcher {

	public AutoTextView(Context context) {
		this(context, null);
	}

	public AutoTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected List<String> loadTexts() {
		List<String> words = new ArrayList<String>();
		List<AdvData> adverts = LoginInfo.getInstance().getAdvList();
		if (adverts != null) {
			for (AdvData advert : adverts) {
				if (advert != null) {
					words.add(advert.getAdvWords());
				}
			}
		}
		return words;
	}
}
