/*
 * Drives the coin purchase flow. Each request runs through the IO and scheduler transformers and
 * is subscribed by a ProgressSubscriber, whose onSuccess either writes a LiveData field or starts
 * the next step. Loading SKUs fills coinSkuList, and choosing one fills paymentChannelList with
 * that SKU attached. requestPayUrl opens the returned URL externally. When it fails with code
 * 1020, a text dialog collects input, verifyPan checks it, and success calls requestPayUrl again
 * for the same SKU code, so the cycle can repeat until the URL request succeeds or fails another
 * way.
 */
package me.peltazo.app.viewmodel.pay

import android.content.Context
import androidx.lifecycle.MutableLiveData
import me.peltazo.app.R
import me.peltazo.app.bean.exception.ResponseException
import me.peltazo.app.bean.pay.CoinSku
import me.peltazo.app.bean.pay.CoinSkuList
import me.peltazo.app.bean.pay.PaymentChannelList
import me.peltazo.app.bean.pay.WPayUrl
import me.peltazo.app.ui.dialog.tip.EditDialog
import me.peltazo.app.viewmodel.base.BaseViewModel
import app.network.ApiClient
import app.network.IoScheduler
import app.network.ProgressSubscriber
import app.network.RxSchedulers
import app.util.DialogFactory
import app.util.ExternalLinkOpener

class PayViewModel : BaseViewModel() {

    /**
     * Set only by CoinSkuListObserver on success, so a failed load leaves the previous value in
     * place.
     */
    val coinSkuList = MutableLiveData<CoinSkuList>()
    /**
     * Set by PaymentChannelObserver, with the chosen CoinSku stored on the list before it is
     * posted.
     */
    val paymentChannelList = MutableLiveData<PaymentChannelList>()

    companion object {}

    /**
     * Reached only from PayUrlObserver on error code 1020; the skuCode is carried through the
     * dialog so the later retry targets the same SKU.
     */
    private fun showRedeemDialog(context: Context, skuCode: String) {
        DialogFactory.createEditDialog(
                context,
                // prompt asking the user to fill in the PAN
                context.getString(R.string.pan_number_title),
                listener = object : EditDialog.OnConfirmListener {
                    override fun onConfirm(content: String) {
                        requestVerify(context, content, skuCode)
                    }
                })
    }

    private fun requestVerify(context: Context, pan: String, skuCode: String) {
        ApiClient.getApiService().verifyPan(pan)
                .compose(IoScheduler.ioTransformer())
                .compose(RxSchedulers.schedulersTransformer())
                .subscribe(VerifyCodeObserver(context, this, skuCode))
    }

    /**
     * The response body is ignored: any successful verification just restarts requestPayUrl with
     * the stored skuCode.
     */
    class VerifyCodeObserver(private val context: Context, private val model: me.peltazo.app.viewmodel.pay.PayViewModel, private val skuCode: String) : ProgressSubscriber<Any>(context) {
        override fun onSuccess(result: Any) {
            model.requestPayUrl(context, skuCode)
        }
    }

    fun loadCoinSkus(context: Context? = null, payChannel: Int = 10) {
        val flowable = ApiClient.getApiService().getCoinSkuList(payChannel)
                .compose(IoScheduler.ioTransformer())
                .compose(RxSchedulers.schedulersTransformer())
                .subscribe(CoinSkuListObserver(context, this))
        // Kept in subscriptions only when subscribe returned a non-null handle.
        flowable?.let { subscriptions.add(it) }
    }

    class CoinSkuListObserver(context: Context?, private val model: me.peltazo.app.viewmodel.pay.PayViewModel) : ProgressSubscriber<CoinSkuList>(context) {
        override fun showErrorToast(throwable: ResponseException) {
            super.showErrorToast(throwable)
            model.handleError(throwable)
        }

        override fun onSuccess(list: CoinSkuList) {
            model.coinSkuList.value = list
        }
    }

    fun purchaseSku(context: Context, sku: CoinSku) {
        // sku.sku!! throws before any request is made if the SKU has no code; the price is sent as
        // its toString text.
        ApiClient.getApiService().getPaymentChannels(sku.sku!!, sku.price.toString())
                .compose(IoScheduler.ioTransformer())
                .compose(RxSchedulers.schedulersTransformer())
                .subscribe(PaymentChannelObserver(context, sku, this))
    }

    class PaymentChannelObserver(context: Context, private val sku: CoinSku, private val model: me.peltazo.app.viewmodel.pay.PayViewModel) : ProgressSubscriber<PaymentChannelList>(context) {
        override fun onSuccess(list: PaymentChannelList) {
            list.sku = sku
            model.paymentChannelList.value = list
        }
    }

    fun requestPayUrl(context: Context, sku: String) {
        ApiClient.getApiService().getWPayUrl(sku)
                .compose(IoScheduler.ioTransformer())
                .compose(RxSchedulers.schedulersTransformer())
                .subscribe(PayUrlObserver(context, this, sku))
    }

    class PayUrlObserver(private val context: Context, private val model: me.peltazo.app.viewmodel.pay.PayViewModel, private val skuCode: String) : ProgressSubscriber<WPayUrl>(context) {
        override fun showErrorToast(throwable: ResponseException) {
            // Code 1020 replaces the toast with the input dialog; every other code falls back to
            // the base toast.
            if (throwable.code == 1020) {
                model.showRedeemDialog(context, skuCode)
            } else {
                super.showErrorToast(throwable)
            }
        }

        override fun onSuccess(t: WPayUrl) {
            // url!! throws if the response carries no URL.
            ExternalLinkOpener.open(context, t.url!!)
        }
    }

    override fun getTag(): String = "PayViewModel"

}
