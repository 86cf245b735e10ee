/*
 * Works as a hold-to-record button: a long press starts recording, dragging upward while recording
 * reports slide progress, and lifting the finger either finishes or cancels depending on how far
 * it was dragged. onLongPress sets recordStarted and longPressed. onTouchEvent reads these flags
 * to decide which listener callbacks to send on move and release, and reset clears them after each
 * gesture. setRecordListener must be called first, because it is what installs the long-click
 * handler. mCanRecord must also be true for a long press to start anything.
 */
package me.peltazo.app.view.voicetranslate

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import app.log.Logger2
import app.ui.dpToPxInt
import me.peltazo.app.view.skin.SkinImageview

class RecordAudioSkinImageView : SkinImageview {
    companion object {
        private const val TAG = "RecordAudioSkinImageView"
    }

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
            super(context, attrs, defStyleAttr)

    interface RecordListener {

        /**
         * 录音开始
         */
        fun onStart()

        /**
         * 录音完成
         */
        fun onFinish()

        /**
         * 录音取消
         */
        fun onCancel()

        /**
         * 录音进度回调，page是上滑比例(0~1)，translateY是上滑距离
         */
        fun onProgress(page: Float, translateY: Int)
    }

    private var recordStarted = false
    private var longPressed = false
    /**
     * When this is false, a long press is still consumed but no recording starts.
     */
    var mCanRecord = false
    private var listener: RecordListener? = null

    /**
     * lastY is the previous touch Y in pixels. offsetY is the total upward drag, kept within 0 to
     * maxOffset.
     */
    private var lastY = 0
    private var offsetY = 0
    private var state = 1   // 状态：1初始，2松开发送，3松开取消

    /**
     * 最大上滑距离
     */
    private val maxOffset = dpToPxInt(107F)


    /**
     * Setting the listener also registers the long-click handler, so without this call no gesture
     * can start recording.
     */
    fun setRecordListener(listener: RecordListener?) {
        this.listener = listener
        setOnLongClickListener(this::onLongPress)
    }

    /**
     * Only the values 1 to 4 are stored; any other value leaves the current state unchanged.
     */
    private fun setState(state: Int) {
        when (state) {
            1 -> this.state = 1
            2 -> this.state = 2
            3 -> this.state = 3
            4 -> this.state = 4
        }
    }

    /**
     * Does nothing unless a long press fired. recordStarted only becomes true together with
     * longPressed, so a plain tap has nothing to clear.
     */
    fun reset() {
        Logger2.info(TAG, "reset")
        if (longPressed) {
            longPressed = false
            lastY = 0
            offsetY = 0
            recordStarted = false
            setState(1)
        }
    }

    /**
     * Returns true even when recording is disabled, so the long click is always consumed. The
     * recordStarted check keeps onStart from being sent twice before reset.
     */
    private fun onLongPress(v: View): Boolean {
        if (!mCanRecord) {
            return true
        }
        if (!recordStarted) {
            recordStarted = true
            listener?.onStart()
        }
        longPressed = true
        return true
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Rounds the touch Y to the nearest pixel, so 12.6 becomes 13.
        val y = (event.y + 0.5f).toInt()
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                setState(2)
                lastY = y
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // A release before the long press fired means recording never began, so neither
                // onFinish nor onCancel is sent.
                if (!longPressed) {
                    // 长按未触发就取消了，说明没有录音
                    reset()
                    return super.onTouchEvent(event)
                }

                // Uses the last state set during ACTION_MOVE: 2 sends the recording and 3 cancels
                // it.
                when (state) {
                    2 -> listener?.onFinish()
                    3 -> listener?.onCancel()
                }
                reset()
            }
            MotionEvent.ACTION_MOVE -> {
                if (!recordStarted) {
                    return super.onTouchEvent(event)
                }

                // Y grows downward, so an upward move is positive. For example, lastY 500 and y
                // 480 give move 20, which adds to offsetY.
                val move = lastY - y
                lastY = y
                offsetY += move

                if (offsetY < 0) {
                    offsetY = 0
                } else if (offsetY > maxOffset) {
                    offsetY = maxOffset
                }

                // With a maxOffset of 321 px, an offsetY of 260 gives page ≈ 0.81, which is above
                // 0.8, so releasing now cancels.
                val page = offsetY * 1F / maxOffset
                if (page > 0.8F) {
                    setState(3)
                } else {
                    setState(2)
                }

                listener?.onProgress(page, offsetY)

            }
        }
        // Every event still reaches the base view, whose touch handling is what detects the long
        // click.
        return super.onTouchEvent(event)
    }
}
