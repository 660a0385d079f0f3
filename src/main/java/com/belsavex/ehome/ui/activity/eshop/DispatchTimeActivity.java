/*
 * Shows three dispatch-time options passed in the intent and returns the one the user picks.
 * onCreate reads the option list, the caller's item position and any previous choice, fills the
 * three rows and marks the starting option. Row taps move the selection mark through
 * setItemSelected and record the chosen text in chooseStr. The OK button hands chooseStr back,
 * together with the caller's position when one was given, and closes the screen.
 */
package com.belsavex.ehome.ui.activity.eshop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belsavex.ehome.R;
import com.belsavex.ehome.ui.activity.BaseActivity;

import java.util.List;

public class DispatchTimeActivity extends BaseActivity implements View.OnClickListener {
	public static final int DISPATCH_RCODE=0x9D;
	/**
	 * The OK button passes this value to setResult instead of RESULT_OK, so a caller must compare
	 * resultCode against it.
	 */
	public static final int DISPATCH_RESULT_CODE=0xAF;
	private String dispatchTime;
	private LinearLayout back;
	private RelativeLayout rl_selector_1, rl_selector_2, rl_selector_3; 
	private ImageView iv_selector_1, iv_selector_2, iv_selector_3;
	private TextView tv_selector_1, tv_selector_2, tv_selector_3;
	private Button btn_ok;
	private String chooseStr;
	/**
	 * Stays -1 when the intent has no "position" extra, and then no position is put into the
	 * result.
	 */
	private int listPosition=-1;//点击的是哪条商品
	private List<String>dispatchSend;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dispatch_time);
		initView();
		setListener();
		dispatchSend=getIntent().getStringArrayListExtra("dispatchSend");
		listPosition=getIntent().getIntExtra("position",-1);
		dispatchTime=getIntent().getStringExtra("dispatchTime");
		// The list needs at least three entries, because indexes 0 to 2 are read directly. A
		// shorter list throws IndexOutOfBoundsException, and a missing extra gives null here.
		tv_selector_1.setText(dispatchSend.get(0).toString());
		tv_selector_2.setText(dispatchSend.get(1).toString());
		tv_selector_3.setText(dispatchSend.get(2).toString());
		// With no previous time the first option is marked. Otherwise every entry equal to
		// dispatchTime is marked in turn, so the last match wins, and with no match nothing is
		// marked.
		// The marked option is also the one returned unless another row is tapped.
		if (dispatchTime == null || dispatchTime.equals("")) {
			setItemSelected(0);
			chooseStr = dispatchSend.get(0);
		} else {
			chooseStr = dispatchTime;
			for(int i=0;i<dispatchSend.size();i++){
				if(dispatchTime.equals(dispatchSend.get(i))){
					setItemSelected(i);
				}
			}
		}
	}

	private void initView() {
		back= (LinearLayout) findViewById(R.id.back);
		rl_selector_1 = (RelativeLayout) findViewById(R.id.rl_selector_1);
		rl_selector_2 = (RelativeLayout) findViewById(R.id.rl_selector_2);
		rl_selector_3 = (RelativeLayout) findViewById(R.id.rl_selector_3);
		iv_selector_1 = (ImageView) findViewById(R.id.iv_selector_1);
		iv_selector_2 = (ImageView) findViewById(R.id.iv_selector_2);
		iv_selector_3 = (ImageView) findViewById(R.id.iv_selector_3);
		tv_selector_1 = (TextView) findViewById(R.id.tv_selector_1);
		tv_selector_2 = (TextView) findViewById(R.id.tv_selector_2);
		tv_selector_3 = (TextView) findViewById(R.id.tv_selector_3);
		btn_ok = (Button) findViewById(R.id.btn_ok);
		back.setVisibility(View.VISIBLE);
	}
	
	private void setListener(){
		back.setOnClickListener(this);
		rl_selector_1.setOnClickListener(this);
		rl_selector_2.setOnClickListener(this);
		rl_selector_3.setOnClickListener(this);
		btn_ok.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_selector_1:
			setItemSelected(0);
			// The returned value is the row's label trimmed, so a list entry with surrounding
			// spaces comes back without them.
			chooseStr=tv_selector_1.getText().toString().trim();
			break;
		case R.id.rl_selector_2:
			setItemSelected(1);
			chooseStr=tv_selector_2.getText().toString().trim();
			break;
		case R.id.rl_selector_3:
			setItemSelected(2);
			chooseStr=tv_selector_3.getText().toString().trim();
			break;
		case R.id.btn_ok:
			Intent data = new Intent();
			data.putExtra("dispatch", chooseStr);
			// The caller's index is echoed back only when the caller supplied one. For example,
			// position 2 returns 2, and a missing extra adds no key.
			if(listPosition>-1){
				data.putExtra("position", listPosition);
			}
			DispatchTimeActivity.this.setResult(DISPATCH_RESULT_CODE, data);
			DispatchTimeActivity.this.finish();
			break;
		case R.id.back:
			finish();
		default:
			break;
		}
	}

	/**
	 * Marks exactly one of the three icons and clears the other two. Any position outside 0 to 2
	 * leaves all icons as they were.
	 */
	private void setItemSelected(int position) {
		switch (position) {
		case 0:
			iv_selector_1.setSelected(true);
			iv_selector_2.setSelected(false);
			iv_selector_3.setSelected(false);
			break;

		case 1:
			iv_selector_1.setSelected(false);
			iv_selector_2.setSelected(true);
			iv_selector_3.setSelected(false);
			break;

		case 2:
			iv_selector_1.setSelected(false);
			iv_selector_2.setSelected(false);
			iv_selector_3.setSelected(true);
			break;

		default:
			break;
		}
	}
}
