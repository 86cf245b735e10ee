/*
 * Shows a bottom-sheet dialog that sells VIP subscriptions, with a privilege carousel, a
 * horizontal list of subscription SKUs and a button that starts a purchase. onViewCreated sets up
 * the views in a fixed order, registers a BillingManager callback under a per-dialog sessionId,
 * and then asks VipViewModel for SKUs. The loaded list is sent to
 * BillingManager.queryProductDetails, and the ProductDetails come back through the callback, which
 * fills in prices and shows the list. skuList, privileges and the auto-scroll job are shared by
 * these steps; errors at each stage go to the page-state views, and onRetry resumes from the step
 * that failed. When the account becomes VIP the header view replaces the list, and onDismissed
 * releases the callback, the scope and the listeners.
 */
package me.peltazo.app.ui.fragment.pay

import android.os.Bundle
import android.view.Gravity
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.Observable
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager2.widget.ViewPager2

import app.util.DeviceInfoHelper
import app.util.DialogFactory
import app.util.ExternalLinkOpener
import app.util.NumberUtil

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.solrinix.aar.billing.BillingError
import com.solrinix.aar.pagestate.State
import com.solrinix.aar.task.TaskUtil

import me.peltazo.app.BR
import ui.listeners.DebouncedClickListener
import app.account.AccountManager
import app.ui.DpUtils
import app.ui.ResourceUtils
import fresco.FrescoUtil
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.Dispatchers
import app.billing.BillingCallback
import app.billing.BillingManager
import coroutine.CloseableScope

import me.peltazo.app.R
import me.peltazo.app.adapter.base.BaseAdapter
import me.peltazo.app.adapter.pay.VipSkuAdapter
import me.peltazo.app.bean.api.ApiErrorState
import me.peltazo.app.bean.event.RefreshAccountEvent
import me.peltazo.app.bean.pay.CoinSku
import me.peltazo.app.bean.pay.VipPrivilege
import me.peltazo.app.bean.pay.VipSku
import me.peltazo.app.bean.pay.VipSkuList
import me.peltazo.app.databinding.DialogFragmentVipSubscriptionBinding
import me.peltazo.app.ui.fragment.base.PageStateBottomDialogFragment
import me.peltazo.app.utils.DateUtil
import me.peltazo.app.view.pagestate.TOtherErrorView
import me.peltazo.app.viewmodel.pay.VipViewModel

import org.greenrobot.eventbus.ThreadMode

import product.ProductQuery

import app.binding.ViewPagerBindings

import app.analytics.EventManager

import org.greenrobot.eventbus.Subscribe as EventSubscribe

import app.prefs.GlobalPreferences

import java.util.UUID
import java.util.concurrent.atomic.AtomicInteger

/**
 * @ClassName VipSubscriptionDialogFragment.kt
 * @Description vip订阅弹窗
 */
class VipSubscriptionDialogFragment(val from: String = "", private val initialPosition: Int = 0) : PageStateBottomDialogFragment() {

    /** Vip sku列表 */
    private var skuList: List<VipSku>? = null
    /** Vip sku适配器 */
    private var skuAdapter: VipSkuAdapter? = null
    /** Vip viewmodel */
    private var viewModel: VipViewModel? = null
    /** Vip数据绑定 */
    private var dataBinding: DialogFragmentVipSubscriptionBinding? = null
    /** vip页面数据 */
    private val privileges = mutableListOf<VipPrivilege>()
    /** 记录页面是否正在拖动 */
    private var isPageDragging = false
    /** Vip订阅ViewPager监听器 */
    private val pageChangeCallback: ViewPager2.OnPageChangeCallback =
        object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(state: Int) {
                when (state) {
                    ViewPager2.SCROLL_STATE_DRAGGING -> {
                        // 记录页面正在拖动，暂停自动轮播
                        isPageDragging = true
                        // Stopping here keeps the timer from moving the page while the user is
                        // holding it.
                        stopPrivilegeAutoScroll()
                    }
                    ViewPager2.SCROLL_STATE_IDLE -> {
                        // 拖动结束后恢复自动轮播，记录页面处于空闲状态
                        if (isPageDragging) {
                            // Restarts only after a user drag. The automatic smooth scroll also
                            // ends in IDLE, but it leaves isPageDragging false, so it does not
                            // cancel and recreate the job that is already running.
                            startPrivilegeAutoScroll()
                        }
                        isPageDragging = false
                    }
                    else -> {
                    }
                }
            }

