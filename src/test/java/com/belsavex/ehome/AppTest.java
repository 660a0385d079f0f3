package com.belsavex.ehome;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.belsavex.ehome.entity.eshop.CartData;
import com.belsavex.ehome.entity.returninfo.LoginInfo;
import com.belsavex.ehome.stubserver.StubServer;
import com.belsavex.ehome.ui.activity.LoginActivity;
import com.belsavex.ehome.ui.fragment.CarteFragment;
import com.belsavex.ehome.ui.fragment.NewMainFragment2;
import com.belsavex.ehome.ui.fragment.ShareNewFragment;
import com.belsavex.ehome.ui.fragment.big.BigMainFragment;
import com.belsavex.ehome.ui.fragment.mine.NewMineFragment;
import com.belsavex.ehome.ui.fragment.mine.OptionFragment;
import com.belsavex.ehome.util.netutil.AsyncHttpClientUtil;
import com.belsavex.ehome.util.datautil.SharedPreferencesUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;
import com.tencent.mm.sdk.modelbase.BaseResp;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * Base of the app's tests: a fresh stand-in server (data file reloaded) and no logged-in user
 * before each test, and waiting for the app's requests to be answered and handled.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	protected StubServer server;

	/**
	 * loopj runs all requests of a client on one shared HttpContext, whose connection attribute a
	 * second request at the same time can overwrite ("Connection has been shut down"): the tests
	 * send the app's requests one at a time.
	 */
	private static final ExecutorService ONE_AT_A_TIME = Executors.newSingleThreadExecutor();

	@Before
	public void startServer() throws Exception {
		server = StubServer.get().start().reset();
		AsyncHttpClientUtil.pool = ONE_AT_A_TIME;
		AsyncHttpClientUtil.getClient().setThreadPool(ONE_AT_A_TIME);
		// The app keeps state in statics, which outlive a test in Robolectric's sandbox: the
		// login, the cart, and SharedPreferencesUtil's "ehome" preferences (first-start flag,
		// skin code, saved login). Each test starts as a fresh install.
		LoginInfo.setLoginInfo(null);
		CartData.getInstance().getStoreList().clear();
		Field prefs = SharedPreferencesUtil.class.getDeclaredField("defaultSharedPreferences");
		prefs.setAccessible(true);
		((SharedPreferences) prefs.get(null)).edit().clear().commit();
	}

	/**
	 * Runs the main looper, where loopj delivers the replies, until the server has been quiet
	 * for a moment and nothing is left to run.
	 */
	protected void settle() {
		long start = System.currentTimeMillis();
		long end = start + 20000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (server.inFlight() == 0 && System.currentTimeMillis() - Math.max(start, server.lastActivity()) > 400
					&& clientDone() && shadowOf(Looper.getMainLooper()).isIdle()) {
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return;
			}
		}
	}

	/**
	 * Whether every request of the app's shared client has finished: loopj posts the reply to the
	 * main looper before it marks the request finished.
	 */
	@SuppressWarnings("unchecked")
	private static boolean clientDone() {
		try {
			Field field = AsyncHttpClient.class.getDeclaredField("requestMap");
			field.setAccessible(true);
			Map<Context, List<RequestHandle>> map = (Map<Context, List<RequestHandle>>) field.get(AsyncHttpClientUtil.getClient());
			List<List<RequestHandle>> lists;
			synchronized (map) {
				lists = new ArrayList<List<RequestHandle>>(map.values());
			}
			for (List<RequestHandle> list : lists) {
				synchronized (list) {
					for (RequestHandle handle : list) {
						if (!handle.isFinished() && !handle.isCancelled()) {
							return false;
						}
					}
				}
			}
			return true;
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** Creates, starts and resumes the activity, then lets its requests finish. */
	protected <T extends Activity> T launch(Class<T> type, Intent intent) {
		ActivityController<T> controller = intent == null ? Robolectric.buildActivity(type)
				: Robolectric.buildActivity(type, intent);
		T activity = controller.setup().get();
		settle();
		return activity;
	}

	/** Starts the screen that the activity (or the application) started last, as the system would. */
	protected Activity follow(Activity from) {
		Intent next = started(from);
		if (next == null || next.getComponent() == null) {
			return null;
		}
		try {
			Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
			return launch(type, next);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Logs in through LoginActivity as the data file's user (mobile 13800000000, password 123456). */
	protected LoginActivity login() {
		return login("13800000000", "123456");
	}

	/** Types the mobile and password into LoginActivity and taps login. */
	protected LoginActivity login(String mobile, String password) {
		LoginActivity activity = launch(LoginActivity.class, null);
		type(activity, "user_name", mobile);
		type(activity, "password", password);
		click(activity, "login");
		return activity;
	}

	/** The id of the id name in the app's resources (0 when there is none). */
	protected static int id(Context context, String idName) {
		return context.getResources().getIdentifier(idName, "id", context.getPackageName());
	}

	/** The view with the given id name in the activity, or null. */
	@SuppressWarnings("unchecked")
	protected static <V extends View> V view(Activity activity, String idName) {
		int id = id(activity, idName);
		return id == 0 ? null : (V) activity.findViewById(id);
	}

	/** The view with the given id name under root (a row, a fragment's view), or null. */
	@SuppressWarnings("unchecked")
	protected static <V extends View> V view(View root, String idName) {
		return (V) root.findViewById(id(root.getContext(), idName));
	}

	protected static String text(Activity activity, String idName) {
		return ((TextView) view(activity, idName)).getText().toString();
	}

	protected static String text(View root, String idName) {
		return ((TextView) view(root, idName)).getText().toString();
	}

	protected static void type(Activity activity, String idName, String value) {
		((TextView) view(activity, idName)).setText(value);
	}

	/** Taps the view with the id name and lets the requests finish. */
	protected void click(Activity activity, String idName) {
		tap(view(activity, idName));
	}

	/** Taps the view and lets the requests finish. */
	protected void tap(View v) {
		v.performClick();
		settle();
	}

	/** The intent the activity (or the application) started last, without starting it. */
	protected static Intent started(Activity from) {
		Intent next = shadowOf(from).getNextStartedActivity();
		return next != null ? next : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** The simple class name of the screen the intent starts, or null. */
	protected static String startedClass(Intent intent) {
		return intent == null || intent.getComponent() == null ? null : intent.getComponent().getShortClassName().replaceAll(".*\\.", "");
	}

	protected static String startedClass(Activity from) {
		return startedClass(started(from));
	}

	/** The first fragment of the type that the activity holds. */
	@SuppressWarnings("unchecked")
	protected static <F extends Fragment> F fragment(FragmentActivity activity, Class<F> type) {
		for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(f)) {
				return (F) f;
			}
		}
		throw new AssertionError("no " + type.getSimpleName());
	}

	/** Taps the positive button of the alert dialog shown last and lets the requests finish. */
	protected void confirm() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
	}

	/** Taps "OK" of the app's own dialog (DialogUtil) shown last and lets the requests finish. */
	protected void dialogOk() {
		ShadowDialog.getLatestDialog().findViewById(R.id.util_dialog_ok).performClick();
		settle();
	}

	/** The list with the id name: a ListView, or the list inside a pull-to-refresh view. */
	protected static ListView list(Activity activity, String idName) {
		View v = view(activity, idName);
		return v instanceof ListView ? (ListView) v : (ListView) v.findViewById(android.R.id.list);
	}

	/** The item view the adapter makes for the position (headers counted), with its listeners. */
	protected static View row(AdapterView<?> list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	/** Taps the item at the position (headers counted) as the user would. */
	protected static void clickItem(AdapterView<?> list, int position) {
		list.performItemClick(row(list, position), position, position);
	}

	/** The items of a list, without its header and footer rows (none before it has an adapter). */
	protected static List<Object> rows(ListView list) {
		List<Object> out = new ArrayList<Object>();
		for (int i = list.getHeaderViewsCount(); list.getAdapter() != null
				&& i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
			out.add(list.getAdapter().getItem(i));
		}
		return out;
	}

	/** Taps the "load more" footer of an XListView and waits for the page. */
	protected void loadMore(ListView list) {
		try {
			Field footer = list.getClass().getDeclaredField("mFooterView");
			footer.setAccessible(true);
			((View) footer.get(list)).performClick();
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
		settle();
	}

	/** Runs the pull-to-refresh listener as a pull down (start) or pull up (end) would. */
	@SuppressWarnings({"unchecked", "rawtypes"})
	protected void pull(PullToRefreshBase view, boolean down) {
		try {
			Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
			f.setAccessible(true);
			Object l2 = f.get(view);
			if (l2 == null) {
				f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener");
				f.setAccessible(true);
				((PullToRefreshBase.OnRefreshListener) f.get(view)).onRefresh(view);
			} else if (down) {
				((PullToRefreshBase.OnRefreshListener2) l2).onPullDownToRefresh(view);
			} else {
				((PullToRefreshBase.OnRefreshListener2) l2).onPullUpToRefresh(view);
			}
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
		settle();
	}

	/** Lays out the activity's views, so that list rows exist. */
	protected static void layout(Activity activity) {
		View root = activity.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 1080, 20000);
	}

	/** A small JPEG on disk, as a picker or camera leaves it. */
	protected static String photo() throws Exception {
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo" + System.nanoTime() + ".jpg");
		Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return file.getAbsolutePath();
	}

	/**
	 * Picks a photo for the slot behind view id through PopWindowUtil's photo pop-up: "album",
	 * the gallery returns a photo, the crop tool writes its result where the screen asked
	 * ("output") and returns; the screen then uploads it. Returns the crop file (to delete).
	 */
	protected File pickPhoto(Activity screen, String idName) throws Exception {
		return pickPhoto(screen, idName, new Intent().putExtra("img", 1));
	}

	/** As pickPhoto, with the crop tool returning cropResult (null: no result data). */
	protected File pickPhoto(Activity screen, String idName, Intent cropResult) throws Exception {
		File cropped = cropPhoto(screen, idName, cropResult);
		settle();
		return cropped;
	}

	/** As pickPhoto, returning before the screen handles the upload's reply. */
	protected File cropPhoto(Activity screen, String idName, Intent cropResult) throws Exception {
		view(screen, idName).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.util_pop_album).performClick();
		Intent gallery = shadowOf(screen).getNextStartedActivity();
		String picked = photo();
		shadowOf(screen).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(picked))));
		Intent crop = shadowOf(screen).getNextStartedActivity();
		org.junit.Assert.assertEquals("com.android.camera.action.CROP", crop.getAction());
		File cropped = new File(((Uri) crop.getParcelableExtra("output")).getPath());
		cropped.getParentFile().mkdirs();
		Files.copy(new File(picked).toPath(), cropped.toPath(), StandardCopyOption.REPLACE_EXISTING);
		shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, cropResult);
		return cropped;
	}

	/**
	 * Runs code that ends with System.exit, which a security manager turns into an exception
	 * (atExit, when given, runs at the exit). Returns that exception, or null when there was no exit.
	 */
	@SuppressWarnings("removal")
	protected static RuntimeException noExit(Runnable code, Runnable atExit) {
		boolean[] exited = {false};
		SecurityManager before = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkPermission(Permission perm, Object context) {
			}

			@Override
			public void checkExit(int status) {
				exited[0] = true;
				if (atExit != null) {
					atExit.run();
				}
				throw new SecurityException("System.exit(" + status + ")");
			}
		});
		try {
			code.run();
			return null;
		} catch (RuntimeException e) {
			if (!exited[0]) {
				throw e;
			}
			return e;
		} finally {
			System.setSecurityManager(before);
		}
	}

	/** Starts WeChat's entry screen (wxapi) with WeChat's answer, as WeChat does. */
	protected <T extends Activity> T weChatAnswer(Class<T> entry, BaseResp resp) {
		Bundle extras = new Bundle();
		resp.toBundle(extras);
		return launch(entry, new Intent(RuntimeEnvironment.getApplication(), entry).putExtras(extras));
	}

	/** Drops the fragment singletons of the old shell (MainActivity) and the mine tab's FROMMINE flag, which outlive a test. */
	protected static void resetFragmentSingletons() {
		clear(NewMainFragment2.class, "newMainFragment");
		clear(BigMainFragment.class, null);
		clear(ShareNewFragment.class, "shareFragment");
		clear(NewMineFragment.class, "mineFragment");
		clear(OptionFragment.class, "mineFragment");
		clear(CarteFragment.class, "carteFragment");
		NewMineFragment.setFROMMINE(false);
	}

	/** Sets the static field (or, when name is null, the static field of the class's own type) to null. */
	private static void clear(Class<?> type, String name) {
		try {
			for (Field f : type.getDeclaredFields()) {
				if (Modifier.isStatic(f.getModifiers()) && (name == null ? f.getType() == type : f.getName().equals(name))) {
					f.setAccessible(true);
					f.set(null, null);
				}
			}
		} catch (IllegalAccessException e) {
			throw new AssertionError(e);
		}
	}
}
