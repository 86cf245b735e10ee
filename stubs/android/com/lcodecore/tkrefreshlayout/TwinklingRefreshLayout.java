// Stand-in for TwinklingRefreshLayout: pull the content down past the header height to refresh, or up at its end to
// load more (also startRefresh/startLoadMore); the listener is told, and finishRefreshing/finishLoadmore close again.
package com.lcodecore.tkrefreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class TwinklingRefreshLayout extends FrameLayout {
    private static final float BOTTOM_HEIGHT_DP = 50f;

    private final int touchSlop;
    private IHeaderView headerView;
    private IBottomView bottomView;
    private View targetView;
    private RefreshListenerAdapter listener;
    private float headerHeight;
    private final float bottomHeight;
    private boolean enableRefresh = true;
    private boolean enableLoadmore = true;
    private boolean refreshing;
    private boolean loadingMore;
    /** 1 while pulling down, -1 while pulling up, 0 otherwise. */
    private int dragging;
    private float downY;
    private float offset;

    public TwinklingRefreshLayout(Context context) {
        this(context, null);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerHeight = dp(40f);
        bottomHeight = dp(BOTTOM_HEIGHT_DP);
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    public void setHeaderView(IHeaderView header) {
        if (headerView != null) {
            removeView(headerView.getView());
        }
        headerView = header;
        if (header != null) {
            addView(header.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, 0, Gravity.TOP));
        }
    }

    /** In dp. */
    public void setHeaderHeight(float height) {
        headerHeight = dp(height);
    }

    public void setBottomView(IBottomView bottom) {
        if (bottomView != null) {
            removeView(bottomView.getView());
        }
        bottomView = bottom;
        if (bottom != null) {
            addView(bottom.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, 0, Gravity.BOTTOM));
        }
    }

    public void setTargetView(View view) {
        targetView = view;
    }

    public void setOnRefreshListener(RefreshListenerAdapter refreshListener) {
        listener = refreshListener;
    }

    public void setEnableRefresh(boolean enable) {
        enableRefresh = enable;
    }

    public void setEnableLoadmore(boolean enable) {
        enableLoadmore = enable;
    }

    public void startRefresh() {
        if (refreshing || loadingMore || !enableRefresh) {
            return;
        }
        refreshing = true;
        open(headerHeight);
        if (headerView != null) {
            headerView.startAnim(headerHeight * 2, headerHeight);
        }
        if (listener != null) {
            listener.onRefresh(this);
        }
    }

    public void startLoadMore() {
        if (refreshing || loadingMore || !enableLoadmore) {
            return;
        }
        loadingMore = true;
        open(-bottomHeight);
        if (bottomView != null) {
            bottomView.onLoading();
        }
        if (listener != null) {
            listener.onLoadMore(this);
        }
    }

    public void finishRefreshing() {
        if (!refreshing) {
            return;
        }
        if (headerView == null) {
            closeRefresh();
        } else {
            headerView.onFinish(this::closeRefresh);
        }
    }

    public void finishLoadmore() {
        if (!loadingMore) {
            return;
        }
        // Loading ends at once here, with no footer closing animation to wait for, unlike
        // TwinklingRefreshLayout, which closes the footer with an animation.
        loadingMore = false;
        open(0);
        if (bottomView != null) {
            bottomView.reset();
        }
    }

    private void closeRefresh() {
        refreshing = false;
        open(0);
        if (headerView != null) {
            headerView.reset();
        }
    }

    /** Moves the content by {@code by} px: down shows the header, up shows the footer. */
    private void open(float by) {
        // The content and header jump straight to the new offset with no animation, where
        // TwinklingRefreshLayout animates the header open and closed.
        offset = by;
        View target = target();
        if (target != null) {
            target.setTranslationY(by);
        }
        resize(headerView == null ? null : headerView.getView(), Math.max(by, 0));
        resize(bottomView == null ? null : bottomView.getView(), Math.max(-by, 0));
    }

    private static void resize(View view, float height) {
        if (view != null && view.getLayoutParams().height != (int) height) {
            view.getLayoutParams().height = (int) height;
            view.requestLayout();
        }
    }

    private View target() {
        if (targetView == null) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if ((headerView == null || child != headerView.getView())
                        && (bottomView == null || child != bottomView.getView())) {
                    targetView = child;
                    break;
                }
            }
        }
        return targetView;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (refreshing || loadingMore) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                dragging = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - downY;
                View target = target();
                if (dy > touchSlop && enableRefresh && (target == null || !target.canScrollVertically(-1))) {
                    dragging = 1;
                } else if (dy < -touchSlop && enableLoadmore && (target == null || !target.canScrollVertically(1))) {
                    dragging = -1;
                }
                break;
            default:
                break;
        }
        return dragging != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (refreshing || loadingMore) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                float pulled = (event.getY() - downY) / 2;
                if (dragging == 0) {
                    dragging = pulled > 0 && enableRefresh ? 1 : pulled < 0 && enableLoadmore ? -1 : 0;
                }
                if (dragging == 1) {
                    open(Math.min(Math.max(pulled, 0), headerHeight * 2));
                    if (headerView != null) {
                        headerView.onPullingDown(offset / headerHeight, headerHeight * 2, headerHeight);
                    }
                } else if (dragging == -1) {
                    // While pulling up, the footer is only resized here, where
                    // TwinklingRefreshLayout would also report the pull's progress to the footer.
                    open(Math.max(Math.min(pulled, 0), -bottomHeight * 2));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int direction = dragging;
                float reached = offset;
                dragging = 0;
                if (direction == 1 && reached >= headerHeight) {
                    startRefresh();
                } else if (direction == -1 && -reached >= bottomHeight) {
                    startLoadMore();
                } else {
                    if (direction == 1 && headerView != null) {
                        headerView.onPullReleasing(reached / headerHeight, headerHeight * 2, headerHeight);
                    }
                    open(0);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
