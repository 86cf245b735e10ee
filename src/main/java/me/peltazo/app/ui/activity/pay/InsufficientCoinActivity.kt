/*
 * Runs a full-screen coin store that loads coin packages through PayViewModel, can put a VIP
 * subscription in the second slot, asks BillingManager for live Google Play prices and then shows
 * at most three priced packages. Data moves from the coinSkuList observer into skuList and then
 * into queryProductPrices. The price answer comes back through the registered BillingCallback,
 * which merges prices with bindProductDetails and then calls showSkuList. Tapping a subscription
 * calls launchPurchase directly, while a one-time package goes to the view model, and its
 * payment-channel result picks Google Play or a web channel. Every billing callback and request
 * shares this instance's sessionId, and releaseResources uses that id to unregister them.
 */
package me.peltazo.app.ui.activity.pay

import app.account.AccountManager
import app.analytics.EventManager
import android.app.Activity
import android.content.Intent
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
import me.peltazo.app.BR
import org.greenrobot.eventbus.Subscribe as EventSubscribe
import helper.ActivityHelper
import java.util.UUID
import java.util.concurrent.atomic.AtomicInteger
import ui.listeners.DebouncedClickListener
import me.peltazo.app.R
import me.peltazo.app.adapter.base.BaseAdapter
import me.peltazo.app.adapter.pay.CoinSkuAdapter
import me.peltazo.app.bean.event.RefreshAccountEvent
import me.peltazo.app.bean.pay.CoinSku
import me.peltazo.app.bean.pay.PaymentChannel
import me.peltazo.app.bean.pay.PaymentChannelList
import me.peltazo.app.bean.pay.VipDiamondInfo
import me.peltazo.app.databinding.ActivityInsufficientCoinBinding
import me.peltazo.app.ui.activity.base.PageStateActivity
import me.peltazo.app.ui.fragment.pay.OneTimeOfferDialogFragment
import me.peltazo.app.ui.fragment.pay.VipSubscriptionOneMonthDialogFragment
import me.peltazo.app.ui.fragment.pay.VipSubscriptionSuccessDialogFragment
import me.peltazo.app.viewmodel.pay.PayViewModel
import org.greenrobot.eventbus.ThreadMode
import dialog.ChannelSelectDialog
import product.ProductQuery
import tracker.ActivityTracker
import app.util.DialogFactory

/**
 * 再无币弹窗
 */
class InsufficientCoinActivity : PageStateActivity() {

    companion object {
        /**
         * Starts from whatever activity ActivityTracker reports on top; if there is none, or it is
         * already destroyed, the call does nothing. Passing 0 to overridePendingTransition turns
         * off the transition animation.
         */
        fun start(from: String) {
            val current: Activity? = ActivityTracker.topActivity?.get()
            if (current != null && !current.isDestroyed) {
                val intent = Intent(current, InsufficientCoinActivity::class.java)
                intent.putExtra("from", from)
                current.startActivity(intent)
                current.overridePendingTransition(0, 0)
            }
        }

    }

    /**
     * Assigned in onCreate from getBinding(); setupSkuAdapter and bindCloseButton read it, so they
     * must run after that assignment.
     */
    private lateinit var binding: ActivityInsufficientCoinBinding
    /**
     * Stays null until the end of setupViewModel; every use goes through ?., so calls made before
     * then do nothing.
     */
    private var viewModel: PayViewModel? = null
    private var skuAdapter: CoinSkuAdapter? = null
    /**
     * Holds the same list object that coinSkuList delivered; showSkuList removes unpriced entries
     * from it in place, so later price binding sees only the entries that remain.
     */
    private var skuList: MutableList<CoinSku>? = null
    /**
     * Set only when a VIP sku is placed into the list; the onSkuSelected listener reads it with
     * !!.
     */
    private var diamondInfo: VipDiamondInfo? = null


    // 标识来源页面
    private var from: String? = null


    // 单次会话唯一 ID，生命周期内用于所有请求
    private val sessionId = UUID.randomUUID().toString()

    //为每次操作生成唯一ID
    private val requestCounter = AtomicInteger(0)


    override fun getLayoutId(): Int {
        return R.layout.activity_insufficient_coin
    }

    override fun usesEventBus(): Boolean {
        return true
    }

    override fun getLogTag(): String {
        return "InsufficientCoinActivity"
    }

