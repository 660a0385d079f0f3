/*
 * Inflates the view_reloading layout into itself, and has only the two-argument constructor used
 * when inflating from XML.
 */
package com.belsavex.ehome.ui.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.belsavex.ehome.R;

public class ReloadingView extends FrameLayout {

	public ReloadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.view_reloading, this);
	}
}
