/*
 * A bottom-sheet dialog that offers a one-month VIP subscription. It shows four privilege pages in
 * a pager that moves on by itself on a fixed 3000 ms task and pauses while the user drags. It also
 * shows the SKU price and starts the subscription purchase when the price block is tapped. Billing
 * results arrive through a callback registered with BillingManager under ids built from a
 * per-instance UUID prefix and a counter. Errors switch the page state or log events, while a
 * consumed "vip" SKU or an account newVip change switches the header to the active-membership
 * view. onViewCreated does the setup in a fixed order, and onDismissed stops the scroller, closes
 * the scope and detaches the callbacks.
 */
package me.peltazo.app.ui.fragment.pay

import app.account.AccountManager
import app.analytics.EventManager
import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.Observable
import androidx.viewpager2.widget.ViewPager2
import app.billing.BillingCallback
import app.billing.BillingManager
import app.binding.ViewPagerBindings
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.solrinix.aar.billing.BillingError
import com.solrinix.aar.pagestate.State
import com.solrinix.aar.task.TaskUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import me.peltazo.app.BR
import org.greenrobot.eventbus.Subscribe as EventSubscribe
import ui.listeners.DebouncedClickListener
import me.peltazo.app.R
import me.peltazo.app.adapter.base.BaseAdapter
import me.peltazo.app.bean.event.RefreshAccountEvent
import me.peltazo.app.bean.pay.CoinSku
import me.peltazo.app.bean.pay.VipDiamondInfo
import me.peltazo.app.bean.pay.VipPrivilege
import me.peltazo.app.databinding.DialogFragmentVipSubscriptionOneMonthBinding
import me.peltazo.app.ui.fragment.base.PageStateBottomDialogFragment
import me.peltazo.app.utils.DateUtil
import me.peltazo.app.view.pagestate.TOtherErrorView
import me.peltazo.app.viewmodel.pay.VipViewModel
import org.greenrobot.eventbus.ThreadMode
import coroutine.CloseableScope
import app.ui.DpUtils
import app.util.DeviceInfoHelper
import app.util.DialogFactory
import java.util.UUID
import java.util.concurrent.atomic.AtomicInteger

class VipSubscriptionOneMonthDialogFragment() : PageStateBottomDialogFragment() {
    // Kept in the arguments, so the dialog the system recreates still has them.
    private val vipSku: CoinSku get() = requireArguments().getSerializable("vipSku") as CoinSku
    private val vipGiveInfo: VipDiamondInfo get() = requireArguments().getSerializable("vipGiveInfo") as VipDiamondInfo

    /**
     * Puts both objects into a new argument Bundle as Serializable values, which the getters above
     * cast back. If an instance is made with only the no-arg constructor, requireArguments throws
     * the first time a getter is read.
     */
    constructor(vipSku: CoinSku, vipGiveInfo: VipDiamondInfo) : this() {
        arguments = Bundle().apply {
            putSerializable("vipSku", vipSku)
            putSerializable("vipGiveInfo", vipGiveInfo)
        }
    }

    override fun getLogTag(): String =
        "VipSubscriptionOneMonthDialogFragment"

    private var binding: DialogFragmentVipSubscriptionOneMonthBinding? = null
    private var viewModel: VipViewModel? = null
    private var autoScrollJob: Job? = null
    /**
     * Set only when a drag begins, so the idle state restarts auto-scroll after a user drag and
     * not after the auto-scroll's own page changes.
     */
    private var isUserScrolling = false

