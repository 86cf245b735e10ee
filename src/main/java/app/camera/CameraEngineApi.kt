/*
 * Extends CameraController with access to the raw RtcEngine, frame-observer registration and
 * installing a custom renderer.
 */
package app.camera

import io.agora.rtc.IVideoFrameObserver
import io.agora.rtc.RtcEngine

interface CameraEngineApi: CameraController{

    fun getRtcEngine(): RtcEngine?

    /**
     * 注册视频帧回调，传 null 时取消注册
     */
    fun registerFrameObserver(observer: IVideoFrameObserver?)

    fun setRenderer(any: Any?)
}
