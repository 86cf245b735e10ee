// Stand-in for Agora RTC's io.agora.rtc.IVideoFrameObserver: the frame callbacks the app overrides (plain defaults here).
package io.agora.rtc;

import java.nio.ByteBuffer;

public abstract class IVideoFrameObserver {

    /** One I420 frame: Y, U and V planes. */
    public static class VideoFrame {
        public int width;
        public int height;
        public int yStride;
        public ByteBuffer yBuffer;
        public ByteBuffer uBuffer;
        public ByteBuffer vBuffer;
    }

    public boolean onCaptureVideoFrame(VideoFrame videoFrame) {
        return true;
    }

    public boolean onRenderVideoFrame(int uid, VideoFrame videoFrame) {
        return true;
    }

    /** Which frames the engine hands over: 1 captured, 2 rendered, -1 none. */
    public int getObservedFramePosition() {
        return -1;
    }

    public boolean getMirrorApplied() {
        return false;
    }

    public boolean getRotationApplied() {
        return false;
    }
}
