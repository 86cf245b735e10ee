/*
 * Runs a one-to-one text chat screen. It reads the chat partner from the launch intent or saved
 * state, shows the conversation through TextChatAdapter in a RecyclerView, and sends text,
 * picture, video and voice-translate messages through MessageSenderManager. Rows are first filled
 * from MessageRepository's cache or database and then refreshed through MessageViewModel. Later
 * row changes arrive as main-thread EventBus events and become targeted adapter notifications,
 * while UserInfoViewModel's partner details drive the title, avatar, settings button, video-call
 * button and read receipt. Audio keeps one AudioPlayer and one weakly held row view per message
 * localId, and starting one player pauses the others. releaseResources cancels the typing
 * CountDownTimer and the robot-reply and recall jobs, and saves the input draft.
 */
package me.peltazo.app.ui.activity.message

import app.account.AccountManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solrinix.aar.task.TaskUtil
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAVideoEntity
import dimens.DimenConfig
import app.settings.PermissionGroups
import com.opensource.svgaplayer.SVGADrawable as SvgaDrawable
import fresco.FrescoUtil
import app.ui.DpUtils
import app.ui.JsonUtils
import app.ui.ResourceUtils
import app.im.IMManager
import image.ImageSizeUtil
import kotlinx.coroutines.Job
import ui.listeners.DebouncedClickListener
import ui.listeners.SimpleTextWatcher
import me.peltazo.app.R
import me.peltazo.app.adapter.base.BaseAdapter
import me.peltazo.app.adapter.textchat.TextChatAdapter
import me.peltazo.app.bean.bundle.SerializableBundle
import me.peltazo.app.bean.event.FriendEvent
import me.peltazo.app.bean.event.IMStatusEvent
import me.peltazo.app.bean.event.RecallEvent
import me.peltazo.app.bean.event.TextChatEvent
import me.peltazo.app.bean.event.TextTranslationShowedEvent
import me.peltazo.app.bean.event.TypingEvent
import me.peltazo.app.bean.event.UpdateChatUserTypeEvent
import me.peltazo.app.bean.fresco.FrescoConfig
import me.peltazo.app.bean.im.transmission.FreeChatMessage
import me.peltazo.app.bean.im.transmission.ReceiptMessage
import me.peltazo.app.bean.im.transmission.TransmissionMessage
import me.peltazo.app.bean.im.transmission.TypingMessage
import me.peltazo.app.bean.message.InstantPicture
import me.peltazo.app.bean.message.InstantVideo
import me.peltazo.app.bean.textchat.ResponseInputMessage
import me.peltazo.app.bean.user.TextChatUser
import me.peltazo.app.bean.user.UserDetail
import me.peltazo.app.databinding.ActivityTextChatBinding
import me.peltazo.app.db.model.DbMessage
import me.peltazo.app.manager.robot.RobotIncomingCallManager
import me.peltazo.app.ui.activity.RoutingActivity
import me.peltazo.app.ui.activity.base.FragmentContainer
import me.peltazo.app.ui.activity.base.MediaActivity
import me.peltazo.app.ui.activity.picture.InstantPictureActivity
import me.peltazo.app.ui.activity.picture.NormalPictureActivity
import me.peltazo.app.ui.activity.profile.UserProfileActivity
import me.peltazo.app.ui.activity.video.InstantVideoActivity
import me.peltazo.app.ui.activity.video.NormalVideoActivity
import me.peltazo.app.ui.fragment.gift.GiftDialogFragment
import me.peltazo.app.ui.fragment.pay.VipSubscriptionDialogFragment
import me.peltazo.app.ui.fragment.textchat.VoiceTranslateDialogFragment
import me.peltazo.app.utils.audio.player.AudioPlayer
import me.peltazo.app.utils.audio.player.PlayingChangedReason
import me.peltazo.app.view.base.KeyboardConstraintLayout
import me.peltazo.app.view.skin.SkinImageview
import me.peltazo.app.view.skin.SkinTextView
import me.peltazo.app.viewmodel.chat.CallViewModel
import me.peltazo.app.viewmodel.message.MessageViewModel
import me.peltazo.app.viewmodel.message.TranslateViewModel
import me.peltazo.app.viewmodel.userinfo.UserInfoViewModel
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.permission.PermissionListener
import audio.AudioPlayConfig
import player.AudioPlayerListener
import app.prefs.AppPreferences
import app.prefs.GlobalPreferences
import app.chatuser.ChatUserRepository
import app.chatuser.MessageRepository
import config.UrlConfig
import app.message.send.MessageSenderManager
import app.analytics.EventManager
import helper.ActivityHelper as StatusBarHelper
import app.svga.SvgaLoadListener
import app.svga.SvgaManager
import task.TaskCallback
import tracker.ActivityTracker
import app.util.ClipboardUtil
import app.util.DeviceInfoHelper
import app.util.DialogFactory
import app.util.FileUtil
import app.util.KeyboardUtil
import app.util.RtlHelper
import app.util.VideoUtil
import java.io.File
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap
import kotlin.math.abs

/**
 * 文字聊天Activity
 */
class TextChatActivity : MediaActivity() {
    companion object Launcher {

        /**
         * Puts the partner under "text_chat_user" and the entry source under "from".
         * parseArguments reads back exactly these keys, so both sides must change together.
         */
        fun start2(context: Context, textChatUser: TextChatUser, from: String) {
            val intent = Intent(context, TextChatActivity::class.java)
            intent.putExtra("from", from)
            intent.putExtra("text_chat_user", textChatUser)
            context.startActivity(intent)
        }
    }

    /**
     * Assigned in onCreate from getBinding(). It stays null when onCreate returns early after a
     * failed parseArguments, so every use goes through a safe call.
     */
    private var binding: ActivityTextChatBinding? = null

    /**
     * The chat partner. Once onCreate gets past parseArguments, this is non-null with a non-empty
     * userId, which is what the many chatUser!!.userId!! calls below rely on. Alias and avatar
     * updates change this object in place.
     */
    private var chatUser: TextChatUser? = null
    /**
     * Entry source for analytics. It is logged as "-1" when empty and written to the saved state
     * so a recreated screen logs the same value.
     */
    private var fromSource: String? = null
    /**
     * Server id of a message to jump to on the first list load. updateMessageList uses it once and
     * then sets it to null, so later reloads scroll to the bottom instead.
     */
    private var scrollMessageServerId: String? = null

    var adapter: TextChatAdapter? = null

    private var layoutManager: LinearLayoutManager? = null

    /**
     * Lets DRAGGING followed by SETTLING count as one scroll. The keyboard hide and the Fresco
     * shutdown then run once, and the flag resets only at IDLE.
     */
    private var isScrolling = false
    /**
     * Written only by the KeyboardConstraintLayout callbacks. showKeyboard and hideKeyboard read
     * it to skip calls that would change nothing.
     */
    private var isKeyboardVisible = false

    /**
     * The newest incoming, non-robot text message from the last 12 seconds that has no recorded
     * response. The next keystroke turns it into one typing notification and clears it.
     */
    private var pendingReplyMessage: DbMessage? = null

    /**
     * Drives the 6-second "Typing..." title animation. It is non-null only while that animation
     * runs.
     */
    private var typingAnimTimer: CountDownTimer? = null

    /**
     * Periodic job that refreshes rows whose recall window has passed. It is replaced on each
     * message-list update.
     */
    private var recallCheckJob: Job? = null
    /**
     * One-shot delayed job that starts the robot typing animation. It is replaced each time a new
     * wait is scheduled.
     */
    private var robotReplyJob: Job? = null

    // ViewModel相关
    private var viewModelProvider: ViewModelProvider? = null
    var messageViewModel: MessageViewModel? = null
    private var userInfoViewModel: UserInfoViewModel? = null
    private var translateViewModel: TranslateViewModel? = null
    private var callViewModel: CallViewModel? = null

    // 对方信息
    private var userDetail: UserDetail? = null
    /**
     * Set when the conversation had unread messages on entry. sendReadReceipt clears it after
     * sending one receipt, so at most one receipt goes out per flag.
     */
    private var needsReceipt = false