    private val privileges = mutableListOf<VipPrivilege>()
    private val coroutineScope = CloseableScope(SupervisorJob() + Dispatchers.IO)
    private val propertyChangedCallback = object : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
            runOnUiThread {
                // The callback can fire off the main thread, so the view work is posted to the UI
                // thread. Only newVip, while the account is VIP, switches the dialog to
                // its active-membership header.
                if (propertyId == BR.newVip && AccountManager.isVip()) {
                    bindHeaderViews()
                }
            }
        }
    }

    // 记录当前purchaseId的计数器
    private val purchaseIdCounter = AtomicInteger(0)

    // 生成一个基础purchaseId前缀
    private val purchaseIdPrefix = UUID.randomUUID().toString()

    /**
     * Keeps the guide dots in step with the pager and pauses auto-scroll while the user drags.
     */
    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {

        override fun onPageSelected(position: Int) {
            binding?.guidePointView?.setCurrentIndex(position)
        }

        override fun onPageScrollStateChanged(state: Int) {
            when (state) {
                // The settling state is ignored, so auto-scroll restarts only when a drag ends in
                // idle, and then the flag is cleared.
                ViewPager2.SCROLL_STATE_IDLE -> {
                    if (isUserScrolling) {
                        startPrivilegeAutoScroll()
                    }
                    isUserScrolling = false
                }

                ViewPager2.SCROLL_STATE_DRAGGING -> {
                    isUserScrolling = true
                    stopPrivilegeAutoScroll()
                }
            }
        }
    }

    /**
     * Switches the dialog to the active-membership layout. The isInflated guard stops a second
     * inflate of the same stub, and every other step sets fixed values. So repeat calls from the
     * property callback and from onConsumed leave the same result.
     */
    private fun bindHeaderViews() {
        binding?.let { dialogBinding ->
            dialogBinding.viewStub?.let { stubProxy ->
                if (!stubProxy.isInflated) {
                    stubProxy.viewStub?.inflate()
                }
            }
        }

        binding?.constraintLayout?.let { view ->
            // 获取父容器（ConstraintLayout）的布局参数
            val layoutParams = view.layoutParams as ConstraintLayout.LayoutParams

            // 重新设置 topMargin
            layoutParams.topMargin = DpUtils.dpToPxInt(28f)

            // 应用修改后的布局参数
            view.layoutParams = layoutParams
        }

        binding?.footerText?.let { view ->
            val layoutParams = view.layoutParams as ConstraintLayout.LayoutParams
            // 取消约束
            layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            layoutParams.bottomToTop = ConstraintLayout.LayoutParams.UNSET
            layoutParams.verticalChainStyle = ConstraintLayout.LayoutParams.UNSET
            // 应用参数
            view.layoutParams = layoutParams
            view.textSize = 20f
            view.text = getString(R.string.common_get_it)
        }


        // The price title is hidden, and the subtitle below is reused to show the membership end
        // date.
        binding?.titleText?.visibility = View.GONE
        binding?.subtitleText?.let { view ->
            val layoutParams = view.layoutParams as ConstraintLayout.LayoutParams

            layoutParams.topMargin = DpUtils.dpToPxInt(14f)
            layoutParams.bottomMargin = DpUtils.dpToPxInt(28f)

            // 应用修改后的布局参数
            view.layoutParams = layoutParams

            view.gravity = Gravity.CENTER_HORIZONTAL
            view.setTextColor("color_primary")

            // The expiry timestamp is formatted with the HH_MM_DAY_MONTH_YEAR template and put
            // into the "active until" string.
            val newVipExpiryTime = AccountManager.getNewVipExpiryTime()
            val formattedExpiryTime = DateUtil.formatTimestamp(
                newVipExpiryTime,
                DateUtil.Template.HH_MM_DAY_MONTH_YEAR
            )
            view.text =
                getString(R.string.txt_your_vip_membership_is_active_until, formattedExpiryTime)
        }
    }

    // 观察购买状态
    private fun observeBilling() {
        // The product type is set before the callback is registered, and the error branches below
        // read it back. The callback takes a fresh purchase id from createPurchaseId, and it also
        // gets the shared prefix.
        BillingManager.setProductType("subscription")
        BillingManager.registerCallback(
            createPurchaseId(),
            purchaseIdPrefix,
            object : BillingCallback {
                override fun onBillingError(
                    err: BillingError,
                    responseCode: Int,
                    message: String?
                ) {

                    // A connection failure with BILLING_UNAVAILABLE shows the other-error page
                    // with its refresh control hidden. Any other response code shows the
                    // network-error page.
                    if (err == BillingError.CONNECT_FAILED) {
                        if (responseCode == BillingClient.BillingResponseCode.BILLING_UNAVAILABLE) {
                            showOtherError(getString(R.string.common_not_support_subscription))
                            (stateViewGroup?.findStateView(State.OTHER_ERROR)?.get() as? TOtherErrorView)?.hideRefreshView()
                        } else {
                            showNetworkError()
                        }
                    } else if (err == BillingError.PURCHASE_FAILED) {
                        // A failed purchase logs "0" for a user cancel and "1" for any other code,
                        // but only while the product type is still "subscription". A cancel also
                        // shows a toast.
                        if (responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
                            showToastRes(R.string.txt_purchase_cancelled)

                            if (BillingManager.getProductType() == "subscription") {
                                EventManager.logByType(
                                    event = "premium_subscription_fail",
                                    value = "0"
                                )
                            }

                        } else {
                            // 错误
                            if (BillingManager.getProductType() == "subscription") {
                                EventManager.logByType(
                                    event = "premium_subscription_fail",
                                    value = "1"
                                )
                            }
                        }

                    }
                }

                // Only SKUs whose id starts with "vip" log the finish event and switch the header.
                override fun onConsumed(sku: String) {
                    if (sku.startsWith("vip")) {
                        EventManager.logByType(event = "premium_subscription_finish", value = "4")
                        bindHeaderViews()
                    }
                }

                override fun onPurchasesUpdated(
                    purchases: List<ProductDetails>?
                ) {
                }
            })
    }

    /**
     * Gives ids of the form prefix_index. If the prefix is P, the first call returns "P_0" and the
     * next returns "P_1". observeBilling runs first in onViewCreated, so it takes index 0, and the
     * first purchase gets 1. getAndIncrement gives distinct indices even when calls run at the
     * same time.
     */
    private fun createPurchaseId(): String {
        val index = purchaseIdCounter.getAndIncrement()
        return "${purchaseIdPrefix}_$index"
    }

    // 启动订阅购买流程
    private fun launchBillingFlow(sku: CoinSku) {
        // Checks subscription support first and shows the message dialog if it is missing. A SKU
        // with no productDetails is logged and shown as a toast without starting the flow.
        if (!BillingManager.isSubscriptionSupported()) {
            val err = getString(R.string.common_not_support_subscription)
            showMessageDialog(err)
            return
        }

        if (sku.productDetails != null) {
            BillingManager.setProductType("subscription")
            // Passes the token of the first subscription offer, the product details and a new
            // purchase id.
            BillingManager.launchBillingFlow(
                requireActivity(),
                sku.productDetails!!.subscriptionOfferDetails!![0].offerToken,
                sku.productDetails!!,
                createPurchaseId(),
            )
            // Logged as soon as the flow starts, before any result arrives.
            EventManager.logByType(event = "premium_subscription", value = "4")
        } else {
            logError("launchBillingFlow failed -> productDetails is null")
            showToastRes(R.string.txt_product_info_not_found)
        }
    }

    private fun setupGuidePoints() {
        // Sizes the dots from privileges, so buildPrivileges must run first, and it selects index
        // 0.
        binding?.guidePointView?.let { guidePointView ->
            guidePointView.init(privileges.size, 0)
        }
    }

    /**
     * Appends four pages in a fixed order. Only the first page uses vipGiveInfo, filling its title
     * with giveCount and its description with diamondsCount and diamonds.
     */
    private fun buildPrivileges() {
        VipPrivilege().apply {
            this.icon = "ic_vip_privilege_1"
            this.title = getString(R.string.txt_privilege_diamond_title, vipGiveInfo.giveCount)
            this.desc = getString(
                R.string.txt_privilege_diamond_desc,
                vipGiveInfo.diamondsCount,
                vipGiveInfo.diamonds
            )
        }.also { privileges.add(it) }

        VipPrivilege().apply {
            this.icon = "ic_vip_privilege_2"
            this.title = getString(R.string.txt_privilege_crown_title)
            this.desc = getString(R.string.txt_privilege_crown_desc)
        }.also { privileges.add(it) }

        VipPrivilege().apply {
            this.icon = "ic_vip_privilege_3"
            this.title = getString(R.string.txt_privilege_seeing_who_blocked_you_title)
            this.desc = getString(R.string.txt_privilege_seeing_who_blocked_you_desc)
        }.also { privileges.add(it) }

        VipPrivilege().apply {
            this.icon = "ic_vip_privilege_4"
            this.title = getString(R.string.txt_privilege_livechat_title)
            this.desc = getString(R.string.txt_privilege_livechat_desc)
        }.also { privileges.add(it) }
    }

    private fun setupPager() {
        // The adapter gets the privileges list built just before, and it uses the
        // item_vip_privilege layout.
        val adapter = BaseAdapter<VipPrivilege>(R.layout.item_vip_privilege).apply {
            setList(privileges)
        }
        binding?.viewPager?.let { pager ->
            pager.adapter = adapter
            ViewPagerBindings.setOverScrollMode2(pager, View.OVER_SCROLL_NEVER)
            pager.registerOnPageChangeCallback(pageChangeCallback)
        }
    }

    private fun setupPriceView() {
        // The title shows the SKU price text. If the account is already VIP, a tap just closes the
        // dialog. Otherwise the tap logs the SKU id and starts the purchase.
        binding?.titleText?.text = vipSku.priceText

        binding?.constraintLayout?.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                if (AccountManager.isVip()) {
                    this@VipSubscriptionOneMonthDialogFragment.dismiss()
                } else {
                    EventManager.logByType(event = "special_premium_subscribe_button_click", value = vipSku.sku)

                    launchBillingFlow(vipSku)
                }
            }
        })

    }

    private fun registerPropertyCallback() {
        // Removing before adding keeps repeat calls from attaching the callback twice. If there is
        // no account, nothing is registered.
        AccountManager.getAccount()?.let {
            it.removeOnPropertyChangedCallback(propertyChangedCallback)
            it.addOnPropertyChangedCallback(propertyChangedCallback)
        }
    }

    // 显示错误信息对话框
    private fun showMessageDialog(err: String) {
        DialogFactory.createConfirmDialog(
            requireContext(), content = err, positiveButtonText = getString(R.string.common_get_it)
        )
    }

    override fun getLayoutId() = R.layout.dialog_fragment_vip_subscription_one_month

    override fun isEventBusEnabled() = true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val screenHeight = DeviceInfoHelper.getScreenHeightScaled()
        val statusBarHeight = DeviceInfoHelper.getStatusBarHeight()
        // The peek height is the full height (material 1.4 has no max height), so the sheet opens
        // at its full height right away. For example, a screen of 800 with a 24 status bar gives 776.
        val sheetHeight = screenHeight - statusBarHeight

        (dialog as BottomSheetDialog?)?.behavior?.let {
            it.peekHeight = sheetHeight
        }

        // The binding must be set before the setup steps, since each of them reads it through a
        // null-safe call. Privileges are built before the dots and the pager because both read the
        // list.
        binding = getBinding() as DialogFragmentVipSubscriptionOneMonthBinding?

        registerPropertyCallback()

        buildPrivileges()

        setupGuidePoints()

        setupPager()

        startPrivilegeAutoScroll()

        observeBilling()

        setupPriceView()

        EventManager.logByType(event = "special_premium_dialog_show")
    }

    // 启动自动轮播,每3秒切换一次
    private fun startPrivilegeAutoScroll() {
        stopPrivilegeAutoScroll() // 防止重复启动

        logInfo("startPrivilegeAutoScroll")

        // On each tick, if the pager is on the last page or beyond it jumps back to 0 without
        // animation, and otherwise it animates to the next page. With four pages, page 3 goes to 0
        // and page 1 goes to 2. A tick does nothing once the binding is null.
        autoScrollJob = TaskUtil.fixed(3000, {
            val pager = binding?.viewPager ?: return@fixed
            val currentItem = pager.currentItem
            if (currentItem >= privileges.size - 1) {
                pager.setCurrentItem(0, false) // 回到头
            } else {
                pager.setCurrentItem(currentItem + 1)
            }
        }, scope = coroutineScope)
    }

    // 停止自动轮播
    private fun stopPrivilegeAutoScroll() {
        // Logs only when a job was running, then cancels it and clears the reference.
        if (null != autoScrollJob) logInfo("stopPrivilegeAutoScroll")

        autoScrollJob?.cancel()
        autoScrollJob = null
    }

    /**
     * Runs on the main thread. It re-registers the property callback so it is attached to whatever
     * account AccountManager now returns.
     */
    @EventSubscribe(threadMode = ThreadMode.MAIN)
    fun receiveRefreshAccountEvent(event: RefreshAccountEvent) {
        logInfo("receiveRefreshAccountEvent")
        registerPropertyCallback()
    }

    /**
     * Stops the scroller before closing the scope it runs in. It then clears the ViewModel
     * subscriptions, removes and cancels billing work under the purchase-id prefix, and detaches
     * the account callback.
     */
    override fun onDismissed() {
        super.onDismissed()

        stopPrivilegeAutoScroll()

        // 关闭协程作用域
        coroutineScope.close()

        // 清理ViewModel
        this.viewModel?.clearSubscriptions()

        // 清理支付回调
        val purchaseId = purchaseIdPrefix
        BillingManager.removeCallback(purchaseId)
        BillingManager.cancelRequests(purchaseId)

        AccountManager.getAccount()?.removeOnPropertyChangedCallback(propertyChangedCallback)
    }

    companion object
}
