/*
 * Mutable options for an audio player. By default it starts once ready, reports progress, releases
 * after completion and does not loop, and the uri and listener start null. setUri and
 * setDataSource write the same field, and isLooping and getLooping read the same one.
 */
package audio;

import android.net.Uri;

import player.AudioPlayerListener;

/**
 * What an AudioPlayer plays and how: the source, looping, progress reports and the listener.
 */
public class AudioPlayConfig {
    private Uri uri;
    private boolean playWhenReady = true;
    private boolean looping;
    private boolean notifyProgress = true;
    private boolean releaseOnCompleted = true;
    private AudioPlayerListener listener;

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public void setDataSource(Uri uri) {
        this.uri = uri;
    }

    public boolean isPlayWhenReady() {
        return playWhenReady;
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
    }

    public boolean isLooping() {
        return looping;
    }

    public boolean getLooping() {
        return looping;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public boolean isNotifyProgress() {
        return notifyProgress;
    }

    public void setNotifyProgress(boolean notifyProgress) {
        this.notifyProgress = notifyProgress;
    }

    public boolean isReleaseOnCompleted() {
        return releaseOnCompleted;
    }

    public void setReleaseOnCompleted(boolean releaseOnCompleted) {
        this.releaseOnCompleted = releaseOnCompleted;
    }

    public AudioPlayerListener getListener() {
        return listener;
    }

    public void setListener(AudioPlayerListener listener) {
        this.listener = listener;
    }

    @Override
    public String toString() {
        // The text shows only the uri and the looping flag; the other options and the listener are
        // left out.
        return "AudioPlayConfig(uri=" + uri + ", looping=" + looping + ")";
    }
}
