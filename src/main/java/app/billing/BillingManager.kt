package app.billing

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.annotation.VisibleForTesting
import app.account.AccountManager
import app.log.Logger2
import app.network.ApiClient
import app.network.IoScheduler
import app.network.ProgressSubscriber
import app.network.RxSchedulers
import app.util.AppContextHolder
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.solrinix.aar.billing.BillingError
import me.peltazo.app.bean.exception.ResponseException
import me.peltazo.app.bean.pay.ConsumeData
import me.peltazo.app.bean.pay.GPayCoinPurchaseResult
import me.peltazo.app.bean.pay.GPayResult
import me.peltazo.app.bean.pay.GPayVipSubscriptionResult
import me.peltazo.app.bean.pay.PendingBillingOp
import product.ProductQuery

/**
 * Google Play billing shared by the pay screens. Each screen registers one callback under its tag and names every
 * request "<tag>_<n>", so results go back to the screen that asked and a screen drops all of its own at once.
 *
 * A purchase the store reports is sent to the server for verification (6014 coins, 6015 VIP). Only a purchase the
 * server reports as paid is consumed (coins) or acknowledged (VIP) and then reported through
 * [BillingCallback.onConsumed]; any other answer ends as [BillingError.PURCHASE_FAILED]. Purchases and purchase
 * errors are reported to 6011.
 */
object BillingManager : PurchasesUpdatedListener, BillingClientStateListener {

    private const val TAG = "BillingManager"

    /** The pay channel of Google Play, as the coin sku list is asked for. */
    private const val PAY_CHANNEL_GOOGLE = 10

    private var client: BillingClient? = null

    /** Builds the store's client; no store answers under the test host, so a test may put in one that plays it. */
    @VisibleForTesting
    var clientBuilder: (Context) -> BillingClient = {
        BillingClient.newBuilder(it).setListener(this).enablePendingPurchases().build()
    }

    /** Callbacks by tag. */
    private val callbacks = LinkedHashMap<String, BillingCallback>()

    /** Requests waiting for the connection, by request id. */
    private val pendingOps = LinkedHashMap<String, PendingBillingOp>()

    /** Details of every product queried, by product id: the verification sends their currency and price. */
    private val productDetailsCache = HashMap<String, ProductDetails>()

    /** Product id of each paid purchase waiting to be consumed, by purchase token. */
    private val consumingProducts = HashMap<String, String>()

    /** The request that launched the purchase flow last; the store's answer goes to its tag. */
    private var purchaseRequestId: String? = null

    private var subscriptionSupported = false
    private var oneTimePurchaseSupported = false

    /** "inapp" or "subscription": what the screen buys now. */
    private var productType = ""

    fun getProductType(): String = productType

    fun setProductType(type: String) {
        productType = type
    }

    fun isBillingAvailable(): Boolean = client?.isReady == true

    fun isSubscriptionSupported(): Boolean = isBillingAvailable() && subscriptionSupported

    fun isOneTimePurchaseSupported(): Boolean = isBillingAvailable() && oneTimePurchaseSupported

    /**
     * Keeps [callback] under [tag] and connects to the store if no connection is up; [requestId] names the connect
     * request, whose failure goes to [callback].
     */
    fun registerCallback(requestId: String, tag: String, callback: BillingCallback) {
        callbacks[tag] = callback
        if (isBillingAvailable()) return
        pendingOps[requestId] = PendingBillingOp()
        connect()
    }

    fun removeCallback(tag: String) {
        callbacks.remove(tag)
        if (callbacks.isEmpty()) release()
    }

    /** Drops the requests of [tag] that still wait for the connection or for the store's answer. */
    fun cancelRequests(tag: String) {
        pendingOps.keys.removeAll { tagOf(it) == tag }
        if (purchaseRequestId?.let { tagOf(it) } == tag) purchaseRequestId = null
    }

