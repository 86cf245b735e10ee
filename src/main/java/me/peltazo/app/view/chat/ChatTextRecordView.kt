/*
 * Shows a chat room's text history and a separate list of voice-transcription texts, plus one
 * container whose single content is swapped among a voice-translate guide, a guide-text strip and
 * a sending view. Text rows answer clicks by hiding, showing or fetching a translation, and by
 * accepting or rejecting friend requests through network calls. Those results are handed to
 * chatViewGroup rather than applied here, so they are dropped before setChatViewGroup runs or
 * after release clears it. bindRoomInfo must come before any click or friend call, since those
 * paths dereference roomInfo with !!. The container state (sendingShown, translateView) is changed
 * by the show methods and attachTranslateView under lock.
 */
package me.peltazo.app.view.chat

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import app.network.ApiClient
import app.network.IoScheduler
import app.network.ProgressSubscriber
import app.network.RxSchedulers
import me.peltazo.app.db.model.DbMessage
import org.greenrobot.eventbus.EventBus as MessageBus
import chatview.ChatView
import chatview.ChatViewHost
import chatview.LayoutChatView
import dimens.DimenConfig
import app.im.IMManager
import app.util.LanguageIdentifyUtil
import me.peltazo.app.R
import me.peltazo.app.adapter.chat.ChatTextAdapter
import me.peltazo.app.adapter.chat.VoiceTextAdapter
import me.peltazo.app.bean.chat.BaseRoomInfo
import me.peltazo.app.bean.chat.text.ChatFriendRequest
import me.peltazo.app.bean.chat.text.ChatText
import me.peltazo.app.bean.contacts.AddFriendResult
import me.peltazo.app.bean.contacts.HandleFriendRequestResult
import me.peltazo.app.bean.im.transmission.BecomeFriendMessage
import me.peltazo.app.bean.textchat.TranslateTextResult
import me.peltazo.app.view.base.BaseConstraintLayout
import me.peltazo.app.view.base.MaxHeightRecyclerView
import me.peltazo.app.view.base.SmoothScrollLinearLayoutManager
import me.peltazo.app.view.skin.SkinTextView
import app.prefs.AppPreferences
import app.ui.DpUtils
import app.ui.JsonUtils

