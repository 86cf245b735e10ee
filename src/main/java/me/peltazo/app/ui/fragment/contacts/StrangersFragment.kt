/*
 * Shows a toolbar list of chat users that is filled in one pass from ChatUserRepository, with an
 * empty state and no paging. onViewCreated creates the view models in a fixed order, registers
 * their observers and then loads the initial list. ChatUserEvent objects arrive on the main
 * thread: events of type 0 can only reload the list, and STRANGER events become positional adapter
 * notifications so that existing rows are not rebound. A long press opens a menu. Its delete
 * choice goes through MessageViewModel, whose deletedMessageId observer then removes the matching
 * chat user from ChatUserRepository.
 */
package me.peltazo.app.ui.fragment.contacts

import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.chatuser.ChatUserRepository
import app.util.DialogFactory
import math.MathUtil
import org.greenrobot.eventbus.Subscribe as EventSubscribe
import me.peltazo.app.R
import me.peltazo.app.adapter.base.BaseAdapter
import me.peltazo.app.bean.dialog.NormalMenu
import me.peltazo.app.bean.event.ChatUserEvent
import me.peltazo.app.db.model.DbChatUser
import me.peltazo.app.ui.activity.message.TextChatActivity
import me.peltazo.app.ui.fragment.base.ToolbarRefreshFragment
import me.peltazo.app.viewmodel.contacts.ContactsViewModel
import me.peltazo.app.viewmodel.message.ChatUserViewModel
import me.peltazo.app.viewmodel.message.MessageViewModel
import org.greenrobot.eventbus.ThreadMode
import dimens.DimenConfig
import kotlin.math.abs

/**
 * Lists every STRANGER chat user in one pass. Changes come in through ChatUserEvent, so the
 * adapter is notified by position, not reloaded.
 */
class StrangersFragment : ToolbarRefreshFragment<DbChatUser>() {

    /**
     * Scoped to this fragment and null until initViewModelProvider runs, so that call must come
     * before every init method that reads it.
     */
    private var viewModelProvider: ViewModelProvider? =
        null
    private var chatUserViewModel: ChatUserViewModel? =
        null
    private var messageViewModel: MessageViewModel? =
        null
    private var contactsViewModel: ContactsViewModel? =
        null

    /**
     * Holds the concrete adapter so the event handlers can send positional notifications; while it
     * is null they skip notifying.
     */
    private var adapter2: BaseAdapter<DbChatUser>? =
        null

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getLogTag() = "StrangersFragment"

    companion object {
    }

    /**
     * Returning true turns on EventBus for this fragment, which receiveChatUserEvent needs.
     */
    override fun isEventBusEnabled() = true

    override fun getEmptyMessage(): String {
        return getString(R.string.message_list_fragment_empty)
    }

    override fun getEmptyIconName() = "ic_message_empty"

    /**
     * Off because loadInitialData fills the list directly from the repository when the view is
     * created.
     */
    override fun isAutoRefresh() = false

    /**
     * Load-more is off because queryChatUserList and every reload fetch the whole list at once.
     */
    override fun isLoadMoreEnabled2() = false

    /**
     * page and pageSize go only to super; the query ignores them, and the refresh spinner stops
     * when hasMoreLiveData emits.
     */
    override fun refreshPage(page: Int, pageSize: Int) {
        super.refreshPage(page, pageSize)
        chatUserViewModel?.queryChatUserList()
    }

