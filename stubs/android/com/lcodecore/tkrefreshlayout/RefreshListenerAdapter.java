// Stand-in for TwinklingRefreshLayout's RefreshListenerAdapter: what a refresh or a load-more asks of the app.
package com.lcodecore.tkrefreshlayout;

public class RefreshListenerAdapter {
    public void onRefresh(TwinklingRefreshLayout refreshLayout) {
    }

    public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
    }
}