            // Keeps the guide dots in step with each page selection made after this callback is
            // registered, whether it came from a swipe or from the auto-scroll.
            override fun onPageSelected(position: Int) {
                dataBinding?.guidePointView?.setCurrentIndex(position)
            }
        }
    /** 自动循环滚动任务 */
    private var autoScrollJob: Job? = null
    /** 当前VIP弹窗的关联Scope */
    private val scope: CloseableScope =
        CloseableScope(SupervisorJob().plus(Dispatchers.IO))
    /** 购买会话ID */
    private val sessionId: String = UUID.randomUUID().toString()
    /** 购买序列计数器 */
    private val purchaseCounter = AtomicInteger(0)

    override fun getLayoutId(): Int = R.layout.dialog_fragment_vip_subscription

    /**
     * onCreateView之后的操作
     * @param view [View]
     * @param savedInstanceState [Bundle]
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Records where the dialog was opened from; an empty from is logged as "-1".
        EventManager.logByType(
            event = "premium_dialog_show",
            value = from.ifEmpty { "-1" },
        )

        // 设置弹窗高度
        val deviceHeight = DeviceInfoHelper.getScreenHeightScaled() - DeviceInfoHelper.getStatusBarHeight()
        (dialog as BottomSheetDialog?)?.behavior?.apply {
            // Peek height equals the scaled screen height minus the status bar, so the sheet opens
            // at full height (material 1.4 has no max height).
            peekHeight = deviceHeight
        }

        // 初始化binding变量
        dataBinding = getBinding() as DialogFragmentVipSubscriptionBinding
        // 注册账户属性变化回调
        registerPropertyCallback()

        // 加载背景
        loadBackground()
        // 初始化特权内容
        initPrivileges()
        // 初始化引导点
        initGuidePoints()
        // 初始化特权页面
        initPrivilegePager()
        // 初始化以及绑定sku订阅按钮
        bindSubscribeButton()
        // 开始自动滚动
        startPrivilegeAutoScroll()
        // 初始化计费客户端
        initBillingClient()
        // The billing callback is registered just above and before the SKU load starts, so the
        // product details queried after the list arrives have a receiver. The earlier steps must
        // also keep their order: dataBinding is set before any helper reads it, and privileges is
        // filled before the guide points and the pager read its size and contents.
        initViewModel()
    }

    private fun initViewModel() {
        // The ViewModel is scoped to this fragment, while the observers use viewLifecycleOwner so
        // they stop with the view.
        viewModel = ViewModelProvider(this)[VipViewModel::class.java]
        viewModel?.apply {
            // 订阅页面异常状态
            errorState.observe(viewLifecycleOwner) { onViewModelError(it) }
            // 订阅sku列表
            vipSkuList.observe(viewLifecycleOwner) { onSkuListLoaded(it) }
            // 加载sku数据
            loadVipSkus()
        }
    }

    /**
     * 初始化计费客户端
     */
    private fun initBillingClient() {
        // 设置当前订阅类型为订阅类型
        BillingManager.setProductType("subscription")
        // 连接计费客户端
        BillingManager.registerCallback(nextPurchaseRequestId(), sessionId, object : BillingCallback {
            // Receives ProductDetails from the query, merges them into skuList and then shows the
            // list, which also hides the loading view.
            override fun onPurchasesUpdated(purchases: List<ProductDetails>?) {
                // 更新当前内容购买的产品详情
                purchases?.let { updateProductDetails(it) }
                // 显示sku列表
                showSkuList()
            }

            override fun onBillingError(type: BillingError, code: Int, message: String?) {
                when (type) {
                    // 连接计费服务失败
                    BillingError.CONNECT_FAILED -> {
                        // An unavailable billing service is shown as not supported, with the
                        // refresh button hidden. Every other connect failure shows the network
                        // error, whose retry goes through onRetry.
                        if (code == BillingClient.BillingResponseCode.BILLING_UNAVAILABLE) {
                            // 提示不支持订阅
                            showOtherError(getString(R.string.common_not_support_subscription))
                            // 隐藏刷新视图
                            (stateViewGroup?.findStateView(State.OTHER_ERROR)?.get() as? TOtherErrorView)
                                ?.hideRefreshView()
                        } else {
                            showNetworkError()
                        }
                    }
                    // 购买失败
                    BillingError.PURCHASE_FAILED -> {
                        // A user cancel shows a toast and logs "0"; any other purchase failure
                        // logs "1" and shows no message. Both logs happen only if the shared
                        // product type on BillingManager is still "subscription".
                        if (code == BillingClient.BillingResponseCode.USER_CANCELED) {
                            // 用户取消了当前发起的订单
                            showToastRes(R.string.user_cancel_order)

                            if (BillingManager.getProductType() == "subscription") {
                                EventManager.logByType(
                                    event = "premium_subscription_fail",
                                    value = "0",
                                )
                            }
                        } else {
                            if (BillingManager.getProductType() == "subscription") {
                                EventManager.logByType(
                                    event = "premium_subscription_fail",
                                    value = "1",
                                )
                            }
                        }
                    }

                    else -> {}
                }
            }

            override fun onConsumed(sku: String) {
                // Only consumed SKUs whose id contains "vip" count as a finished subscription. The
                // source "4" is logged as "5" and other sources are logged as they are.
                if (sku.contains("vip")) {
                    EventManager.logByType(
                        event = "premium_subscription_finish",
                        value = if (from == "4") "5" else from,
                    )
                }
            }
        })
    }

    /**
     * 下一个购买请求ID
     */
    private fun nextPurchaseRequestId(): String =
        "${sessionId}_${purchaseCounter.getAndIncrement()}"

    /**
     * 页面异常
     * @param errorState [ApiErrorState]
     */
    private fun onViewModelError(errorState: ApiErrorState) {
        // Only state 90002 leads to the network error view. Any other state is formatted into the
        // order_error_in_2 message; for example, state 500 shows that message with 500.
        if (errorState.state == 90002) {
            showNetworkError()
        } else {
            showOtherError(getString(R.string.order_error_in_2, errorState.state))
        }
    }

    /**
     * Vip Sku数据加载成功
     * @param vipSkuList [VipSkuList]
     */
    private fun onSkuListLoaded(vipSkuList: VipSkuList) {
        // 更新赠送信息
        vipSkuList.giveInfo?.let { privilegeInfo ->
            privileges[0].run {
                // privileges[0] gets its title and desc only here, from giveInfo, because
                // initPrivileges gave it just an icon. initPrivileges has to run before this
                // observer fires, and onViewCreated ensures that by calling initViewModel last.
                title = getString(R.string.vip_welcome_amount, privilegeInfo.giveCount)
                desc = getString(
                    R.string.vip_return_details,
                    privilegeInfo.diamondsCount,
                    privilegeInfo.diamonds,
                )
            }
        }
        // vip是否暂停
        if (vipSkuList.isSubscriptionOnHold) {
            // 显示订阅暂停提示
            showOtherError(vipSkuList.subscriptionOnHoldText)
            // 显示订阅暂停提示框
            showOnHoldDialog(vipSkuList.subscriptionOnHoldText!!, vipSkuList.handleSubscriptionOnHoldUrl!!)
        } else {
            // vip sku
            skuList = vipSkuList.subscribeSkuList
            // 判断是否支持订阅
            if (BillingManager.isSubscriptionSupported()) {
                // 支持 -> 查询价格
                queryPriceFromGoogle()
            } else {
                // 提示不支持订阅
                showOtherError(getString(R.string.common_not_support_subscription))
                // 隐藏刷新视图
                (stateViewGroup?.findStateView(State.OTHER_ERROR)?.get() as? TOtherErrorView)
                    ?.hideRefreshView()
            }
        }
    }

    /**
     * 向谷歌支付查询价格
     */
    private fun queryPriceFromGoogle() {
        // A null or empty list stops here with only a log, so no query is sent and this method
        // does not clear the loading state.
        if (skuList.isNullOrEmpty()) {
            logError("queryPriceFromGoogle failed -> mVipSkuList is null")
            return
        }

        val pq = mutableListOf<ProductQuery>()
        // 订阅计划
        val plist = mutableListOf<String>()
        // Every VipSku must have a non-null sku id, and all the ids go into a single "subs" query.
        skuList?.forEach { plist.add(it.sku!!) }
        pq.add(ProductQuery("subs", plist))
        // 执行商品查询
        log("queryPriceFromGoogle")
        // Each request gets a fresh id from nextPurchaseRequestId: the sessionId plus a counter
        // that starts at 0. The callback registration takes "<session>_0", and each later query or
        // purchase takes the next number.
        BillingManager.queryProductDetails(nextPurchaseRequestId(), pq)
    }

    /**
     * 显示sku列表
     */
    private fun showSkuList() {
        // With a null or empty list this returns after hideLoading, and no adapter is created.
        hideLoading()
        // hideLoading runs first so the loader disappears even when there is nothing to show.
        if (skuList.isNullOrEmpty()) return

        // The adapter is created once, on the first non-empty result, and later results reuse it.
        if (null == skuAdapter) {
            initSkuRecycler()
        }
        // 顺序和选中状态处理
        for (i in skuList!!.indices) {
            val sku = skuList!![i]
            sku.index = i
            // index records each item's position, and only the second item starts selected; for
            // three plans the middle one is selected. selectedPosition is set to the same 1 below,
            // so the subscribe button reads the matching item.
            sku.isSelected = (i == 1)
        }

        // 设置适配器数据
        skuAdapter?.run {
            notifyOnChange = true
            selectedPosition = 1
            setData(skuList)
        }

        // 显示订阅按钮和说明
        dataBinding?.apply {
            // The subscribe button and its note become visible only after a priced list has been
            // set.
            secondaryText.visibility = View.VISIBLE
            primaryText.visibility = View.VISIBLE
        }
    }

    /**
     * 初始化sku vip列表
     */
    private fun initSkuRecycler() {
        if (null != skuAdapter) return
        // 初始化适配器对象
        skuAdapter = VipSkuAdapter()

        // Uses a horizontal layout with item animations turned off, so a change of selection
        // redraws without a change animation.
        dataBinding?.recyclerView?.let { rv ->
            rv.layoutManager = LinearLayoutManager(
                rv.context,
                LinearLayoutManager.HORIZONTAL,
                false,
            )
            // 关闭动画
            rv.itemAnimator = null
            rv.adapter = skuAdapter
        }
    }

    /**
     * 绑定订阅按钮
     */
    private fun bindSubscribeButton() {
        dataBinding?.secondaryText?.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(view: View) {
                // After refreshHeader the same button reads "get it", so for a VIP account a click
                // just closes the dialog.
                if (AccountManager.isVip()) {
                    dismiss()
                } else {
                    // Nothing happens while the adapter does not exist yet, which is the case
                    // until the first priced list has been shown.
                    skuAdapter?.let { adapter ->
                        adapter.getItem(adapter.selectedPosition)?.let { sku ->
                            // 发起购买
                            launchBillingFlow(sku)

                            // The click is logged with the SKU id after the billing flow has been
                            // started.
                            EventManager.logByType(
                                event = "premium_subscribe_button_click",
                                value = sku.sku,
                            )
                        }
                    }
                }
            }
        })
    }

    /**
     * 发起订阅调起
     * @param sku [CoinSku] 产品信息
     */
    private fun launchBillingFlow(sku: CoinSku) {
        // Support is checked again at purchase time. The unsupported case shows a confirm dialog
        // instead of the error page.
        if (!BillingManager.isSubscriptionSupported()) {
            // 不支持
            showBillingDialog(
                getString(R.string.common_not_support_subscription),
            )
            return
        }

        // 发起计费流程
        if (sku.productDetails != null) {
            // The product type is shared state on BillingManager. It is set again here so that the
            // failure logging in onBillingError, which checks for "subscription", applies to this
            // purchase.
            BillingManager.setProductType("subscription")
            // Uses the token of the first subscription offer. productDetails is non-null because
            // of the check above, and it must have at least one offer.
            BillingManager.launchBillingFlow(
                requireActivity(),
                sku.productDetails!!.subscriptionOfferDetails!![0].offerToken,
                sku.productDetails!!,
                nextPurchaseRequestId(),
            )
            // Logs the start of the purchase with the same source mapping as onConsumed, so "4"
            // becomes "5".
            EventManager.logByType(
                event = "premium_subscription",
                value = if (from == "4") "5" else from,
            )
        } else {
            // productDetails stays null when the query returned no product of type "subs" with
            // this id, because updateProductDetails then never attached one.
            logError("launchBillingFlow failed -> productDetails is null")
            showToastRes(R.string.tip_load_order_failed)
        }
    }

    /**
     * 初始化引导点数据
     */
    private fun initGuidePoints() {
        // Creates one dot per privilege, four after initPrivileges, starting at initialPosition so
        // the dots match the pager.
        dataBinding?.guidePointView?.init(privileges.size, initialPosition)
    }

    /**
     * 加载背景
     */
    private fun loadBackground() {
        dataBinding?.draweeImage?.let {
            // The background drawable is looked up by name at runtime through ResourceUtils.
            FrescoUtil.loadResourceImage(
                it,
                ResourceUtils.getResIdByName("bg_page", requireContext()),
            )
        }
    }

    /**
     * 初始化特权内容
     */
    private fun initPrivileges() {
        privileges.apply {
            // The first privilege has no text yet. onSkuListLoaded fills its title and desc from
            // giveInfo, and it stays blank if giveInfo is null.
            add(VipPrivilege().apply { icon = "ic_vip_privilege_1" })
            add(
                VipPrivilege().apply {
                    icon = "ic_vip_privilege_2"
                    title = getString(R.string.recharge_reward_of_double_diamond)
                    desc = getString(R.string.recharge_reward_of_double_diamond_intro)
                },
            )
            add(
                VipPrivilege().apply {
                    icon = "ic_vip_privilege_3"
                    title = getString(R.string.free_gift_of_daily)
                    desc = getString(R.string.free_gift_of_daily_intro)
                },
            )
            add(
                VipPrivilege().apply {
                    icon = "ic_vip_privilege_4"
                    title = getString(R.string.speed_up_call_connection)
                    desc = getString(R.string.speed_up_call_connection_intro)
                },
            )
        }
    }

    /**
     * 初始化特权页面
     */
    private fun initPrivilegePager() {
        val privilegeAdapter = BaseAdapter<VipPrivilege>(R.layout.item_vip_privilege)
        // 设置数据
        privilegeAdapter.setData(privileges)
        // 设置适配器
        dataBinding?.viewPager?.let {
            it.adapter = privilegeAdapter
            // 设置当前页面
            if (initialPosition != 0) {
                // Jumps without animation, before the page callback is registered, so this jump
                // does not reach onPageSelected; the guide dots were already set to
                // initialPosition.
                it.setCurrentItem(initialPosition, false)
            }
            ViewPagerBindings.setOverScrollMode2(it, 2)
            // 注册ViewPager2 滑动监听器
            it.registerOnPageChangeCallback(pageChangeCallback)
        }
    }

    /**
     * 开始自动轮播事件（特权项Loop）
     */
    private fun startPrivilegeAutoScroll() {
        // 取消tick任务
        stopPrivilegeAutoScroll()
        log("startPrivilegeAutoScroll")
        // Any earlier job is cancelled first, so this method leaves only one carousel job. The new
        // job is started through TaskUtil.fixed with 3000 and this dialog's scope, and it is kept
        // in autoScrollJob so stopPrivilegeAutoScroll can cancel it.
        autoScrollJob = TaskUtil.fixed(3000, {
            dataBinding?.viewPager?.let { pager ->
                val current = pager.currentItem
                // From the last page it jumps back to 0 without animation; otherwise it
                // smooth-scrolls one page forward. With four privileges the order is 0, 1, 2, 3,
                // 0.
                if (current >= privileges.size - 1) {
                    pager.setCurrentItem(0, false)
                } else {
                    pager.setCurrentItem(current + 1)
                }
            }
        }, scope = scope)
    }

    /**
     * 停止自动轮播事件
     */
    private fun stopPrivilegeAutoScroll() {
        // Cancels and clears the job, so a second call, such as the one in onDismissed after a
        // drag already stopped it, does nothing.
        autoScrollJob?.takeIf { autoScrollJob != null }?.run {
            log("stopPrivilegeAutoScroll")
            cancel()
            autoScrollJob = null
        }
    }

    /**
     * 重试
     */
    override fun onRetry() {
        // A null skuList means the SKU load itself failed, so the list is reloaded. Otherwise the
        // list did arrive and only the price query is repeated. An empty but non-null list goes to
        // queryPriceFromGoogle, which just logs and returns.
        if (null == skuList) {
            // sku列表为空，重新加载sku数据
            viewModel?.loadVipSkus()
        } else {
            // 判断是否支持订阅
            if (BillingManager.isSubscriptionSupported()) {
                // 支持 -> 查询价格
                queryPriceFromGoogle()
            } else {
                // 提示不支持订阅
                showOtherError(getString(R.string.common_not_support_subscription))
                // 隐藏刷新视图
                (stateViewGroup?.findStateView(State.OTHER_ERROR)?.get() as? TOtherErrorView)
                    ?.hideRefreshView()
            }
        }
    }

    /**
     * 显示计费提示彈窗
     * @param hint [String]
     */
    private fun showBillingDialog(hint: String) {
        // Shows a hint dialog with a single acknowledgement button and no icon.
        DialogFactory.createConfirmDialog(
            requireContext(),
            positiveButtonText = getString(R.string.common_get_it),
            content = hint,
            hideIcon = true,
        )
    }

    /**
     * 显示订阅暂停dialog
     * @param handleSubscriptionOnHoldText [String]
     * @param handleSubscriptionOnHoldUrl [String]
     */
    private fun showOnHoldDialog(handleSubscriptionOnHoldText: String, handleSubscriptionOnHoldUrl: String) {
        DialogFactory.createConfirmDialog(
            requireContext(),
            positiveButtonText = getString(R.string.common_confirm),
            content = handleSubscriptionOnHoldText,
            positiveListener = object : DebouncedClickListener() {
                override fun onDebouncedClick(view: View) {
                    // The positive button opens the handling URL with the device id appended
                    // directly to it; no separator is added.
                    ExternalLinkOpener.open(
                        requireContext(),
                        handleSubscriptionOnHoldUrl +
                            DeviceInfoHelper.getDeviceId(),
                    )
                }
            },
        )
    }

    override fun onResume() {
        super.onResume()
        // Together with onPause, this keeps the global flag true only while the dialog is resumed.
        GlobalPreferences.setVipSubscriptionDialogShowing(true)
    }

    override fun onPause() {
        super.onPause()
        GlobalPreferences.setVipSubscriptionDialogShowing(false)
    }

    /**
     * 接收刷新账户事件
     * @param event [RefreshAccountEvent] 账户信息更新事件
     */
    @EventSubscribe(threadMode = ThreadMode.MAIN)
    fun receiveRefreshAccountEvent(event: RefreshAccountEvent) {
        log("receiveRefreshAccountEvent")
        // Re-registers the callback so it is attached to the account object that getAccount
        // returns after the refresh.
        registerPropertyCallback()
    }

    /**
     * 注册数据绑定变化监听器
     */
    private fun registerPropertyCallback() {
        AccountManager.getAccount()?.let {
            // Removing before adding keeps the callback registered only once, even when this runs
            // again for the same account object.
            it.removeOnPropertyChangedCallback(propertyChangedCallback)
            it.addOnPropertyChangedCallback(propertyChangedCallback)
        }
    }

    /**
     * 账户属性变化监听器
     */
    private val propertyChangedCallback: Observable.OnPropertyChangedCallback = object : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(observable: Observable?, propertyId: Int) {
            // The check and the header change are posted with runOnUiThread because refreshHeader
            // changes views.
            runOnUiThread {
                // Only newVip, together with the account being VIP, switches the dialog to
                // the header view.
                if (propertyId == BR.newVip && AccountManager.isVip()) {
                    refreshHeader()
                }
            }
        }
    }

    /**
     * 重置头部
     */
    private fun refreshHeader() {
        // 显示头部ViewStub
        dataBinding?.viewStub?.let {
            // The stub is inflated only once; later calls skip this step and only reapply the text
            // and layout changes.
            if (!it.isInflated) {
                it.viewStub?.inflate()
            }
        }

        // 隐藏订阅列表
        dataBinding?.recyclerView?.visibility = View.GONE

        dataBinding?.secondaryText?.apply {
            (layoutParams as ConstraintLayout.LayoutParams).apply {
                topMargin = DpUtils.dpToPxInt(28f)
                // The changed params are assigned back so the view applies the new margin.
                layoutParams = this
            }
            textSize = 20f
            text = getString(R.string.common_get_it)
        }
        dataBinding?.primaryText?.apply {
            (layoutParams as ConstraintLayout.LayoutParams).apply {
                topMargin = DpUtils.dpToPxInt(14f)
                bottomMargin = DpUtils.dpToPxInt(28f)
                layoutParams = this
            }
            gravity = Gravity.CENTER_HORIZONTAL
            setTextColor("color_primary")
            // Shows the new VIP expiry time, formatted with the hour, minute, day, month and year
            // template.
            text = getString(
                R.string.expiration_date_of_vip_3,
                DateUtil.formatTimestamp(
                    AccountManager.getNewVipExpiryTime(),
                    DateUtil.Template.HH_MM_DAY_MONTH_YEAR,
                ),
            )
        }
    }

    /**
     * 刷新Vip Sku 信息
     * @param skuList [List]
     */
    private fun updateProductDetails(skuList: List<ProductDetails>) {
        // 遍历所有sku列表，刷新谷歌计费api返回的信息
        this.skuList?.forEach { sku ->
            for (product in skuList) {
                // Matches each VipSku with the returned product that has the same id.
                if (sku.sku == product.productId) {
                    // For a subscription, the price comes from the first pricing phase of the
                    // first offer. The original price is that price divided by the share left
                    // after the discount: 4990000 micros with offRatio 50 gives 4.99 / 0.5 = 9.98.
                    if (product.productType == "subs") {
                        // 刷新价格和原价信息（如果有）
                        product.subscriptionOfferDetails?.takeIf { it.isNotEmpty() }?.let { offers ->
                            // 取第一个定价阶段
                            offers[0].pricingPhases.pricingPhaseList[0].let { pricingPhase ->
                                // 按折扣比例计算原价
                                val monthPrice = pricingPhase.priceAmountMicros / 1000000f / ((100 - sku.offRatio) / 100f)
                                // 找到第一个数字的位置
                                var separatorIndex = -1
                                // split("") puts an empty element before and after the characters,
                                // so "$4.99" becomes "", "$", "4", ".", "9", "9", "". Each
                                // element's index is therefore one past that character's index in
                                // the string.
                                val characters = pricingPhase.formattedPrice.split("")
                                for (index in characters.indices) {
                                    // 检查字符是否为数字
                                    if (Regex("-?\\d+(\\.\\d+)?").matches(characters[index])) {
                                        // The first digit element in "$4.99" is at index 2, so the
                                        // substring up to 2 - 1 = 1 is "$", followed by
                                        // NumberUtil.roundFloat of 9.98 to two places. If there is
                                        // no digit the index stays -1 and originalPrice is left
                                        // unchanged, but currentPrice is still set.
                                        separatorIndex = index
                                        break
                                    }
                                }
                                // 获取数字之前的所有字符(货币符号）
                                if (separatorIndex > 0) sku.originalPrice = pricingPhase.formattedPrice.substring(0, separatorIndex - 1) + NumberUtil.roundFloat(monthPrice, 2)
                                // 更新当前价格
                                sku.currentPrice = pricingPhase.formattedPrice
                            }
                        }
                        // 更新产品详情
                        sku.productDetails = product
                    }
                    // Stops at the first product with a matching id, even when its type is not
                    // "subs"; in that case the sku keeps its earlier prices and productDetails.
                    break
                }
            }
        }
    }

    /**
     * 当前dialog已dismiss
     */
    override fun onDismissed() {
        // The carousel job is cancelled before the scope is closed. Then the ViewModel
        // subscriptions, the pending billing requests and the billing callback for this sessionId
        // are dropped, and the account callback is removed so it no longer refers to this dialog.
        super.onDismissed()

        // 停止自动轮播事件
        stopPrivilegeAutoScroll()
        // 关闭子任务
        scope.close()
        // 清除所有订阅
        viewModel?.clearSubscriptions()
        // 关闭当前会话的回调
        BillingManager.cancelRequests(sessionId)
        // 移除当前页面Billing回调
        BillingManager.removeCallback(sessionId)
        // 移除数据变化监听器
        AccountManager.getAccount()?.let {
            it.removeOnPropertyChangedCallback(propertyChangedCallback)
        }
    }

    override fun isEventBusEnabled() = true

    override fun getLogTag(): String = "VipSubscriptionDialogFragment"

    companion object
}
