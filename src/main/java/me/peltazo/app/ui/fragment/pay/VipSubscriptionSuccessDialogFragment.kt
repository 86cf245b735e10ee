/*
 * Shows a bottom sheet after a VIP purchase. The sheet pages through four privilege cards and
 * states the new expiry time. onViewCreated builds the privilege list first, then the dot
 * indicator and ViewPager2 over that same list, then starts a timer that advances pages, and last
 * asks VipViewModel for SKU data that fills in the first card. A user drag pauses the timer
 * through the page callback, and the timer restarts once the drag settles. Dismissal cancels the
 * timer, closes the coroutine scope and clears the view model's subscriptions.
 */
package me.peltazo.app.ui.fragment.pay

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2
import app.account.AccountManager
import app.binding.ViewPagerBindings
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.Job
import kotlinx.coroutines.Dispatchers
import app.util.DeviceInfoHelper
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.solrinix.aar.task.TaskUtil
import coroutine.CloseableScope
import me.peltazo.app.R
import me.peltazo.app.adapter.base.BaseAdapter
import me.peltazo.app.bean.pay.VipPrivilege
import me.peltazo.app.bean.pay.VipSkuList
import me.peltazo.app.databinding.DialogFragmentVipSubscriptionSuccessBinding
import me.peltazo.app.ui.fragment.base.BaseBottomDialogFragment
import me.peltazo.app.utils.DateUtil
import me.peltazo.app.viewmodel.pay.VipViewModel
import ui.listeners.DebouncedClickListener

/**
 * 订阅成功，展示VIP权益和过期时间的dialog
 */
class VipSubscriptionSuccessDialogFragment : BaseBottomDialogFragment() {

    /**
     * Holds the running auto-scroll task so stopPrivilegeAutoScroll can cancel it; null means no
     * timer is active.
     */
    private var autoScrollJob: Job? = null

    override fun getLogTag(): String = "VipSubscriptionSuccessDialogFragment"

    override fun getLayoutId(): Int = R.layout.dialog_fragment_vip_subscription_success

    private var binding: DialogFragmentVipSubscriptionSuccessBinding? = null

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Set only by a user drag, so that IDLE restarts the timer after a drag and not after every
     * settle.
     */
    private var pageScrolling = false

    /**
     * 生命周期安全的协程作用域
     */
    private val coroutineScope = CloseableScope(SupervisorJob().plus(Dispatchers.Main))

    private var viewModel: VipViewModel? = null

