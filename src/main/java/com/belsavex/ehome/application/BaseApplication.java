/*
 * Sets up process-wide state once, when the app starts. onCreate stores the instance and
 * application context, fills the screen-size statics and the image sizes derived from them,
 * configures the shared Universal Image Loader, creates the Baidu location client and restores a
 * saved login. Other code reads the public statics directly. Instance state (pending order ids,
 * the cart flag and the lazily created DBHelper) is reached through getInstance(), which returns
 * null until onCreate has run.
 */
package com.belsavex.ehome.application;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;

import com.alibaba.fastjson.JSON;
import com.baidu.location.LocationClient;
import com.belsavex.ehome.entity.data.User;
import com.belsavex.ehome.entity.returninfo.LoginInfo;
import com.belsavex.ehome.util.configutil.Config;
import com.belsavex.ehome.util.eshoputil.DBHelper;
import com.belsavex.ehome.util.testutil.MLogUtil;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.ArrayList;

/**
 * 全局 Application：图片加载器、屏幕参数、数据库、定位客户端以及登录状态的恢复。
 */
public class BaseApplication extends Application {

	/** Version of the local SQLite database "ehome" (tables CARTE, STORE, CASH). */
	private static final int DB_VERSION = 1;
	/** SharedPreferences file and key where LoginActivity/IndexActivity save the login JSON. */
	private static final String SP_NAME = "ehome";
	private static final String SP_LOGIN_INFO = "loginInfo";

	/**
	 * Assigned first in onCreate, so getInstance() is null before the Application exists.
	 */
	private static BaseApplication instance;

	/** 全局图片加载器 */
	public static ImageLoader imageLoader;

	/** 屏幕参数，BaseActivity.screenInfo() 会刷新 */
	public static DisplayMetrics metrics = new DisplayMetrics();
	public static int widthPixels;
	public static int heightPixels;
	public static float density;
	public static int densityDpi;
	/** 网络图片显示尺寸：高度 = 屏高/3.16，宽度 = 屏宽/5，方图 = 屏宽/3 */
	public static int NET_IMG_H;
	public static int NET_IMG_W;
	public static int NET_IMG_HW;

	public static Context applicationContext;

	/** 友盟推送设备号 */
	public static String device_token;
	public static boolean isLogin;
	/** 当前小区 id / 城市 id（切换城市时写入） */
	public static String currentCommunity;
	public static String currentCity;
	public static String cityId;
	/** 频道广告类型 */
	public static String advTypeName;
	/** 服务器时间（抢购倒计时用），毫秒 */
	public static long nowTime;
	/** 微信分享回调后的去向（10/20 打开订单列表） */
	public static int TO_WHERE;

	/** 购物车店铺是否选中 */
	public boolean cartStoreSelectFlag;

	/** 百度定位客户端，页面自行注册监听并 start/stop */
	public LocationClient mLocationClient;

	/** 待支付的订单号 */
	private ArrayList<String> orderFormIds;

	private DBHelper dbHelper;

	public static BaseApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		applicationContext = getApplicationContext();
		// Seeded with the device clock at start-up, so it holds a real time before any other value
		// is stored.
		nowTime = System.currentTimeMillis();
		initScreen();
		initImageLoader(applicationContext);
		mLocationClient = new LocationClient(applicationContext);
		restoreLogin();
	}

	/**
	 * Fills the screen statics once, so that they are valid before the first BaseActivity
	 * calls screenInfo().
	 */
	private void initScreen() {
		metrics.setTo(getResources().getDisplayMetrics());
		widthPixels = metrics.widthPixels;
		heightPixels = metrics.heightPixels;
		density = metrics.density;
		densityDpi = metrics.densityDpi;
		// Example: on a 1080 x 1920 screen NET_IMG_H = (int)(1920 / 3.16) = 607, NET_IMG_W = 1080
		// / 5 = 216 and NET_IMG_HW = 1080 / 3 = 360.
		NET_IMG_H = (int) (heightPixels / 3.16F);
		NET_IMG_W = widthPixels / 5;
		NET_IMG_HW = widthPixels / 3;
	}

	private void initImageLoader(Context context) {
		// One eighth of the VM's maximum heap; for example a 64 MB limit gives an 8 MB bitmap
		// memory cache.
		int memoryCacheSize = (int) (Runtime.getRuntime().maxMemory() / 8);
		// Three low-priority loader threads and one cached size per image in memory. The disk
		// cache is capped at 50 MB and 300 files named by MD5. LIFO order serves the most recent
		// requests first.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.threadPoolSize(3)
				.denyCacheImageMultipleSizesInMemory()
				.memoryCache(new LruMemoryCache(memoryCacheSize))
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.diskCacheSize(50 * 1024 * 1024)
				.diskCacheFileCount(300)
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.defaultDisplayImageOptions(Config.options)
				.build();
		// The loader must be initialised before any display call, so the static is assigned only
		// after init.
		ImageLoader.getInstance().init(config);
		imageLoader = ImageLoader.getInstance();
	}

	/**
	 * Restores the login saved by LoginActivity/IndexActivity (SharedPreferences "ehome",
	 * key "loginInfo", JSON of LoginInfo), so that User.getInstance() is set after a restart.
	 */
	private void restoreLogin() {
		SharedPreferences sp = getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		String saved = sp.getString(SP_LOGIN_INFO, "");
		// A missing key yields the empty default; isLogin then keeps its false default.
		if (saved == null || saved.length() == 0) {
			return;
		}
		try {
			LoginInfo loginInfo = JSON.parseObject(saved, LoginInfo.class);
			// A saved object without a user is ignored, so isLogin turns true only together with
			// LoginInfo.setLoginInfo.
			if (loginInfo != null && loginInfo.getUser() != null) {
				LoginInfo.setLoginInfo(loginInfo);
				isLogin = true;
				MLogUtil.iLogPrint("恢复登录", loginInfo.getUser().getUserId());
			}
		} catch (Exception e) {
			MLogUtil.eLogPrint("恢复登录失败", e);
		}
	}

	/**
	 * @return the logged-in user, or null
	 */
	public User getUser_2() {
		return User.getInstance();
	}

	public ArrayList<String> getOrderFormIds() {
		return orderFormIds;
	}

	public void setOrderFormIds(ArrayList<String> orderFormIds) {
		this.orderFormIds = orderFormIds;
	}

	/**
	 * Synchronized so that concurrent first callers create a single DBHelper, built on first use
	 * rather than at start-up.
	 */
	public synchronized DBHelper getDbHelper() {
		if (dbHelper == null) {
			dbHelper = DBHelper.getInstance(this, DBHelper.DB_NAME, null, DB_VERSION);
		}
		return dbHelper;
	}
}
