/*
 * Builds the personal-center screen: it shows the signed-in user's profile or a login prompt, and
 * sends taps on its entries to other screens. One instance, obtained through getInstance, keeps
 * its inflated view for reuse. It stores the host activity, the header widgets and the chosen
 * photo in static fields, so static methods such as setImg, setURL and upData can change the
 * header from outside the instance. On each resume with a signed-in user, it starts requests for
 * red-dot flags and for red-packet and unpaid counts, reads the cart count from the local
 * database, and refreshes the profile; the responses arrive later and write straight into the
 * views. The static FROMMINE flag is set by every tap and cleared on each resume.
 */
package com.belsavex.ehome.ui.fragment.mine;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belsavex.ehome.R;
import com.belsavex.ehome.application.BaseApplication;
import com.belsavex.ehome.entity.ReturnBean;
import com.belsavex.ehome.entity.data.User;
import com.belsavex.ehome.entity.mine.MineRedPoint;
import com.belsavex.ehome.entity.returninfo.LoginInfo;
import com.belsavex.ehome.ui.activity.LoginActivity;
import com.belsavex.ehome.ui.activity.MainActivity;
import com.belsavex.ehome.ui.activity.MainActivityNew;
import com.belsavex.ehome.ui.activity.WebViewActivity;
import com.belsavex.ehome.ui.activity.eshop.CartActivity;
import com.belsavex.ehome.ui.activity.eshop.EShopOrderListActivity;
import com.belsavex.ehome.ui.activity.mine.AddLocationActivitiy;
import com.belsavex.ehome.ui.activity.mine.ChangeUserInfoNewActivity;
import com.belsavex.ehome.ui.activity.mine.FriendActivity;
import com.belsavex.ehome.ui.activity.mine.MyPointsActivity;
import com.belsavex.ehome.ui.activity.mine.NewMyShareActivity;
import com.belsavex.ehome.ui.activity.mine.SettingActivity;
import com.belsavex.ehome.ui.activity.red.RedActivity;
import com.belsavex.ehome.ui.fragment.BaseFragment;
import com.belsavex.ehome.ui.myview.BottomBar2;
import com.belsavex.ehome.ui.myview.TitleBar;
import com.belsavex.ehome.ui.myview.roundedimageview.RoundedImageView;
import com.belsavex.ehome.util.activityutil.ActivityJump;
import com.belsavex.ehome.util.bitmaputil.BitmapUtil;
import com.belsavex.ehome.util.configutil.Config;
import com.belsavex.ehome.util.eshoputil.DBManager;
import com.belsavex.ehome.util.netutil.AsyncHttpClientUtil;
import com.belsavex.ehome.util.netutil.BaseResponseNoAlertDialogHandler;
import com.belsavex.ehome.util.netutil.RawParams;
import com.belsavex.ehome.util.poputil.ToastUtil;
import com.belsavex.ehome.util.screenutil.DisplayUtil;
import com.belsavex.ehome.util.screenutil.ScreenAdapterUtil;
import com.belsavex.ehome.util.testutil.MLogUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.readystatesoftware.viewbadger.BadgeView;

import java.io.ByteArrayInputStream;

import org.apache.http.Header;

/**
 * 个人中心
 */
