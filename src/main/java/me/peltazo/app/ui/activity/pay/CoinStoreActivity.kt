/*
 * Runs a coin store screen that lists coin packs, plus a VIP subscription item for non-VIP users,
 * and lets the user buy them. The PayViewModel delivers the SKU list. The observer in
 * initViewModel may insert the VIP item, numbers the coin items and asks BillingManager for Google
 * Play product details. The billing callback then writes prices into the same coinSkuList through
 * bindProductDetails, and showSkuList trims it into the adapter. A tap starts Google billing
 * directly for the subscription; coin packs go to the view model, and its payment channel answer
 * is routed either to Google billing or to a server pay URL. Every billing request id is built
 * from the per-instance sessionId, which also keys callback removal and cancellation on teardown.
 */
package me.peltazo.app.ui.activity.pay

import app.account.AccountManager
import helper.ActivityHelper
import app.analytics.EventManager
import android.os.Bundle
import android.view.View
import androidx.databinding.Observable
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.billing.BillingCallback
import app.billing.BillingManager
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails
import com.solrinix.aar.billing.BillingError
import dialog.ChannelSelectDialog
import me.peltazo.app.BR
import org.greenrobot.eventbus.Subscribe as EventSubscribe
import ui.listeners.DebouncedClickListener
import me.peltazo.app.R
import me.peltazo.app.adapter.base.BaseAdapter
import me.peltazo.app.adapter.pay.CoinSkuAdapter
import me.peltazo.app.bean.api.ApiErrorState
import me.peltazo.app.bean.event.RefreshAccountEvent
import me.peltazo.app.bean.event.RefreshBalanceEvent
import me.peltazo.app.bean.pay.CoinSku
import me.peltazo.app.bean.pay.CoinSkuList
import me.peltazo.app.bean.pay.PaymentChannel
import me.peltazo.app.bean.pay.PaymentChannelList
import me.peltazo.app.bean.pay.VipDiamondInfo
import me.peltazo.app.databinding.ActivityCoinStoreBinding
import me.peltazo.app.ui.activity.base.PageStateActivity
import me.peltazo.app.ui.fragment.pay.OneTimeOfferDialogFragment
import me.peltazo.app.ui.fragment.pay.VipSubscriptionOneMonthDialogFragment
import me.peltazo.app.ui.fragment.pay.VipSubscriptionSuccessDialogFragment
import me.peltazo.app.viewmodel.pay.PayViewModel
import org.greenrobot.eventbus.ThreadMode
import product.ProductQuery
import dimens.DimenConfig
import dimen.DP
import app.util.DeviceInfoHelper
import app.util.DialogFactory
import app.util.NumberUtil
import java.util.UUID
import java.util.concurrent.atomic.AtomicInteger

class CoinStoreActivity : PageStateActivity() {

    private var binding: ActivityCoinStoreBinding? = null

    private var payViewModel: PayViewModel? = null

    private var skuAdapter: CoinSkuAdapter? = null
    /**
     * Holds the same list object the view model delivered. The observer, bindProductDetails and
     * showSkuList all change it in place rather than copying it.
     */
    private var coinSkuList: MutableList<CoinSku>? = null

    /**
     * Random per activity instance, so callbacks and pending billing requests of this screen can
     * be removed or cancelled as a group.
     */
    private val sessionId = UUID.randomUUID().toString()
    /**
     * Supplies the numeric suffix for nextOrderId; it starts at 0 and only grows.
     */
    private val orderCounter = AtomicInteger(0)

    /**
     * Set only when the VIP item is inserted into the list, and passed to the one-month VIP dialog
     * when that item is selected.
     */
    private var vipDiamondInfo: VipDiamondInfo? = null


    companion object {

    }


    override fun getLayoutId(): Int {
        return R.layout.activity_coin_store
    }

    override fun usesEventBus(): Boolean {
        return true
    }

    /**
     * Drops the billing callback and cancels outstanding requests under this sessionId, and
     * detaches the account listener, so no billing or account change reaches a released activity.
     */
    override fun releaseResources() {
        super.releaseResources()

        BillingManager.removeCallback(sessionId)
        BillingManager.cancelRequests(sessionId)
        payViewModel?.clearSubscriptions()

        AccountManager.getAccount()?.removeOnPropertyChangedCallback(propertyChangedCallback)

        OneTimeOfferDialogFragment.showDialog()
    }

