/*
 * Drives the chat screen under Robolectric to check that normal pictures and videos are sent,
 * uploaded and opened in their viewers, and that instant media vanish from the receiver's side
 * once seen while the profile album opens as a paged list. Each test signs in a user and plays the
 * other side through direct server calls, then waits on the server's stored messages as well as on
 * the chat's list rows. The private helpers run in a fixed order: media opens the menu, answer or
 * runForResult hands back the pending activity result, sent waits for server and local store to
 * agree, row finds the bound item, and opened starts the next screen visibly. The image pipeline
 * is rebuilt before every test so that decoding stays on the Java heap.
 */
package me.peltazo.app

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.view.MotionEvent
import android.view.ViewRootImpl
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.bitmaps.SimpleBitmapReleaser
import com.facebook.imagepipeline.core.ImagePipelineConfig
import com.facebook.imagepipeline.core.ImageTranscoderType
import com.facebook.imagepipeline.core.MemoryChunkType
import com.facebook.imagepipeline.core.NativeCodeSetup
import com.facebook.imagepipeline.image.CloseableStaticBitmap
import app.chatuser.MessageRepository
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import me.peltazo.app.ChatSteps.call
import me.peltazo.app.ChatSteps.dialog
import me.peltazo.app.ChatSteps.other
import me.peltazo.app.ChatSteps.tap
import me.peltazo.app.databinding.ActivityInstantPictureBinding
import me.peltazo.app.databinding.ActivityNormalPictureListBinding
import me.peltazo.app.databinding.ItemTextChatReceiveInstantPictureBinding
import me.peltazo.app.databinding.ItemTextChatReceiveInstantVideoBinding
import me.peltazo.app.databinding.ItemTextChatReceiveTextBinding
import me.peltazo.app.databinding.ItemTextChatSendNormalPictureBinding
import me.peltazo.app.databinding.ItemTextChatSendNormalVideoBinding
import me.peltazo.app.bean.message.NormalPicture
import me.peltazo.app.bean.message.NormalVideo
import me.peltazo.app.db.model.DbAccount
import me.peltazo.app.ui.activity.picture.InstantPictureActivity
import me.peltazo.app.ui.activity.picture.NormalPictureActivity
import me.peltazo.app.ui.activity.picture.NormalPictureListActivity
import me.peltazo.app.ui.activity.video.InstantVideoActivity
import me.peltazo.app.ui.activity.video.NormalVideoActivity
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.URL
import java.nio.ByteBuffer
import java.nio.ByteOrder

/** D7 pictures and videos in chat, D14 their viewers: from a chat the app opens. */
@RunWith(AppTestRunner::class)
class ChatMediaTest {

    @Before
    fun newRun() {
        // The shared chat reset comes first, so the earlier session's connection and stored
        // conversations are gone before the image pipeline is rebuilt.
        ChatSteps.newRun()
        // Fresco's native code loads on no JVM and Robolectric's decoder reuses no bitmap: pictures stay on the Java heap
        val app = RuntimeEnvironment.getApplication()
        // Shutting down first drops the pipeline an earlier test built, so the initialize call
        // below installs this config afresh for each test.
        Fresco.shutDown()
        // Buffer memory chunks and the Java transcoder keep off native code; the decoder builds
        // each bitmap with BitmapFactory and wraps it with the requested quality and a rotation of
        // 0.
        Fresco.initialize(app, ImagePipelineConfig.newBuilder(app).setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
            .setImageTranscoderType(ImageTranscoderType.JAVA_TRANSCODER)
            .setImageDecoder { image, _, quality, _ ->
                CloseableStaticBitmap(BitmapFactory.decodeStream(image.inputStream), SimpleBitmapReleaser.getInstance(), quality, 0)
            }.build())
        // The global flag is switched off as well, matching the Java-only config above for any
        // pipeline part that checks it.
        NativeCodeSetup.setUseNativeCode(false)
    }

    @After
    fun endRun() = ChatSteps.endRun()

