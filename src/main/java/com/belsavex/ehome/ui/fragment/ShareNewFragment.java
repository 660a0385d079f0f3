/*
 * Shows a paged feed of shared posts in a pull-to-refresh list, fetched from getShare.do with the
 * user's city and community ids. A first load or a pull-down calls getShare, which rebuilds the
 * adapter from page 1. A pull-up raises the shared pageNum and calls getMoreShare, which appends
 * to the existing adapter and lowers pageNum again if the request fails. Each successful response
 * also carries a new-message count that drives the tap-to-open bar and the main activity's tab
 * badge. One instance is kept in a static field and reused along with its inflated view.
 */
package com.belsavex.ehome.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.belsavex.ehome.R;
import com.belsavex.ehome.adapter.animadapter.prepared.SwingBottomInAnimationAdapter;
import com.belsavex.ehome.adapter.share.ShareListNewAdapter;
import com.belsavex.ehome.entity.ReturnBean;
import com.belsavex.ehome.entity.data.ShareSNS;
import com.belsavex.ehome.entity.data.User;
import com.belsavex.ehome.entity.share.ShareInfo;
import com.belsavex.ehome.ui.activity.MainActivityNew;
import com.belsavex.ehome.ui.activity.share.PostShareActivity;
import com.belsavex.ehome.ui.activity.share.ShareActivity;
import com.belsavex.ehome.ui.activity.share.ShareInfoNewActivity;
import com.belsavex.ehome.ui.activity.share.ShareMsgActivity;
import com.belsavex.ehome.ui.myview.TitleBar;
import com.belsavex.ehome.util.activityutil.ActivityJump;
import com.belsavex.ehome.util.datautil.SharedPreferencesUtil;
import com.belsavex.ehome.util.iconutil.BadgeUtil;
import com.belsavex.ehome.util.netutil.AsyncHttpClientUtil;
import com.belsavex.ehome.util.netutil.BaseResponseNoAlertDialogHandler;
import com.belsavex.ehome.util.netutil.RawParams;
import com.belsavex.ehome.util.poputil.ToastUtil;
import com.belsavex.ehome.util.testutil.MLogUtil;

import org.apache.http.Header;

/**
 * 分享列表fragment
 * 
 * 
 */
public class ShareNewFragment extends BaseFragment implements View.OnClickListener {
	private final static String TAG = "ShareFragment";
	/**
	 * Instance handed out by getInstance; it stays null until the first getInstance call.
	 */
	private static ShareNewFragment shareFragment = null;

	private Activity activity;
	private LinearLayout linearLayout;			// 显示新消息提示条
	private TextView new_msg;					// 新消息数量显示
	private String msg;
	private PullToRefreshListView pullToRefreshListView;
	private ListView listView;
	private ShareListNewAdapter shareListNewAdapter;
	private SwingBottomInAnimationAdapter swingBottomInAnimationAdapter;
	/**
	 * Most recent page parsed from the server, overwritten by every successful load.
	 */
	private ShareInfo shareInfo;
	private FrameLayout reloading;			// 加载失败时显示，点击重新加载

	/**
	 * Public flag that onResume sets back to false each time the fragment resumes.
	 */
	public boolean isFROMSHARE = false;

	/**
	 * Page last requested: 1 for a fresh load, raised by a pull-up before its request and lowered
	 * again when that request fails.
	 */
	private int pageNum = 1;

