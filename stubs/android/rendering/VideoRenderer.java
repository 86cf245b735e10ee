// Stand-in for the Agora SDK's video renderer behind a self-rendering surface: no drawing; it keeps the sink's
// formats and settings and counts the frames handed to it, which give the captured and rendered frame rates.
package rendering;

import android.view.SurfaceView;
import io.agora.rtc.gl.EglBase;
import io.agora.rtc.gl.RendererCommon;
import io.agora.rtc.mediaio.MediaIO;
import java.nio.ByteBuffer;

public class VideoRenderer {

    /** Settings of the drawing: aspect ratio, frame-rate reduction and mirroring. */
    public static class Config {
        private float aspectRatio;
        private float fpsReduction;
        private boolean mirror;

        public void setAspectRatio(float aspectRatio) {
            this.aspectRatio = aspectRatio;
        }

        public void setFpsReduction(float fpsReduction) {
            this.fpsReduction = fpsReduction;
        }

        public void setMirror(boolean mirror) {
            this.mirror = mirror;
        }
    }

    private final String tag;
    private final Config config = new Config();
    private SurfaceView surface;
    private int bufferType = -1;
    private int pixelFormat = -1;
    private boolean started;
    private long startTime;
    private int frames;

    public VideoRenderer(String tag) {
        this.tag = tag;
    }

    public void attach(SurfaceView surface) {
        this.surface = surface;
    }

    public Config config() {
        return config;
    }

    public void setBufferType(MediaIO.BufferType type) {
        bufferType = type.intValue();
    }

    public void setPixelFormat(MediaIO.PixelFormat format) {
        pixelFormat = format.intValue();
    }

    public int bufferType() {
        return bufferType;
    }

    public int pixelFormat() {
        return pixelFormat;
    }

    public long eglContextHandle() {
        return 0L;
    }

    public void initialize(EglBase.Context context) {
    }

    public void initialize(EglBase.Context context, int[] textureIds, RendererCommon.GlDrawer drawer) {
    }

    public boolean start() {
        started = true;
        startTime = System.currentTimeMillis();
        frames = 0;
        return true;
    }

    public void stop() {
        started = false;
    }

    public void dispose() {
        stop();
        surface = null;
    }

    public void consumeByteArray(byte[] data, int format, int width, int height, int rotation, long timestamp) {
        frame();
    }

    public void consumeByteBuffer(ByteBuffer buffer, int format, int width, int height, int rotation, long timestamp) {
        frame();
    }

    public void consumeTexture(int textureId, int format, int width, int height, int rotation, long timestamp,
                               float[] matrix) {
        frame();
    }

    private synchronized void frame() {
        if (started) {
            frames++;
        }
    }

    /** Frames handed over per second since start. */
    public synchronized int capturedFrameRate() {
        long seconds = (System.currentTimeMillis() - startTime) / 1000;
        return started && seconds > 0 ? (int) (frames / seconds) : 0;
    }

    /** Nothing is dropped, so every captured frame counts as rendered. */
    public int renderedFrameRate() {
        return capturedFrameRate();
    }
}
