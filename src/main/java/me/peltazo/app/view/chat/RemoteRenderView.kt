/*
 * Keeps one remote SurfaceView at a time as a full-size child and stores the requested video
 * visibility on its own, so a surface handed in later starts with the value last given to
 * setRemoteVideoVisible. show and hide change only this frame's visibility, and release drops the
 * children and the reference.
 */
package me.peltazo.app.view.chat

import android.content.Context
import android.util.AttributeSet
import android.view.SurfaceView
import android.widget.FrameLayout
import chatview.ChatView
import chatview.RemoteRenderHost

/**
 * Holds the other user's video surface; the video stays hidden until the call is connected.
 */
class RemoteRenderView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs), ChatView, RemoteRenderHost {
    private var render: SurfaceView? = null
    /**
     * Starts false, so a surface set before any setRemoteVideoVisible call is added INVISIBLE.
     */
    private var videoVisible = false

    override fun getType(): ChatViewType = ChatViewType.REMOTE_RENDER

    override fun setRemoteRender(view: SurfaceView) {
        // The previous surface is removed first, so replacing the render never leaves two surfaces
        // in the frame.
        render?.let { removeView(it) }
        render = view
        view.visibility = if (videoVisible) VISIBLE else INVISIBLE
        addView(view, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    override fun setRemoteVideoVisible(visible: Boolean) {
        videoVisible = visible
        // With no surface yet, only the flag changes, and setRemoteRender applies it later.
        render?.visibility = if (visible) VISIBLE else INVISIBLE
    }

    override fun show() {
        visibility = VISIBLE
    }

    override fun hide() {
        visibility = GONE
    }

    override fun release() {
        removeAllViews()
        render = null
    }
}
