/*
 * Wraps an Android MediaPlayer so that init, start, pause, toggle, progress and release run as
 * numbered messages on one background HandlerThread, while listener callbacks are posted to the
 * main thread through HandlerUtil. prepare() is the entry point. Remote URIs are first downloaded
 * into the audio directory; on success the config uri is rewritten to the local file and prepare()
 * runs again. Local schemes create the handler thread and send the init message. When the player
 * reports prepared, start is queued and onPrepared is sent, and while playing, a job started
 * through TaskUtil.fixed with 100 keeps sending the progress message.
 */
package me.peltazo.app.utils.audio.player

import android.media.MediaPlayer
import android.net.Uri
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import android.os.Process
import audio.AudioPlayConfig
import com.solrinix.aar.task.TaskUtil
import coroutine.CloseableScope
import download.DownloadListener
import app.file.FileManager
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import app.log.Logger2
import me.peltazo.app.bean.download.DownloadTask
import app.util.AppContextHolder
import app.util.FileUtil
import app.util.HandlerUtil
import app.util.NumberUtil
import app.util.StopWatch
import java.io.File
import java.lang.ref.WeakReference
import java.util.Objects
import java.util.UUID

class AudioPlayer(val mTag: String = "AudioPlayer") {
    private var mMediaPlayer: MediaPlayer? = null
    private var mHandler: PlayerHandler? = null

    private var mParams: AudioPlayConfig? = null

    private var progressJob: Job? = null

    /**
     * Cleared by prepare() and set again by release(); the download callbacks check it so a
     * download that finishes after release does nothing.
     */
    private var stopped = true

    fun getParams(): AudioPlayConfig? {
        return mParams
    }

    fun setParams(params: AudioPlayConfig?) {
        mParams = params
    }

    /**
     * Main-dispatcher scope that hosts the progress job; releaseInternal closes it.
     */
    private val scope: CloseableScope = CloseableScope(SupervisorJob() + Dispatchers.Main)

    /**
     * Each notify helper posts to the main thread and reads mParams only when the post runs, so
     * the listener present at that moment is the one called.
     */
    private fun notifyError(msg: String?) {
        HandlerUtil.post { mParams?.listener?.onError(msg) }
    }

    private fun notifyPlayingChanged(playing: Boolean, reason: PlayingChangedReason) {
        HandlerUtil.post { mParams?.listener?.onPlayingChanged(playing, reason) }
    }

    private fun notifyPrepared() {
        HandlerUtil.post { mParams?.listener?.onPrepared() }
    }

    private fun notifyProgress(progress: Float) {
        HandlerUtil.post { mParams?.listener?.onProgress(progress) }
    }

    private fun notifyCompleted() {
        HandlerUtil.post { mParams?.listener?.onCompleted() }
    }

    /**
     * Runs on the handler thread for message 4; for example, 1234 ms played of 5000 gives a raw
     * ratio of 0.2468, which is passed to NumberUtil.roundFloat with 2.
     */
    private fun notifyProgressInternal() {
        if (mMediaPlayer == null) return
        if (!mMediaPlayer!!.isPlaying) return
        val duration: Int = mMediaPlayer!!.getDuration()
        // MediaPlayer reports a non-positive duration when it is unknown, so no ratio can be
        // formed.
        if (duration <= 0) {
            Logger2.e(mTag, "notifyProgressInternal failed -> duration<=0")
            return
        }
        val currentPosition: Int = mMediaPlayer!!.getCurrentPosition()
        notifyProgress(
            NumberUtil.roundFloat(
                currentPosition * 1.0f / duration,
                2
            )
        )
    }

    private fun pauseInternal() {
        mMediaPlayer?.pause()
        cancelNotifyProgressJob()
        notifyPlayingChanged(false, PlayingChangedReason.PAUSE)
    }

