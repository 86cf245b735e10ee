package chatview

import android.view.SurfaceView

/**
 * Shows the local camera preview and its camera and microphone buttons.
 */
interface LocalRenderSink : RoomInfoBindable, RtcEngineAware {
    fun setLocalRender(view: SurfaceView)
}
