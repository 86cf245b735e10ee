// Stand-in for TwinklingRefreshLayout's OnAnimEndListener: a header tells the layout its closing animation is done.
package com.lcodecore.tkrefreshlayout;

public interface OnAnimEndListener {
    void onAnimEnd();
}