    /**
     * The call order below matters: from must be read before the closing analytics event, and
     * binding must exist before the adapter and close button are wired.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        readFromExtra(savedInstanceState)

        ActivityHelper.configure(this)
        binding = this.getBinding() as ActivityInsufficientCoinBinding
        // 注册账户状态变化监听
        registerAccountObserver()
        // 设置金币 SKU 列表适配器和点击事件
        setupSkuAdapter()
        // 绑定关闭按钮点击事件
        bindCloseButton()
        // 初始化 ViewModel 并加载金币 SKU 列表数据
        setupViewModel()
        // 注册计费回调
        setupBillingCallbacks()
        //埋点 - 商店弹窗
        val fromParam = if (from.isNullOrEmpty()) "-1" else from!!
        // A null or empty source is logged as "-1"; for example, from = "" sends value "-1".
        EventManager.logByType(event = "store_dialog_show", value = fromParam)
    }

    /**
     * Only a non-empty source is saved, which matches readFromExtra: it reads the bundle only when
     * the intent extra is null or empty.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        if (!from.isNullOrEmpty()) {
            outState.putString("from", from)
        }
    }

    // =====================================================================
    // region Intent / 参数初始化
    // =====================================================================

    /**
     * 从 Intent 中读取 from 参数，优先级：Intent extra > Bundle savedInstanceState。
     *
     * @param savedInstanceState 系统恢复的状态包，可能为 null
     */
    private fun readFromExtra(savedInstanceState: Bundle?) {
        // The intent extra always takes precedence, even on recreation, because the bundle is
        // consulted only when the extra is null or empty.
        from = intent.getStringExtra("from")
        // 若 Intent 中未携带且有 savedInstanceState，尝试从保存的状态中恢复
        if (from.isNullOrEmpty() && savedInstanceState != null) {
            from = savedInstanceState.getString("from")
        }
    }

    // endregion

