package com.belsavex.ehome.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belsavex.ehome.R;
import com.belsavex.ehome.entity.ReturnBean;
import com.belsavex.ehome.loadandretry.ShapeLoadingDialog;
import com.belsavex.ehome.ui.activity.BaseActivity;
import com.belsavex.ehome.ui.myview.TitleBar;
import com.belsavex.ehome.util.netutil.RawParams;

/**
 * Fragment 基类。
 * Subclasses inflate their layout into {@link #view} in onCreateView and then either return it
 * or return {@code super.onCreateView(...)}, which returns {@link #view}.
 * {@link #context}, {@link #baseActivity} and {@link #fragmentManager} (the host activity's
 * support FragmentManager) are set when the fragment is attached, before the subclasses'
 * onAttach(Activity) runs.
 */
public class BaseFragment extends Fragment {

    protected Bundle bundle;
    protected Context context;
    protected View view;
    protected RawParams params;
    protected TitleBar titleBar;
    protected ReturnBean returnBean;
    protected BaseActivity baseActivity;
    protected FragmentManager fragmentManager;

    private ShapeLoadingDialog shapeLoadingDialog;

    @Override
    public void onAttach(Context context) {
        this.context = context;
        if (context instanceof BaseActivity) {
            baseActivity = (BaseActivity) context;
        }
        if (context instanceof FragmentActivity) {
            fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
        }
        // Calls onAttach(Activity), which several subclasses override.
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return view;
    }

    @Override
    public void onDestroyView() {
        dismissLoadingDialog();
        super.onDestroyView();
    }

    /**
     * 显示加载对话框（需要 Activity 上下文；其他上下文或已关闭的页面不显示）
     */
    public void showLoadingDialog(Context context) {
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        dismissLoadingDialog();
        shapeLoadingDialog = new ShapeLoadingDialog(context);
        shapeLoadingDialog.setLoadingText("奔跑中...");
        shapeLoadingDialog.show();
    }

    /**
     * 关闭加载对话框
     */
    public void dismissLoadingDialog() {
        if (shapeLoadingDialog != null) {
            shapeLoadingDialog.dismiss();
            shapeLoadingDialog = null;
        }
    }

    /**
     * 隐藏布局中的加载层（id loadLayout），没有则不处理
     */
    protected void hideLoadView() {
        View root = view != null ? view : getView();
        View layout;
        if (root != null && (layout = root.findViewById(R.id.loadLayout)) != null) {
            layout.setVisibility(View.GONE);
        }
    }
}