    private fun prepareInternal(uri: Uri, scheme: String?) {
        // Any scheme other than file, content or android.resource, such as http or https, takes
        // the download path.
        if ("file" != scheme && "content" != scheme && "android.resource" != scheme) {
            // Remote URIs are downloaded into the audio directory first and then played from the local file
            val pathSegments: MutableList<String> = uri.getPathSegments()
            // The last path segment becomes the local file name; with no segments the index is -1
            // and the exception is caught and reported by prepare().
            val fileName = pathSegments[pathSegments.size - 1]
            val audioDir = FileManager.audioDir
            val savePath: String = audioDir
                .getAbsolutePath() + "/" + fileName
            val audioDirPath = audioDir.canonicalPath + File.separator
            // Comparing canonical paths rejects names that resolve outside the audio directory,
            // such as an encoded "..", before anything is written.
            if (!File(savePath).canonicalPath.startsWith(audioDirPath)) {
                throw IllegalArgumentException("invalid file name: $fileName")
            }
            FileUtil.prepareFile(savePath, false)
            // Built from the encoded scheme-specific part, so percent-escapes and the query reach
            // the download URL unchanged.
            val downloadUrl: String = uri.scheme + ":" + uri.getEncodedSchemeSpecificPart()
            DownloadTask()
                .setId(UUID.randomUUID().toString())
                .setDownloadUrl(downloadUrl)
                .setSavePath(savePath)
                .setListener(object : DownloadListener {
                    override fun onFailure(success: Boolean, msg: String?) {
                        if (stopped) return
                        notifyError(msg)
                    }

                    override fun onSuccess(savePath: String) {
                        if (stopped) return
                        // Pointing the config at the downloaded file makes the second prepare()
                        // take the local branch.
                        getParams()?.uri = Uri.parse("file://$savePath")
                        prepare()
                    }
                })
                .start()
        } else {
            // The handler thread is created once and reused until releaseInternal quits its
            // looper.
            if (mHandler == null) {
                val handlerThread = HandlerThread(mTag, Process.THREAD_PRIORITY_BACKGROUND)
                handlerThread.start()
                mHandler = PlayerHandler(this, handlerThread.looper)
            }
            sendMessage(0)
        }
    }

    private fun releaseInternal() {
        val watch: StopWatch = StopWatch()
            .start()
        cancelNotifyProgressJob()
        scope.close()
        if (mMediaPlayer != null) {
            // Prepared and error listeners are detached first so that stop and reset do not fire
            // them during teardown.
            mMediaPlayer!!.setOnPreparedListener(null)
            mMediaPlayer!!.setOnErrorListener(null)
            mMediaPlayer!!.stop()
            mMediaPlayer!!.reset()
            mMediaPlayer!!.release()
        }
        mMediaPlayer = null
        if (mHandler != null) {
            // Queued messages are dropped and the looper quits after the current message; with
            // mHandler nulled, later sendMessage calls are ignored.
            mHandler!!.removeCallbacksAndMessages(null)
            mHandler!!.looper.quitSafely()
        }

        mHandler = null

        Logger2.i(mTag, "release took " + watch.stop() + "ms")
    }

    private fun startInternal() {
        mMediaPlayer?.start()
        if (mParams!!.isNotifyProgress) {
            startNotifyProgressJob()
        }
        notifyPlayingChanged(true, PlayingChangedReason.START)
    }

    private fun startNotifyProgressJob() {
        Logger2.i(mTag, "startNotifyProgressJob")
        // Cancelling first keeps at most one progress job running.
        cancelNotifyProgressJob()
        progressJob = TaskUtil.fixed(100, { updateProgress() }, scope = scope)
    }

    private fun startOrPauseInternal() {
        if (mMediaPlayer == null) return
        if (mMediaPlayer!!.isPlaying) pauseInternal()
        else startInternal()
    }

    private fun cancelNotifyProgressJob() {
        if (progressJob == null) return
        Logger2.i(mTag, "cancelNotifyProgressJob")
        progressJob?.cancel()
        progressJob = null
    }

    /**
     * Messages sent before prepare() creates the handler, or after release, are dropped, so
     * start() before prepare() does nothing.
     */
    private fun sendMessage(what: Int) {
        if (mHandler != null) {
            mHandler!!.sendEmptyMessage(what)
        }
    }

    /**
     * Runs on the handler thread as message 0. Any previous player is released first. If
     * setDataSource or prepare throws, the new player is released and the exception reaches
     * handleMessage, which reports it through notifyError.
     */
    private fun initPlayer() {
        Logger2.i(mTag, "initPlayer -> $mParams")
        mMediaPlayer?.release()
        mMediaPlayer = null
        val player = MediaPlayer()
        player.setLooping(mParams!!.isLooping)
        player.setOnPreparedListener { mp -> onPrepared(this, mp) }
        player.setOnCompletionListener { mp ->
            onCompleted(
                this,
                player, mp
            )
        }
        player.setOnErrorListener { mp, what, extra ->
            onError(
                this,
                mp,
                what,
                extra
            )
        }
        try {
            player.setDataSource(AppContextHolder.getContext()!!, mParams!!.uri!!)
            player.prepare()
        } catch (e: Exception) {
            player.release()
            throw e
        }
        // Assigned only after prepare succeeds, so mMediaPlayer never holds a player that failed
        // to prepare.
        mMediaPlayer = player
    }

