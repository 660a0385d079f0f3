/*
 * Builds popups that are anchored to the bottom of the activity window: comment entry, address
 * deletion, red packet sharing, photo source choice and profession choice. show() always closes
 * the earlier popup first and records the new one in popupWindow, so only one is tracked at a
 * time. Buttons post RawParams through AsyncHttpClientUtil and read the reply as a ReturnBean,
 * where state code "0000" means success. Photo picks start from the activity itself, or from an
 * attached PhotoResultFragment for the registration profile steps; that fragment decodes the
 * picture and hands it on. The profession popups report the pick to a listener and also keep it in
 * the shared selectValue.
 */
package com.belsavex.ehome.util.poputil;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belsavex.ehome.R;
import com.belsavex.ehome.adapter.mine.LocationAdapter;
import com.belsavex.ehome.entity.ReturnBean;
import com.belsavex.ehome.entity.data.User;
import com.belsavex.ehome.entity.data.location.LocationData;
import com.belsavex.ehome.entity.returninfo.LoginInfo;
import com.belsavex.ehome.ui.activity.BaseActivity;
import com.belsavex.ehome.ui.activity.mine.ChangeUserInfoNewActivity;
import com.belsavex.ehome.ui.fragment.registr.RegistrMemberFragment3;
import com.belsavex.ehome.ui.fragment.registr.RegistrOwnerFragment4;
import com.belsavex.ehome.util.bitmaputil.BitmapUtil;
import com.belsavex.ehome.util.datautil.SDUtil;
import com.belsavex.ehome.util.netutil.AsyncHttpClientUtil;
import com.belsavex.ehome.util.netutil.BaseResponseHandler;
import com.belsavex.ehome.util.netutil.BaseResponseNoAlertDialogHandler;
import com.belsavex.ehome.util.netutil.RawParams;
import com.belsavex.ehome.util.thirdpartyutil.WXPayUtil;
import com.belsavex.ehome.util.thirdpartyutil.weixinpay.Constants;
import com.belsavex.ehome.util.verificationutil.VerificationUtil;

import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.apache.http.Header;

import java.io.File;
import java.util.List;

/**
 * 底部弹出窗口工具
 * <p>
 * One popup is open at a time; closePop() closes it.
 * <p>
 * Photo popup: "拍照" starts the camera writing to SDUtil.DCIMPath + "/temp.jpg" with request
 * code PHOTOHRAPH (1); "从相册选择" opens the gallery with request code PHOTOZOOM (2). The
 * screens that show it handle those codes in their own onActivityResult (crop, then their static
 * setImg callbacks). The registration profile steps (RegistrMemberFragment3,
 * RegistrOwnerFragment4) have no such handler: for them the request goes through a headless
 * fragment that decodes the picture and hands it to the step's static setImg(Bitmap).
 */
public class PopWindowUtil {

	/** 拍照 */
	public static final int PHOTOHRAPH = 1;
	/** 相册 */
	public static final int PHOTOZOOM = 2;
	/**
	 * Gallery MIME type that accepts any image format.
	 */
	public static final String IMAGE_UNSPECIFIED = "image/*";

	/** 职业列表 */
	private static final String[] PROFESSIONS = {"计算机/互联网", "金融/银行/保险", "教育/培训",
			"医疗/卫生", "政府/事业单位", "制造业", "商业/服务业", "文化/传媒/广告", "建筑/房地产",
			"交通/物流", "学生", "自由职业", "其他"};

	/**
	 * Set in show() only after showAtLocation succeeds. A popup closed by an outside touch or the
	 * back key stays referenced here until the next closePop().
	 */
	private static PopupWindow popupWindow;

	/** The profession picked last in a select popup, "" before any pick. */
	private static String selectValue = "";

	/**
	 * EshopOrderAdapter creates an instance for showREd; everything else is static.
	 */
	public PopWindowUtil() {
	}

	/**
	 * 关闭当前弹窗；没有时什么也不做
	 */
	public static void closePop() {
		if (popupWindow != null) {
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
			// Cleared even when the user has already dismissed the popup, so the next show()
			// starts with no popup on record.
			popupWindow = null;
		}
	}