class ChatTextRecordView constructor(context: Context, attrs: AttributeSet?) :
    BaseConstraintLayout(context, attrs), ChatView, ChatViewHost {

    companion object {}

    /**
     * Monitor for the container-swapping methods, so the checks on sendingShown and translateView
     * and the view swaps that follow them happen as one step.
     */
    private val lock = Any()
    private var textAdapter: ChatTextAdapter? = null
    private var textLayoutManager: SmoothScrollLinearLayoutManager? = null
    private var maxHeightList: MaxHeightRecyclerView? = null
    private var voiceAdapter: VoiceTextAdapter? = null
    private var voiceList: RecyclerView? = null
    private var container: FrameLayout? = null
    private var chatViewGroup: DefaultChatViewGroup? = null
    /**
     * True while LocalVoiceTranslateSendingView fills the container; cleared by its slide-end
     * callback or by resetVoiceState.
     */
    private var sendingShown = false
    /**
     * Guide-text view held back while the sending view is shown; attachTranslateView places it in
     * the container and releaseChildViews drops it.
     */
    private var translateView: SkinTextView? = null
    /**
     * Set the first time the guide is shown and not cleared by resetVoiceState, so each instance
     * shows the guide at most once.
     */
    private var guideShown: Boolean = false
    private var roomInfo: BaseRoomInfo? = null

    override fun getType(): ChatViewType = ChatViewType.CHAT_TEXT_RECORD
    override fun getLayoutResource(): Int = R.layout.view_chat_text_record
    override fun getTTag(): String = "ChatTextRecordView"

    /**
     * Adapters stay null until setupTextList and setupVoiceList run here, so before that the add,
     * remove and update methods do nothing through their ?. calls.
     */
    override fun setupAttributes(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        view
        maxHeightList = findViewById(R.id.view_chat_text_record_list)
        voiceList = findViewById(R.id.view_chat_text_record_voice_list)
        container = findViewById(R.id.list_view_container)
        setupTextList()
        setupVoiceList()
    }

    /**
     * Click handlers and friend calls read calledUser from this, so it must be bound first.
     */
    override fun bindRoomInfo(roomInfo: BaseRoomInfo) {
        this.roomInfo = roomInfo
    }

    /**
     * The click handler has three cases: a shown translation is hidden, a cached translation is
     * shown, and with none cached a translation is fetched.
     */
    private fun setupTextList() {
        textAdapter = ChatTextAdapter().apply {
            setOnChatTextActionListener(object : ChatTextAdapter.OnChatTextActionListener {
                override fun onTextClick(text: ChatText) {
                    if (text.isShowTranslation) {
                        text.isShowTranslation = false
                    } else if (text.translation.isNullOrEmpty()) {
                        if (!text.isMySend()) {
                            // The user's own texts are never sent for translation; calledUser, its
                            // userId and the text content must be non-null here.
                            translateText(roomInfo!!.calledUser!!.userId!!, text.id, text.content!!)
                        }
                    } else {
                        text.isShowTranslation = true
                    }
                }

                // Accepting is done by sending an add-friend call for the room's called user.
                override fun onAcceptRequest(text: ChatText) {
                    sendFriendRequest()
                }

                override fun onRejectRequest(text: ChatText) {
                    // The request is parsed from the JSON held in content; when parsing yields
                    // null, nothing is sent.
                    val request = JsonUtils.fromJson(text.content, ChatFriendRequest::class.java)
                    request?.let {
                        rejectFriendRequest(it.applyId!!)
                    }
                }
            })
        }
        // stackFromEnd keeps the newest rows against the bottom edge of the list.
        textLayoutManager = SmoothScrollLinearLayoutManager(context).apply { stackFromEnd = true }
        maxHeightList?.apply {
            // The text list grows up to 180dp, then scrolls with 60dp fading edges; itemAnimator
            // is null so row changes apply without animation.
            setMaxHeight(DpUtils.dpToPxInt(180f))
            isVerticalFadingEdgeEnabled = true
            fadingEdgeLength = DpUtils.dpToPxInt(60f)
            itemAnimator = null
            layoutManager = textLayoutManager
            adapter = textAdapter
        }
    }

    /**
     * Voice texts use the same bottom-stacked layout as the text list, without a height cap or
     * fading edge.
     */
    private fun setupVoiceList() {
        voiceAdapter = VoiceTextAdapter()
        val linearLayoutManager = SmoothScrollLinearLayoutManager(context).apply { stackFromEnd = true }
        voiceList?.apply {
            itemAnimator = null
            layoutManager = linearLayoutManager
            adapter = voiceAdapter
        }
    }

    override fun show() {
        visibility = View.VISIBLE
    }

    override fun hide() {
        visibility = View.GONE
    }

    /**
     * The call runs on the IO scheduler, and results are observed through the shared RxSchedulers
     * transformer.
     */
    private fun sendFriendRequest() {
        ApiClient.getApiService().addFriend(roomInfo!!.calledUser!!.userId!!, "10")
            .compose(IoScheduler.io())
            .compose(RxSchedulers.instance.schedulersTransformer())
            .apply {
                subscribe(object : ProgressSubscriber<AddFriendResult>(context) {
                    override fun onSuccess(result: AddFriendResult) {
                        // The server returns the message to relay. It is stamped with the called
                        // user's avatar and name and a receiptState of READ before IMManager sends
                        // it.
                        result.message?.apply {
                            sendUserAvatar = roomInfo!!.calledUser!!.avatar
                            sendUsername = roomInfo!!.calledUser!!.username
                            receiptState = DbMessage.READ
                            IMManager.sendMessage(this)
                        }
                        // BecomeFriendMessage is posted on the event bus only when the server
                        // reports the two users are now friends.
                        if (result.isFriend) {
                            MessageBus.getDefault().post(BecomeFriendMessage(roomInfo!!.calledUser!!.userId))
                        }
                    }
                })
            }
    }

    /**
     * Rejecting sends the decision for applyId; on success the first FRIEND_REQUEST row is removed
     * through chatViewGroup.
     */
    private fun rejectFriendRequest(applyId: String) {
        ApiClient.getApiService().handleFriendRequest(applyId, "rejected")
            .compose(IoScheduler.io())
            .compose(RxSchedulers.instance.schedulersTransformer())
            .apply {
                subscribe(object : ProgressSubscriber<HandleFriendRequestResult>(context) {
                    override fun onSuccess(result: HandleFriendRequestResult) {
                        chatViewGroup?.removeTextByType(ChatText.FRIEND_REQUEST)
                    }
                })
            }
    }

    /**
     * Language identification is asynchronous; a null result is passed on as an empty language
     * string.
     */
    private fun translateText(userId: String, textId: String, content: String) {
        // 先识别文本语言，再请求翻译
        LanguageIdentifyUtil.identifyLanguage(content) { language ->
            requestTranslation(userId, textId, content, language ?: "")
        }
    }

    /**
     * The result is applied through chatViewGroup by textId, so a text that has left the list by
     * then is not matched.
     */
    private fun requestTranslation(userId: String, textId: String, content: String, language: String) {
        ApiClient.getApiService().translateText(userId, content, language)
            .compose(IoScheduler.io())
            .compose(RxSchedulers.instance.schedulersTransformer())
            .apply {
                subscribe(object : ProgressSubscriber<TranslateTextResult>(context, R.string.txt_translating) {
                    override fun onSuccess(result: TranslateTextResult) {
                        chatViewGroup?.updateTranslation(textId, result.translation)
                    }
                })
            }
    }

    /**
     * Calls release on each LayoutChatView child but leaves the children in place; every caller
     * follows with removeAllViews. A pending translateView is discarded as well.
     */
    private fun releaseChildViews() {
        val childCount = container?.childCount ?: 0
        for (index in 0..childCount) {
            val childView = container?.getChildAt(index)
            if (childView != null && childView is LayoutChatView) {
                childView.release()
            }
        }
        translateView = null
    }

    /**
     * Only the first item with the given type is removed.
     */
    override fun removeTextByType(type: Int) {
        textAdapter?.apply {
            synchronized(getItems()) {
                synchronized(getItems()) {
                    val targetText = getItems().firstOrNull {
                        it.type == type
                    }
                    if (targetText != null) {
                        removeItem(targetText)
                    }
                }
            }
        }
    }

    /**
     * Wraps the pending guide text in a horizontal scroller without a scroll bar and makes it the
     * container's only child. When nothing is pending, the container is left as it is.
     */
    private fun attachTranslateView() {
        synchronized(lock) {
            translateView?.apply {
                val scrollView = android.widget.HorizontalScrollView(context)
                scrollView.isHorizontalScrollBarEnabled = false
                scrollView.addView(this, FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    DimenConfig.itemHeight()).apply {
                    marginStart = DimenConfig.horizontalMargin()
                })
                container?.apply {
                    removeAllViews()
                    addView(scrollView, FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT
                    ))
                }
                // The scroll is posted so it runs after layout, when the scroller knows its
                // child's width; scrolling right keeps the end of the single-line text visible.
                scrollView.post { scrollView.fullScroll(android.view.View.FOCUS_RIGHT) }
            }
            translateView = null
        }
    }

    /**
     * After each add the list jumps to the last row, so the new text is visible even if the user
     * had scrolled up.
     */
    override fun addText(chatText: ChatText) {
        textAdapter?.apply {
            addItem(chatText)
            textLayoutManager?.scrollToPositionWithOffset(itemCount - 1, 0)
        }
    }

    override fun addVoiceText(voiceText: ChatText) {
        voiceAdapter?.addItem(voiceText)
    }

    /**
     * Matches are collected first and removed afterwards, so the list is not changed while it is
     * iterated. Example: items a (empty), b (text) and c (empty) with c as the exception leave b
     * and c.
     */
    override fun removeEmptyVoiceTexts(exceptVoiceTextId: String) {
        voiceAdapter?.apply {
            synchronized(getItems()) {
                val removeList = arrayListOf<ChatText>()
                this.getItems().forEach {
                    if (it.id != exceptVoiceTextId && it.content.isNullOrEmpty()) {
                        removeList.add(it)
                    }
                }
                removeList.forEach {
                    removeItem(it)
                }
            }
        }
    }

    override fun updateVoiceTranslation(voiceTextId: String, translation: String) {
        voiceAdapter?.apply {
            synchronized(getItems()) {
                val item = getItems().firstOrNull {
                    // Only VOICE_TRANSLATING_RESULT items take a translation. No row is redrawn here.
                    it.id == voiceTextId && it.type == ChatText.VOICE_TRANSLATING_RESULT
                }
                item?.translation = translation
            }
        }
    }

    /**
     * Items are searched by id in the text list; an id with no match changes nothing.
     */
    override fun updateTranslation(chatTextId: String, translation: String) {
        val adapter = this.textAdapter ?: return
        for (index in 0 until adapter.getItems().size) {
            val item = adapter.getItem(index)
            if (item != null && item.id == chatTextId) {
                // Only the first match is updated. A row is redrawn only when its type changes to
                // TEXT; an item already of type TEXT just gets its fields updated.
                if (item.type != ChatText.TEXT) {
                    item.type = ChatText.TEXT
                    item.translation = translation
                    item.isShowTranslation = true
                    adapter.notifyItemChanged(index)
                } else {
                    item.translation = translation
                    item.isShowTranslation = true
                }
                return
            }
        }
    }

    /**
     * Only the first voice text with the id is removed.
     */
    override fun removeVoiceText(voiceTextId: String) {
        voiceAdapter?.apply {
            synchronized(getItems()) {
                val targetText = getItems().firstOrNull {
                    it.id == voiceTextId
                }
                if (targetText != null) {
                    removeItem(targetText)
                }
            }
        }
    }

    /**
     * Only the first voice text with the id is changed, and only that row is redrawn.
     */
    override fun setVoiceTextType(voiceTextId: String, type: Int) {
        val adapter = voiceAdapter ?: return
        synchronized(adapter.getItems()) {
            for (index in 0 until adapter.getItems().size) {
                val item = adapter.getItem(index)
                if (item != null && item.id == voiceTextId) {
                    item.type = type
                    adapter.notifyItemChanged(index)
                    break
                }
            }
        }
    }

    /**
     * Searches only the voice list, not the text list; a null or empty id returns null at once.
     */
    override fun findTextById(id: String?): ChatText? {
        if (id.isNullOrEmpty()) return null
        val adapter = this.voiceAdapter ?: return null
        val items = adapter.getItems() ?: return null
        return synchronized(items) {
            return items.firstOrNull {
                it.id == id
            }
        }
    }

    /**
     * The slide-end callback clears sendingShown and then attaches any guide text stored while the
     * sending view was shown.
     */
    override fun showVoiceTranslateSending() {
        synchronized(lock) {
            // 只有处于显示引导内容的时候才能显示
            if (sendingShown || container?.getChildAt(0) !is android.widget.HorizontalScrollView) return
            sendingShown = true
            releaseChildViews()
            container?.apply {
                removeAllViews()
                val view = LocalVoiceTranslateSendingView(context)
                view.mListener = object : LocalVoiceTranslateSendingView.OnSlideEndListener {
                    override fun onSlideEnd() {
                        sendingShown = false
                        attachTranslateView()
                    }

                }
                addView(view, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    DimenConfig.itemHeight()
                ))
            }
        }
    }

    /**
     * Guide text goes to one of three places: the pending view if one is held, the SkinTextView
     * already in the container's scroller, or a new view. A new view is attached at once unless
     * the sending view is shown, in which case it is stored in translateView. Example: the first
     * call on an empty container creates the scroller, and a second call only updates its text.
     */
    override fun showVoiceGuideText(content: String) {
        synchronized(lock) {
            val currentView = translateView
            if (currentView == null) {
                var scrollView = container?.getChildAt(0) as? android.widget.HorizontalScrollView
                val existingView = scrollView?.getChildAt(0) as? SkinTextView
                if (existingView == null) {
                    val view = SkinTextView(context).apply {
                        setBackground("bg_local_voice_translate_guide")
                        setTextColor("color_private_chat_activity_voice_translate_guide_text")
                        textSize = 15f
                        setPadding(DimenConfig.horizontalMargin(), 0, DimenConfig.horizontalMargin(), 0)
                        gravity = Gravity.CENTER_VERTICAL
                        maxLines = 1
                        text = content
                    }
                    if (!sendingShown) {
                        val newScrollView = android.widget.HorizontalScrollView(context).apply {
                            isHorizontalScrollBarEnabled = false
                            addView(view, FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.WRAP_CONTENT,
                                DimenConfig.itemHeight()).apply {
                                marginStart = DimenConfig.horizontalMargin()
                            })
                        }
                        scrollView = newScrollView
                        container?.apply {
                            removeAllViews()
                            addView(newScrollView, FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.MATCH_PARENT,
                                FrameLayout.LayoutParams.MATCH_PARENT
                            ))
                        }
                    } else {
                        // 发送中的view正在显示，先保存文本view，发送结束后再加入
                        translateView = view
                    }
                } else {
                    existingView.text = content
                }
                // When a new view was only stored, scrollView is still whatever the container
                // held, and may be null.
                scrollView?.let { sv -> sv.post { sv.fullScroll(android.view.View.FOCUS_RIGHT) } }
            } else {
                currentView.text = content
            }
        }
    }

    /**
     * The count check allows stored values 0 through 5. Example: a stored 5 shows the guide and
     * stores 6, and the next call returns at once because 6 is greater than 5.
     */
    override fun showVoiceTranslateGuide() {
        synchronized(lock) {
            // 已经显示了引导内容就不再显示
            if (guideShown) return
            // 显示次数超过5次就不再显示
            if (AppPreferences.getShowLocalVoiceTranslateCount() > 5) return
            guideShown = true
            // 存储当前显示引导的次数
            AppPreferences.setShowLocalVoiceTranslateCount(AppPreferences.getShowLocalVoiceTranslateCount() + 1)
            // Children are released before removal so the guide replaces anything shown, including
            // pending guide text.
            releaseChildViews()
            container?.apply {
                removeAllViews()
                val view = LocalVoiceTranslateGuideView(context)
                addView(view, FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    DimenConfig.itemHeight()).apply { marginStart = DimenConfig.horizontalMargin() })
            }
        }
    }

    /**
     * guideShown is left set, so this instance will not show the guide again.
     */
    override fun resetVoiceState() {
        // 把文案显示状态恢复到最初，释放正在显示的view
        sendingShown = false
        releaseChildViews()
        container?.removeAllViews()
    }

    override fun setChatViewGroup(chatViewGroup: DefaultChatViewGroup) {
        this.chatViewGroup = chatViewGroup
    }

    /**
     * Only the group reference is dropped; network results that arrive later find it null and are
     * not applied.
     */
    override fun release() {
        chatViewGroup = null
    }
}
