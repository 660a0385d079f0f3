/*
 * Runs a four-tab bottom-bar screen that swaps four fragments in and out of one container and
 * marks the chosen tab with a red label and a selected icon. Tab icons and the bar background come
 * from image files named in a cached bar config when the "code" preference is non-zero, and from
 * built-in drawables otherwise. On start and resume it fetches cart data and a red-dot flag, and
 * shows the results as counts or dots on the tabs. A second back press within two seconds logs
 * out, closes the screen and ends the process.
 */
package com.belsavex.ehome.ui.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.belsavex.ehome.R;
import com.belsavex.ehome.application.BaseApplication;
import com.belsavex.ehome.entity.ReturnBean;
import com.belsavex.ehome.entity.TabBarConfigEntity;
import com.belsavex.ehome.entity.data.TabBaritem;
import com.belsavex.ehome.entity.data.User;
import com.belsavex.ehome.entity.eshop.CartData;
import com.belsavex.ehome.entity.eshop.CartStore;
import com.belsavex.ehome.entity.mine.MineRedPoint;
import com.belsavex.ehome.ui.fragment.CartFragment;
import com.belsavex.ehome.ui.fragment.EShopListFragment;
import com.belsavex.ehome.ui.fragment.NewMainFragment3;
import com.belsavex.ehome.ui.fragment.mine.NewMineFragment;
import com.belsavex.ehome.ui.myview.BadgeView;
import com.belsavex.ehome.ui.myview.CircleView;
import com.belsavex.ehome.util.ACache;
import com.belsavex.ehome.util.activityutil.ActivityJump;
import com.belsavex.ehome.util.datautil.SharedPreferencesUtil;
import com.belsavex.ehome.util.netutil.AsyncHttpClientUtil;
import com.belsavex.ehome.util.netutil.BaseResponseNoAlertDialogHandler;
import com.belsavex.ehome.util.netutil.RawParams;
import com.belsavex.ehome.util.poputil.ToastUtil;
import com.belsavex.ehome.util.stringUtil.StringUtil;
import com.belsavex.ehome.util.testutil.MLogUtil;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

import org.apache.http.Header;

public class MainActivityNew extends BaseActivity implements View.OnClickListener {
	public static final int code = 1;
	/**
	 * Holds the most recently created instance. It is set in setContentView and cleared in
	 * onDestroy.
	 */
	private static MainActivityNew activityNew;

	/**
	 * Tab positions. The same values serve as setTabConunt tab ids and as indexes into the
	 * config's tab item list.
	 */
	public static final int A_INDEX = 0;
	public static final int B_INDEX = 1;
	public static final int C_INDEX = 2;
	public static final int D_INDEX = 3;

