/*
 * Adapts an Agora IVideoSink to a SurfaceView: the SDK pushes frames in as byte arrays, byte
 * buffers or textures, and each one is passed unchanged to a VideoRenderer that is bound to this
 * view at construction. The lifecycle callbacks onInitialize, onStart, onStop and onDispose are
 * forwarded to the same renderer. Layout changes update the renderer's aspect ratio. Buffer type
 * and pixel format have to be set through the setters before the SDK reads them, because the
 * getters throw while the renderer still reports -1.
 */
package me.peltazo.app.view.agora

import android.content.Context
import android.view.SurfaceView
import android.view.View
import app.log.Logger2
import io.agora.rtc.gl.EglBase
import io.agora.rtc.gl.RendererCommon
import io.agora.rtc.mediaio.IVideoSink
import io.agora.rtc.mediaio.MediaIO
import io.agora.rtc.utils.ThreadUtils
import java.nio.ByteBuffer
import rendering.VideoRenderer

class AgoraSurfaceView(context: Context, tag: String): SurfaceView(context), IVideoSink {
    val viewCache = mutableMapOf<Int, View>()
    /**
     * Does all the rendering. Every sink callback in this class delegates to it, and the tag
     * passed to the constructor is used only here.
     */
    private val renderer = VideoRenderer(tag)
    private var textureIds: IntArray? = null
    private var eglContext: EglBase.Context? = null
    private var drawer: RendererCommon.GlDrawer? = null

    init {
        // Runs at construction, so the renderer is bound to this surface before any frame or
        // lifecycle callback can reach it.
        renderer.attach(this)
    }


    override fun consumeByteArrayFrame(
        data: ByteArray,
        format: Int,
        width: Int,
        height: Int,
        rotation: Int,
        timestamp: Long
    ) {
        this.renderer.consumeByteArray(data, format, width, height, rotation, timestamp)
    }

    override fun consumeByteBufferFrame(
        buffer: ByteBuffer,
        format: Int,
        width: Int,
        height: Int,
        rotation: Int,
        timestamp: Long
    ) {
        this.renderer.consumeByteBuffer(buffer, format, width, height, rotation, timestamp)
    }

    override fun consumeTextureFrame(
        textureId: Int,
        format: Int,
        width: Int,
        height: Int,
        rotation: Int,
        timestamp: Long,
        matrix: FloatArray
    ) {
        this.renderer.consumeTexture(textureId, format, width, height, rotation, timestamp, matrix)
    }

    /**
     * -1 is the renderer's "unset" value. Here it becomes an IllegalArgumentException instead of
     * being returned, so setBufferType must have been called before this getter is queried.
     */
    override fun getBufferType(): Int {
        val i = renderer.bufferType()
        if (i == -1) {
            throw IllegalArgumentException("Buffer type is not set")
        } else {
            return i
        }
    }

    fun getCapturedFrameRate(): Int {
        return renderer.capturedFrameRate()
    }

    override fun getEGLContextHandle(): Long {
        return renderer.eglContextHandle()
    }

    override fun getPixelFormat(): Int {
        // Same rule as getBufferType: if setPixelFormat has not been called, the renderer returns
        // -1 and this throws.
        val j = renderer.pixelFormat()
        if (j == -1) {
            throw IllegalArgumentException("Pixel format is not set")
        } else {
            return j
        }
    }

    fun getRenderedFrameRate(): Int {
        return renderer.renderedFrameRate()
    }

    override fun onDispose() {
        Logger2.instance.info("AgoraSurfaceView", "onDispose")
        renderer.dispose()
    }

    override fun onInitialize(): Boolean {
        val ids = this.textureIds
        val drawer = this.drawer
        // The three-argument initialize is used only when both texture ids and a drawer are
        // present; otherwise only the EGL context is passed, and it may be null. Either way the
        // method reports success.
        if (ids != null && drawer != null) {
            this.renderer.initialize(this.eglContext, ids, drawer)
        } else {
            this.renderer.initialize(this.eglContext)
        }
        return true
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        // Throws unless called on the main thread.
        ThreadUtils.checkIsOnMainThread()
        // The aspect ratio is width over height of the new bounds, e.g. 1280 by 720 gives about
        // 1.78. A zero height does not throw: float division gives Infinity, or NaN when the width
        // is also zero.
        renderer.config().setAspectRatio((right - left).toFloat() / (bottom - top).toFloat())
    }

    override fun onStart(): Boolean {
        Logger2.instance.info("AgoraSurfaceView", "onStart")
        return renderer.start()
    }

    override fun onStop() {
        Logger2.instance.info("AgoraSurfaceView", "onStop")
        renderer.stop()
    }

    fun setBufferType(type: MediaIO.BufferType) {
        renderer.setBufferType(type)
    }

    fun setFpsReduction(fps: Float) {
        // Goes through the renderer's config object, like setMirror and the aspect ratio, unlike
        // the format setters, which go to the renderer itself.
        renderer.config().setFpsReduction(fps)
    }

    fun setMirror(mirror: Boolean) {
        renderer.config().setMirror(mirror)
    }

    fun setPixelFormat(pixelFormat: MediaIO.PixelFormat) {
        renderer.setPixelFormat(pixelFormat)
    }

    companion object {
    }
}
