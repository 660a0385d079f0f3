package com.belsavex.ehome.ui.activity.eshop;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.widget.FrameLayout;

import com.belsavex.ehome.R;
import com.belsavex.ehome.ui.activity.BaseActivity;
import com.belsavex.ehome.ui.fragment.CartFragment;

/**
 * Hosts a CartFragment in R.id.frame under the tag "cart", with the fragment's back control shown.
 */
public class CartActivity extends BaseActivity {
	private FrameLayout frame;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cart);
		initView();
	}

	private void initView() {
		this.frame = (FrameLayout) findViewById(R.id.frame);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A fresh cart on every resume (it may have changed on another screen); it replaces the
		// one shown before. The back flag is set before the fragment builds its view.
		FragmentTransaction transaction2 = fragmentManager.beginTransaction();
		CartFragment fragment = new CartFragment();
		fragment.setShowBack(true);
		transaction2.replace(R.id.frame, fragment, "cart");
		transaction2.commit();
	}
}
