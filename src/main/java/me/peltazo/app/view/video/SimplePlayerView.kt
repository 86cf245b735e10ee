/*
 * Hosts a SurfaceView inside an AspectRatioFrameLayout inflated from video_layout and connects a
 * Player to it. setPlayer detaches any previous player, gives the new one the surface and
 * registers a PlayerListener. That listener's size callbacks return through the companion to
 * updateAspectRatio, so the layout follows the video's shape.
 */
package me.peltazo.app.view.video

import android.content.Context
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.SurfaceView
import android.view.ViewGroup
import android.widget.FrameLayout
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.util.Assertions
import com.google.android.exoplayer2.video.VideoSize
import me.peltazo.app.R

class SimplePlayerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {


    var resizeMode: Int
        get() = aspectRatioLayout.resizeMode
        set(value) {
            aspectRatioLayout.resizeMode = value
        }

    val mSurfaceView: SurfaceView
        get() = surfaceView

    /**
     * A single lazy instance is reused, so removeListener receives the same object that
     * addListener registered.
     */
    private val mListener by lazy { PlayerListener(this) }
    private val aspectRatioLayout: AspectRatioFrameLayout
    private val surfaceView: SurfaceView
    private var player: Player? = null

    init {
        val mInflater = LayoutInflater.from(context)
        mInflater.inflate(R.layout.video_layout, this)
        aspectRatioLayout = findViewById<AspectRatioFrameLayout>(R.id.layout)!!.apply {
            resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
        }

        surfaceView = SurfaceView(context).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            isClickable = false
        }
        // Index 0 places the surface beneath any children that video_layout already put in the
        // layout.
        aspectRatioLayout.addView(surfaceView, 0)
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        surfaceView.visibility = visibility
    }

    fun setAspectRatioListener(listener: AspectRatioFrameLayout.AspectRatioListener?) {
        aspectRatioLayout.setAspectRatioListener(listener)
    }

    fun setPlayer(player: Player?) {
        // Calls must happen on the main thread, and the player must use the main looper; the
        // checks reject anything else.
        Assertions.checkState(Looper.myLooper() == Looper.getMainLooper())
        Assertions.checkArgument(player == null || player.applicationLooper == Looper.getMainLooper())
        // Setting the same player again returns early, so its listener is never added twice.
        if (this.player === player) {
            return
        }

        val previousPlayer = this.player
        previousPlayer?.apply {
            removeListener(mListener)
            clearVideoSurfaceView(surfaceView)
        }

        this.player = player
        player?.let {
            // A player without this command gets no surface, but the listener is still added.
            if (it.isCommandAvailable(Player.COMMAND_SET_VIDEO_SURFACE)) {
                it.setVideoSurfaceView(surfaceView)
                updateAspectRatio()
            }

            it.addListener(mListener)
        }
    }

    private fun updateAspectRatio() {
        // With no player, VideoSize.UNKNOWN supplies zero dimensions, which leads to a ratio of 0.
        val videoSize = player?.videoSize ?: VideoSize.UNKNOWN
        val width = videoSize.width
        val height = videoSize.height
        val pixelWidthHeightRatio = videoSize.pixelWidthHeightRatio
        // Example: 1920x1080 with a pixel ratio of 1.0 gives about 1.78. Float division turns a
        // zero height into infinity or NaN rather than an exception, and the next check replaces
        // that result with 0.
        var videoAspectRatio = (width * pixelWidthHeightRatio) / height
        if (height == 0 || width == 0) {
            videoAspectRatio = 0f
        }
        aspectRatioLayout.setAspectRatio(videoAspectRatio)
    }

    companion object {

        /**
         * Gives PlayerListener access to the private updateAspectRatio.
         */
        fun onVideoSizeChanged(playerView: SimplePlayerView) {
            playerView.updateAspectRatio()
        }

    }

}
