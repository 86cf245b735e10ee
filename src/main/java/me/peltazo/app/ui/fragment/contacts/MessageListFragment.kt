/*
 * Shows the conversation screen: three fixed header rows (system notifications, customer service,
 * strangers) stacked above a recycler list of NORMAL chat users, all read from ChatUserRepository.
 * The views are built in setupRecyclerView, but the view models are only obtained in
 * onFirstUserVisible because the fragment loads lazily. refreshPage asks the customer service and
 * chat user view models to fetch, and their LiveData then drives loadList and finishRefresh. Later
 * changes arrive as ChatUserEvents on the main thread and become per-row adapter notifications or
 * header refreshes. Events are dropped until the first visible pass is done, and while a backup
 * restore is pending.
 */
package me.peltazo.app.ui.fragment.contacts

import android.content.Intent
import android.graphics.Rect
import android.view.View
import android.widget.LinearLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.chatuser.ChatUserRepository
import app.db.json.StubBridge
import app.prefs.AppPreferences
import app.util.DeviceInfoHelper
import app.util.DialogFactory
import app.util.RtlHelper
import config.UrlConfig
import dimens.DimenConfig
import org.greenrobot.eventbus.Subscribe as EventSubscribe
import kotlin.math.abs
import math.MathUtil
import me.peltazo.app.R
import me.peltazo.app.adapter.base.BaseAdapter
import me.peltazo.app.adapter.base.WrapperAdapter
import me.peltazo.app.bean.api.ApiErrorState
import me.peltazo.app.bean.dialog.NormalMenu
import me.peltazo.app.bean.event.ChatUserEvent
import me.peltazo.app.bean.event.IMStatusEvent
import me.peltazo.app.db.model.DbChatUser
import me.peltazo.app.db.model.DbMessage
import me.peltazo.app.manager.backup.BackupManager
import me.peltazo.app.ui.activity.base.FragmentContainer
import me.peltazo.app.ui.activity.message.CustomerServiceActivity
import me.peltazo.app.ui.activity.message.NotificationActivity
import me.peltazo.app.ui.activity.message.TextChatActivity
import me.peltazo.app.ui.fragment.base.RefreshFragment
import me.peltazo.app.view.contacts.ChatUserHeaderView
import me.peltazo.app.viewmodel.contacts.ContactsViewModel
import me.peltazo.app.viewmodel.message.ChatUserViewModel
import me.peltazo.app.viewmodel.message.CustomerServiceViewModel
import me.peltazo.app.viewmodel.message.MessageViewModel
import org.greenrobot.eventbus.ThreadMode
import ui.listeners.DebouncedClickListener

/**
 * The list rows hold NORMAL chat users only; the other three user types are shown only through the
 * header views.
 */
class MessageListFragment : RefreshFragment<DbChatUser>() {

    companion object {}

    /**
     * These are created in setupRecyclerView and released in teardown; until they exist, each
     * refresh*Header call leaves them untouched through the safe calls.
     */
    private var notificationHeaderView: ChatUserHeaderView? = null
    private var customerServiceHeaderView: ChatUserHeaderView? = null
    private var strangerHeaderView: ChatUserHeaderView? = null

    private var chatUserAdapter: BaseAdapter<DbChatUser>? = null

    /**
     * Scoped to this fragment and created in onFirstUserVisible, so it and every view-model field
     * below stay null before the first visible pass; calls made on them through ?. do nothing
     * until then.
     */
    private var viewModelProvider: ViewModelProvider? = null
    private var customerServiceViewModel: CustomerServiceViewModel? = null
    private var contactsViewModel: ContactsViewModel? = null
    private var chatUserViewModel: ChatUserViewModel? = null
    private var messageViewModel: MessageViewModel? = null

    private fun initViewModelProvider() {
        viewModelProvider = ViewModelProvider(this)
    }

