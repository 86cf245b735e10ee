// Stand-in for Agora RTC's io.agora.rtc.IAudioFrameObserver: the callbacks the app implements (plain defaults here).
package io.agora.rtc;

import io.agora.rtc.audio.AudioParams;

public interface IAudioFrameObserver {
    default boolean onRecordFrame(AudioFrame audioFrame) {
        return true;
    }

    default boolean onPlaybackFrame(AudioFrame audioFrame) {
        return true;
    }

    default boolean onMixedFrame(AudioFrame audioFrame) {
        return true;
    }

    default boolean onPlaybackFrameBeforeMixing(AudioFrame audioFrame, int uid) {
        return true;
    }

    default boolean onPlaybackFrameBeforeMixingEx(AudioFrame audioFrame, int uid, String channelId) {
        return true;
    }

    default boolean isMultipleChannelFrameWanted() {
        return false;
    }

    /** Which frames the engine hands over: 1 playback, 2 record, 3 both, -1 none. */
    default int getObservedAudioFramePosition() {
        return -1;
    }

    default AudioParams getRecordAudioParams() {
        return null;
    }

    default AudioParams getPlaybackAudioParams() {
        return null;
    }

    default AudioParams getMixedAudioParams() {
        return null;
    }
}
