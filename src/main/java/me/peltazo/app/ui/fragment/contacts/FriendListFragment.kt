/*
 * Shows the user's friends in an indexed list that is fetched 40 at a time from ContactsViewModel,
 * and appends the next page when the user scrolls to the bottom. Nothing is built until the
 * fragment is first visible; then the list view is set up, observers are attached and page 1 is
 * requested. The observers decide whether a batch replaces an empty list or is appended. Along the
 * way they maintain page, pageFull and loadingMore, which gate the next request. A long press
 * opens a delete/block menu, and FriendEvent bus messages rename or remove rows in place. Fresco
 * is shut down while scrolling and re-initialized when idle and on teardown.
 */
package me.peltazo.app.ui.fragment.contacts

import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util.DialogFactory
import app.ui.DpUtils
import app.ui.ResourceUtils
import fresco.FrescoUtil
import me.peltazo.app.db.model.DbChatUser
import org.greenrobot.eventbus.Subscribe as EventSubscribe
import me.peltazo.app.R
import me.peltazo.app.adapter.base.BaseAdapter
import me.peltazo.app.bean.contacts.Friend
import me.peltazo.app.bean.dialog.NormalMenu
import me.peltazo.app.bean.event.FriendEvent
import me.peltazo.app.databinding.FragmentFriendListBinding
import me.peltazo.app.ui.activity.message.TextChatActivity
import me.peltazo.app.ui.fragment.base.ToolbarPageStateFragment
import me.peltazo.app.viewmodel.contacts.ContactsViewModel
import org.greenrobot.eventbus.ThreadMode
import app.indexlist.EntityIndexAdapter
import dimens.DimenConfig
import indexable.AdapterDataUpdater
import indexable.HeaderConfig

class FriendListFragment : ToolbarPageStateFragment() {

    private var friendBinding: FragmentFriendListBinding? = null
    private var contactsViewModel: ContactsViewModel? = null
    private var adapter: EntityIndexAdapter<Friend>? = null

    /**
     * Number of the last page shown. It is reset to 1 when a batch fills an empty list and
     * incremented for each appended batch, and the next request asks for page + 1.
     */
    private var page = 1
    /**
     * True from the first drag or settle state until the list goes idle, so shutdown is not
     * repeated within one gesture.
     */
    private var scrolling = false
    /**
     * True when the last batch held at least 40 items (the page size), taken to mean more may
     * follow. A shorter batch stops further bottom-of-list loads.
     */
    private var pageFull = false
    /**
     * Blocks a second next-page request until the friends observer receives the pending batch
     * or the error observer reports that the request failed.
     */
    private var loadingMore = false

    public override fun getLogTag(): String {
        return "FriendListFragment"
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_friend_list
    }

    override fun isLazyLoad(): Boolean {
        return true
    }

    override fun isEventBusEnabled(): Boolean {
        return true
    }

    /**
     * Asks for page 1 again, but the friends observer replaces rows only if the list is empty when
     * the batch arrives; otherwise it appends.
     */
    override fun reload() {
        loadFriends(1)
    }

    override fun getEmptyDataText(): String {
        return getString(R.string.friend_list_fragment_empty)
    }

    override fun getEmptyIcon(): String {
        return "ic_user_empty"
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        friendBinding = this.getBinding() as FragmentFriendListBinding
    }

    /**
     * The order matters: the adapter must exist before the observers use it, and contactsViewModel
     * is null until observeViewModel runs, so an earlier loadFriends would send nothing.
     */
    override fun onFirstUserVisible() {
        super.onFirstUserVisible()

        initRecyclerView()
        observeViewModel()
        loadFriends(1)
    }

