/*
 * Routes the event-bus traffic of one chat room into a chat view group and runs two-way voice
 * transcription and translation. Channel messages are checked against the room number and the two
 * users in the call, then turned into ChatText entries, gift animations or changes to the two
 * open-translation flags. Voice translation keeps one SpeechState for each side in speechStates,
 * under the keys "0" and "1". startVoiceTranslation either binds the speech service or starts
 * audio frame capture; capture feeds frames to a recognizer, and releaseSpeechInternal tears the
 * recognizer down and passes finished remote subtitles to the translate view model. Subclasses set
 * the room info, media token, RTC engine and view group through the setters, and releaseResources
 * closes the scope, both speech sides and the service binding.
 */
package me.peltazo.app.ui.activity.chat

import app.account.AccountManager
import android.content.ComponentName
import android.content.Intent
import android.content.ServiceConnection
import android.graphics.Bitmap
import android.os.Bundle
import android.os.IBinder
import android.view.WindowManager
import androidx.lifecycle.ViewModelProvider
import app.rtc2.AudioCallback
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.solrinix.aar.speech.SpeechService
import com.solrinix.aar.task.TaskUtil
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGADynamicEntity
import com.opensource.svgaplayer.SVGAVideoEntity
import coroutine.CloseableScope
import app.gift.anim.GiftAnimMessage
import helper.ActivityHelper
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.Dispatchers
import app.im.IMManager
import image.ImageSizeUtil
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Job
import me.peltazo.app.R
import me.peltazo.app.bean.chat.BaseRoomInfo
import me.peltazo.app.bean.chat.private_.AgoraMediaToken
import me.peltazo.app.bean.chat.text.ChatFriendRequest
import me.peltazo.app.bean.chat.text.ChatText
import me.peltazo.app.bean.chat.translate.AudioFormat
import me.peltazo.app.bean.chat.translate.SpeechState
import me.peltazo.app.bean.event.MuteAudioEvent
import me.peltazo.app.bean.event.VoiceTranslateEvent
import me.peltazo.app.bean.im.channel.ChannelMessage
import me.peltazo.app.bean.im.channel.RemoteCloseTranslationMessage
import me.peltazo.app.bean.im.channel.RemoteOpenTranslationMessage
import me.peltazo.app.bean.im.channel.TextMessage
import me.peltazo.app.bean.im.transmission.BecomeFriendMessage
import me.peltazo.app.bean.im.transmission.FriendRequestMessage
import me.peltazo.app.bean.message.GiftMessage
import me.peltazo.app.ui.activity.base.BaseActivity
import me.peltazo.app.view.chat.DefaultChatViewGroup
import me.peltazo.app.viewmodel.message.TranslateViewModel
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject
import rtc.RtcEngineManager
import recognition.RecognizerCallback
import recognition.SpeechListener
import app.svga.SvgaLoadListener
import app.svga.SvgaManager
import app.util.StopWatch
import app.ui.dpToPxInt
import app.ui.JsonUtils.fromJson
import app.ui.ResourceUtils.getDrawableByName
import app.ui.ResourceUtils.svgaPath
import app.ui.JsonUtils.toJson

/**
 * Base class holding the chat logic shared by chat activities.
 */
open class BaseChatActivity: BaseActivity() {
    /**
     * Main-thread scope with a SupervisorJob, so one failed delayed task does not cancel its
     * siblings. The translation-removal and notice-removal delays are scheduled on it, and
     * releaseResources closes it.
     */
    @JvmField protected val coroutineScope = CloseableScope(SupervisorJob().plus(Dispatchers.Main))
    @JvmField protected var rtcEngine: RtcEngineManager? = null
    @JvmField protected var viewModelProvider: ViewModelProvider? = null
    /**
     * Obtained in onCreate from viewModelProvider. Its text and voice results are observed for the
     * activity's lifecycle and written into the view group by message id.
     */
    private var translateViewModel: TranslateViewModel? = null
    @JvmField protected var roomInfo: BaseRoomInfo? = null
    @JvmField protected var mediaToken: AgoraMediaToken? = null
    @JvmField protected var chatViewGroup: DefaultChatViewGroup? = null
    /**
     * Circle-cropped avatars in load order. showBecomeFriendAnimation uses entries 0 and 1 as
     * "img1" and "img2", and a cleared reference leaves that slot empty.
     */
    private val avatarBitmaps = mutableListOf<WeakReference<Bitmap>>()
    /**
     * Recognition state for each side, keyed by IM_CHANNEL_LOCAL_SEND or IM_CHANNEL_REMOTE_SEND.
     * It is replaced on every capture start and removed on a full release.
     */
    private val speechStates = ConcurrentHashMap<String, SpeechState>()
    private var speechService: SpeechService? = null
    /**
     * Set to true when binding is requested, not when the service connects, so a second start does
     * not bind again. speechService stays null until onServiceConnected.
     */
    private var speechServiceBound = false
    /**
     * True while the user has opened translation of the called user's voice.
     * speechListener.onReady maps it to capture of key "1".
     */
    private var localOpenVoiceTranslation = false
    /**
     * True while the peer has opened translation, meaning the local mic (key "0") is transcribed
     * for the peer. onReady reads it as well.
     */
    private var remoteOpenVoiceTranslation = false
    /**
     * At most one pending job that clears the remote open/close notice. Each new notice cancels
     * and replaces it.
     */
    private var remoteStateDeleteJob: Job? = null