    /**
     * Covers both normal media paths: the gallery pick runs through the app's crop screen before
     * upload, while the recording is answered directly; each must reach the server as its message
     * type, and a tap on its sent row must open the matching viewer.
     */
    @Test
    fun aPictureFromTheGalleryAndARecordedVideoAreSentAndOpenInTheViewers() {
        val bob = other("google:d7-bob", "Bob")
        val ann = Screens.signIn("google:d7-ann", "Ann")
        bob.say(ann, "Show me")
        // Both the older storage permissions and the newer media permissions are granted up front,
        // so no permission prompt interrupts the gallery or camera entries.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
        // The chat is opened only after the incoming text exists, because strangerChat waits for
        // its preview line in the contacts list.
        val chat = ChatSteps.strangerChat("Bob", "Show me")

        // The gallery answer points at a real 40 by 30 PNG file, so the crop and upload steps have
        // bytes to read.
        val beach = File(chat.cacheDir, "beach.png").apply { writeBytes(png()) }
        media(chat, R.string.common_select_from_gallery)
        answer(chat, Intent().setData(Uri.fromFile(beach)))
        runForResult(chat) // the crop screen
        // The wait needs the newest server message to be of type 60, and the local copy to be
        // marked sent, before the upload is checked.
        val picture = sent(bob, ann, 60)
        assertTrue(picture.toString(), URL(picture["imageUrl"].asString).readBytes().isNotEmpty()) // uploaded (1017)
        // A sent picture is bound as a send-normal-picture row, and its picture view is what opens
        // the viewer.
        row(chat, ItemTextChatSendNormalPictureBinding::class.java).pictureIv.performClick()
        val pictureViewer = opened(chat)
        assertEquals(NormalPictureActivity::class.java, pictureViewer.javaClass)
        // Index 0 is the newest message because 4008 lists newest first; the viewer's extra must
        // carry that server id, so the row must hold the server's answer.
        assertEquals(bob.messages(ann)[0].asJsonObject["id"].asString,
            (pictureViewer.intent.getSerializableExtra("normal_picture") as NormalPicture).imageId)
        // Closing the viewer leaves the chat on top again for the video steps.
        pictureViewer.finish()

        val clip = File(chat.cacheDir, "clip.mp4").apply { writeBytes(silence()) }
        // The metadata shadow answers only for this path: 480 wide by 640 high with rotation 0
        // gives the ratio 480 / 640 = 0.75 checked below, and 1000 ms gives the duration 1.
        mapOf(MediaMetadataRetriever.METADATA_KEY_DURATION to "1000", MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH to "480",
            MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT to "640", MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION to "0")
            .forEach { (key, value) -> ShadowMediaMetadataRetriever.addMetadata(clip.path, key, value) }
        // The record entry asks for a result, and answering with the clip's uri skips any app
        // screen, unlike the gallery path with its crop step.
        media(chat, R.string.common_record_video)
        answer(chat, Intent().setData(Uri.fromFile(clip)))
        val video = sent(bob, ann, 70)
        assertEquals(0.75f, video["imageRatio"].asFloat)
        assertEquals(1, video["duration"].asInt)
        // The uploaded video must match byte for byte the file handed back as the recording.
        assertArrayEquals(clip.readBytes(), URL(video["videoUrl"].asString).readBytes())
        row(chat, ItemTextChatSendNormalVideoBinding::class.java).pictureIv.performClick()
        val player = opened(chat)
        assertEquals(NormalVideoActivity::class.java, player.javaClass)
        assertEquals(bob.messages(ann)[0].asJsonObject["id"].asString,
            (player.intent.getSerializableExtra("normal_video") as NormalVideo).videoId)
    }

