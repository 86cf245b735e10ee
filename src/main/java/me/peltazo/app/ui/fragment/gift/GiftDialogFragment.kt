/*
 * Shows a full-width, bottom-anchored dialog with no dimming, where the user picks a gift and a
 * quantity and sends them to a receiving user. onViewCreated wires the background click, shows the
 * diamond balance and creates the view model. The view model's gift list drives the rest of the
 * setup: page dots, a pager of 2 by 4 gift pages, and the quantity and send buttons. selectedGift
 * and selectedNum are shared between the pager, the quantity panel and the send button. Whether a
 * message argument is present picks both the list variant that is loaded and the send call that is
 * used. teardown removes the page, account and view-model registrations.
 */
package me.peltazo.app.ui.fragment.gift

import android.graphics.Rect
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import androidx.databinding.Observable
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.account.AccountManager
import app.binding.ViewPagerBindings
import app.util.NumberUtil
import me.peltazo.app.BR
import me.peltazo.app.R
import me.peltazo.app.adapter.base.SelectableAdapter
import me.peltazo.app.adapter.base.VPAdapter
import me.peltazo.app.adapter.gift.GiftAdapter
import me.peltazo.app.bean.event.RefreshAccountEvent
import me.peltazo.app.bean.gift.Gift
import me.peltazo.app.bean.gift.GiftNum
import me.peltazo.app.bean.user.BaseUser
import me.peltazo.app.databinding.DialogFragmentGiftBinding
import me.peltazo.app.ui.fragment.base.PageStateDialogFragment
import me.peltazo.app.view.skin.SkinConstraintLayout
import me.peltazo.app.view.skin.SkinTextView
import me.peltazo.app.viewmodel.gift.GiftViewModel
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import dimens.DimenConfig
import ui.listeners.DebouncedClickListener

class GiftDialogFragment() : PageStateDialogFragment() {
    // Kept in the arguments, so the dialog the system recreates still has them.
    val message: String? get() = arguments?.getString("message")
    /**
     * requireArguments throws if the dialog was built with the no-argument constructor and never
     * given arguments.
     */
    val receiveUser: BaseUser get() = requireArguments().getSerializable("receiveUser") as BaseUser

    /**
     * Both values go into the arguments Bundle, not into fields, so the getters above read them
     * back from there.
     */
    constructor(message: String? = null, receiveUser: BaseUser) : this() {
        arguments = Bundle().apply {
            putString("message", message)
            putSerializable("receiveUser", receiveUser)
        }
    }
    private val viewCache = mutableMapOf<Int, View>()
    private var binding: DialogFragmentGiftBinding? = null
    private var viewModel: GiftViewModel? = null
    /**
     * Stays null until the quantity panel is first opened; every use null-checks it, so a null
     * panel is treated as hidden.
     */
    private var giftPanel: SkinConstraintLayout? = null
    /**
     * Set to the first gift once the list loads; the send button is only wired after that point,
     * so its non-null assertion relies on this order.
     */
    private var selectedGift: Gift? = null
    /**
     * Starts at 1 to match the first option, which initGiftNumRV marks as selected.
     */
    private var selectedNum = 1

    companion object {
        private val giftNumOptions = arrayOf("1", "5", "11", "51", "101")

        fun newInstance(message: String?, receiveUser: BaseUser) = GiftDialogFragment(message, receiveUser)
    }

    private fun initViewModel() {
        val model = ViewModelProvider(this)[GiftViewModel::class.java]
        viewModel = model
        // State 1 shows the network error view; any other state shows a message built from the
        // load-failure string and the state code.
        model.errorState.observe(viewLifecycleOwner) { errorState ->
            when (errorState.state) {
                1 -> showNetworkError()
                else -> showOtherError(getString(R.string.tip_load_gift_fail, errorState.state))
            }
        }
        // A null giftList leaves the loading view in place. Each non-null delivery, including one
        // after onRefresh, runs the whole setup again.
        model.giftList.observe(viewLifecycleOwner) { gifts ->
            gifts.giftList?.let {
                hideLoading()
                binding?.itemGroup?.visibility = View.VISIBLE
                initGuidePoints(it.size)
                initViewPager(it)
                initCloseButton()
                initSendButton()
            }
        }
        // A null or empty message loads the "im" list; otherwise the "chat" list is loaded.
        model.loadGiftList(if (message.isNullOrEmpty()) "im" else "chat")
    }