    /**
     * Asks the store for the details of the products in [queries]; all of them come back in one
     * [BillingCallback.onPurchasesUpdated] to the tag of [requestId].
     */
    fun queryProductDetails(requestId: String, queries: List<ProductQuery>) {
        val billingClient = client
        if (billingClient == null || !billingClient.isReady) {
            pendingOps[requestId] = PendingBillingOp(PendingBillingOp.OP_QUERY_PRODUCT_DETAILS, queries)
            connect()
            return
        }
        val found = ArrayList<ProductDetails>()
        var waiting = queries.size
        if (waiting == 0) {
            deliver(requestId) { it.onPurchasesUpdated(found) }
            return
        }
        for (query in queries) {
            val products = query.productIds.map {
                QueryProductDetailsParams.Product.newBuilder().setProductId(it).setProductType(query.productType).build()
            }
            val params = QueryProductDetailsParams.newBuilder().setProductList(products).build()
            billingClient.queryProductDetailsAsync(params) { result, list ->
                post {
                    if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                        for (details in list) productDetailsCache[details.productId] = details
                        found.addAll(list)
                    } else {
                        Logger2.error(TAG, "queryProductDetails ${query.productType} -> ${result.responseCode} ${result.debugMessage}")
                        deliver(requestId) { it.onBillingError(BillingError.QUERY_FAILED, result.responseCode, result.debugMessage) }
                    }
                    waiting--
                    if (waiting == 0) deliver(requestId) { it.onPurchasesUpdated(found) }
                }
            }
        }
    }

    /**
     * Opens the store's purchase flow for [productDetails] ([offerToken] picks the offer of a subscription); the
     * purchase then goes to the tag of [requestId].
     */
    fun launchBillingFlow(activity: Activity, offerToken: String? = null, productDetails: ProductDetails, requestId: String) {
        productDetailsCache[productDetails.productId] = productDetails
        val billingClient = client
        if (billingClient == null || !billingClient.isReady) {
            purchaseFailed(requestId, productDetails.productId, BillingClient.BillingResponseCode.SERVICE_DISCONNECTED, "billing not connected")
            return
        }
        val detailsParams = BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(productDetails)
        if (offerToken != null) detailsParams.setOfferToken(offerToken)
        val params = BillingFlowParams.newBuilder().setProductDetailsParamsList(listOf(detailsParams.build())).build()
        purchaseRequestId = requestId
        val result = billingClient.launchBillingFlow(activity, params)
        if (result.responseCode != BillingClient.BillingResponseCode.OK) {
            purchaseFailed(requestId, productDetails.productId, result.responseCode, result.debugMessage)
        }
    }

    override fun onPurchasesUpdated(result: BillingResult, purchases: MutableList<Purchase>?) {
        post {
            val requestId = purchaseRequestId
            if (result.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
                for (purchase in purchases) {
                    ApiClient.getApiService().reportPayment(requestId ?: purchase.purchaseToken, typeOf(purchase), purchase.originalJson)
                        .compose(IoScheduler.ioTransformer())
                        .compose(RxSchedulers.schedulersTransformer())
                        .subscribe(ProgressSubscriber<Any?>())
                    verify(purchase, requestId)
                }
            } else {
                purchaseFailed(requestId, null, result.responseCode, result.debugMessage)
            }
        }
    }

    /** Has the server verify a purchased [purchase]; only the server's "successful" or "consumed" lets it be finished. */
    private fun verify(purchase: Purchase, requestId: String?) {
        if (purchase.purchaseState != Purchase.PurchaseState.PURCHASED) {
            Logger2.i(TAG, "verify skipped -> purchase state ${purchase.purchaseState}")
            return
        }
        val productId = purchase.products.firstOrNull() ?: ""
        val details = productDetailsCache[productId]
        val subscription = typeOf(purchase) == BillingClient.ProductType.SUBS
        var currency = ""
        var micros = 0L
        if (subscription) {
            details?.subscriptionOfferDetails?.firstOrNull()?.pricingPhases?.pricingPhaseList?.firstOrNull()?.let {
                currency = it.priceCurrencyCode
                micros = it.priceAmountMicros
            }
        } else {
            details?.oneTimePurchaseOfferDetails?.let {
                currency = it.priceCurrencyCode
                micros = it.priceAmountMicros
            }
        }
        val price = (micros / 1_000_000.0).toString()
        if (subscription) {
            ApiClient.getApiService()
                .verifyGPaySubscription(PAY_CHANNEL_GOOGLE, purchase.originalJson, purchase.signature, currency, price)
                .compose(IoScheduler.ioTransformer())
                .compose(RxSchedulers.schedulersTransformer())
                .subscribe(VerifySubscriber<GPayVipSubscriptionResult>(purchase, productId, requestId))
        } else {
            ApiClient.getApiService()
                .verifyGPayCoinPurchase(PAY_CHANNEL_GOOGLE, purchase.originalJson, purchase.signature, currency, price)
                .compose(IoScheduler.ioTransformer())
                .compose(RxSchedulers.schedulersTransformer())
                .subscribe(VerifySubscriber<GPayCoinPurchaseResult>(purchase, productId, requestId))
        }
    }

    private class VerifySubscriber<T : GPayResult>(
        private val purchase: Purchase,
        private val productId: String,
        private val requestId: String?
    ) : ProgressSubscriber<T>() {

        override fun onSuccess(t: T) {
            if (!t.isSuccess() && !t.isConsumed()) {
                purchaseFailed(requestId, productId, BillingClient.BillingResponseCode.ERROR, "purchase not paid: ${t.status}")
                return
            }
            if (t is GPayVipSubscriptionResult) {
                AccountManager.updateVip(t.newVip, t.newVipExpiryTime)
            } else {
                AccountManager.refreshBalance()
            }
            finishPurchase(purchase, productId, requestId)
        }

        override fun onError(e: ResponseException) {
            super.onError(e)
            purchaseFailed(requestId, productId, BillingClient.BillingResponseCode.ERROR, e.message)
        }
    }

    /** Consumes a paid coin purchase, or acknowledges a paid subscription, then reports [productId] as consumed. */
    private fun finishPurchase(purchase: Purchase, productId: String, requestId: String?) {
        val subscription = typeOf(purchase) == BillingClient.ProductType.SUBS
        if (subscription && purchase.isAcknowledged) {
            deliver(requestId) { it.onConsumed(productId) }
            return
        }
        consumingProducts[purchase.purchaseToken] = productId
        consume(requestId ?: purchase.purchaseToken, ConsumeData(typeOf(purchase), purchase.purchaseToken))
    }

    private fun consume(requestId: String, data: ConsumeData) {
        val billingClient = client
        if (billingClient == null || !billingClient.isReady) {
            pendingOps[requestId] = PendingBillingOp(PendingBillingOp.OP_CONSUME, data)
            connect()
            return
        }
        val done = { result: BillingResult ->
            post {
                val productId = consumingProducts.remove(data.purchaseToken) ?: ""
                if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                    deliver(requestId) { it.onConsumed(productId) }
                } else {
                    Logger2.error(TAG, "consume $productId -> ${result.responseCode} ${result.debugMessage}")
                    deliver(requestId) { it.onBillingError(BillingError.CONSUME_FAILED, result.responseCode, result.debugMessage) }
                }
            }
        }
        if (data.productType == BillingClient.ProductType.SUBS) {
            val params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(data.purchaseToken).build()
            billingClient.acknowledgePurchase(params) { result -> done(result) }
        } else {
            val params = ConsumeParams.newBuilder().setPurchaseToken(data.purchaseToken).build()
            billingClient.consumeAsync(params) { result, _ -> done(result) }
        }
    }

    private fun purchaseFailed(requestId: String?, productId: String?, code: Int, message: String?) {
        Logger2.error(TAG, "purchase $productId failed -> $code $message")
        ApiClient.getApiService().reportPaymentError(requestId ?: "", typeOf(productId), productId ?: "", "$code $message")
            .compose(IoScheduler.ioTransformer())
            .compose(RxSchedulers.schedulersTransformer())
            .subscribe(ProgressSubscriber<Any?>())
        deliver(requestId) { it.onBillingError(BillingError.PURCHASE_FAILED, code, message) }
    }

    private fun connect() {
        if (client != null && client!!.connectionState == BillingClient.ConnectionState.CONNECTING) return
        val context = AppContextHolder.getContext() ?: return
        val billingClient = client ?: clientBuilder(context)
        client = billingClient
        billingClient.startConnection(this)
    }

    override fun onBillingSetupFinished(result: BillingResult) {
        runOnMain {
            val billingClient = client ?: return@runOnMain
            val ops = LinkedHashMap(pendingOps)
            pendingOps.clear()
            if (result.responseCode != BillingClient.BillingResponseCode.OK) {
                Logger2.error(TAG, "connect -> ${result.responseCode} ${result.debugMessage}")
                subscriptionSupported = false
                oneTimePurchaseSupported = false
                for (requestId in ops.keys) {
                    deliver(requestId) { it.onBillingError(BillingError.CONNECT_FAILED, result.responseCode, result.debugMessage) }
                }
                return@runOnMain
            }
            val productDetails = supported(billingClient, BillingClient.FeatureType.PRODUCT_DETAILS)
            oneTimePurchaseSupported = productDetails
            subscriptionSupported = productDetails && supported(billingClient, BillingClient.FeatureType.SUBSCRIPTIONS)
            for ((requestId, op) in ops) {
                when (op.type) {
                    PendingBillingOp.OP_QUERY_PRODUCT_DETAILS -> {
                        @Suppress("UNCHECKED_CAST")
                        queryProductDetails(requestId, op.extra as List<ProductQuery>)
                    }
                    PendingBillingOp.OP_CONSUME -> consume(requestId, op.extra as ConsumeData)
                }
            }
            restorePurchases(billingClient)
        }
    }

    override fun onBillingServiceDisconnected() {
        Logger2.i(TAG, "onBillingServiceDisconnected")
    }

    /** Paid purchases not finished before (the app stopped meanwhile) are verified again. */
    private fun restorePurchases(billingClient: BillingClient) {
        for (type in listOf(BillingClient.ProductType.INAPP, BillingClient.ProductType.SUBS)) {
            val params = QueryPurchasesParams.newBuilder().setProductType(type).build()
            billingClient.queryPurchasesAsync(params) { result, purchases ->
                if (result.responseCode != BillingClient.BillingResponseCode.OK) return@queryPurchasesAsync
                post {
                    for (purchase in purchases) {
                        if (type == BillingClient.ProductType.INAPP || !purchase.isAcknowledged) verify(purchase, null)
                    }
                }
            }
        }
    }

    /** Ends the connection once no screen holds a callback. */
    private fun release() {
        pendingOps.clear()
        purchaseRequestId = null
        client?.endConnection()
        client = null
    }

    private fun supported(billingClient: BillingClient, feature: String): Boolean =
        billingClient.isFeatureSupported(feature).responseCode == BillingClient.BillingResponseCode.OK

    private fun typeOf(purchase: Purchase): String = typeOf(purchase.products.firstOrNull())

    /** "subs" for a subscription product, else "inapp"; a product never queried takes the type the screen set. */
    private fun typeOf(productId: String?): String {
        val details = productDetailsCache[productId]
        if (details != null) return details.productType
        return if (productType == "subscription") BillingClient.ProductType.SUBS else BillingClient.ProductType.INAPP
    }

    private fun tagOf(requestId: String): String = requestId.substringBeforeLast('_')

    /** Hands a result to the callback of the tag of [requestId], or to every callback when no request is known. */
    private fun deliver(requestId: String?, action: (BillingCallback) -> Unit) {
        runOnMain {
            if (requestId == null) {
                callbacks.values.toList().forEach(action)
            } else {
                callbacks[tagOf(requestId)]?.let(action)
            }
        }
    }

    private fun runOnMain(action: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) action() else post(action)
    }

    private fun post(action: () -> Unit) {
        Handler(Looper.getMainLooper()).post(action)
    }
}
