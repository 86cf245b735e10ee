// Stand-in for TwinklingRefreshLayout's IHeaderView: the pull-to-refresh header, with the calls the app's header
// implements.
package com.lcodecore.tkrefreshlayout;

import android.view.View;

public interface IHeaderView {
    View getView();

    /** Pulled down by {@code dy} px; {@code total} is the refresh height, {@code extra} the most it opens. */
    void onPulling(float dy, float total, float extra);

    /** Let go before the refresh height: the header closes again. */
    void onPullReleased(float dy, float total, float extra);

    void onRefreshing(float dy, float total);

    /** The refresh finished: close, then tell {@code callback}. */
    void onRelease(OnAnimEndListener callback);

    void reset();
}
