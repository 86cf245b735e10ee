/*
 * Shows the signed-in user's profile screen: a header, an avatar, a VIP badge and privilege panel,
 * action icons and a fixed menu list, with pull-to-refresh that re-fetches the current user. Views
 * are sized in onViewCreated, but everything else is set up lazily in onFirstUserVisible, which
 * binds the account, creates both view models and wires the listeners. After that, updates arrive
 * by three routes: property callbacks on the account object, the UserInfoViewModel accountData
 * LiveData, and RefreshAccountEvent from EventBus. The VIP views sit in ViewStubs, are inflated on
 * first need and kept in fields that later calls toggle. teardown unregisters the same callback
 * and listener instances that setup registered.
 */
package me.peltazo.app.ui.fragment.main

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.Observable
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.account.AccountManager
import app.analytics.EventManager
import app.binding.TextViewAttributeBindings
import dimens.DimenConfig
import config.UrlConfig
import app.ui.DpUtils
import app.ui.ResourceUtils
import app.util.ClipboardUtil
import app.util.DeviceInfoHelper
import app.util.ExternalLinkOpener
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout
import fresco.FrescoUtil
import me.peltazo.app.R
import me.peltazo.app.adapter.base.BaseAdapter
import me.peltazo.app.bean.event.RefreshAccountEvent
import me.peltazo.app.bean.fresco.FrescoConfig
import me.peltazo.app.bean.me.MeMenu
import me.peltazo.app.bean.pay.VipDiamondInfo
import me.peltazo.app.databinding.FragmentMeBinding
import me.peltazo.app.ui.activity.base.FragmentContainer
import me.peltazo.app.ui.activity.pay.CoinStoreActivity
import me.peltazo.app.ui.fragment.base.BaseFragment
import me.peltazo.app.ui.fragment.me.EditProfileDialogFragment
import me.peltazo.app.ui.fragment.pay.VipSubscriptionDialogFragment
import me.peltazo.app.ui.fragment.pay.VipSubscriptionSuccessDialogFragment
import me.peltazo.app.view.base.RVDecoration
import me.peltazo.app.view.refresh.RefreshView
import me.peltazo.app.view.skin.SkinConstraintLayout
import me.peltazo.app.view.skin.SkinImageview
import me.peltazo.app.view.skin.SkinTextView
import me.peltazo.app.viewmodel.pay.VipViewModel
import me.peltazo.app.viewmodel.userinfo.UserInfoViewModel
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import ui.listeners.DebouncedClickListener

/**
 * 我页面
 */
class MeFragment : BaseFragment() {
    /**
     * Assigned in onViewCreated, and every view access goes through it with ?. calls, so any
     * method that runs before then does nothing.
     */
    private var binding: FragmentMeBinding? = null
    /**
     * Scoped to this fragment and created in onFirstUserVisible; observeUserInfo and
     * observeVipSkus read it through ?. and would skip their whole body if it were still null.
     */
    private var viewModelProvider: ViewModelProvider? = null
    /**
     * Stays null until observeUserInfo runs, so a resume sync or a pull-to-refresh before the
     * first visible setup triggers no request.
     */
    private var userInfoViewModel: UserInfoViewModel? = null
    private var vipViewModel: VipViewModel? = null
    /**
     * Starts at 0, so the first resume that is not skipped always syncs, because its gap to 0
     * exceeds the 5-minute window.
     */
    private var lastResumeTime: Long = 0
    /**
     * Null until the VIP ViewStub is inflated; updateVipBadge uses that null to decide between
     * inflating and toggling, since a ViewStub can be inflated only once.
     */
    private var vipBadgeView: SkinImageview? = null
    /**
     * Set only when showVipPrivilege inflates the panel stub, so until then updateVipLayout has
     * nothing to show or hide.
     */
    private var vipPrivilegeLayout: SkinConstraintLayout? = null