    private fun initRecyclerView() {
        val friendAdapter = EntityIndexAdapter<Friend>(requireContext(), R.layout.item_friend, R.layout.item_friend_title)
        friendAdapter.setOnItemClickListener(object : AdapterDataUpdater.OnItemClickListener<Friend> {
            override fun onItemClick(view: View, viewType: Int, position: Int, item: Friend) {
                val textChatUser = item.createTextChatUser(3)
                TextChatActivity.start2(requireContext(), textChatUser, "0")
            }
        })
        friendAdapter.setOnItemLongClickListener(object : AdapterDataUpdater.OnItemLongClickListener<Friend> {
            override fun onItemLongClick(view: View?, viewType: Int, position: Int, item: Friend): Boolean {
                openFriendMenu(item)

                // Reports the long press as handled once the menu is opened.
                return true
            }
        })

        adapter = friendAdapter

        friendBinding?.friendList?.apply {
            val config = HeaderConfig().apply {
                height = DpUtils.dpToPxInt(42f)
                paddingStart = DpUtils.dpToPx(10f)
                paddingEnd = DpUtils.dpToPx(8f)
                textColor = ResourceUtils.getColorByName("color_primary", requireContext())
                backgroundColor = ResourceUtils.getColorByName("color_white", requireContext())
            }
            addHeaderAdapter(config)

            setLayoutManager(LinearLayoutManager(requireContext()))
            setAdapter(friendAdapter)
            setStickyEnable(false)
            setOverlayStyleCenter()
            recyclerView?.apply {
                addOnScrollListener(scrollListener)

                // The check keeps a repeated setup from stacking spacing decorations. With spacing
                // s, item 0 gets s above and s below, and every later item gets s below only, so
                // rows are s apart.
                if (itemDecorationCount == 0) {
                    addItemDecoration(object : RecyclerView.ItemDecoration() {
                        override fun getItemOffsets(
                            outRect: Rect,
                            view: View,
                            parent: RecyclerView,
                            state: RecyclerView.State
                        ) {
                            val position = parent.getChildLayoutPosition(view)
                            val top = if (position == 0) DimenConfig.spacing() else 0

                            outRect.set(0, top, 0, DimenConfig.spacing())
                        }
                    })
                }
            }
        }
    }

    private fun isListEmpty(): Boolean {
        // A missing adapter or item list also counts as empty, which routes the next batch to the
        // replace branch.
        return adapter?.getItemList()?.isNullOrEmpty() ?: true
    }

    private fun loadFriends(page: Int) {
        // The page size of 40 must match the threshold the friends observer uses to set pageFull.
        contactsViewModel?.loadFriends(page, 40)
    }

    private val scrollListener: RecyclerView.OnScrollListener =
        object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(
                recyclerView: RecyclerView, newState: Int
            ) {
                // SETTLING usually follows DRAGGING, so the flag makes shutdown run once per
                // scroll gesture.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING || newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    if (!scrolling) {
                        scrolling = true
                        FrescoUtil.shutdown()
                    }
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    scrolling = false

                    FrescoUtil.initialize()

