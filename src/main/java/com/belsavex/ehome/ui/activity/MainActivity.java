/*
 * Hosts the tabbed home screen: onCreate binds the static title bar and bottom bar, configures the
 * title for the home tab, then requests the home list and on "0000" hides the loading overlay and
 * shows NewMainFragment2 with the parsed data. Other classes drive this shared chrome through
 * static methods that swap titleBar texts, visibility and click callbacks or switch bottomBar
 * tabs, so those calls need onCreate to have assigned the static views first. onResume refreshes
 * the cart badge from DBManager and chooses the tab from flags held by fragment singletons and
 * FROMCARTE. onActivityResult maps result codes to tab switches and red-point refreshes; back
 * presses pop fragments before the two-press exit.
 */
package com.belsavex.ehome.ui.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.belsavex.ehome.R;
import com.belsavex.ehome.entity.ReturnBean;
import com.belsavex.ehome.entity.data.User;
import com.belsavex.ehome.entity.returninfo.LoginInfo;
import com.belsavex.ehome.ui.activity.eshop.SearchActivity;
import com.belsavex.ehome.ui.activity.mine.ChangeCityActivity;
import com.belsavex.ehome.ui.activity.red.RedActivity;
import com.belsavex.ehome.ui.activity.share.PostShareActivity;
import com.belsavex.ehome.ui.fragment.NewMainFragment2;
import com.belsavex.ehome.ui.fragment.ShareNewFragment;
import com.belsavex.ehome.ui.fragment.mine.NewMineFragment;
import com.belsavex.ehome.ui.fragment.mine.OptionFragment;
import com.belsavex.ehome.ui.myview.BottomBar2;
import com.belsavex.ehome.ui.myview.TitleBar;
import com.belsavex.ehome.util.activityutil.ActivityJump;
import com.belsavex.ehome.util.eshoputil.DBManager;
import com.belsavex.ehome.util.fragmentutil.FragmentUtil;
import com.belsavex.ehome.util.netutil.AsyncHttpClientUtil;
import com.belsavex.ehome.util.netutil.BaseResponseHandler;
import com.belsavex.ehome.util.netutil.RawParams;
import com.belsavex.ehome.util.testutil.MLogUtil;

import org.apache.http.Header;

public class MainActivity extends BaseActivity {
		
	private  static MainActivity mainActivity;
	public static synchronized MainActivity getInstance() {
		if (mainActivity == null) {
			mainActivity = new MainActivity();
		}
		return mainActivity;
	}

