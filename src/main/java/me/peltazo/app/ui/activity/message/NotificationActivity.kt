/*
 * Shows the system-notification conversation, which is stored under owner id "0", as a chat list.
 * On create it adds that id to GlobalPreferences, builds the adapter and list, and clears the
 * conversation if it has unread messages. It then fills the list from the memory cache or the
 * database and asks the view model for history page 1 with 50 items. EventBus events keep the list
 * current afterwards: TextChatEvent positions become adapter notifications, and an online
 * IMStatusEvent requests the page again. releaseResources removes the id and the scroll listener
 * and clears the view model subscriptions.
 */
package me.peltazo.app.ui.activity.message

import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.chatuser.ChatUserRepository
import app.chatuser.MessageRepository
import app.prefs.GlobalPreferences
import app.ui.DpUtils
import app.util.ClipboardUtil
import app.util.DeviceInfoHelper
import app.util.ExternalLinkOpener
import math.MathUtil
import fresco.FrescoUtil
import helper.ActivityHelper
import me.peltazo.app.db.model.DbChatUser
import org.greenrobot.eventbus.Subscribe as EventSubscribe
import dimens.DimenConfig
import ui.listeners.DebouncedClickListener
import kotlin.math.abs
import me.peltazo.app.R
import me.peltazo.app.adapter.base.BaseAdapter
import me.peltazo.app.adapter.textchat.TextChatAdapter
import me.peltazo.app.bean.event.IMStatusEvent
import me.peltazo.app.bean.event.TextChatEvent
import me.peltazo.app.bean.user.TextChatUser
import me.peltazo.app.databinding.ActivityNotificationBinding
import me.peltazo.app.db.model.DbMessage
import me.peltazo.app.ui.activity.base.PageStateActivity
import me.peltazo.app.viewmodel.message.MessageViewModel
import org.greenrobot.eventbus.ThreadMode

class NotificationActivity : PageStateActivity() {
    private var binding: ActivityNotificationBinding? = null
    private var messageViewModel: MessageViewModel? = null
    private var textChatAdapter: TextChatAdapter? = null
    private var layoutManager: LinearLayoutManager? = null
    /**
     * True while the list is dragging or settling. Only scrollListener reads and writes it.
     */
    private var isScrolling = false

    override fun getLogTag(): String = "NotificationActivity"

    override fun getLayoutId(): Int = R.layout.activity_notification

    override fun usesEventBus(): Boolean = true

    override fun getEmptyIconName(): String = "ic_message_empty"

    override fun getEmptyText(): String = getString(R.string.message_list_fragment_empty)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityHelper.setup(this)

        // Adds "0" to the text-chat uids in GlobalPreferences. releaseResources removes it again,
        // so the two calls form a pair.
        GlobalPreferences.addTextChatUid("0")
        
