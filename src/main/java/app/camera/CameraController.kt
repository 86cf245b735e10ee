/*
 * Declares the camera operations callers use: bind a SurfaceView and start preview, stop it,
 * switch cameras, read the render frame rate, toggle Aiya beauty, and destroy.
 */
package app.camera

import android.view.SurfaceView

interface CameraController{

    /**
     * 设置本地预览并开始预览
     */
    fun setupPreview(surfaceView: SurfaceView)

    /**
     * 销毁
     */
    fun destroy()

    /**
     * 停止预览
     */
    fun stopPreview()

    /**
     * 切换摄像头
     */
    fun switchCamera()

    /**
     * 获取渲染帧率
     */
    fun getFrameRate(): Int;

    /**
     * 开启或关闭Aiya美颜
     */
    fun enableAiyaEffect(enable: Boolean)
}
