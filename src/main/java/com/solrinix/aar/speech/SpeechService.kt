/*
 * Streams audio to Google Cloud Speech over gRPC from a bound Service and passes the transcripts
 * back through RecognizerCallback. Callers set credentials and a logger, then call
 * fetchAccessToken, which reuses a cached token or fetches a new one, builds the gRPC stub and
 * reports onReady. After that each recognizer id gets a request stream in streams through
 * startRecognition, takes audio chunks through sendAudio, and is closed by finishRecognition.
 * onDestroy sets stopped, which makes a pending token result and any later responses be ignored,
 * then completes every open stream, shuts down the channel and closes the scope.
 */
package com.solrinix.aar.speech

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import com.google.auth.oauth2.AccessToken
import com.google.cloud.speech.v1.SpeechGrpc
import com.google.cloud.speech.v1.SpeechStandIn
import com.google.cloud.speech.v1.RecognitionConfig
import com.google.cloud.speech.v1.StreamingRecognitionConfig
import com.google.cloud.speech.v1.StreamingRecognizeRequest
import com.google.cloud.speech.v1.StreamingRecognizeResponse
import com.google.protobuf.ByteString
import com.solrinix.aar.task.TaskUtil
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.Dispatchers
import io.grpc.ManagedChannel
import io.grpc.stub.StreamObserver
import storage.PreferenceStore
import recognition.RecognizerCallback
import recognition.SpeechListener
import java.io.ByteArrayInputStream
import java.util.Date
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import coroutine.CloseableScope
import task.TaskCallback

class SpeechService : Service() {

    /**
     * Every bind returns this same binder, and from() unwraps it back to the service.
     */
    private val binder: SpeechBinder = SpeechBinder()

    /**
     * SupervisorJob keeps one failing child from cancelling the others; the scope is closed in
     * onDestroy.
     */
    private var scope: CloseableScope = CloseableScope(SupervisorJob() + Dispatchers.Main)
    private var credentialsJson: String? = null
    private var speechClient: SpeechGrpc.SpeechStub? = null
    private var logger: SpeechListener? = null
    /**
     * Set once in onDestroy and never reset.
     */
    private var stopped: Boolean = false

    // 呼叫Google Speech Client 把音訊串流的請求
    private val streams: ConcurrentHashMap<String, StreamObserver<StreamingRecognizeRequest>> =
        ConcurrentHashMap()

    //region speech service

    inner class SpeechBinder : Binder() {
        fun getService(): SpeechService = this@SpeechService
    }

    fun setLogger(logger: SpeechListener?) {
        this.logger = logger
    }

    fun setCredentialsJson(json: String?) {
        this.credentialsJson = json
    }

    //endregion

    //region lifecycle

    override fun onBind(intent: Intent): IBinder = binder

    override fun onCreate() {
        super.onCreate()
        errorLog("onCreate")
    }

    /**
     * stopped is set first so that responses and token results arriving during teardown are
     * dropped.
     */
    override fun onDestroy() {
        errorLog("onDestroy")
        stopped = true
        logger = null
        // onCompleted half-closes each request stream so the server can end its side.
        streams.values.forEach { it.onCompleted() }
        streams.clear()
        speechClient?.channel?.let {
            if (it is ManagedChannel && !it.isShutdown) {
                errorLog("shutdown gRPC channel")
                try {
                    // Waits at most five seconds; if interrupted, the failure is logged and
                    // teardown carries on.
                    it.shutdown()?.awaitTermination(5, TimeUnit.SECONDS)
                } catch (e: InterruptedException) {
                    infoLog("shutdown gRPC channel failed -> ${e.message}")
                }
            }
        }
        speechClient = null
        scope.close()
    }

    //endregion

    //region speech recognition

    fun fetchAccessToken() {
        // doInBackground needs credentialsJson to be non-null whenever the cached token cannot be
        // reused.
        TaskUtil.execute(
            scope,
            object : TaskCallback<AccessToken> {
                override fun onResult(result: AccessToken?) {
                    // A token that arrives after onDestroy must not create a new channel on a
                    // torn-down service.
                    if (stopped) {
                        return
                    }
                    if (result != null) {
                        // Instantiates api-thin client
                        val channel = SpeechStandIn.channel()
                        speechClient = SpeechGrpc.newStub(channel)
                        logger?.onReady()
                    } else {
                        infoLog("AccessToken is null, stop self")
                        // Reached both when the cache cannot be reused and the request fails, and
                        // when the request returns nothing.
                        stopSelf()
                    }
                }

                override fun doInBackground(): AccessToken? {
                    val sharedPref = PreferenceStore
                    val tokenValue = sharedPref.getString("speech_token", "")
                    // Epoch milliseconds, with 0 when nothing is stored.
                    val tokenExpirationTime = sharedPref.getLong("speech_token_expiration_time", 0L)
                    // reuse the token if a token is not expired
                    if (!tokenValue.isNullOrEmpty()
                        && tokenExpirationTime > 0
                        && tokenExpirationTime > System.currentTimeMillis() + 1000 * 60 * 30
                    ) {
                        // Reused only when the stored expiry is more than 30 minutes (1,800,000
                        // ms) ahead, so a token expiring in 20 minutes is fetched again and one
                        // expiring in 45 minutes is kept.
                        return AccessToken(tokenValue, Date(tokenExpirationTime))
                    }
                    // otherwise, request a new token from Google's Auth Server.
                    var accessToken: AccessToken? = null
                    val stream = ByteArrayInputStream(
                        credentialsJson!!.toByteArray(charset = Charsets.UTF_8)
                    )
                    try {
                        @Suppress("BlockingMethodInNonBlockingContext")
                        accessToken = SpeechStandIn.accessToken()
                        // The token and its expiry are stored so a later fetchAccessToken can skip
                        // the request.
                        sharedPref.putString("speech_token", accessToken.tokenValue)
                        sharedPref.putLong("speech_token_expiration_time", accessToken.expirationTime!!.time)
                    } catch (e: Exception) {
                        infoLog("getAccessToken failed -> ${e.message}")
                        // Any failure yields null, which makes onResult stop the service.
                        accessToken = null
                    }
                    return accessToken
                }
            }
        )
    }