    private fun hideGiftPanel() {
        giftPanel?.visibility = View.GONE
    }

    private fun updateTitle() {
        binding?.titleText?.text = NumberUtil.formatBigNumber(AccountManager.getDiamond())
    }

    private fun initGiftNumRV() {
        val giftNumList = mutableListOf<GiftNum>()
        giftNumOptions.forEach { giftNumList.add(GiftNum(it)) }
        // Preselects "1" so the list agrees with the default selectedNum.
        giftNumList[0].isSelected = true
        val giftNumAdapter = SelectableAdapter<GiftNum>(R.layout.item_gift_num)
        giftNumAdapter.itemClickListener = (object :
            SelectableAdapter.OnItemClickListener<GiftNum> {
            override fun onItemClick(view: View, position: Int, item: GiftNum?) {
                item ?: return
                // The option strings are plain integers, so "51" becomes 51 here.
                selectedNum = item.num.toInt()
                // The close button and the panel's own label both show the choice, for example "X
                // 51".
                binding?.priceText?.text = "X ${item.num}"
                giftPanel?.findViewById<SkinTextView?>(R.id.text)?.text = "X ${item.num}"
                hideGiftPanel()
            }
        })
        giftNumAdapter.setData(giftNumList)

        val itemDecoration = object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                // 是否是第一个元素
                val first = parent.getChildLayoutPosition(view) == 0
                // 第一个元素顶部间距离边缘，其它元素顶部间距 0
                val top = if (first) DimenConfig.getEdgeOffset() else 0
                // Only the first row gets the edge offset on top, while every row gets it at the
                // bottom, so neighbouring rows are separated by one offset.
                val bottom = DimenConfig.getEdgeOffset()
                // 没有左右间距
                outRect.set(0, top, 0, bottom)
            }
        }

        giftPanel?.findViewById<RecyclerView?>(R.id.list)?.let {
            it.layoutManager = LinearLayoutManager(requireContext())
            it.addItemDecoration(itemDecoration)
            it.adapter = giftNumAdapter
        }
    }

    private fun initCloseButton() {
        // priceText is the control that toggles the quantity panel open and closed.
        binding?.priceText?.let { button ->
            button.visibility = View.VISIBLE
            button.setOnClickListener(object : DebouncedClickListener() {
                override fun onDebouncedClick(view: View) {
                    giftPanel?.let {
                        // If the panel is visible it is hidden; if it is hidden or not yet
                        // inflated, showGiftPanel runs.
                        if (it.visibility == View.VISIBLE) {
                            hideGiftPanel()
                            return
                        }
                    }
                    showGiftPanel()
                }
            })
        }
    }

    private fun initGuidePoints(size: Int) {
        // These counts match the 2 by 4 pages given to VPAdapter.setData, so the number of dots
        // follows from the gift count.
        val rowCount = 2
        val colCount = 4
        binding?.guidePoint?.let { guidePoint ->
            guidePoint.visibility = View.VISIBLE
            guidePoint.initPaged(rowCount, colCount, size, 0)
        }
    }

    private fun initBackgroundClick() {
        binding?.rootLayout?.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(view: View) {
                hideGiftPanel()
            }
        })
    }

    private fun initSendButton() {
        binding?.countText?.let { button ->
            button.visibility = View.VISIBLE
            button.setOnClickListener(object : DebouncedClickListener() {
                override fun onDebouncedClick(view: View) {
                    hideGiftPanel()

                    // Returns without sending if the binding is already gone.
                    if (binding?.priceText == null) {
                        return
                    }

                    // 发送礼物
                    if (message.isNullOrEmpty()) {
                        // With no message, the whole user and only the gift id are passed. With a
                        // message, the user id and the whole Gift are passed instead.
                        viewModel?.sendGiftToUser(
                            requireContext(),
                            receiveUser,
                            selectedGift!!.id!!,
                            selectedNum
                        )
                    } else {
                        viewModel?.sendGift(
                            requireContext(),
                            message!!,
                            receiveUser.userId!!,
                            selectedGift!!,
                            selectedNum
                        )
                    }
                }
            })
        }
    }

    private fun initViewPager(list: List<Gift>) {
        // Preselects the first gift in both the field and the item itself. An empty list would
        // throw here.
        val firstSelected = list[0]
        selectedGift = firstSelected
        firstSelected.isSelected = true
        val adapter = VPAdapter(
            requireContext(),
            GiftAdapter::class.java,
            object : VPAdapter.OnItemSelectedListener<Gift> {
                override fun onItemSelected(position: Int, data: Gift) {
                    selectedGift = data
                    hideGiftPanel()
                }
            })
        val divider = object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                // Called rowCount but used as the number of items per row: positions 0 and 4 get a
                // left gap and position 5 gets none.
                val rowCount = 4
                val position = parent.getChildLayoutPosition(view)
                // 是否是每行的第一个元素
                val left = if (position % rowCount == 0) {
                    DimenConfig.getGapOffset()
                } else {
                    0
                }
                // Every item gets a top gap and a right gap, so a single gap lies between columns
                // and between rows.
                outRect.set(
                    left,
                    DimenConfig.getGapOffset(),
                    DimenConfig.getGapOffset(),
                    0
                )
            }
        }
        // Pages of 2 rows by 4 columns, the same layout initGuidePoints assumes.
        adapter.setData(2, 4, list, true, true, divider)
        // Keeps the adapter's highlighted item in line with selectedGift.
        adapter.setSelectedPosition(0)
        binding?.pager?.let { pager ->
            pager.adapter = adapter
            pager.registerOnPageChangeCallback(mOnPageChangeCallback)
            ViewPagerBindings.setOverScrollMode2(pager, View.OVER_SCROLL_NEVER)
        }
    }

    private fun registerPropertyListener() {
        // Removing before adding means repeated calls, from onViewCreated and from each
        // RefreshAccountEvent, leave a single registration on the current account.
        AccountManager.getAccount()?.let { account ->
            account.removeOnPropertyChangedCallback(propertyCallback)
            account.addOnPropertyChangedCallback(propertyCallback)
        }
    }

    private val mOnPageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            // Moves the page dot to match the page that was swiped to.
            binding?.guidePoint?.setCurrentIndex(position)
        }
    }

    private fun showGiftPanel() {
        // On the first call the stub is inflated, which also shows the panel, and the quantity
        // list is then set up once. Later calls only make the existing panel visible.
        if (giftPanel == null) {
            val stub = binding?.bottomStub?.viewStub?.inflate()
            giftPanel = stub as SkinConstraintLayout?
            initGiftNumRV()
        } else {
            giftPanel?.visibility = View.VISIBLE
        }
    }

    private val propertyCallback = object : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
            // The change notice is switched to the UI thread before any view is touched.
            runOnUiThread {
                // the balance shown in the title
                if (propertyId == BR.diamond) {
                    updateTitle()
                }
            }
        }
    }

    override fun onRefresh() {
        super.onRefresh()
        // Reloads the same list variant as the first load, chosen by the message argument.
        viewModel?.loadGiftList(if (message.isNullOrEmpty()) "im" else "chat")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // binding must be set before the steps below, since all of them read it.
        binding = getBinding() as DialogFragmentGiftBinding?
        initBackgroundClick()
        updateTitle()
        initViewModel()
        registerPropertyListener()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveRefreshAccountEvent(event: RefreshAccountEvent) {
        // Registers the property callback again on whatever account AccountManager returns after
        // the refresh.
        logInfo("receiveRefreshAccountEvent")
        registerPropertyListener()
    }

    /**
     * No dimming behind the dialog; with the overrides below it sits full-width at the bottom of
     * the window.
     */
    override fun getDimAmount(): Float = 0F

    override fun getWindowWidth(): Int = WindowManager.LayoutParams.MATCH_PARENT

    override fun getGravity(): Int = Gravity.BOTTOM

    override fun getLayoutId(): Int = R.layout.dialog_fragment_gift

    override fun isEventBusEnabled(): Boolean = true

    override fun getLogTag(): String = "GiftDialogFragment"

    /**
     * Undoes the page callback, the view-model subscriptions and the account callback that the
     * setup registered.
     */
    override fun teardown() {
        super.teardown()
        binding?.pager?.unregisterOnPageChangeCallback(mOnPageChangeCallback)
        viewModel?.clearSubscriptions()
        AccountManager.getAccount()?.removeOnPropertyChangedCallback(propertyCallback)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    override fun clearViewCache() = viewCache.clear()
}