	/**
	 * Static so the static title helpers can reach it; it is assigned in onCreate, and those
	 * helpers throw NullPointerException if called earlier.
	 */
	public static TitleBar titleBar ;
	private static BottomBar2 bottomBar;
	private FrameLayout frameLayout_loading ;
	private LoginInfo loginInfo;
	/**
	 * Starts at 0, so the first back press is always more than 2000 ms after it and only shows the
	 * toast.
	 */
	private double exitTime;
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		//设置activity转场动画
		overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
		setContentView(R.layout.activity_main);
		// Lets the static setTitleCommName callback start ChangeCityActivity for a result with
		// request code 7788.
		mainActivity2 =MainActivity.this;
		bottomBar = (BottomBar2) findViewById(R.id.bottombar);
		titleBar = (TitleBar) findViewById(R.id.maintitlebar);
		setTitleCommName3();
		frameLayout_loading = (FrameLayout) findViewById(R.id.framelayout_loading);
		params =new RawParams();
		// With no User, commId is "0" and cityId "116"; a User whose cityId is "0" also sends
		// "116", any other cityId is sent as is.
		params.put("commId",User.getInstance()==null?"0":User.getInstance().getCommId());
		params.put("cityId", User.getInstance()==null||User.getInstance().getCityId().equals("0")?"116": User.getInstance().getCityId());
		AsyncHttpClientUtil.post(context, "getHomeList.do", params.done(), new BaseResponseHandler() {
			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] response) {
				String responese=new String(response);
				MLogUtil.iLogPrint("responese", responese);
				ReturnBean returnBean=JSON.parseObject(new String(response), ReturnBean.class);
				// On any other state code the loading overlay stays visible and no fragment is
				// shown, but the red point below is still refreshed.
				if (returnBean.getStateCode().equals("0000")) {
					MLogUtil.iLogPrint("成功进入");
					frameLayout_loading.setVisibility(View.INVISIBLE);
					loginInfo = JSON.parseObject(returnBean.getDatas().toString(), LoginInfo.class);
					Bundle bundle=new Bundle();
					bundle.putSerializable("data", loginInfo);
					NewMainFragment2 fragment = NewMainFragment2.getInstance();
					// A fragment that is already added keeps its earlier arguments and is only put
					// back into the container.
					if (!fragment.isAdded()) {
						fragment.setArguments(bundle);
					}
					FragmentUtil.replaceFragment(fragmentManager, null, fragment, "newMainFragment", R.id.framelayout);

				}
				NewMineFragment.getInstance().updataRedPoint();
			}
		});

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 ignores the auto-repeat events of a held back key.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() ==0 ){//如果点击的是回退按钮
			//退出
			if(fragmentManager.popBackStackImmediate()){//将fragment从回退栈中推出，如果这个fragment并没有在回退站内，就执行下面的表达式
				return false;
			}
			exit();
			//实现首页动画
			overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
		}
		return false;
	}

	@Override
	public void exit() {
		// Example: first press at time t shows the toast and stores t; a second press at t+1500
		// exits, at t+2500 it toasts again and restarts the window.
		if ((System.currentTimeMillis() - exitTime) > 2000) {
			Toast.makeText(getApplicationContext(), "再按一次退出程序",
					Toast.LENGTH_SHORT).show();
			exitTime = System.currentTimeMillis();
		} else {
			RawParams rawParams=new  RawParams();
			AsyncHttpClientUtil.post(context, "logoutEHome.do", rawParams.done(), new BaseResponseHandler() {
				@Override
				public void onSuccess(int arg0, Header[] arg1, byte[] response) {
					super.onSuccess(arg0, arg1, response);
					ReturnBean returnBean=JSON.parseObject(new String(response), ReturnBean.class);
					if (returnBean.getStateCode().equals("0000")) {
						MLogUtil.dLogPrint("退出成功");
					}
				}
			});
			finish();
			System.exit(0);
		}
	}


	/**
	 * 是否先显示progressDialog   加载时的
	 */

	public void isShowLoading(boolean showLoding) {
		// GONE frees the overlay's layout space, unlike the INVISIBLE used after the home list
		// loads.
		if (showLoding) {
			frameLayout_loading.setVisibility(View.VISIBLE);

		}else {
			frameLayout_loading.setVisibility(View.GONE);
		}
	}

	public void setTitleName(String titleName){
		titleBar.setTitleName(titleName);
	}

	/**
	 * The left area is hidden but still gets a callback that opens city selection for a result
	 * (type 1, code 7788); tapping the title opens SearchActivity.
	 */
	public static void setTitleCommName(){
		titleBar.setLeftLayout(View .INVISIBLE);
		titleBar.setRightLayout(View .INVISIBLE);
		titleBar.setVisibility(View.VISIBLE);
		titleBar.setLeftSize(15);
		titleBar.setTitleName(View .GONE);
		titleBar.setTitleName2(View.VISIBLE);
		titleBar.setCallBack2(new TitleBar.leftCallBack() {

			@Override
			public void leftOnClick() {

				Bundle bundle=new Bundle();
				bundle.putInt("type",1);
				ActivityJump.JumpForResult(mainActivity2, ChangeCityActivity.class,bundle,7788);
			}
		});
		titleBar.setCallBack3(new TitleBar.titleCallBack() {

			@Override
			public void titleOnClick() {
				ActivityJump.NormalJump(context,SearchActivity.class);
			}
		});
	}
	private static MainActivity mainActivity2;

	/**
	 * Same as setTitleCommName but opens city selection without waiting for a result, and leaves
	 * the right area and title click as they were.
	 */
	public static void setTitleCommName2(){
		titleBar.setLeftLayout(View.INVISIBLE);
		titleBar.setLeftSize(15);
		titleBar.setTitleName(View.GONE);
		titleBar.setTitleName2(View.VISIBLE);
		titleBar.setCallBack2(new TitleBar.leftCallBack() {

			@Override
			public void leftOnClick() {
				Bundle bundle=new Bundle();
				bundle.putInt("type",1);
				ActivityJump.BundleJump(context, ChangeCityActivity.class, bundle);
			}
		});
	}
	/**
	 * Used by onCreate: the visible left text and the hidden right area both open city selection
	 * with type 1, and the title opens SearchActivity.
	 */
	public static void setTitleCommName3(){
		titleBar.setLeftLayout(View.VISIBLE);
		titleBar.setLeftText("切换城市");
		titleBar.setLeftSize(15);
		titleBar.setCallBack2(new TitleBar.leftCallBack() {

			@Override
			public void leftOnClick() {				
				Bundle bundle=new Bundle();
				bundle.putInt("type",1);
				ActivityJump.BundleJump(context, ChangeCityActivity.class, bundle);
			}
		});
		titleBar.setRightLayout(View.INVISIBLE);
		titleBar.setRightText("切换城市");
		titleBar.setRightSize(15);
		titleBar.setTitleName(View .GONE);
		titleBar.setTitleName2(View.VISIBLE);
		titleBar.setCallBack(new TitleBar.rightCallBack() {
			@Override
			public void rightOnClick() {
				Bundle bundle=new Bundle();
				bundle.putInt("type",1);
				ActivityJump.BundleJump(context, ChangeCityActivity.class, bundle);
			}
		});
		titleBar.setCallBack3(new TitleBar.titleCallBack() {

			@Override
			public void titleOnClick() {
				ActivityJump.NormalJump(context,SearchActivity.class);
			}
		});

	}
	/**
	 * Switches the bar to the cart title with a visible right "清空" action that shows the
	 * clearCarte dialog.
	 */
	public static void setTitleCarte(){
		titleBar.setLeftLayout(View .INVISIBLE);
		titleBar.setRightLayout(View.VISIBLE);
		titleBar.setRightText("清空");
		titleBar.setRightSize(15);
		titleBar.setTitleName("购物车");
		titleBar.setCallBack(new TitleBar.rightCallBack() {
			@Override
			public void rightOnClick() {
				clearCarte();
			}
		});
	}
	public static void setTitleOption(){
		titleBar.setLeftLayout(View.INVISIBLE);
		titleBar.setRightLayout(View.INVISIBLE);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The count string must parse as an integer; "150" shows "99+", "7" shows "7", and "0"
		// hides the badge.
		if (Integer.parseInt(DBManager.get().getTotalCountInCarte3()) > 0) {
			BottomBar2.showBadger(Integer.parseInt(DBManager.get().getTotalCountInCarte3()) > 99 ? "99+" : DBManager
					.get().getTotalCountInCarte3());
		} else {
			BottomBar2.hideBadgerCarte();
		}

			// If any of the three flags is set, FROMCARTE selects the main tab, otherwise
			// FROMSHARE selects the share tab, and each used flag is reset; with no flag set the
			// main tab is shown.
			if (NewMineFragment.getInstance().isFROMMINE()||ShareNewFragment.getInstance().isFROMSHARE||OptionFragment.getInstance().isTOOPTION()) {
				if (MainActivity.getInstance().isFROMCARTE()) {
					toMain();
					MainActivity.getInstance().setFROMCARTE(false);
				}else if (ShareNewFragment.getInstance().isFROMSHARE) {
					toShare();
					ShareNewFragment.getInstance().isFROMSHARE = false;
				}
				
			}else {
				toMain();
				MainActivity.getInstance().setFROMCARTE(false);
			}
		
		
	}


	private static void clearCarte() {
		AlertDialog.Builder builder2 = new AlertDialog.Builder(context);
		builder2.setTitle("清空购物车");
		builder2.setNegativeButton("取消", null);
		builder2.show();

	}
	public static void setRight(){
		titleBar.setRightText("发布");
		titleBar.setTitleName("分享");
		titleBar.setRightTextColor(context.getResources().getColor(R.color.white));
		titleBar.setCallBack(new TitleBar.rightCallBack() {
			@Override
			public void rightOnClick() {
				ActivityJump.NormalJump(context, PostShareActivity.class);
			}
		});
		titleBar.setRightLayout(View.VISIBLE);

	}

	public void toMain(){
		bottomBar.toMain();
	}
	public static void toMain2(){
		bottomBar.toMain2();
	}
	public static void toCarte(){
		bottomBar.toCarte();
	}
	public static void toCarte2(){
		bottomBar.toCarte2();
	}
	public static void titleFocus() {
		titleBar.setFocusable(true);
	}
	public static void toBig(){
		bottomBar.toBig();
	}
	public  static  void toShare(){
		bottomBar.toShare();
	}
	public static void toOption(){
		bottomBar.toOption();
	}

	//重新获取红点和加载红点
	private void getRAndPCount() {
		NewMineFragment.getInstance().getRAndPCount();
		
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		MLogUtil.dLogPrint("onactivityresult-------------------------------");
		// RESULT_OK wins over the 234 checks: requestCode 234 with RESULT_OK goes to toMain, not
		// toBig.
		if (resultCode == RESULT_OK) {
			toMain();
			}else if (requestCode == 234) {
				bottomBar.toBig();
			}else if (resultCode==234) {
				bottomBar.toBig();
		}
		// These checks run independently of the tab branch above, so one result can both switch
		// tabs and refresh.
		if (resultCode==4) {
			NewMainFragment2.getInstance().reFresh();
		}
		
		// Only the 233 branch recounts before refreshing the red point; the later branches just
		// refresh it.
		if (resultCode==233) {
			getRAndPCount();
			NewMineFragment.getInstance().updataRedPoint();
		}else if (resultCode==RedActivity.TYPE_RED_RESULT) {
			NewMineFragment.getInstance().updataRedPoint();
		}else if (resultCode==122) {
			NewMineFragment.getInstance().updataRedPoint();
		}

	}
	/**
	 * onResume reads and resets this through getInstance(), so the value that counts is the one on
	 * that object.
	 */
	public boolean FROMCARTE=false;
	public boolean isFROMCARTE() {
		return FROMCARTE;
	}
	public void setFROMCARTE(boolean fROMCARTE) {
		FROMCARTE = fROMCARTE;
	}
	
}