    private fun initNotificationHeader() {
        notificationHeaderView = ChatUserHeaderView(requireContext())
        // The icon's horizontal scale follows RtlHelper.getLayoutDirection(); the stranger header
        // gets no such scaling.
        notificationHeaderView?.mIconIV?.scaleX = RtlHelper.getLayoutDirection()
        notificationHeaderView?.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                val intent = Intent(requireContext(), NotificationActivity::class.java)
                startActivity(intent)
            }
        })
        // Filled at once from the repository, so the row has content before any RELOAD event
        // arrives.
        refreshNotificationHeader()
    }

    private fun initCustomerServiceHeader() {
        customerServiceHeaderView = ChatUserHeaderView(requireContext())
        customerServiceHeaderView?.mIconIV?.scaleX = RtlHelper.getLayoutDirection()
        customerServiceHeaderView?.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                val intent = Intent(
                    requireContext(),
                    CustomerServiceActivity::class.java
                )
                startActivity(intent)
            }
        })
        refreshCustomerServiceHeader()
    }

    private fun initStrangerHeader() {
        strangerHeaderView = ChatUserHeaderView(requireContext())
        strangerHeaderView?.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                FragmentContainer.start(
                    requireContext(),
                    UrlConfig.strangerListRoute()
                )
            }
        })
        // Built from the current stranger list so the preview and unread total are correct before
        // the first STRANGER event.
        refreshStrangerHeader()
    }

    private fun initCustomerServiceViewModel() {
        customerServiceViewModel =
            viewModelProvider?.get<CustomerServiceViewModel>(CustomerServiceViewModel::class.java)
    }

    private fun initContactsViewModel() {
        contactsViewModel =
            viewModelProvider?.get<ContactsViewModel>(ContactsViewModel::class.java)
    }

    /**
     * Must run after initViewModelProvider; if there is no provider yet, nothing is observed and
     * chatUserViewModel stays null.
     */
    private fun observeChatUserViewModel() {
        val viewModel =
            viewModelProvider?.get<ChatUserViewModel>(ChatUserViewModel::class.java)
        if (viewModel == null) {
            return
        }
        chatUserViewModel = viewModel
        // An error reaches loadList with a null list; the flag is true only when state.state
        // equals 1, and the message is passed along.
        viewModel.errorState.observe(getViewLifecycleOwner(), Observer { state: ApiErrorState ->
            loadList(null, state.state == 1, state.msg)
        })
        // The hasMore value is ignored; any emission only ends the refresh indicator.
        viewModel.hasMoreLiveData.observe(getViewLifecycleOwner(), Observer { hasMore: Boolean ->
            finishRefresh()
        })
        // The uid resolved from a deleted message removes that user's row from the NORMAL list.
        viewModel.uidLiveData.observe(getViewLifecycleOwner(), Observer { uid ->
            ChatUserRepository.instance.deleteChatUser(DbChatUser.NORMAL, uid!!)
        })
    }

    /**
     * Links message deletion to row removal: deletedMessageId triggers fetchChatUserUid, whose
     * result arrives on uidLiveData. chatUserViewModel is read when each id arrives, so an id
     * emitted while it is null is dropped.
     */
    private fun initMessageViewModel() {
        messageViewModel =
            viewModelProvider?.get<MessageViewModel>(MessageViewModel::class.java)
        messageViewModel?.deletedMessageId?.observe(
            viewLifecycleOwner,
            Observer { messageId ->
                chatUserViewModel?.fetchChatUserUid(
                    requireContext(),
                    messageId
                )
            }
        )
    }

    @Synchronized
    private fun onCustomerServiceEvent(event: ChatUserEvent) {
        when (event.action) {
            ChatUserEvent.RELOAD -> refreshCustomerServiceHeader()
        }
    }

    @Synchronized
    private fun handleListEvent(event: ChatUserEvent) {
        when (event.action) {
            ChatUserEvent.INSERT -> {
                // The position must lie in [0, getItemCount()); otherwise the event is ignored
                // with no notification and no scroll.
                val position = event.insertPosition
                if (position >= 0 && position < getItemCount()) {
                    chatUserAdapter?.notifyItemInserted(position)
                    scrollIfNotVisible(position)
                }
            }

            ChatUserEvent.DELETE -> {
                val deletePosition = event.deletePosition
                val itemCount = getItemCount()
                // deletePosition == itemCount is accepted as well
                if (deletePosition < 0 || deletePosition > itemCount) {
                    return
                }
                if (chatUserAdapter != null) {
                    notifyItemRemoved(deletePosition)
                    // Rows after the removed one are rebound. Example: itemCount 5, deletePosition
                    // 2 removes row 2 and marks rows 2..4 changed (count 3). With deletePosition
                    // 5, only the removal is notified.
                    if (deletePosition != itemCount) {
                        chatUserAdapter!!.notifyItemRangeChanged(
                            deletePosition,
                            itemCount - deletePosition
                        )
                    }
                }
            }

            ChatUserEvent.DELETE_AND_INSERT -> {
                val deliverPosition = event.deletePosition
                val moveTopPosition = event.insertPosition
                val itemCount = getItemCount()
                // Unlike DELETE, both positions must be strictly below itemCount.
                if (deliverPosition < 0 || deliverPosition >= itemCount || moveTopPosition < 0 || moveTopPosition >= itemCount) {
                    return
                }
                if (chatUserAdapter != null) {
                    chatUserAdapter!!.notifyItemMoved(deliverPosition, moveTopPosition)
                    val minPos = MathUtil.min(deliverPosition, moveTopPosition)
                    // The span covers both ends inclusively. Example: deletePosition 4,
                    // insertPosition 0 moves row 4 to 0, then rebinds rows 0..4 (minPos 0, count
                    // 5).
                    val count = abs(deliverPosition - moveTopPosition) + 1
                    chatUserAdapter!!
                        .notifyItemRangeChanged(minPos, count)
                }
            }

            ChatUserEvent.UPDATE -> {
                val updatePosition = event.updatePosition
                // Same bounds as INSERT; scrolling brings a changed row into view when it is off
                // screen.
                if (updatePosition >= 0 && updatePosition < getItemCount()) {
                    chatUserAdapter?.notifyItemChanged(updatePosition)
                    scrollIfNotVisible(updatePosition)
                }
            }

            ChatUserEvent.RELOAD -> {
                // Rereads the full NORMAL list and replaces the adapter contents through loadList,
                // discarding any position-based state.
                val chatUserList =
                    ChatUserRepository.instance.getChatUsersByType(DbChatUser.NORMAL)
                loadList(chatUserList)
            }
        }
    }

    @Synchronized
    private fun handleNotificationEvent(event: ChatUserEvent) {
        when (event.action) {
            ChatUserEvent.RELOAD -> refreshNotificationHeader()
        }
    }

    @Synchronized
    private fun handleStrangerEvent(event: ChatUserEvent) {
        when (event.action) {
            // DELETE as well as RELOAD refreshes the stranger header, because the header's unread
            // total and preview come from the whole stranger list.
            ChatUserEvent.DELETE, ChatUserEvent.RELOAD -> refreshStrangerHeader()
        }
    }

    @Synchronized
    private fun handleRefreshAllEvent(event: ChatUserEvent) {
        when (event.action) {
            // Refreshes all three headers before the list, so the whole screen is rebuilt from the
            // repository in one pass.
            ChatUserEvent.RELOAD -> {
                refreshNotificationHeader()
                refreshCustomerServiceHeader()
                refreshStrangerHeader()
                val chatUserList =
                    ChatUserRepository.instance.getChatUsersByType(DbChatUser.NORMAL)
                loadList(chatUserList)
            }
        }
    }

    private fun refreshNotificationHeader() {
        // If the repository has no notification user, the safe calls skip the assignments and
        // setChatUser receives null.
        val notificationUser = ChatUserRepository.instance.notificationUser
        // The avatar name and localized title are set on the returned object each time, so the
        // header shows them whatever the stored values are.
        notificationUser?.avatar = "ic_notification"
        notificationUser?.username = getString(R.string.system_notification)
        notificationHeaderView?.setChatUser(notificationUser)
    }

    private fun refreshCustomerServiceHeader() {
        // Same pattern as the notification header: a null user skips the assignments and is passed
        // to setChatUser as null.
        val customerServiceUser = ChatUserRepository.instance.customerServiceUser
        customerServiceUser?.avatar = "ic_customer_service"
        customerServiceUser?.username = getString(R.string.customer_service)
        customerServiceHeaderView?.setChatUser(customerServiceUser)
    }

    /**
     * Builds a new DbChatUser that summarises every stranger. With no strangers, or when the first
     * one has no last message, the header shows only the icon and title, with no preview and no
     * unread count.
     */
    private fun refreshStrangerHeader() {
        val chatUserList =
            ChatUserRepository.instance.getChatUsersByType(DbChatUser.STRANGER)
        // Index 0 supplies the preview, so the order returned by getChatUsersByType decides whose
        // message is shown.
        val chatUser = if (chatUserList.isNullOrEmpty()) null else chatUserList[0]
        val strangerUser = DbChatUser()
        strangerUser.avatar = "ic_stranger"
        strangerUser.username = getString(R.string.stranger)

        if (chatUser == null) {
            strangerHeaderView?.setChatUser(strangerUser)
            return
        }
        val strangerLastMessage = chatUser.lastMessage
        if (strangerLastMessage == null) {
            strangerHeaderView?.setChatUser(strangerUser)
            return
        }
        // Runs only when the header view exists, so before setupRecyclerView nothing is computed.
        strangerHeaderView?.let { headerView ->
            val lastMessage = DbMessage()
            lastMessage.type = DbMessage.TEXT
            // The preview has the form "username : content", using the first stranger's name and
            // the parsed content of its last message; the time is copied from that message.
            lastMessage.content = chatUser.username + " : " + strangerLastMessage.parseContent
            lastMessage.createdTime = strangerLastMessage.createdTime
            strangerUser.lastMessage = lastMessage
            var unreadCount = 0
            chatUserList?.let {
                // Locks the list object while summing. Code that changes the list under the same
                // lock cannot interleave with the loop.
                synchronized(it) {
                    for (strangerChatUser in it) {
                        // The unread total covers all strangers, not only the one in the preview.
                        // Example: unread counts 2, 0 and 5 give 7.
                        unreadCount += strangerChatUser.unreadCount
                    }
                }
            }
            strangerUser.setUnreadCount(unreadCount, false)
            headerView.setChatUser(strangerUser)
        }
    }

    override fun setupRecyclerView() {
        // Two listeners are set. OnItemClickListener opens the chat, and ItemClickListener opens
        // the context menu; the second receives a non-null user.
        chatUserAdapter = BaseAdapter(R.layout.item_chat_user)
        chatUserAdapter?.setOnItemClickListener(object : BaseAdapter.OnItemClickListener<DbChatUser> {
            override fun onItemClick(
                view: View,
                chatUser: DbChatUser?,
                position: Int
            ) {
                // A null user (no item at that position) opens nothing.
                if (chatUser == null) {
                    return
                }
                // The chat opens with the user converted by createTextChatUser and the fixed
                // argument "1".
                TextChatActivity.start2(
                    requireContext(),
                    chatUser.createTextChatUser(),
                    "1"
                )
            }
        })
        chatUserAdapter?.setItemClickListener(object : BaseAdapter.ItemClickListener<DbChatUser> {
            override fun onItemClick(
                view: View,
                chatUser: DbChatUser,
                position: Int
            ) {
                showChatUserMenuDialog(chatUser)
            }
        })
        setItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                // Every row, the last one included, gets a bottom gap of the divider height.
                outRect.bottom = DimenConfig.itemDividerHeight()
            }
        })
        // The headers must exist before they are added to the container below; each init also
        // fills its header from the repository.
        initNotificationHeader()
        initCustomerServiceHeader()
        initStrangerHeader()
        // Stacks the headers vertically in a fixed order: notification, then customer service,
        // then stranger.
        val headerView = LinearLayout(getContext())
        headerView.setOrientation(LinearLayout.VERTICAL)
        headerView.addView(notificationHeaderView)
        headerView.addView(customerServiceHeaderView)
        headerView.addView(strangerHeaderView)
        val wrapperAdapter =
            WrapperAdapter()
        wrapperAdapter.setHeaderView(headerView)
        // The chat user adapter is wrapped so the header block scrolls with the list;
        // super.setupRecyclerView() runs last, after the adapter is set.
        wrapperAdapter.setWrappedAdapter(chatUserAdapter)
        setAdapter(wrapperAdapter)
        super.setupRecyclerView()
    }

    private fun scrollIfNotVisible(position: Int) {
        // Does nothing when the recycler view has no layout manager yet.
        val layoutManager = getLayoutManager() as LinearLayoutManager?
        if (layoutManager != null) {
            val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
            val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
            logDebug(
                ("scrollIfNotVisible -> position("
                        + position
                        + ")"
                        + " firstVisibleItemPosition("
                        + firstVisibleItemPosition
                        + ")"
                        + " lastVisibleItemPosition("
                        + lastVisibleItemPosition
                        + ")")
            )
            // Scrolls only when the row is outside the visible range. Example: rows 3..9 visible,
            // position 12 scrolls and position 5 does not. When nothing is visible, both finders
            // return RecyclerView.NO_POSITION (-1), so any position of 0 or more scrolls.
            if (position < firstVisibleItemPosition || position > lastVisibleItemPosition) {
                getRecyclerView()?.scrollToPosition(position)
            }
        }
    }

    /**
     * The order of the entries must match the position switch in MenuClickListener: 0 toggles
     * sticky-on-top, 1 deletes the chat, 2 blocks.
     */
    private fun showChatUserMenuDialog(chatUser: DbChatUser) {
        val menuList: MutableList<NormalMenu> =
            ArrayList<NormalMenu>()
        // The first label reflects the current state, so the same entry either sets or clears
        // sticky-on-top.
        val toggleStickyOnTop: String = if (chatUser.isStickyOnTop)
            getString(R.string.unset_stick_on_top)
        else
            getString(R.string.stick_on_top)
        menuList.add(NormalMenu(toggleStickyOnTop))
        menuList.add(NormalMenu(getString(R.string.message_list_fragment_delete_chat)))
        menuList.add(NormalMenu(getString(R.string.friend_list_fragment_block)))
        DialogFactory
            .createMenuDialog(requireContext(), menuList, MenuClickListener(chatUser, this))
    }

    override fun getEmptyMessage(): String
        {
            return getString(R.string.message_list_fragment_empty)
        }

    override fun getEmptyIconName(): String =
        "ic_message_empty"

    override fun isEventBusEnabled(): Boolean {
        return true
    }

    /**
     * With lazy loading, all setup that needs view models waits for onFirstUserVisible.
     */
    override fun isLazyLoad(): Boolean {
        return true
    }

    /**
     * The provider must come first, since every init reads it. observeChatUserViewModel precedes
     * initMessageViewModel, so the deletion chain has its target. super.onFirstUserVisible() runs
     * only after all view models are set.
     */
    override fun onFirstUserVisible() {
        initViewModelProvider()
        initCustomerServiceViewModel()
        initContactsViewModel()
        observeChatUserViewModel()
        initMessageViewModel()
        super.onFirstUserVisible()
        // A pending backup restore starts here; while it is pending, events are ignored and
        // refreshPage skips fetching.
        if (AppPreferences.getNeedRestoreBackup()) {
            restoreBackupAndReload()
        }
    }

    /**
     * While a restore is pending, a refresh retries the restore instead of fetching.
     */
    override fun onRefresh() {
        if (AppPreferences.getNeedRestoreBackup()) {
            restoreBackupAndReload()
        } else {
            refreshPage(1, getPageSize())
        }
    }

    /**
     * Every callback ends in refreshPage(1, …), so the list always reloads after the restore
     * attempt. Failure, reset and a false result clear the pending flag. With restored true the
     * flag is left as it was, so the next refreshPage still skips fetching.
     */
    private fun restoreBackupAndReload() {
        BackupManager.startRestore(
            null,
            object : StubBridge() {
                override fun setStub(restored: Boolean, errMsg: String?) {
                    if (!restored) {
                        AppPreferences.setNeedRestoreBackup(false)
                    }
                    refreshPage(1, getPageSize())
                }

                override fun reset() {
                    AppPreferences.setNeedRestoreBackup(false)
                    refreshPage(1, getPageSize())
                }

                override fun fail() {
                    AppPreferences.setNeedRestoreBackup(false)
                    refreshPage(1, getPageSize())
                }
            }
        )
    }

    /**
     * The guards run in order: first visible pass done, no restore pending, adapter present. Any
     * failing guard drops the event, with a log entry and no later replay.
     */
    @EventSubscribe(threadMode = ThreadMode.MAIN)
    fun receiveChatUserEvent(event: ChatUserEvent) {
        if (!isFirstUserVisibleDone) {
            logError("not lazy load yet, ignore ChatUserEvent -> $event")
            return
        }
        if (AppPreferences.getNeedRestoreBackup()) {
            logError("wait restoring backup, ignore ChatUserEvent -> $event")
            return
        }
        if (chatUserAdapter == null) {
            logError("mChatUserAdapter == null, ignore ChatUserEvent -> $event")
            return
        }
        logInfo("receive ChatUserEvent -> $event")
        // chatUserType NORMAL is the main list, the same type passed to getChatUsersByType when the
        // list is reloaded; 0 refreshes all three headers and the list.
        when (event.chatUserType) {
            DbChatUser.CUSTOMER_SERVICE -> onCustomerServiceEvent(event)
            DbChatUser.NOTIFICATION -> handleNotificationEvent(event)
            DbChatUser.STRANGER -> handleStrangerEvent(event)
            DbChatUser.NORMAL -> handleListEvent(event)
            // Any other chatUserType value matches no branch and is ignored.
            0 -> handleRefreshAllEvent(event)
        }
    }

    @EventSubscribe(threadMode = ThreadMode.MAIN)
    fun receiveIMStatusEvent(event: IMStatusEvent) {
        if (!isFirstUserVisibleDone) {
            logError("not lazy load yet, ignore IMStatusEvent")
            return
        }
        if (AppPreferences.getNeedRestoreBackup()) {
            logError("wait restoring backup, ignore IMStatusEvent")
            return
        }
        logInfo("receive IMStatusEvent -> $event")
        // Status changes while the fragment is not resumed are dropped, with no reload when it
        // resumes.
        if (!isResumed) {
            return
        }
        // Only a change to online reloads page 1; going offline changes nothing here.
        if (event.isOnline) {
            refreshPage(1, getPageSize())
        }
    }

    override fun refreshPage(pageIndex: Int, pageSize: Int) {
        // The base refresh runs first, then each fetch checks the restore flag on its own.
        super.refreshPage(pageIndex, pageSize)
        if (!AppPreferences.getNeedRestoreBackup()) {
            customerServiceViewModel?.fetchCustomerServiceChat()
        }
        if (!AppPreferences.getNeedRestoreBackup()) {
            chatUserViewModel?.queryChatUserList()
        } else {
            // While a restore is pending nothing is fetched; a network error is shown only when
            // the device is offline.
            if (!DeviceInfoHelper.instance.isNetworkAvailable()) {
                showNetworkError()
            }
        }
    }

    override fun teardown() {
        // The three header views are released after the base teardown.
        super.teardown()
        notificationHeaderView?.release()
        customerServiceHeaderView?.release()
        strangerHeaderView?.release()
    }

    /**
     * Load-more and the refresh gesture are both switched off.
     */
    override fun isLoadMoreEnabled(): Boolean {
        return false
    }

    override fun isRefreshEnabled(): Boolean {
        return false
    }

    override fun getLogTag(): String =
        "MessageListFragment"

    private fun showBlockConfirmDialog(chatUser: DbChatUser) {
        // Blocking is confirmed first; on confirm the user is removed through blockUser with
        // type NORMAL.
        val friendSuccess =
            getString(R.string.are_you_sure_want_to_block, chatUser.username)
        val confirmText = getString(R.string.common_confirm)
        DialogFactory.createConfirmDialog(
            requireContext(),
            content = friendSuccess,
            positiveButtonText = confirmText,
            positiveListener = View.OnClickListener { v: View? ->
                contactsViewModel?.let {
                    it.blockUser(
                        requireContext(),
                        DbChatUser.NORMAL,
                        chatUser.userId
                    )
                }
            }
        )
    }

    /**
     * Positions map to the entries built in showChatUserMenuDialog; any other position does
     * nothing.
     */
    private inner class MenuClickListener(
        private val chatUser: DbChatUser,
        private val fragment: MessageListFragment
    ) : BaseAdapter.OnItemClickListener<NormalMenu> {

        override fun onItemClick(
            view: View,
            normalMenu: NormalMenu?,
            position: Int
        ) {
            // A null menu entry ends the click before any action runs.
            if (normalMenu == null) {
                return
            }
            when (position) {
                0 -> {
                    // The sticky flag is written as the inverse of the value captured when the
                    // menu opened, and the list is then scrolled to position 0.
                    ChatUserRepository.instance
                        .updateStickyOnTop(chatUser.userId, !chatUser.isStickyOnTop)
                    getRecyclerView()?.scrollToPosition(0)
                }

                // Removal is passed to the view model with type NORMAL; this listener does not
                // change the adapter itself.
                1 -> messageViewModel?.removeConversation(
                    requireContext(),
                    DbChatUser.NORMAL,
                    chatUser.userId
                )

                2 -> fragment.showBlockConfirmDialog(chatUser)
                else -> {}
            }
        }
    }
}