        binding = getBinding() as ActivityNotificationBinding
        applyStatusBarPadding()
        setupBackButton()
        // The order matters. setupRecyclerView attaches textChatAdapter, so the adapter must exist
        // first. clearUnreadCount and loadMessages reach messageViewModel through a safe call, so
        // they would silently do nothing if initViewModel ran after them.
        setupAdapter()
        setupRecyclerView()
        initViewModel()
        clearUnreadCount()
        loadMessages()
    }

    override fun releaseResources() {
        super.releaseResources()
        // Runs again on release, so unread messages that arrived while the screen was open are
        // cleared too.
        clearUnreadCount()
        binding?.recyclerView?.removeOnScrollListener(scrollListener)
        // Resumes image loading in case a drag or fling paused it and the activity closed before
        // scrolling went idle.
        FrescoUtil.initialize()

        GlobalPreferences.removeTextChatUid("0")
        
        textChatAdapter?.release()
        messageViewModel?.clearSubscriptions()
    }

    private fun applyStatusBarPadding() {
        binding?.skinView?.let { view ->
            val layoutParams = view.layoutParams
            // The bar is the status-bar height plus 57dp. For example, a 72px status bar at 3x
            // density gives 72 + 171 = 243px.
            layoutParams.height = DeviceInfoHelper.getStatusBarHeight() + DpUtils.dpToPxInt(57f)
            view.layoutParams = layoutParams
        }
    }

    private fun setupBackButton() {
        binding?.icon?.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                finish()
            }
        })
    }

    private fun clearUnreadCount() {
        val chatUser = ChatUserRepository.findChatUser(
            4, "0"
        )
        // The conversation of type 4 with uid "0" is removed only when it exists and has at least
        // one unread message. Otherwise nothing is sent to the view model.
        chatUser?.takeIf { it.unreadCount > 0 }?.let {
            messageViewModel?.removeConversation(type = DbChatUser.NOTIFICATION, uid = "0")
        }
    }

    private fun setupAdapter() {
        textChatAdapter = TextChatAdapter().apply {
            setOnItemClickListener(object : BaseAdapter.OnItemClickListener<DbMessage> {
                override fun onItemClick(v: View, message: DbMessage?, position: Int) {
                    val activity = this@NotificationActivity

                    // Only picture-text notifications react to a tap, and only when they carry a
                    // non-empty link. Every other tap does nothing.
                    message?.takeIf { it.isNotificationPictureText }?.let { msg ->
                        msg.notificationPictureText?.let { pictureText ->
                            pictureText.linkUrl.takeIf { !it.isNullOrEmpty() }?.let { linkUrl ->
                                ExternalLinkOpener.open(activity, linkUrl)
                            }
                        }
                    }
                }
            })
            listener = (object : TextChatAdapter.Listener() {
                override fun onBubbleLongClick(v: View, message: DbMessage, pos: Int) {
                    // A long press on the bubble copies the message content, but only when copying
                    // is enabled for that message.
                    if (!message.isCopyEnabled) return
                    ClipboardUtil.copyText(this@NotificationActivity, message.content!!)
                    showToastById(R.string.copied_content)
                }

                override fun onTimeLongClick(v: View, message: DbMessage, pos: Int) {
                    if (!message.isCopyEnabled) return
                    // A long press on the time copies the translation instead. A message without
                    // one is ignored.
                    val translation = message.translation ?: return
                    ClipboardUtil.copyText(this@NotificationActivity, translation)
                    showToastById(R.string.copied_content)
                }
            })
        }
    }

    private fun setupRecyclerView() {
        val manager = LinearLayoutManager(this).also { layoutManager = it }

        binding?.recyclerView?.apply {
            layoutManager = manager
            // No item animator is set, so the notify calls in receiveTextChatEvent update rows
            // without animation.
            itemAnimator = null

            // The count check stops a repeated setup from adding a second bottom gap to every row.
            if (itemDecorationCount == 0) {
                addItemDecoration(object : RecyclerView.ItemDecoration() {
                    override fun getItemOffsets(
                        outRect: Rect,
                        view: View,
                        parent: RecyclerView,
                        state: RecyclerView.State
                    ) {
                        outRect.bottom = DimenConfig.bottomSpace()
                    }
                })
            }

            // Up to 1000 off-screen rows stay cached and can return without rebinding.
            setItemViewCacheSize(1000)
            addOnScrollListener(scrollListener)
            adapter = textChatAdapter
        }
    }

    private fun initViewModel() {
        messageViewModel = ViewModelProvider(this).get(
            MessageViewModel::class.java
        )
    }

    private fun loadMessages() {
        // The memory cache is used first. The database is queried asynchronously only when the
        // cache is null or empty. Both paths show the local data and then call requestHistoryPage.
        val cachedMessages = MessageRepository.getCachedMessages("0")

        if (cachedMessages != null && !cachedMessages.isEmpty()) {
            updateAdapter(cachedMessages)
            requestHistoryPage()
        } else {
            MessageRepository.queryMessagesFromDb(
                "0",
                object : MessageRepository.MessagesLoadedListener {
                    override fun onMessagesLoaded(ownerId: String, list: List<DbMessage>) {
                        // The database callback can arrive after the activity is no longer active,
                        // and then the list is left untouched.
                        if (!isActive()) return
                        updateAdapter(list)
                        requestHistoryPage()
                    }
                })
        }
    }

    private fun requestHistoryPage() {
        // Builds a TextChatUser with id "0" and the system-notice name so the view model can query
        // page 1 of 50 items for this conversation.
        val notificationUser = TextChatUser()
        notificationUser.userId = "0"
        notificationUser.username = getString(R.string.system_notice)
        messageViewModel?.queryMessageList(
            notificationUser, 1, 50
        )
    }

    private fun updateAdapter(messages: List<DbMessage>) {
        textChatAdapter?.setItems(messages)
        scrollToBottom()
        updateEmptyState()
    }

    private fun scrollToBottom() {
        val adapter = textChatAdapter
        // Returning on an empty adapter avoids scrolling to position -1.
        if (adapter == null || adapter.isEmpty()) return

        // Posted so the scroll runs after the new items are laid out. Int.MIN_VALUE is
        // LinearLayoutManager's invalid-offset value, so this behaves like scrollToPosition on the
        // last row.
        binding?.recyclerView?.post {
            layoutManager?.scrollToPositionWithOffset(adapter.getItemCount() - 1, Int.MIN_VALUE)
        }
    }

    private fun updateEmptyState() {
        val adapter = textChatAdapter ?: return
        // An empty adapter switches the page to its empty state. Otherwise the state view is
        // hidden.
        if (adapter.isEmpty()) {
            switchToEmpty()
        } else {
            showLoading()
            hideStateView()
        }
    }

    @EventSubscribe(threadMode = ThreadMode.MAIN)
    fun receiveIMStatusEvent(event: IMStatusEvent) {
        logInfo("receive IMStatusEvent -> $event")
        // Only events reporting the connection as online re-request page 1. Offline events are
        // logged and dropped.
        if (!event.isOnline) return
        requestHistoryPage()
    }

    @EventSubscribe(threadMode = ThreadMode.MAIN)
    fun receiveTextChatEvent(event: TextChatEvent) {
        // Events for any conversation other than "0" are ignored.
        if ("0" != event.uid) return

        // An event that arrives before setupAdapter has run is logged and dropped.
        if (textChatAdapter == null) {
            logError("mTextChatAdapter == null, ignore TextChatEvent -> $event")
            return
        }

        logInfo("receive TextChatEvent -> $event")

        when (event.action) {
            // item inserted
            TextChatEvent.INSERT -> {
                textChatAdapter?.let { adapter ->
                    val count = adapter.getItemCount()
                    // Only positions from 0 to count - 1 are notified. For example, with 5 items
                    // an insertPosition of 5 is skipped, but the scroll check below still runs.
                    if (event.insertPosition in 0..<count) {
                        adapter.notifyItemInserted(event.insertPosition)
                    }
                }

                binding?.recyclerView?.apply {
                    // Posted so the visible range is read after the list has handled the insert.
                    post { scrollIfNotVisible(event.insertPosition) }
                }

                updateEmptyState()
            }

            // item moved
            TextChatEvent.DELETE_AND_INSERT -> {
                textChatAdapter?.let { adapter ->
                    val count = adapter.getItemCount()
                    val from = event.deletePosition
                    val to = event.insertPosition

                    // Both ends must be in range. After the move, every row between them is
                    // rebound. For example, from 7 to 2 rebinds abs(7 - 2) + 1 = 6 rows, starting
                    // at row 2, so rows 2 to 7.
                    if (from in 0..<count && to in 0..<count) {
                        adapter.notifyItemMoved(from, to)
                        adapter.notifyItemRangeChanged(
                            MathUtil.min(from, to),
                            abs(from - to) + 1
                        )
                    }
                }
            }

            // item changed
            TextChatEvent.UPDATE -> {
                textChatAdapter?.let { adapter ->
                    val count = adapter.getItemCount()
                    if (event.updatePosition in 0..<count) {
                        adapter.notifyItemChanged(event.updatePosition)
                    }
                }
            }

            // whole list reloaded
            TextChatEvent.RELOAD -> {
                // RELOAD replaces the whole list from the cache. updateAdapter then scrolls to the
                // bottom and refreshes the empty state.
                val messages = MessageRepository.getCachedMessages("0")
                updateAdapter(messages!!)
            }
        }
    }

    /**
     * Fresco is paused once when a drag or fling starts and resumed when scrolling goes idle.
     * isScrolling stops the switch from dragging to settling from pausing it a second time.
     */
    private val scrollListener: RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING || newState == RecyclerView.SCROLL_STATE_SETTLING) {
                if (!isScrolling) {
                    isScrolling = true
                    FrescoUtil.shutdown()
                }
            } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                isScrolling = false
                FrescoUtil.initialize()
            }
        }
    }

    private fun scrollIfNotVisible(position: Int) {
        val lastVisibleItemPosition = layoutManager!!.findLastVisibleItemPosition()
        logDebug("scrollIfNotVisible -> position($position) lastVisibleItemPosition($lastVisibleItemPosition)")
        // Scrolls only when the row just before the new one is the last visible row, meaning the
        // user was at the bottom. For example, an insert at 20 scrolls if row 19 is the last
        // visible row, but not if the user has scrolled back up to row 12.
        if (lastVisibleItemPosition != position - 1) return
        scrollToBottom()
    }

    companion object
}
