// Stand-in for TwinklingRefreshLayout's IBottomView: the load-more footer.
package com.lcodecore.tkrefreshlayout;

import android.view.View;

public interface IBottomView {
    View getView();

    void onLoading();

    void reset();
}