	private FrameLayout layout0;
	private FrameLayout layout1;
	private FrameLayout layout2;
	private FrameLayout layout3;
	private TextView tab_name0;
	private TextView tab_name1;
	private TextView tab_name2;
	private TextView tab_name3;
	private ImageView tab_image0;
	private ImageView tab_image1;
	private ImageView tab_image2;
	private ImageView tab_image3;
	private BadgeView tab_badge0;
	private BadgeView tab_badge1;
	private BadgeView tab_badge2;
	private BadgeView tab_badge3;
	private CircleView tab_circle0;
	private CircleView tab_circle1;
	private CircleView tab_circle2;
	private CircleView tab_circle3;
	private NewMainFragment3 mAFragment;
	private EShopListFragment mBFragment;
	private CartFragment mCFragment;
	private NewMineFragment mDFragment;
	private FragmentManager fragmentManager;
	/**
	 * Time in milliseconds of the last back press that showed the exit toast. It starts at 0, so
	 * the first press always shows the toast.
	 */
	private double exitTime;
	private FrameLayout frameLayout_loading;
	/**
	 * The fragment that setTabSelection last made visible. Click and resume logic compares it
	 * against the cart fragment.
	 */
	private Fragment CurrentFragment;
	private LinearLayout bottom_layout;
	private MineRedPoint mineRedPoint;
	/**
	 * Filled only as a side effect of getBitmap, which reloads it from the cache on every call.
	 */
	private TabBarConfigEntity tabBarConfigEntity;

	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView();
		// This must run before the background check below. It ends in setTabSelection, whose icon
		// lookups call getBitmap and so fill tabBarConfigEntity. Without that call the field would
		// still be null.
		findViewById();
		// Cart data is requested only for a logged-in user. The response fills the shared cart
		// data and the cart badge.
		if (User.getInstance() != null) {
			getlistData();
		}
		// 有底部栏配置且背景图已下载时使用该背景图，否则使用白色背景
		if (SharedPreferencesUtil.getIntValue("code") != 0 && tabBarConfigEntity != null
				&& isFileExists(StringUtil.jumi_directory + tabBarConfigEntity.getBackgroundImage())) {
			bottom_layout.setBackground(new BitmapDrawable(getResources(),
					getLoacalBitmap(StringUtil.jumi_directory + tabBarConfigEntity.getBackgroundImage())));
		} else {
			bottom_layout.setBackgroundColor(Color.WHITE);
		}
	}

	/**
	 * Plays the enter animation, inflates the layout and records this instance in the static
	 * field.
	 */
	public void setContentView() {
		overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
		setContentView(R.layout.activity_main_new);
		activityNew = MainActivityNew.this;
	}

	/**
	 * Order matters here. initView creates fragmentManager and binds the tab views, and
	 * setTabSelection uses both to show the first tab.
	 */
	public void findViewById() {
		initEvent();
		initView(); 
		setTabSelection(A_INDEX);
	}

	public void initEvent() {
		frameLayout_loading = (FrameLayout) findViewById(R.id.framelayout_loading);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back-key event is handled; repeated events from a held key are ignored. A
		// back-stack entry is popped if one exists, and only an empty back stack leads to the exit
		// check.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			if (!fragmentManager.popBackStackImmediate()) {
				exit();
			}
		}
		// Returns false in every case, so the key event is reported as not handled.
		return false;
	}

	@Override
	public void exit() {
		// Two presses count as a double press when they are at most 2000 ms apart. Example: a
		// press at 10000 shows the toast and stores 10000. A press at 11500 gives a gap of 1500,
		// which is 2000 or less, so the app logs out. A press at 12500 instead gives a gap of 2500
		// and only shows the toast again.
		if ((System.currentTimeMillis() - exitTime) > 2000) {
			Toast.makeText(getApplicationContext(), "再按一次退出程序",	Toast.LENGTH_SHORT).show();
			exitTime = System.currentTimeMillis();
		} else {
			//退出程序时，调用退出接口，注销此用户
			RawParams params = new RawParams();
		    // The screen closes at once; the process ends once the logout request is answered
		    // (or has failed), so that the request is really sent.
		    AsyncHttpClientUtil.post(context,"logoutEHome.do",params.done(), new BaseResponseNoAlertDialogHandler() {
		
		        @Override
		        public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
		            super.onSuccess(arg0, arg1, arg2);
		            ReturnBean data = JSON.parseObject(new String(arg2), ReturnBean.class);
		            // The result is only logged. A non-matching state code changes nothing,
		            // because onFinish ends the process either way.
		            if(data.getStateCode().equals("0000")){
		                MLogUtil.dLogPrint("退出成功");
		            }
		        }

		        @Override
		        public void onFinish() {
		            // Called after both success and failure, so the process ends whatever the
		            // request's outcome.
		            System.exit(0);
		        }
			});
		
			finish();
		}
	}

	/**
	 * GONE rather than INVISIBLE, so the hidden loading overlay takes no layout space.
	 */
	public void isShowLoading(boolean load) {
		if (load) {
			frameLayout_loading.setVisibility(View.VISIBLE);
		} else {
			frameLayout_loading.setVisibility(View.GONE);
		}
	}

	/**
	 * 初始化组件
	 */
	private void initView() {
		// Must be set before any setTabSelection call, which starts a transaction on it.
		fragmentManager = getSupportFragmentManager();
		layout0 = (FrameLayout) findViewById(R.id.layout0);
		layout1 = (FrameLayout) findViewById(R.id.layout1);
		layout2 = (FrameLayout) findViewById(R.id.layout2);
		layout3 = (FrameLayout) findViewById(R.id.layout3);
		layout0.setOnClickListener(this);
		layout1.setOnClickListener(this);
		layout2.setOnClickListener(this);
		layout3.setOnClickListener(this);
		tab_image0 = (ImageView) findViewById(R.id.imageview0);
		tab_image1 = (ImageView) findViewById(R.id.imageview1);
		tab_image2 = (ImageView) findViewById(R.id.imageview2);
		tab_image3 = (ImageView) findViewById(R.id.imageview3);
		tab_name0 = (TextView) findViewById(R.id.tab_name0);
		tab_name1 = (TextView) findViewById(R.id.tab_name1);
		tab_name2 = (TextView) findViewById(R.id.tab_name2);
		tab_name3 = (TextView) findViewById(R.id.tab_name3);
		tab_circle0 = (CircleView) findViewById(R.id.circle0);
		tab_circle1 = (CircleView) findViewById(R.id.circle1);
		tab_circle2 = (CircleView) findViewById(R.id.circle2);
		tab_circle3 = (CircleView) findViewById(R.id.circle3);
		tab_badge0 = (BadgeView) findViewById(R.id.count0);
		tab_badge1 = (BadgeView) findViewById(R.id.count1);
		tab_badge2 = (BadgeView) findViewById(R.id.count2);
		tab_badge3 = (BadgeView) findViewById(R.id.count3);
		bottom_layout = (LinearLayout) findViewById(R.id.bottom_layout);
	}

	@Override
	public void onClick(View v) {
		// Each tab layout maps to its index. The cart tab adds its own login and repeat checks.
		switch (v.getId()) {
		case R.id.layout0: // 首页
			setTabSelection(A_INDEX);
			break;
		case R.id.layout1: // 商城
			setTabSelection(B_INDEX);
			break;
		case R.id.layout2: // 购物车
			// Tapping the cart tab while it is already showing does nothing. Tapping it without a
			// logged-in user sends the user to login and leaves the current tab as it was.
			if (!(CurrentFragment instanceof CartFragment)) {// 点击条件不是购物车，就允许点击
				if (User.getInstance() != null) {
					setTabSelection(C_INDEX);
				} else {
					ActivityJump.BackToLogin(context);
				}
			}
			break;
		case R.id.layout3: // 我的
			setTabSelection(D_INDEX);
			break;
		default:
			break;
		}
	}

	/**
	 * First resets every tab to its unselected look, then hides all fragments in one transaction.
	 * It then pauses the current fragment, marks the chosen tab, and adds or shows its fragment.
	 * An index outside 0 to 3 leaves every tab unselected and every fragment hidden.
	 */
	public void setTabSelection(int index) {
		clearSelection();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		hideFragments(transaction);
		// Calls the fragment's onPause directly, because hiding a fragment does not pause it.
		if (getCurrentFragment() != null) {
			getCurrentFragment().onPause();
		}
		switch (index) {
		// 首页
		case A_INDEX:
			// Uses the downloaded selected icon only when the config flag is set and the file
			// exists. getBitmap is evaluated twice here, decoding the file both times.
			if (SharedPreferencesUtil.getIntValue("code") != 0 && getBitmap(true, 0) != null) {
				tab_image0.setImageBitmap(getBitmap(true, 0));
			} else {
				tab_image0.setImageResource(R.drawable.home_select);
			}
			tab_name0.setTextColor(getResources().getColor(R.color.red));
			if (mAFragment == null) {
				mAFragment = new NewMainFragment3();
				transaction.add(R.id.framelayout, mAFragment);
			} else {
				transaction.show(mAFragment);
			}
			setCurrentFragment(mAFragment);
			break;
		// 商城
		case B_INDEX:
			// Opening this tab clears its badge and empties the stored "msg" preference.
			setTabConunt(B_INDEX, 0);
			SharedPreferencesUtil.editSpString("msg", "");
			if (SharedPreferencesUtil.getIntValue("code") != 0 && getBitmap(true, 1) != null) {
				tab_image1.setImageBitmap(getBitmap(true, 1));
			} else {
				tab_image1.setImageResource(R.drawable.store_selected);
			}
			tab_name1.setTextColor(getResources().getColor(R.color.red));
			if (mBFragment == null) {
				mBFragment = new EShopListFragment();
				transaction.add(R.id.framelayout, mBFragment);
			} else {
				transaction.show(mBFragment);
			}
			setCurrentFragment(mBFragment);
			break;
		// 购物车
		case C_INDEX:
			SharedPreferencesUtil.editSpString("msg", "");
			if (SharedPreferencesUtil.getIntValue("code") != 0 && getBitmap(true, 2) != null) {
				tab_image2.setImageBitmap(getBitmap(true, 2));
			} else {
				tab_image2.setImageResource(R.drawable.cartgray22);
			}
			tab_name2.setTextColor(getResources().getColor(R.color.red));
			if (mCFragment == null) {
				mCFragment = new CartFragment();
				transaction.add(R.id.framelayout, mCFragment);
			} else {
				// Unlike the other tabs, the cart fragment is never reused. Each selection removes
				// the old instance and adds a new one, so its content is built again.
				transaction.remove(mCFragment);
				mCFragment = new CartFragment();
				transaction.add(R.id.framelayout, mCFragment);
			}
			setCurrentFragment(mCFragment);
			break;
		// 我的
		case D_INDEX:
			if (SharedPreferencesUtil.getIntValue("code") != 0 && getBitmap(true, 3) != null) {
				tab_image3.setImageBitmap(getBitmap(true, 3));
			} else {
				tab_image3.setImageResource(R.drawable.people_2);
			}
			tab_name3.setTextColor(getResources().getColor(R.color.red));
			if (mDFragment == null) {
				mDFragment = new NewMineFragment();
				transaction.add(R.id.framelayout, mDFragment);
			} else {
				transaction.show(mDFragment);
				// Showing a hidden fragment does not resume it, so onResume is called here to
				// refresh it. The isAdded check avoids resuming a fragment that is not attached.
				if (mDFragment.isAdded()) {
					mDFragment.onResume();
				}
			}
			setCurrentFragment(mDFragment);
			break;
		default:
			break;
		}
		// Commits even if the activity's state has been saved, for example when onResume reselects
		// the cart tab. Such a change can be lost if the activity is recreated.
		transaction.commitAllowingStateLoss();
	}

	/**
	 * 清除掉所有的选中状态。
	 */
	private void clearSelection() {
		// Custom unselected icons are used only if the config flag is set and the first tab's
		// image loads. Tabs 1 to 3 then fall back one by one to built-in drawables when their own
		// file is missing.
		if (SharedPreferencesUtil.getIntValue("code") != 0 && getBitmap(false, 0) != null) {
			tab_image0.setImageBitmap(getBitmap(false, 0));
			Bitmap bitmap1 = getBitmap(false, 1);
			if (bitmap1 != null) {
				tab_image1.setImageBitmap(bitmap1);
			} else {
				tab_image1.setImageResource(R.drawable.store_normal);
			}
			Bitmap bitmap2 = getBitmap(false, 2);
			if (bitmap2 != null) {
				tab_image2.setImageBitmap(bitmap2);
			} else {
				tab_image2.setImageResource(R.drawable.cartgray21);
			}
			Bitmap bitmap3 = getBitmap(false, 3);
			if (bitmap3 != null) {
				tab_image3.setImageBitmap(bitmap3);
			} else {
				tab_image3.setImageResource(R.drawable.people_1);
			}
		} else {
			tab_image0.setImageResource(R.drawable.home_norm);
			tab_image1.setImageResource(R.drawable.store_normal);
			tab_image2.setImageResource(R.drawable.cartgray21);
			tab_image3.setImageResource(R.drawable.people_1);
		}
		tab_name0.setTextColor(getResources().getColor(R.color.gray));
		tab_name1.setTextColor(getResources().getColor(R.color.gray));
		tab_name2.setTextColor(getResources().getColor(R.color.gray));
		tab_name3.setTextColor(getResources().getColor(R.color.gray));
	}

	/**
	 * 将所有的Fragment都置为隐藏状态。
	 * 
	 * @param transaction
	 *            用于对Fragment执行操作的事务
	 */
	private void hideFragments(FragmentTransaction transaction) {
		// Only fragments already created are hidden. Fragments not yet built stay null until their
		// tab is first chosen.
		if (mAFragment != null) {
			transaction.hide(mAFragment);
		}
		if (mBFragment != null) {
			transaction.hide(mBFragment);
		}
		if (mCFragment != null) {
			transaction.hide(mCFragment);
		}
		if (mDFragment != null) {
			transaction.hide(mDFragment);
		}

	}

	/**
	 * Picks what a tab shows from the count. -1 shows only the dot, 0 hides both the dot and the
	 * number, 1 to 99 shows the number (for example 7 shows "7"), and 100 or more shows "99+". A
	 * tabID outside 0 to 3 changes nothing.
	 */
	public void setTabConunt(int tabID, int count) {
		if (tabID == 0) {
			if (count == -1) {
				tab_badge0.setVisibility(View.INVISIBLE);
				tab_circle0.setVisibility(View.VISIBLE);
			} else if (count == 0) {
				tab_badge0.setVisibility(View.INVISIBLE);
				tab_circle0.setVisibility(View.INVISIBLE);
			} else if (count < 100) {
				tab_badge0.setText(String.valueOf(count));
				tab_badge0.setVisibility(View.VISIBLE);
				tab_circle0.setVisibility(View.INVISIBLE);
			} else {
				tab_badge0.setText("99+");
				tab_badge0.setVisibility(View.VISIBLE);
				tab_circle0.setVisibility(View.INVISIBLE);
			}

		} else if (tabID == 1) {
			if (count == -1) {
				tab_badge1.setVisibility(View.INVISIBLE);
				tab_circle1.setVisibility(View.VISIBLE);
			} else if (count == 0) {
				tab_badge1.setVisibility(View.INVISIBLE);
				tab_circle1.setVisibility(View.INVISIBLE);
			} else if (count < 100) {
				tab_badge1.setText(String.valueOf(count));
				tab_badge1.setVisibility(View.VISIBLE);
				tab_circle1.setVisibility(View.INVISIBLE);
			} else {
				tab_badge1.setText("99+");
				tab_badge1.setVisibility(View.VISIBLE);
				tab_circle1.setVisibility(View.INVISIBLE);
			}

		} else if (tabID == 2) {
			if (count == -1) {
				tab_badge2.setVisibility(View.INVISIBLE);
				tab_circle2.setVisibility(View.VISIBLE);
			} else if (count == 0) {
				tab_badge2.setVisibility(View.INVISIBLE);
				tab_circle2.setVisibility(View.INVISIBLE);
			} else if (count < 100) {
				tab_badge2.setText(String.valueOf(count));
				tab_badge2.setVisibility(View.VISIBLE);
				tab_circle2.setVisibility(View.INVISIBLE);
			} else {
				tab_badge2.setText("99+");
				tab_badge2.setVisibility(View.VISIBLE);
				tab_circle2.setVisibility(View.INVISIBLE);
			}

		} else if (tabID == 3) {

			if (count == -1) {
				tab_badge3.setVisibility(View.INVISIBLE);
				tab_circle3.setVisibility(View.VISIBLE);
			} else if (count == 0) {
				tab_badge3.setVisibility(View.INVISIBLE);
				tab_circle3.setVisibility(View.INVISIBLE);
			} else if (count < 100) {
				tab_badge3.setText(String.valueOf(count));
				tab_badge3.setVisibility(View.VISIBLE);
				tab_circle3.setVisibility(View.INVISIBLE);
			} else {
				tab_badge3.setText("99+");
				tab_badge3.setVisibility(View.VISIBLE);
				tab_circle3.setVisibility(View.INVISIBLE);
			}

		}
	}

	/**
	 * Hides both the number badge and the dot for one tab. An unknown tabID is ignored.
	 */
	public void setTabCountHide(int tabID) {
		if (tabID == 0) {
			tab_badge0.setVisibility(View.INVISIBLE);
			tab_circle0.setVisibility(View.INVISIBLE);
		} else if (tabID == 1) {
			tab_badge1.setVisibility(View.INVISIBLE);
			tab_circle1.setVisibility(View.INVISIBLE);
		} else if (tabID == 2) {
			tab_badge2.setVisibility(View.INVISIBLE);
			tab_circle2.setVisibility(View.INVISIBLE);
		} else if (tabID == 3) {
			tab_badge3.setVisibility(View.INVISIBLE);
			tab_circle3.setVisibility(View.INVISIBLE);
		}
	}

	public Fragment getCurrentFragment() {
		return CurrentFragment;
	}

	public void setCurrentFragment(Fragment currentFragment) {
		CurrentFragment = currentFragment;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rebuilds the cart badge from the shared cart data. It sums storeCount over stores whose
		// select is "1". Example: selected stores with counts "2" and "3" plus an unselected "5"
		// give 5. A sum of 0 hides the badge.
		if(BaseApplication.getInstance().getUser_2()!=null){
			int count = 0;
			for (CartStore cartStore : CartData.getInstance().getStoreList()) {
				if (cartStore.getSelect().equals("1")) {
					count += Integer.parseInt(cartStore.getStoreCount());
				}
			}
			if (count > 0)
				setTabConunt(C_INDEX, count);
			else
				setTabConunt(C_INDEX, 0);
			updataRedPoint();
		}
		// Returning to a screen where the cart tab is current selects it again, which replaces the
		// cart fragment with a fresh instance.
		if (CurrentFragment.equals(mCFragment)) {
			setTabSelection(C_INDEX);
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the static reference only if it still points to this instance, so a newer
		// instance already stored there is kept.
		if (activityNew == this) {
			activityNew = null;
		}
	}

	/**
	 * Posts the user id, then sets the last tab's dot from the parsed flags. A non-matching state
	 * code shows the server's error message. A failed request leaves the dot as it is.
	 */
	public void updataRedPoint() {
		RequestParams params = new RequestParams();
		params.put("uId", BaseApplication.getInstance().getUser_2().getUserId());
		AsyncHttpClientUtil.post(MainActivityNew.this, "myRedPoints.do", params,
				new BaseResponseNoAlertDialogHandler() {
					@Override
					public void onSuccess(int arg0, Header[] arg1,
										  byte[] arg2) {
						super.onSuccess(arg0, arg1, arg2);
						ReturnBean data = JSON.parseObject(new String(arg2),
								ReturnBean.class);
						if (data != null) {
							if (data.getStateCode().equals("0000")) {
								if(data.getDatas()!=null){
									mineRedPoint = JSON.parseObject(
											data.getDatas().toString(),
											MineRedPoint.class);
									// The dot is shown if either the order flag or the
									// red-envelope flag equals "Y". A null flag counts as not set,
									// because the literal is compared first.
									if ("Y".equals(mineRedPoint.getOrderPoint())
											|| "Y".equals(mineRedPoint
													.getRedEnvPoint())) {
										setTabConunt(D_INDEX, -1);
									} else {
										setTabConunt(D_INDEX, 0);
									}
								}
							} else {
								// The activity itself is used here as the toast context.
								ToastUtil.showErrorToast(MainActivityNew.this, data.getErrMsg());
							}
						}
					}

					@Override
					public void onFailure(int arg0, Header[] arg1,
										  byte[] arg2, Throwable arg3) {
						super.onFailure(arg0, arg1, arg2, arg3);
					}
				});
	}

	/**
	 * Requests the user's cart list by id and user name, then loads the result into the shared
	 * cart data and the cart badge.
	 */
	public void getlistData() {
		RequestParams rparams = new RequestParams();
		rparams.put("euserid", User.getInstance().getUserId());
		rparams.put("username", User.getInstance().getUserName());
		MLogUtil.dLogPrint("--------params--------" + rparams.toString());
		AsyncHttpClientUtil.eshopPost(context, "services/webServiceV6/queryCartList",
				rparams, new BaseResponseNoAlertDialogHandler() {

					@Override
					public void onFailure(int arg0, Header[] arg1,
										  byte[] arg2, Throwable arg3) {
						super.onFailure(arg0, arg1, arg2, arg3);
						if (arg2 != null) {
							MLogUtil.dLogPrint("--------cartdata--------" + new String(arg2));
						}
					}

					@Override
					public void onSuccess(int arg0, Header[] arg1,
										  byte[] arg2) {
						super.onSuccess(arg0, arg1, arg2);
						if (arg2 != null) {
							MLogUtil.dLogPrint("--------cartdata--------" + new String(arg2));
						}
						ReturnBean data = JSON.parseObject(new String(arg2),
								ReturnBean.class);
						// Only state "000a" loads stores and "000b" empties the shared list. Any
						// other state changes nothing.
						if (data.getStateCode().equals("000a")) {
							List<CartStore> dataList = JSON.parseArray(data.getDatas().toString(),
									CartStore.class);
							MLogUtil.iLogPrint(String.valueOf(dataList));
							// A null or empty list leaves both the stored cart and the badge
							// unchanged. Otherwise the list goes through CartFragment.transData
							// before it is stored and counted.
							if (dataList != null && !dataList.isEmpty()) {
								List<CartStore> listData = CartFragment.transData(dataList);
								CartData.getInstance().setStoreList(listData);
								int count = 0;
								for (CartStore cartStore : listData) {
									if (cartStore.getSelect().equals("1")) {
										count += Integer.parseInt(cartStore.getStoreCount());
									}
								}
								// The cart tab's count uses the same selected-store sum as
								// onResume.
								setTabConunt(C_INDEX,count);
							}
						} else if (data.getStateCode().equals("000b")) {
							// Empties the existing shared store list in place. The cart badge
							// itself is not changed here.
							CartData.getInstance().getStoreList().clear();
						}
					}
				});
	}

	/**
	 * 从本地文件中加载图片
	 * @param url 文件路径
	 * @return 图片，文件不存在时为null
	 */
	public static Bitmap getLoacalBitmap(String url) {
		// Returns the decoded bitmap, or null if the file cannot be opened.
		// BitmapFactory.decodeStream also returns null for data it cannot decode. The finally
		// block closes the stream on both paths.
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(url);
			return BitmapFactory.decodeStream(fis);  ///把流转化为Bitmap图片

		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 获取图片资源
	 * @param isSelect 是否时已选中的图片状态
	 * @param tabId
	 * @return
	 */
	private Bitmap getBitmap(boolean isSelect, int tabId) {

		// Reloads the cached "config" object and stores it in the field. It returns null when
		// there is no config, or when the chosen image file is not under jumi_directory.
		tabBarConfigEntity = (TabBarConfigEntity) ACache.get(context).getAsObject("config");
		if (tabBarConfigEntity == null) {
			return null;
		}
		Log.e("------------",tabBarConfigEntity.getTabBarItems());
		List<TabBaritem> tabBaritems = JSON.parseArray(tabBarConfigEntity.getTabBarItems(), TabBaritem.class);
		String imageName;
		if(isSelect){
			// tabId is used as a list position, so the parsed item list needs at least tabId + 1
			// entries.
			imageName = tabBaritems.get(tabId).getSelectedImage();
		}else{
			imageName = tabBaritems.get(tabId).getNormalImage();
		}
		if(isFileExists(StringUtil.jumi_directory + imageName)){
			return getLoacalBitmap(StringUtil.jumi_directory + imageName);
		}
		return null;
	}

	/**
	 * 判断文件是或否存在
	 * @param path 文件路径
	 * @return
	 */
	private boolean isFileExists(String path) {
		// Checks only that the path exists, not that it is a readable image.
		File file = new File(path);
		return file.exists();
	}

}
