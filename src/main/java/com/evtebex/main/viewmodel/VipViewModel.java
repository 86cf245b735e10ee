/*
 * Handles VIP purchasing: loading the SKU lists, buying or renewing VIP, and reporting store
 * subscriptions to the server. Successful purchase results flow into UserManager, and after that a
 * RefreshAccountEvent and a BecomeVipEvent are passed to c_2.c().b. When the SKU response reports
 * a subscription on hold, no lists are published; instead an error state is set and a dialog is
 * shown over the top activity. subscribeVip ties server verification to
 * BillingManager.acknowledgePurchase, which it calls only when the server reports the purchase as
 * successful or already consumed.
 */
package com.evtebex.main.viewmodel;

import android.app.Activity;
import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import com.evtebex.base.log.Logger;
import com.evtebex.base.storage.cache.PreferenceCache;
import com.evtebex.base.util.ActivityStack;
import com.evtebex.base.util.AppStoreOpener;
import com.evtebex.main.account.UserManager;
import com.evtebex.main.api.ApiClient;
import com.evtebex.main.api.ApiSubscriber;
import com.evtebex.main.api.BackgroundScheduler;
import com.evtebex.main.api.ExceptionHandler;
import com.evtebex.main.api.MainScheduler;
import com.evtebex.main.bean.api.ApiErrorState;
import com.evtebex.main.bean.vip.BuyVipResult;
import com.evtebex.main.bean.vip.SubscribeVipResult;
import com.evtebex.main.bean.vip.SubscriptionSku;
import com.evtebex.main.bean.vip.VipSku;
import com.evtebex.main.bean.vip.VipSkuList;
import com.evtebex.main.event.BecomeVipEvent;
import com.evtebex.main.event.RefreshAccountEvent;
import com.evtebex.main.manager.AnalyticsTracker;
import com.evtebex.main.manager.BillingManager;
import com.evtebex.main.ui.dialog.SubscriptionOnHoldDialog;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.c_2;

public class VipViewModel extends BaseViewModel {
    private MutableLiveData<ApiErrorState> errorState = new MutableLiveData<>();
    private MutableLiveData<List<VipSku>> vipSkus = new MutableLiveData<>();
    private MutableLiveData<List<SubscriptionSku>> subscriptionSkus = new MutableLiveData<>();
    private MutableLiveData<Boolean> newVipSubscribe = new MutableLiveData<>();

    public void loadVipSkus() {
        ApiClient.apiService.queryVipSkuList()
            .a(BackgroundScheduler.get())
            .a(MainScheduler.get())
            .a(new ApiSubscriber<VipSkuList>() {
                @Override
                protected void next(VipSkuList vipSkuList) {
                    // An on-hold response publishes none of the three lists, so observers keep
                    // whatever values they had. The error carries -1 as its code because it is
                    // built locally rather than returned by the server.
                    if (vipSkuList.isSubscriptionOnHold()) {
                        errorState.setValue(buildErrorState(new ExceptionHandler.ResponseException(-1, "There is a problem with your subscription.")));
                        showSubscriptionOnHoldDialog(vipSkuList.getHandleSubscriptionOnHoldUrl(), vipSkuList.getSubscriptionOnHoldText());
                    } else {
                        vipSkus.setValue(vipSkuList.getSkuList());
                        subscriptionSkus.setValue(vipSkuList.getSubscribeSkuList());
                        newVipSubscribe.setValue(vipSkuList.isNewVipSubscribe());
                    }
                }

                @Override
                protected void error(ExceptionHandler.ResponseException e) {
                    super.error(e);
                    errorState.setValue(buildErrorState(e));
                }
            });
    }

    public MutableLiveData<Boolean> getNewVipSubscribe() {
        return newVipSubscribe;
    }

    public MutableLiveData<List<SubscriptionSku>> getSubscriptionSkus() {
        return subscriptionSkus;
    }

    public MutableLiveData<List<VipSku>> getVipSkus() {
        return vipSkus;
    }

    public MutableLiveData<ApiErrorState> getErrorState() {
        return errorState;
    }

    public void renewVip(Context context, String productId) {
        ApiClient.apiService.renewVip(productId)
            .a(BackgroundScheduler.get())
            .a(MainScheduler.get())
            .a(new ApiSubscriber<BuyVipResult>(context) {
                @Override
                protected void next(BuyVipResult result) {
                    // The balance arrives as a string and is parsed before storing. The VIP state
                    // is updated next, and only then are the two events passed on, so their
                    // receivers read the updated account.
                    UserManager.getInstance().setDiamond(Integer.parseInt(result.getCurrentDiamond()));
                    UserManager.getInstance().updateVip(result.isNewVip(), result.isNewVipLifetime(), result.getNewVipExpiryTime());
                    c_2.c().b(new RefreshAccountEvent());
                    c_2.c().b(new BecomeVipEvent());
                }
            });
    }