    // 权益列表
    private val privileges = mutableListOf<VipPrivilege>()

    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {

        // An animated setCurrentItem from the timer goes SETTLING then IDLE without DRAGGING, so
        // pageScrolling stays false and the timer is not restarted or reset by its own page
        // changes.
        override fun onPageScrollStateChanged(state: Int) {
            when (state) {
                ViewPager2.SCROLL_STATE_DRAGGING -> {
                    pageScrolling = true
                    stopPrivilegeAutoScroll()
                }

                ViewPager2.SCROLL_STATE_IDLE -> {
                    if (pageScrolling) {
                        startPrivilegeAutoScroll()
                    }
                    pageScrolling = false
                }
            }
        }

        override fun onPageSelected(position: Int) {
            binding?.guidePointView?.setCurrentIndex(position)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The peek height is set to the full height (material 1.4 has no max height), so the sheet
        // opens fully expanded and fills the screen below the status bar.
        val guaranteedHeight = DeviceInfoHelper.getScreenHeightScaled() - DeviceInfoHelper.getStatusBarHeight()
        val bottomSheetDialog = dialog as BottomSheetDialog?
        bottomSheetDialog?.behavior?.apply {
            peekHeight = guaranteedHeight
        }

        // The order below matters: the indicator, the pager and applySkuInfo all read privileges,
        // so initPrivileges must run first.
        binding = getBinding() as DialogFragmentVipSubscriptionSuccessBinding?
        initPrivileges()
        setupIndicator()
        setupViewPager()
        showExpireDate()
        setupCloseButton()
        startPrivilegeAutoScroll()
        // Runs last because applySkuInfo writes into privileges[0], which exists only after
        // initPrivileges.
        observeViewModel()
    }

    /**
     * Stops the timer before closing the scope it runs in, so no page step fires against a
     * dismissed sheet.
     */
    override fun onDismissed() {
        super.onDismissed()
        stopPrivilegeAutoScroll()
        coroutineScope.close()
        viewModel?.clearSubscriptions()
    }

    private fun observeViewModel() {
        // Scoped to this fragment, so the view model lives as long as the dialog fragment does.
        viewModel = ViewModelProvider(this)[VipViewModel::class.java]

        // Observed with viewLifecycleOwner before loadVipSkus is called, so the emitted list
        // reaches applySkuInfo.
        viewModel?.vipSkuList?.observe(viewLifecycleOwner) { skuList ->
            applySkuInfo(skuList)
        }

        viewModel?.loadVipSkus()
    }

    /**
     * Edits the first card in place; if giveInfo is null the card keeps its icon and has no title
     * or description.
     */
    private fun applySkuInfo(skuInfo: VipSkuList) {
        skuInfo.giveInfo?.let { giveInfo ->
            privileges[0].title = getString(R.string.vip_diamond_title, giveInfo.giveCount)
            privileges[0].desc = getString(R.string.vip_diamond_desc, giveInfo.diamondsCount, giveInfo.diamonds)
        }
    }

    /**
     * 设置关闭按钮
     */
    private fun setupCloseButton() {
        binding?.titleText?.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                dismiss()
            }
        })
    }

    /**
     * 设置指示器
     */
    private fun setupIndicator() {
        // Sizes the dots to the privilege count (4) and highlights the first; onPageSelected moves
        // the highlight afterwards.
        binding?.guidePointView?.init(privileges.size, 0)
    }

    /**
     * The first card gets only an icon here, because its text depends on SKU data that
     * applySkuInfo fills in later.
     */
    private fun initPrivileges() {
        val privilege1 = VipPrivilege().apply {
            icon = "ic_vip_privilege_1"
        }
        privileges.add(privilege1)

        val privilege2 = VipPrivilege().apply {
            icon = "ic_vip_privilege_2"
            title = getString(R.string.vip_highlighted_nickname)
            desc = getString(R.string.vip_highlighted_nickname_desc)
        }
        privileges.add(privilege2)

        val privilege3 = VipPrivilege().apply {
            icon = "ic_vip_privilege_3"
            title = getString(R.string.vip_video_barrage)
            desc = getString(R.string.vip_video_barrage_desc)
        }
        privileges.add(privilege3)

        val privilege4 = VipPrivilege().apply {
            icon = "ic_vip_privilege_4"
            title = getString(R.string.vip_global_top_video_portal)
            desc = getString(R.string.vip_global_top_video_portal_desc)
        }
        privileges.add(privilege4)
    }

    private fun setupViewPager() {
        val adapter = BaseAdapter<VipPrivilege>(R.layout.item_vip_privilege)
        // The adapter is given the same list that applySkuInfo later mutates.
        adapter.setData(privileges)
        binding?.viewPager?.apply {
            this.adapter = adapter
            ViewPagerBindings.setOverScrollMode2(this, 2)

            // The callback drives both the indicator and the pause/resume of auto-scroll.
            registerOnPageChangeCallback(pageChangeCallback)
        }
    }

    private fun showExpireDate() {
        // The expiry timestamp comes from AccountManager and is formatted with the
        // HH_MM_DAY_MONTH_YEAR template.
        binding?.subtitleText?.text = getString(R.string.vip_success_expire,
            DateUtil.formatTimestamp(AccountManager.getNewVipExpiryTime(), DateUtil.Template.HH_MM_DAY_MONTH_YEAR))
    }

    private fun startPrivilegeAutoScroll() {

        // Cancels any earlier task first, so repeated calls after drags never leave two timers
        // running.
        stopPrivilegeAutoScroll()

        logInfo("startPrivilegeAutoScroll")

        // TaskUtil.fixed receives 3000, the page step and coroutineScope; the returned Job is kept
        // so the task dies with the scope or on stop.
        autoScrollJob = TaskUtil.fixed(3000, {
            binding?.viewPager?.apply {
                // Wraps at the end: with 4 cards, item 3 jumps to 0 without animation, while item
                // 1 animates to 2.
                if (currentItem >= privileges.size - 1) {
                    setCurrentItem(0, false)
                } else {
                    setCurrentItem(currentItem + 1)
                }
            }
        }, scope = coroutineScope)
    }

    private fun stopPrivilegeAutoScroll() {
        // The null check makes the call harmless when no timer is running, as on the first start.
        if (autoScrollJob != null) {

            logInfo("stopPrivilegeAutoScroll")

            // 取消任务
            autoScrollJob?.let { it.cancel() }
            autoScrollJob = null
        }
    }

    companion object {

    }
}
