package chatview

import android.view.SurfaceView

/**
 * Shows the other user's video.
 */
interface RemoteRenderHost {
    fun setRemoteRender(view: SurfaceView)
    fun setRemoteVideoVisible(visible: Boolean)
}
