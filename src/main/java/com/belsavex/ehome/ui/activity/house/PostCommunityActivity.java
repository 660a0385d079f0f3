/*
 * One screen serves three kinds of community posts, chosen by the int extra "type": 1 (报修), 2 (表扬)
 * or 3 (投诉). Two tabs swap a child fragment in R.id.framelayout_sub: the all tab shows an
 * AllCommunityFragment and the mine tab a MyCommunityFragment, and each is given a server endpoint
 * under "adds" together with the type. The title bar's right button opens PostRepairActivity for
 * type 1 and PostPraiseActivity for any other value. reFresh looks up both fragments by the tags
 * used when they were added and reloads whichever it finds.
 */
package com.belsavex.ehome.ui.activity.house;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belsavex.ehome.R;
import com.belsavex.ehome.ui.activity.BaseActivity;
import com.belsavex.ehome.ui.fragment.community.AllCommunityFragment;
import com.belsavex.ehome.ui.fragment.community.MyCommunityFragment;
import com.belsavex.ehome.ui.myview.TitleBar;
import com.belsavex.ehome.util.activityutil.ActivityJump;
import com.belsavex.ehome.util.fragmentutil.FragmentUtil;
import com.belsavex.ehome.util.testutil.MLogUtil;

public class PostCommunityActivity extends BaseActivity implements
		View.OnClickListener {

	private TitleBar titleBar;
	private TextView tiem_1,item_2;
	/**
	 * Set once in onCreate and read by the title callback, getAll and getMy.
	 */
	private int type;
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_post_community);
		titleBar = (TitleBar)findViewById(R.id.titlebar);
		titleBar.setRightLayout(View.VISIBLE);
		titleBar.setRightText("发布");
		// getExtras() must return a Bundle here; if "type" is missing it becomes 0, which matches
		// no case below, so the title and tab texts keep their layout values.
		type = getIntent().getExtras().getInt("type", 0);
		tiem_1 =  (TextView)findViewById(R.id.item_1);
		item_2 =  (TextView)findViewById(R.id.item_2);
		tiem_1.setOnClickListener(this);
		item_2.setOnClickListener(this);
		switch (type) {
		case 1:
			titleBar.setTitleName("报修");
			tiem_1.setText("全部报修");
			item_2.setText("我的报修");
			break;
		case 2:
			titleBar.setTitleName("表扬");
			tiem_1.setText("全部表扬");
			item_2.setText("我的表扬");
			break;
		case 3:
			titleBar.setTitleName("投诉");
			tiem_1.setText("全部投诉");
			item_2.setText("我的投诉");
			break;
		}
		// Reads type when the button is tapped; each branch puts it back into a new Bundle so the
		// posting screen knows the kind.
		titleBar.setCallBack(new TitleBar.rightCallBack() {
			
			@Override
			public void rightOnClick() {
				MLogUtil.dLogPrint("发布");
				switch (type) {
				case 1:
					bundle = new Bundle();
					bundle.putInt("type",type);
					ActivityJump.BundleJump(context, PostRepairActivity.class, bundle);
					break;
				// Covers types 2 and 3 and any other value, including 0.
				default:
					bundle = new Bundle();
					bundle.putInt("type",type);
					ActivityJump.BundleJump(context, PostPraiseActivity.class, bundle);
					break;
				}
				
			}
		});
		// The all tab's fragment is loaded first, before any tab is tapped.
		getAll();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.item_1:
			// The tapped tab turns red and the other gray2, then its fragment replaces the one in
			// the container.
			tiem_1.setTextColor(getResources().getColor(R.color.red));
			item_2.setTextColor(getResources().getColor(R.color.gray2));
			getAll();
			break;
		case R.id.item_2:
			item_2.setTextColor(getResources().getColor(R.color.red));
			tiem_1.setTextColor(getResources().getColor(R.color.gray2));
			getMy();
			break;
		}

	}

	private void getAll() {
		// Maps the type to the endpoint for every post of that kind; for example, type 2 gives
		// "getPraiseUas.do".
		switch (type) {
		case 1:
			bundle = new Bundle();
			bundle.putString("adds","getRepair.do");
			bundle.putInt("type",1);
			break;
		case 2:
			bundle = new Bundle();
			bundle.putString("adds","getPraiseUas.do");
			bundle.putInt("type",2);
			break;
		case 3:
			bundle = new Bundle();
			bundle.putString("adds","getComplaint.do");
			bundle.putInt("type",3);
			break;
		}
		MLogUtil.dLogPrint("跳转跳转跳转跳转");
		AllCommunityFragment allCommunityFragment = new AllCommunityFragment();
		allCommunityFragment.setArguments(bundle);
		// Added under the tag "allCommunityFragment", the name reFresh uses to find it.
		FragmentUtil.replaceFragmentSub(fragmentManager, null,allCommunityFragment,"allCommunityFragment",R.id.framelayout_sub);
	}
	private void getMy() {
		// Same mapping as getAll, but with the "my" endpoints; for example, type 3 gives
		// "getMyComplaint.do".
		switch (type) {
		case 1:
			bundle = new Bundle();
			bundle.putString("adds","getMyRepair.do");
			bundle.putInt("type",1);
			break;
		case 2:
			bundle = new Bundle();
			bundle.putString("adds","getPraiseMyUas.do");
			bundle.putInt("type",2);
			break;
		case 3:
			bundle = new Bundle();
			bundle.putString("adds","getMyComplaint.do");
			bundle.putInt("type",3);
			break;
		}
		MyCommunityFragment myCommunityFragment = new MyCommunityFragment();
		myCommunityFragment.setArguments(bundle);
		// Tagged "myCommunityFragment" so reFresh can find it.
		FragmentUtil.replaceFragmentSub(fragmentManager, null,myCommunityFragment,"myCommunityFragment",R.id.framelayout_sub);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/*
	 * 刷新所有页面
	 */
	public void reFresh() {
		// Each lookup can return null, for example when that tab's fragment is not present, and
		// the null checks below skip it.
		AllCommunityFragment allCommunityFragment = (AllCommunityFragment) FragmentUtil.getFragment("allCommunityFragment");
		MyCommunityFragment  myCommunityFragment = (MyCommunityFragment) FragmentUtil.getFragment("myCommunityFragment");
		if (myCommunityFragment != null){
			myCommunityFragment.reFresh();
		}
		if(allCommunityFragment != null){
			allCommunityFragment.reFresh();
		}
	
	}
}