    /**
     * The provider must exist before createTranslateViewModel reads it. Without it
     * translateViewModel stays null, and text and voice translation quietly do nothing.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityHelper.setup(this)
        setSecure()
        setupWindowFlags()
        createViewModelProvider()
        createTranslateViewModel()
    }

    override fun usesEventBus() = true

    /**
     * Order matters: delays are stopped first, then the view is released, then both sides are
     * fully released with chatEnd = true so pending subtitles are not sent for translation. The
     * service is unbound last.
     */
    override fun releaseResources() {
        super.releaseResources()

        coroutineScope.close()
        cancelDeleteRemoteVoiceTranslationStateJob()

        chatViewGroup?.release()
        avatarBitmaps.clear()

        releaseSpeechInternal(IM_CHANNEL_LOCAL_SEND, stopByAudioFrameCapturer = false, unregisterAudioFrameObserver = true, chatEnd = true)
        releaseSpeechInternal(IM_CHANNEL_REMOTE_SEND, stopByAudioFrameCapturer = false, unregisterAudioFrameObserver = true, chatEnd = true)
        unbindSpeechService()
    }

    protected fun setRoomInfo(roomInfo: BaseRoomInfo?) {
        this.roomInfo = roomInfo
    }

    protected fun getRoomInfo() = roomInfo

    protected fun setMediaToken(mediaToken: AgoraMediaToken?) {
        this.mediaToken = mediaToken
    }

    protected fun getMediaToken() = mediaToken

    protected fun setRtcEngine(rtcEngine: RtcEngineManager?) {
        this.rtcEngine = rtcEngine
    }

    protected fun getRtcEngine() = rtcEngine

    protected fun getViewModelProvider() = viewModelProvider

    protected fun setChatViewGroup(chatViewGroup: DefaultChatViewGroup?) {
        this.chatViewGroup = chatViewGroup
    }

    protected fun getChatViewGroup() = chatViewGroup

