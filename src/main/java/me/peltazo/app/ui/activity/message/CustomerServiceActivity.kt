/*
 * Runs a chat screen with one fixed counterpart, identified by SERVICE_UID, and keeps its message
 * list, input field, keyboard and media picking in step. onCreate wires the views first, then the
 * view models, and then loadMessages. loadMessages shows cached or database messages and only
 * afterwards asks the view model for a fresh list. Later changes arrive as EventBus
 * TextChatEvents, which are turned into adapter notifications. Outgoing text, pictures and videos
 * are built as DbMessage objects and passed to MessageSenderManager. The keyboardVisible and
 * scrolling flags are shared between listeners, and releaseResources saves the draft and undoes
 * the registrations made during setup.
 */
package me.peltazo.app.ui.activity.message

import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solrinix.aar.task.TaskUtil
import app.ui.DpUtils
import app.ui.JsonUtils
import dimens.DimenConfig
import me.peltazo.app.db.model.DbChatUser
import org.greenrobot.eventbus.Subscribe as EventSubscribe
import image.ImageSizeUtil
import fresco.FrescoUtil
import ui.listeners.DebouncedClickListener
import ui.listeners.SimpleTextWatcher
import me.peltazo.app.R
import me.peltazo.app.adapter.base.BaseAdapter
import me.peltazo.app.adapter.textchat.TextChatAdapter
import me.peltazo.app.bean.event.IMStatusEvent
import me.peltazo.app.bean.event.TextChatEvent
import me.peltazo.app.bean.message.CustomerServicePicture
import me.peltazo.app.bean.message.CustomerServiceVideo
import me.peltazo.app.databinding.ActivityCustomerServiceBinding
import me.peltazo.app.db.model.DbMessage
import me.peltazo.app.ui.activity.base.PageStateMediaActivity
import me.peltazo.app.ui.activity.picture.NormalPictureActivity
import me.peltazo.app.ui.activity.video.NormalVideoActivity
import me.peltazo.app.view.base.KeyboardConstraintLayout
import me.peltazo.app.viewmodel.message.CustomerServiceViewModel
import me.peltazo.app.viewmodel.message.TranslateViewModel
import org.greenrobot.eventbus.ThreadMode
import app.prefs.AppPreferences
import app.prefs.GlobalPreferences
import app.chatuser.ChatUserRepository
import app.chatuser.MessageRepository
import helper.ActivityHelper
import app.message.send.MessageSenderManager
import task.TaskCallback
import app.util.ClipboardUtil
import app.util.DeviceInfoHelper
import app.util.FileUtil
import app.util.KeyboardUtil
import app.util.RtlHelper
import app.util.VideoUtil
import java.io.File
import kotlin.math.abs
import kotlin.math.min

@Suppress("SameParameterValue")
class CustomerServiceActivity : PageStateMediaActivity() {

    companion object {
        private const val SERVICE_UID = "9081"
    }

    /**
     * Cast from the base class binding. Every view access below goes through ?., so a null binding
     * silently turns view setup and updates into no-ops.
     */
    private var binding: ActivityCustomerServiceBinding? = null
    private var mTextChatAdapter: TextChatAdapter? = null
    private var layoutManager: LinearLayoutManager? = null

    private var viewModelProvider: ViewModelProvider? = null
    private var customerServiceViewModel: CustomerServiceViewModel? = null
    private var translateViewModel: TranslateViewModel? = null

