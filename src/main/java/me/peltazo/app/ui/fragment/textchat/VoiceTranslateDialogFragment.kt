/*
 * Binds to SpeechService when the view is created and enables the record button only after the
 * service reports ready. Holding the button starts a 16 kHz mono 16-bit AudioRecord whose reader
 * thread writes each chunk both to a WAV file and to the recognizer session named after that file.
 * Releasing or cancelling stops the thread, closes the session and keeps or deletes the file.
 * Final recognized segments collect in recognizedText, and the service's completion calls
 * deliverResult, which passes the result on only when the user chose to send and some text was
 * recognized.
 */
package me.peltazo.app.ui.fragment.textchat

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import android.os.Bundle
import android.os.IBinder
import android.view.View
import app.account.AccountManager
import app.file.FileManager
import com.solrinix.aar.speech.SpeechService
import me.peltazo.app.R
import me.peltazo.app.databinding.DialogFragmentVoiceTranslateBinding
import me.peltazo.app.ui.fragment.base.BaseBottomDialogFragment
import me.peltazo.app.view.voicetranslate.RecordAudioSkinImageView
import recognition.RecognizerCallback
import recognition.SpeechListener
import java.io.File
import java.io.RandomAccessFile

/**
 * Hold-to-talk panel of the text chat: records the user's voice into a WAV file while SpeechService
 * recognizes it, then hands the seconds, the file and the recognized text to the ResultListener.
 */
class VoiceTranslateDialogFragment : BaseBottomDialogFragment() {

    interface ResultListener {
        fun onResult(seconds: Int, filePath: String, translateContent: String)
    }

    private var resultListener: ResultListener? = null
    private var binding: DialogFragmentVoiceTranslateBinding? = null
    private var speechService: SpeechService? = null
    private var recorder: AudioRecord? = null
    private var recordThread: Thread? = null
    private var recordFile: File? = null
    /**
     * Ties startRecognition, sendAudio and finishRecognition to one session; it is set to each new
     * file's name.
     */
    private var recognizerId = ""
    private var startTime = 0L
    private var sendOnCompleted = false
    private val recognizedText = StringBuilder()

    /**
     * Written on the UI thread and read by the recording thread's loop, so the change in
     * stopRecord must be visible there.
     */
    @Volatile
    private var recording = false

    fun setOnSendListener(listener: ResultListener) {
        resultListener = listener
    }

    override fun getLogTag(): String = "VoiceTranslateDialogFragment"

