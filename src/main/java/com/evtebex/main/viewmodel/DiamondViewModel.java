/*
 * Handles the diamond wallet: it loads the account balance, diamond SKUs, notices and payment
 * channels into MutableLiveData fields, and it runs two purchase paths. The Google path reports a
 * completed purchase to the server and asks BillingManager to consume it when the server credits
 * it or says it was already credited. The third-party path fetches a purchase URL, and
 * fillInPanAndBuy first submits a PAN before taking that path. The balance figures are also cached
 * in UserManager as ints parsed from the response strings.
 */
package com.evtebex.main.viewmodel;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import com.evtebex.base.log.Logger;
import com.evtebex.main.manager.UserManager;
import com.evtebex.main.api.ApiClient;
import com.evtebex.main.api.ApiSubscriber;
import com.evtebex.main.api.BackgroundScheduler;
import com.evtebex.main.api.ExceptionHandler;
import com.evtebex.main.api.MainScheduler;
import com.evtebex.main.bean.api.ApiErrorState;
import com.evtebex.main.bean.money.BuyDiamondsResult;
import com.evtebex.main.bean.money.BuyDiamondsUrl;
import com.evtebex.main.bean.money.DiamondNoticeList;
import com.evtebex.main.bean.money.DiamondSku;
import com.evtebex.main.bean.money.DiamondSkuList;
import com.evtebex.main.bean.money.PaymentChannel;
import com.evtebex.main.bean.money.PaymentChannelList;
import com.evtebex.main.bean.user.AccountBalance;
import com.evtebex.main.billing.BillingManager;

import java.util.List;
import java.util.UUID;

public class DiamondViewModel extends BaseViewModel {
    private MutableLiveData<DiamondNoticeList> diamondNoticeList = new MutableLiveData<>();
    private MutableLiveData<List<DiamondSku>> diamondSkuList = new MutableLiveData<>();
    private MutableLiveData<ApiErrorState> errorState = new MutableLiveData<>();
    /**
     * Holds the diamond count string from a successful Google purchase, the same value that is
     * cached as an int in UserManager.
     */
    private MutableLiveData<String> currentDiamond = new MutableLiveData<>();
    private MutableLiveData<List<PaymentChannel>> paymentChannelList = new MutableLiveData<>();
    private MutableLiveData<BuyDiamondsUrl> buyDiamondsUrl = new MutableLiveData<>();
    private MutableLiveData<AccountBalance> accountBalance = new MutableLiveData<>();

    /**
     * Carries no data: a null value is set only to signal the one error code handled in
     * buyDiamondsThirdParty.
     */
    private MutableLiveData<Object> exchangeErrorState = new MutableLiveData<>();

    public void loadAccountBalance() {
        ApiClient.apiService.queryAccountBalance()
                .a(BackgroundScheduler.a())
                .a(MainScheduler.a())
                .a(new ApiSubscriber<AccountBalance>() {
                    @Override
                    protected void next(AccountBalance response) {
                        // The balance is published before the cached values are updated. Both
                        // strings must be plain decimal integers, because Integer.parseInt throws
                        // NumberFormatException otherwise.
                        accountBalance.setValue(response);
                        // 缓存不可兑换点数
                        UserManager.getInstance().setUnconvertiblePoint(Integer.parseInt(response.getUnconvertiblePoint()));
                        // 缓存钻石
                        UserManager.getInstance().setDiamond(Integer.parseInt(response.getDiamond()));
                    }
                });
    }

    public void loadDiamondSkuList() {
        ApiClient.apiService.queryDiamondSkuList()
                .a(BackgroundScheduler.a())
                .a(MainScheduler.a())
                .a(new ApiSubscriber<DiamondSkuList>() {
                    @Override
                    protected void next(DiamondSkuList response) {
                        diamondSkuList.setValue(response.getSkuList());
                    }

                    @Override
                    protected void error(ExceptionHandler.ResponseException e) {
                        super.error(e);
                        // Of the loaders, only the SKU load reports to errorState; the others
                        // leave failures to ApiSubscriber's default handling.
                        errorState.setValue(buildErrorState(e));
                    }
                });
    }

    public void loadDiamondNoticeList() {
        ApiClient.apiService.queryDiamondNoticeList()
                .a(BackgroundScheduler.a())
                .a(MainScheduler.a())
                .a(new ApiSubscriber<DiamondNoticeList>() {
                    @Override
                    protected void next(DiamondNoticeList response) {
                        diamondNoticeList.setValue(response);
                    }
                });
    }

    public MutableLiveData<AccountBalance> getAccountBalance() {
        return accountBalance;
    }

    public MutableLiveData<ApiErrorState> getErrorState() {
        return errorState;
    }

