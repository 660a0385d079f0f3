package com.belsavex.ehome.ui.myview;

import android.content.Context;
import android.util.AttributeSet;

import com.belsavex.ehome.entity.lazy.LazyHeadLineEntity;
import com.belsavex.ehome.entity.returninfo.LoginInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Headline ticker of the home page ("头条"): scrolls through the titles of
 * LoginInfo.getInstance().getLhlList(). NewMainFragment2/3 build it in code, add it to
 * lazyTopic_title and call refresh() whenever new home data has been stored in LoginInfo.
 */
public class AutoTextViewT1 extends ScrollTextSwitcher {

	public AutoTextViewT1(Context context) {
		this(context, null);
	}

	public AutoTextViewT1(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected List<String> loadTexts() {
		List<String> titles = new ArrayList<String>();
		List<LazyHeadLineEntity> headLines = LoginInfo.getInstance().getLhlList();
		if (headLines != null) {
			for (LazyHeadLineEntity headLine : headLines) {
				if (headLine != null) {
					titles.add(headLine.getTitle());
				}
			}
		}
		return titles;
	}
}
