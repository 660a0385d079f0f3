/*
 * Shows the settings screen: a title bar with a back button and the title 设置, above an
 * OptionFragment placed in the content container.
 */
package com.belsavex.ehome.ui.activity.mine;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.belsavex.ehome.R;
import com.belsavex.ehome.ui.activity.BaseActivity;
import com.belsavex.ehome.ui.fragment.mine.OptionFragment;
import com.belsavex.ehome.ui.myview.TitleBar;

public class SettingActivity extends BaseActivity {

private TitleBar titleBar;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_content);
		titleBar = (TitleBar) findViewById(R.id.titlebar);
		titleBar.setBack(View.VISIBLE);
		titleBar.setTitleName("设置");

		// The fragment is added on first creation only; after recreation the restored one is kept.
		if (savedInstanceState == null) {
			FragmentTransaction ft = fragmentManager.beginTransaction();
			ft.add(R.id.content, OptionFragment.getInstance());
			// commit is asynchronous, so the fragment attaches after onCreate returns rather than
			// inside it.
			ft.commit();
		}
	}
}