    public MutableLiveData<BuyDiamondsUrl> getBuyDiamondsUrl() {
        return buyDiamondsUrl;
    }

    public MutableLiveData<DiamondNoticeList> getDiamondNoticeList() {
        return diamondNoticeList;
    }

    public MutableLiveData<List<DiamondSku>> getDiamondSkuList() {
        return diamondSkuList;
    }

    public MutableLiveData<String> getCurrentDiamond() {
        return currentDiamond;
    }

    public MutableLiveData<Object> getExchangeErrorState() {
        return exchangeErrorState;
    }

    public MutableLiveData<List<PaymentChannel>> getPaymentChannelList() {
        return paymentChannelList;
    }

    /**
     * 上报应用内购买订单信息
     */
    public void submitInAppOrder(String signature) {
        // Each call sends a fresh random UUID along with the literal "inapp" and the signature. No
        // ApiSubscriber is passed, so no handler in this class sees the result.
        ApiClient.apiService.submitOderInfo(UUID.randomUUID().toString(), "inapp"
                , signature)
                .a(MainScheduler.a())
                .a();
    }

    public void loadPaymentChannels(Context context, String currency, String amount) {
        ApiClient.apiService.queryPaymentChannelList(currency, amount)
                .a(BackgroundScheduler.a())
                .a(MainScheduler.a())
                .a(new ApiSubscriber<PaymentChannelList>(context) {
                    @Override
                    protected void next(PaymentChannelList response) {
                        paymentChannelList.setValue(response.getChannelSkuList());
                    }
                });
    }

    public void buyDiamondsWithGoogle(Context context, int amount, String
            orderId, String purchaseSignatureKey, String creditSignature, String purchaseToken) {
        // Only amount and the two signatures go to the server; orderId and purchaseToken are kept
        // for consuming the purchase and for the log lines.
        ApiClient.apiService.googleBuyDiamonds(amount, purchaseSignatureKey, creditSignature)
                .a(BackgroundScheduler.a())
                .a(MainScheduler.a())
                .a(new ApiSubscriber<BuyDiamondsResult>(context) {
                    @Override
                    protected void next(BuyDiamondsResult response) {
                        if (response != null) {
                            // There are three outcomes. Success updates the shown and cached
                            // diamond count and then consumes the purchase. isConsumed consumes
                            // the purchase without touching the balance. Any other response,
                            // including null, leaves the purchase unconsumed.
                            if (response.isSuccess()) {
                                currentDiamond.setValue(response.getCurrentDiamond());
                                UserManager.getInstance().setDiamond(Integer.parseInt(response.getCurrentDiamond()));
                                //这里要通知google服务器可以消费了
                                BillingManager.getInstance().consumePurchase(orderId, purchaseToken);
                            } else if (response.isConsumed()) {
                                //该订单之前已兑换过钻石，直接消费
                                Logger.log("DiamondViewModel", "GoogleOrder( " + orderId + ") has exchanged diamonds before, call consumeAsync now");
                                BillingManager.getInstance().consumePurchase(orderId, purchaseToken);
                            }
                        }
                    }

                    @Override
                    protected void error(ExceptionHandler.ResponseException e) {
                        super.error(e);
                        // A failure only logs the order ID and the message; the purchase is not
                        // consumed.
                        Logger.log("DiamondViewModel", "GoogleOrder (" + orderId + ") lost -> " + e.getMessage());
                    }
                });
    }

    public void buyDiamondsThirdParty(Context context, String skuId) {
        ApiClient.apiService.thirdPartyBuyDiamonds(skuId)
                .a(BackgroundScheduler.a())
                .a(MainScheduler.a())
                .a(new ApiSubscriber<BuyDiamondsUrl>(context) {
                    @Override
                    protected void next(BuyDiamondsUrl response) {
                        buyDiamondsUrl.setValue(response);
                    }

                    @Override
                    protected void error(ExceptionHandler.ResponseException e) {
                        // For code 1020, super.error is skipped and exchangeErrorState is set
                        // instead, so the observing view decides how to react. Every other code
                        // goes to super.error.
                        if (e.getCode() == 1020) {
                            exchangeErrorState.setValue(null);
                        } else {
                            super.error(e);
                        }
                    }
                });
    }


    public void fillInPanAndBuy(Context context, String pan, String skuId) {
        ApiClient.apiService.fillInPAN(pan)
                .a(BackgroundScheduler.a())
                .a(MainScheduler.a())
                .a(new ApiSubscriber<Object>(context) {
                    @Override
                    protected void next(Object response) {
                        // The purchase starts only after the PAN call succeeds, reusing the same
                        // context and skuId. If the PAN call fails, no purchase is requested.
                        buyDiamondsThirdParty(context, skuId);
                    }
                });
    }
}