    /**
     * Inflated from the view stub on the first user-detail update and reused after that. While it
     * is null, updateFreeToMeView does nothing.
     */
    private var videoCallLayout: ConstraintLayout? = null
    /**
     * True after the SVGA asset has loaded once. Later calls can then restart the animation
     * without loading the asset again.
     */
    private var isVideoCallLoaded = false

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            if ((newState == RecyclerView.SCROLL_STATE_DRAGGING || newState == RecyclerView.SCROLL_STATE_SETTLING) && !isScrolling) {
                isScrolling = true
                hideKeyboard()
                // Fresco is shut down while the list moves and initialized again at IDLE.
                // releaseResources also initializes it, so closing the screen mid-scroll does not
                // leave it shut down.
                FrescoUtil.shutdown()
            } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                isScrolling = false
                FrescoUtil.initialize()
            }
        }
    }

    private val textWatcher = object : SimpleTextWatcher() {
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            // Trimming with it <= ' ' removes spaces and control characters, so input such as "
            // \n" counts as blank and keeps the send icon disabled.
            val isBlank = s.toString().trim { it <= ' ' }.isEmpty()
            binding?.sendIcon?.isEnabled = !isBlank
            // Runs on every change, blank or not. sendPendingResponseInput returns at once when
            // nothing is pending, so typing sends at most one notification per incoming message.
            sendPendingResponseInput()
        }
    }

    /**
     * The edit text has showSoftInputOnFocus set to false, so the keyboard appears only through
     * this listener or the click listener calling showKeyboard.
     */
    private val focusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
        if (hasFocus) {
            showKeyboard()
        }
    }

    /**
     * One player per message localId. Entries are added by openMessageContent, removed on recall,
     * and all released and cleared in onPause.
     */
    private val audioPlayers = ConcurrentHashMap<Long, AudioPlayer>()
    /**
     * Row views are held weakly so recycled or detached rows are not kept alive. A null get()
     * makes the view-update helpers return early.
     */
    private val audioPlayViews = ConcurrentHashMap<Long, WeakReference<View>>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // When no usable chat user is found, parseArguments has already called finish().
        // Everything below, including the EventBus-driven setup, is skipped, and binding stays
        // null.
        if (!parseArguments(savedInstanceState)) {
            return
        }
        StatusBarHelper.setTransparentStatusBar(this)
        EventManager.logByType(eventName = "chat_page_show", extraData = if (fromSource.isNullOrEmpty()) "-1" else fromSource)

        // This is paired with GlobalPreferences.removeTextChatUid in saveInputDraft, which releaseResources
        // calls.
        GlobalPreferences.addTextChatUid(chatUser!!.userId!!)

        // 初始化

        binding = getBinding() as ActivityTextChatBinding?
        binding?.sendText?.text = chatUser!!.username

        updateHeaderHeight()
        initBackButton()
        initAvatar()
        initKeyboardListener()
        // initAdapter must run before initTextChatRV, which hands the adapter to the RecyclerView.
        initAdapter()
        initTextChatRV()

        initTextChatEdt()
        initGiftButton()
        initMediaButton()
        initSendButton()
        initConvertButton()

        // The provider must exist before the four view-model getters, which reach it through a
        // safe call and would otherwise leave their fields null.
        initViewModelProvider()
        initMessageViewModel()
        initUserInfoViewModel()
        initTranslateViewModel()
        initCallViewModel()

        // Runs after initMessageViewModel because it calls removeConversation on messageViewModel.
        checkUnreadChatUser()
        // Runs last because it needs the adapter for rows and messageViewModel for the network
        // refresh.
        loadLocalMessages()
    }

    /**
     * Stops and frees every player on pause. After returning, the map is empty, so a tap on an
     * audio row builds a new player and starts from the beginning.
     */
    override fun onPause() {
        super.onPause()

        hideKeyboard()
        resetAllAudioViews()
        releaseAudioPlayers()
    }

    /**
     * Saves only values that are present. parseArguments prefers the intent and falls back to
     * these saved values.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        if (chatUser != null) {
            outState.putSerializable("text_chat_user", chatUser)
        }
        if (fromSource.isNullOrEmpty().not()) {
            outState.putString("from", fromSource)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_text_chat
    }

    /**
     * Resolves the cropped image's path and aspect ratio on a background task, then sends from
     * onResult. A path that cannot be resolved yields null and nothing is sent.
     */
    override fun handleCropResult(uri: Uri) {
        super.handleCropResult(uri)
        TaskUtil.execute(getScope(), object : TaskCallback<InstantPicture?> {
            override fun doInBackground(): InstantPicture? {
                val imagePath = FileUtil.getFilePath(this@TextChatActivity, uri)
                if (imagePath.isNullOrEmpty()) {
                    return null
                }
                val ratio = ImageSizeUtil.getImageRatio(imagePath)
                return InstantPicture().apply {
                    imageUrl = imagePath
                    imageRatio = ratio
                }
            }

            override fun onResult(data: InstantPicture?) {
                if (data == null) {
                    return
                }
                EventManager.logByType(eventName = "chat_send_button_click", extraData = "2")
                // The local path is both the picture's imageUrl and the message's localSavePath.
                // The failure reason is FAILED_REASON_UPLOAD, whereas text messages pass
                // FAILED_REASON_API.
                sendMessage(DbMessage.NORMAL_PICTURE, JsonUtils.toJson(data), data.imageUrl!!, DbMessage.FAILED_REASON_UPLOAD)
            }
        })
    }

    /**
     * Same flow as the crop result, but it also reads the video's aspect ratio and duration
     * through VideoUtil before sending.
     */
    override fun handleVideoResult(cancel: Boolean, uri: Uri) {
        super.handleVideoResult(cancel, uri)
        TaskUtil.execute(getScope(), object : TaskCallback<InstantVideo?> {
            override fun doInBackground(): InstantVideo? {
                val videoPath = FileUtil.getFilePath(this@TextChatActivity, uri)
                if (videoPath.isNullOrEmpty()) {
                    return null
                }
                // The limit is 20 * 1024 * 1024 = 20,971,520 bytes and is checked only when cancel
                // is false. A larger file shows a toast and returns null, so onResult sends
                // nothing.
                if (cancel.not() && File(videoPath).length() > 20 * 1024 * 1024) {
                    showToast(getString(R.string.update_error_too_large))
                    return null
                }
                val videoInfo = VideoUtil.getVideoInfo(videoPath)
                return InstantVideo().apply {
                    videoUrl = videoPath
                    imageRatio = videoInfo.ratio
                    duration = videoInfo.duration
                }
            }

            override fun onResult(data: InstantVideo?) {
                if (data == null) {
                    return
                }
                EventManager.logByType(eventName = "chat_send_button_click", extraData = "3")
                sendMessage(DbMessage.NORMAL_VIDEO, JsonUtils.toJson(data), data.videoUrl!!, DbMessage.FAILED_REASON_UPLOAD)
            }
        })
    }

    override fun usesEventBus(): Boolean {
        return true
    }

    override fun getLogTag(): String {
        return "TextChatActivity"
    }

    /**
     * Exit order: checkShouldLaunchApp runs before the base class releases its resources.
     * Listeners, timers and jobs are stopped before the adapter and view-model subscriptions are
     * released.
     */
    override fun releaseResources() {
        checkShouldLaunchApp()
        super.releaseResources()
        // Runs again on exit, so an unread count that built up while the screen was open also
        // leads to removeConversation.
        checkUnreadChatUser()
        videoCallLayout?.findViewById<SVGAImageView>(R.id.videoCallImage)?.stopAnimation(true)
        binding?.messageList?.removeOnScrollListener(scrollListener)
        FrescoUtil.initialize()
        // Also calls GlobalPreferences.removeTextChatUid, which pairs with addTextChatUid in
        // onCreate.
        saveInputDraft()
        cancelTypingAnimTask()
        cancelWaitRobotMessageJob()
        cancelCheckRecallExpiredJob()
        adapter?.release()
        messageViewModel?.clearSubscriptions()
        userInfoViewModel?.clearSubscriptions()
    }

    fun getChatUser(): TextChatUser? {
        return chatUser
    }

    /**
     * Filters on userDetail, not chatUser. Friend events that arrive before the user details load
     * are dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveFriendEvent(event: FriendEvent) {
        if (userDetail?.userId != event.uid) {
            return
        }
        logInfo("receive FriendEvent -> $event")

        when (event.action) {
            FriendEvent.UPDATE_ALIAS -> {
                // UPDATE_ALIAS carries the new alias as a String. The title shows the alias if
                // non-empty, else the username.
                val userAlias = event.extra as String
                userDetail?.userAlias = userAlias
                chatUser?.username = userAlias
                binding?.sendText?.text = if (userDetail?.userAlias.isNullOrEmpty().not()) {
                    userDetail!!.userAlias
                } else {
                    userDetail!!.username
                }
            }

            FriendEvent.ONLINE_REMINDER -> {
                // ONLINE_REMINDER carries a Boolean extra; the cast fails on any other type.
                userDetail?.enabledOnlineRemind = event.extra as Boolean
            }

            FriendEvent.MUTE_VIDEO_CALL -> {
                // For MUTE_VIDEO_CALL, a Boolean extra means video calls are unmuted. A Long extra means
                // muted, and the Long is the mute time in milliseconds.
                if (event.extra is Boolean) {
                    userDetail?.mutedVideoCall = false
                } else {
                    userDetail?.mutedVideoCall = true
                    userDetail?.mutedVideoCallTimeMilli = event.extra as Long
                }
            }

            // BLOCK and DELETE close the chat.
            FriendEvent.BLOCK, FriendEvent.DELETE -> {
                // Closes the screen; releaseResources then saves the draft and stops the timers.
                finish()
            }
        }
    }

    /**
     * The partner is typing. The animation runs with isRobot false, so finishing it does not
     * re-check the robot schedule.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveTypingEvent(event: TypingEvent) {
        logInfo("receive TypingEvent -> $event")
        if (chatUser?.userId == event.uid) {
            startTypingAnimTask(false)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveUpdateChatUserTypeEvent(event: UpdateChatUserTypeEvent) {
        logInfo("receive UpdateChatUserTypeEvent -> $event")
        // Only the in-memory partner changes. New messages built by sendMessage take this type.
        chatUser?.chatUserType = event.chatUserType
    }

    /**
     * Applies row-level changes that the repository has already made to the shared list. Events
     * for other partners are ignored, and so are events before the adapter exists.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveTextChatEvent(event: TextChatEvent) {
        if (chatUser?.userId != event.uid) {
            return
        }

        if (adapter == null) {
            logError("mTextChatAdapter == null, ignore TextChatEvent -> $event")
            return
        }
        logInfo("receive TextChatEvent -> $event")

        when (event.action) {
            TextChatEvent.INSERT -> {
                adapter?.let {
                    val count = it.itemCount
                    // Notifies only positions inside the current count. When the insert is the
                    // last row, the previous row also gets an "ignore_refresh" payload for a
                    // partial rebind. Example: with 10 items, an insert at 9 also updates row 8.
                    if (event.insertPosition in 0 until count) {
                        it.notifyItemInserted(event.insertPosition)
                        if (event.insertPosition == (it.itemCount - 1) && event.insertPosition >= 1) {
                            it.notifyItemChanged(event.insertPosition - 1, "ignore_refresh")
                        }
                    }
                }
                // Follows the new row only if the user was already at the bottom; see
                // scrollIfNotVisible.
                scrollIfNotVisible(event.insertPosition)
                // A newly inserted incoming text may become the message that the next keystroke
                // answers with a typing notification.
                findPendingReplyMessage()
            }

            TextChatEvent.DELETE -> {
                // The repository has already taken the message out of the list the adapter shows.
                adapter?.notifyItemRemoved(event.deletePosition)
            }

            TextChatEvent.DELETE_AND_INSERT -> {
                val fromPosition = event.deletePosition
                val toPosition = event.insertPosition
                adapter?.let {
                    val count = it.itemCount
                    // A move plus a refresh of every row between the two positions. Example: from
                    // 3 to 7 refreshes rows 3 through 7, which is abs(3 - 7) + 1 = 5 rows. With
                    // the item animator off, this applies immediately.
                    if (fromPosition in 0 until count && toPosition in 0 until count) {
                        it.notifyItemMoved(fromPosition, toPosition)
                        it.notifyItemRangeChanged(
                            fromPosition.coerceAtMost(toPosition), abs(fromPosition - toPosition) + 1
                        )
                    }
                }
                // Posted so the check runs after the move is laid out. It jumps to the bottom only
                // when the moved row is the user's own text that sent successfully.
                binding?.messageList?.post {
                    val item = adapter?.getItem(toPosition)
                    if (item != null && item.isTextMessage && item.isSendSuccess && item.isMySend) {
                        scrollToBottom()
                    }
                }
            }

            TextChatEvent.UPDATE -> {
                val updatePosition = event.updatePosition
                adapter?.let {
                    if (updatePosition in 0 until it.itemCount) {
                        // Out-of-range positions are ignored instead of notifying a row that does
                        // not exist.
                        it.notifyItemChanged(updatePosition)
                    }
                }
            }

            TextChatEvent.RELOAD -> {
                // RELOAD replaces the whole list from the repository cache instead of patching
                // single rows.
                val messages = MessageRepository.getCachedMessages(chatUser!!.userId!!)
                updateMessageList(messages!!)
            }
        }
    }

    /**
     * Handles recalls by either side of this chat, but shows a toast only when the partner
     * recalled. The recalled message's player and view entry are removed so a recalled voice
     * message stops and is freed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveRecallEvent(event: RecallEvent) {
        logInfo("receive RecallEvent -> $event")

        if (event.uid == chatUser?.userId || event.uid == AccountManager.getUserId()) {
            if (event.uid != AccountManager.getUserId()) {
                showToast(getString(R.string.msg_toast_someone_recall, chatUser?.username))
            }
            MessageRepository.findOrQueryMessage(event.uid, event.serverId, object : MessageRepository.MessageFoundListener {
                override fun onMessageFound(dbMessage: DbMessage?) {
                    // The lookup may answer later through the listener, so the callback ignores a
                    // missing message and an activity that is no longer active.
                    if (dbMessage == null || isActive().not()) {
                        return
                    }
                    audioPlayViews.remove(dbMessage.localId)
                    val audioPlayer = audioPlayers.remove(dbMessage.localId)
                    audioPlayer?.release()
                }
            })
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveIMStatusEvent(event: IMStatusEvent) {
        logInfo("receive IMStatusEvent -> $event")
        if (event.isOnline) {
            // Each reconnect refreshes the recent page through MessageViewModel.
            loadRecentMessages()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveFreeChatEvent(event: FreeChatMessage) {
        logInfo("receive FreeChatMessage -> $event")
        // Only the partner's own free-chat change counts. updateFreeToMeView does nothing until
        // the video-call layout exists.
        if (chatUser?.userId == event.sendUid) {
            userDetail?.let {
                it.isFreeToMe = event.enable
                updateFreeToMeView()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveTextTranslationShowedEvent(event: TextTranslationShowedEvent) {
        logInfo("receive TextTranslationShowedEvent -> $event")
        adapter?.let {
            // Scrolls only when the translated message is the last row, so the list stays at the
            // bottom as that row changes.
            val last = it.getItem(it.itemCount - 1)
            if (last != null && last.localId == event.localMessageId) {
                scrollToBottom()
            }
        }
    }

    /**
     * Intent extras take precedence; saved state fills in only a missing partner or an empty
     * source. Returns false after calling finish() when no partner with a non-empty userId is
     * found.
     */
    private fun parseArguments(savedInstanceState: Bundle?): Boolean {
        chatUser = intent.getSerializableExtra("text_chat_user") as TextChatUser?
        fromSource = intent.getStringExtra("from")
        if (savedInstanceState != null) {
            if (chatUser == null) {
                chatUser =
                    savedInstanceState.getSerializable("text_chat_user") as TextChatUser?
            }
            if (fromSource.isNullOrEmpty()) {
                fromSource = savedInstanceState.getString("from")
            }
        }
        if (chatUser != null && chatUser?.userId.isNullOrEmpty().not()) {
            // The scroll target is read only from the intent, not from saved state.
            scrollMessageServerId = intent.getStringExtra("scroll_message_server_id")
            if (scrollMessageServerId.isNullOrEmpty().not()) {
                logInfo("mScrollMessageServerId -> $scrollMessageServerId")
            }
            return true
        }
        logError("mTextChatUser is null")
        finish()
        return false
    }

    /**
     * Resets the icon and animation of every row that has a view entry and a message still in the
     * list, then empties the view map. The list lock matches the other readers of getDataList().
     */
    private fun resetAllAudioViews() {
        val messages = adapter?.getDataList()
        if (messages != null) {
            synchronized(messages) {
                for ((key, value) in audioPlayViews) {
                    val msg = messages.find { it.localId == key }
                    if (msg != null) {
                        resetAudioPlayView(msg.type, key, true)
                        value.clear()
                    }
                }
            }
        }
        audioPlayViews.clear()
    }

    /**
     * Releases every player and then empties the map. The size is logged before clearing.
     */
    private fun releaseAudioPlayers() {
        for ((_, audioPlayer) in audioPlayers) {
            audioPlayer.release()
        }
        logInfo("releaseAudioPlayers -> size(${audioPlayers.size})")
        audioPlayers.clear()
    }

    /**
     * Dispatches a tapped row by message type. Audio plays inline, and pictures and videos open
     * their own viewer screens.
     */
    private fun openMessageContent(view: View, msg: DbMessage, position: Int) {
        when (msg.type) {
            DbMessage.AUDIO, DbMessage.VOICE_TRANSLATE -> {
                val svgaImageView = view.findViewById<View>(if (msg.type == DbMessage.VOICE_TRANSLATE) R.id.voice_animation else R.id.animation_view) as SVGAImageView
                val oldPlayer = audioPlayers[msg.localId]
                // The first tap builds and prepares a player. Later taps on the same message
                // toggle it with startOrPause until onPause or a recall removes it.
                if (oldPlayer == null) {
                    // A downloaded local file is preferred. Otherwise the remote URL is used:
                    // originalVoice for voice-translate messages and voiceUrl for plain audio.
                    val voiceUrl = if (FileUtil.isFileExists(msg.localSavePath)) {
                        FileUtil.getUriForFile(File(msg.localSavePath!!))
                    } else {
                        if (msg.isVoiceTranslateMessage) {
                            Uri.parse(msg.voiceTranslateMessage!!.originalVoice)
                        } else {
                            Uri.parse(msg.audioMessage!!.voiceUrl)
                        }
                    }

                    val audioPlayer = AudioPlayer("AudioPlayer-${msg.localId}")

                    val config = AudioPlayConfig()
                    config.setDataSource(voiceUrl)
                    config.setPlayWhenReady(true)

                    config.setListener(object : AudioPlayerListener() {
                        override fun onCompleted() {
                            resetAudioPlayView(msg.type, msg.localId, true)
                        }

                        override fun onError(error: String?) {
                            resetAudioPlayView(msg.type, msg.localId, true)
                            showToastById(R.string.play_error)
                        }

                        override fun onPlayingChanged(isPlaying: Boolean, reason: PlayingChangedReason) {
                            // Icons change only for START and PAUSE. onCompleted and onError reset
                            // the row themselves, including a rewind to frame 0.
                            if (reason == PlayingChangedReason.START || reason == PlayingChangedReason.PAUSE) {
                                updateAudioPlayView(msg.type, msg.localId, isPlaying)
                            }
                        }

                        override fun onProgress(percent: Float) {
                            // Playback progress moves the SVGA animation to the same fraction, so
                            // the waveform follows the audio position.
                            svgaImageView.stepToPercentage(percent.toDouble(), false)
                        }
                    })

                    audioPlayer.setParams(config)
                    // Both maps are filled before prepare(), so callbacks fired once playback
                    // starts can find the player's row by localId.
                    audioPlayers[msg.localId] = audioPlayer
                    audioPlayViews[msg.localId] = WeakReference(view)
                    // Shows the pause icon at once and pauses any other player before this one
                    // starts.
                    updateAudioPlayView(msg.type, msg.localId, true)
                    audioPlayer.prepare()
                } else {
                    oldPlayer.startOrPause()
                }
            }

            DbMessage.NORMAL_PICTURE -> {
                val intent = Intent(this, NormalPictureActivity::class.java)
                val normalPicture = msg.normalPicture ?: return
                // The server id is attached only once the message has been sent. A local copy, if
                // present, replaces the image URL so the viewer reads the file.
                if (msg.isSendSuccess) {
                    normalPicture.imageId = msg.id!!
                }
                if (FileUtil.isFileExists(msg.localSavePath)) {
                    normalPicture.imageUrl = msg.localSavePath
                }
                intent.putExtra("normal_picture", normalPicture)
                startActivity(intent)
            }

            DbMessage.NORMAL_VIDEO -> {
                val intent = Intent(this, NormalVideoActivity::class.java)
                val normalVideo = msg.normalVideo ?: return
                if (msg.isSendSuccess) {
                    normalVideo.videoId = msg.id!!
                }
                if (FileUtil.isFileExists(msg.localSavePath)) {
                    normalVideo.videoUrl = msg.localSavePath!!
                }
                intent.putExtra("normal_video", normalVideo)
                startActivity(intent)
            }

            DbMessage.INSTANT_PICTURE -> {
                val instantPicture = msg.instantPicture ?: return
                // An instant picture that the receiver has already opened shows a toast instead of
                // opening again.
                if (instantPicture.receiveUserRead) {
                    showToastById(R.string.msg_toast_already_open)
                    return
                }
                instantPicture.uid = msg.ownerId!!
                instantPicture.imageId = msg.id!!
                val intent = Intent(this, InstantPictureActivity::class.java)
                intent.putExtra("instant_picture", instantPicture)
                startActivity(intent)
            }

            DbMessage.INSTANT_VIDEO -> {
                val instantVideo = msg.instantVideo ?: return
                // Same rule as instant pictures: a video the receiver has already opened cannot be
                // viewed again.
                if (instantVideo.receiveUserRead) {
                    showToastById(R.string.msg_toast_already_open)
                    return
                }
                instantVideo.uid = msg.ownerId!!
                instantVideo.videoId = msg.id!!
                val intent = Intent(this, InstantVideoActivity::class.java)
                intent.putExtra("instant_video", instantVideo)
                startActivity(intent)
            }
        }
    }

    /**
     * Restores a row's start icon. With resetAnim true, the animation rewinds to frame 0; with
     * false, it stays on its current frame, which updateAudioPlayView uses when pausing other
     * players.
     */
    private fun resetAudioPlayView(msgType: Int, localId: Long, resetAnim: Boolean) {
        logInfo("resetAudioPlayView -> localId($localId) resetAnim($resetAnim)")
        // Returns quietly when the row has no entry or its view has been collected.
        val view = audioPlayViews[localId]?.get() ?: return
        val audioResId = when (msgType) {
            DbMessage.AUDIO -> "ic_receive_audio_start"
            DbMessage.VOICE_TRANSLATE -> "ic_send_audio_start"
            else -> ""
        }
        val imageView = view.findViewById<SkinImageview>(R.id.audioPlayIcon)
        imageView?.setImageResource(audioResId)

        val svgaImageView = view.findViewById<SVGAImageView>(if (msgType == DbMessage.VOICE_TRANSLATE) R.id.voice_animation else R.id.animation_view)
        svgaImageView?.let {
            if (resetAnim) {
                it.stepToFrame(0, false)
            } else {
                val drawable = it.drawable as? SvgaDrawable
                if (drawable != null) {
                    it.stepToFrame(drawable.getCurrentFrame(), false)
                }
            }
        }
    }

    /**
     * With play true, it pauses every other player, freezes those rows on their current frame, and
     * then shows the pause icon on this row. With play false, it behaves like resetAudioPlayView
     * without a rewind.
     */
    private fun updateAudioPlayView(msgType: Int, localId: Long, play: Boolean) {
        logInfo("updateAudioPlayView -> localId($localId) playing($play)")
        if (play) { //  暂停其他音频播放
            val messages = adapter?.getDataList()
            if (messages != null) {
                synchronized(messages) {
                    // Runs while holding the adapter list's lock, so the message lookup sees a
                    // stable list while the other players are paused.
                    for ((key, audioPlayer) in audioPlayers) {
                        if (key != localId) {
                            audioPlayer.pause()
                            val msg = messages.find { it.localId == key }
                            if (msg != null) {
                                resetAudioPlayView(msg.type, key, false)
                            }
                        }
                    }
                }
            }

            val audioResId = when (msgType) {
                DbMessage.AUDIO -> "ic_receive_audio_pause"
                DbMessage.VOICE_TRANSLATE -> "ic_send_audio_pause"
                else -> ""
            }
            val view = audioPlayViews[localId]?.get() ?: return
            val imageView = view.findViewById<SkinImageview>(R.id.audioPlayIcon)
            imageView?.setImageResource(audioResId)
        } else {
            resetAudioPlayView(msgType, localId, false)
        }
    }

    /**
     * Replaces the adapter data and picks a scroll target. Example: if the target server id is at
     * index 12, the list scrolls there with the configured offset. If it is missing, the list
     * scrolls to the bottom, and the target is then cleared so later reloads also go to the
     * bottom.
     */
    private fun updateMessageList(messages: List<DbMessage>) {
        adapter?.setDataList(messages)
        if (scrollMessageServerId.isNullOrEmpty().not()) {
            val dataList = adapter?.getDataList()
            if (dataList != null) {
                val index = synchronized(dataList) {
                    dataList.indexOfFirst { scrollMessageServerId == it.id }
                }
                if (index == -1) {
                    scrollToBottom()
                } else {
                    scrollToPosition(index, DimenConfig.getScrollOffset())
                }
            }
            scrollMessageServerId = null
        } else {
            scrollToBottom()
        }
        // Runs on every full list load, so an incoming robot message found at any time triggers
        // the check.
        checkRobotIncomingCall()
    }

    /**
     * Any incoming robot message in the list cancels the robot-message read timeout. The per-user
     * preference flag is set before the follow-up job starts.
     */
    private fun checkRobotIncomingCall() {
        val messages = adapter?.getDataList() ?: return
        synchronized(messages) {
            val robotMessage = messages.find { it.isRobot && !it.isMySend }
            if (robotMessage != null) {
                RobotIncomingCallManager.cancelReadRobotMessageTimeoutJob()
                val userId = chatUser?.userId
                if (userId != null) {
                    // 每个用户只触发一次机器人来电
                    if (!AppPreferences.getReadRobotMessage(userId)) {
                        AppPreferences.setReadRobotMessage(userId, true)
                        RobotIncomingCallManager.startAfterReadRobotMessageJob(userId)
                    }
                }
            }
        }
    }

    /**
     * Schedules robot "typing" for the first message in the list that is both the user's own and a
     * robot message. The preference holds second intervals, and each reply time adds the next
     * interval to the previous time. Example: intervals [10, 20, 30] from creation time T give
     * T+10s, T+30s and T+60s. At T+25s, the next time is 5 s away, which is within 6 s, so typing
     * starts now. At T+12s, it is 18 s away, so the wait is 12 s.
     */
    private fun checkRobotReplySchedule() {
        val messages = adapter?.getDataList() ?: return
        synchronized(messages) {
            // 查找是否有机器人消息
            val msg = messages.find { it.isMySend && it.isRobot } ?: return
            val schedules = AppPreferences.getRobotMessageInterval(chatUser!!.userId!!)
            // 查找是否有设置时间
            if (schedules.isNullOrEmpty()) {
                return
            }
            val totalSecond = schedules.sumOf { it }
            // Once the whole schedule has passed (60 s in the example), the stored intervals are
            // cleared so this check stops on later opens.
            if (System.currentTimeMillis() - msg.createdTime >= totalSecond * 1000) {
                AppPreferences.setRobotMessageInterval(chatUser!!.userId!!, null)
                return
            }
            // 每个回复时间点 = 上一个时间点 + 间隔秒数
            val arrays = LongArray(schedules.size)
            for (index in schedules.indices) {
                arrays[index] =
                    if (index == 0) {
                        msg.createdTime + schedules[0] * 1000
                    } else {
                        arrays[index - 1] + schedules[index] * 1000
                    }
            }
            var limitedValue = 0L
            for (time in arrays) {
                if (System.currentTimeMillis() < time) {
                    limitedValue = time
                    break
                }
            }
            // Zero means every reply time has passed, so the intervals are cleared just as above.
            if (limitedValue != 0L) {
                if (limitedValue - System.currentTimeMillis() <= 6000L) {
                    // The typing animation lasts 6 s, and its onFinish calls this method again,
                    // which moves on to the next reply time in the schedule.
                    startTypingAnimTask(true)
                } else {
                    startWaitRobotMessageJob(limitedValue - System.currentTimeMillis() - 6000L)
                }
            } else {
                AppPreferences.setRobotMessageInterval(chatUser!!.userId!!, null)
            }
        }
    }

    /**
     * Replaces any earlier wait. The CountDownTimer is started inside runOnUiThread.
     */
    private fun startWaitRobotMessageJob(delay: Long) {
        cancelWaitRobotMessageJob()

        logInfo("startWaitRobotMessage -> delay(${delay / 1000}s)")

        robotReplyJob = TaskUtil.delay(delay, {
            runOnUiThread {
                startTypingAnimTask(true)
            }
        }, getScope())
    }

    private fun cancelWaitRobotMessageJob() {
        if (robotReplyJob != null) {
            logInfo("cancelWaitRobotMessageJob")
            robotReplyJob?.cancel()
            robotReplyJob = null
        }
    }

    private fun startCheckRecallExpiredJob() {
        cancelCheckRecallExpiredJob()

        // 120000 ms is passed to TaskUtil.fixed. Each run sends a "recall" payload to rows where
        // recall is enabled and has expired, but only for messages under 240000 ms (4 minutes)
        // old, so older rows are not refreshed.
        recallCheckJob = TaskUtil.fixed(120000L, {
            adapter?.let { textChatAdapter ->
                val count = textChatAdapter.getDataList().size
                for (i in 0 until count) {
                    val message = textChatAdapter.getItem(i)
                    if (message != null && message.recallEnable() && message.recallExpired()  // 撤回过期之前通知刷新
                        && (System.currentTimeMillis() - message.createdTime < 240000L)
                    ) {
                        adapter?.notifyItemChanged(i, "recall")
                    }
                }
            }
        }, scope = getScope())
    }

    private fun cancelCheckRecallExpiredJob() {
        if (recallCheckJob != null) {
            logInfo("cancelCheckRecallExpiredJob")
            recallCheckJob?.cancel()
            recallCheckJob = null
        }
    }

    /**
     * Free partner: the coin icon is hidden, the free-call text is shown, and the price text is
     * re-anchored from after the coin to the start of the video-call image (-1 is
     * ConstraintLayout's unset value). Otherwise the text shows grandPrice.
     */
    private fun updateFreeToMeView() {
        val layout = videoCallLayout ?: return
        // The !! calls assume the inflated stub layout contains all three views.
        val coinIcon = layout.findViewById<SkinImageview>(R.id.levelImage)!!
        val priceText = layout.findViewById<SkinTextView>(R.id.followText)!!
        val videoCallImage = layout.findViewById<SVGAImageView>(R.id.videoCallImage)!!
        if (userDetail!!.isFreeToMe) {
            coinIcon.visibility = View.GONE
            priceText.text = getString(R.string.text_chat_free_call)
            val layoutParams = priceText.layoutParams as ConstraintLayout.LayoutParams?
            if (layoutParams != null) {
                layoutParams.startToEnd = -1
                layoutParams.startToStart = videoCallImage.id
                priceText.layoutParams = layoutParams
            }
        } else {
            priceText.text = getString(R.string.text_chat_call_price, userDetail!!.grandPrice)
        }
    }

    /**
     * Used by the send-status tap to resend an existing message, including its id and failure
     * state, through the same sender as new messages.
     */
    private fun storeMessage(msg: DbMessage) {
        MessageSenderManager.sendMessage(msg)
    }

    /**
     * Also called again by updateAvatar, which changes chatUser.avatar first, so the image reloads
     * with the new URL. The click listener is set again on each call.
     */
    private fun initAvatar() {
        val imageView = binding?.avatarImage ?: return
        imageView.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(view: View) {
                UserProfileActivity.launch(this@TextChatActivity, getChatUser()!!.userId!!, "1")
            }
        })

        val imageRequest = FrescoConfig().setUrl(chatUser!!.avatar).setCircleCrop(true)
            .setOssWidth(DimenConfig.getAvatarOssSize()).setOssHeight(DimenConfig.getAvatarOssSize())
            .setResizeWidth(DimenConfig.getAvatarSize()).setResizeHeight(DimenConfig.getAvatarSize())
            .setPlaceholderResId(ResourceUtils.getDrawableId("ic_avatar_placeholder_circle_female", imageView.context))

        FrescoUtil.showNetImage(imageView, imageRequest)
    }

    private fun initGiftButton() {
        binding?.emojiButton?.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(view: View) {
                EventManager.logByType(eventName = "chat_gift_button_click")
                GiftDialogFragment(receiveUser = getChatUser()!!).show(supportFragmentManager, "GiftDialogFragment")
            }
        })
    }

    private fun initMediaButton() {
        binding?.voiceButton?.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(view: View) {
                showMediaSelector()
            }
        })
    }

    /**
     * Runs on every user-detail update and makes the button visible. The click opens the chat
     * settings fragment with the newest userDetail.
     */
    private fun initSettingButton() {
        binding?.moreButton?.let {
            it.visibility = View.VISIBLE
            it.setOnClickListener(object : DebouncedClickListener() {
                override fun onDebouncedClick(view: View) {
                    EventManager.logByType(eventName = "chat_setting_button_click")
                    FragmentContainer.start(
                        this@TextChatActivity, UrlConfig.getChatSettingFragment(),
                        SerializableBundle("user_detail", userDetail!!)
                    )
                }
            })
        }
    }

    /**
     * Builds a new message addressed to chatUser and passes it to MessageSenderManager.
     * sendUsername and sendUserAvatar take chatUser's values, and the chat-user type is the
     * current one, which event and detail updates can change.
     */
    fun sendMessage(msgType: Int, content: String, localSavePath: String, failedReason: Int) {
        val msg = DbMessage()
        msg.type = msgType
        msg.chatUserType = chatUser!!.chatUserType
        msg.receiveUserId = chatUser!!.userId
        msg.sendUsername = chatUser!!.username
        msg.sendUserAvatar = chatUser!!.avatar
        msg.content = content
        msg.localSavePath = localSavePath
        msg.sendFailedReason = failedReason
        MessageSenderManager.sendMessage(msg)
    }

    /**
     * Shows a confirmation dialog. MessageActionClickListener receives the message, this activity
     * and the position, and runs when the positive button is pressed.
     */
    private fun showRecallTip(position: Int, msg: DbMessage) {
        DialogFactory.createConfirmDialog(
            this,
            content = getString(R.string.text_chat_activity_recall_tip),
            positiveButtonText = getString(R.string.common_confirm),
            positiveListener = MessageActionClickListener(msg, this, position)
        )
    }

    /**
     * The dialog opens only after the record permissions are granted; a denial does nothing. Its
     * send listener holds this activity and the fragment.
     */
    private fun startVoiceTranslate() {
        requestPermissionsWithRationale(PermissionGroups.getRecordPermissions(), 2005, object : PermissionListener {
            override fun onGranted(permissions: List<String>) {
                val fragment = VoiceTranslateDialogFragment()
                fragment.setOnSendListener(VoiceTranslateResultListener(this@TextChatActivity, fragment))
                fragment.show(supportFragmentManager, "VoiceTranslateDialogFragment")
            }

            override fun onDenied(permissions: List<String>) {
            }
        })
    }

    /**
     * Tapping a row or long-pressing its bubble copies the text content when the message allows
     * copying. Long-pressing the time copies the translation instead, and the `?: return` leaves
     * the handler when there is none.
     */
    private fun initAdapter() {
        val textChatAdapter = TextChatAdapter()
        textChatAdapter.setOnItemClickListener(object : BaseAdapter.ItemClickListener<DbMessage> {
            override fun onItemClick(view: View, item: DbMessage, position: Int) {
                if (item.isCopyEnabled) {
                    ClipboardUtil.copyText(this@TextChatActivity, item.content!!)
                    showToastById(R.string.clip_boards)
                }
            }
        })
        textChatAdapter.listener = (object : TextChatAdapter.Listener() {
            override fun onAvatarClick(view: View, item: DbMessage, position: Int) {
                if (item.isMySend.not()) {
                    UserProfileActivity.launch(this@TextChatActivity, item.ownerId!!, "1")
                }
            }

            override fun onPictureClick(view: View, item: DbMessage, position: Int) {
                openMessageContent(view, item, position)
            }

            override fun onBubbleLongClick(view: View, item: DbMessage, position: Int) {
                if (item.isCopyEnabled) {
                    ClipboardUtil.copyText(this@TextChatActivity, item.content!!)
                    showToastById(R.string.clip_boards)
                }
            }

            override fun onContentClick(view: View, item: DbMessage, position: Int) {
                showRecallTip(position, item)
            }

            override fun onSendStatusClick(view: View, item: DbMessage, position: Int) {
                storeMessage(item)
            }

            override fun onTimeLongClick(view: View, item: DbMessage, position: Int) {
                if (item.isCopyEnabled) {
                    ClipboardUtil.copyText(this@TextChatActivity, item.translation ?: return)
                    showToastById(R.string.clip_boards)
                }
            }
        })
        adapter = textChatAdapter
    }

    /**
     * The item animator is off, so every notify call from the event handlers applies without
     * animation. The view cache is set to 1000 rows.
     */
    private fun initTextChatRV() {
        val manager = LinearLayoutManager(this)
        layoutManager = manager
        binding?.messageList?.let {
            it.layoutManager = manager
            it.itemAnimator = null

            // Adds the decoration only once, even if this setup runs again on the same list.
            if (it.itemDecorationCount == 0) {
                it.addItemDecoration(TextChatItemDecoration())
            }
            // 修改最大预加载个数
            it.setItemViewCacheSize(1000)

            it.addOnScrollListener(scrollListener)
            it.adapter = adapter
        }
    }

    /**
     * The keyboard opens only through the click and focus listeners, because showSoftInputOnFocus
     * is false. saveInputDraft removes all three listeners on exit.
     */
    private fun initTextChatEdt() {
        val editText = binding?.inputEdit ?: return
        editText.addTextChangedListener(textWatcher)
        editText.showSoftInputOnFocus = false
        editText.onFocusChangeListener = focusChangeListener

        editText.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(view: View) {
                showKeyboard()
            }
        })
        // 延迟恢复上次未发送的草稿
        val input = AppPreferences.getTextChatDrafts(chatUser!!.userId!!)
        if (input.isNullOrEmpty().not()) {
            TaskUtil.delay(1000L, {
                if (isActive()) {
                    editText.setText(input)
                    showKeyboard()
                    editText.setSelection(input!!.length)
                }
            }, getScope())
        }
    }

    /**
     * 检查键盘
     */
    private fun showKeyboard() {
        // Does nothing while paused or while the keyboard is already up, as tracked by the
        // keyboard layout callbacks.
        if (!isKeyboardVisible && !isPaused()) {
            binding?.inputEdit?.let {
                KeyboardUtil.showKeyboard(it)
            }
        }
    }

    /**
     * While the keyboard is up, the content is lifted by its height and the three toolbar buttons
     * are hidden. When it closes, the margin returns to 0 and the buttons come back.
     */
    private fun initKeyboardListener() {
        binding?.keyboardLayout?.mOnKeyboardListener = object : KeyboardConstraintLayout.OnKeyboardListener {
            override fun onKeyboardHidden() {
                logDebug("onKeyboardHide")
                isKeyboardVisible = false
                setInputBottomMargin(0)
                showToolbarButtons()
            }

            override fun onKeyboardShown(keyboardHeight: Int) {
                logDebug("onKeyboardShow -> $keyboardHeight")
                isKeyboardVisible = true
                setInputBottomMargin(keyboardHeight)
                hideToolbarButtons()
                // Jumps to the last row so the newest message stays visible above the keyboard.
                scrollToBottom()
            }
        }
    }

    private fun initConvertButton() {
        binding?.extraButton?.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(view: View) {
                EventManager.logByType(eventName = "chat_convert_button_click")
                startVoiceTranslate()
            }
        })
    }

    private fun initSendButton() {
        binding?.sendIcon?.let {
            // scaleX mirrors the icon according to RtlHelper. The icon starts disabled, and the
            // text watcher enables it for non-blank input.
            it.scaleX = RtlHelper.getLayoutDirection()
            it.isEnabled = false
            it.setOnClickListener(object : DebouncedClickListener() {
                override fun onDebouncedClick(view: View) {
                    // The trimmed text is sent, so "  hi  " goes out as "hi". A text message has
                    // an empty local save path.
                    val input = binding?.inputEdit?.text.toString().trim()
                    if (input.isEmpty()) {
                        return
                    }
                    // Clearing the field fires the text watcher, which disables the send icon
                    // again before the message is sent.
                    binding?.inputEdit?.setText("")

                    EventManager.logByType(eventName = "chat_send_button_click", extraData = "0")
                    sendMessage(DbMessage.TEXT, input, "", DbMessage.FAILED_REASON_API)
                }
            })
        }
    }

    private fun initViewModelProvider() {
        viewModelProvider = ViewModelProvider(this)
    }

    private fun initTranslateViewModel() {
        translateViewModel = viewModelProvider?.get(TranslateViewModel::class.java)
    }

    private fun initCallViewModel() {
        callViewModel = viewModelProvider?.get(CallViewModel::class.java)
    }

    /**
     * Observes user details for the lifetime of this screen and starts a load for chatUser's id.
     * Each emission runs the full onUserDetailChanged chain.
     */
    private fun initUserInfoViewModel() {
        viewModelProvider?.get(UserInfoViewModel::class.java)?.let { model ->
            userInfoViewModel = model
            model.userDetailData.observe(this) {
                // The emitted value is asserted non-null with !!.
                onUserDetailChanged(it!!)
            }
            model.loadUserDetail(20, chatUser!!.userId!!)
        }
    }

    /**
     * Can run many times, so each step is written to repeat safely: the video-call stub is
     * inflated once and only shown afterwards, and the alias and avatar steps write only when
     * something changed.
     */
    private fun onUserDetailChanged(detail: UserDetail) {
        userDetail = detail
        chatUser?.chatUserType = detail.chatUserType
        initSettingButton()
        showOfflineTime()
        showVideoCallButton()
        sendReadReceipt()
        updateUserAlias()
        updateAvatar()
        updateFriendState()
    }

    private fun initMessageViewModel() {
        viewModelProvider?.get(MessageViewModel::class.java)?.let { model ->
            messageViewModel = model
            model.messageListLiveData.observe(this) {
                onMessagesUpdated(it)
            }
        }
    }

    /**
     * The emitted result is not read. Each step reads the adapter's shared list, and each update
     * restarts the recall refresh job.
     */
    private fun onMessagesUpdated(result: Any?) {
        sendReceiptRequests()
        findPendingReplyMessage()
        startCheckRecallExpiredJob()
    }

    /**
     * Uses the repository cache when it has messages and otherwise loads from the database. Either
     * way, the list is shown first, then the network refresh and the robot schedule check run. The
     * database callback is ignored once the screen is no longer active.
     */
    private fun loadLocalMessages() {
        val messages = MessageRepository.getCachedMessages(chatUser!!.userId!!)
        if (messages.isNullOrEmpty()) {
            MessageRepository.queryMessagesFromDb(chatUser!!.userId!!, object : MessageRepository.MessagesLoadedListener {
                override fun onMessagesLoaded(ownerId: String, messages: List<DbMessage>) {
                    if (isActive()) {
                        updateMessageList(messages)
                        loadRecentMessages()
                        checkRobotReplySchedule()
                    }
                }
            })
        } else {
            updateMessageList(messages)

            loadRecentMessages()
            checkRobotReplySchedule()
        }
    }

    /**
     * Called on first load and on each IM reconnect; results come back through
     * messageListLiveData.
     */
    private fun loadRecentMessages() {
        messageViewModel?.queryMessageList(chatUser!!, 1, 50)
    }

    /**
     * When the conversation shows unread messages, the screen marks that a read receipt is owed
     * and asks the view model to remove the conversation.
     */
    private fun checkUnreadChatUser() {
        val chatUser = chatUser ?: return
        val currentUser = ChatUserRepository.getChatUser(chatUser.chatUserType, chatUser.userId!!)
        if (currentUser != null && currentUser.unreadCount > 0) {
            needsReceipt = true
            messageViewModel?.removeConversation(type = chatUser.chatUserType, uid = chatUser.userId!!)
        }
    }

    private fun sendReadReceipt() {
        val detail = userDetail!!
        // A receipt is sent only when the partner is free, busy or IM-online. Otherwise
        // needsReceipt stays true, so a later detail update can still send it.
        if (!detail.isFree && !detail.isBusy && !detail.isIMOnline()) {
            return
        }
        if (needsReceipt) {
            needsReceipt = false

            // Sent with QoS to the partner's user id, with this user's id in the payload.
            val message = TransmissionMessage(TransmissionMessage.Content(ReceiptMessage(303, AccountManager.getUserId())))
            IMManager.sendToUserWithQos(chatUser!!.userId!!, message, false)
        }
    }

    /**
     * Collects the server ids of the user's own successfully sent, receipt-enabled messages that
     * are not yet READ, and asks for their read status in one query. Nothing is queried when none
     * qualify.
     */
    private fun sendReceiptRequests() {
        val messages = adapter?.getDataList() ?: return
        val receiptList = ArrayList<String>()
        synchronized(messages) {
            for (message in messages) {
                if (message.id.isNullOrEmpty().not() && message.isMySend && message.isSendSuccess
                    && message.isReceiptEnabled && message.receiptState != DbMessage.READ
                ) {
                    receiptList.add(message.id!!)
                }
            }
        }
        if (receiptList.isNotEmpty()) {
            messageViewModel?.queryReadStatus(chatUser!!.userId!!, receiptList)
        }
    }

    /**
     * Scans from the newest message backwards and stops at the first one older than 12 s. Example:
     * a reply from the partner 8 s ago that has no recorded response becomes pending and stops any
     * typing animation; a user's own message 3 s ago before it is skipped.
     */
    @Synchronized
    private fun findPendingReplyMessage() {
        val messages = adapter?.getDataList()
        if (messages.isNullOrEmpty()) {
            return
        }
        synchronized(messages) {
            for (i in messages.size - 1 downTo 0) {
                val message = messages[i]
                if (System.currentTimeMillis() - message.createdTime > 12000L) {
                    break
                }
                if (!message.isMySend && !message.isRobot && message.isTextMessage) {
                    val responses = GlobalPreferences.getResponseInputMessages()
                    // A message counts as answered when its server id is in the stored response
                    // list, which sendPendingResponseInput adds to.
                    val responded = !responses.isNullOrEmpty() &&
                        responses.find { it.messageServerId == message.id } != null
                    if (!responded) {
                        pendingReplyMessage = message
                        cancelTypingAnimTask()
                        break
                    }
                }
            }
        }
    }

    /**
     * Sends one typing notification to the partner for the pending message, unless more than 12 s
     * have passed since it was created. The id is recorded first, so findPendingReplyMessage will
     * not pick the same message again.
     */
    private fun sendPendingResponseInput() {
        if (pendingReplyMessage == null) {
            return
        }
        if (System.currentTimeMillis() - pendingReplyMessage!!.createdTime > 12000L) {
            pendingReplyMessage = null
            return
        }
        val messageId = pendingReplyMessage!!.id!!
        pendingReplyMessage = null
        GlobalPreferences.addResponseInputMessage(ResponseInputMessage(messageId))
        val message =
            TransmissionMessage(TransmissionMessage.Content(TypingMessage(305, AccountManager.getUserId())))
        IMManager.sendToUser(chatUser!!.userId!!, message)
    }

    /**
     * Only ConstraintLayout parameters are adjusted; any other type is replaced with null.
     */
    private fun setInputBottomMargin(bottomMargin: Int) {
        val view = binding?.contentLayout ?: return

        val layoutParams = view.layoutParams
        if (layoutParams is ConstraintLayout.LayoutParams) {
            layoutParams.bottomMargin = bottomMargin
            view.layoutParams = layoutParams
        } else {
            view.layoutParams = null
        }
    }

    /**
     * Ticks every 500 ms for 6000 ms, and the tick index picks one of the three strings. Example:
     * 5500 ms left gives 11, and 11 % 3 = 2, so "Typing."; 5000 ms left gives 10, so "Typing..".
     * When the animation finishes, cancelTypingAnimTask restores the name, and a robot run
     * re-checks the schedule.
     */
    private fun startTypingAnimTask(isRobot: Boolean) {
        cancelTypingAnimTask()

        logInfo("startTypingAnimTask")

        val values = arrayOf("Typing...", "Typing..", "Typing.")
        val millisInFuture: Long = 6000L
        val countDownInterval: Long = 500L
        typingAnimTimer = object : CountDownTimer(millisInFuture, countDownInterval) {
            override fun onTick(millisUntilFinished: Long) {
                val index = (millisUntilFinished / countDownInterval).toInt()
                if (isActive()) {
                    binding?.sendText?.text = values[index % values.size]
                }
            }

            override fun onFinish() {
                cancelTypingAnimTask()
                if (isRobot) {
                    checkRobotReplySchedule()
                }
            }
        }.start()
    }

    /**
     * Stops the animation and, if the screen is active, puts the partner's name back in the title.
     * It does nothing when no animation is running.
     */
    private fun cancelTypingAnimTask() {
        if (typingAnimTimer != null) {
            logInfo("cancelTypingAnimTask")

            typingAnimTimer?.cancel()
            if (isActive()) {
                binding?.sendText?.text = chatUser!!.username
            }
            typingAnimTimer = null
        }
    }

    /**
     * Only when offlineTime is positive: shows the divider and the offline text, shrinks the title
     * to 18sp, and re-anchors it from the parent bottom to above the divider.
     */
    private fun showOfflineTime() {
        if (userDetail!!.offlineTime > 0L) {
            binding?.divider?.visibility = View.VISIBLE
            binding?.titleText?.let {
                it.visibility = View.VISIBLE
                it.text = userDetail!!.offlineTimeText
            }
            binding?.sendText?.let { titleText ->
                titleText.textSize = 18f
                val layoutParams = titleText.layoutParams as ConstraintLayout.LayoutParams?
                layoutParams?.bottomToBottom = -1
                layoutParams?.bottomToTop = binding!!.divider.id
                binding?.sendText?.layoutParams = layoutParams
            }
        }
    }

    private fun updateAvatar() {
        // The new avatar is used only when it differs from chatUser's avatar and is not empty. It
        // is then written to both repositories so stored rows and messages match.
        val newAvatar = if (userDetail!!.avatar != chatUser!!.avatar) userDetail!!.avatar else null
        if (newAvatar.isNullOrEmpty()) {
            return
        }
        chatUser?.avatar = newAvatar
        initAvatar()
        ChatUserRepository.updateAvatar(userDetail!!.chatUserType, userDetail!!.userId!!, newAvatar)
        MessageRepository.updateAvatar(userDetail!!.userId!!, newAvatar)
    }

    private fun updateUserAlias() {
        // A non-empty alias wins over the username, and null means nothing changed. Example: alias
        // "Sam" with chatUser.username already "Sam" gives null, so nothing is written.
        val newAlias = if (userDetail!!.userAlias.isNullOrEmpty().not()) {
            if (userDetail!!.userAlias != chatUser!!.username) userDetail!!.userAlias!! else null
        } else {
            if (userDetail!!.username != chatUser!!.username) userDetail!!.username else null
        }
        if (newAlias.isNullOrEmpty()) {
            return
        }
        chatUser?.username = newAlias
        binding?.sendText?.text = newAlias
        ChatUserRepository.updateUsername(chatUser!!.chatUserType, userDetail!!.userId!!, newAlias)
    }

    private fun updateFriendState() {
        ChatUserRepository.updateFriendState(userDetail!!.userId!!, userDetail!!.isFriend)
    }

    private fun updateHeaderHeight() {
        val headerLayout = binding?.topBar ?: return

        val layoutParams = headerLayout.layoutParams
        // The header height is the status-bar height plus 44 dp + 13 dp = 57 dp, converted to
        // pixels.
        layoutParams.height = DeviceInfoHelper.getStatusBarHeight() + DpUtils.dp2px(44f + 13f)
        headerLayout.layoutParams = layoutParams
    }

    private fun initBackButton() {
        binding?.backButton?.let {
            it.scaleX = RtlHelper.getLayoutDirection()
            it.setOnClickListener(object : DebouncedClickListener() {
                override fun onDebouncedClick(view: View) {
                    finish()
                }
            })
        }
    }

    /**
     * After the call permissions are granted, callUser is invoked with a lambda that calls
     * requestPermissionAndCall with the same user id and source. A denial does nothing.
     */
    private fun startVideoCall() {
        requestPermissionsWithRationale(PermissionGroups.getCallPermissions(), 2004, object : PermissionListener {
            override fun onGranted(permissions: List<String>) {
                callViewModel?.callUser(this@TextChatActivity, getChatUser()!!.userId!!, "3") { callViewModel?.requestPermissionAndCall(this@TextChatActivity, getChatUser()!!.userId!!, "3") }
            }

            override fun onDenied(permissions: List<String>) {
            }
        })
    }

    fun onVipClick() {
        val subscriptionDialogFragment = VipSubscriptionDialogFragment("1", 1)
        subscriptionDialogFragment.show(supportFragmentManager, "VipSubscriptionDialogFragment")
    }

    /**
     * The first call inflates the stub, applies RTL direction and mirroring, wires the call click,
     * and loads the animation and price. Later calls only make the existing layout visible.
     */
    private fun showVideoCallButton() {
        val layout = videoCallLayout
        if (layout == null) {
            videoCallLayout = binding?.stubProxy?.viewStub?.inflate() as ConstraintLayout?
            if (RtlHelper.isRtl()) {
                videoCallLayout?.layoutDirection = View.LAYOUT_DIRECTION_RTL
            }
            videoCallLayout?.findViewById<SVGAImageView>(R.id.videoCallImage)?.let {
                it.scaleX = RtlHelper.getLayoutDirection()
                it.setOnClickListener(object : DebouncedClickListener() {
                    override fun onDebouncedClick(view: View) {
                        EventManager.logByType(eventName = "chat_video_button_click")
                        startVideoCall()
                    }
                })
            }
            loadVideoCallAnimation()
            updateFreeToMeView()
        } else {
            layout.visibility = View.VISIBLE
        }
    }

    /**
     * After a successful load, later calls restart the animation without reloading. A failure
     * leaves the flag false, so the next call tries the asset again.
     */
    private fun loadVideoCallAnimation() {
        if (isVideoCallLoaded) {
            videoCallLayout?.findViewById<SVGAImageView>(R.id.videoCallImage)?.startAnimation()
            return
        }
        SvgaManager.playFromAssets(ResourceUtils.svgaPath("text_chat_video_call"), object : SvgaLoadListener {
            override fun onError(errMsg: String) {
                isVideoCallLoaded = false
                logError("load error -> $errMsg")
            }

            override fun onSuccess(entity: SVGAVideoEntity) {
                isVideoCallLoaded = true
                videoCallLayout?.findViewById<SVGAImageView>(R.id.videoCallImage)?.let {
                    it.setImageDrawable(SvgaDrawable(entity))
                    it.startAnimation()
                }
            }
        })
    }

    private fun hideToolbarButtons() {
        binding?.let {
            it.emojiButton.visibility = View.GONE
            it.voiceButton.visibility = View.GONE
            it.extraButton.visibility = View.GONE
        }
    }

    private fun showToolbarButtons() {
        binding?.let {
            it.emojiButton.visibility = View.VISIBLE
            it.voiceButton.visibility = View.VISIBLE
            it.extraButton.visibility = View.VISIBLE
        }
    }

    private fun hideKeyboard() {
        if (isKeyboardVisible) {
            binding?.inputEdit?.let {
                KeyboardUtil.hideKeyboard(it)
            }
        }
    }

    /**
     * If this is the only tracked activity and the main activity is not marked as existing,
     * RoutingActivity is started as this screen closes.
     */
    private fun checkShouldLaunchApp() {
        if (ActivityTracker.getActivityCount() == 1 && !GlobalPreferences.getMainActivityExist()) {
            logError("checkShouldLaunchApp -> main activity not exist")
            startActivity(Intent(this, RoutingActivity::class.java))
        }
    }

    /**
     * Removes the input listeners first so clearing or reading the field causes no more side
     * effects. The stored draft always equals the current text, so empty input stores "" and
     * overwrites any older draft. It returns early without removing the chat uid when binding or
     * chatUser is null.
     */
    private fun saveInputDraft() {
        val inputEdit = binding?.inputEdit ?: return
        inputEdit.removeTextChangedListener(textWatcher)
        inputEdit.onFocusChangeListener = null
        inputEdit.setOnClickListener(null)
        val chatUser = this.chatUser ?: return
        val input = inputEdit.text.toString()
        if (input.isNotEmpty()) {
            AppPreferences.setTextChatDrafts(chatUser.userId!!, input)
        } else {
            AppPreferences.setTextChatDrafts(chatUser.userId!!, "")
        }
        GlobalPreferences.removeTextChatUid(chatUser.userId!!)
    }

    /**
     * Does nothing on an empty list. Otherwise it aligns the last row with the top offset 0
     * through scrollToPosition.
     */
    private fun scrollToBottom() {
        val textChatAdapter = adapter ?: return
        if (textChatAdapter.isDataEmpty()) {
            return
        }
        val lastIndex = textChatAdapter.itemCount - 1
        scrollToPosition(lastIndex, 0)
    }

    private fun scrollToPosition(position: Int, offset: Int) {
        layoutManager?.scrollToPositionWithOffset(position, offset)
    }

    /**
     * Follows an insert only when the row before it was the last visible one. Example: last
     * visible 9 and an insert at 10 scrolls to the bottom; last visible 5, because the user
     * scrolled up, leaves the list where it is.
     */
    private fun scrollIfNotVisible(position: Int) {
        val lm = layoutManager ?: return
        val lastVisibleItemPosition = lm.findLastVisibleItemPosition()
        logDebug("scrollIfNotVisible -> position($position) lastVisibleItemPosition($lastVisibleItemPosition)")
        if (lastVisibleItemPosition != position - 1) {
            return
        }
        scrollToBottom()
    }

}
