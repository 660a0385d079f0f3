/*
 * Builds a page of local-service shortcuts. When its view is created, it inflates the layout and
 * loads a remote page into a WebView whose height ScreenAdapterUtil sets. It also binds twenty
 * TextViews to this fragment as their shared click listener. onClick picks a target by view id:
 * RechargeActivity gets a title and url, DianPingActivity gets a title, LifeActivity gets a title
 * and typeId, and some ids only show an error toast. One shared instance is handed out by
 * getInstance and cleared again in onDestroy.
 */
package com.belsavex.ehome.ui.fragment.life;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.belsavex.ehome.R;
import com.belsavex.ehome.ui.activity.DianPingActivity;
import com.belsavex.ehome.ui.activity.life.LifeActivity;
import com.belsavex.ehome.ui.activity.life.RechargeActivity;
import com.belsavex.ehome.ui.fragment.BaseFragment;
import com.belsavex.ehome.util.activityutil.ActivityJump;
import com.belsavex.ehome.util.poputil.ToastUtil;
import com.belsavex.ehome.util.screenutil.ScreenAdapterUtil;

public class NewLifeFragment extends BaseFragment implements View.OnClickListener {

	private static final String TAG = "LifeFragment";
	private ScrollView scrollview;

	private GridView gridView;
	/**
	 * Shared instance returned by getInstance. It is read and written only while holding the
	 * NewLifeFragment.class monitor, in getInstance and in onDestroy.
	 */
	private static NewLifeFragment lifeFragment = null;
	/**
	 * Host activity captured in onAttach; only the wuyefei branch of onClick passes it to the
	 * toast, while the other branches use context.
	 */
	private Activity activity;
	private TextView shuidianmei;
	private TextView huafei;
	private TextView wuyefei;
	private TextView bank;
	private TextView yaodian;
	private TextView pinche;
	private TextView meirongmeifa;
	private TextView xiaochimeishi;
	private TextView kafeidian;
	private TextView jiuba;
	private TextView ktv;
	private TextView chongwuyiyuan;
	private TextView tongxiashui;
	private TextView kaisuo;
	private TextView jiadianweixiu;
	private TextView paichusuo;
	private TextView jiedaoban;
	private TextView school;
	private TextView yiyuan;
	private ImageView life_img;
	private TextView jiajixiu;
	private WebView webView;

	/**
	 * 创建单例实例
	 * 
	 */
	public static synchronized NewLifeFragment getInstance() {
		// Creates the instance lazily on first call and returns the same one afterwards. A static
		// synchronized method locks NewLifeFragment.class, the same monitor onDestroy uses, so
		// creation and clearing cannot interleave.
		if (lifeFragment == null) {
			lifeFragment = new NewLifeFragment();
		}
		return lifeFragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
		this.context = context;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent and with attachToRoot false, and stored in the inherited view
		// field that the findViewById calls below read from.
		view = inflater.inflate(R.layout.fragment_life_new, null, false);
		webView = (WebView) view.findViewById(R.id.webview);
		// Runs on every onCreateView, so the page is fetched again each time the view is rebuilt.
		webView.loadUrl("http://www.appserver.example:8083/ehome/tqyb.html");
		shuidianmei = (TextView) view.findViewById(R.id.shuidianmei);
		huafei = (TextView) view.findViewById(R.id.huafei);
		wuyefei = (TextView) view.findViewById(R.id.wuyefei);
		bank = (TextView) view.findViewById(R.id.bank);
		yaodian = (TextView) view.findViewById(R.id.yaodian);
		pinche = (TextView) view.findViewById(R.id.pinche);
		meirongmeifa = (TextView) view.findViewById(R.id.meirongmeifa);
		xiaochimeishi = (TextView) view.findViewById(R.id.xiaochimeishi);
		kafeidian = (TextView) view.findViewById(R.id.kafeidian);
		jiuba = (TextView) view.findViewById(R.id.jiuba);
		ktv = (TextView) view.findViewById(R.id.ktv);
		chongwuyiyuan = (TextView) view.findViewById(R.id.chongwuyiyuan);
		tongxiashui = (TextView) view.findViewById(R.id.tongxiashui);
		kaisuo = (TextView) view.findViewById(R.id.kaisuo);
		jiadianweixiu = (TextView) view.findViewById(R.id.jiadianweixiu);
		paichusuo = (TextView) view.findViewById(R.id.paichusuo);
		jiedaoban = (TextView) view.findViewById(R.id.jiedaoban);
		school = (TextView) view.findViewById(R.id.school);
		yiyuan = (TextView) view.findViewById(R.id.yiyuan);
		jiajixiu = (TextView) view.findViewById(R.id.jiajixiu);
		// Every bound TextView registers this fragment as its listener, so all twenty clicks
		// arrive in the single onClick below and are told apart by view id.
		paichusuo.setOnClickListener(this);
		jiedaoban.setOnClickListener(this);
		school.setOnClickListener(this);
		yiyuan.setOnClickListener(this);

		shuidianmei.setOnClickListener(this);
		huafei.setOnClickListener(this);
		wuyefei.setOnClickListener(this);
		bank.setOnClickListener(this);
		yaodian.setOnClickListener(this);
		pinche.setOnClickListener(this);
		meirongmeifa.setOnClickListener(this);
		xiaochimeishi.setOnClickListener(this);
		kafeidian.setOnClickListener(this);
		jiuba.setOnClickListener(this);
		ktv.setOnClickListener(this);
		chongwuyiyuan.setOnClickListener(this);
		tongxiashui.setOnClickListener(this);
		kaisuo.setOnClickListener(this);
		jiadianweixiu.setOnClickListener(this);
		jiajixiu.setOnClickListener(this);
		// Applied after inflation, when the WebView reference is known to be set, to size it for
		// the screen.
		ScreenAdapterUtil.setViewHight31(webView);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Holds the same class monitor as getInstance. It clears the shared field only if it still
		// points to this instance, so a newer instance created in the meantime keeps its
		// reference.
		synchronized (NewLifeFragment.class) {
			if (lifeFragment == this) {
				lifeFragment = null;
			}
		}
	}