    /**
     * 订阅通知：商店中有问题
     */
    private void showSubscriptionOnHoldDialog(String urlPre, String txt) {
        WeakReference<Activity> value = ActivityStack.getInstance().getTopActivity();
        // The activity is held only weakly. If none is on top, or it has been cleared or
        // destroyed, no dialog appears and the caller gets no other signal.
        if (value == null || value.get() == null || value.get().isDestroyed()) {
            return;
        }

        SubscriptionOnHoldDialog dialog = new SubscriptionOnHoldDialog(value.get());
        dialog.setContentText(txt);
        dialog.setOnHandleClickListener(view -> {
            // The store link is formed by appending the app's package name to the URL prefix taken
            // from the SKU response.
            AppStoreOpener.open(value.get(), urlPre + "me.peltazo.app");
        });
        dialog.show();
    }

    public void buyVip(Context context, String productId) {
        ApiClient.apiService.buyVip(productId)
            .a(BackgroundScheduler.get())
            .a(MainScheduler.get())
            .a(new ApiSubscriber<BuyVipResult>(context) {
                @Override
                protected void next(BuyVipResult result) {
                    // Applies the same account updates as renewVip; buying additionally drives the
                    // two one-time analytics events below.
                    UserManager.getInstance().setDiamond(Integer.parseInt(result.getCurrentDiamond()));
                    UserManager.getInstance().updateVip(result.isNewVip(), result.isNewVipLifetime(), result.getNewVipExpiryTime());
                    c_2.c().b(new RefreshAccountEvent());
                    c_2.c().b(new BecomeVipEvent());
                    // Each flag defaults to true when unset. Its event is logged once, and storing
                    // false afterwards keeps it from being logged again.
                    if (PreferenceCache.getInstance().getBoolean("first_exchange_points", true)) {
                        AnalyticsTracker.getInstance().logEvent("user_PointsExchange_succeed_init");
                        PreferenceCache.getInstance().put("first_exchange_points", Boolean.valueOf(false));
                    }
                    // first_buy_vip is shared with subscribeVip, so whichever purchase path
                    // succeeds first logs this event.
                    if (PreferenceCache.getInstance().getBoolean("first_buy_vip", true)) {
                        AnalyticsTracker.getInstance().logEvent("event_first_buy_vip");
                        PreferenceCache.getInstance().put("first_buy_vip", Boolean.valueOf(false));
                    }
                }
            });
    }

    public void submitSubscriptionOrder(String subscriptionId) {
        // Each call generates a new random UUID as the order id and sends "subscription" as the
        // order type. No subscriber handles the response here.
        ApiClient.apiService.submitOderInfo(UUID.randomUUID().toString(), "subscription", subscriptionId)
            .a(MainScheduler.get())
            .a();
    }

    public void subscribeVip(Context context, int buyType, String subscriptionId, String receipt, String signature, String purchaseToken) {
        // Only buyType, receipt and signature go to the server. subscriptionId and purchaseToken
        // stay local, for acknowledgement and logging.
        ApiClient.apiService.subscribeVip(buyType, receipt, signature)
            .a(BackgroundScheduler.get())
            .a(MainScheduler.get())
            .a(new ApiSubscriber<SubscribeVipResult>(context) {
                @Override
                protected void next(SubscribeVipResult result) {
                    // A null result does nothing: no acknowledgement, no account update and no
                    // events.
                    if (result != null) {
                        if (result.isSuccess()) {
                            //购买订阅成功，需要确认购买
                            BillingManager.getInstance().acknowledgePurchase(subscriptionId, purchaseToken);
                            if (PreferenceCache.getInstance().getBoolean("first_buy_vip", true)) {
                                AnalyticsTracker.getInstance().logEvent("event_first_buy_vip");
                                PreferenceCache.getInstance().put("first_buy_vip", Boolean.valueOf(false));
                            }
                        } else if (result.isConsumed()) {
                            //已经处理过了，直接确认购买即可
                            Logger.log("VipViewModel", "GoogleSubscription( " + subscriptionId + ") has been handled before, call acknowledgePurchase now");
                            BillingManager.getInstance().acknowledgePurchase(subscriptionId, purchaseToken);
                        }
                        // Runs for success, consumed and any other non-null result alike. The VIP
                        // fields from the response are therefore applied even when no
                        // acknowledgement was made.
                        UserManager.getInstance().updateVip(result.isNewVip(), result.isNewVipLifetime(), result.getNewVipExpiryTime());
                        c_2.c().b(new RefreshAccountEvent());
                        c_2.c().b(new BecomeVipEvent());
                    }
                }

                @Override
                protected void error(ExceptionHandler.ResponseException e) {
                    super.error(e);
                    // On failure nothing is acknowledged and the account is left untouched. The
                    // only trace is this log line with the subscription id and the error message.
                    Logger.log("VipViewModel", "GoogleSubscription (" + subscriptionId + ") lost -> " + e.getMessage());
                }
            });
    }
}
