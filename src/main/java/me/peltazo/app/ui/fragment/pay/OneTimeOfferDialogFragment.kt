/*
 * Shows a full-width dialog that sells the first-recharge reward coin product and hides itself
 * once that product is consumed. On view creation it wires the close and buy controls, asks
 * PayViewModel for the coin SKU list and registers a BillingManager callback keyed by this
 * dialog's requestTag. When the SKU list arrives, the reward SKU is stored in rewardSku and, if
 * billing is available, Google Play is queried for its product details. The callback then fills in
 * the price and ProductDetails on that SKU, which the buy button needs to launch the purchase.
 * teardown unregisters the callback and cancels the requests under the same tag.
 */
package me.peltazo.app.ui.fragment.pay

import app.account.AccountManager
import app.analytics.EventManager
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import app.billing.BillingCallback
import app.billing.BillingManager
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails
import com.solrinix.aar.billing.BillingError
import java.util.UUID
import java.util.concurrent.atomic.AtomicInteger
import ui.listeners.DebouncedClickListener
import app.log.Logger2
import me.peltazo.app.R
import me.peltazo.app.bean.api.ApiErrorState
import me.peltazo.app.bean.pay.CoinSku
import me.peltazo.app.bean.pay.CoinSkuList
import me.peltazo.app.databinding.DialogFragmentOneTimeOfferBinding
import me.peltazo.app.ui.fragment.base.PageStateDialogFragment
import me.peltazo.app.viewmodel.pay.PayViewModel
import product.ProductQuery
import tracker.ActivityTracker
import app.util.AppContextHolder
import app.util.DialogFactory

class OneTimeOfferDialogFragment : PageStateDialogFragment() {
    companion object {
        private const val TAG = "OneTimeOfferDialogFragment"

        /**
         * Returns without showing anything when the offer is not available or no tracked activity
         * is left, and logs any exception from show instead of throwing it.
         */
        fun showDialog() {
            if (!AccountManager.isFirstRewardRechargeAvailable()) return
            try {
                val activity = ActivityTracker.getActivityRef()?.get() ?: return
                OneTimeOfferDialogFragment()
                    .show(activity.supportFragmentManager, TAG)
            } catch (ex: Exception) {
                Logger2.error(TAG, "show failed -> ${ex.message}")
            }
        }
    }

    private var binding: DialogFragmentOneTimeOfferBinding? = null
    private var payViewModel: PayViewModel? = null

    // 当前奖励档位的 SKU 配置
    private var rewardSku: CoinSku? = null

    // 本弹窗在 BillingManager 中的请求标识，每次请求附加递增序号
    private val requestTag = java.util.UUID.randomUUID().toString()
    /**
     * Combined with requestTag by nextRequestId, so every billing request from one dialog instance
     * gets a different id under a shared prefix.
     */
    private val requestCounter = AtomicInteger(0)

    override fun getLayoutId(): Int = R.layout.dialog_fragment_one_time_offer

    override fun getWindowWidth(): Int = ViewGroup.LayoutParams.MATCH_PARENT

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = getBinding() as DialogFragmentOneTimeOfferBinding?

        setupCloseButton()
        setupPurchaseButton()
        initViewModel()
        queryPrices()
        
