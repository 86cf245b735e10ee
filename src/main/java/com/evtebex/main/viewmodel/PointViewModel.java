/*
 * Loads the points exchange catalogue and performs exchanges, mirroring the returned balances into
 * UserManager and into LiveData fields. loadPointSkuList publishes the unconvertible point balance
 * before the sku list and reports failures as an ApiErrorState built by the base class. On a
 * non-null result, exchangePoints logs a first-exchange analytics event once and may start a
 * download. It then updates both balances and posts an ExchangePointsSuccessEvent.
 */
package com.evtebex.main.viewmodel;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import com.evtebex.base.storage.cache.PreferenceCache;
import com.evtebex.base.util.ToastUtil;
import com.evtebex.main.manager.UserManager;
import com.evtebex.main.api.ApiClient;
import com.evtebex.main.api.ApiSubscriber;
import com.evtebex.main.api.BackgroundScheduler;
import com.evtebex.main.api.ExceptionHandler;
import com.evtebex.main.api.MainScheduler;
import com.evtebex.main.bean.api.ApiErrorState;
import com.evtebex.main.bean.money.ExchangePointsResult;
import com.evtebex.main.bean.money.PointSkuList;
import com.evtebex.main.helper.AnalyticsTracker;
import com.evtebex.main.helper.NsfwDownloadManager;
import com.evtebex.main.event.chat.ExchangePointsSuccessEvent;

import me.peltazo.app.R;

import org.greenrobot.eventbus.EventBus;

public class PointViewModel extends BaseViewModel {

    private MutableLiveData<PointSkuList> skuListLiveData = new MutableLiveData<>();
    private MutableLiveData<ApiErrorState> errorLiveData = new MutableLiveData<>();
    /**
     * Holds the unconvertible point balance as a string, set from the sku list and again after
     * each exchange.
     */
    private MutableLiveData<String> unconvertiblePointLiveData = new MutableLiveData<>();
    /**
     * Set only after a successful exchange, from the diamond balance in the response.
     */
    private MutableLiveData<String> diamondLiveData = new MutableLiveData<>();

    public void loadPointSkuList() {
        ApiClient.apiService.queryPointsSkuList()
                .a(BackgroundScheduler.get())
                .a(MainScheduler.get())
                .a(new ApiSubscriber<PointSkuList>() {
                    @Override
                    protected void next(PointSkuList config) {
                        // UserManager is updated before the LiveData values are set, so an
                        // observer that reads UserManager during setValue already sees the new
                        // balance.
                        UserManager.getInstance().setUnconvertiblePoint(config.getUnconvertiblePoint());
                        unconvertiblePointLiveData.setValue(String.valueOf(config.getUnconvertiblePoint()));
                        skuListLiveData.setValue(config);
                    }

                    @Override
                    protected void error(ExceptionHandler.ResponseException e) {
                        super.error(e);
                        // After the default handling in super.error, the failure is turned into an
                        // ApiErrorState for observers.
                        errorLiveData.setValue(buildErrorState(e));
                    }
                });
    }

    public MutableLiveData<ApiErrorState> getErrorLiveData() {
        return errorLiveData;
    }

    public MutableLiveData<String> getDiamondLiveData() {
        return diamondLiveData;
    }

    public MutableLiveData<PointSkuList> getSkuListLiveData() {
        return skuListLiveData;
    }

    public MutableLiveData<String> getUnconvertiblePointLiveData() {
        return unconvertiblePointLiveData;
    }

    public void exchangePoints(Context context, String skuId) {
        ApiClient.apiService.exchangePoints(skuId)
                .a(BackgroundScheduler.get())
                .a(MainScheduler.get())
                .a(new ApiSubscriber<ExchangePointsResult>(context) {
                    @Override
                    protected void next(ExchangePointsResult config) {
                        if (config != null) {
                            ToastUtil.getInstance().show(R.string.points_exchange_success);
                            // first_exchange_points defaults to true. The analytics event
                            // therefore fires on the first successful exchange recorded in these
                            // preferences, and the flag is then stored as false so it fires once.
                            boolean isFirstExchange = PreferenceCache.getInstance().getBoolean("first_exchange_points", true);
                            if (isFirstExchange) {
                                AnalyticsTracker.getInstance().logEvent("user_PointsExchange_succeed_init");
                                PreferenceCache.getInstance().put("first_exchange_points", Boolean.valueOf(false));
                            }
                            // download_svga defaults to true and nothing in this class writes it,
                            // so the download starts after every exchange unless other code has
                            // stored false.
                            boolean isDownloadSvga = PreferenceCache.getInstance().getBoolean("download_svga", true);
                            if (isDownloadSvga) {
                                NsfwDownloadManager.getInstance().download();
                            }
                            // The balances come from the response, not from local arithmetic, and
                            // go to LiveData, then to UserManager, and then to the event.
                            unconvertiblePointLiveData.setValue(String.valueOf(config.getCurrentUnconvertiblePoint()));
                            diamondLiveData.setValue(String.valueOf(config.getCurrentDiamond()));
                            UserManager.getInstance().setUnconvertiblePoint(config.getCurrentUnconvertiblePoint());
                            UserManager.getInstance().setDiamond(config.getCurrentDiamond());
                            EventBus.getDefault().post(new ExchangePointsSuccessEvent());
                        }
                    }
                });
    }
}
