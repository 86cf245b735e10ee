// Stand-in for Agora RTC's io.agora.rtc.video.VideoEncoderConfiguration (the fields and enums the app sets).
package io.agora.rtc.video;

/**
 * Fields start null or zero here; the SDK's constructor fills in defaults.
 */
public class VideoEncoderConfiguration {

    public static class VideoDimensions {
        public int width;
        public int height;

        public VideoDimensions(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    public enum DEGRADATION_PREFERENCE {
        MAINTAIN_QUALITY,
        MAINTAIN_FRAMERATE,
        MAINTAIN_BALANCED
    }

    public enum ORIENTATION_MODE {
        ORIENTATION_MODE_ADAPTIVE,
        ORIENTATION_MODE_FIXED_LANDSCAPE,
        ORIENTATION_MODE_FIXED_PORTRAIT
    }

    public VideoDimensions dimensions;
    public int frameRate;
    public DEGRADATION_PREFERENCE degradationPrefer;
    public ORIENTATION_MODE orientationMode;
    public int mirrorMode;
}
