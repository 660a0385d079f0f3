package com.belsavex.ehome.util.fragmentutil;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fragment 切换工具。Every fragment shown through it is remembered under its tag, so that other
 * screens can reach it with {@link #getFragment(String)} without a FragmentManager.
 * <ul>
 * <li>replaceFragment / replaceFragmentSub: replace the container's content.</li>
 * <li>addFragment: next step of a flow (registration): hides {@code from}, adds the new one and
 * puts the step on the back stack, so the back key returns to the previous step.</li>
 * <li>addFragmentNoBlack: tab switch: hides the other fragments of the container and shows the
 * one given (adding it the first time), so tabs are not re-created (no black flash).</li>
 * <li>addFragmentNoBlack2: the same tab switch, committed allowing state loss, for calls made
 * from other screens while the host activity is stopped.</li>
 * </ul>
 */
public class FragmentUtil {

	private static final Map<String, Fragment> fragments = new HashMap<String, Fragment>();

	private FragmentUtil() {
	}

	/**
	 * @return the fragment last shown under this tag, or null
	 */
	public static Fragment getFragment(String tag) {
		synchronized (fragments) {
			return fragments.get(tag);
		}
	}

	private static void remember(String tag, Fragment fragment) {
		if (tag != null) {
			synchronized (fragments) {
				fragments.put(tag, fragment);
			}
		}
	}

	/**
	 * 替换容器中的 Fragment
	 */
	public static void replaceFragment(FragmentManager fragmentManager, Fragment from, Fragment to,
			String tag, int containerId) {
		FragmentTransaction ft = fragmentManager.beginTransaction();
		ft.replace(containerId, to, tag);
		ft.commitAllowingStateLoss();
		remember(tag, to);
	}

	/**
	 * 替换子容器中的 Fragment（页面内的子区域）
	 */
	public static void replaceFragmentSub(FragmentManager fragmentManager, Fragment from, Fragment to,
			String tag, int containerId) {
		replaceFragment(fragmentManager, from, to, tag, containerId);
	}

	/**
	 * 进入下一步：隐藏当前 Fragment，添加新的并加入回退栈
	 */
	public static void addFragment(FragmentManager fragmentManager, Fragment from, Fragment to,
			String tag, int containerId) {
		FragmentTransaction ft = fragmentManager.beginTransaction();
		if (from != null && from != to && from.isAdded()) {
			ft.hide(from);
		}
		if (to.isAdded()) {
			ft.show(to);
		} else {
			ft.add(containerId, to, tag);
		}
		ft.addToBackStack(tag);
		ft.commitAllowingStateLoss();
		remember(tag, to);
	}

	/**
	 * 切换显示（不重建，不闪黑）
	 */
	public static void addFragmentNoBlack(FragmentManager fragmentManager, Fragment from, Fragment to,
			String tag, int containerId) {
		FragmentTransaction ft = switchTo(fragmentManager, from, to, tag, containerId);
		ft.commit();
		remember(tag, to);
	}

	/**
	 * 切换显示，允许在页面状态保存后提交
	 */
	public static void addFragmentNoBlack2(FragmentManager fragmentManager, Fragment from, Fragment to,
			String tag, int containerId) {
		FragmentTransaction ft = switchTo(fragmentManager, from, to, tag, containerId);
		ft.commitAllowingStateLoss();
		remember(tag, to);
	}

	private static FragmentTransaction switchTo(FragmentManager fragmentManager, Fragment from,
			Fragment to, String tag, int containerId) {
		FragmentTransaction ft = fragmentManager.beginTransaction();
		if (from != null && from != to && from.isAdded()) {
			ft.hide(from);
		}
		List<Fragment> added = fragmentManager.getFragments();
		if (added != null) {
			for (Fragment fragment : added) {
				if (fragment != null && fragment != to && fragment.isAdded()
						&& fragment.getId() == containerId) {
					ft.hide(fragment);
				}
			}
		}
		if (to.isAdded()) {
			ft.show(to);
		} else {
			ft.add(containerId, to, tag);
		}
		return ft;
	}

	/**
	 * 移除指定 tag 的 Fragment
	 */
	public static void removeFragment(FragmentManager fragmentManager, String tag) {
		Fragment fragment = fragmentManager.findFragmentByTag(tag);
		if (fragment == null) {
			fragment = getFragment(tag);
		}
		if (fragment != null && fragment.isAdded() && fragment.getFragmentManager() == fragmentManager) {
			FragmentTransaction ft = fragmentManager.beginTransaction();
			ft.remove(fragment);
			ft.commitAllowingStateLoss();
		}
		synchronized (fragments) {
			fragments.remove(tag);
		}
	}
}
