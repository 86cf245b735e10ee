// Stand-in for TwinklingRefreshLayout's IHeaderView: the pull-to-refresh header, with the calls the app's header
// implements.
package com.lcodecore.tkrefreshlayout;

import android.view.View;

public interface IHeaderView {
    View getView();

    /** Pulled down to {@code fraction} of the refresh height {@code headHeight}; {@code maxHeadHeight} is the most it opens. */
    void onPullingDown(float fraction, float maxHeadHeight, float headHeight);

    /** Let go before the refresh height: the header closes again. */
    void onPullReleasing(float fraction, float maxHeadHeight, float headHeight);

    void startAnim(float maxHeadHeight, float headHeight);

    /** The refresh finished: close, then tell {@code animEndListener}. */
    void onFinish(OnAnimEndListener animEndListener);

    void reset();
}
