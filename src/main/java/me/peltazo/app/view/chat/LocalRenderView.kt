/*
 * Hosts the local camera preview, with buttons to switch cameras and to toggle the microphone.
 * setupAttributes finds the child views in layout_local_render_view and wires both buttons. The
 * owner then supplies the room info, fragment manager and RtcEngineManager through bindRoomInfo,
 * attachFragmentManager and setRtcEngine, and passes the SurfaceView to setLocalRender. Each
 * toggle updates the engine and logs an analytics event. The camera toggle also appends a call
 * event, and the mic toggle posts a MuteAudioEvent on EventBus.
 */
package me.peltazo.app.view.chat

import android.content.Context
import android.util.AttributeSet
import android.view.SurfaceView
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.FragmentManager
import ui.listeners.DebouncedClickListener
import app.log.Logger2
import app.account.AccountManager
import app.ui.ViewUtils
import app.call.CallEventManager
import rtc.RtcEngineManager
import me.peltazo.app.R
import me.peltazo.app.bean.chat.BaseRoomInfo
import me.peltazo.app.bean.chat.private_.CallEvent
import me.peltazo.app.bean.event.MuteAudioEvent
import me.peltazo.app.ui.fragment.pay.VipSubscriptionDialogFragment
import me.peltazo.app.view.skin.SkinConstraintLayout
import me.peltazo.app.view.skin.SkinImageview
import chatview.ChatView
import chatview.LocalRenderSink
import app.analytics.EventManager
import org.greenrobot.eventbus.EventBus

class LocalRenderView(context: Context, attrs: AttributeSet?) : SkinConstraintLayout(context, attrs), ChatView, LocalRenderSink {

    private var roomInfo: BaseRoomInfo? = null
    private var fragmentManager: FragmentManager? = null
    private var previewView: View? = null
    private var renderContainer: FrameLayout? = null
    private var switchCameraView: SkinImageview? = null
    private var micButton: SkinImageview? = null

    /**
     * These mirror the engine state locally and flip before each engine call, so they assume the
     * engine starts on the front camera with audio unmuted.
     */
    private var frontCamera: Boolean = true
    private var micEnabled: Boolean = true

    private var rtcEngine: RtcEngineManager? = null

    private fun initSwitchCameraButton() {
        switchCameraView?.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                // A non-VIP user gets the subscription dialog instead, and the camera state stays
                // unchanged; fragmentManager must be attached before this click.
                if (!AccountManager.isVip()) {
                    VipSubscriptionDialogFragment("2", 2)
                        .show(fragmentManager!!, "VipSubscriptionDialogFragment")
                    return
                }

                frontCamera = !frontCamera
                rtcEngine?.switchCamera()

                CallEventManager.appendEvent(
                    this@LocalRenderView.roomInfo!!.roomNumber!!,
                    CallEvent(304, "Switch to ${if (frontCamera) "Front Camera" else "Back Camera"}")
                )

                // The value is "1" when the switch landed on the front camera and "0" for the back
                // camera.
                EventManager.logByType(event = "video_rear_button_click", value = if (frontCamera) "1" else "0")
            }
        })
    }

    private fun initMicButton() {
        micButton?.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                micEnabled = !micEnabled

                micButton?.setImageResource(if (micEnabled) "ic_chat_microphone_on" else "ic_chat_microphone_off")
                rtcEngine?.muteLocalAudio(!micEnabled)

                // Here "1" means muted, the reverse sense of micEnabled.
                EventManager.logByType(event = "video_mute_button_click", value = if (micEnabled) "0" else "1")

                EventBus.getDefault().post(MuteAudioEvent(roomInfo!!.roomNumber!!, AccountManager.getUserId(), !micEnabled))
            }
        })
    }

    override fun bindRoomInfo(roomInfo: BaseRoomInfo) {
        this.roomInfo = roomInfo
    }

    override fun attachFragmentManager(fragmentManager: FragmentManager) {
        this.fragmentManager = fragmentManager
    }

    override fun getType(): ChatViewType = ChatViewType.LOCAL_RENDER

    override fun hide() {
        visibility = GONE
    }

    override fun setLocalRender(view: SurfaceView) {
        // The SurfaceView is detached from any earlier parent first, because a View can have only
        // one parent and addView would throw otherwise. If the container is not found, the view is
        // still detached but not re-added.
        ViewUtils.removeFromParent(view)

        val container = renderContainer ?: return
        Logger2.i(TAG, "setLocalRender")
        container.removeAllViews()
        // -1 is MATCH_PARENT for both width and height, so the preview fills the container.
        container.addView(view, -1, -1)
    }

    override fun setRtcEngine(rtcEngine: RtcEngineManager) {
        this.rtcEngine = rtcEngine
    }

    override fun show() {
        visibility = VISIBLE
    }

    override fun setupAttributes(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        setBackground("bg_chat_local_preview")

        view
        renderContainer = findViewById<FrameLayout>(R.id.rc_local_render_container)
        switchCameraView = findViewById<SkinImageview>(R.id.iv_switch_camera)
        previewView = findViewById(R.id.iv_transplant_guide)
        micButton = findViewById<SkinImageview>(R.id.iv_mic)

        initSwitchCameraButton()
        initMicButton()
    }

    override fun getLayoutResource(): Int {
        return R.layout.layout_local_render_view
    }

    override fun release() {
    }

    companion object {
        private const val TAG = "LocalRenderView"
    }
}
