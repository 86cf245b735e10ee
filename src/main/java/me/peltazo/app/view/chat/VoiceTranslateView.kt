/*
 * Shows an SVGA toggle button for voice translation in a chat room. A click, or an auto-turn-on
 * request from the host, flips the translating flag and updates the animation. On, it jumps to
 * frame 0 and plays; off, it stops on frame 182. It then posts a VoiceTranslateEvent on the
 * default EventBus with the room number and 0 for on or 1 for off. The animation loads from assets
 * in the background, and the load callback applies whatever state is current at that moment.
 * bindRoomInfo must run before any click, because the event reads the room number.
 */
package me.peltazo.app.view.chat

import android.content.Context
import android.util.AttributeSet
import android.view.View
import app.util.RtlHelper
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAVideoEntity
import ui.listeners.DebouncedClickListener
import app.log.Logger2
import app.ui.ResourceUtils
import org.greenrobot.eventbus.EventBus
import me.peltazo.app.bean.chat.BaseRoomInfo
import me.peltazo.app.bean.event.VoiceTranslateEvent
import app.svga.NoOpPlaybackListener
import app.svga.SvgaLoadListener
import app.svga.SvgaManager
import chatview.ChatView
import chatview.VoiceTranslateHost
import com.opensource.svgaplayer.SVGADrawable as SvgaDrawable

/**
 * 语音翻译.
 */
class VoiceTranslateView(context: Context, attrs: AttributeSet?) : SVGAImageView(
    context, attrs
), ChatView, VoiceTranslateHost {

    /**
     * Set by bindRoomInfo and read with !! when a click posts the event.
     */
    private var roomInfo: BaseRoomInfo? = null
    /**
     * True while translation is on; only the click listener flips it, and the frame callback reads
     * it to decide whether to loop.
     */
    private var translating = false
    /**
     * Stops a second asset load from starting while one is pending; cleared on both success and
     * error.
     */
    private var loading = false
    private var svgaDrawable: SvgaDrawable? = null

    init {
        loadSvga()
        setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                translating = !translating
                if (translating) {
                    playTranslateIn()
                } else {
                    playTranslateOut()
                }
                // Sends 0 for on and 1 for off; throws if no room, or a room without a room
                // number, has been bound.
                EventBus.getDefault().post(VoiceTranslateEvent(roomInfo!!.roomNumber!!, if (translating) 0 else 1))
            }
        })
    }

    /**
     * Loads the "voice_translate" animation once; while translating, playback
     * restarts from frame 0 whenever frame 180 is reached.
     */
    private fun loadSvga() {
        // Already loaded, so playback resumes instead of loading again.
        if (svgaDrawable != null) {
            startAnimation()
            return
        }
        if (loading) {
            return
        }
        loading = true
        SvgaManager.playFromAssets(ResourceUtils.svgaPath("voice_translate"),
            object : SvgaLoadListener {

                override fun onError(errMsg: String) {
                    loading = false
                    Logger2.error(TAG, "load error -> $errMsg")
                }

                override fun onSuccess(entity: SVGAVideoEntity) {
                    loading = false
                    val drawable = SvgaDrawable(entity)
                    svgaDrawable = drawable
                    // Takes its value from RtlHelper, so a negative value mirrors the animation
                    // horizontally.
                    scaleX = RtlHelper.getLayoutDirection()
                    setImageDrawable(drawable)
                    setCallback(object : NoOpPlaybackListener() {
                        override fun onStep(frame: Int, value: Double) {
                            // Loops while on: reaching frame 180 jumps back to frame 0 and keeps
                            // playing; while off, nothing restarts.
                            if (translating && frame == 180) {
                                playTranslateIn()
                            }
                        }
                    })
                    // After loading, the view shows the current translating state.
                    if (translating) playTranslateIn() else playTranslateOut()
                }
            })
    }

    private fun playTranslateIn() {
        stepToFrame(0, true)
    }

    private fun playTranslateOut() {
        // Stops on frame 182 without playing.
        stepToFrame(182, false)
    }

    companion object {
        private const val TAG = "VoiceTranslateView"
    }
    
    override fun bindRoomInfo(roomInfo: BaseRoomInfo) {
        this.roomInfo = roomInfo
    }

    override fun getType(): ChatViewType {
        return ChatViewType.VOICE_TRANSLATE
    }

    override fun show() {
        visibility = View.VISIBLE
    }

    override fun hide() {
        visibility = View.GONE
    }

    override fun setAutoTurnOnRemoteVoiceTranslation(autoTurnOn: Boolean) {
        // Goes through performClick, so the normal toggle path runs: flag, animation and event. If
        // the view is already in the requested state, nothing happens.
        if (autoTurnOn != translating)
        performClick()
    }

    override fun release() {
        // nothing
    }
}