    /**
     * When speechClient is still null (onReady not yet reported), no stream is opened or stored,
     * yet onStart still fires.
     */
    fun startRecognition(
        id: String,
        sampleRate: Int,
        languageCode: String,
        hasSpeech: Boolean,
        callback: RecognizerCallback
    ) {
        try {
            speechClient?.let { client ->
                val stream = client
                    .streamingRecognize(object : StreamObserver<StreamingRecognizeResponse> {
                        // For example, a result with isFinal false and transcript "hel" gives
                        // onResult(id, "hel", false), and the later final result arrives with
                        // true.
                        override fun onNext(result: StreamingRecognizeResponse) {
                            // Only onNext checks stopped; onCompleted and onError forward to the
                            // callback regardless.
                            if (stopped) return
                            // There can be several results. get one alternative sentence in the
                            // first result.
                            var isEnd = false
                            var translationText: String? = null
                            if (result.resultsCount > 0) {
                                val alternatives = result.getResults(0)
                                isEnd = alternatives.isFinal
                                if (alternatives.alternativesCount > 0) {
                                    translationText = alternatives.getAlternatives(0).transcript
                                }
                            } else {
                                debugLog("result count -> 0")
                            }
                            // Dispatch the translation result.
                            if (translationText.isNullOrEmpty()) {
                                debugLog("translation text is empty")
                            } else {
                                callback.onResult(id, translationText, isEnd)
                            }
                        }

                        override fun onCompleted() {
                            errorLog("StreamObserver onCompleted")
                            callback.onCompleted()
                        }

                        override fun onError(error: Throwable) {
                            callback.onError(error.message)
                        }
                    })
                // The streaming config is sent as the first request, ahead of any audio chunk.
                if (stream != null) {
                    // A second start with the same id replaces the stored stream without
                    // completing the earlier one.
                    streams[id] = stream
                    stream.onNext(
                        StreamingRecognizeRequest.newBuilder()
                            .setStreamingConfig(
                                StreamingRecognitionConfig.newBuilder()
                                    .setConfig(
                                        RecognitionConfig.newBuilder()
                                            .setLanguageCode(languageCode)
                                            .setEncodingValue(1)
                                            .setSampleRateHertz(sampleRate)
                                            .build()
                                    ).setInterimResults(true)
                                    .setSingleUtterance(hasSpeech)
                                    .build()
                            )
                            .build()
                    )
                }
            }
            callback.onStart()
        } catch (e: Exception) {
            // Catches only failures thrown while opening the stream or sending the config;
            // failures during streaming come through onError instead.
            callback.onError(e.message)
        }
    }

    /**
     * Copies the first countOfData bytes, so the caller may reuse its buffer; countOfData must lie
     * within data.size, and an unknown id is ignored.
     */
    fun sendAudio(recognizerId: String, data: ByteArray, countOfData: Int) {
        streams[recognizerId]?.onNext(
            StreamingRecognizeRequest.newBuilder().setAudioContent(ByteString.copyFrom(data, 0, countOfData)).build()
        )
    }

    fun finishRecognition(id: String) {
        // Removing the stream first means later sendAudio calls for this id are dropped, while the
        // response observer can still deliver final results and onCompleted.
        streams.remove(id)?.let {
            errorLog("finish recognizing -> id($id)")
            it.onCompleted()
        }
    }

    //endregion

    //region logger

    private fun debugLog(msg: String) {
        // Each log helper does nothing while no logger is set.
        logger?.logDebug("SpeechService", msg)
    }

    private fun infoLog(msg: String) {
        logger?.logInfo("SpeechService", msg)
    }

    private fun errorLog(msg: String) {
        logger?.logError("SpeechService", msg)
    }

    //endregion

    companion object {
        private val scopes = listOf("https://www.googleapis.com/auth/cloud-platform")

        /**
         * The binder must be the SpeechBinder this service returned; any other IBinder fails the
         * cast.
         */
        fun from(binder: IBinder): SpeechService = (binder as SpeechBinder).getService()
    }
}
