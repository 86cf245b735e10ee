// Stand-in for Agora RTC's io.agora.rtc.RtcEngine: a device and renderer with no media. Calls succeed, joining a
// channel reports success to the handlers, and remote-user events come from whoever plays the remote side through
// fireEvent.
package io.agora.rtc;

import android.content.Context;
import android.view.SurfaceView;
import io.agora.rtc.mediaio.IVideoSink;
import io.agora.rtc.video.BeautyOptions;
import io.agora.rtc.video.CameraCapturerConfiguration;
import io.agora.rtc.video.ViEAndroidGLES20;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public class RtcEngine {
    private static RtcEngine instance;

    private final List<IRtcEngineEventHandler> handlers = new CopyOnWriteArrayList<>();
    private volatile boolean destroyed;
    private boolean videoEnabled;

    private RtcEngine(RtcEngineConfig config) {
        if (config.mEventHandler != null) {
            handlers.add(config.mEventHandler);
        }
    }

    /** Creates the one engine, or hands back the live one. */
    public static synchronized RtcEngine create(RtcEngineConfig config) {
        if (config == null || config.mContext == null) {
            throw new IllegalArgumentException("RtcEngineConfig needs a context");
        }
        if (instance == null) {
            instance = new RtcEngine(config);
        } else if (config.mEventHandler != null) {
            instance.addHandler(config.mEventHandler);
        }
        return instance;
    }

    public static synchronized void destroy() {
        if (instance != null) {
            instance.destroyed = true;
            instance.handlers.clear();
            instance = null;
        }
    }

    public static String getSdkVersion() {
        return "stand-in";
    }

    public static SurfaceView CreateRendererView(Context context) {
        return new ViEAndroidGLES20(context);
    }

    /**
     * Test hook, the one entry for whoever plays the remote side of a call: runs {@code event} on every handler of
     * the live engine, on the calling thread, e.g. {@code fireEvent(h -> h.onUserJoined(uid, 0))}. Does nothing when
     * no engine is live.
     */
    public static void fireEvent(Consumer<IRtcEngineEventHandler> event) {
        RtcEngine engine;
        synchronized (RtcEngine.class) {
            engine = instance;
        }
        if (engine != null) {
            engine.dispatch(event);
        }
    }

    private void dispatch(Consumer<IRtcEngineEventHandler> event) {
        for (IRtcEngineEventHandler handler : handlers) {
            event.accept(handler);
        }
    }

    /** 0 when the engine is live, else the (negative) not-initialized error. */
    private int result() {
        return destroyed ? -Constants.ERR_NOT_INITIALIZED : 0;
    }

    public void addHandler(IRtcEngineEventHandler handler) {
        if (handler != null && !handlers.contains(handler)) {
            handlers.add(handler);
        }
    }

    public void removeHandler(IRtcEngineEventHandler handler) {
        handlers.remove(handler);
    }

    /** Joins at once: the handlers hear onJoinChannelSuccess, then onFirstLocalVideoFramePublished when video is on. */
    public int joinChannel(String token, String channelName, String optionalInfo, int uid) {
        if (destroyed) {
            return result();
        }
        if (channelName == null || channelName.isEmpty()) {
            return -2;
        }
        dispatch(h -> h.onJoinChannelSuccess(channelName, uid, 0));
        if (videoEnabled) {
            dispatch(h -> h.onFirstLocalVideoFramePublished(0));
        }
        return 0;
    }

    public int leaveChannel() {
        return result();
    }

    public int enableVideo() {
        videoEnabled = true;
        return result();
    }

    public int enableAudio() {
        return result();
    }

    public int disableAudio() {
        return result();
    }

    public int setClientRole(int role) {
        return result();
    }

    public int setChannelProfile(int profile) {
        return result();
    }

    public int setupLocalVideo(VideoCanvas canvas) {
        return result();
    }

    public int setupRemoteVideo(VideoCanvas canvas) {
        return result();
    }

    public int setLocalVideoRenderer(IVideoSink sink) {
        return result();
    }

    public int setRemoteVideoRenderer(int uid, IVideoSink sink) {
        return result();
    }

    public int startPreview() {
        return result();
    }

    public int stopPreview() {
        return result();
    }

    public int switchCamera() {
        return result();
    }

    public int muteLocalAudioStream(boolean muted) {
        return result();
    }

    public int muteRemoteAudioStream(int uid, boolean muted) {
        return result();
    }

    public int muteRemoteVideoStream(int uid, boolean muted) {
        return result();
    }

    public int setLocalPublishFallbackOption(int option) {
        return result();
    }

    public int setRemoteSubscribeFallbackOption(int option) {
        return result();
    }

    public int setBeautyEffectOptions(boolean enabled, BeautyOptions options) {
        return result();
    }

    public int setCameraCapturerConfiguration(CameraCapturerConfiguration config) {
        return result();
    }

    public int setVideoEncoderConfiguration(VideoEncoderConfiguration config) {
        return result();
    }

    /** No audio passes through the stand-in, so an observer is accepted and never called. */
    public int registerAudioFrameObserver(IAudioFrameObserver observer) {
        return result();
    }

    /** No video passes through the stand-in, so an observer is accepted and never called. */
    public int registerVideoFrameObserver(IVideoFrameObserver observer) {
        return result();
    }
}