	@Override
	public void onClick(View v) {

		// Each branch that navigates first assigns a new Bundle to the inherited bundle field, so
		// no keys from an earlier click carry over into the next jump.
		switch (v.getId()) {
		case R.id.shuidianmei:
			// RechargeActivity receives both a title and the page url to show.
			bundle = new Bundle();
			bundle.putString("title", "便民缴费");
			bundle.putString("url",
					"http://mp.web.ofpay.com/mobilecommon?menu=public&user=YOUR_OFPAY_USER#/public");
			ActivityJump
					.BundleJump(context, RechargeActivity.class, bundle);
			break;
		case R.id.huafei:
			bundle = new Bundle();
			bundle.putString("title", "话费充值");
			bundle.putString("url",
					"http://mp.web.ofpay.com/mobilecommon?menu=phone&user=YOUR_OFPAY_USER#/phonerecharge");
			ActivityJump
					.BundleJump(context, RechargeActivity.class, bundle);
			break;
		case R.id.wuyefei:
			// This toast takes the activity from onAttach rather than context; the later toast
			// branches pass context.
			ToastUtil.showErrorToast(activity, "该功能正在开发中！");
			break;
		case R.id.bank:
			// DianPingActivity branches put only a title in the bundle; the title alone is what
			// differs between bank, yaodian, yiyuan and the other DianPing cases.
			bundle = new Bundle();
			bundle.putString("title", "银行");
			ActivityJump.BundleJump(context, DianPingActivity.class, bundle);
			break;
		case R.id.yaodian:
			bundle = new Bundle();
			bundle.putString("title", "药店");
			ActivityJump.BundleJump(context, DianPingActivity.class, bundle);
			break;
		case R.id.yiyuan:
			bundle = new Bundle();
			bundle.putString("title", "医院");
			ActivityJump.BundleJump(context, DianPingActivity.class, bundle);
			break;
		case R.id.jiedaoban:
			ToastUtil.showErrorToast(context, "努力开发中");
			break;
		case R.id.paichusuo:
			ToastUtil.showErrorToast(context, "努力开发中");
			break;
		case R.id.school:
			ToastUtil.showErrorToast(context, "努力开发中");
			break;
		case R.id.meirongmeifa:
			bundle = new Bundle();
			bundle.putString("title", "美容美发");
			ActivityJump.BundleJump(context, DianPingActivity.class, bundle);
			break;
		case R.id.xiaochimeishi:
			bundle = new Bundle();
			bundle.putString("title", "小吃美食");
			ActivityJump.BundleJump(context, DianPingActivity.class, bundle);
			break;
		case R.id.kafeidian:
			bundle = new Bundle();
			bundle.putString("title", "咖啡店");
			ActivityJump.BundleJump(context, DianPingActivity.class, bundle);
			break;
		case R.id.jiuba:
			bundle = new Bundle();
			bundle.putString("title", "酒吧");
			ActivityJump.BundleJump(context, DianPingActivity.class, bundle);
			break;
		case R.id.ktv:
			bundle = new Bundle();
			bundle.putString("title", "KTV");
			ActivityJump.BundleJump(context, DianPingActivity.class, bundle);
			break;
		case R.id.chongwuyiyuan:
			bundle = new Bundle();
			bundle.putString("title", "宠物医院");
			ActivityJump.BundleJump(context, DianPingActivity.class, bundle);
			break;
		case R.id.tongxiashui:
			bundle = new Bundle();
			bundle.putString("title", "通下水");
			// LifeActivity branches add typeId as a String, not an int. The four cases use kaisuo
			// "0", tongxiashui "1", jiadianweixiu "2" and jiajixiu "3".
			bundle.putString("typeId", "1");
			ActivityJump.BundleJump(context, LifeActivity.class, bundle);
			break;
		case R.id.kaisuo:
			bundle = new Bundle();
			bundle.putString("title", "开锁");
			bundle.putString("typeId", "0");
			ActivityJump.BundleJump(context, LifeActivity.class, bundle);
			break;
		case R.id.jiadianweixiu:
			bundle = new Bundle();
			bundle.putString("title", "家电维修");
			bundle.putString("typeId", "2");
			ActivityJump.BundleJump(context, LifeActivity.class, bundle);
			break;
		case R.id.jiajixiu:
			bundle = new Bundle();
			bundle.putString("title", "啥都修");
			bundle.putString("typeId", "3");
			ActivityJump.BundleJump(context, LifeActivity.class, bundle);
			break;
		// Ids that have a listener but no case, such as pinche, end up here and nothing happens on
		// click.
		default:
			break;
		}
	}
}