    override fun getLayoutId(): Int = R.layout.dialog_fragment_voice_translate

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = getBinding() as DialogFragmentVoiceTranslateBinding?
        binding?.statusText?.setText(R.string.voice_translate_connecting)
        binding?.recordImage?.setRecordListener(object : RecordAudioSkinImageView.RecordListener {
            override fun onStart() = startRecord()
            override fun onFinish() = stopRecord(true)
            override fun onCancel() = stopRecord(false)
            override fun onProgress(page: Float, translateY: Int) {
                // A page above 0.8, for example 0.85, shows the release-to-cancel hint; 0.8 or
                // less shows the slide hint.
                binding?.hintText?.setText(if (page > 0.8f) R.string.voice_translate_release_to_cancel else R.string.voice_translate_slide_to_cancel)
            }
        })
        requireContext().bindService(Intent(requireContext(), SpeechService::class.java), connection, Context.BIND_AUTO_CREATE)
    }

    override fun onDestroyView() {
        // Stops any running recording without sending, which deletes its file, before the service
        // is unbound; with no recording, stopRecord returns at once.
        stopRecord(false)
        requireContext().unbindService(connection)
        super.onDestroyView()
    }

    private val connection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            speechService = SpeechService.from(service).also {
                it.setCredentialsJson("<GOOGLE_SERVICE_ACCOUNT_CREDENTIALS_JSON>")
                it.setLogger(speechListener)
                it.fetchAccessToken()
            }
        }

        override fun onServiceDisconnected(name: ComponentName) {
            speechService = null
        }
    }

    private val speechListener = object : SpeechListener {
        override fun onReady() = runOnUiThread {
            binding?.recordImage?.mCanRecord = true
            binding?.statusText?.setText(R.string.voice_translate_hold_to_talk)
        }

        override fun logDebug(tag: String, msg: String) = this@VoiceTranslateDialogFragment.logDebug(msg)
        override fun logInfo(tag: String, msg: String) = this@VoiceTranslateDialogFragment.logInfo(msg)
        override fun logError(tag: String, msg: String) = this@VoiceTranslateDialogFragment.logError(msg)
    }

    private val recognizerCallback = object : RecognizerCallback {
        override fun onStart() {}

        override fun onResult(id: String, text: String, isEnd: Boolean) {
            // Only segments marked as final are kept, and appending on the UI thread means
            // recognizedText is only changed there.
            if (isEnd) runOnUiThread { recognizedText.append(text) }
        }

        override fun onCompleted() = runOnUiThread { deliverResult() }

        override fun onError(errMsg: String?) = runOnUiThread {
            logError("recognition failed -> $errMsg")
            showToastRes(R.string.chat_g_voice_translation_failed)
            // Clearing the flag makes a later onCompleted deliver nothing for this recording.
            sendOnCompleted = false
        }
    }

    private fun startRecord() {
        // The buffer is never below 3200 bytes, which at 16000 samples per second of 2 bytes each
        // is 100 ms of audio.
        val bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT).coerceAtLeast(3200)
        val audioRecord = AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize)
        val file = File(FileManager.audioDir, "voice_${System.currentTimeMillis()}.wav")
        recorder = audioRecord
        recordFile = file
        recognizerId = file.name
        recognizedText.setLength(0)
        startTime = System.currentTimeMillis()
        // The session is opened before the reader thread starts, so the first sendAudio has a
        // session to go to.
        speechService?.startRecognition(recognizerId, SAMPLE_RATE, AccountManager.getNativeLangCode(), false, recognizerCallback)
        binding?.statusText?.setText(R.string.voice_translate_recording)
        recording = true
        audioRecord.startRecording()
        recordThread = Thread {
            RandomAccessFile(file, "rw").use { out ->
                out.setLength(0)
                // 44 zero bytes reserve room for the header, which writeWavHeader fills in once
                // the data length is known.
                out.write(ByteArray(44))
                val buffer = ByteArray(bufferSize)
                while (recording) {
                    val count = audioRecord.read(buffer, 0, buffer.size)
                    if (count > 0) {
                        out.write(buffer, 0, count)
                        speechService?.sendAudio(recognizerId, buffer, count)
                    }
                }
                writeWavHeader(out)
            }
        }.apply { start() }
    }

    private fun stopRecord(send: Boolean) {
        // Clearing recorder first makes any second call, such as onDestroyView after onFinish,
        // return here.
        val audioRecord = recorder ?: return
        recorder = null
        recording = false
        // join waits until the thread has left its loop, written the header and closed the file,
        // so the file is complete before the recorder is stopped and before deliverResult reads
        // its length.
        recordThread?.join()
        audioRecord.stop()
        audioRecord.release()
        binding?.statusText?.setText(R.string.voice_translate_hold_to_talk)
        // The choice is stored before finishRecognition, so the completion callback finds it.
        sendOnCompleted = send
        speechService?.finishRecognition(recognizerId)
        if (!send) recordFile?.delete()
    }

    private fun deliverResult() {
        val file = recordFile ?: return
        // recordFile stays set after a cancel, so this flag is what decides; clearing it lets each
        // recording deliver at most once.
        if (!sendOnCompleted) return
        sendOnCompleted = false
        if (recognizedText.isEmpty()) {
            showToastRes(R.string.chat_g_voice_translation_failed)
            return
        }
        // The data after the 44-byte header is divided by 32000 bytes per second: 80044 bytes give
        // 80000 / 32000 = 2 seconds after integer division, and anything under one second counts
        // as 1.
        val seconds = ((file.length() - 44) / (SAMPLE_RATE * 2)).toInt().coerceAtLeast(1)
        resultListener?.onResult(seconds, file.absolutePath, recognizedText.toString())
        dismiss()
    }

    /**
     * RIFF header of 16-bit mono PCM at SAMPLE_RATE, written over the 44 bytes kept free.
     */
    private fun writeWavHeader(out: RandomAccessFile) {
        // For 32000 bytes of audio the header holds 32036 as the RIFF size, 16000 as the sample
        // rate, 32000 as the byte rate, 2 as the block size and 32000 as the data size.
        val dataSize = (out.length() - 44).toInt()
        val header = java.nio.ByteBuffer.allocate(44).order(java.nio.ByteOrder.LITTLE_ENDIAN)
            .put("RIFF".toByteArray()).putInt(36 + dataSize).put("WAVE".toByteArray())
            .put("fmt ".toByteArray()).putInt(16).putShort(1).putShort(1).putInt(SAMPLE_RATE).putInt(SAMPLE_RATE * 2)
            .putShort(2).putShort(16).put("data".toByteArray()).putInt(dataSize)
        out.seek(0)
        out.write(header.array())
    }

    companion object {
        private const val SAMPLE_RATE = 16000
    }
}
