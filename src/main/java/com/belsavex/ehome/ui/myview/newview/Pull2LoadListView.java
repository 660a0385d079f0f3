/*
 * Extends ListView with a footer row that drives paged loading: when scrolling passes the middle
 * of the page before currentPage, the footer switches to loading and the registered
 * OnLoadingMoreListener is called. The caller keeps currentPage and pageSize current and answers
 * each request with onLoadMoreComplete, which either marks the data finished or re-arms loading.
 * No further request fires while one is pending. A one-time toast can announce the end of the
 * data, and touch interception gives up drags that are mainly horizontal.
 */
package com.belsavex.ehome.ui.myview.newview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belsavex.ehome.R;

public class Pull2LoadListView extends ListView implements
        View.OnClickListener {
    private OnLoadingMoreListener onLoadingMoreListener;

    private Context mContext;

    private View footerView;
    private RelativeLayout footerRoot;
    private RelativeLayout footerFrame;
    private TextView footerText;
    private ProgressBar footerPB;

    private enum DListViewLoadingMore {
        LV_FAILED, // 上拉加载失败存在(网络异常或者返回数据为空)
        LV_LOADING, // 上拉加载数据中
        LV_OVER // 上拉加载数据已经全部加载完成
    }

    /**
     * LV_FAILED doubles as the ready state, because onScroll only starts a request from it; the
     * footer keeps its inflated look until the first state update.
     */
    private DListViewLoadingMore loadingMoreState = DListViewLoadingMore.LV_FAILED; // 定义上拉加载状态

    /**
     * 分页当前页
     */
    public int currentPage = 1;
    /**
     * 分页分页大小
     */
    public int pageSize = 20;

    /**
     * 记录X轴的移动距离
     */
    private float xDistance;
    /**
     * 记录Y轴的移动距离
     */
    private float yDistance;
    /**
     * 记录上次触摸点的X坐标
     */
    private float xLast;
    /**
     * 记录上次触摸点的Y坐标
     */
    private float yLast;

    /**
     * While false, set through setEnable, onScroll never starts a request.
     */
    private boolean enable = false;

    /**
     * Armed by the caller; onScroll clears it after showing one end-of-data toast.
     */
    public boolean shouldToast = false;

    public Pull2LoadListView(Context context) {
        super(context);
        initListView(context);
    }

    public Pull2LoadListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initListView(context);
    }

    public Pull2LoadListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initListView(context);
    }


    public void setOnLoadMoreListener(OnLoadingMoreListener onLoadingMoreListener) {
        this.onLoadingMoreListener = onLoadingMoreListener;
    }

    /**
     * 初始化，添加上拉加载跟多视图
     * 添加滚到底部监听器
     *
     * @param context
     */
    public void initListView(Context context) {
        mContext = context;

        // Adding the footer during construction puts it in place before any setAdapter call, which
        // older ListView versions require for footers.
        initFooterView(context);

        this.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

                if (onLoadingMoreListener != null) {
                    // The threshold is the middle of the page before currentPage: currentPage 3
                    // and pageSize 20 give (3 - 2) * 20 + 20 / 2 = 30. Requiring currentPage >= 2
                    // skips page 1, where the formula gives -10 and would fire at once.
                    if (enable && loadingMoreState == DListViewLoadingMore.LV_FAILED && currentPage >= 2 && (
                            firstVisibleItem + visibleItemCount)
                            >= (currentPage - 2) * pageSize + pageSize / 2) {
                        // Set before the callback so that a listener which calls
                        // onLoadMoreComplete synchronously keeps its result instead of having it
                        // overwritten with LV_LOADING.
                        updateLoadMoreViewState(DListViewLoadingMore.LV_LOADING);
                        onLoadingMoreListener.onLoadMore();
                    }
                }

                // totalItemCount includes the footer row, so this holds only when the list is
                // scrolled to the very bottom.
                if (firstVisibleItem + visibleItemCount == totalItemCount && loadingMoreState == DListViewLoadingMore.LV_OVER && shouldToast) {
                    Toast.makeText(mContext, "已加载全部内容", Toast.LENGTH_LONG).show();
                    shouldToast = false;
                }
            }
        });
    }

    /**
     * 初始化上拉加载更多视图
     *
     * @param context
     */
    public void initFooterView(Context context) {
        footerView = LayoutInflater.from(context).inflate(
                R.layout.footer_list_pull2load, this, false);
        footerFrame = (RelativeLayout) footerView
                .findViewById(R.id.rl_loadmore_frame);
        footerText = (TextView) footerView.findViewById(R.id.tv_loading);
        footerPB = (ProgressBar) footerView.findViewById(R.id.pb_loading);
        footerRoot = (RelativeLayout) footerView.findViewById(R.id.rl_loadmore);
        footerRoot.setOnClickListener(this);
        this.addFooterView(footerView);
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * 上拉加载更多状态更新
     *
     * @param Pull2LoadLoadingMore
     */
    private void updateLoadMoreViewState(
            DListViewLoadingMore Pull2LoadLoadingMore) {
        // LV_OVER hides only the root and frame, leaving bar and text as they were; the other two
        // cases reset both, so switching back shows the right content.
        switch (Pull2LoadLoadingMore) {
            case LV_FAILED:
                footerRoot.setVisibility(View.VISIBLE);
                footerFrame.setVisibility(View.VISIBLE);
                footerPB.setVisibility(View.GONE);
                footerText.setText("加载失败，点击重试");
                break;
            case LV_LOADING:
                footerRoot.setVisibility(View.VISIBLE);
                footerFrame.setVisibility(View.VISIBLE);
                footerPB.setVisibility(View.VISIBLE);
                footerText.setText("加载中......");
                break;
            case LV_OVER:
                footerRoot.setVisibility(View.GONE);
                footerFrame.setVisibility(View.GONE);
                break;
        }
        loadingMoreState = Pull2LoadLoadingMore;
    }

    /**
     * 执行完数据加载操作后，必须执行该方法来恢复上拉加载视图状态。
     */
    public void onLoadMoreComplete(boolean isFinished) {
        if (footerView != null) {
            // After LV_OVER, onScroll starts no more requests until onLoadMoreComplete(false)
            // restores LV_FAILED.
            if (isFinished) {
                updateLoadMoreViewState(DListViewLoadingMore.LV_OVER);
            } else {
                updateLoadMoreViewState(DListViewLoadingMore.LV_FAILED);
            }
        }
    }

    /**
     * 设置是否启用
     */
    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    /**
     * 滑动冲突解决
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Distances are summed from ACTION_DOWN, so direction is judged by total travel in
                // the gesture, not by the latest step.
                yDistance = xDistance = 0f;
                xLast = ev.getX();
                yLast = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                final float curX = ev.getX();
                final float curY = ev.getY();
                xDistance += Math.abs(curX - xLast);
                yDistance += Math.abs(curY - yLast);
                xLast = curX;
                yLast = curY;
                // Returning false leaves the gesture to the child when horizontal travel leads,
                // e.g. moves of (5, 2) then (6, 3) give 11 against 5; otherwise ListView decides
                // as usual, so vertical scrolling still works.
                if (xDistance > yDistance) {
                    return false;
                }
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * 滑动加载更多回调
     */
    public interface OnLoadingMoreListener {
        /**
         * 加载更多
         */
        void onLoadMore();
    }
}