    /**
     * Written only by the keyboard listener. showKeyboard and hideKeyboard read it so they don't
     * repeat a show or hide request.
     */
    private var keyboardVisible = false
    private var scrolling = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // The order matters. binding must be set before any init call. initChatAdapter must run
        // before initTextChatRV, which attaches mTextChatAdapter. The view models must exist
        // before checkUnread and loadMessages, because both reach them through ?. and would
        // otherwise do nothing.
        super.onCreate(savedInstanceState)
        ActivityHelper.initStatusBar(this)
        // Paired with removeTextChatUid in releaseResources, so the uid stays registered only
        // while this screen is alive.
        GlobalPreferences.addTextChatUid(SERVICE_UID)
        binding = super.getBinding() as ActivityCustomerServiceBinding?
        adjustTopView()
        initBackButton()
        initKeyboardListener()
        initChatAdapter()
        initTextChatRV()
        initTextChatEdt()
        initSendButton()
        initMediaButton()
        initViewModelProvider()
        initCustomerServiceViewModel()
        initTranslateViewModel()
        checkUnread()
        loadMessages()
    }

    override fun getLayoutId(): Int = R.layout.activity_customer_service

    override fun usesEventBus(): Boolean = true

    override fun getLogTag(): String = "CustomerServiceActivity"

    override fun getEmptyText(): String {
        return getString(R.string.message_list_fragment_empty)
    }

    override fun getEmptyIconName(): String = "ic_message_empty"

    private fun initBackButton() {
        binding?.imageThree?.let { backButton ->
            backButton.scaleX = RtlHelper.getLayoutDirection()
            backButton.setOnClickListener(object : DebouncedClickListener() {
                override fun onDebouncedClick(view: View) {
                    finish()
                }
            })
        }
    }

    private fun initKeyboardListener() {
        binding?.keyboardLayout?.mOnKeyboardListener = object :
            KeyboardConstraintLayout.OnKeyboardListener {
            // The root's bottom margin is set to the keyboard height to lift the input above the
            // keyboard. The list then jumps to the newest message. The media button is hidden, so
            // media can only be picked while the keyboard is closed.
            override fun onKeyboardShown(height: Int) {
                logDebug("onKeyboardShow")
                keyboardVisible = true
                setBottomMargin(height)
                scrollToBottom()
                hideMediaButton()
            }

            override fun onKeyboardHidden() {
                logDebug("onKeyboardHide")
                keyboardVisible = false
                setBottomMargin(0)
                showMediaButton()
            }
        }
    }

    private fun initChatAdapter() {
        val adapter = TextChatAdapter()
        adapter.setItemClickListener(object : BaseAdapter.ItemClickListener<DbMessage> {
            override fun onItemClick(view: View, item: DbMessage, position: Int) {
                // Copy-enabled messages are expected to carry non-null content; the !! throws
                // otherwise.
                if (item.isCopyEnabled) {
                    ClipboardUtil.copyText(this@CustomerServiceActivity, item.content!!)
                    showToastById(R.string.copy_prompt)
                }
            }
        })
        adapter.listener = (object : TextChatAdapter.Listener() {
            override fun onPictureClick(view: View, item: DbMessage, position: Int) {
                openMessageDetail(view, item, position)
            }

            override fun onBubbleLongClick(view: View, item: DbMessage, position: Int) {
                if (item.isCopyEnabled) {
                    ClipboardUtil.copyText(this@CustomerServiceActivity, item.content!!)
                    showToastById(R.string.copy_prompt)
                }
            }

            override fun onTimeLongClick(view: View, item: DbMessage, position: Int) {
                if (item.isCopyEnabled) {
                    // Copies the translation rather than the content. When there is no translation
                    // the handler returns before the toast.
                    ClipboardUtil.copyText(this@CustomerServiceActivity, item.translation ?: return)
                    showToastById(R.string.copy_prompt)
                }
            }

            override fun onSendStatusClick(view: View, item: DbMessage, position: Int) {
                resendMessage(item)
            }
        })
        mTextChatAdapter = adapter
    }

    private fun checkUnread() {
        // The view model is asked to clear messages only when the stored chat user exists and has
        // unread messages. This runs both at startup and on release.
        val chatUser = ChatUserRepository.instance.findChatUser(DbChatUser.CUSTOMER_SERVICE, SERVICE_UID)
        if (chatUser != null && chatUser.unreadCount > 0) {
            customerServiceViewModel?.clearCustomerServiceMessages()
        }
    }

    private fun initTextChatEdt() {
        binding?.inputEditText?.let { inputEditText ->
            inputEditText.addTextChangedListener(mTextWatcher)
            // Focus no longer opens the keyboard by itself. The focus listener and the click
            // handler call showKeyboard instead, which applies the visibility and pause checks.
            inputEditText.showSoftInputOnFocus = false
            inputEditText.onFocusChangeListener = mFocusChangeListener
            inputEditText.setOnClickListener(object : DebouncedClickListener() {
                override fun onDebouncedClick(v: View) {
                    showKeyboard()
                }
            })
            // Restore the saved draft after a short delay
            val localDraft = AppPreferences.getTextChatDrafts(SERVICE_UID)
            if (localDraft != null && localDraft.isNotEmpty()) {
                // A 1000 ms delay runs on the activity scope. isActive guards against the screen
                // having closed meanwhile. setSelection puts the cursor after the text; a draft
                // "hello" leaves it at index 5.
                TaskUtil.delay(1000, {
                    if (isActive()) {
                        inputEditText.setText(localDraft)
                        showKeyboard()
                        inputEditText.setSelection(localDraft.length)
                    }
                }, getScope())
            }
        }
    }

    private fun initTextChatRV() {
        val manager = LinearLayoutManager(this)
        layoutManager = manager
        binding?.messageList?.let { recyclerView ->
            recyclerView.layoutManager = manager
            // With no animator, the notify calls in receiveTextChatEvent take effect immediately,
            // without animations.
            recyclerView.itemAnimator = null
            // The guard keeps the bottom-spacing decoration from being added twice if this setup
            // runs again on the same list.
            if (recyclerView.itemDecorationCount == 0) {
                recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
                    override fun getItemOffsets(
                        outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State
                    ) {
                        outRect.bottom = DimenConfig.getBottomSpacing()
                    }
                })
            }
            // Keeps up to 1000 off-screen item views bound, so scrolling back does not rebind
            // them.
            recyclerView.setItemViewCacheSize(1000)
            recyclerView.addOnScrollListener(scrollListener)
            recyclerView.adapter = mTextChatAdapter
        }
    }

    private fun loadMessages() {
        val cachedMessages = MessageRepository.instance.getCachedMessages(SERVICE_UID)
        // A null or empty cache falls back to an asynchronous database query whose callback is
        // dropped once the screen is inactive. Either way the local list is shown before
        // fetchMessages asks for a refresh.
        if (cachedMessages == null || cachedMessages.isEmpty()) {
            MessageRepository.instance.queryMessagesFromDb(SERVICE_UID, object : MessageRepository.MessagesLoadedListener {
                override fun onMessagesLoaded(ownerId: String, list: List<DbMessage>) {
                    if (isActive()) {
                        showMessages(list)
                        fetchMessages()
                    }
                }
            })
        } else {
            showMessages(cachedMessages)
            fetchMessages()
        }
    }

    private fun fetchMessages() {
        // Called after the local list is shown, and again whenever an IMStatusEvent reports the
        // connection is online.
        customerServiceViewModel?.queryMessageList(1, 50)
    }

    private fun saveDraft() {
        binding?.inputEditText?.let { inputEditText ->
            inputEditText.removeTextChangedListener(mTextWatcher)
            inputEditText.onFocusChangeListener = null
            inputEditText.setOnClickListener(null)
            val text = inputEditText.text.toString()
            // Both branches overwrite the stored draft. An empty field stores "", so a sent
            // message does not come back as a draft next time.
            if (text.isNotEmpty()) {
                AppPreferences.setTextChatDrafts(SERVICE_UID, text)
            } else {
                AppPreferences.setTextChatDrafts(SERVICE_UID, "")
            }
        }
    }

    private fun resendMessage(item: DbMessage) {
        MessageSenderManager.sendMessage(item)
    }

    private fun scrollIfNotVisible(position: Int) {
        layoutManager?.let { manager ->
            val lastVisibleItemPosition = manager.findLastVisibleItemPosition()
            logDebug("scrollIfNotVisible -> position($position) lastVisibleItemPosition($lastVisibleItemPosition)")
            // Auto-scrolls only if the user was already at the bottom. With a new item at 10, last
            // visible 9 scrolls down; last visible 5, meaning the user scrolled up, leaves the
            // view alone.
            if (lastVisibleItemPosition == position - 1) {
                scrollToBottom()
            }
        }
    }

    private fun scrollToBottom() {
        val adapter = mTextChatAdapter
        // An empty adapter is skipped because itemCount - 1 would be -1. post defers the scroll
        // until the pending layout has run.
        if (adapter != null && !adapter.isEmpty) {
            binding?.messageList?.post {
                layoutManager?.scrollToPositionWithOffset(adapter.itemCount - 1, Int.MIN_VALUE)
            }
        }
    }

    /**
     * chatUserType CUSTOMER_SERVICE matches the type used to look up this chat user in checkUnread.
     */
    private fun sendMessage(type: Int, content: String, localSavePath: String?, sendFailReason: Int) {
        // A new DbMessage is built for every send. localSavePath is "" for text and the file path
        // for media. sendFailReason marks whether a failure is attributed to the API or to the
        // upload. The adapter is not touched here.
        val item = DbMessage()
        item.type = type
        item.receiveUserId = SERVICE_UID
        item.sendUsername = getString(R.string.customer_title)
        item.sendUserAvatar = ""
        item.content = content
        item.localSavePath = localSavePath
        item.sendFailedReason = sendFailReason
        item.chatUserType = DbChatUser.CUSTOMER_SERVICE
        MessageSenderManager.sendMessage(item)
    }

    private fun setBottomMargin(bottomMargin: Int) {
        binding?.rootLayout?.let { rootLayout ->
            val layoutParams = rootLayout.layoutParams as ConstraintLayout.LayoutParams?
            layoutParams?.bottomMargin = bottomMargin
            binding?.rootLayout?.layoutParams = layoutParams
        }
    }

    private fun showMediaButton() {
        binding?.imageOne?.visibility = View.VISIBLE
    }

    private fun hideMediaButton() {
        binding?.imageOne?.visibility = View.GONE
    }

    private fun showKeyboard() {
        // Skipped while the keyboard is already up or the activity is paused, for example when the
        // draft-restore delay fires after the user has left the screen.
        if (!keyboardVisible && !isPaused()) {
            binding?.inputEditText?.let { KeyboardUtil.showKeyboard(it) }
        }
    }

    private fun hideKeyboard() {
        if (keyboardVisible) {
            binding?.inputEditText?.let { KeyboardUtil.hideKeyboard(it) }
        }
    }

    private fun initMediaButton() {
        binding?.imageOne?.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                showMediaSelector()
            }
        })
    }

    // Enables the send button only when the input has non-blank text
    private val mTextWatcher: SimpleTextWatcher = object : SimpleTextWatcher() {
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            val text = s.toString()
            // Whitespace-only input such as "   " trims to empty and keeps the button disabled.
            binding?.imageFour?.isEnabled = text.trim { it <= ' ' }.isNotEmpty()
        }
    }

    private val mFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
        if (hasFocus) {
            showKeyboard()
        }
    }

    private fun initSendButton() {
        binding?.imageFour?.let { sendButton ->
            sendButton.scaleX = RtlHelper.getLayoutDirection()
            // Starts disabled; only mTextWatcher enables it once non-blank text is typed.
            sendButton.isEnabled = false
            sendButton.setOnClickListener(object : DebouncedClickListener() {
                override fun onDebouncedClick(v: View) {
                    val textContent = binding?.inputEditText?.text.toString().trim()
                    if (textContent.isEmpty()) {
                        return
                    }
                    // Clearing the field fires mTextWatcher, which disables the button again
                    // before the message goes out.
                    binding?.inputEditText?.setText("")
                    // Text message
                    sendMessage(DbMessage.CUSTOMER_SERVICE_TEXT, textContent, "", DbMessage.FAILED_REASON_API)
                }
            })
        }
    }

    private fun initViewModelProvider() {
        viewModelProvider = ViewModelProvider(this)
    }

    private fun initCustomerServiceViewModel() {
        customerServiceViewModel = viewModelProvider?.get(CustomerServiceViewModel::class.java)
    }

    private fun initTranslateViewModel() {
        translateViewModel = viewModelProvider?.get(TranslateViewModel::class.java)
    }

    private fun adjustTopView() {
        binding?.skinViewFour?.let { topView ->
            val params = topView.layoutParams
            // The header height is the status bar height plus 57 dp, so the content begins below
            // the status bar.
            params.height = DeviceInfoHelper.statusBarHeight + DpUtils.dpToPxInt(57f)
            topView.layoutParams = params
        }
    }

    private fun updateBottomState() {
        val adapter = mTextChatAdapter
        if (adapter != null) {
            // An empty list switches to the empty-state view, using getEmptyText and
            // getEmptyIconName. Otherwise the state view is hidden.
            if (adapter.isEmpty) {
                switchToEmpty()
            } else {
                showLoading()
                hideStateView()
            }
        }
    }

    private val scrollListener: RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            // The scrolling flag makes the keyboard hide and FrescoUtil.shutdown pause loading once
            // per gesture. The DRAGGING to SETTLING step does not repeat them, and only IDLE resets
            // the flag and calls initialize to resume it.
            if ((newState == RecyclerView.SCROLL_STATE_DRAGGING || newState == RecyclerView.SCROLL_STATE_SETTLING) && !scrolling) {
                scrolling = true
                hideKeyboard()
                FrescoUtil.shutdown()
            } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                scrolling = false
                FrescoUtil.initialize()
            }
        }
    }

    override fun handleCropResult(uri: Uri) {
        super.handleCropResult(uri)
        // The path lookup and the image-ratio read run in the background. A null result, caused by
        // an unresolved path, sends nothing.
        TaskUtil.execute(getScope(), object : TaskCallback<CustomerServicePicture?> {
            override fun doInBackground(): CustomerServicePicture? {
                val imagePath = FileUtil.getRealPath(this@CustomerServiceActivity, uri)
                if (imagePath.isNullOrEmpty()) {
                    return null
                }
                val imageRatio = ImageSizeUtil.getImageRatio(imagePath)
                val customerServicePicture = CustomerServicePicture()
                customerServicePicture.imageUrl = imagePath
                customerServicePicture.imageRatio = imageRatio
                return customerServicePicture
            }

            override fun onResult(result: CustomerServicePicture?) {
                if (result == null) {
                    return
                }
                // Picture message
                sendMessage(
                    DbMessage.CUSTOMER_SERVICE_PICTURE,
                    JsonUtils.toJson(result),
                    result.imageUrl!!,
                    DbMessage.FAILED_REASON_UPLOAD
                )
            }
        })
    }

    override fun handleVideoResult(sendVideoLimited: Boolean, uri: Uri) {
        super.handleVideoResult(sendVideoLimited, uri)
        TaskUtil.execute(getScope(), object : TaskCallback<CustomerServiceVideo?> {
            override fun doInBackground(): CustomerServiceVideo? {
                val videoPath = FileUtil.getRealPath(this@CustomerServiceActivity, uri)
                if (videoPath.isNullOrEmpty()) {
                    return null
                }
                // The size check applies only when sendVideoLimited is false. 20971520 bytes is 20
                // × 1024 × 1024.
                if (!sendVideoLimited) {
                    val videoFile = File(videoPath)
                    // 20 MB
                    if (videoFile.length() > 20971520L) {
                        showToast(getString(R.string.video_size_limit))
                        return null
                    }
                }
                // The ratio and duration from VideoUtil are stored with the path and serialized to
                // JSON as the message content.
                val videoInfo = VideoUtil.getVideoInfo(videoPath)
                val customerServiceVideo = CustomerServiceVideo()
                customerServiceVideo.videoUrl = videoPath
                customerServiceVideo.imageRatio = videoInfo.ratio
                customerServiceVideo.duration = videoInfo.duration
                return customerServiceVideo
            }

            override fun onResult(result: CustomerServiceVideo?) {
                if (result == null) {
                    return
                }
                // Video message
                sendMessage(
                    DbMessage.CUSTOMER_SERVICE_VIDEO,
                    JsonUtils.toJson(result),
                    result.videoUrl!!,
                    DbMessage.FAILED_REASON_UPLOAD
                )
            }
        })
    }

    override fun releaseResources() {
        super.releaseResources()
        // checkUnread runs before clearSubscriptions so the clear request is made while the view
        // model is still active. FrescoUtil.initialize resumes loading in case the screen closes
        // mid-scroll, after the scroll listener paused it.
        checkUnread()
        saveDraft()
        binding?.messageList?.removeOnScrollListener(scrollListener)
        FrescoUtil.initialize()
        GlobalPreferences.removeTextChatUid(SERVICE_UID)
        mTextChatAdapter?.release()
        customerServiceViewModel?.clearSubscriptions()
    }

    private fun openMessageDetail(view: View, item: DbMessage, position: Int) {
        // Only picture and video messages open a viewer; every other type is ignored. If the local
        // file still exists, its path replaces the remote URL on the object passed to the viewer.
        when (item.type) {
            DbMessage.CUSTOMER_SERVICE_PICTURE -> {
                val picture = item.customerServicePicture
                if (FileUtil.isExistingFile(item.localSavePath) && picture != null) {
                    picture.imageUrl = item.localSavePath
                }
                val intent = Intent(this, NormalPictureActivity::class.java)
                intent.putExtra("normal_picture", picture)
                startActivity(intent)
            }

            DbMessage.CUSTOMER_SERVICE_VIDEO -> {
                val video = item.customerServiceVideo
                if (FileUtil.isExistingFile(item.localSavePath) && video != null) {
                    video.videoUrl = item.localSavePath!!
                }
                val intent = Intent(this, NormalVideoActivity::class.java)
                intent.putExtra("normal_video", video)
                startActivity(intent)
            }

            else -> {}
        }
    }

    @EventSubscribe(threadMode = ThreadMode.MAIN)
    @SuppressWarnings(value = ["unused"])
    fun receiveIMStatusEvent(event: IMStatusEvent) {
        logInfo("receive IMStatusEvent -> $event")
        // Reconnecting refetches the list so messages missed while offline appear.
        if (event.isOnline) {
            fetchMessages()
        }
    }

    @EventSubscribe(threadMode = ThreadMode.MAIN)
    @SuppressWarnings(value = ["unused"])
    fun receiveTextChatEvent(event: TextChatEvent) {
        // TextChatEvents for any other uid are ignored.
        if (SERVICE_UID != event.uid) {
            return
        }
        val adapter = mTextChatAdapter
        if (null == adapter) {
            logError("mTextChatAdapter == null, ignore TextChatEvent -> $event")
            return
        }
        logInfo("receive TextChatEvent -> $event")
        when (event.action) {
            // RELOAD replaces the whole list with the cached messages.
            TextChatEvent.RELOAD -> {
                val messages = MessageRepository.instance.getCachedMessages(SERVICE_UID)
                // A RELOAD assumes the repository cache holds this uid's messages; the !! throws
                // if it is null.
                showMessages(messages!!)
            }
            TextChatEvent.UPDATE -> {
                val currMessageCount = adapter.itemCount
                // Out-of-range positions are dropped, so a stale event cannot notify a row that no
                // longer exists.
                if (event.updatePosition < 0 || event.updatePosition >= currMessageCount) {
                    return
                }
                adapter.notifyItemChanged(event.updatePosition)
            }
            TextChatEvent.INSERT -> {
                val messageCount = adapter.itemCount
                // The range check requires the position to be below the current count, so the
                // adapter's list is expected to already hold the new item. The scroll check and
                // the state update still run when the notify is skipped.
                if (event.insertPosition in 0..<messageCount) {
                    adapter.notifyItemInserted(event.insertPosition)
                }
                binding?.messageList?.post { scrollIfNotVisible(event.insertPosition) }
                updateBottomState()
            }
            TextChatEvent.DELETE_AND_INSERT -> {
                val deletePosition = event.deletePosition
                val insertPosition = event.insertPosition
                val currMessageCount = adapter.itemCount
                if (deletePosition < 0 || deletePosition >= currMessageCount || insertPosition < 0 || insertPosition >= currMessageCount) {
                    return
                }
                adapter.notifyItemMoved(deletePosition, insertPosition)
                // Moving from 7 to 3 notifies the move, then refreshes 5 rows starting at 3 (rows
                // 3 to 7), because every row between the two positions shifts.
                val affectedCount = abs((deletePosition - insertPosition).toDouble()).toInt() + 1
                adapter.notifyItemRangeChanged(min(deletePosition, insertPosition), affectedCount)
            }
        }
    }

    private fun showMessages(messages: List<DbMessage>) {
        // Replaces the whole adapter list, then scrolls to the newest message and updates the
        // empty or list state.
        mTextChatAdapter?.setData(messages)
        scrollToBottom()
        updateBottomState()
    }
}