public class NewMineFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Latest red-dot flags, parsed in updataRedPoint; paintPoint does nothing while this is still
	 * null.
	 */
	private MineRedPoint mineRedPoint;
	/**
	 * Serves both as the bundle value under "ENTRANCE" and as the request code of the cart jump.
	 */
	public static final int ENTRANCE = 765;

	private GridView gridView;
	private ImageView mine_background;

	/**
	 * Set true by every onClick before any jump and reset to false in onResume, so it reads true
	 * while a screen opened from here is in front.
	 */
	public static boolean FROMMINE = false;

	public static final String TAG = "MineFragment";

	/**
	 * Overwritten in each onAttach; static methods and the HTTP calls use it as their Activity,
	 * and it also hosts the badge views and the for-result jumps.
	 */
	private static Activity activity;// MainActivityNew or the old shell MainActivity
	private static NewMineFragment mineFragment = null;

	private TextView friend, shop_num, integral_num, red_num,
			bill_num, address, share, option;
	/**
	 * Static so the static update methods can reach them; they point at the views found by the
	 * latest onViewCreated, so static calls made before that first run find them null.
	 */
	private static TextView signature_info, nickname;
	private static RoundedImageView head_img;

	private LinearLayout red, shop_car, luckdraw, integral, bill, service;

	private static String URL = "";
	/**
	 * Set by setImg(Bitmap) and uploaded by setURL; while it is null, setURL uploads the default
	 * head drawable instead.
	 */
	private static Bitmap photo;// 图片

	/**
	 * Filled from the getRAndPCount response; a red count of "0" is stored as an empty string so
	 * no number shows.
	 */
	private String redCount, notPayCount;

	/**
	 * Created in onActivityCreated on top of the bill and red layouts; both are null before that,
	 * which updataRedPoint checks before painting.
	 */
	public BadgeView red_badge;
	public BadgeView bill_badge;
	private View user_info, user_login;

	private boolean flag = false;

	/**
	 * 单例模式
	 */
	public synchronized static NewMineFragment getInstance() {
		// Lazy creation; the synchronized method makes concurrent first callers share one
		// instance.
		if (mineFragment == null) {
			mineFragment = new NewMineFragment();
		}
		return mineFragment;

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		NewMineFragment.activity = activity;
		this.context = context ;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// 重用已创建的视图，先从原父布局中移除
		if (view == null) {
			// Passing false leaves attaching to the framework, which adds the returned view to the
			// container itself.
			view = inflater.inflate(R.layout.fragment_mine_new, container,
					false);
		} else {
			// A reused view may still sit in its old parent, and a view can have only one parent;
			// adding it again while attached throws IllegalStateException.
			ViewGroup p = (ViewGroup) view.getParent();
			if (p != null) {
				p.removeView(view);
			}
		}
		return view;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		titleBar = (TitleBar) view.findViewById(R.id.titlebar);
		// Runs after titleBar is assigned, because setTitle configures that bar.
		setTitle();
		user_info = view.findViewById(R.id.user_info);
		user_login = view.findViewById(R.id.user_login);

		shop_car = (LinearLayout) view.findViewById(R.id.shop_car);
		shop_num = (TextView) view.findViewById(R.id.shop_num);
		friend = (TextView) view.findViewById(R.id.friend);
		nickname = (TextView) view.findViewById(R.id.nickname);
		integral_num = (TextView) view.findViewById(R.id.integral_num);
		red_num = (TextView) view.findViewById(R.id.red_num);
		head_img = (RoundedImageView) view.findViewById(R.id.head_img);
		red = (LinearLayout) view.findViewById(R.id.red);// 红包
		signature_info = (TextView) view.findViewById(R.id.signature_info);
		luckdraw = (LinearLayout) view.findViewById(R.id.luckydraw);
		integral = (LinearLayout) view.findViewById(R.id.integral);
		bill = (LinearLayout) view.findViewById(R.id.bill);
		bill_num = (TextView) view.findViewById(R.id.bill_num);
		address = (TextView) view.findViewById(R.id.address);
		service = (LinearLayout) view.findViewById(R.id.service);
		share = (TextView) view.findViewById(R.id.share);
		option = (TextView) view.findViewById(R.id.option);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		// Listeners and badges are set up here, after onViewCreated has found every view they
		// refer to.
		super.onActivityCreated(savedInstanceState);
		shop_car.setOnClickListener(this);
		friend.setOnClickListener(this);
		head_img.setOnClickListener(this);
		luckdraw.setOnClickListener(this);
		integral.setOnClickListener(this);
		bill.setOnClickListener(this);
		address.setOnClickListener(this);
		service.setOnClickListener(this);
		share.setOnClickListener(this);
		option.setOnClickListener(this);
		user_info.setOnClickListener(this);
		user_login.setOnClickListener(this);
		red.setOnClickListener(this);
		// Badges are wrapped around the bill and red layouts, so they are placed relative to those
		// entries.
		bill_badge = new BadgeView(activity, bill);
		red_badge = new BadgeView(activity, red);
	}

	/**
	 * Chooses between the login prompt and the profile block depending on whether getUser_2
	 * returns a user; a null or empty image URL falls back to the default head drawable.
	 */
	private void init() {
		if (BaseApplication.getInstance().getUser_2() == null) {
			user_info.setVisibility(View.GONE);
			user_login.setVisibility(View.VISIBLE);
		} else {
			user_info.setVisibility(View.VISIBLE);
			user_login.setVisibility(View.GONE);
			signature_info.setText(User.getInstance().getSignature());
			nickname.setText(User.getInstance().getNickName());
			integral_num.setText(User.getInstance().getIntegral());

			if (User.getInstance().getImgUrl() == null
					|| User.getInstance().getImgUrl().equals("")) {
				head_img.setImageResource(R.drawable.head);
			} else {
				BaseApplication.imageLoader.displayImage(User.getInstance()
						.getImgUrl(), head_img, Config.options);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Network and cart updates run only for a signed-in user, because getRAndPCount reads
		// getUser_2().getUserId() directly.
		if (BaseApplication.getInstance().getUser_2() != null) {
			updataRedPoint();
			getRAndPCount();
			upData();
			setCarteNumber(shop_num);
		}
		getInstance();
		// Clears the flag that onClick set, so returning from any screen opened here resets it.
		setFROMMINE(false);
		// init runs last, so its visibility choice and header texts are what finally show.
		init();

	}

	@Override
	public void onClick(View v) {
		// Set before the switch, so it turns true for every tap, including service, which opens
		// only a dialog.
		setFROMMINE(true);
		switch (v.getId()) {
		case R.id.shop_car: // 购物车
			bundle = new Bundle();
			bundle.putInt("ENTRANCE", ENTRANCE);
			ActivityJump.JumpForResult(activity, CartActivity.class, bundle,
					ENTRANCE);
			break;
		case R.id.user_info: // 个人信息
			ActivityJump.NormalJump(context,
					ChangeUserInfoNewActivity.class);
			break;
		case R.id.friend: // 好友
			// When no User instance exists, the user is sent back to login instead; the same guard
			// is repeated in the other branches below.
			if (User.getInstance() != null) {
				ActivityJump.NormalJump(context, FriendActivity.class);
			} else {
				ActivityJump.BackToLogin(context);
			}
			break;
		case R.id.luckydraw: { // 抽奖网页
			Bundle webBundle = new Bundle();
			// Takes the fourth entry (index 3) of the login channel list, so that list needs at
			// least four entries. For a page URL ".../draw" and user id 42, the loaded URL becomes
			// ".../draw?userId=42"; the request code is 6.
			webBundle.putString(
					"title",
					LoginInfo.getInstance().getChannelList().get(3)
							.getChannelName());
			webBundle.putString(
					"url",
					LoginInfo.getInstance().getChannelList().get(3)
							.getHtmlUrl()
							+ "?userId=" + User.getInstance().getUserId());
			ActivityJump.JumpForResult(activity, WebViewActivity.class, webBundle,
					6);
			break;
		}
		case R.id.integral: // 积分
			if (User.getInstance() != null) {
				ActivityJump.NormalJump(context, MyPointsActivity.class);
			} else {
				ActivityJump.BackToLogin(context);
			}
			break;
		case R.id.red: // 红包跳转
			if (User.getInstance() != null) {
				// Opened for a result with request code 3.
				ActivityJump.JumpForResultNobundle(activity, RedActivity.class,
						3);
			} else {
				ActivityJump.BackToLogin(context);
			}
			break;
		case R.id.bill: // 我的账单
			if (User.getInstance() != null) {
				// Starts the clear-dot request and jumps at once, without waiting for the reply.
				dismissPoint();
				ActivityJump.NormalJump(context, EShopOrderListActivity.class);
			} else {
				ActivityJump.BackToLogin(context);
			}
			break;
		case R.id.address: // 我的地址
			if (User.getInstance() != null) {
				ActivityJump.NormalJump(context, AddLocationActivitiy.class);
			} else {
				ActivityJump.BackToLogin(context);
			}
			break;
		case R.id.service: // 客户服务
			// Shows a confirmation dialog first; the call starts only if the positive button is
			// pressed.
			showDialog("4000000000");
			break;
		case R.id.share: // 我的分享
			if (User.getInstance() != null) {
				ActivityJump.NormalJump(context, NewMyShareActivity.class);
			} else {
				ActivityJump.BackToLogin(context);
			}
			break;
		case R.id.option: // 设置
			if (User.getInstance() != null) {
				ActivityJump.NormalJump(context, SettingActivity.class);
			} else {
				ActivityJump.BackToLogin(context);
			}
			break;
		case R.id.user_login: // 到登录界面
			ActivityJump.NormalJumpFromLogin(context, LoginActivity.class);
			break;
		}
	}

	/**
	 * Displays a local image URI immediately and forces the head view to a 100dp square.
	 */
	public static void setImg(Uri imageUri) {
		head_img.setImageURI(imageUri);
		ScreenAdapterUtil.setViewHightWidth(head_img,
				DisplayUtil.dp(100), DisplayUtil.dp(100));
	}

	/**
	 * The url argument is only stored. The upload sends the stored photo, or the default head
	 * drawable when none is set, as the "imgFile" part, together with userId, as a multipart POST.
	 * On state code "0000" the returned imgUrl is saved into User and the stored bitmap is shown.
	 */
	public static void setURL(String url) {
		NewMineFragment.URL = url;
		byte[] myByteArray = null;
		if (photo != null) {
			myByteArray = BitmapUtil.BitmapToBytes(photo, 100);
		} else {
			Bitmap bitmap = BitmapUtil.ResourcesIdToBitmap(R.drawable.head);
			myByteArray = BitmapUtil.BitmapToBytes(bitmap, 100);
		}

		RequestParams params = new RequestParams();
		// Wrapping the bytes in a stream makes RequestParams send them as a file part rather than
		// as a text field.
		params.put("imgFile", new ByteArrayInputStream(myByteArray));
		params.put("userId", User.getInstance().getUserId());

		AsyncHttpClient client = new AsyncHttpClient();
		client.post(activity,
				"http://upload.example:8083/app/uploadPortrait.action",
				params, new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
						ReturnBean returnBean = JSON.parseObject(new String(
								arg2), ReturnBean.class);
						MLogUtil.iLogPrint("提交", new String(arg2));
						// Any other state code ends without a message; only a transport failure
						// reaches onFailure's toast.
						if (returnBean.getStateCode().equals("0000")) {
							MLogUtil.iLogPrint("提交成功");
							JSONObject jsonObject = (JSONObject) returnBean
									.getDatas();
							MLogUtil.iLogPrint("提交成功",
									jsonObject.getString("imgUrl"));
							User.getInstance().setImgUrl(
									jsonObject.getString("imgUrl"));

							head_img.setImageBitmap(photo);
						}

					}

					@Override
					public void onFailure(int arg0, Header[] arg1, byte[] arg2,
							Throwable arg3) {
						ToastUtil.showErrorToast(activity, "头像上传失败");
					}
				});
	}

	/**
	 * Only stores the bitmap and sizes the view; nothing is displayed until setURL's upload
	 * succeeds, so callers set the photo before calling setURL.
	 */
	public static void setImg(Bitmap newPhoto) {
		photo = newPhoto;
		ScreenAdapterUtil.setViewHightWidth(head_img,
				DisplayUtil.dp(100), DisplayUtil.dp(100));
	}

	/**
	 * Starts loading the stored image URL into the header, then sets the default drawable when
	 * that URL is null or empty.
	 */
	public static void upData() {
		MLogUtil.dLogPrint("更新头像");
		signature_info.setText(User.getInstance().getSignature());
		nickname.setText(User.getInstance().getNickName());
		BaseApplication.imageLoader.displayImage(User.getInstance()
				.getImgUrl(), head_img, Config.options);

		if (User.getInstance().getImgUrl() == null
				|| User.getInstance().getImgUrl().equals("")) {
			head_img.setImageResource(R.drawable.head);
		}
	}

	/**
	 * Builds a confirm dialog for the given number; the positive button uses ACTION_CALL, which
	 * dials directly and needs the CALL_PHONE permission, while the negative button only closes
	 * the dialog.
	 */
	private void showDialog(final String tel) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(tel);
		builder.setTitle("确定立即拨号");
		builder.setPositiveButton("立即拨号",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						Intent intent = new Intent(Intent.ACTION_CALL, Uri
								.parse("tel:" + tel));
						context.startActivity(intent);
					}
				});
		builder.setNegativeButton("稍后再拨",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	/**
	 * 显示购物车数量
	 * 
	 */
	private void setCarteNumber(TextView carteNumber) {
		// A null count leaves the text unchanged. 0 shows an empty string, 1 to 98 show the number
		// itself, and 99 or more show "99+". A non-numeric string makes parseInt throw
		// NumberFormatException.
		String str;
		str = DBManager.get().getTotalCountInCarte3();
		if (str != null) {
			int countInCarte = Integer.parseInt(str);
			if (countInCarte > 98) {
				carteNumber.setText("99+");
			} else {
				if (countInCarte == 0) {
					carteNumber.setText("");
				} else {
					carteNumber.setText(str);
				}
			}
		}

	}

	/**
	 * 获取红包和待付款数量
	 */
	public void getRAndPCount() {
		// Posts the user id to getRAndPCount.do; on state code "0000" it writes redCount into
		// red_num and notPayCount into bill_num. Failures only reach the base handler.
		RawParams params = new RawParams();
		params.put("uId", BaseApplication.getInstance().getUser_2().getUserId());
		AsyncHttpClientUtil.post(activity, "getRAndPCount.do", params.done(),
				new BaseResponseNoAlertDialogHandler() {
					@Override
					public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
						super.onSuccess(arg0, arg1, arg2);
						ReturnBean returnBean = JSON.parseObject(new String(
								arg2), ReturnBean.class);
						if (returnBean.getStateCode().equals("0000")) {
							JSONObject jsonObject = (JSONObject) returnBean
									.getDatas();
							redCount = jsonObject.getString("redCount");
							notPayCount = jsonObject.getString("notPayCount");
							// Only the red count is blanked at zero; the unpaid count is shown as
							// received, including "0".
							if (redCount.equals("0")) {
								redCount = "";
							}
							red_num.setText(redCount);
							bill_num.setText(notPayCount);
						}
					}

					@Override
					public void onFailure(int arg0, Header[] arg1, byte[] arg2,
							Throwable arg3) {
						super.onFailure(arg0, arg1, arg2, arg3);
					}
				});
	}

	/**
	 * 获取小红点消息
	 */
	public void updataRedPoint() {
		// Posts the user id to myRedPoints.do. On success it updates both the tab dot and the two
		// entry badges from the returned flags, and on other state codes it shows the server's
		// error message.
		RequestParams params = new RequestParams();
		params.put("uId", User.getInstance().getUserId());
		AsyncHttpClientUtil.post(activity, "myRedPoints.do", params,
				new BaseResponseNoAlertDialogHandler() {
					@Override
					public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
						super.onSuccess(arg0, arg1, arg2);
						ReturnBean bean = JSON.parseObject(new String(arg2),
								ReturnBean.class);
						if (bean == null)
							return;
						if (bean.getStateCode().equals("0000")) {
							if (bean.getDatas() != null) {
								// The datas object is turned back into text and parsed again to
								// get a typed MineRedPoint.
								mineRedPoint = JSON.parseObject(bean
										.getDatas().toString(),
										MineRedPoint.class);

								// The tab dot shows when either flag is "Y"; putting the constant
								// first keeps the comparison false for null flags.
								showMineDot("Y".equals(mineRedPoint.getOrderPoint())
										|| "Y".equals(mineRedPoint.getRedEnvPoint()));
								if (bill_badge != null && red_badge != null) {
									paintPoint();
								}
							}
						} else {
							ToastUtil.showErrorToast(activity,
									bean.getErrMsg());
						}

					}

					@Override
					public void onFailure(int arg0, Header[] arg1, byte[] arg2,
							Throwable arg3) {
						super.onFailure(arg0, arg1, arg2, arg3);
					}
				});
	}

	/** The "mine" tab's dot: MainActivityNew's tab count, or the old shell's BottomBar2 badge. */
	private void showMineDot(boolean show) {
		// Under the new shell, the tab count at D_INDEX is set to -1 to show the dot and 0 to hide
		// it. Otherwise, the old BottomBar2 badge is used only when that static bar exists and the
		// host is a MainActivity or the fragment is detached; any other host is left unchanged.
		if (getActivity() instanceof MainActivityNew) {
			((MainActivityNew) getActivity()).setTabConunt(MainActivityNew.D_INDEX, show ? -1 : 0);
		} else if (BottomBar2.bottomBar != null && (getActivity() == null || getActivity() instanceof MainActivity)) {
			if (show) {
				BottomBar2.bottomBar.showMineBadger();
			} else {
				BottomBar2.bottomBar.hideMineBadger();
			}
		}
	}

	/**
	 * Shows or hides each badge on its own flag, so an order dot and a red-packet dot can appear
	 * independently.
	 */
	private void paintPoint() {
		if (mineRedPoint != null) {
			if ("Y".equals(mineRedPoint.getOrderPoint())) {
				addBillPoint();
			} else {
				if (bill_badge != null)
					bill_badge.hide();
			}
			if ("Y".equals(mineRedPoint.getRedEnvPoint())) {
				addRedPoint();
			} else {
				if (red_badge != null)
					red_badge.hide();
			}

		}
	}

	/**
	 * 调用清除红点
	 */
	private void dismissPoint() {
		// Posts the user id to updateNewView.do and logs on state code "0000"; other codes show
		// the server's error text.
		RequestParams params = new RequestParams();
		params.put("uId", User.getInstance().getUserId());
		AsyncHttpClientUtil.post(activity, "updateNewView.do", params,
				new BaseResponseNoAlertDialogHandler() {
					@Override
					public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
						super.onSuccess(arg0, arg1, arg2);
						ReturnBean bean = JSON.parseObject(new String(arg2),
								ReturnBean.class);
						if (bean == null)
							return;
						if (bean.getStateCode().equals("0000")) {
							System.out.println("已调用清除");
						} else {
							ToastUtil.showErrorToast(activity,
									bean.getErrMsg());
						}
					}

					@Override
					public void onFailure(int arg0, Header[] arg1, byte[] arg2,
							Throwable arg3) {
						// The failure toast reads the fragment's own returnBean field, not this
						// response, and appears only when that field is non-null.
						if (NewMineFragment.this.returnBean != null)
							ToastUtil.showErrorToast(activity,
									NewMineFragment.this.returnBean.getErrMsg());
					}
				});
	}

	private void addBillPoint() {
		// Pins the badge to the top-left of the bill entry, shifted 35dp by 2dp, with red size-6
		// text.
		bill_badge.setBadgePosition(BadgeView.POSITION_TOP_LEFT);
		bill_badge.setTextSize(6);
		bill_badge.setBadgeMargin(DisplayUtil.dp2px(35), DisplayUtil.dp2px(2));
		bill_badge.setTextColor(Color.RED);
		// 设置字体颜色
		bill_badge.show();
	}

	/**
	 * Same styling as the bill badge, applied to the red-packet entry.
	 */
	private void addRedPoint() {
		red_badge.setBadgePosition(BadgeView.POSITION_TOP_LEFT);
		red_badge.setTextSize(6);
		red_badge.setBadgeMargin(DisplayUtil.dp2px(35), DisplayUtil.dp2px(2));
		red_badge.setTextColor(Color.RED);
		// 设置字体颜色
		red_badge.show();
	}

	public static boolean isFROMMINE() {
		return FROMMINE;
	}

	public static void setFROMMINE(boolean FROMMINE) {
		NewMineFragment.FROMMINE = FROMMINE;
	}

	/**
	 * Hides the left area and the second title, and shows the main title text.
	 */
	private void setTitle() {
		titleBar.setLeftLayout(View.INVISIBLE);
		titleBar.setTitleName(View.VISIBLE);
		titleBar.setTitleName2(View.GONE);
		titleBar.setTitleName("我的");
	}
}
