package com.belsavex.ehome.entity.data.myheart.mylove;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * 开发团队彩蛋页
 *
 * Opened by TitleBar after fifty taps on the title. It shows the same credit line as the toast
 * shown there, full screen; a tap anywhere closes it. The view is built in code, so the screen
 * needs no layout of its own.
 */
public class MyLove extends Activity {

	private static final String CREDIT = "DevTeam develop in haerbin 20141225";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView textView = new TextView(this);
		textView.setText(CREDIT);
		textView.setGravity(Gravity.CENTER);
		textView.setTextSize(18);
		textView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		setContentView(textView);
	}
}