	// 返回fragment实例
	public synchronized static ShareNewFragment getInstance() {
		// Synchronized, so two callers cannot both see null here and create two instances.
		if (shareFragment == null) {
			shareFragment = new ShareNewFragment();
		}
		return shareFragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view outlives view recreation, so a reused view is first detached from its
		// old parent; Android throws when a view that still has a parent is added to another.
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_share_new, container,
					false);
		} else {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}

		}
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		titleBar = (TitleBar) view.findViewById(R.id.titlebar);
		setTitle();
		new_msg = (TextView) view.findViewById(R.id.new_msg);
		linearLayout = (LinearLayout) view.findViewById(R.id.new_msg_layout);

		pullToRefreshListView = (PullToRefreshListView) view
				.findViewById(R.id.listview);
		// BOTH enables pull-down, which reloads page 1, and pull-up, which loads the next page.
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		listView = pullToRefreshListView.getRefreshableView();

		reloading = (FrameLayout) view.findViewById(R.id.reloading);

		linearLayout.setOnClickListener(this);
		reloading.setOnClickListener(this);

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Initial load, with pageNum still 1 on a fresh instance.
		getShare(pageNum);
		pullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						pageNum = 1;
						getShare(pageNum);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {

						// With no adapter yet, because no page-1 load has succeeded, there is
						// nothing to append to, so a pull-up falls back to a full page-1 load.
						if (shareListNewAdapter == null) {
							pageNum = 1;
							getShare(pageNum);
							return;
						}
						// Example: with pages 1 and 2 shown, pageNum becomes 3 and page 3 is
						// requested.
						pageNum++;
						getMoreShare(pageNum);
					}
				});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (listView.getAdapter() != null) {
					// Opening a post needs a logged-in user; without one the user is sent to login
					// instead.
					if (User.getInstance() != null) {
						// The offset of one assumes the list's refresh header occupies position 0,
						// so position 1 maps to adapter item 0.
						ShareSNS data = (ShareSNS) shareListNewAdapter
								.getItem(position - 1);
						bundle = new Bundle();
						MLogUtil.iLogPrint("点击 tid", data.gettId());
						MLogUtil.iLogPrint("点击 tid", data.getContent());
						bundle.putString("shareId", data.gettId());
						bundle.putBoolean("isShare", true);
						ActivityJump.BundleJump(context,
								ShareInfoNewActivity.class, bundle);
					} else {
						ActivityJump.BackToLogin(context);
					}
				}
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		setFROMSHARE(false);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.reloading:
			pageNum = 1;
			getShare(pageNum);
			break;
		case R.id.share:
			ActivityJump.NormalJump(context, ShareActivity.class);
			break;
		case R.id.new_msg_layout:
			// 跳转清除数据
			SharedPreferencesUtil.editSpString("msg", "");
			BadgeUtil.resetBadgeCount(context);
			ActivityJump.NormalJump(context, ShareMsgActivity.class);
			// The bar stays hidden until a later load reports a nonzero newShare.
			linearLayout.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	private void getShare(int page) {
		RawParams params = new RawParams();
		params.put("pageNum", String.valueOf(page));
		// With no logged-in user, fixed default city and community ids are sent instead.
		params.put("cityId", User.getInstance() == null ? "116" : User
				.getInstance().getCityId());
		params.put("commId", User.getInstance() == null ? "0" : User
				.getInstance().getCommId());
		AsyncHttpClientUtil.post(context, "getShare.do",
				params.done(), new BaseResponseNoAlertDialogHandler() {

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						super.onFailure(statusCode, headers, responseBody,
								error);
						// The refresh indicator is stopped on both success and failure, so the
						// pull gesture never stays stuck.
						if (pullToRefreshListView != null) {
							pullToRefreshListView.onRefreshComplete();
						}
						// The current list is kept and the reload panel appears; tapping it
						// requests page 1 again.
						reloading.setVisibility(View.VISIBLE);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						super.onSuccess(statusCode, headers, responseBody);
						if (pullToRefreshListView != null) {
							pullToRefreshListView.onRefreshComplete();
						}

						ReturnBean returnBean = JSON.parseObject(new String(
								responseBody), ReturnBean.class);
						MLogUtil.dLogPrint("数据", new String(responseBody));
						if (returnBean.getStateCode().equals("0000")) {

							reloading.setVisibility(View.GONE);

							shareInfo = JSON.parseObject(returnBean.getDatas()
									.toString(), ShareInfo.class);
							// Also stored in the ShareInfo singleton so other code can read the
							// latest page.
							ShareInfo.getInstance().setShareInfo(shareInfo);
							// A new adapter replaces the old one, which is why a pull-down shows
							// only page 1 and drops any pages that were appended.
							shareListNewAdapter = new ShareListNewAdapter(
									context, shareInfo);
							swingBottomInAnimationAdapter = new SwingBottomInAnimationAdapter(
									shareListNewAdapter);
							swingBottomInAnimationAdapter
									.setListView(listView);
							listView.setAdapter(shareListNewAdapter);

							// A newShare that is null, empty or "0" all count as no new messages.
							if (shareInfo.getNewShare() == null
									|| shareInfo.getNewShare().equals("")
									|| shareInfo.getNewShare().equals("0")) {
								clearNewMsg();
							} else {
								MLogUtil.dLogPrint("新消息",
										shareInfo.getNewShare());
								setNewMsg(shareInfo.getNewShare());
							}
						} else {
							// A non-success state code only resets pageNum; the list on screen
							// stays as it was.
							pageNum = 1;
						}

					};

				});
	}

	private void getMoreShare(int page) {
		RawParams params = new RawParams();
		params.put("pageNum", String.valueOf(page));
		params.put("cityId", User.getInstance() == null ? "116" : User
				.getInstance().getCityId());
		params.put("commId", User.getInstance() == null ? "0" : User
				.getInstance().getCommId());
		AsyncHttpClientUtil.post(context, "getShare.do",
				params.done(), new BaseResponseNoAlertDialogHandler() {

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						super.onFailure(statusCode, headers, responseBody,
								error);
						// Undoes the pull-up's increment so the next pull-up retries the same
						// page: pageNum 3 goes back to 2.
						pageNum--;
						pullToRefreshListView.onRefreshComplete();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						super.onSuccess(statusCode, headers, responseBody);

						ReturnBean returnBean = JSON.parseObject(new String(
								responseBody), ReturnBean.class);
						if (returnBean.getStateCode().equals("0000")) {
							pullToRefreshListView.onRefreshComplete();
							shareInfo = JSON.parseObject(returnBean.getDatas()
									.toString(), ShareInfo.class);
							// The adapter is non-null here, because onPullUpToRefresh only calls
							// this method after an adapter exists.
							shareListNewAdapter.addDatas(shareInfo);
							shareListNewAdapter.notifyDataSetChanged();
							if (shareInfo.getNewShare() == null
									|| shareInfo.getNewShare().equals("")
									|| shareInfo.getNewShare().equals("0")) {
								clearNewMsg();
							} else {
								setNewMsg(shareInfo.getNewShare());
							}
						} else {
							// Same rollback as on failure, plus the server's error message as a
							// toast.
							pageNum--;
							ToastUtil.showErrorToast(context,
									returnBean.getErrMsg());
							pullToRefreshListView.onRefreshComplete();
						}

					};

				});
	}

	public void reFresh() {
		// This always reloads page 1 and replaces the list contents. getInstance() may hand out
		// a copy that was never attached (no views yet); it loads page 1 once it is shown.
		if (!isAdded() || view == null) {
			return;
		}
		pageNum = 1;
		getShare(pageNum);
	}

	/**
	 * Returns the instance without creating one, so this is null before the first getInstance
	 * call.
	 */
	public static ShareNewFragment getShareFragment() {
		return shareFragment;
	}

	/**
	 * Shows the bar with the count text and mirrors the count on the main activity's tab at
	 * B_INDEX, where msg is parsed as an integer.
	 */
	public void setNewMsg(String msg) {
		linearLayout.setVisibility(View.VISIBLE);
		new_msg.setText(msg);
		if (activity instanceof MainActivityNew) {
			((MainActivityNew) activity).setTabConunt(MainActivityNew.B_INDEX, Integer.valueOf(msg));
		}
	}

	public void clearNewMsg() {
		// Hides the bar and zeroes the same tab count that setNewMsg sets.
		linearLayout.setVisibility(View.GONE);
		if (activity instanceof MainActivityNew) {
			((MainActivityNew) activity).setTabConunt(MainActivityNew.B_INDEX, 0);
		}
	}

	public boolean isFROMSHARE() {
		return isFROMSHARE;
	}

	public void setFROMSHARE(boolean isFROMSHARE) {
		this.isFROMSHARE = isFROMSHARE;
	}

	private void setTitle() {
		// Title bar with no left button, a single title line and a right-side text button for
		// posting.
		titleBar.setLeftLayout(View.INVISIBLE);
		titleBar.setTitleName(View.VISIBLE);
		titleBar.setTitleName2(View.GONE);
		titleBar.setRightText("发布");
		titleBar.setTitleName("分享");
		titleBar.setRightTextColor(context.getResources()
				.getColor(R.color.white));
		titleBar.setCallBack(new TitleBar.rightCallBack() {

			@Override
			public void rightOnClick() {
				// Writing a post needs a logged-in user; otherwise the user is sent to login.
				if (User.getInstance() != null) {
					// 写分享
					ActivityJump.NormalJump(context, PostShareActivity.class);
				} else {
					ActivityJump.BackToLogin(context);
				}

			}
		});
		titleBar.setRightLayout(View.VISIBLE);
	}
}