    /**
     * Covers instant media: the picture shows blurred until held, disappears from the receiver's
     * side once held and cannot be reopened; the video disappears once played and closes at its
     * end, while the sender still lists all three messages; then the profile album opens the
     * picture list at the tapped page.
     */
    @Test
    fun burnAfterReadingIsSeenOnceAndTheAlbumOpensAsAList() {
        // This user is built from a direct sign-in with the id given here, rather than one looked
        // up from the server as other() does.
        val asha = ChatSteps.Other(AppTestRunner.SERVER.signIn("google:asha", "Asha"), "10001")
        val ann = Screens.signIn("google:d14-ann", "Ann")
        // Both instant messages are posted through 4003 with an uploaded url as content, as the
        // sending app would, so the receiver's chat loads them as received rows.
        val photo = call(asha.token, "4003", "receiveUserId", ann.id.toString(), "type", "instantImage",
            "content", upload(asha.token, "photo.png", png()), "imageRatio", "1")["message"].asJsonObject
        val clip = call(asha.token, "4003", "receiveUserId", ann.id.toString(), "type", "instantVideo",
            "content", upload(asha.token, "clip.mp4", silence()), "imageRatio", "1", "duration", "1")["message"].asJsonObject
        // The text goes last so it is the newest message, which strangerChat waits for in the
        // preview.
        asha.say(ann, "Only once")
        val chat = ChatSteps.strangerChat("Asha", "Only once")
        val annSees = ChatSteps.Other(ann.token!!, ann.id.toString())
        // A message counts as seen once it no longer appears in the receiver's own 4008 list with
        // the sender.
        val seen = { message: JsonObject -> annSees.messages(asha.id).none { it.asJsonObject["id"] == message["id"] } }

        row(chat, ItemTextChatReceiveInstantPictureBinding::class.java).pictureIv.performClick()
        val picture = opened(chat) as InstantPictureActivity
        val pictureViews = picture.getBinding() as ActivityInstantPictureBinding
        Screens.waitUntil({ pictureViews.errorStub.root?.isShown == true }, 10_000) // blurred, with the tip to hold it
        // The down touch is the hold that reveals the picture; the up touch that follows must
        // close the viewer.
        picture.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 160f, 300f, 0))
        Screens.waitUntil({ seen(photo) }, 5_000) // held: shown clearly and deleted (4005)
        picture.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 160f, 300f, 0))
        assertTrue(picture.isFinishing)
        // A second tap on the same row must be refused with a toast instead of opening a viewer
        // again.
        row(chat, ItemTextChatReceiveInstantPictureBinding::class.java).pictureIv.performClick()
        assertEquals(chat.getString(R.string.msg_toast_already_open), ShadowToast.getTextOfLatestToast())

        row(chat, ItemTextChatReceiveInstantVideoBinding::class.java).pictureIv.performClick()
        val video = opened(chat)
        assertEquals(InstantVideoActivity::class.java, video.javaClass)
        Screens.waitUntil({ seen(clip) }, 10_000) // played: deleted (4005)
        // Deletion and closing are waited on separately, so a failure in either one times out on
        // its own.
        Screens.waitUntil({ video.isFinishing }, 10_000) // played to the end
        assertEquals(listOf("Only once"), annSees.messages(asha.id).map { it.asJsonObject["content"].asString })
        assertEquals(3, asha.messages(ann).size()) // the sender keeps them

        // The avatar on the received text row opens the sender's profile.
        row(chat, ItemTextChatReceiveTextBinding::class.java).avatarIv.performClick()
        val profile = opened(chat)
        var album: RecyclerView? = null
        // The album is looked up again on each poll because the profile may not have laid it out
        // yet, and the test goes on only once it holds two items.
        Screens.waitUntil({ album = profile.findViewById(R.id.albumRecyclerView); album?.adapter?.itemCount == 2 }, 10_000) // Asha's two
        // Row 1 may lie off screen, so the list is scrolled and its holder waited on before the
        // click.
        album!!.scrollToPosition(1)
        Screens.waitUntil({ album!!.findViewHolderForAdapterPosition(1) != null }, 5_000)
        album!!.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val pictures = (opened(profile) as NormalPictureListActivity).getBinding() as ActivityNormalPictureListBinding
        // The list viewer must hold every album item and start at the tapped index 1.
        assertEquals(2, pictures.viewPager.adapter!!.itemCount)
        assertEquals(1, pictures.viewPager.currentItem)
    }

    /** Taps the chat's media button and the menu entry [entry]. */
    private fun media(chat: Activity, entry: Int) {
        // The app drops a tap that comes within half a second of the previous one, so the wait
        // comes first; the menu then opens as a dialog whose entry is found by its text.
        ChatSteps.afterDebounce()
        ChatSteps.chatViews(chat).voiceButton.performClick()
        tap(dialog().window!!.decorView, chat.getString(entry))
    }

    /** The request [from] made for a result (a picker, the camera, a stand-in's screen); plain starts recorded before it pass. */
    private fun request(from: Activity): ShadowActivity.IntentForResult {
        var request: ShadowActivity.IntentForResult? = null
        // The shadow records plain starts with a negative request code; these are skipped, and
        // polling goes on for up to 10 seconds until a real for-result request appears.
        Screens.waitUntil({ request = shadowOf(from).nextStartedActivityForResult; request != null && request!!.requestCode >= 0 }, 10_000)
        // The same start also sits in the plain started queue, and taking it out keeps a later
        // opened() call from taking it for a new screen.
        shadowOf(from).nextStartedActivity
        return request!!
    }

    /** The system's screen (gallery, camera) answers [from]'s request with [data]. */
    private fun answer(from: Activity, data: Intent) = shadowOf(from).receiveResult(request(from).intent, Activity.RESULT_OK, data)

    /** The app's screen [from] opened for a result runs until it finishes, and its result goes back. */
    private fun runForResult(from: Activity) {
        // The app's screen is started from the recorded intent and run until it finishes, and its
        // own result code and data are then delivered to the requester, as the system would do.
        val intent = request(from).intent
        val screen = Screens.start(intent)
        Screens.waitUntil({ screen.isFinishing }, 10_000)
        shadowOf(from).receiveResult(intent, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
    }

    /** What [to] sent [from] last, once it is of [type] on the server and the chat took the server's answer: its content. */
    private fun sent(from: ChatSteps.Other, to: DbAccount, type: Int): JsonObject {
        // Polling on the type of entry 0 waits until this upload, and not an earlier message, is
        // the newest one on the server.
        Screens.waitUntil({ from.messages(to)[0].asJsonObject["type"].asInt == type }, 10_000)
        val message = from.messages(to)[0].asJsonObject
        // The local store must hold the same id marked as sent, so the chat row is bound to the
        // server's answer before the test taps it.
        Screens.waitUntil({ MessageRepository.getAllMessages()!!.any { it.id == message["id"].asString && it.isSendSuccess } }, 10_000)
        // The content field is itself a JSON string and is parsed again to reach fields such as
        // imageUrl or videoUrl.
        return JsonParser.parseString(message["content"].asString).asJsonObject
    }

    /** The row of the chat's list bound to binding type [type], once it shows: the list is scrolled through for it. */
    private fun <T : ViewDataBinding> row(chat: Activity, type: Class<T>): T {
        val list = ChatSteps.chatViews(chat).messageList
        var found: T? = null
        var next = 0
        ChatSteps.waitOn(list) {
            // Only rows laid out now are children of the list; children without a data binding are
            // dropped.
            found = (0 until list.childCount).mapNotNull { DataBindingUtil.getBinding<ViewDataBinding>(list.getChildAt(it)) }
                .filterIsInstance(type).firstOrNull()
            // When no row matches, the list is scrolled one step further on each poll, wrapping
            // past the end, so every row gets looked at in turn.
            if (found == null) ChatSteps.scrollLists(list, next++)
            found != null
        }
        return found!!
    }

    /**
     * The screen [from] opens, started over it, which stays open under it. Its window is told it shows, as the window
     * manager tells it on a device (Robolectric leaves it hidden, and Fresco loads no picture into a hidden one).
     */
    private fun opened(from: Activity): Activity {
        var next: Intent? = null
        // Each nextStartedActivity call removes the intent it returns from the queue, so
        // successive calls yield successive screens.
        Screens.waitUntil({ next = shadowOf(from).nextStartedActivity; next != null }, 10_000)
        return Screens.start(next!!).also { (it.window.decorView.parent as ViewRootImpl).dispatchAppVisibility(true) }
    }

    /** Uploads [bytes] as [token]'s file (1017), as the other side's app does; returns its url. */
    private fun upload(token: String, name: String, bytes: ByteArray): String {
        // The bytes go as a multipart form field named file, with the caller's token in the token
        // header.
        val body = MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("file", name, bytes.toRequestBody()).build()
        val request = Request.Builder().url(AppTestRunner.SERVER.url() + "1017").header("token", token).post(body).build()
        // use closes the response after the body is read; a missing body fails at the !!.
        val answer = OkHttpClient().newCall(request).execute().use { it.body!!.string() }
        return JsonParser.parseString(answer).asJsonObject["data"].asJsonObject["url"].asString
    }

    /**
     * The bitmap is never drawn on, so the lossless PNG holds 40 by 30 blank pixels.
     */
    private fun png(): ByteArray = ByteArrayOutputStream().also {
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
    }.toByteArray()

    /** A second of silence as a WAV file: the stand-in for a recorded clip, which the player's extractors read. */
    private fun silence(): ByteArray {
        // In the standard 44-byte header, the RIFF size counts the 36 header bytes after that
        // field plus the 16000 data bytes, and 8000 samples per second at 2 bytes each give a byte
        // rate of 16000.
        val header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN).put("RIFF".toByteArray()).putInt(36 + 16000)
            .put("WAVEfmt ".toByteArray()).putInt(16).putShort(1).putShort(1).putInt(8000).putInt(16000).putShort(2).putShort(16)
            .put("data".toByteArray()).putInt(16000)
        // The zero bytes after the header are exactly the data size the header declares.
        return header.array() + ByteArray(16000)
    }
}
