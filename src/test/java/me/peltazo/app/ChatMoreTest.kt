/*
 * Checks a voice-translate message end to end: recording from the chat's panel, recognition
 * through the speech service, upload and send to the server, and playback of the sent row.
 * Robolectric's audio recorder, media player and service binding are prepared before the chat
 * opens, because the panel binds the service and reads the microphone. The test then waits on the
 * server's list for the message type and on the chat list for the sent row before tapping it.
 */
package me.peltazo.app

import android.Manifest
import android.content.ComponentName
import android.content.Intent
import android.view.MotionEvent
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.google.gson.JsonParser
import com.solrinix.aar.speech.SpeechService
import java.net.URL
import java.util.concurrent.atomic.AtomicInteger
import me.peltazo.app.ChatSteps.other
import me.peltazo.app.ChatSteps.shows
import me.peltazo.app.databinding.DialogFragmentVoiceTranslateBinding
import me.peltazo.app.databinding.ItemTextChatSendVoiceTranslateBinding
import me.peltazo.app.ui.activity.message.TextChatActivity
import me.peltazo.app.ui.fragment.textchat.VoiceTranslateDialogFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAudioRecord
import org.robolectric.shadows.ShadowMediaPlayer

/** D8 voice-translate messages, from Main's Contacts tab. (D9's clearing a chat history is in ChatSettingsTest.) */
@RunWith(AppTestRunner::class)
class ChatMoreTest {

    @Before
    fun newRun() = ChatSteps.newRun()

    @After
    fun endRun() = ChatSteps.endRun()

    @Test
    fun aVoiceMessageIsRecordedRecognisedSentAndPlayed() {
        // the microphone gives silence at the rate it records; the player takes each clip as one second long
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            override fun readInByteArray(data: ByteArray, offset: Int, size: Int, blocking: Boolean): Int {
                // Each read sleeps 1 ms per 32 bytes, so a 3200-byte read takes 100 ms.
                Thread.sleep(size / 32L)
                return size
            }
        })
        val heardToTheEnd = AtomicInteger()
        // Every clip reports 1000 ms with no preparation delay, and the event at 999 ms counts one
        // playback that reached the end.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0).apply { scheduleEventAtOffset(999) { _, _ -> heardToTheEnd.incrementAndGet() } } }
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        // Android creates the speech service the panel binds to (Robolectric leaves that to the test)
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, SpeechService::class.java),
            Robolectric.buildService(SpeechService::class.java).create().get().onBind(Intent()))
        val bob = other("google:d8-bob", "Bob")
        val ann = Screens.signIn("google:d8-ann", "Ann")
        bob.say(ann, "Say something")
        val chat = ChatSteps.strangerChat("Bob", "Say something")
        shows(chat, "Say something")
        ChatSteps.afterDebounce()
        ChatSteps.chatViews(chat).extraButton.performClick()
        val panel = { (chat as TextChatActivity).supportFragmentManager.findFragmentByTag("VoiceTranslateDialogFragment") as VoiceTranslateDialogFragment? }
        Screens.waitUntil({ panel()?.view != null }, 5_000)
        val views = DataBindingUtil.getBinding<DialogFragmentVoiceTranslateBinding>(panel()!!.requireView())!!
        // The status text must read the hold prompt before recording is attempted.
        ChatSteps.waitOn(panel()!!.requireView()) { views.statusText.text == chat.getString(R.string.voice_translate_hold_to_talk) }
        // Down, then a long click, 300 ms of real time, then up together make a hold long enough
        // for the recorder to read audio at the pacing above.
        views.recordImage.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
        views.recordImage.performLongClick()
        Thread.sleep(300)
        views.recordImage.dispatchTouchEvent(MotionEvent.obtain(0, 300, MotionEvent.ACTION_UP, 5f, 5f, 0))

        // The newest message on the server must be of type 41 before its content is read.
        Screens.waitUntil({ bob.messages(ann)[0].asJsonObject["type"].asInt == 41 }, 10_000)
        val voice = JsonParser.parseString(bob.messages(ann)[0].asJsonObject["content"].asString).asJsonObject
        assertTrue(voice.toString(), voice["originalContent"].asString.startsWith("[speech stand-in"))
        // The uploaded file must begin with the four bytes RIFF, as a WAV file does.
        assertEquals("RIFF", String(URL(voice["originalVoice"].asString).readBytes().copyOf(4))) // the recording, uploaded

        val list = ChatSteps.chatViews(chat).messageList
        var sent: ItemTextChatSendVoiceTranslateBinding? = null
        ChatSteps.waitOn(list) {
            sent = (0 until list.childCount).firstNotNullOfOrNull {
                DataBindingUtil.getBinding<ViewDataBinding>(list.getChildAt(it)) as? ItemTextChatSendVoiceTranslateBinding
            }
            sent != null
        }
        // The bubble tap is spaced from the earlier button tap, and the count reaches 1 only once
        // playback hits 999 ms of the one-second clip.
        ChatSteps.afterDebounce()
        sent!!.bubbleLayout.performClick()
        Screens.waitUntil({ heardToTheEnd.get() == 1 }, 5_000)
    }
}
