/*
 * Settings screen fragment with rows for changing the password, feedback, the user agreement,
 * clearing the cache, checking for updates and logging out, each handled in onClick by its view
 * id. getInstance hands out one shared instance. onAttach stores the host Activity in a static
 * field and onDetach clears it, so static code such as setURL can post requests and show toasts.
 * setURL uploads a portrait built from the static photo bitmap, or from the bundled head drawable
 * when photo is null. On a "0000" reply it stores the returned image URL on the User singleton.
 */
package com.belsavex.ehome.ui.fragment.mine;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belsavex.ehome.R;
import com.belsavex.ehome.application.BaseApplication;
import com.belsavex.ehome.entity.ReturnBean;
import com.belsavex.ehome.entity.data.User;
import com.belsavex.ehome.ui.activity.WebViewActivity;
import com.belsavex.ehome.ui.activity.mine.ChangePasswordActivity;
import com.belsavex.ehome.ui.activity.mine.FeedBackActivity;
import com.belsavex.ehome.ui.fragment.BaseFragment;
import com.belsavex.ehome.util.activityutil.ActivityJump;
import com.belsavex.ehome.util.bitmaputil.BitmapUtil;
import com.belsavex.ehome.util.poputil.AlertDialogUtil;
import com.belsavex.ehome.util.poputil.ToastUtil;
import com.belsavex.ehome.util.systemutil.ClientUtil;
import com.belsavex.ehome.util.testutil.MLogUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import java.io.ByteArrayInputStream;

import org.apache.http.Header;

/**
 * 设置界面
 */
