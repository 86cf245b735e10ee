/*
 * Acts as the single entry point that routes chat-screen calls to child views chosen by their
 * ChatViewType. setupAttributes walks the layout once and records every descendant that implements
 * ChatView. getOrInflateChatView returns the first recorded view of a type, or inflates its
 * ViewStub and records the result. Each host method gets its target this way, casts it to the
 * interface it needs and calls it, and does nothing when no view of that type exists. bindRoomInfo
 * also stores the room info, so a chat-text view inflated later still receives it.
 */
package me.peltazo.app.view.chat

import android.content.Context
import android.util.AttributeSet
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import androidx.fragment.app.FragmentManager
import app.gift.anim.GiftAnimMessage
import app.log.Logger2 as Logger
import rtc.RtcEngineManager
import me.peltazo.app.R
import me.peltazo.app.bean.chat.BaseRoomInfo
import me.peltazo.app.bean.chat.text.ChatText
import me.peltazo.app.view.skin.SkinConstraintLayout
import chatview.ChatView
import chatview.ChatViewHost
import chatview.CountDownHost
import chatview.ExitHost
import chatview.GiftHost
import chatview.LocalRenderSink
import chatview.RemoteRenderHost
import chatview.RemoteUserInfoHost
import chatview.ReportHost
import chatview.RoomInfoAware
import chatview.RoomInfoBindable
import chatview.RtcEngineAware
import chatview.SendGiftHost
import chatview.SendTextHost
import chatview.SvgaHost
import chatview.VoiceTranslateHost
import chatview.WaitingJoinHost
import com.opensource.svgaplayer.SVGADrawable as SvgaDrawable
import java.util.LinkedList

/**
 * 通过不可见的ViewStub维护控制的默认ChatViewGroup
 */