                    // canScrollVertically(1) is false once the bottom is reached. A request goes
                    // out only if the last batch was full and none is pending; loadingMore is
                    // cleared later by the friends or error observer.
                    if (!recyclerView.canScrollVertically(1)) {
                        if (pageFull && !loadingMore) {
                            loadingMore = true
                            loadFriends(page + 1)
                        }
                    }
                }
            }
        }

    override fun teardown() {
        super.teardown()

        friendBinding?.friendList?.recyclerView?.removeOnScrollListener(scrollListener)
        // Re-initializes Fresco in case teardown happens mid-scroll, after shutdown and before the
        // idle state.
        FrescoUtil.initialize()

        contactsViewModel?.clearSubscriptions()
    }

    private fun observeViewModel() {
        val viewModel = ViewModelProvider(this)[ContactsViewModel::class.java]
        contactsViewModel = viewModel

        // Clearing loadingMore lets the next scroll to the bottom retry. Errors replace the page
        // with an error state only when no rows are shown; otherwise the loaded rows stay.
        viewModel.errorState.observe(viewLifecycleOwner) { errorState ->
            loadingMore = false

            if (isListEmpty()) {
                if (errorState.state == 1) {
                    showNetworkError()
                } else {
                    showOtherError(
                        getString(R.string.viewmodel_error_state, errorState.state)
                    )
                }
            }
        }

        viewModel.friends.observe(viewLifecycleOwner) { friends ->
            pageFull = friends.size >= 40

            // The first batch into an empty list replaces the content and restarts the count at
            // page 1. An empty first batch shows the empty state instead.
            if (isListEmpty()) {
                page = 1

                if (friends.isEmpty()) {
                    showEmpty()
                } else {
                    showLoadingOverlay()
                    adapter?.setItems(friends)
                }
            } else {
                // Any later batch is treated as the next page. For example, after page 1,
                // scrolling requests page 2 and its arrival sets page to 2; page is incremented
                // even when the batch is empty.
                page++
                loadingMore = false

                if (friends.isNotEmpty()) {
                    adapter?.apply {
                        getItemList()?.addAll(friends)
                        notifyDataChanged()
                    }
                }
            }
        }
    }

    private fun openFriendMenu(friend: Friend) {
        val menus = arrayOf(
            NormalMenu(getString(R.string.delete_contact)),
            NormalMenu(getString(R.string.friend_list_fragment_block))
        )

        DialogFactory.createMenuDialog(requireContext(), listOf(*menus), object : BaseAdapter.OnItemClickListener<NormalMenu> {
            override fun onItemClick(v: View, menu: NormalMenu?, position: Int) {
                // Positions follow the order of the menus array: 0 is delete and 1 is block.
                when (position) {
                    0 -> {
                        showDeleteDialog(friend)
                    }

                    1 -> {
                        showBlockDialog(friend)
                    }
                }
            }
        })
    }

    private fun showDeleteDialog(friend: Friend) {
        DialogFactory.createConfirmDialog(
            requireContext(),
            getString(R.string.common_tips),
            getString(R.string.delete_contact_confirm, friend.username),
            getString(R.string.common_confirm),
            {
                // userId is force-unwrapped, so a friend without an id throws here when confirmed.
                contactsViewModel?.deleteFriend(requireContext(), friend.userId!!)
            }
        )
    }

    private fun showBlockDialog(friend: Friend) {
        DialogFactory.createConfirmDialog(
            requireContext(),
            null,
            getString(R.string.friend_list_fragment_block_tip, friend.username),
            getString(R.string.common_confirm),
            {
                contactsViewModel?.blockUser(requireContext(), DbChatUser.NORMAL, friend.userId!!)
            }
        )
    }

    /**
     * Delivered on the main thread, so the adapter can be notified directly after the list edit.
     */
    @EventSubscribe(threadMode = ThreadMode.MAIN)
    fun receiveFriendEvent(event: FriendEvent) {
        logInfo("receive FriendEvent -> $event")

        when(event.action) {
            FriendEvent.UPDATE_ALIAS -> {
                var changed = false
                adapter?.getItemList()?.apply {
                    // Locks on the list instance while editing it, and only the first entry with
                    // the matching uid is renamed.
                    synchronized(this) {
                        firstOrNull { it.userId == event.uid }?.apply {
                            // For UPDATE_ALIAS, extra must be the new username as a String, or this
                            // cast throws.
                            username = event.extra as String
                            changed = true
                        }
                    }
                }

                if (changed) {
                    adapter?.notifyDataChanged()
                }
            }
            FriendEvent.BLOCK, FriendEvent.DELETE -> {
                // removeAll yields true only if a row with that uid was removed; a missing adapter
                // or list yields false, so nothing is redrawn.
                var changed = adapter?.getItemList()?.let{ list ->
                    synchronized(list) {
                        list.removeAll {
                            it.userId == event.uid
                        }
                    }
                } ?: false

                if (changed) {
                    adapter?.apply {
                        notifyDataChanged()

                        // Removing the last friend switches the page to the empty state.
                        if (getItemList().isNullOrEmpty()) {
                            showEmpty()
                        }
                    }
                }
            }
        }
    }

    companion object

}
