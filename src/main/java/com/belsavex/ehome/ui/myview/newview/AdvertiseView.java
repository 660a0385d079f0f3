package com.belsavex.ehome.ui.myview.newview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.belsavex.ehome.entity.data.main.AdvData;
import com.belsavex.ehome.entity.newentity.Advert;

import java.util.ArrayList;
import java.util.List;

/**
 * Advert banner of the service screens (washing, housekeeping, moving), fed with
 * entity.newentity.Advert from getAdvInfo.action. It is the home page's NewAdvertiseView under
 * another entity: the adverts are copied into AdvData (same fields) and shown by an inner
 * NewAdvertiseView, so paging, dots, captions, autoplay and the htmlType 1/2/3 click rules are the
 * same.
 */
public class AdvertiseView extends FrameLayout {

	private NewAdvertiseView advertiseView;

	public AdvertiseView(Context context) {
		super(context);
		init(context);
	}

	public AdvertiseView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public AdvertiseView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		// The inner view gets no AttributeSet, so it does not repeat this view's id.
		advertiseView = new NewAdvertiseView(context);
		addView(advertiseView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	/**
	 * Replaces the shown adverts. A null or empty list leaves the banner as it is.
	 */
	public void setData(List<Advert> adverts) {
		if (adverts == null || adverts.isEmpty()) {
			return;
		}
		List<AdvData> advDatas = new ArrayList<AdvData>();
		for (Advert advert : adverts) {
			if (advert == null) {
				continue;
			}
			AdvData advData = new AdvData();
			advData.setAdvId(advert.getAdvId());
			advData.setAdvClickUrl(advert.getAdvClickUrl());
			advData.setAdvImgUrl(advert.getAdvImgUrl());
			advData.setAdvWords(advert.getAdvWords());
			advData.setHtmlType(advert.getHtmlType());
			advDatas.add(advData);
		}
		if (advDatas.isEmpty()) {
			return;
		}
		// NewAdvertiseView appends on every setData, so the old pages go first.
		advertiseView.clear();
		advertiseView.setData(advDatas);
	}
}