    override fun getLogTag(): String {
        return "CoinStoreActivity"
    }

    /**
     * Re-requests the SKU list, which reruns the whole observer chain: VIP insertion, indexing and
     * price query.
     */
    override fun reloadData() {
        payViewModel?.loadCoinSkus()
    }


    /**
     * The binding must be assigned before the banner, title and recycler are touched. The adapter
     * is created before the view model is set up so that showSkuList finds it when data arrives.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        ActivityHelper.setupWindow(this)

        binding = getBinding() as ActivityCoinStoreBinding

        adjustBannerHeight()

        registerBalanceObserver()
        updateBalanceText()

        initSkuRecycler()
        initCloseButton()

        initViewModel()

        initBilling()

        EventManager.logByType(event = "store_dialog_show", value = "1")
    }

    @EventSubscribe(threadMode = ThreadMode.MAIN)
    fun receiveRefreshAccountEvent(event: RefreshAccountEvent) {
        // A refresh can replace the account object, so the property listener is attached again to
        // whatever account is current.
        logInfo("receiveRefreshAccountEvent")
        registerBalanceObserver()
    }

    @EventSubscribe(threadMode = ThreadMode.MAIN)
    fun receiveRefreshBalanceEvent(event: RefreshBalanceEvent) {
        updateBalanceText()
    }

    /**
     * The banner height is 0.256 of the scaled screen width minus the bottom bar height. For
     * example, a width of 375 with a bar of 15 gives 360 × 0.256 = 92.16, which is then passed
     * through the DP conversion.
     */
    private fun adjustBannerHeight() {
        val layoutParams = binding?.skinConstraintLayout?.layoutParams
        if (layoutParams != null) {
            val screenWidth = DeviceInfoHelper.getScreenWidthScaled() - DimenConfig.getBottomBarHeight()
            val bannerHeight = screenWidth * 0.256
            layoutParams.height = bannerHeight.DP

            binding?.skinConstraintLayout?.setLayoutParams(layoutParams)
        }
    }


    private fun initBilling() {
        // A single callback object serves all billing results for this screen: product details,
        // errors and consumed purchases.
        val callback: BillingCallback = object : BillingCallback {
            override fun onPurchasesUpdated(productList: List<ProductDetails>?) {
                if (productList != null) {
                    bindProductDetails(productList)
                }

                // Runs even when the list is null. showSkuList then removes items whose priceText
                // is still empty, so products without Google details disappear.
                showSkuList()
            }

            override fun onBillingError(errType: BillingError, code: Int, msg: String?) {
                logError("onError -> $code")

                // On a connection failure the list is still shown if it was loaded. Items that
                // never got a priceText are filtered out there.
                if (errType == BillingError.CONNECT_FAILED) {
                    if (!coinSkuList.isNullOrEmpty()) {
                        showSkuList()
                    }
                } else if (errType == BillingError.PURCHASE_FAILED) {
                    // A user cancel logs value "0" and any other purchase failure logs "1". The
                    // event name follows the product type that launchBillingFlow set just before
                    // launching.
                    if (code == BillingClient.BillingResponseCode.USER_CANCELED) {
                        showToastById(R.string.payment_cancelled)

                        if (BillingManager.getProductType() == "inapp") {
                            EventManager.logByType(event = "coin_purchase_fail", value = "0")
                        } else if (BillingManager.getProductType() == "subscription") {
                            EventManager.logByType(event = "premium_subscription_fail", value = "0")
                        }

                    } else {
                        if (BillingManager.getProductType() == "inapp") {
                            EventManager.logByType(event = "coin_purchase_fail", value = "1")
                        } else if (BillingManager.getProductType() == "subscription") {
                            EventManager.logByType(event = "premium_subscription_fail", value = "1")
                        }
                    }
                }
            }

            override fun onConsumed(productId: String) {
                // Any consumed product whose id starts with "vip" is treated as the subscription
                // and gets the success dialog; everything else counts as a coin purchase.
                if (productId.startsWith("vip")) {
                    EventManager.logByType(event = "premium_subscription_finish", value = "4")

                    val dialog = VipSubscriptionSuccessDialogFragment()
                    dialog.show(supportFragmentManager, "VipSubscriptionSuccessDialogFragment")
                } else {
                    showToastById(R.string.purchased_successfully)
                    EventManager.logByType(event = "coin_purchase_finish", value = "1")
                }
            }
        }

        // Registration uses a fresh order id together with the session id, while removal in
        // releaseResources uses the session id alone.
        BillingManager.registerCallback(nextOrderId(), sessionId, callback)
    }