    fun updateProgress() {
        sendMessage(4)
    }

    fun pause() {
        Logger2.i(mTag, "pause")
        sendMessage(2)
    }

    /**
     * mParams and its uri must be set, or requireNonNull throws to the caller; a missing or empty
     * scheme is only logged.
     */
    fun prepare() {
        Objects.requireNonNull(mParams, "mParams should not be null")
        val config = mParams
        val uri = Objects.requireNonNull(config!!.uri, "uri should not be null")
        val scheme = uri.getScheme()
        if (scheme == null || scheme.isEmpty()) {
            Logger2.e(mTag, "prepare failed -> the scheme of URI is null")
            return
        }
        // Cleared before preparing so that download callbacks started by this call are acted on.
        stopped = false
        try {
            prepareInternal(uri, scheme)
        } catch (e: Exception) {
            val msg = e.message
            Logger2.e(mTag, "prepareInternal failed -> $msg")
            // Unlike notifyError, this calls the listener directly on the caller's thread.
            mParams?.listener?.onError(msg)
        }
    }

    fun release() {
        // The flag changes at once on the caller's thread, while the teardown itself runs later on
        // the handler thread.
        stopped = true
        sendMessage(5)
    }

    fun start() {
        Logger2.i(mTag, "start")
        sendMessage(1)
    }

    fun startOrPause() {
        Logger2.i(mTag, "startOrPause")
        sendMessage(3)
    }

    private class PlayerHandler(
        player: AudioPlayer,
        looper: Looper
    ) : Handler(looper) {
        /**
         * A weak reference, so queued messages do not keep the player alive; once it is collected,
         * every message only logs or does nothing.
         */
        private val mPlayer = WeakReference<AudioPlayer?>(player)

        // Messages: 0 init, 1 start, 2 pause, 3 start or pause, 4 progress, 5 release
        override fun handleMessage(msg: Message) {
            val player = mPlayer.get()

            if (msg.what != 0) {
                if (player == null) {
                    Logger2.e("PlayerHandler", "handleMessage failed -> Player is null")
                    return
                }
            }

            try {
                when (msg.what) {
                    0 -> player?.initPlayer()
                    1 -> player?.startInternal()
                    2 -> player?.pauseInternal()
                    3 -> player?.startOrPauseInternal()
                    4 -> player?.notifyProgressInternal()
                    5 -> player?.releaseInternal()
                    else -> {}
                }
            } catch (e: Exception) {
                Logger2.e(
                    player?.mTag ?: "PlayerHandler",
                    "handleMessage(${msg.what}) failed -> ${e.message}"
                )
                // Only init failures reach the listener; failures of other messages are just
                // logged.
                if (msg.what == 0) player?.notifyError(e.message)
            }
        }
    }

    companion object {
        private fun onPrepared(thisApply: AudioPlayer, mp: MediaPlayer?) {
            Logger2.i(thisApply.mTag, "onPrepared")
            thisApply.start()
            thisApply.notifyPrepared()
        }

        private fun onCompleted(
            thisApply: AudioPlayer,
            mediaPlayer: MediaPlayer,
            mp: MediaPlayer?
        ) {
            Logger2.i(thisApply.mTag, "onCompleted")
            thisApply.notifyPlayingChanged(false, PlayingChangedReason.COMPLETED)
            thisApply.notifyCompleted()
            thisApply.cancelNotifyProgressJob()
            // Without looping and with release-on-completed set, the player is released here, so a
            // later startOrPause finds no player and returns, while the handler thread keeps
            // running until release().
            if (!thisApply.mParams!!.isLooping && thisApply.mParams!!.isReleaseOnCompleted) {
                mediaPlayer.release()
                thisApply.mMediaPlayer = null
            }
        }

        private fun onError(thisApply: AudioPlayer, mp: MediaPlayer?, what: Int, extra: Int): Boolean {
            val uri = thisApply.mParams!!.uri!!
            Logger2.e(
                thisApply.mTag,
                "onError -> uri($uri) what($what) extra($extra)"
            )
            val msg = "what($what) extra($extra)"
            thisApply.notifyError(msg)
            thisApply.notifyPlayingChanged(false, PlayingChangedReason.ERROR)
            thisApply.cancelNotifyProgressJob()
            // Returning false tells MediaPlayer the error was not handled, so it also calls the
            // completion listener, which then sends COMPLETED after ERROR.
            return false
        }
    }
}
