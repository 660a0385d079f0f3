/*
 * Binds four text entries from view_middle and routes their taps: the event entry opens
 * ActivitiesActivity, the hot entry closes the dialog managed by AlertDialogUtil, and taps on the
 * other two are ignored. Both constructors repeat the same inflate-and-bind steps, so a change to
 * one has to be made in the other.
 */
package com.belsavex.ehome.ui.myview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belsavex.ehome.R;
import com.belsavex.ehome.ui.activity.activities.ActivitiesActivity;
import com.belsavex.ehome.util.activityutil.ActivityJump;
import com.belsavex.ehome.util.poputil.AlertDialogUtil;

@SuppressLint("NewApi")
public class MiddleBarNotice extends FrameLayout implements View.OnClickListener {
	private Context context;

	private TextView event;
	private TextView hot;
	private TextView groupon;
	private TextView ambitus;

	private FragmentManager fragmentManager;
	private FragmentActivity activity;

	public MiddleBarNotice(Context context) {
		super(context);
		this.context = context;
		// Attaching the inflated layout to this frame is what lets findViewById find the four
		// entries below.
		LayoutInflater.from(context).inflate(R.layout.view_middle, this,true);

		event = (TextView) findViewById(R.id.event);
		hot = (TextView) findViewById(R.id.hot);
		groupon = (TextView) findViewById(R.id.today_life);
		ambitus = (TextView) findViewById(R.id.ambitus);

		event.setOnClickListener(this);
		hot.setOnClickListener(this);
		groupon.setOnClickListener(this);
		ambitus.setOnClickListener(this);


	}

	public MiddleBarNotice(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.view_middle, this,true);

		event = (TextView) findViewById(R.id.event);
		hot = (TextView) findViewById(R.id.hot);
		groupon = (TextView) findViewById(R.id.today_life);
		ambitus = (TextView) findViewById(R.id.ambitus);

		event.setOnClickListener(this);
		hot.setOnClickListener(this);
		groupon.setOnClickListener(this);
		ambitus.setOnClickListener(this);
	}


	/**
	 * Each case matches one of the four ids that the constructors register.
	 */
	public void onClick(View v) {
		switch (v.getId()){
		case R.id.event:
			ActivityJump.NormalJump(context, ActivitiesActivity.class);

			break;
		case R.id.hot:
			AlertDialogUtil.closeDialog();
			break;
		case R.id.today_life:
			break;
		case R.id.ambitus:
			break;
		}

	}

}