open class DefaultChatViewGroup(
    context: Context
) : SkinConstraintLayout(context), RemoteUserInfoHost, LocalRenderSink,
    VoiceTranslateHost, RemoteRenderHost, GiftHost, SendGiftHost, SvgaHost, ChatViewHost, CountDownHost {
    override fun getLayoutResource(): Int =
        R.layout.chat_view_group

    override fun getTTag(): String =
        TAG

    /**
     * Null until setupAttributes runs. While it is null, lookups find nothing and inflated views
     * are returned but not recorded. A second request for the same type then finds neither a
     * record nor the stub, which was replaced on inflation.
     */
    private var chatViews: MutableList<ChatView>? = null

    /**
     * Null before the first bindRoomInfo; read when the chat-text record stub is inflated so that
     * view is bound on creation.
     */
    private var roomInfo: BaseRoomInfo? = null

    companion object {
        private const val TAG = "DefaultChatViewGroup"
    }

    override fun setupAttributes(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        // The list must exist before collectChatViews adds to it.
        chatViews = mutableListOf()
        collectChatViews()
    }

    /**
     * Breadth-first walk: each child ViewGroup is queued so its own children are checked later,
     * and a child that is both a ViewGroup and a ChatView is queued and recorded. The resulting
     * order decides which view find returns when two share a type.
     */
    private fun collectChatViews() {
        val queue = LinkedList<View>().apply {
            // Requires view to be a non-null ViewGroup, otherwise this non-nullable cast throws.
            add(view as ViewGroup)
        }
        while (queue.isNotEmpty()) {
            val parent = queue.removeFirst() as ViewGroup
            for (childIndex in 0 until parent.childCount) {
                val child = parent.getChildAt(childIndex)
                if (child is ViewGroup) {
                    queue.addLast(child)
                }
                if (child is ChatView) {
                    chatViews?.add(child)
                }
            }
        }
        queue.clear()
    }


    /**
     * Only four types have a stub here; any other type returns null, so those types are served
     * only by views found at setup. Inflating replaces the stub in its parent, so a later lookup
     * of the same stub id returns null.
     */
    private fun inflateViewStub(type: ChatViewType): View? = when (type) {
        ChatViewType.CHAT_TEXT_RECORD -> view?.findViewById<ViewStub>(R.id.vs_chat_text_record)?.inflate()
            .also {
                (it as? ChatViewHost)?.let {
                    it.setChatViewGroup(this)
                    roomInfo?.let { info ->
                        it.bindRoomInfo(info)
                    }
                }
            }

        ChatViewType.GIFT -> view?.findViewById<ViewStub>(R.id.vs_gift)?.inflate()

        ChatViewType.SVGA_ANIM -> view?.findViewById<ViewStub>(R.id.vs_svga)?.inflate()

        ChatViewType.COUNT_DOWN -> view?.findViewById<ViewStub>(R.id.vs_count_down)?.inflate()

        else -> null
    }

    /**
     * A recorded view wins over the stub. If inflation throws, the error is logged and null is
     * returned. An inflated root is recorded and returned only if it implements ChatView. Example:
     * the first addText inflates vs_chat_text_record and records it, and later text calls find it
     * in the list.
     */
    fun getOrInflateChatView(chatViewType: ChatViewType): ChatView? =
        chatViews?.find { it.type == chatViewType } ?: try {
            inflateViewStub(chatViewType)
        } catch (e: Exception) {
            Logger.e(TAG, "inflateViewStub failed -> ${e.message}")
            null
        }?.let {
            if (it is ChatView) {
                chatViews?.add(it)
                it
            } else {
                null
            }
        }

    /**
     * Each target is cast to the interface it needs; a view of that type that lacks the interface
     * throws ClassCastException, while a missing view is skipped. Chat text is not listed because
     * it picks up the stored info when inflated.
     */
    override fun bindRoomInfo(roomInfo: BaseRoomInfo) {
        this.roomInfo = roomInfo
        (getOrInflateChatView(ChatViewType.REMOTE_USER_INFO) as RemoteUserInfoHost?)
            ?.bindRoomInfo(roomInfo)
        (getOrInflateChatView(ChatViewType.SEND_TEXT) as SendTextHost?)
            ?.bindRoomInfo(roomInfo)
        (getOrInflateChatView(ChatViewType.LOCAL_RENDER) as LocalRenderSink?)
            ?.bindRoomInfo(roomInfo)
        (getOrInflateChatView(ChatViewType.WAITING_REMOTE_JOIN) as WaitingJoinHost?)
            ?.bindRoomInfo(roomInfo)
        (getOrInflateChatView(ChatViewType.VOICE_TRANSLATE) as VoiceTranslateHost?)
            ?.bindRoomInfo(roomInfo)
        (getOrInflateChatView(ChatViewType.REPORT) as ReportHost?)
            ?.bindRoomInfo(roomInfo)
        (getOrInflateChatView(ChatViewType.NATIVE_LANGUAGE_SETTING) as RoomInfoAware?)
            ?.bindRoomInfo(roomInfo)
        (getOrInflateChatView(ChatViewType.LIKE) as RoomInfoBindable?)
            ?.bindRoomInfo(roomInfo)
        (getOrInflateChatView(ChatViewType.SEND_GIFT) as SendGiftHost?)
            ?.bindRoomInfo(roomInfo)
        (getOrInflateChatView(ChatViewType.EXIT) as ExitHost?)
            ?.bindRoomInfo(roomInfo)
    }

    /**
     * Passes the manager to the send-gift, language-setting, local-render and mask views, skipping
     * any that are absent.
     */
    override fun attachFragmentManager(fragmentManager: FragmentManager) {
        (getOrInflateChatView(ChatViewType.SEND_GIFT) as SendGiftHost?)
            ?.attachFragmentManager(fragmentManager)
        (getOrInflateChatView(ChatViewType.NATIVE_LANGUAGE_SETTING) as RoomInfoAware?)
            ?.attachFragmentManager(fragmentManager)
        (getOrInflateChatView(ChatViewType.LOCAL_RENDER) as LocalRenderSink?)
            ?.attachFragmentManager(fragmentManager)
        (getOrInflateChatView(ChatViewType.MASK) as RtcEngineAware?)
            ?.attachFragmentManager(fragmentManager)
    }

    /**
     * The single-call forwarders below share this shape: look up or inflate, cast, call, and fall
     * back to Unit when the target is missing. Every text or voice-text call goes to the chat-text
     * record view, so whichever comes first inflates it.
     */
    override fun updateTranslation(chatTextId: String, translation: String) = (
            getOrInflateChatView(ChatViewType.CHAT_TEXT_RECORD) as ChatViewHost?
            )?.updateTranslation(chatTextId, translation) ?: Unit

    override fun showVoiceTranslateSending() = (
            getOrInflateChatView(ChatViewType.CHAT_TEXT_RECORD) as ChatViewHost?
            )?.showVoiceTranslateSending() ?: Unit

    override fun updateVoiceTranslation(voiceTextId: String, translation: String) = (
            getOrInflateChatView(ChatViewType.CHAT_TEXT_RECORD) as ChatViewHost?
            )?.updateVoiceTranslation(voiceTextId, translation) ?: Unit

    override fun addText(chatText: ChatText) = (
            getOrInflateChatView(ChatViewType.CHAT_TEXT_RECORD) as ChatViewHost?
            )?.addText(chatText) ?: Unit

    override fun addVoiceText(voiceText: ChatText) = (
            getOrInflateChatView(ChatViewType.CHAT_TEXT_RECORD) as ChatViewHost?
            )?.addVoiceText(voiceText) ?: Unit

    override fun removeEmptyVoiceTexts(exceptVoiceTextId: String) = (
            getOrInflateChatView(ChatViewType.CHAT_TEXT_RECORD) as ChatViewHost?
            )?.removeEmptyVoiceTexts(exceptVoiceTextId) ?: Unit

    /**
     * Does nothing; the chat-text record view is the one that receives this group, from
     * inflateViewStub.
     */
    override fun setChatViewGroup(chatViewGroup: DefaultChatViewGroup) = Unit

    override fun setFriendBadgeVisible(show: Boolean) = (
            getOrInflateChatView(ChatViewType.REMOTE_USER_INFO) as RemoteUserInfoHost?
            )?.setFriendBadgeVisible(show) ?: Unit

    override fun showVoiceGuideText(content: String) = (
            getOrInflateChatView(ChatViewType.CHAT_TEXT_RECORD) as ChatViewHost?
            )?.showVoiceGuideText(content) ?: Unit

    /**
     * The first update inflates vs_count_down if no count-down view was found at setup.
     */
    override fun updateCountDown(seconds: Int) = (
            getOrInflateChatView(ChatViewType.COUNT_DOWN) as CountDownHost?
            )?.updateCountDown(seconds) ?: Unit

    override fun showVoiceTranslateGuide() = (
            getOrInflateChatView(ChatViewType.CHAT_TEXT_RECORD) as ChatViewHost?
            )?.showVoiceTranslateGuide() ?: Unit

    override fun setVoiceTextType(voiceTextId: String, type: Int) = (
            getOrInflateChatView(ChatViewType.CHAT_TEXT_RECORD) as ChatViewHost?
            )?.setVoiceTextType(voiceTextId, type) ?: Unit

    override fun showGift(message: GiftAnimMessage) = (
            getOrInflateChatView(ChatViewType.GIFT) as GiftHost?
            )?.showGift(message) ?: Unit

    override fun playSvga(svgaDrawable: SvgaDrawable) = (
            getOrInflateChatView(ChatViewType.SVGA_ANIM) as SvgaHost?
            )?.playSvga(svgaDrawable) ?: Unit

    override fun resetVoiceState() = (
            getOrInflateChatView(ChatViewType.CHAT_TEXT_RECORD) as ChatViewHost?
            )?.resetVoiceState() ?: Unit


    /**
     * Releases recorded views only: those found at setup plus those inflated since. Entries are
     * not removed, so a second call releases the same children again.
     */
    fun release() = chatViews?.forEach {
        it.release()
    } ?: Unit

    override fun hideVideoButton() = (
            getOrInflateChatView(ChatViewType.REMOTE_USER_INFO) as RemoteUserInfoHost?
            )?.hideVideoButton() ?: Unit


    override fun setAutoTurnOnRemoteVoiceTranslation(auto: Boolean) = (
            getOrInflateChatView(ChatViewType.VOICE_TRANSLATE) as VoiceTranslateHost?
            )?.setAutoTurnOnRemoteVoiceTranslation(auto) ?: Unit

    override fun setLocalRender(view: SurfaceView) = (
            getOrInflateChatView(ChatViewType.LOCAL_RENDER) as LocalRenderSink?
            )?.setLocalRender(view) ?: Unit

    override fun setRemoteRender(view: SurfaceView) = (
            getOrInflateChatView(ChatViewType.REMOTE_RENDER) as RemoteRenderHost?
            )?.setRemoteRender(view) ?: Unit

    override fun setRemoteVideoVisible(visible: Boolean) = (
            getOrInflateChatView(ChatViewType.REMOTE_RENDER) as RemoteRenderHost?
            )?.setRemoteVideoVisible(visible) ?: Unit

    /**
     * The local-render and mask views both get the engine, each skipped if absent.
     */
    override fun setRtcEngine(rtcEngine: RtcEngineManager) {
        (getOrInflateChatView(ChatViewType.LOCAL_RENDER) as LocalRenderSink?)
            ?.setRtcEngine(rtcEngine)
        (getOrInflateChatView(ChatViewType.MASK) as RtcEngineAware?)
            ?.setRtcEngine(rtcEngine)
    }

    override fun removeVoiceText(voiceTextId: String) = (
            getOrInflateChatView(ChatViewType.CHAT_TEXT_RECORD) as ChatViewHost?
            )?.removeVoiceText(voiceTextId) ?: Unit

    override fun removeTextByType(type: Int) = (
            getOrInflateChatView(ChatViewType.CHAT_TEXT_RECORD) as ChatViewHost?
            )?.removeTextByType(type) ?: Unit

    /**
     * A null or empty id returns null before any lookup, so it never causes the chat-text view to
     * be inflated.
     */
    override fun findTextById(id: String?): ChatText? {
        if (id.isNullOrEmpty()) {
            return null
        }
        return (getOrInflateChatView(ChatViewType.CHAT_TEXT_RECORD) as ChatViewHost?)
            ?.findTextById(id)
    }
}