    protected fun getCoroutineScope() = coroutineScope

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveFriendRequestMessage(message: FriendRequestMessage) {
        logInfo("receive FriendRequestMessage -> $message")
        if (message.requestUserId != roomInfo?.calledUser?.userId) {
            return
        }

        val chatFriendRequest = ChatFriendRequest().also {
            it.applyId = message.applyId
        }
        // Ids for new chat items are the current time in milliseconds, written as a decimal
        // string.
        val id = System.currentTimeMillis().toString()
        val user = roomInfo!!.calledUser!!.imUser
        val chatText = ChatText(MSG_STATE_FRIEND_REQUEST, id, user)
        chatText.content = toJson(chatFriendRequest)
        chatViewGroup?.addText(chatText)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveBecomeFriendMessage(message: BecomeFriendMessage) {
        logInfo("receive BecomeFriendMessage -> $message")
        if (message.targetUserId != roomInfo?.calledUser?.userId) {
            return
        }

        val calledUser = roomInfo?.calledUser
        if (calledUser != null && !calledUser.isFriend) {
            calledUser.isFriend = true

            chatViewGroup?.hideVideoButton()
            chatViewGroup?.removeTextByType(MSG_STATE_FRIEND_REQUEST)

            showBecomeFriendAnimation()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveChannelMessage(event: ChannelMessage) {
        if (event.channelName != roomInfo?.roomNumber) {
            logError("receiveChannelMessage -> invalid roomNumber(${event.channelName}) and should be(${roomInfo?.roomNumber})")
            return
        }

        try {
            val json = JSONObject(event.content)
            if (json.has("type")) {
                when (val type = json.getString("type")) {
                    MESSAGE_TYPE_TEXT -> {
                        val textMessage = fromJson(event.content, TextMessage::class.java)
                        if (textMessage != null) {
                            // Text is accepted only when it comes from the called user or from the
                            // current account, which is the echo of our own sends.
                            if (textMessage.user.userId != roomInfo!!.calledUser!!.userId
                                && textMessage.user.userId != AccountManager.getUserId()) {
                                return
                            }

                            // update 'vip' to newest
                            textMessage.user.vip = if (textMessage.user.userId == AccountManager.getUserId()) AccountManager.isVip() else roomInfo!!.calledUser!!.newVip

                            val id = System.currentTimeMillis().toString()
                            val chatText = ChatText(MSG_STATE_TEXT, id, textMessage.user)
                            chatText.content = textMessage.content

                            chatViewGroup?.addText(chatText)

                            // Only the other side's text is sent for machine translation. The
                            // result comes back through the textResult observer, matched by
                            // messageId.
                            if (!chatText.isMySend()) {
                                translateViewModel?.translateText(
                                    null,
                                    sourceUid = textMessage.user.userId!!,
                                    messageId = chatText.id,
                                    content = chatText.content!!,
                                )
                            }
                        }
                    }
                    MESSAGE_TYPE_GIFT -> {
                        val giftMessage = fromJson(event.content, GiftMessage::class.java)
                        if (giftMessage != null) {
                            // The gift is kept if the current account sent it or if it is
                            // addressed to the called user. Any other gift makes the handler
                            // return.
                            if (giftMessage.fromUser?.userId != AccountManager.getUserId() && giftMessage.toUserId != roomInfo!!.calledUser!!.userId) {
                                return
                            }

                            // update 'vip' to newest
                            if (giftMessage.fromUser?.userId == AccountManager.getUserId()) {
                                giftMessage.fromUser?.vip = AccountManager.isVip()
                            }

                            // A gift missing a required field is skipped; a missing VIP flag counts
                            // as not VIP.
                            val message = GiftAnimMessage(
                                sendUid = giftMessage.fromUser?.userId ?: return,
                                sendUsername = giftMessage.fromUser?.username ?: return,
                                vip = giftMessage.fromUser?.vip ?: false,
                                giftId = giftMessage.giftId,
                                giftName = giftMessage.giftName ?: return,
                                giftUrl = giftMessage.picUrl ?: return,
                                giftNum = giftMessage.giftAmount?.toInt() ?: return
                            )

                            chatViewGroup?.showGift(message)

                            // The full-screen SVGA plays in addition to the gift banner, and only
                            // when a URL is present.
                            if (!giftMessage.svgaUrl.isNullOrEmpty()) {
                                // play SVGA
                                loadGiftSvga(giftMessage.svgaUrl!!)
                            }
                        }
                    }
                    MESSAGE_TYPE_OPEN_VOICE_TRANSLATION -> {
                        val openTranslationMessage = fromJson(event.content, RemoteOpenTranslationMessage::class.java)
                        if (openTranslationMessage != null) {
                            if (openTranslationMessage.user.userId != roomInfo!!.calledUser!!.userId) {
                                return
                            }

                            // Setting the flag first lets a later onReady start local capture if
                            // the service is still binding. Older notices are removed so only one
                            // shows, and the new notice is cleared after 3 seconds.
                            remoteOpenVoiceTranslation = true
                            chatViewGroup?.removeTextByType(MSG_STATE_REMOTE_OPEN_VOICE_TRANSLATION)
                            chatViewGroup?.removeTextByType(MSG_STATE_REMOTE_CLOSE_VOICE_TRANSLATION)
                            val id = System.currentTimeMillis().toString()
                            val chatText = ChatText(MSG_STATE_REMOTE_OPEN_VOICE_TRANSLATION, id, openTranslationMessage.user)
                            chatViewGroup?.addText(chatText)
                            startDeleteRemoteVoiceTranslationStateJob()

                            // The local mic is transcribed for the peer only when the media token
                            // config enables local voice translation. A missing token or config
                            // leaves it off.
                            if (mediaToken != null && mediaToken?.config != null && mediaToken!!.config!!.enableLocalVoiceTranslation) {
                                startVoiceTranslation(IM_CHANNEL_LOCAL_SEND)
                            }
                        }
                    }
                    MESSAGE_TYPE_CLOSE_VOICE_TRANSLATION -> {
                        val closeTranslationMessage = fromJson(event.content, RemoteCloseTranslationMessage::class.java)
                        if (closeTranslationMessage != null) {
                            if (closeTranslationMessage.user.userId != roomInfo!!.calledUser!!.userId) {
                                return
                            }

                            // Mirrors the open case: the flag is cleared, one close notice is
                            // shown for 3 seconds, and the local side is fully released when local
                            // translation is enabled.
                            remoteOpenVoiceTranslation = false
                            chatViewGroup?.removeTextByType(MSG_STATE_REMOTE_OPEN_VOICE_TRANSLATION)
                            chatViewGroup?.removeTextByType(MSG_STATE_REMOTE_CLOSE_VOICE_TRANSLATION)
                            val id = System.currentTimeMillis().toString()
                            val chatText = ChatText(MSG_STATE_REMOTE_CLOSE_VOICE_TRANSLATION, id, closeTranslationMessage.user)
                            chatViewGroup?.addText(chatText)
                            startDeleteRemoteVoiceTranslationStateJob()

                            if (mediaToken != null && mediaToken?.config != null && mediaToken!!.config!!.enableLocalVoiceTranslation) {
                                stopVoiceTranslation(IM_CHANNEL_LOCAL_SEND)
                            }
                        }
                    }
                    else -> { onCustomChannelMessage(type, event.content) }
                }
            }
        } catch (e: JSONException) {
            logError("receiveChannelMessage failed -> ${e.message}")
        }
    }

    /**
     * override it to handle custom message type
     */
    open fun onCustomChannelMessage(type: String, content: String) {}

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveMutedAudioEvent(event: MuteAudioEvent) {
        logInfo("receive MuteAudioEvent -> $event")
        if (event.roomNumber != roomInfo?.roomNumber) {
            return
        }

        if (event.uid == roomInfo!!.calledUser!!.userId) {
            // update UI
            chatViewGroup?.setFriendBadgeVisible(event.muted)

            // show message
            val stringId = if (event.muted) R.string.chat_g_receive_is_muted_by_zc else R.string.chat_g_receive_is_unmuted_by_zc
            showToast(getString(stringId, roomInfo!!.calledUser!!.username!!))

            if (event.muted && speechStates[IM_CHANNEL_REMOTE_SEND]?.startRecognizing == true) {
                logError("releaseSpeech -> remote mute audio")
                releaseSpeech(IM_CHANNEL_REMOTE_SEND, stopByAudioFrameCapturer = false, unregisterAudioFrameObserver = false)
            }
        } else if (event.uid == AccountManager.getUserId() && event.muted && speechStates[IM_CHANNEL_LOCAL_SEND]?.startRecognizing == true) {
            logError("releaseSpeech -> local mute audio")
            releaseSpeech(IM_CHANNEL_LOCAL_SEND, stopByAudioFrameCapturer = false, unregisterAudioFrameObserver = false)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveVoiceTranslateEvent(event: VoiceTranslateEvent) {
        logInfo("receive VoiceTranslateEvent -> $event")
        if (event.roomNumber != roomInfo?.roomNumber) {
            return
        }

        // The flag is set before starting so onReady sees it if the service is still
        // binding. Opening transcribes the called user's audio (key "1") and tells the peer
        // through the channel.
        localOpenVoiceTranslation = event.action == VOICE_TRANSLATE_ACTION_OPEN
        if (event.action == VOICE_TRANSLATE_ACTION_OPEN) {
            startVoiceTranslation(IM_CHANNEL_REMOTE_SEND)
        } else {
            stopVoiceTranslation(IM_CHANNEL_REMOTE_SEND)
        }
    }

    /**
     * Private-bucket URLs get a 48dp fill-resize query; for example, if 48f.dpToPxInt() returns
     * 144, the suffix ends in w_144,h_144. Both listener methods return false, so Glide carries on
     * with its default handling.
     */
    open fun loadAvatar(avatar: String) {
        var avatarUrl = avatar
        if (avatar.contains(COS_PRIVATE_BUCKET_PREFIX)) {
            avatarUrl += "?x-oss-process=image/resize,m_fill,w_${48f.dpToPxInt()},h_${48f.dpToPxInt()}"
        }

        Glide.with(this).asBitmap().load(avatarUrl)
            .listener(object : RequestListener<Bitmap> {
                override fun onResourceReady(resource: Bitmap?, model: Any, target: Target<Bitmap>, dataSource: DataSource, isFirstResource: Boolean) = false
                override fun onLoadFailed(e: GlideException?, model: Any, target: Target<Bitmap>, isFirstResource: Boolean): Boolean {
                    logError("loadAvatar failed -> url(${avatarUrl}) reason(${e?.message ?: "null"})")
                    return false
                }
            })
            .apply(RequestOptions().circleCrop())
            .into(object : SimpleTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    logInfo("loadAvatar success-> url(${avatarUrl})")
                    avatarBitmaps.add(WeakReference(resource))
                }
            })
    }

    /**
     * Downloads the animation through SvgaManager and plays it in the view group on success;
     * failures are only logged.
     */
    fun loadGiftSvga(svgaUrl: String) {
        SvgaManager.playFromNet2(svgaUrl, object : SvgaLoadListener {
            override fun onSuccess(videoEntity: SVGAVideoEntity) {
                chatViewGroup?.playSvga(SVGADrawable(videoEntity))
            }

            override fun onError(errMsg: String) {
                logError("load GiftSVGA(${svgaUrl}) failed -> $errMsg")
            }
        })
    }

    /**
     * Pads avatarBitmaps to two entries with the female placeholder. With one avatar loaded, one
     * placeholder is added at index 1 and becomes "img2"; with none, both slots are placeholders.
     * With more than two, the range is empty and only the first two are used.
     */
    private fun showBecomeFriendAnimation() {
        SvgaManager.playFromAssets(svgaPath(SVGA_BECOME_FRIEND_NAME), object : SvgaLoadListener {
            override fun onSuccess(videoEntity: SVGAVideoEntity) {
                val svgaImages = SVGADynamicEntity()

                // If fewer than two avatars are loaded, add default female ones
                if (avatarBitmaps.size != 2) {
                    for (i in 0 until (2 - avatarBitmaps.size)) {
                        val defaultFemale = getDrawableByName(AVATAR_PLACE_HOLDER_FEMALE, this@BaseChatActivity)
                        ImageSizeUtil.toBitmap(defaultFemale)?.also {
                            logInfo("loadFriendSVGA -> add default avatar")
                            avatarBitmaps.add(WeakReference(it))
                        }
                    }
                }

                // A reference the garbage collector has cleared leaves that image key unset, so
                // the animation keeps its built-in image for that slot.
                avatarBitmaps[0].get()?.also {
                    svgaImages.setDynamicImage(it, "img1")
                }
                avatarBitmaps[1].get()?.also {
                    svgaImages.setDynamicImage(it, "img2")
                }

                chatViewGroup?.playSvga(SVGADrawable(videoEntity, svgaImages))
            }

            override fun onError(errMsg: String) {
                logError("load FriendSVGA failed -> $errMsg")
            }
        })
    }

    private fun createViewModelProvider() {
        viewModelProvider = ViewModelProvider(this)
    }

    /**
     * Does nothing if the provider is null. Voice translations stay on screen for 5 seconds and
     * are then removed, but only if the activity is still active; the delay runs on
     * coroutineScope.
     */
    private fun createTranslateViewModel() {
        viewModelProvider?.also {
            translateViewModel = it[TranslateViewModel::class.java]
            translateViewModel?.textResult?.observe(this) { result ->
                chatViewGroup?.updateTranslation(result.messageId, result.translation)
            }
            translateViewModel?.voiceResult?.observe(this) { result ->
                chatViewGroup?.updateVoiceTranslation(result.messageId, result.translation)
                TaskUtil.delay(5000L, {
                    if (isActive()) {
                        chatViewGroup?.removeVoiceText(result.messageId)
                    }
                }, coroutineScope)
            }
        }
    }

    /**
     * Lets the chat appear over the lock screen, dismisses the keyguard, turns the screen on and
     * keeps it on for as long as the window is shown.
     */
    private fun setupWindowFlags() {
        val window = this.window
        window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD or WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED)
        window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON or WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    /**
     * A side that is already recognizing is not started twice. Key "0" (the local mic, started at
     * the peer's request) shows the guide; key "1" tells the peer, so the peer starts its own
     * local side.
     */
    private fun startVoiceTranslation(uid: String) {
        if (speechStates[uid]?.startRecognizing == true) {
            logError("startVoiceTranslation failed -> uid($uid) startRecognizing is true")
            return
        }

        // Capture is not started here while the service is unbound. speechListener.onReady
        // starts it later from the two open flags, so those flags must be set before this call.
        if (!speechServiceBound) {
            bindSpeechService()
        } else {
            startCaptureAudioFrame(uid)
        }

        if (uid == IM_CHANNEL_LOCAL_SEND) {
            chatViewGroup?.showVoiceTranslateGuide()
        } else {
            // On the peer, this message sets remoteOpenVoiceTranslation and, if enabled there,
            // starts capture of the peer's mic.
            IMManager.sendChannelMessage(roomInfo!!.roomNumber!!, RemoteOpenTranslationMessage(AccountManager.buildImUser()!!))
        }
    }

    /**
     * A full release: the observer is unregistered and the side is removed from speechStates. The
     * UI is then reset for the local side, or the peer is told for the remote side.
     */
    private fun stopVoiceTranslation(uid: String) {
        releaseSpeech(uid, stopByAudioFrameCapturer = false, unregisterAudioFrameObserver = true)

        if (uid == IM_CHANNEL_LOCAL_SEND) {
            chatViewGroup?.resetVoiceState()
        } else {
            IMManager.sendChannelMessage(roomInfo!!.roomNumber!!, RemoteCloseTranslationMessage(AccountManager.buildImUser()!!))
        }
    }

    /**
     * A release while the chat goes on: chatEnd is false, so a finished remote subtitle is sent
     * for translation.
     */
    private fun releaseSpeech(uid: String, stopByAudioFrameCapturer: Boolean, unregisterAudioFrameObserver: Boolean) {
        releaseSpeechInternal(uid, stopByAudioFrameCapturer, unregisterAudioFrameObserver, false)
    }

    /**
     * released is set only by a full release, so a soft release can be followed by a full one.
     * After a full release, further calls find no state and skip straight to the tail. The inline
     * let means the early return exits the whole function.
     */
    private fun releaseSpeechInternal(
        uid: String,
        stopByAudioFrameCapturer: Boolean,
        unregisterAudioFrameObserver: Boolean,
        chatEnd: Boolean
    ) {
        val stopWatch = StopWatch().start()
        speechStates[uid]?.let { state ->
            if (state.released) {
                return
            }

            logInfo("releaseSpeech -> uid(${uid}) stopByAudioFrameCapturer($stopByAudioFrameCapturer) unregisterAudioFrameObserver($unregisterAudioFrameObserver) chatEnd($chatEnd)")
            state.released = unregisterAudioFrameObserver
            // When capture itself ended (onAudioEnd), the engine is not asked to stop again.
            if (!stopByAudioFrameCapturer) {
                rtcEngine?.stopAudioFrameCapture(uid, false, unregisterAudioFrameObserver)
            }

            state.startRecognizing = false

            // The subtitle id is cleared before finishing, so late onResult calls carrying that id
            // fail the id check and are dropped.
            state.subTitleId?.let { subTitleId ->
                state.subTitleId = null
                speechService?.finishRecognition(subTitleId)

                // Subtitle UI work is posted to the main thread; translate is the inverse of
                // chatEnd.
                runOnUiThread {
                    handleSubtitleRelease(uid, subTitleId, !chatEnd)
                }
            }
        }

        // A full release drops the side. A soft release keeps its state and re-enables frame
        // capture, even when no state existed.
        if (unregisterAudioFrameObserver) {
            speechStates.remove(uid)
        } else {
            rtcEngine?.enableAudioFrameCapture(uid, true)
        }

        logInfo("releaseSpeech took ${stopWatch.stop()}ms")
    }

    /**
     * A fresh SpeechState (not released, not recognizing) replaces any earlier one before capture
     * starts, so canStartSpeech passes on the first format callback.
     */
    private fun startCaptureAudioFrame(uid: String) {
        logInfo("startCaptureAudioFrame -> uid($uid)")
        speechStates[uid] = SpeechState()
        rtcEngine?.startAudioFrameCapture(uid, object : AudioCallback {
            // Each format callback starts a new recognizer whose id is the current milliseconds.
            // The same id is the subtitle id and the voice ChatText id. The local side recognizes
            // in the account's native language, the remote side in the called user's
            // voice-translate language.
            override fun onAudioFormat(audioFormat: AudioFormat) {
                logInfo("audioFrameCapture -> uid($uid) onStart")
                if (!canStartSpeech(uid)) {
                    return
                }

                val id = System.currentTimeMillis().toString()
                speechStates[uid]?.also {
                    it.startRecognizing = true
                    it.subTitleId = id
                }

                val langCode = if (uid == IM_CHANNEL_LOCAL_SEND) AccountManager.getNativeLangCode() else roomInfo!!.calledUser!!.voiceTranslateLangCode
                logInfo("startRecognizing -> id($id) audioFormat($audioFormat) langCode($langCode)")
                speechService?.startRecognition(
                    id,
                    audioFormat.sampleRateHz,
                    langCode!!,
                    false,
                    SpeechRecognitionCallback(this@BaseChatActivity, uid, id))
            }

            // Frames are dropped until a recognizer starts and after a release. A send failure is
            // logged and only that frame is lost.
            override fun onAudioData(data: ByteArray, len: Int) {
                speechStates[uid]?.also {
                    if (it.released || !it.startRecognizing) {
                        return
                    }

                    try {
                        it.subTitleId?.let { recognizerId ->
                            speechService?.sendAudio(recognizerId, data, len)
                        }
                    } catch (e: Exception) {
                        logError("recognize failed -> ${e.message}")
                    }
                }
            }

            // Capture ended by itself, so the release is soft and the engine is not asked to stop.
            override fun onAudioEnd() {
                logInfo("audioFrameCapture -> onEnd")
                releaseSpeech(uid, stopByAudioFrameCapturer = true, unregisterAudioFrameObserver = false)
            }
        })
    }

    /**
     * True only when the service is connected and the side has a state that is not released. A
     * missing state gives null, and so false.
     */
    private fun canStartSpeech(uid: String): Boolean {
        return speechService?.let {
            speechStates[uid]?.released?.not()
        } ?: false
    }

    /**
     * Registered with the service when it connects. onReady starts capture for every side whose
     * flag is set; the local flag maps to key "1" and the remote flag to key "0". The other
     * methods forward service logs.
     */
    private val speechListener = object : SpeechListener {
        override fun onReady() {
            logInfo("onSpeechReady -> mLocalOpenVoiceTranslation($localOpenVoiceTranslation) mRemoteOpenVoiceTranslation($remoteOpenVoiceTranslation)")
            runOnUiThread {
                if (isActive()) {
                    if (localOpenVoiceTranslation) {
                        startCaptureAudioFrame(IM_CHANNEL_REMOTE_SEND)
                    }
                    if (remoteOpenVoiceTranslation) {
                        startCaptureAudioFrame(IM_CHANNEL_LOCAL_SEND)
                    }
                }
            }
        }

        override fun logError(tag: String, msg: String) {
            this@BaseChatActivity.logError(msg)
        }

        override fun logInfo(tag: String, msg: String) {
            this@BaseChatActivity.logInfo(msg)
        }

        override fun logDebug(tag: String, msg: String) {
            this@BaseChatActivity.logDebug(msg)
        }
    }

    /**
     * Bound to one side and one subtitle id. Every callback checks the current SpeechState again,
     * so callbacks from a replaced or finished recognizer have no effect.
     */
    private class SpeechRecognitionCallback(
        private val activity: BaseChatActivity,
        private val uid: String,
        private val subTitleId: String
    ) : RecognizerCallback {
        /**
         * Only the remote side gets a voice bubble. Empty voice texts are cleared, and a
         * MSG_STATE_VOICE ChatText is added with the subtitle id as its id, so onResult can find
         * it.
         */
        override fun onStart() {
            activity.runOnUiThread {
                if (uid == IM_CHANNEL_REMOTE_SEND) {
                    activity.speechStates[uid]?.also {
                        if (it.subTitleId == subTitleId) {
                            val chatViewGroup = activity.getChatViewGroup() ?: return@runOnUiThread

                            chatViewGroup.removeEmptyVoiceTexts(it.subTitleId!!)
                            val user = activity.getRoomInfo()!!.calledUser!!.imUser
                            chatViewGroup.addVoiceText(ChatText(MSG_STATE_VOICE, it.subTitleId!!, user))
                        }
                    }
                }
            }
        }

        /**
         * Partial and final results overwrite the same content; isFinal is only logged. Local text
         * goes to the guide line, and remote text goes into the bubble found by subtitle id.
         */
        override fun onResult(recognizerId: String, text: String, isFinal: Boolean) {
            activity.runOnUiThread {
                activity.speechStates[uid]?.also {
                    if (!it.released && !text.isNullOrEmpty() && recognizerId == it.subTitleId) {
                        activity.logDebug("onSpeechRecognized -> subTitleId(${it.subTitleId}) text($text) isFinal($isFinal)")

                        if (uid == IM_CHANNEL_LOCAL_SEND) {
                            activity.getChatViewGroup()?.showVoiceGuideText(text)
                        } else {
                            activity.getChatViewGroup()?.findTextById(it.subTitleId)?.also { chatText ->
                                chatText.content = text
                            }
                        }
                    }
                }
            }
        }

        override fun onCompleted() {}
        /**
         * Shows a toast and soft-releases the side only while the activity is active; otherwise
         * the error is just logged.
         */
        override fun onError(errMsg: String?) {
            activity.logError("onSpeechError -> uid($uid) errMsg($errMsg")
            if (activity.isActive()) {
                activity.showToastById(R.string.chat_g_voice_translation_failed)
                activity.releaseSpeech(uid, stopByAudioFrameCapturer = false, unregisterAudioFrameObserver = false)
            }
        }
    }

    /**
     * On connect, the binder is wrapped, credentials and speechListener are set and an access
     * token is fetched. Capture for the open sides then starts from onReady.
     */
    private val speechServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            logInfo("onSpeechServiceConnected")
            speechService = SpeechService.from(service).also {
                it.setCredentialsJson("<GOOGLE_SERVICE_ACCOUNT_CREDENTIALS_JSON>")
                it.setLogger(speechListener)
                it.fetchAccessToken()
            }
        }

        // With speechService null, canStartSpeech is false and no new recognizer starts.
        // speechServiceBound stays true, so startVoiceTranslation does not bind again.
        override fun onServiceDisconnected(name: ComponentName) {
            logInfo("onSpeechServiceDisconnected")
            speechService = null
        }
    }

    /**
     * For the local side only the sending indicator is shown. For the remote side, an empty bubble
     * is removed; a filled one becomes a translate bubble and goes to translateVoice, unless the
     * chat is ending.
     */
    private fun handleSubtitleRelease(uid: String, subTitleId: String, translate: Boolean) {
        if (uid == IM_CHANNEL_LOCAL_SEND) {
            chatViewGroup?.showVoiceTranslateSending()
        } else {
            val chatText = chatViewGroup?.findTextById(subTitleId) ?: return
            if (chatText.content.isNullOrEmpty()) {
                // remove
                logError("find VoiceText(${chatText.id}), delete it")
                chatViewGroup?.removeVoiceText(chatText.id)
            } else {
                if (!translate) {
                    return
                }

                // translate
                chatViewGroup?.setVoiceTextType(chatText.id, MSG_STATE_VOICE_TRANSLATE)
                translateViewModel?.translateVoice(
                    sourceUid = chatText.user.userId!!,
                    messageId = chatText.id,
                    content = chatText.content!!
                )
            }
        }
    }

    /**
     * BIND_AUTO_CREATE creates the service if needed. Errors thrown by bindService are logged
     * rather than rethrown.
     */
    private fun bindSpeechService() {
        if (!speechServiceBound) {
            speechServiceBound = true
            try {
                logInfo("bindSpeechService")
                val intent = Intent(this, SpeechService::class.java)
                bindService(intent, speechServiceConnection, BIND_AUTO_CREATE)
            } catch (e: Exception) {
                logError("bindSpeechService failed -> ${e.message}")
            }
        }
    }

    /**
     * Runs only if a bind was requested, and clears the flag first, so repeated calls unbind once.
     */
    private fun unbindSpeechService() {
        if (speechServiceBound) {
            speechServiceBound = false
            try {
                logInfo("unbindSpeechService")
                unbindService(speechServiceConnection)
            } catch (e: Exception) {
                logError("unbindSpeechService failed -> ${e.message}")
            }
        }
    }

    /**
     * Cancelling first means the notice is cleared 3 seconds after the latest open or close
     * message, not after the first.
     */
    private fun startDeleteRemoteVoiceTranslationStateJob() {
        cancelDeleteRemoteVoiceTranslationStateJob()
        remoteStateDeleteJob = TaskUtil.delay(3000L, {
            if (isActive()) {
                chatViewGroup?.removeTextByType(MSG_STATE_REMOTE_OPEN_VOICE_TRANSLATION)
                chatViewGroup?.removeTextByType(MSG_STATE_REMOTE_CLOSE_VOICE_TRANSLATION)
            }
        }, coroutineScope)
    }

    private fun cancelDeleteRemoteVoiceTranslationStateJob() {
        if (remoteStateDeleteJob != null) {
            logInfo("cancelDeleteRemoteVoiceTranslationStateJob")
            remoteStateDeleteJob?.cancel()
            remoteStateDeleteJob = null
        }
    }

    companion object {
        // speech state keys: "0" is the local side, "1" the remote side
        private const val IM_CHANNEL_LOCAL_SEND = "0"
        private const val IM_CHANNEL_REMOTE_SEND = "1"

        /**
         * ChatText kinds; removeTextByType and setVoiceTextType select items by these values.
         */
        private const val MSG_STATE_TEXT = 10
        private const val MSG_STATE_FRIEND_REQUEST = 20
        private const val MSG_STATE_VOICE = 30
        private const val MSG_STATE_VOICE_TRANSLATE = 31
        private const val MSG_STATE_REMOTE_OPEN_VOICE_TRANSLATION = 40
        private const val MSG_STATE_REMOTE_CLOSE_VOICE_TRANSLATION = 50

        /**
         * Values of the "type" field in channel JSON that receiveChannelMessage handles itself.
         */
        private const val MESSAGE_TYPE_TEXT = "text"
        private const val MESSAGE_TYPE_GIFT = "gift"
        private const val MESSAGE_TYPE_OPEN_VOICE_TRANSLATION = "openTranslation"
        private const val MESSAGE_TYPE_CLOSE_VOICE_TRANSLATION = "closeTranslation"

        /**
         * Any other VoiceTranslateEvent action counts as close.
         */
        private const val VOICE_TRANSLATE_ACTION_OPEN = 0

        /**
         * Avatar URLs containing this path get the resize query in loadAvatar.
         */
        private const val COS_PRIVATE_BUCKET_PREFIX = "/data/static/"
        private const val SVGA_BECOME_FRIEND_NAME = "become_friend"
        private const val AVATAR_PLACE_HOLDER_FEMALE = "ic_avatar_placeholder_circle_female"
    }
}