    /**
     * Produces ids such as "<sessionId>_0", then "<sessionId>_1". getAndIncrement keeps each id
     * distinct even when called from different threads.
     */
    private fun nextOrderId(): String {
        val count = orderCounter.getAndIncrement()
        return sessionId + "_" + count
    }


    private fun initViewModel() {
        val viewModel = ViewModelProvider(this).get(PayViewModel::class.java)

        // An empty or null SKU list switches the page to the empty state and nothing is queried.
        viewModel.coinSkuList.observe(this) { skuList: CoinSkuList ->
            if (skuList.skuList.isNullOrEmpty()) {
                switchToEmpty()
            } else {
                // 非VIP用户时把VIP会员项加入列表
                if (skuList.vipSku != null && !AccountManager.isVip()) {
                    vipDiamondInfo = skuList.giveInfo

                    val vipSku = skuList.vipSku
                    vipSku!!.subscribe = true

                    // VIP会员项在第三条后添加到数据列表
                    if (skuList.skuList!!.size <= 3) {
                        skuList.skuList!!.add(vipSku)
                    } else {
                        skuList.skuList!!.add(3, vipSku)
                    }
                }

                // 更新SKU索引
                coinSkuList = skuList.skuList
                // Only non-subscription items are numbered, so the VIP item never consumes an
                // index. With the VIP item at position 3, the coin items still get 0 to 4 in
                // order.
                var index = 0
                for (sku in coinSkuList!!) {
                    if (!sku.subscribe) {
                        sku.index = index
                        index++
                    }
                }

                // 查询是否支持Google内购
                if (BillingManager.isBillingAvailable()) {
                    queryPriceFromGoogle()
                } else {
                    logError("mBillingAvailable is false, ignore queryPriceFromGoogle")
                    showSkuList()
                }
            }
        }

        viewModel.paymentChannelList.observe(this) { channelList: PaymentChannelList ->
            handlePaymentChannels(channelList)
        }

        viewModel.errorState.observe(this) { state: ApiErrorState ->
            if (state.state == 1) {
                switchToNetworkError()
            } else {
                switchToOtherError(getString(R.string.requset_failed_code, state.state))
            }
        }

        // The load is requested only after all three observers are attached, so its results are
        // not missed.
        viewModel.loadCoinSkus()

        payViewModel = viewModel
    }

    /**
     * Support is checked per product type. The product type is stored before launching so the
     * error callback logs the matching failure event.
     */
    private fun launchBillingFlow(sku: CoinSku) {
        if (sku.subscribe) {
            if (!BillingManager.isSubscriptionSupported()) {
                // 当前GOOGLE平台不支持订阅
                val content: String = getString(R.string.common_billing_not_support_subscription)
                showMessageDialog(content)
            } else {
                if (sku.productDetails != null) {
                    BillingManager.setProductType("subscription")
                    // A subscription always uses the offer token of the first subscription offer.
                    BillingManager.launchBillingFlow(
                        this,
                        sku.productDetails!!.subscriptionOfferDetails!![0].offerToken,
                        sku.productDetails!!,
                        nextOrderId()
                    )

                    EventManager.logByType(event = "premium_subscription", value = "4")
                } else {
                    logError("launchBillingFlow failed -> productDetails is null")
                    showToastById(R.string.data_error_later)
                }
            }
        } else {
            if (!BillingManager.isOneTimePurchaseSupported()) {
                // 当前GOOGLE平台不支持内购
                val content: String = getString(R.string.common_billing_not_support_all)
                showMessageDialog(content)
            } else {
                if (sku.productDetails != null) {
                    BillingManager.setProductType("inapp")
                    BillingManager.launchBillingFlow(this, productDetails = sku.productDetails!!, requestId = nextOrderId())

                    EventManager.logByType(event = "coin_purchase", value = "1")
                } else {
                    logError("launchBillingFlow failed -> productDetails is null")
                    showToastById(R.string.data_error_later)
                }
            }
        }
    }