    override fun setupRecyclerView() {
        val adapter = BaseAdapter<DbChatUser>(
            R.layout.item_chat_user
        )
        // A null item is ignored; otherwise a text chat opens with a chat user built from the
        // tapped row.
        adapter.setOnItemClickListener(object : BaseAdapter.OnItemClickListener<DbChatUser> {
            override fun onItemClick(
                v: View,
                item: DbChatUser?,
                position: Int
            ) {

                item?.also { chatUser ->
                    TextChatActivity.start2(
                        requireContext(),
                        chatUser.createTextChatUser(),
                        "1"
                    )
                }
            }
        })
        adapter.setOnItemLongClickListener(object : BaseAdapter.ItemClickListener<DbChatUser> {
            override fun onItemLongClick(
                v: View,
                item: DbChatUser,
                position: Int
            ) {
                showChatUserMenu(item)
            }
        })
        adapter2 = adapter
        setAdapter(adapter)
        // Only the first row gets top spacing, and every row gets bottom spacing. With spacing s,
        // the list starts with a gap of s and rows are s apart rather than 2s.
        setItemDecoration(object :
            RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                outRect.set(
                    0,
                    if (parent.getChildLayoutPosition(view) == 0) DimenConfig.listItemSpacing() else 0,
                    0,
                    DimenConfig.listItemSpacing()
                )
            }
        })
        // Runs after setAdapter and setItemDecoration, so both are already in place when the base
        // setup runs.
        super.setupRecyclerView()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        setTitleRes(R.string.contacts_my_stranger)
        // The provider must exist before the three init calls, and their observers use
        // viewLifecycleOwner, so they are registered here and not in onCreate.
        initViewModelProvider()
        initChatUserViewModel()
        initMessageViewModel()
        initContactsViewModel()
        // Runs last, after every observer is registered.
        loadInitialData()
    }

    @EventSubscribe(threadMode = ThreadMode.MAIN)
    fun receiveChatUserEvent(chatUserEvent: ChatUserEvent) {
        logInfo("receive ChatUserEvent -> $chatUserEvent")
        // Events of any other chatUserType fall through with no effect.
        when (chatUserEvent.chatUserType) {
            0 -> {
                handleChatUserRefresh(chatUserEvent)
            }

            DbChatUser.STRANGER -> {
                handleChatUserAction(chatUserEvent)
            }
        }
    }

    private fun initChatUserViewModel() {
        viewModelProvider?.get(ChatUserViewModel::class.java)
            ?.also { chatUserViewModel ->
                this.chatUserViewModel = chatUserViewModel
                // Paging is turned off because the whole list comes in one query.
                chatUserViewModel.hasMore = false

                // All data is loaded at once, so any hasMoreLiveData change finishes the refresh
                chatUserViewModel.hasMoreLiveData.observe(
                    viewLifecycleOwner
                ) {
                    finishRefresh()
                }
            }
    }

    private fun initContactsViewModel() {
        viewModelProvider?.get(ContactsViewModel::class.java)
            ?.also { contactsViewModel ->
                this.contactsViewModel = contactsViewModel
            }
    }

    private fun initMessageViewModel() {
        viewModelProvider?.get(MessageViewModel::class.java)
            ?.also { messageViewModel ->
                this.messageViewModel = messageViewModel

                // A conversation removed through the menu also removes its STRANGER chat user row.
                messageViewModel.deletedMessageId.observe(viewLifecycleOwner) { targetId ->
                    ChatUserRepository.instance.deleteChatUser(
                        DbChatUser.STRANGER,
                        targetId
                    )
                }
            }
    }

    private fun initViewModelProvider() {
        viewModelProvider = ViewModelProvider(this)
    }

    /**
     * Locks on the fragment instance, so the event handlers never overlap even if one is called
     * off the main thread.
     */
    @Synchronized
    private fun handleChatUserAction(chatUserEvent: ChatUserEvent) {
        when (chatUserEvent.action) {
            // inserted
            ChatUserEvent.INSERT -> {
                val insertPosition = chatUserEvent.insertPosition
                // The item must already be in the list. If the count after the insert is 5,
                // position 4 is notified and 5 is skipped. The scroll is posted so the inserted
                // row is laid out before visibility is checked.
                if (insertPosition in 0..<getItemCount()) {
                    adapter2?.notifyItemInserted(insertPosition)
                    getRecyclerView()?.post {
                        scrollIfNotVisible(insertPosition)
                    }
                }
                // Checked even when the notification was skipped, so the empty view hides once any
                // data is present.
                if (!isDataEmpty()) {
                    hideEmpty()
                }
            }

            // deleted
            ChatUserEvent.DELETE -> {
                val deletePosition = chatUserEvent.deletePosition
                val originalItemCount = getItemCount()
                // After the removal, the rows from deletePosition to the old count are rebound.
                // With deletePosition 2 and a count of 5, the range starts at 2 and covers 3
                // items.
                if (deletePosition in 0..originalItemCount) {
                    val adapter = adapter2
                    if (adapter != null) {
                        notifyItemRemoved(deletePosition)
                        // When deletePosition equals the count, no rows follow it, so the range
                        // change is skipped.
                        if (deletePosition != originalItemCount) {
                            adapter.notifyItemRangeChanged(
                                deletePosition,
                                originalItemCount - deletePosition
                            )
                        }
                    }
                }
                if (isDataEmpty()) {
                    showEmpty()
                }
            }

            // moved
            ChatUserEvent.DELETE_AND_INSERT -> {
                val deletePosition = chatUserEvent.deletePosition
                val insertPosition = chatUserEvent.insertPosition
                val itemCount = getItemCount()
                // Both positions must be valid. For a move from 5 to 1, the range starts at min(5,
                // 1) = 1 and covers |5 - 1| + 1 = 5 rows, so rows 1 to 5 are rebound.
                if (deletePosition in 0..<itemCount && insertPosition in 0..<itemCount) {
                    val adapter = adapter2
                    if (adapter != null) {
                        adapter.notifyItemMoved(deletePosition, insertPosition)
                        adapter.notifyItemRangeChanged(
                            MathUtil.min(
                                deletePosition,
                                insertPosition
                            ),
                            abs(deletePosition - insertPosition) + 1
                        )
                    }
                }
            }

            // updated
            ChatUserEvent.UPDATE -> {
                // The changed row is rebound in place, then scrolled into view on the next frame
                // if it is off screen.
                val updatePosition = chatUserEvent.updatePosition
                if (updatePosition in 0..<getItemCount()) {
                    adapter2?.notifyItemChanged(updatePosition)
                    getRecyclerView()?.post {
                        scrollIfNotVisible(updatePosition)
                    }
                }
            }

            // full reload
            ChatUserEvent.RELOAD -> {
                // Replaces the whole list with the repository's current list for type 2, for
                // events whose changes can't be sent by position.
                loadList(
                    ChatUserRepository.instance.getChatUsersByType(
                        2
                    )
                )
            }
        }
    }

    @Synchronized
    private fun handleChatUserRefresh(chatUserEvent: ChatUserEvent) {
        when (chatUserEvent.action) {
            // full reload
            ChatUserEvent.RELOAD -> {
                loadList(
                    ChatUserRepository.instance.getChatUsersByType(
                        2
                    )
                )
            }
        }
    }

    private fun loadInitialData() {
        // Fills the list directly from the repository's return value, before any event arrives.
        loadList(
            ChatUserRepository.instance.getChatUsersByType(
                2
            ), false, ""
        )
    }


    /**
     * Scrolls to [position] if it is not currently visible.
     */
    private fun scrollIfNotVisible(position: Int) {
        // Needs a LinearLayoutManager to read the visible range; if it is null, nothing scrolls.
        val layoutManager = (getLayoutManager() as LinearLayoutManager?)
        if (layoutManager != null) {
            val firstVisibleItemPosition =
                layoutManager.findFirstVisibleItemPosition()
            val lastVisibleItemPosition =
                layoutManager.findLastVisibleItemPosition()
            logDebug(
                "scrollIfNotVisible -> position(" + position + ") " +
                        "firstVisibleItemPosition(${firstVisibleItemPosition}) " +
                        "lastVisibleItemPosition(${lastVisibleItemPosition})"
            )
            // The range is inclusive. With 3 to 8 visible, position 10 scrolls and position 5 does
            // not. With no visible rows, both ends are -1, so any real position scrolls.
            if (
                position !in firstVisibleItemPosition..lastVisibleItemPosition
            ) {
                getRecyclerView()?.scrollToPosition(position)
            }
        }
    }

    private fun showBlockFriendDialog(chatUser: DbChatUser) {
        val context = requireContext()
        // The user is blocked only when the positive button is pressed. requireContext is read
        // again inside the callback, at click time.
        DialogFactory.createConfirmDialog(
            context,
            content = getString(
                R.string.friend_list_fragment_block_prompt,
                chatUser.username
            ),
            positiveButtonText = getString(R.string.common_confirm),
            positiveListener = {
                this.contactsViewModel?.blockUser(
                    requireContext(),
                    DbChatUser.STRANGER,
                    chatUser.userId
                )
            }
        )
    }

    private fun showChatUserMenu(chatUser: DbChatUser) {
        // The menu order sets the positions handled below: 0 deletes the chat and 1 asks to block.
        val menus = listOf(
            NormalMenu(getString(R.string.message_list_fragment_delete_chat)),
            NormalMenu(getString(R.string.friend_list_fragment_block))
        )
        DialogFactory.createMenuDialog(
            requireContext(),
            menus,
            object : BaseAdapter.OnItemClickListener<NormalMenu> {
                override fun onItemClick(
                    v: View,
                    item: NormalMenu?,
                    position: Int
                ) {
                    // A null menu item is ignored.
                    if (item == null) {
                        return
                    }
                    when (position) {
                        0 -> {
                            // Removes the conversation only. The chat user row is removed later,
                            // by the deletedMessageId observer set up in initMessageViewModel.
                            messageViewModel?.removeConversation(
                                requireContext(),
                                DbChatUser.STRANGER,
                                chatUser.userId
                            )
                        }

                        1 -> {
                            showBlockFriendDialog(chatUser)
                        }
                    }
                }
            })
    }
}