    // =====================================================================
    // region 账户状态监听 / VIP 变化响应
    // =====================================================================
    /** 账户状态变化监听，账户为 VIP 时重新加载金币 SKU 列表 */
    private val propertyCallback: Observable.OnPropertyChangedCallback =
        object : Observable.OnPropertyChangedCallback() {
            // The work is posted with runOnUiThread before the view model is touched.
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                runOnUiThread {
                    // 只响应属性 newVip 的变化
                    if (propertyId == BR.newVip && AccountManager.isVip()) {
                        // Reloading makes the coinSkuList observer run again; since isVip() is now
                        // true, the VIP sku is no longer inserted.
                        viewModel?.loadCoinSkus(this@InsufficientCoinActivity)
                    }
                }
            }
        }
    // endregion

    // =====================================================================
    // region 内购计费（Billing）
    // =====================================================================
    /** 注册内购流程回调，处理商品查询、购买成功与失败等情况。 */
    private fun setupBillingCallbacks() {
        // 注册 BillingManager 相关回调
        BillingManager.registerCallback(nextId(), sessionId, object : BillingCallback {
            /**
             * 商品查询完成回调。
             *
             * @param productDetailsList 返回的商品详情列表，包含商品价格、描述等信息。
             */
            override fun onPurchasesUpdated(productDetailsList: List<ProductDetails>?) {
                // A null list skips price binding but still calls showSkuList, which then drops
                // every sku whose priceText is empty.
                if (productDetailsList != null) {
                    // 将 ProductDetails 与 coinList 中的 SKU 对齐并绑定
                    bindProductDetails(productDetailsList)
                }
                // 显示商品列表
                showSkuList()
            }

            /**
             * 错误回调。
             *
             * @param typeText 错误类型，预定义常量
             * @param responseCode 响应码
             * @param debugMessage 错误的说明信息
             */
            override fun onBillingError(
                typeText: BillingError,
                responseCode: Int,
                debugMessage: String?
            ) {
                //错误类型
                if (typeText == BillingError.CONNECT_FAILED) {
                    //连接失败
                    if (!skuList.isNullOrEmpty()) {
                        // When the connection fails but skus are already loaded, they are shown
                        // without fresh prices; any sku without priceText is dropped, which can
                        // leave the page empty. Error types other than CONNECT_FAILED and
                        // PURCHASE_FAILED cause no action.
                        showSkuList()
                    }
                } else if (typeText == BillingError.PURCHASE_FAILED) {
                    // A user cancel shows a toast and logs "0"; any other purchase failure logs
                    // "1" and shows no toast. Product types other than "inapp" and "subscription"
                    // are not logged.
                    if (responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
                        showToastById(R.string.pay_cancel_purchase)
                        // getProductType() is the type set by launchPurchase just before the
                        // flow started. Value "0" marks a user cancel and "1" any other failure.
                        if (BillingManager.getProductType() == "inapp") {
                            EventManager.logByType(
                                event = "coin_purchase_fail",
                                value = "0"
                            )
                        } else if (BillingManager.getProductType() == "subscription") {
                            EventManager.logByType(
                                event = "premium_subscription_fail",
                                value = "0"
                            )
                        }
                    } else {
                        if (BillingManager.getProductType() == "inapp") {
                            EventManager.logByType(
                                event = "coin_purchase_fail",
                                value = "1"
                            )
                        } else if (BillingManager.getProductType() == "subscription") {
                            EventManager.logByType(
                                event = "premium_subscription_fail",
                                value = "1"
                            )
                        }
                    }
                }
            }

            /** 购买完成回调 */
            override fun onConsumed(skuId: String) {
                // 订阅商品
                if (skuId.contains("vip")) {
                    // 打点 - vip产品购买成功
                    EventManager.logByType(event = "premium_subscription_finish", value = "4")
                    // The branch is chosen by whether "vip" appears anywhere in the product id.
                    // After a subscription succeeds the page stays open behind the success dialog,
                    // whereas a coin purchase closes it.
                    VipSubscriptionSuccessDialogFragment().show(
                        supportFragmentManager,
                        "VipSubscriptionSuccessDialogFragment"
                    )
                } else {
                    showToastById(R.string.purchase_success)
                    // 打点 - 金币产品购买成功
                    EventManager.logByType(event = "coin_purchase_finish", value = from)
                    finish()
                }
            }
        })
    }

    /** 每次操作生成唯一 ID */
    private fun nextId() = "${sessionId}_${requestCounter.getAndIncrement()}"

    // 将商品详情绑定到金币商品列表，主要是更新价格信息
    private fun bindProductDetails(productDetails: List<ProductDetails>) {
        // For each sku the inner loop stops at the first detail whose productId matches, so
        // duplicate details after it are ignored; skus with no match keep their existing priceText
        // and productDetails.
        skuList?.let { list ->
            for (coinSku in list) {
                for (detail in productDetails) {
                    // 查找匹配的商品详情
                    if (coinSku.sku == detail.productId) {
                        // 1）订阅商品
                        if (detail.productType == BillingClient.ProductType.SUBS) {
                            val offers = detail.subscriptionOfferDetails
                            if (!offers.isNullOrEmpty()) {
                                // Only the first offer's first pricing phase is used; for example,
                                // formattedPrice "$4.99" becomes priceText "$4.99/mo".
                                val formatPrice = offers[0]
                                    .pricingPhases
                                    .pricingPhaseList[0]
                                    .formattedPrice
                                coinSku.priceText = "$formatPrice/mo"
                            }

                        }
                        // 2）非订阅商品
                        else if (detail.productType == BillingClient.ProductType.INAPP) {
                            val offer = detail.oneTimePurchaseOfferDetails
                            offer?.let { offer2 ->
                                coinSku.priceText = offer2.formattedPrice
                            }
                        }
                        // The detail is stored for every match, even when its type is neither SUBS
                        // nor INAPP and priceText was left unchanged.
                        coinSku.productDetails = detail
                        break
                    }
                }
            }
        }
    }

    /**
     * The same support and productDetails checks guard both branches; when productDetails is null,
     * meaning prices were never bound for that sku, the user gets an "unavailable" toast instead
     * of a purchase flow.
     */
    private fun launchPurchase(bean: CoinSku) {
        // 内购流程
        if (bean.subscribe) {
            // VIP商品，是否支持vip购买
            if (!BillingManager.isSubscriptionSupported()) {
                showErrorDialog(getString(R.string.common_billing_not_support_subscription))
                return
            }

            //subs 开始购买
            if (bean.productDetails != null) {
                // The type is recorded before the flow starts, so onBillingError can tag its
                // failure event as subscription or in-app.
                BillingManager.setProductType("subscription")
                // The offer token comes from the first subscription offer, the same offer
                // bindProductDetails used for the displayed price.
                val s = bean.productDetails!!.subscriptionOfferDetails!![0].offerToken
                BillingManager.launchBillingFlow(
                    this@InsufficientCoinActivity,
                    s,
                    bean.productDetails!!,
                    nextId()
                )
                // This analytics event fires as soon as the flow is launched, before any purchase
                // result.
                EventManager.logByType(
                    event = "premium_subscription",
                    value = "4"
                )
            } else {
                logError("launchBillingFlow failed -> productDetails is null")
                showToastById(R.string.current_pack_unavailable)
            }
        } else {
            //non-subs 开始购买
            if (!BillingManager.isOneTimePurchaseSupported()) {
                showErrorDialog(getString(R.string.common_billing_not_support_all))
                return
            }
            //non vip购买
            if (bean.productDetails != null) {
                BillingManager.setProductType("inapp")
                // The one-time flow passes no offer token; only productDetails and a fresh request
                // id are given.
                BillingManager.launchBillingFlow(
                    this@InsufficientCoinActivity,
                    productDetails = bean.productDetails!!,
                    requestId = nextId()
                )
                // 打点 - 金币产品购买
                EventManager.logByType(
                    event = "coin_purchase",
                    value = from
                )
            } else {
                logError("launchBillingFlow failed -> productDetails is null")
                showToastById(R.string.current_pack_unavailable)
            }
        }
    }


    //endregion

    /**
     * 初始化 ViewModel 并订阅金币 SKU 列表数据
     * 1. 获取 PayViewModel 实例
     * 2. 监听金币 SKU 列表变化
     *    - 列表为空：显示空页面
     *    - 非空：设置列表、设置索引
     */
    private fun setupViewModel() {
        // The coinSkuList, paymentChannelList and errorState observers are tied to this activity's
        // lifecycle; loadCoinSkus is called only after all of them are attached.
        val vm = ViewModelProvider(this).get(PayViewModel::class.java)

        // 数据加载结果
        vm.coinSkuList.observe(this) { data ->
            //空数据
            if (data.skuList.isNullOrEmpty()) {
                // 显示空数据页面、提示用户暂无可用商品
                switchToEmpty()
                // An empty or null list shows the empty page and skips the price query entirely.
                return@observe
            }

            // VIP 订阅商品
            // 非VIP、vip商品不为空，把vip商品放到列表第二个位置
            if (data.vipSku != null && !AccountManager.isVip()) {
                // The VIP sku goes into index 1: [A] becomes [A, V], while [A, B, C] becomes [A,
                // V, C], so B is replaced rather than shifted down.
                diamondInfo = data.giveInfo
                data.vipSku!!.subscribe = true
                if (data.skuList!!.size <= 1) {
                    data.skuList!!.add(data.vipSku!!)
                } else {
                    data.skuList!!.set(1, data.vipSku!!)
                }
            }
            // 1.2 设置 SKU 数据列表
            skuList = data.skuList
            // 1.3 为每个 SKU 设置索引位置
            skuList!!.forEachIndexed { idx, sku -> sku.index = idx }
            // 1.4 查询 Google Play 商店的实时价格
            if (BillingManager.isBillingAvailable()) {
                // 查询商品详情
                queryProductPrices()
            } else {
                // 显示商品列表
                logError("mBillingAvailable is false, ignore queryPriceFromGoogle")
                // Without billing, no prices are bound, so showSkuList keeps only skus that
                // already carry a priceText.
                showSkuList()
            }

        }

        // 支付渠道列表：获取成功
        vm.paymentChannelList.observe(this) { data ->
            handlePaymentChannels(data)
        }

        // 错误状态：失败
        vm.errorState.observe(this) { s ->
            if (s.state == 1) {
                //网络异常
                switchToNetworkError()
            } else {
                //渠道接口异常
                switchToOtherError(getString(R.string.network_other_error, s.state))
            }
        }

        //加载SKU
        vm.loadCoinSkus()
        // This is assigned after loadCoinSkus is called, so until this line anything that uses
        // viewModel?. does nothing.
        this.viewModel = vm
    }

    /**
     * With a null or empty channel list nothing happens. With one channel the purchase starts at
     * once, and with several, ChannelSelectDialog lets the user choose. Google always buys
     * paymentChannelList.sku as a CoinSku, while other channels pass the chosen channel's own sku
     * id string to requestPayUrl.
     */
    private fun handlePaymentChannels(paymentChannelList: PaymentChannelList) {
        val paymentChannels =
            paymentChannelList.channelSkuList
        if (paymentChannels.isNullOrEmpty()) {
            return
        }

        if (paymentChannels.size == 1) {
            val paymentChannel = paymentChannels[0]
            if (paymentChannel.channel == "google") {
                // Google渠道，直接拉起 Google Play 支付
                launchPurchase(paymentChannelList.sku!!)
            } else {
                purchaseWithChannel(paymentChannel.sku!!)
            }
        } else {
            //多渠道
            val dialog: ChannelSelectDialog = ChannelSelectDialog(this)
            dialog.setSku(paymentChannelList.sku)
            dialog.setChannelSkuList(paymentChannelList.channelSkuList)
            dialog.setOnChannelSelectedListener(object : ChannelSelectDialog.OnChannelSelectedListener{
                override fun onChannelSelected(paymentChannel: PaymentChannel) {
                    if (paymentChannel.channel == "google") {
                        // Google渠道，直接拉起 Google Play 支付
                        launchPurchase(paymentChannelList.sku!!)
                    } else {
                        purchaseWithChannel(paymentChannel.sku!!)
                    }
                }

            })
            dialog.show()
        }
    }

    /** 查询 Google Play 商店的实时价格 */
    private fun queryProductPrices() {
        // 1) 检查本地 SKU 列表是否存在
        //    - 列表为空时记录错误日志并直接 return
        if (skuList.isNullOrEmpty()) {
            // With no skus there is nothing to price, so no query is sent and the list is not
            // shown from here.
            logError("queryPriceFromGoogle failed -> mCoinSkuList is null")
            return
        }

        // 2) 准备查询参数列表
        //    - productList 用于传给 BillingManager.queryProductDetails，包含 SKU ID + 类型
        //    - subsIdList 和 inAppIdList 用于按商品类型分类 SKU ID
        val productList = mutableListOf<ProductQuery>()
        // Ids are split by each sku's subscribe flag. The query result arrives later through
        // onPurchasesUpdated, not as a return value.
        val inAppIdList = ArrayList<String>()
        val subsIdList = ArrayList<String>()

        // 3) 遍历本地 SKU 列表，将 SKU ID 按订阅/一次性分类
        for (sku in skuList!!) {
            if (sku.subscribe) {
                subsIdList.add(sku.sku!!)
            } else {
                inAppIdList.add(sku.sku!!)
            }
        }
        // 4) 将分类后的 SKU ID 添加到 productList
        //    - inAppIdList 不为空 → 一次性购买类型
        //    - subsIdList 不为空 → 订阅类型，且当前支持订阅
        if (inAppIdList.isNotEmpty()) {
            productList.add(ProductQuery(BillingClient.ProductType.INAPP, inAppIdList))
        }
        // When subscriptions are unsupported, subscription ids are never queried, so the VIP sku
        // gets no price and showSkuList removes it.
        if (BillingManager.isSubscriptionSupported()) {
            if (subsIdList.isNotEmpty()) {
                productList.add(ProductQuery(BillingClient.ProductType.SUBS, subsIdList))
            }
        }
        // 5) 打印调试日志，记录一次性购买与订阅是否可用
        logInfo("queryPriceFromGoogle -> mSupportOneTimePurchase(${BillingManager.isOneTimePurchaseSupported()}) mSupportSubscription(${BillingManager.isSubscriptionSupported()})")


        //6）调用BillingManager.queryProductDetails查询商品详情
        BillingManager.queryProductDetails(nextId(), productList)
    }

    /**
     * Registers two separate listeners: SkuSelectListener opens the VIP one-month dialog, and the
     * item click starts a purchase.
     */
    private fun setupSkuAdapter() {
        skuAdapter = CoinSkuAdapter()
        skuAdapter?.setListener(object : CoinSkuAdapter.SkuSelectListener {
            override fun onSkuSelected(sku: CoinSku) {
                // Passes the diamondInfo captured when the VIP sku was placed into the list.
                VipSubscriptionOneMonthDialogFragment(sku, diamondInfo!!).show(
                    supportFragmentManager, "VipSubscriptionOneMonthDialogFragment"
                )
            }
        })
        skuAdapter?.setOnItemClickListener(object : BaseAdapter.OnItemClickListener<CoinSku> {
            override fun onItemClick(view: View, item: CoinSku?, position: Int) {
                item?.let { sku ->
                    //打点
                    EventManager.logByType(event = "store_purchase_button_click")
                    // Subscriptions are checked for support here and again in launchPurchase.
                    // One-time skus create an order through the view model instead of opening
                    // Google Play directly.
                    if (sku.subscribe) {
                        // VIP商品，是否支持vip购买
                        if (!BillingManager.isSubscriptionSupported()) {
                            showErrorDialog(getString(R.string.common_billing_not_support_subscription))
                            return
                        }
                        launchPurchase(sku)
                    } else {
                        //真正创建订单
                        viewModel?.purchaseSku(this@InsufficientCoinActivity, sku)
                    }
                }
            }
        })
        // The adapter is attached once; later showSkuList calls only replace its data.
        binding.coinList.layoutManager = LinearLayoutManager(this)
        binding.coinList.adapter = skuAdapter
    }

    /** 绑定关闭按钮点击事件 */
    private fun bindCloseButton() {
        // 为 messageText 绑定防抖处理
        val messageText = binding.messageText
        // Tapping messageText closes the page; the ?. skips wiring when the binding has no such
        // view.
        messageText?.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                finish()
            }
        })
    }

    /**
     * 显示商品列表
     */
    private fun showSkuList() {
        // showLoading runs before filtering. Example: five skus with one unpriced leave four in
        // skuList, and the adapter shows the first three.
        showLoading()
        skuList?.let { list ->
            // 移除没有价格的商品
            list.removeAll { it.priceText.isNullOrEmpty() }
            //展示前三条
            val displayList = if (list.size > 3) {
                // subList is a view backed by skuList, not a copy.
                list.subList(0, 3)
            } else {
                list
            }

            // 设置数据到适配器
            skuAdapter?.apply {
                setData(displayList)
                // If filtering left nothing to show, the empty page replaces the list.
                if (isEmpty) {
                    switchToEmpty()
                }
            }
        }
    }

    /**
     * Removing before adding keeps a single registration when this runs again from
     * receiveRefreshAccountEvent; a null account registers nothing.
     */
    private fun registerAccountObserver() {
        // 注册账户状态变化监听
        val account = AccountManager.getAccount()
        // 移除可能已存在的回调，避免重复注册
        account?.removeOnPropertyChangedCallback(propertyCallback)
        // 重新注册新的回调
        account?.addOnPropertyChangedCallback(propertyCallback)
    }

    /**
     * 刷新账号数据通知
     *
     * @param refreshAccountEvent
     */
    @EventSubscribe(threadMode = ThreadMode.MAIN)
    fun receiveRefreshAccountEvent(refreshAccountEvent: RefreshAccountEvent) {
        // The account is fetched again, so the callback is attached to whatever object
        // getAccount() now returns.
        logInfo("receiveRefreshAccountEvent")
        //设置vip信息变更监听
        registerAccountObserver()
    }

    //webpayment-创建订单
    private fun purchaseWithChannel(skuId: String) {
        // Asks the view model for a payment URL for the non-Google channel's sku id.
        viewModel?.requestPayUrl(this, skuId)
    }

    /**
     * Builds a cancelable confirm dialog through DialogFactory with the given text and a
     * common_get_it button.
     */
    private fun showErrorDialog(text: String) {
        val confirmText = getString(R.string.common_get_it)
        DialogFactory.createConfirmDialog(
            this,
            content = text,
            positiveButtonText = confirmText,
            cancelable = true
        )
    }

    // endregion

    // =====================================================================
    // region 生命周期：释放资源
    // =====================================================================
    override fun releaseResources() {
        // Callbacks and pending requests are removed by sessionId, the prefix shared by every id
        // from nextId. OneTimeOfferDialogFragment.showDialog() is called last, after all listeners
        // are detached.
        super.releaseResources()

        // 取消所有支付相关的订阅
        BillingManager.removeCallback(sessionId)
        BillingManager.cancelRequests(sessionId)
        // ViewModel 相关订阅
        viewModel?.clearSubscriptions()
        // 账号信息相关订阅
        val account = AccountManager.getAccount()
        account?.removeOnPropertyChangedCallback(propertyCallback)
        OneTimeOfferDialogFragment.showDialog()
    }

    /**
     * 点击重试时调用
     */
    override fun reloadData() {
        // Retry simply repeats the load; its result comes back through the same coinSkuList and
        // errorState observers.
        viewModel?.loadCoinSkus()
    }

    // endregion

}