    /**
     * Each SKU is matched to the product details with the same productId, and the inner loop stops
     * at the first match. Subscriptions get the first pricing phase of the first offer plus "/mo",
     * and one-time products get their formatted price. productDetails is attached even when no
     * price could be read.
     */
    private fun bindProductDetails(productDetailsList: List<ProductDetails>) {
        if (coinSkuList != null) {
            for (sku in coinSkuList!!) {
                for (productDetails in productDetailsList) {
                    if (sku.sku == productDetails.productId) {
                        if (productDetails.productType == BillingClient.ProductType.SUBS) {
                            val offerDetailsList = productDetails.subscriptionOfferDetails
                            if (!offerDetailsList.isNullOrEmpty()) {
                                sku.priceText =
                                    offerDetailsList[0].pricingPhases.pricingPhaseList[0].formattedPrice + "/mo"
                            }
                        } else if (productDetails.productType == BillingClient.ProductType.INAPP) {
                            val offerDetails = productDetails.oneTimePurchaseOfferDetails
                            if (offerDetails != null) {
                                sku.priceText = offerDetails.formattedPrice
                            }
                        }

                        sku.productDetails = productDetails
                        break
                    }
                }
            }
        }
    }

    private fun initCloseButton() {
        binding?.baseTextView?.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(view: View) {
                finish()
            }
        })
    }


    private fun initSkuRecycler() {
        skuAdapter = CoinSkuAdapter()
        // Selecting an item through this listener opens the one-month VIP dialog with the gift
        // info saved when the VIP item was inserted.
        skuAdapter!!.setListener(object : CoinSkuAdapter.SkuSelectListener {
            override fun onSkuSelected(sku: CoinSku) {
                val dialog = VipSubscriptionOneMonthDialogFragment(sku, vipDiamondInfo!!)
                dialog.show(supportFragmentManager, "VipSubscriptionOneMonthDialogFragment")
            }
        })
        skuAdapter!!.setOnItemClickListener(object : BaseAdapter.OnItemClickListener<CoinSku> {
            override fun onItemClick(view: View, item: CoinSku?, position: Int) {
                if (item != null) {
                    EventManager.logByType(event = "store_purchase_button_click")

                    // The subscription item goes straight to Google billing after the support
                    // check. Coin items are passed to the view model instead, and payment is
                    // resolved later through the payment channel list.
                    if (item.subscribe) {
                        if (!BillingManager.isSubscriptionSupported()) {
                            // 当前GOOGLE平台不支持订阅
                            val content: String = getString(R.string.common_billing_not_support_subscription)
                            showMessageDialog(content)
                        } else {
                            launchBillingFlow(item)
                        }
                    } else {
                        payViewModel?.purchaseSku(this@CoinStoreActivity, item)
                    }
                }
            }
        })

        binding?.recyclerView?.layoutManager = LinearLayoutManager(this)
        binding?.recyclerView?.adapter = skuAdapter
    }

    /**
     * Runs from onCreate and on every account refresh. Removing the listener before adding it
     * keeps a single registration on the same account.
     */
    private fun registerBalanceObserver() {
        val account = AccountManager.getAccount()
        if (account != null) {
            account.removeOnPropertyChangedCallback(propertyChangedCallback)
            account.addOnPropertyChangedCallback(propertyChangedCallback)
        }
    }

    /**
     * Items are split by their subscribe flag into one-time and subscription product ids. Each
     * group is queried only if it is non-empty, and subscriptions are queried only when the
     * platform supports them. Results come back asynchronously through onPurchasesUpdated under
     * the new order id.
     */
    private fun queryPriceFromGoogle() {
        if (coinSkuList.isNullOrEmpty()) {
            logError("queryPriceFromGoogle failed -> mCoinSkuList is null")
            return
        }

        val productQueryList: MutableList<ProductQuery> = ArrayList<ProductQuery>()

        // 内购商品列表
        val inappList: ArrayList<String> = ArrayList<String>()
        // 订阅商品列表
        val subsList: ArrayList<String> = ArrayList<String>()

        if (coinSkuList != null) {
            for (sku in coinSkuList!!) {
                if (sku.subscribe) {
                    subsList.add(sku.sku!!)
                } else {
                    inappList.add(sku.sku!!)
                }
            }
        }

        if (inappList.isNotEmpty()) {
            productQueryList.add(ProductQuery("inapp", inappList))
        }
        if (BillingManager.isSubscriptionSupported() && subsList.isNotEmpty()) {
            productQueryList.add(ProductQuery("subs", subsList))
        }

        logInfo("queryPriceFromGoogle -> mSupportOneTimePurchase(" + BillingManager.isOneTimePurchaseSupported() + ") mSupportSubscription(" + BillingManager.isSubscriptionSupported() + ")")

        BillingManager.queryProductDetails(nextOrderId(), productQueryList)
    }


    /**
     * The title shows the account's diamond balance, formatted by NumberUtil.
     */
    private fun updateBalanceText() {
        val content: String = getString(R.string.coin_store_title, NumberUtil.formatBigNumber(AccountManager.getDiamond()))
        binding?.skinTitleText?.setText(content)
    }

    private fun showMessageDialog(content: String) {
        val confirm: String = getString(R.string.common_get_it)
        DialogFactory.createConfirmDialog(
            this,
            content = content,
            positiveButtonText = confirm,
            cancelable = true
        )
    }


    /**
     * Removing unpriced items changes coinSkuList itself, so they stay gone for later calls. For
     * example, 8 items with 1 unpriced leaves 7, and only the first 6 are given to the adapter as
     * a subList view.
     */
    private fun showSkuList() {
        showLoading()

        var tempList = coinSkuList
        if (tempList != null) {
            // 去掉没有价格的SKU，最多显示6个
            tempList.removeAll { sku ->
                sku.priceText.isNullOrEmpty()
            }

            if (tempList.size > 6) {
                tempList = tempList.subList(0, 6)
            }

            val adapter = skuAdapter
            if (adapter != null) {
                adapter.setData(tempList)
                if (adapter.isEmpty()) {
                    switchToEmpty()
                }
            }
        }
    }

    /**
     * Property changes may arrive off the main thread, so the check is posted to the UI thread.
     * When newVip changes and the user is now VIP, the list is reloaded, and the observer no
     * longer inserts the VIP item.
     */
    private val propertyChangedCallback = object : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(observable: Observable?, propertyId: Int) {
            runOnUiThread(Runnable {
                // 账户属性newVip变化且已是VIP时重新加载SKU列表
                if (propertyId == BR.newVip && AccountManager.isVip()) {
                    payViewModel?.loadCoinSkus(this@CoinStoreActivity)
                }
            })
        }
    }


    /**
     * Non-Google channels are paid through a URL the view model requests for the channel's own SKU
     * id.
     */
    private fun payWithChannelSku(channelSku: String) {
        payViewModel?.requestPayUrl(this, channelSku)
    }

    /**
     * An empty channel list does nothing. A single channel is used without asking: "google"
     * launches Play billing for the parent SKU, and any other channel requests a pay URL. With two
     * or more channels, the user picks one in a dialog that follows the same two routes.
     */
    private fun handlePaymentChannels(channelList: PaymentChannelList) {
        val channelSkuList = channelList.channelSkuList
        if (channelSkuList.isNullOrEmpty()) {
            return
        }
        if (channelSkuList.size == 1) {
            val channelSku = channelSkuList[0]
            if (channelSku.channel == "google") {
                launchBillingFlow(channelList.sku!!)
            } else {
                payWithChannelSku(channelSku.sku!!)
            }
        } else {
            val dialog = ChannelSelectDialog(this)
            dialog.sku = channelList.sku
            dialog.channelSkuList = channelList.channelSkuList
            dialog.setOnChannelSelectedListener(object : ChannelSelectDialog.OnChannelSelectedListener {
                override fun onChannelSelected(channel: PaymentChannel) {
                    if (channel.channel == "google") {
                        launchBillingFlow(channelList.sku!!)
                    } else {
                        payWithChannelSku(channel.sku!!)
                    }
                }
            })
            dialog.show()
        }
    }


}