	/**
	 * 评论弹窗：填写内容后提交到 BBSReply.do（tId、content），成功后关闭
	 *
	 * @param tId 被评论的帖子/活动 id
	 */
	public static void showCommentPop(final Context context, final String tId) {
		// A context that is not an Activity shows nothing, because show() anchors the popup to the
		// activity's decor view.
		if (!(context instanceof Activity)) {
			return;
		}
		View view = LayoutInflater.from(context).inflate(R.layout.util_pop_comment, null);
		final EditText info = (EditText) view.findViewById(R.id.util_pop_comment_info);
		final TextView send = (TextView) view.findViewById(R.id.util_pop_comment_send);
		send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String content = info.getText().toString();
				// A true result from VerificationUtil.checkNoNUll is treated as missing content,
				// and nothing is sent.
				if (VerificationUtil.checkNoNUll(content)) {
					ToastUtil.showErrorToast(context, "请填写评论内容");
					return;
				}
				// Disabled so that a second tap cannot post the same comment while the request is
				// open. Both onSuccess and onFailure enable it again.
				send.setEnabled(false);
				RawParams params = new RawParams();
				params.put("tId", tId);
				params.put("content", content);
				AsyncHttpClientUtil.post(context, "BBSReply.do", params.done(), new BaseResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						super.onSuccess(statusCode, headers, responseBody);
						send.setEnabled(true);
						// A null body gives a null bean, and the handler returns without any
						// toast.
						ReturnBean returnBean = parse(responseBody);
						if (returnBean == null) {
							return;
						}
						if ("0000".equals(returnBean.getStateCode())) {
							ToastUtil.showErrorToast(context, "提交成功");
							info.setText("");
							// On success the text is cleared and the popup closed, and then the
							// hosting BaseActivity's getBBSTopic() is called.
							closePop();
							((BaseActivity) context).getBBSTopic();
						} else {
							ToastUtil.showErrorToast(context, returnBean.getErrMsg());
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
						super.onFailure(statusCode, headers, responseBody, error);
						send.setEnabled(true);
					}
				});
			}
		});
		PopupWindow pop = newPopup(view);
		// With INPUT_METHOD_NEEDED and ADJUST_RESIZE, the soft keyboard opens together with the
		// popup and the popup is resized to sit above it.
		pop.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		show((Activity) context, pop);
		// Focus is requested after the popup is showing, so that the field is ready for typing.
		info.requestFocus();
	}

	/**
	 * 删除地址弹窗（长按地址条目）
	 * <p>
	 * On "删除地址" the address is deleted on the server (delAddress.do with userId and aId);
	 * on "0000" it is removed from datas and the list is redrawn.
	 *
	 * @param datas    地址列表（与 adapter 共用同一个列表）
	 * @param position 长按的条目
	 */
	public static void showDeletePop(final Activity activity, final List<LocationData> datas,
			final int position, final LocationAdapter adapter) {
		// Null arguments or a position outside the list show nothing. For example, position 3 in a
		// list of 3 items returns here.
		if (activity == null || datas == null || position < 0 || position >= datas.size()) {
			return;
		}
		// The entry is captured now and later removed as an object (datas.remove(data)), not by
		// index. Items added or removed in the meantime therefore do not shift which entry is
		// dropped.
		final LocationData data = datas.get(position);
		View view = LayoutInflater.from(activity).inflate(R.layout.util_pop_delete, null);
		view.findViewById(R.id.util_pop_delete_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closePop();
			}
		});
		view.findViewById(R.id.util_pop_delete_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The popup closes before the request is sent. The handler shows no loading
				// dialog, so a failure is only logged.
				closePop();
				User user = User.getInstance();
				RawParams params = new RawParams();
				// When no User exists, an empty userId is sent instead of throwing.
				params.put("userId", user == null ? "" : user.getUserId());
				params.put("aId", data.getaId());
				AsyncHttpClientUtil.post(activity, "delAddress.do", params.done(),
						new BaseResponseNoAlertDialogHandler() {
							@Override
							public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
								super.onSuccess(statusCode, headers, responseBody);
								ReturnBean returnBean = parse(responseBody);
								if (returnBean == null) {
									return;
								}
								if ("0000".equals(returnBean.getStateCode())) {
									datas.remove(data);
									if (adapter != null) {
										// The adapter shares this list, so a notify is enough to
										// redraw it without the removed address.
										adapter.notifyDataSetChanged();
									}
									ToastUtil.showErrorToast(activity, "删除成功");
								} else {
									ToastUtil.showErrorToast(activity, returnBean.getErrMsg());
								}
							}
						});
			}
		});
		show(activity, newPopup(view));
	}

	/**
	 * 分享红包弹窗（订单列表中可分享红包的订单）
	 * <p>
	 * Shares the order's red packet batch to WeChat friends or moments with the share texts from
	 * LoginInfo (hbbt title, hbnr content); the shared page is hbdz with redBigRid (the batch id)
	 * and userId (the sharer) added, as on the share screen after paying.
	 *
	 * @param redpacketId 订单的红包批次 id
	 */
	public void showREd(final Context context, final String redpacketId) {
		// Needs an Activity both to anchor the popup and to host the WeChat share.
		if (!(context instanceof Activity)) {
			return;
		}
		View view = LayoutInflater.from(context).inflate(R.layout.util_pop_share_red, null);
		view.findViewById(R.id.util_pop_share_friend).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closePop();
				// The URL is built at tap time from the current LoginInfo. A null result means a
				// toast was already shown, and nothing is shared.
				String url = redShareUrl(context, redpacketId);
				if (url != null) {
					WXPayUtil.shareRed(WXAPIFactory.createWXAPI(context, Constants.APP_ID), R.drawable.ic_launcher,
							LoginInfo.getInstance().getHbbt(), LoginInfo.getInstance().getHbnr(), url);
				}
			}
		});
		view.findViewById(R.id.util_pop_share_circle).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closePop();
				String url = redShareUrl(context, redpacketId);
				if (url != null) {
					// Uses the same texts and URL as the friend button; only the WXPayUtil method
					// called differs.
					WXPayUtil.shareQRed(WXAPIFactory.createWXAPI(context, Constants.APP_ID), R.drawable.ic_launcher,
							LoginInfo.getInstance().getHbbt(), LoginInfo.getInstance().getHbnr(), url);
				}
			}
		});
		view.findViewById(R.id.util_pop_share_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closePop();
			}
		});
		show((Activity) context, newPopup(view));
	}

	/**
	 * The red packet share page, or null (with a toast) when LoginInfo has no hbdz.
	 */
	private static String redShareUrl(Context context, String redpacketId) {
		String hbdz = LoginInfo.getInstance().getHbdz();
		if (hbdz == null || hbdz.length() == 0) {
			ToastUtil.showErrorToast(context, "暂时无法分享，请稍后再试");
			return null;
		}
		User user = User.getInstance();
		StringBuilder url = new StringBuilder(hbdz);
		// Picks the separator from the existing query. For example, hbdz "share.do?t=1" with batch
		// "88" and user "5" gives "share.do?t=1&redBigRid=88&userId=5", while "share.do" gives
		// "share.do?redBigRid=88&userId=5".
		url.append(hbdz.contains("?") ? "&" : "?");
		url.append("redBigRid=").append(redpacketId == null ? "" : redpacketId);
		// A missing user or user id gives an empty userId value rather than the text "null".
		url.append("&userId=").append(user == null || user.getUserId() == null ? "" : user.getUserId());
		return url.toString();
	}

	/**
	 * 选择头像：拍照或从相册选择（结果见类说明）
	 */
	public static void showPhotoPop(Context context) {
		// Slot 0 is the only slot that startForPhoto checks for a registration profile step.
		showPhotoPopInternal(context, 0);
	}

	/**
	 * 选择第 slot 张图片：拍照或从相册选择。调用方自己记住 slot，并在 onActivityResult 中
	 * 把结果交给对应位置。
	 */
	public static void showPhotoPop(Context context, int slot) {
		showPhotoPopInternal(context, slot);
	}

	/**
	 * 选择职业（修改资料页）；选中后调用 ChangeUserInfoNewActivity.setProfession
	 *
	 * @return 上一次在职业弹窗中选中的职业（弹窗是异步的，本次选择经回调送达），没有时为 ""
	 */
	public static String showSelectPop(final Context context) {
		showProfessionPop(context, new OnSelectListener() {
			@Override
			public void onSelect(String value) {
				if (context instanceof ChangeUserInfoNewActivity) {
					((ChangeUserInfoNewActivity) context).setProfession(value);
				}
			}
		});
		// selectValue is shared by both profession popups, so this may be a pick made in the other
		// popup.
		return selectValue;
	}

	/**
	 * 选择职业（注册第三步）；选中后调用 fragment.setProfession
	 *
	 * @return 上一次在职业弹窗中选中的职业，没有时为 ""
	 */
	public static String showSelectPop2(Context context, final RegistrMemberFragment3 fragment) {
		showProfessionPop(context, new OnSelectListener() {
			@Override
			public void onSelect(String value) {
				if (fragment != null) {
					fragment.setProfession(value);
				}
			}
		});
		return selectValue;
	}

	private interface OnSelectListener {
		void onSelect(String value);
	}

	private static void showProfessionPop(Context context, final OnSelectListener listener) {
		if (!(context instanceof Activity)) {
			return;
		}
		View view = LayoutInflater.from(context).inflate(R.layout.util_pop_select, null);
		((TextView) view.findViewById(R.id.util_pop_select_title)).setText("请选择职业");
		ListView listView = (ListView) view.findViewById(R.id.util_pop_select_list);
		// The list shows PROFESSIONS directly, so a clicked position indexes that same array.
		listView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, PROFESSIONS));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				selectValue = PROFESSIONS[position];
				// The popup is closed and selectValue updated before the listener runs.
				closePop();
				listener.onSelect(selectValue);
			}
		});
		view.findViewById(R.id.util_pop_select_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closePop();
			}
		});
		show((Activity) context, newPopup(view));
	}

	private static void showPhotoPopInternal(Context context, final int slot) {
		if (!(context instanceof Activity)) {
			return;
		}
		final Activity activity = (Activity) context;
		View view = LayoutInflater.from(activity).inflate(R.layout.util_pop_photo, null);
		view.findViewById(R.id.util_pop_take_photo).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closePop();
				// The camera writes to temp.jpg in this directory, so it is created first.
				// PhotoResultFragment reads the same path back.
				File dir = new File(SDUtil.DCIMPath);
				if (!dir.exists()) {
					dir.mkdirs();
				}
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// With EXTRA_OUTPUT the full image goes to the file, which is why the camera
				// result is read from temp.jpg and not from the returned Intent.
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(dir, "temp.jpg")));
				startForPhoto(activity, intent, PHOTOHRAPH, slot);
			}
		});
		view.findViewById(R.id.util_pop_album).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closePop();
				// ACTION_PICK on external images returns the chosen picture's URI in the result's
				// getData().
				Intent intent = new Intent(Intent.ACTION_PICK, null);
				intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
				startForPhoto(activity, intent, PHOTOZOOM, slot);
			}
		});
		view.findViewById(R.id.util_pop_photo_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closePop();
			}
		});
		show(activity, newPopup(view));
	}

	private static void startForPhoto(Activity activity, Intent intent, int requestCode, int slot) {
		// The result goes back to whoever started the request. For example, slot 0 with
		// RegistrOwnerFragment4 shown goes through a receiver with TARGET_OWNER, while slot 2
		// always goes to the activity with code 1 or 2.
		Fragment step = slot == 0 ? findProfileStep(activity) : null;
		if (step != null) {
			PhotoResultFragment receiver = attachReceiver((FragmentActivity) activity,
					step instanceof RegistrMemberFragment3 ? PhotoResultFragment.TARGET_MEMBER
							: PhotoResultFragment.TARGET_OWNER);
			receiver.startActivityForResult(intent, requestCode);
		} else {
			activity.startActivityForResult(intent, requestCode);
		}
	}

	/**
	 * The registration profile step currently shown in the activity, if any.
	 */
	private static Fragment findProfileStep(Activity activity) {
		if (!(activity instanceof FragmentActivity)) {
			return null;
		}
		List<Fragment> fragments = ((FragmentActivity) activity).getSupportFragmentManager().getFragments();
		if (fragments == null) {
			return null;
		}
		// Walks backwards, so when several profile steps are present the most recently added
		// visible one is chosen.
		for (int i = fragments.size() - 1; i >= 0; i--) {
			Fragment fragment = fragments.get(i);
			if (fragment != null && fragment.isAdded() && !fragment.isHidden()
					&& (fragment instanceof RegistrMemberFragment3 || fragment instanceof RegistrOwnerFragment4)) {
				return fragment;
			}
		}
		return null;
	}

	private static PhotoResultFragment attachReceiver(FragmentActivity activity, String target) {
		FragmentManager fm = activity.getSupportFragmentManager();
		Fragment existing = fm.findFragmentByTag(PhotoResultFragment.TAG);
		PhotoResultFragment receiver;
		// A receiver is reused by tag, and its target is overwritten, so a later pick for the
		// other step is delivered to that step. Its arguments always exist because it was created
		// with a Bundle below.
		if (existing instanceof PhotoResultFragment) {
			receiver = (PhotoResultFragment) existing;
			receiver.getArguments().putString(PhotoResultFragment.ARG_TARGET, target);
		} else {
			receiver = new PhotoResultFragment();
			Bundle args = new Bundle();
			args.putString(PhotoResultFragment.ARG_TARGET, target);
			receiver.setArguments(args);
			fm.beginTransaction().add(receiver, PhotoResultFragment.TAG).commitAllowingStateLoss();
			// Runs the add at once, so the receiver is attached before startActivityForResult is
			// called on it.
			fm.executePendingTransactions();
		}
		return receiver;
	}

	/**
	 * Headless fragment that receives the camera or gallery result for the registration profile
	 * steps and passes the decoded picture to their static setImg(Bitmap).
	 */
	public static class PhotoResultFragment extends Fragment {

		/**
		 * Tag used to find an already attached receiver again.
		 */
		static final String TAG = "PopWindowUtil.PhotoResult";
		static final String ARG_TARGET = "target";
		static final String TARGET_MEMBER = "member";
		static final String TARGET_OWNER = "owner";
		/** Longest side the picked picture is decoded at, in pixels. */
		private static final int PHOTO_SIZE = 480;

		public PhotoResultFragment() {
		}

		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			// A cancelled camera or gallery returns quietly, without a toast.
			if (resultCode != Activity.RESULT_OK) {
				return;
			}
			Bitmap bitmap = null;
			// Camera results are read from temp.jpg and gallery results from the returned URI.
			// Both are decoded with PHOTO_SIZE as the size for each side.
			if (requestCode == PHOTOHRAPH) {
				bitmap = BitmapUtil.getBitmapFromFile(new File(SDUtil.DCIMPath, "temp.jpg"),
						PHOTO_SIZE, PHOTO_SIZE);
			} else if (requestCode == PHOTOZOOM && data != null) {
				bitmap = BitmapUtil.getBitmapFromURI(data.getData(), PHOTO_SIZE, PHOTO_SIZE);
			}
			if (bitmap == null) {
				ToastUtil.showErrorToast(getActivity(), "图片读取失败");
				return;
			}
			// When the target is missing or unknown, the decoded bitmap is dropped without a
			// message.
			String target = getArguments() == null ? null : getArguments().getString(ARG_TARGET);
			if (TARGET_MEMBER.equals(target)) {
				RegistrMemberFragment3.setImg(bitmap);
			} else if (TARGET_OWNER.equals(target)) {
				RegistrOwnerFragment4.setImg(bitmap);
			}
		}
	}

	private static PopupWindow newPopup(View view) {
		// The popup is full width and as tall as its content. The last argument makes it
		// focusable, which lets the comment field take input and the back key close it.
		PopupWindow pop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// A background is needed for a touch outside or the back key to close the popup.
		pop.setBackgroundDrawable(new ColorDrawable(0x00000000));
		pop.setOutsideTouchable(true);
		return pop;
	}

	private static void show(Activity activity, PopupWindow pop) {
		closePop();
		// Checked after closePop(), so a finishing activity ends with no popup at all rather than
		// the old one.
		if (activity.isFinishing()) {
			return;
		}
		pop.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
		// Recorded only after a successful showAtLocation, so a failed show leaves nothing to
		// close.
		popupWindow = pop;
	}

	private static ReturnBean parse(byte[] responseBody) {
		if (responseBody == null) {
			return null;
		}
		// The body is decoded with the platform default charset before fastjson maps it onto
		// ReturnBean.
		return JSON.parseObject(new String(responseBody), ReturnBean.class);
	}
}