    /**
     * A single instance is kept so that bindAccount can remove it before adding it, which prevents
     * duplicate registration, and so that teardown can remove that same object.
     */
    private val accountChangedCallback: Observable.OnPropertyChangedCallback =
        object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                // View work is posted to the UI thread because the change may be raised on
                // whichever thread set the account property.
                runOnUiThread {
                    // 按变化的绑定属性 ID 刷新对应视图
                    when (propertyId) {
                        3 -> {
                            loadAvatar()
                        }
                        // This property ID refreshes both VIP views together, since both read
                        // AccountManager.isVip(); any ID other than the two handled here is
                        // ignored.
                        18 -> {
                            updateVipBadge()
                            updateVipLayout()
                        }
                        else -> {}
                    }
                }
            }
        }

    /**
     * The ?. calls make this a no-op for view models or a binding that were never created, for
     * example when the fragment was never shown.
     */
    override fun teardown() {
        super.teardown()
        userInfoViewModel?.clearSubscriptions()
        vipViewModel?.clearSubscriptions()
        AccountManager.getAccount()?.removeOnPropertyChangedCallback(accountChangedCallback)
        binding?.recyclerView?.removeOnScrollListener(scrollListener)
    }

    /**
     * Stays true only until the first onResume, which returns early and so never syncs user info.
     */
    private var isFirstResume = true

    override fun onResume() {
        super.onResume()
        // 跳过第一次 onResume
        if (isFirstResume) {
            isFirstResume = false
            return
        }
        // 记录当前时间
        val now = System.currentTimeMillis()
        // 距上次同步超过 5 分钟，同步用户信息
        if (now - lastResumeTime > 5 * 60 * 1000) {
            // Only this path updates lastResumeTime; pull-to-refresh and the initial load do not.
            // Example: with the last sync at 1,000,000 ms, a resume at 1,200,000 is 200,000 ms
            // later and skips, while one at 1,400,000 is 400,000 ms later, which exceeds 300,000,
            // so it syncs.
            lastResumeTime = System.currentTimeMillis()
            // 同步用户信息
            userInfoViewModel?.refreshCurrentUser()
        }
    }

    override fun getLayoutId() = R.layout.fragment_me

    /**
     * 是否需要 EventBus
     */
    override fun isEventBusEnabled() = true

    /**
     * 是否需要懒加载
     */
    override fun isLazyLoad() = true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs on every view creation, unlike the lazy setup, so the header and the binding are
        // ready before the fragment becomes visible.
        this.binding = getBinding() as FragmentMeBinding?
        adjustHeaderHeight()
    }

    override fun getLogTag() = "MeFragment"

    /**
     * 调整 HeaderView 的高度以包含状态栏高度
     */
    private fun adjustHeaderHeight() {
        binding?.skinViewSecond?.let { headerView ->
            val layoutParams = headerView.layoutParams
            val statusBarHeight = DeviceInfoHelper.getStatusBarHeight()
            // The header height is the status bar plus 57dp. For example, a 72px status bar on a
            // density-3 screen gives 72 + 171 = 243px. setupRefreshLayout uses the same sum for
            // its top margin, so the two values must change together.
            val newHeight = statusBarHeight + DpUtils.dpToPxInt(57f)
            layoutParams.height = newHeight
            headerView.layoutParams = layoutParams
        }
    }

    override fun onFirstUserVisible() {
        super.onFirstUserVisible()
        // Order matters here: bindAccount must come first so the layout has its account, and
        // initViewModelProvider must precede both observe calls, which read viewModelProvider.
        bindAccount()
        // 初始化 ViewModelProvider
        initViewModelProvider()
        // 观察用户信息
        observeUserInfo()
        // 观察VIP商品列表
        observeVipSkus()
        // 设置编辑个人资料点击监听
        setupEditProfileClick()
        // 设置下拉刷新
        setupRefreshLayout()
        // 加载头像
        loadAvatar()
        // 设置金币商店点击
        setupCoinStoreClick()
        // 设置服务/邀请码点击
        setupServiceClick()
        // 设置菜单列表
        setupMenus()
        // 更新 VIP 标识显示
        updateVipBadge()
        // 更新 VIP 特权布局显示
        updateVipLayout()
    }

    /**
     * 接收刷新账号事件（订阅状态变化）
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveRefreshAccountEvent(event: RefreshAccountEvent) {
        // Called on the main thread for each RefreshAccountEvent; bindAccount re-registers the
        // callback on whatever account object AccountManager now returns and rebinds it to the
        // layout.
        logInfo("receiveRefreshAccountEvent")
        // 刷新账号信息
        bindAccount()
    }

    /**
     * 观察用户信息 LiveData
     */
    private fun observeUserInfo() {
        viewModelProvider?.get(UserInfoViewModel::class.java)?.let { viewModel ->
            userInfoViewModel = viewModel
            // Tied to viewLifecycleOwner. Any emission, whether from the initial load, a resume
            // sync or a pull-to-refresh, stops the refresh animation and re-evaluates both VIP
            // views.
            viewModel.accountData.observe(viewLifecycleOwner) {
                binding?.refreshLayout?.finishRefreshing()
                updateVipBadge()
                updateVipLayout()
            }
            // 触发初始加载
            userInfoViewModel?.refreshCurrentUser()
        }
    }

    /**
     * 初始化 ViewModelProvider
     */
    private fun initViewModelProvider() {
        viewModelProvider = ViewModelProvider(this)
    }

    /**
     * 观察VIP商品列表 LiveData
     */
    private fun observeVipSkus() {
        viewModelProvider?.get(VipViewModel::class.java)?.let { viewModel ->
            vipViewModel = viewModel
            // Emissions with a null giveInfo leave the privilege panel untouched.
            viewModel.vipSkuList.observe(viewLifecycleOwner) { response ->
                // 解析并显示赠送额度
                response.giveInfo?.let { giveInfo ->
                    showVipPrivilege(giveInfo)
                }
            }
            // 如果用户不是VIP，拉取VIP商品列表
            if (!AccountManager.isVip()) {
                // The observer is registered in every case, but SKUs are requested only if the
                // user is not VIP at setup time.
                viewModel.loadVipSkus()
            }
        }
    }

    /**
     * 加载头像
     */
    private fun loadAvatar() {
        binding?.avatarView?.let { avatarView ->
            val size = DpUtils.dpToPxInt(80f)
            // The same 80dp pixel size goes to the Oss and resize setters, so the requested and
            // decoded image match the avatar view.
            val config = FrescoConfig()
                .setUrl(AccountManager.getAvatar())
                .setCircleCrop(true)
                .setOssWidth(size)
                .setOssHeight(size)
                .setResizeWidth(size)
                .setResizeHeight(size)
            // The placeholder drawable is looked up by resource name at runtime: isGenderTen true
            // picks the male name, and anything else picks the female one.
            val placeholderResId = if (AccountManager.isGenderTen()) {
                ResourceUtils.getResIdByName(
                    "ic_avatar_placeholder_circle_male",
                    requireContext()
                )
            } else {
                ResourceUtils.getResIdByName(
                    "ic_avatar_placeholder_circle_female",
                    requireContext()
                )
            }
            FrescoUtil.showNetImage(avatarView, config.setPlaceholderResId(placeholderResId))
        }
    }

    /**
     * 设置金币商店点击
     */
    private fun setupCoinStoreClick() {
        binding?.skinImageSecond?.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                // 跳转到金币商店
                val intent = Intent(requireContext(), CoinStoreActivity::class.java)
                startActivity(intent)
            }
        })
    }

    /**
     * 设置服务/邀请码点击
     */
    private fun setupServiceClick() {
        binding?.skinImageThird?.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                // 复制邀请码到剪贴板
                val inviteCode = AccountManager.getSerial()
                // The text copied is the value of AccountManager.getSerial(), followed by a
                // confirmation toast.
                ClipboardUtil.copyText(requireContext(), inviteCode)
                // 显示提示
                showToastRes(R.string.invite_code_copied_toast)
            }
        })
    }

    /**
     * 设置编辑个人资料点击监听
     */
    private fun setupEditProfileClick() {
        binding?.skinImageFourth?.setOnClickListener(object : DebouncedClickListener() {
            // The analytics event is logged before the dialog is shown, once per debounced click.
            override fun onDebouncedClick(v: View) {
                // 编辑信息弹窗显示埋点
                EventManager.logEvent(eventName = "information_edit_dialog_show")
                // 显示编辑个人资料弹窗
                EditProfileDialogFragment().show(childFragmentManager, "MeFragment")
            }
        })
    }

    /**
     * 设置菜单列表
     */
    private fun setupMenus() {
        // Array order is display order: coin history, call history, share, settings.
        val menuItems = arrayOf(
            MeMenu(
                MeMenu.MenuType.COIN_HISTORY,
                "ic_me_coin_history",
                getString(R.string.me_fragment_coin_history)
            ),
            MeMenu(
                MeMenu.MenuType.CALL_HISTORY,
                "ic_me_call_history",
                getString(R.string.me_fragment_call_history)
            ),
            MeMenu(
                MeMenu.MenuType.SHARE,
                "ic_me_share",
                getString(R.string.me_fragment_share)
            ),
            MeMenu(
                MeMenu.MenuType.SETTING,
                "ic_me_setting",
                getString(R.string.me_fragment_setting)
            )
        )
        val menuList = menuItems.asList()
        binding?.recyclerView?.let { recyclerView ->
            recyclerView.layoutManager = LinearLayoutManager(requireContext())
            // The same listener instance is removed in teardown.
            recyclerView.addOnScrollListener(scrollListener)
            // 创建 Adapter
            val adapter = BaseAdapter<MeMenu>(R.layout.item_me_menu)
            adapter.setOnItemClickListener(object : BaseAdapter.OnItemClickListener<MeMenu?> {
                override fun onItemClick(view: View, menu: MeMenu?, pos: Int) {
                    // A null menu or a type not listed here falls through to the empty else
                    // branch.
                    when (menu?.type) {
                        MeMenu.MenuType.COIN_HISTORY -> {
                            FragmentContainer.start(
                                requireContext(),
                                UrlConfig.getCoinHistoryPath()
                            )
                        }
                        MeMenu.MenuType.CALL_HISTORY -> {
                            FragmentContainer.start(
                                requireContext(),
                                UrlConfig.getCallHistoryPath()
                            )
                        }
                        MeMenu.MenuType.SHARE -> {
                            EventManager.logEvent(
                                eventName = "information_share_button_click"
                            )
                            // The share link is a string resource formatted with the app's package
                            // name and then opened outside the app.
                            val sharePathUrl = getString(
                                R.string.share_app_url,
                                DeviceInfoHelper.getPackageName()
                            )
                            ExternalLinkOpener.open(requireContext(), sharePathUrl)
                        }
                        MeMenu.MenuType.SETTING -> {
                            FragmentContainer.start(
                                requireContext(),
                                UrlConfig.getSettingPath()
                            )
                        }
                        else -> {}
                    }
                }
            })
            adapter.setData(menuList)
            recyclerView.adapter = adapter
            // 设置分割线（如果需要）
            if (recyclerView.itemDecorationCount == 0) {
                // Adding the divider only when none exist keeps a repeated setupMenus call from
                // stacking spacing on this RecyclerView.
                val spacing = DimenConfig.getDividerSpacing()
                recyclerView.addItemDecoration(RVDecoration.create(requireContext(), spacing = spacing))
            }
        }
    }

    /**
     * 设置下拉刷新
     */
    private fun setupRefreshLayout() {
        binding?.refreshLayout?.let { refreshLayout ->
            refreshLayout.setHeaderView(RefreshView(refreshLayout.context))
            // This is the pull header's own height, separate from the 57dp app header.
            refreshLayout.setHeaderHeight(48f)
            refreshLayout.setOnRefreshListener(object : RefreshListenerAdapter() {
                override fun onRefresh(refreshLayout: TwinklingRefreshLayout) {
                    userInfoViewModel?.refreshCurrentUser()
                }
            })
            // 获取 ConstraintLayout.LayoutParams
            val layoutParams = refreshLayout.layoutParams as ConstraintLayout.LayoutParams?
            layoutParams?.topMargin =
                DeviceInfoHelper.getStatusBarHeight() + DpUtils.dpToPxInt(57f)
            // The top margin repeats the header sum from adjustHeaderHeight, so the refreshable
            // content starts just below the header.
            refreshLayout.layoutParams = layoutParams
        }
    }

    /**
     * 更新 VIP 标识显示
     */
    private fun updateVipBadge() {
        // There are three cases: a VIP without the badge inflates it, visible by default, and
        // attaches its click; a VIP with the badge shows it; a non-VIP hides it if it exists and
        // otherwise does nothing.
        val isVip = AccountManager.isVip()
        if (isVip) {
            if (vipBadgeView == null) {
                // 通过 ViewStub 加载 VIP 标识
                val viewStub = binding?.viewStubProxySecond?.viewStub
                // Inflating replaces the stub in the hierarchy, which is why later calls toggle
                // the cached view instead of inflating again.
                vipBadgeView = viewStub?.inflate() as SkinImageview?
                vipBadgeView?.setOnClickListener(object : DebouncedClickListener() {
                    override fun onDebouncedClick(v: View) {
                        VipSubscriptionSuccessDialogFragment().show(
                            childFragmentManager,
                            "VipSubscriptionSuccessDialogFragment"
                        )
                    }
                })
            } else {
                vipBadgeView?.visibility = View.VISIBLE
            }
        } else {
            vipBadgeView?.visibility = View.GONE
        }
    }

    /**
     * 更新 VIP 特权布局显示
     */
    private fun updateVipLayout() {
        val isVip = AccountManager.isVip()
        // The panel is created only by showVipPrivilege, so a non-VIP sees it only once SKU data
        // with giveInfo has arrived.
        if (isVip) {
            // VIP 用户隐藏特权布局
            vipPrivilegeLayout?.visibility = View.GONE
        } else {
            // 非VIP用户显示特权布局
            vipPrivilegeLayout?.visibility = View.VISIBLE
        }
    }

    /**
     * Does nothing until the binding exists. Calling remove before add keeps exactly one
     * registration even though this runs at first visibility and on every RefreshAccountEvent.
     * setAccount is called even when the account is null.
     */
    private fun bindAccount() {
        binding?.let {
            val account = AccountManager.getAccount()
            if (account != null) {
                account.removeOnPropertyChangedCallback(accountChangedCallback)
                account.addOnPropertyChangedCallback(accountChangedCallback)
            }
            it.setAccount(account)
        }
    }

    /**
     * 显示 VIP 特权
     */
    private fun showVipPrivilege(giveInfo: VipDiamondInfo) {
        // 通过 ViewStub 加载 VIP 特权布局
        val viewStub = binding?.viewStubProxyFirst?.viewStub
        (viewStub?.inflate() as SkinConstraintLayout?)?.let { privilegeLayout ->
            vipPrivilegeLayout = privilegeLayout
            // 订阅按钮点击
            privilegeLayout.findViewById<SkinTextView>(R.id.goSubscriptionView)
                ?.setOnClickListener(object : DebouncedClickListener() {
                    // The dialog is shown on the child fragment manager under a fixed tag, once
                    // per debounced click.
                    override fun onDebouncedClick(v: View) {
                        // 显示 VIP 订阅弹窗
                        VipSubscriptionDialogFragment("4").show(
                            childFragmentManager,
                            "VipSubscriptionDialogFragment"
                        )
                    }
                })
            // 显示赠送额度
            privilegeLayout.findViewById<SkinTextView?>(R.id.vip_privilege_tv)?.let { textView ->
                // 设置行高
                TextViewAttributeBindings.setLineHeight(
                    textView,
                    15
                )
                // giveCount is formatted into the string resource; the text is filled only in the
                // same call that inflates the panel.
                textView.text = getString(R.string.vip_subscription_give_count, giveInfo.giveCount)
            }
        }
    }

    /**
     * 列表是否正在滚动
     */
    private var isScrolling: Boolean = false

    /**
     * RecyclerView 滚动监听器
     */
    private val scrollListener: RecyclerView.OnScrollListener =
        object : RecyclerView.OnScrollListener() {
            // DRAGGING and SETTLING both disable pull-to-refresh so the pull gesture does not
            // compete with list scrolling. The isScrolling guard skips the repeated disable when a
            // drag turns into a fling, and IDLE clears the flag and re-enables refresh.
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING || newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    if (isScrolling) {
                        return
                    }
                    isScrolling = true
                    binding?.refreshLayout?.setEnableRefresh(false)
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    isScrolling = false
                    binding?.refreshLayout?.setEnableRefresh(true)
                }
            }
        }

    companion object
}