        // 监控点：专门打点弹窗曝光
        EventManager.logByType(eventName = "special_offer_dialog_show")
    }

    private fun initViewModel() {
        payViewModel = ViewModelProvider(this).get(PayViewModel::class.java)

        // Both observers are tied to viewLifecycleOwner, so LiveData updates stop once the
        // dialog's view is destroyed.
        payViewModel!!.coinSkuList.observe(viewLifecycleOwner) { skuList ->
            onSkuListChanged(skuList)
        }

        payViewModel!!.errorState.observe(viewLifecycleOwner) { errorState ->
            onApiError(errorState)
        }

        // 主动请求数据
        payViewModel!!.loadCoinSkus()
    }

    /**
     * 接收 SKU 配置数据，并取出其中的首充奖励商品
     */
    private fun onSkuListChanged(skuList: CoinSkuList) {
        val skus = skuList.skuList
        // A null list and an empty list both end in the empty page state.
        if (skus.isNullOrEmpty()) {
            showEmpty()
            return
        }

        // Even a non-empty list shows the empty state when it carries no firstRewardSku, because
        // there is nothing to sell.
        rewardSku = skuList.firstRewardSku
        if (rewardSku == null) {
            showEmpty()
            return
        }

        // Billing 已就绪时才向 Google 查询价格
        if (BillingManager.isBillingAvailable()) {
            queryPriceFromGoogle()
        }
    }

    /**
     * 注册 BillingManager 回调，处理商品详情、计费错误和消耗结果
     */
    private fun queryPrices() {
        // The callback is registered under requestTag, which lets teardown remove it without
        // knowing which numbered ids were used.
        BillingManager.registerCallback(nextRequestId(), requestTag, object : BillingCallback {
            override fun onPurchasesUpdated(productDetails: List<ProductDetails>?) {
                // 匹配奖励 SKU 的 Google 商品详情
                productDetails?.let { bindProductDetails(it) }

                val currentSku = rewardSku
                if (currentSku != null) {
                    val priceText = currentSku.priceText
                    // A SKU with no price text (for example, when Google returned no matching
                    // product) shows the empty state instead of the price group.
                    if (priceText.isNullOrEmpty()) {
                        showEmpty()
                    } else {
                        binding?.originalPriceText?.text = currentSku.diamond
                        binding?.buyButtonText?.text = currentSku.priceText
                        binding?.restoreText?.text = getString(R.string.donate_vendible_text, currentSku.ratio)
                        binding?.priceGroup?.visibility = View.VISIBLE
                    }
                }
                // Loading is hidden even when rewardSku is still null, so the spinner never
                // outlives the details response.
                hideLoading()
            }

            override fun onBillingError(errType: BillingError, responseCode: Int, message: String?) {
                when (errType) {
                    BillingError.CONNECT_FAILED -> {
                        // Only BILLING_UNAVAILABLE is reported as an unsupported device, and every
                        // other connection failure is treated as a network error.
                        if (responseCode == BillingClient.BillingResponseCode.BILLING_UNAVAILABLE) {
                            showOtherError(getString(R.string.common_billing_not_support_all))
                        } else {
                            showNetworkError()
                        }
                    }
                    BillingError.PURCHASE_FAILED -> {
                        // Of the purchase failures, only a user cancel produces a toast here, and
                        // all other error types are ignored.
                        if (responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
                            showToastRes(R.string.donate_purchase_canceled)
                        }
                    }
                    else -> {}
                }
            }

            override fun onConsumed(sku: String) {
                val currentSku = rewardSku?.sku
                // Consumption of any other SKU is ignored, so only the reward product clears the
                // offer flag and closes the dialog.
                if (sku == currentSku) {
                    AccountManager.updateHasOneTimeOffer(false)
                    // The toast goes through the app-context holder because the dialog is
                    // dismissed right after.
                    AppContextHolder.showToastRes(R.string.donate_success)
                    dismiss()
                }
            }
        })
    }

    /**
     * 从 Google 返回的商品详情中找出奖励 SKU 对应的一项，回填价格和 ProductDetails
     */
    private fun bindProductDetails(productDetailsList: List<ProductDetails>) {
        // Picks the first detail whose productId equals the reward SKU. While rewardSku is null,
        // nothing matches and nothing is written.
        val details = productDetailsList.firstOrNull { rewardSku?.sku == it.productId }
        if (details != null) {
            // A price is taken only from one-time (INAPP) offer details, but the matching
            // ProductDetails is stored whatever its type.
            if (details.productType == BillingClient.ProductType.INAPP) {
                val offerDetails = details.oneTimePurchaseOfferDetails
                if (offerDetails != null) {
                    rewardSku?.priceText = offerDetails.formattedPrice
                }
            }
            rewardSku?.productDetails = details
        }
    }

    /**
     * 使用 ApiErrorState 区分网络错误和后台接口错误码
     */
    private fun onApiError(errState: ApiErrorState) {
        // A state of 1 is shown as a network error, and any other state is shown inside the
        // generic error text.
        if (errState.state == 1) {
            showNetworkError()
        } else {
            showOtherError(getString(R.string.tip_tips_error_text, errState.state))
        }
    }

    private fun setupCloseButton() {
        // The descriptionText view acts as the dialog's close control.
        binding?.descriptionText?.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                dismiss()
            }
        })
    }

    private fun setupPurchaseButton() {
        // Clicks are debounced, so a quick double tap logs one click event and starts one billing
        // flow.
        binding?.buyButtonText?.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                // 监控点：专门打点点击支付按钮
                EventManager.logByType(eventName = "special_offer_purchase_button_click")
                launchBillingFlow(rewardSku!!)
            }
        })
    }

    /**
     * 向 Google Play 查询奖励商品的商品详情，以填充 ProductDetails 准备支付流
     */
    private fun queryPriceFromGoogle() {
        val productQueryList = ArrayList<ProductQuery>()
        val inAppProductId = ArrayList<String>().apply {
            // The query holds a single product id, the reward SKU, and the result comes back
            // through the callback registered in queryPrices.
            add(rewardSku!!.sku!!)
        }
        if (inAppProductId.isNotEmpty()) {
            productQueryList.add(ProductQuery(BillingClient.ProductType.INAPP, inAppProductId))
        }

        logInfo("queryPriceFromGoogle -> mSupportOneTimePurchase(" +
                BillingManager.isOneTimePurchaseSupported() +
                ") mSupportSubscription(" +
                BillingManager.isSubscriptionSupported() +
                ")")
        BillingManager.queryProductDetails(nextRequestId(), productQueryList)
    }

    private fun launchBillingFlow(sku: CoinSku) {
        // One-time purchase support is checked first, so unsupported devices get a dialog instead
        // of the failure toast below.
        if (!BillingManager.isOneTimePurchaseSupported()) {
            val tip = getString(R.string.common_billing_not_support_all)
            showBillingError(tip)
            return
        }

        // productDetails stays null until Google's details response has been matched to the reward
        // SKU, so a purchase cannot start earlier.
        if (sku.productDetails == null) {
            logError("launchBillingFlow failed -> productDetails is null")
            showToastRes(R.string.donate_purchase_failed)
            return
        }

        // The product type is set on BillingManager before launching, because this dialog only
        // sells in-app products.
        BillingManager.setProductType(BillingClient.ProductType.INAPP)
        BillingManager.launchBillingFlow(
            requireActivity(),
            productDetails = sku.productDetails!!,
            requestId = nextRequestId()
        )
    }

    /**
     * getAndIncrement returns the old value, so the first call yields "<requestTag>_0", the next
     * "<requestTag>_1", and so on.
     */
    private fun nextRequestId(): String = "${requestTag}_${requestCounter.getAndIncrement()}"

    private fun showBillingError(msg: String) {
        DialogFactory.createConfirmDialog(
            requireContext(),
            content = msg,
            positiveButtonText = getString(R.string.common_get_it),
            hideIcon = true
        )
    }

    /**
     * Refresh retries whichever stage failed, either the server SKU list or the Google price
     * query.
     */
    override fun onRefresh() {
        // rewardSku 尚未加载成功时重新请求后台 SKU 数据
        if (rewardSku == null) {
            payViewModel?.loadCoinSkus()
            return
        }

        // 已经拿到奖励 SKU 时，只刷新 Google Play 商品详情
        if (BillingManager.isBillingAvailable()) {
            queryPriceFromGoogle()
        } else {
            // With a known reward SKU but no billing, refreshing can only show the unsupported
            // message again.
            showOtherError(getString(R.string.common_billing_not_support_all))
        }
    }

    /**
     * Removing the callback and cancelling the requests by tag keeps late billing results from
     * touching views of a closed dialog.
     */
    override fun teardown() {
        super.teardown()
        // 移除本弹窗 requestTag 下的回调和请求
        BillingManager.removeCallback(requestTag)
        BillingManager.cancelRequests(requestTag)
        // Subscriptions are cleared last, after the billing side is detached.
        payViewModel?.clearSubscriptions()
    }

    override fun getLogTag(): String = TAG
}
