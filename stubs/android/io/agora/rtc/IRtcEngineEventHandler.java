// Stand-in for Agora RTC's io.agora.rtc.IRtcEngineEventHandler: the callbacks the app overrides, each empty here.
package io.agora.rtc;

public abstract class IRtcEngineEventHandler {

    /**
     * The SDK's LocalVideoStats has more fields, bitrates among them; this stub keeps only these
     * six.
     */
    public static class LocalVideoStats {
        public int encodedFrameWidth;
        public int encodedFrameHeight;
        public int captureFrameRate;
        public int rendererOutputFrameRate;
        public int encoderOutputFrameRate;
        public int sentFrameRate;
    }

    /**
     * The SDK's RemoteVideoStats also reports received bitrate and more; only these five fields
     * exist here.
     */
    public static class RemoteVideoStats {
        public int uid;
        public int width;
        public int height;
        public int decoderOutputFrameRate;
        public int rendererOutputFrameRate;
    }

    public void onError(int err) {
    }

    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onFirstLocalVideoFramePublished(int elapsed) {
    }

    public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
    }

    public void onUserJoined(int uid, int elapsed) {
    }

    public void onUserOffline(int uid, int reason) {
    }

    public void onUserMuteAudio(int uid, boolean muted) {
    }

    public void onLocalAudioStateChanged(int state, int error) {
    }

    public void onLocalVideoStateChanged(int state, int error) {
    }

    public void onLocalPublishFallbackToAudioOnly(boolean isFallbackOrRecover) {
    }

    public void onRemoteSubscribeFallbackToAudioOnly(int uid, boolean isFallbackOrRecover) {
    }

    public void onLocalVideoStats(LocalVideoStats stats) {
    }

    public void onRemoteVideoStats(RemoteVideoStats stats) {
    }
}