public class OptionFragment extends BaseFragment implements
		View.OnClickListener {
	private User user;
	private static final String TAG = "MineFragment";
	/**
	 * Backing field for getInstance; once created, the same fragment object and its fields are
	 * reused on every later attachment.
	 */
	private static OptionFragment mineFragment = null;
	private LinearLayout password, opinion, protocol, clean, exit, update;
	private TextView versions, size;
	/**
	 * Static so the static upload in setURL can use it as the request context and for toasts; it
	 * is non-null only between onAttach and onDetach.
	 */
	private static Activity activity;
	private static String URL = "";
	/**
	 * Source bitmap for the portrait upload; when it is null, setURL falls back to the head
	 * drawable.
	 */
	private static Bitmap photo;
	/**
	 * 单例
	 */
	public static synchronized OptionFragment getInstance() {
		if (mineFragment == null) {
			mineFragment = new OptionFragment();
		}
		return mineFragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		OptionFragment.activity = activity;
		this.context = context;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Clearing the reference makes upload failure callbacks that arrive after detach skip
		// their toast.
		OptionFragment.activity = null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		user = User.getInstance();
	}

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_option, null, false);
		versions = (TextView) view.findViewById(R.id.versions);
		password = (LinearLayout) view.findViewById(R.id.password);
		opinion = (LinearLayout) view.findViewById(R.id.opinion);
		protocol = (LinearLayout) view.findViewById(R.id.protocol);
		clean = (LinearLayout) view.findViewById(R.id.clean);
		exit = (LinearLayout) view.findViewById(R.id.exit);
		update = (LinearLayout) view.findViewById(R.id.update);
		size = (TextView) view.findViewById(R.id.size);
		// Label is the fixed app name prefix followed by the version name read through ClientUtil.
		versions.setText("买点啥 buywhat " + ClientUtil.getVerName(context));
		password.setOnClickListener(this);
		opinion.setOnClickListener(this);
		protocol.setOnClickListener(this);
		clean.setOnClickListener(this);
		update.setOnClickListener(this);
		exit.setOnClickListener(this);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onClick(View v) {
		// Each of the six rows registered in onCreateView reaches one case here; other ids fall
		// through and do nothing.
		switch (v.getId()) {
		case R.id.password:// 密码修改
			ActivityJump.NormalJump(context, ChangePasswordActivity.class);
			break;
		case R.id.opinion:// 意见反馈
			ActivityJump.NormalJump(context, FeedBackActivity.class);
			break;
		case R.id.protocol:// 用户协议
			// WebViewActivity receives the page title and address through the "title" and "url"
			// bundle keys.
			bundle = new Bundle();
			bundle.putString("title", "用户协议");
			bundle.putString("url", "http://www.service-portal.example:8083/ehome/yhxy.html");
			ActivityJump.BundleJump(context, WebViewActivity.class, bundle);
			break;
		case R.id.clean:// 清除缓存
			// Only the image loader's disk cache is cleared. The confirmation goes through
			// showErrorToast although it is not an error.
			BaseApplication.imageLoader.getDiskCache().clear();
			ToastUtil.showErrorToast(activity, "清理完毕");
			break;
		case R.id.update:// 版本更新
			UmengUpdateAgent.update(context);
			UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {

				@Override
				public void onUpdateReturned(int updateStatus,
						UpdateResponse updateInfo) {
					// Status 0 shows the update dialog with updateInfo, and 1, 2 and 3 show the
					// latest-version, wifi-only and timeout toasts. Any other status does nothing.
					switch (updateStatus) {
					case 0: 
						UmengUpdateAgent.showUpdateDialog(context, updateInfo);
						break;
					case 1: 
						Toast.makeText(context, "恭喜您，使用的是最新版本呢！",
								Toast.LENGTH_SHORT).show();
						break;
					case 2: 
						Toast.makeText(context, "没有wifi连接， 只在wifi下更新",
								Toast.LENGTH_SHORT).show();
						break;
					case 3:
						Toast.makeText(context, "超时",
								Toast.LENGTH_SHORT).show();
						break;
					}
				}
			});
			break;
		case R.id.exit:// 退出登录
			// The logout confirmation and what follows are left to AlertDialogUtil.
			AlertDialogUtil.showClose(context);
			break;
		}
	}
	//回调函数
	public static void setImg(Uri uri) {
	}

	/**
	 * Records url in the static URL field, then builds and posts the portrait upload. The request
	 * endpoint is fixed and does not come from url.
	 */
	public static void setURL(String url) {
		OptionFragment.URL = url;
		byte[] myByteArray;
		if(photo!=null){
			 // Quality 100 is passed to BitmapToBytes for the uploaded bytes.
			 myByteArray = BitmapUtil.BitmapToBytes(photo, 100);// 将Bitmap转换为字节数组用于上传
		}else{
			myByteArray = BitmapUtil.BitmapToBytes(BitmapUtil.ResourcesIdToBitmap(R.drawable.head), 100);
		}
		RequestParams params2 = new RequestParams();
		// Wrapping the bytes in a stream lets RequestParams send them as the "imgFile" part,
		// beside the current user's id.
		params2.put("imgFile", new ByteArrayInputStream(myByteArray));// 用户头像图片
		params2.put("userId", User.getInstance().getUserId());// 用户Id
		AsyncHttpClient client2 = new AsyncHttpClient();
		client2.post(activity, "http://www.service-portal.example:8083/ehome/uploadPortrait.action", params2,
				new AsyncHttpResponseHandler() {
					@Override
					public void onFailure(int arg0, Header[] arg1, byte[] arg2,
							Throwable arg3) {
						if (activity != null) {
							ToastUtil.showErrorToast(activity, "头像上传失败");
						}
					}

					@Override
					public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
						// The body is parsed into a ReturnBean and logged, and only stateCode
						// "0000" counts as success. On success, datas is cast to a JSONObject and
						// its imgUrl is saved on the User singleton; other codes are only logged.
						ReturnBean returnBean = JSON.parseObject(new String(arg2),
								ReturnBean.class);
						MLogUtil.iLogPrint("提交", new String(arg2));
						if (returnBean.getStateCode().equals("0000")) {
							MLogUtil.iLogPrint("提交成功");
							JSONObject jsonObject = (JSONObject) returnBean.getDatas();
							MLogUtil.iLogPrint("提交成功",jsonObject.getString("imgUrl"));
							User.getInstance().setImgUrl(jsonObject.getString("imgUrl"));
						}
					}
				});
	}

	public boolean isTOOPTION() {
		return TOOPTION;
	}

	public void setTOOPTION(boolean tOOPTION) {
		TOOPTION = tOOPTION;
	}
	/**
	 * Public flag that defaults to false and is read and written through isTOOPTION and
	 * setTOOPTION.
	 */
	public boolean TOOPTION=false;
}
