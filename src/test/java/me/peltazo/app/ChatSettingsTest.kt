/*
 * Checks the chat settings screen and the notifications screen by making changes through the UI
 * and reading each one back with direct server calls. friends() links two users through the
 * request and approve calls, settings() opens the settings from a chat that has loaded, seenBy()
 * fetches the other user as the signed-in app would, and switchedOn() reads a switch's state from
 * its drawable. Friend tests open the chat from Main's contacts list, while the report test opens
 * it through the strangers list.
 */
package me.peltazo.app

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import me.peltazo.app.ChatSteps.call
import me.peltazo.app.ChatSteps.contacts
import me.peltazo.app.ChatSteps.dialog
import me.peltazo.app.ChatSteps.other
import me.peltazo.app.ChatSteps.row
import me.peltazo.app.ChatSteps.shows
import me.peltazo.app.ChatSteps.tap
import me.peltazo.app.ChatSteps.textView
import me.peltazo.app.databinding.ActivityNotificationBinding
import me.peltazo.app.db.model.DbAccount
import me.peltazo.app.ui.activity.base.BaseActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/** D11 chat settings, opened from a chat's more button; D13 the notifications screen, from the message list. */
@RunWith(AppTestRunner::class)
class ChatSettingsTest {

    @Before
    fun newRun() = ChatSteps.newRun()

    @After
    fun endRun() = ChatSteps.endRun()

    /** Ann asked Bob to be friends and he agrees: their chat shows in Ann's message list. */
    private fun friends(bob: ChatSteps.Other, ann: DbAccount) {
        // The request is sent with the signed-in user's token; the other side's first pending
        // request from 3002 is then approved by its applyId.
        call(ann.token, "3010", "targetUserId", bob.id)
        val request = call(bob.token, "3002")["requestPage"].asJsonObject["list"].asJsonArray[0].asJsonObject
        call(bob.token, "3011", "applyId", request["applyId"].asString, "action", "approved")
    }

    /** The settings the chat's more button opens, once the chat has loaded the other user. */
    private fun settings(chat: Activity): Activity {
        val more = ChatSteps.chatViews(chat).moreButton
        // The more button shows only after the chat has loaded the other user, so the test waits
        // for it, and the debounce keeps the tap from being dropped.
        ChatSteps.waitOn(chat.window.decorView) { more.isShown }
        ChatSteps.afterDebounce()
        more.performClick()
        return Screens.next(chat)
    }

    /** The other user as [ann]'s app loads it (1005). */
    private fun seenBy(ann: DbAccount, other: ChatSteps.Other) = call(ann.token, "1005", "type", "20", "id", other.id)["record"].asJsonObject

    private fun switchedOn(item: View) =
        shadowOf((ChatSteps.find(item) { it is ImageView } as ImageView).drawable).createdFromResId == R.drawable.ic_switcher_on_zd

    @Test
    fun aFriendsAliasRemindAndMuteAreStoredAndShown() {
        val bob = other("google:d11-bob", "Bob")
        val ann = Screens.signIn("google:d11-ann", "Ann")
        friends(bob, ann)
        val main = contacts()
        row(main.window.decorView, "Bob").performClick()
        val chat = Screens.next(main)
        val settings = settings(chat)

        // The alias entered in the dialog must appear in the settings, in the server's userAlias
        // and in the chat's sendText view.
        settings.findViewById<View>(R.id.fontItem)!!.performClick()
        val edit = dialog().window!!.decorView
        edit.findViewById<EditText>(R.id.editText)!!.setText("Bobby")
        ChatSteps.afterDebounce()
        tap(edit, settings.getString(R.string.common_confirm))
        shows(settings, "Bobby")
        assertEquals("Bobby", seenBy(ann, bob)["userAlias"].asString)
        assertEquals("Bobby", ChatSteps.chatViews(chat).sendText.text.toString())

        val remind = settings.findViewById<View>(R.id.doNotDisturbItem)!!
        // Each tap flips the remind switch; the loop checks on and then off, waiting for the
        // drawable before reading the server.
        for (on in listOf(true, false)) {
            remind.performClick()
            Screens.waitUntil({ switchedOn(remind) == on }, 5_000)
            assertEquals(on, seenBy(ann, bob)["enabledOnlineRemind"].asBoolean)
        }

        val mute = settings.findViewById<View>(R.id.themeItem)!!
        mute.performClick()
        // Choosing a duration must mute video calls on the server, and tapping the item again must
        // unmute them and remove the until text.
        row(dialog().window!!.decorView, "1 hour").performClick()
        shows(settings, "Video calls are muted until")
        assertTrue(seenBy(ann, bob)["mutedVideoCall"].asBoolean)
        mute.performClick()
        Screens.waitUntil({ textView(settings.window.decorView, "muted until") == null }, 5_000)
        assertFalse(seenBy(ann, bob)["mutedVideoCall"].asBoolean)
    }

    @Test
    fun aClearedChatStaysClearedAndABlockedFriendClosesIt() {
        val bob = other("google:d11-bob2", "Bob")
        val ann = Screens.signIn("google:d11-ann2", "Ann")
        friends(bob, ann)
        bob.say(ann, "Hello Ann")
        val main = contacts()
        row(main.window.decorView, "Bob").performClick()
        val chat = Screens.next(main)
        shows(chat, "Hello Ann")
        val settings = settings(chat)

        // Clearing must empty the local list and the user's own server copy, while the other side
        // still keeps the message.
        tap(settings.window.decorView, settings.getString(R.string.clear_chat_history))
        tap(dialog().window!!.decorView, settings.getString(R.string.common_confirm))
        Screens.waitUntil({ ChatSteps.chatViews(chat).messageList.adapter!!.itemCount == 0 }, 5_000)
        assertEquals(0, ChatSteps.Other(ann.token!!, ann.id.toString()).messages(bob.id).size())
        assertEquals("Hello Ann", bob.messages(ann)[0].asJsonObject["content"].asString)

        ChatSteps.afterDebounce()
        // Removing the friend must close both settings and chat, put the other user on the blocked
        // list and leave the other side's friend list empty.
        tap(settings.window.decorView, settings.getString(R.string.remove_friend))
        tap(dialog().window!!.decorView, settings.getString(R.string.common_confirm))
        Screens.waitUntil({ settings.isFinishing && chat.isFinishing }, 5_000)
        assertEquals(bob.id, call(ann.token, "3007")["blockedPage"].asJsonObject["list"].asJsonArray.single().asJsonObject["userId"].asString)
        assertTrue(call(bob.token, "3001")["friendPage"].asJsonObject["list"].asJsonArray.isEmpty)
    }

    @Test
    fun aReportedStrangerIsBlockedAndTheChatCloses() {
        val eve = other("google:d11-eve", "Eve")
        val ann = Screens.signIn("google:d11-ann3", "Ann")
        eve.say(ann, "Send me coins")
        val chat = ChatSteps.strangerChat("Eve", "Send me coins")
        val settings = settings(chat)
        assertFalse(settings.findViewById<View>(R.id.doNotDisturbItem)!!.isShown) // no online remind for a stranger

        tap(settings.window.decorView, settings.getString(R.string.user_info_report))
        row(dialog().window!!.decorView, "Fraud or spam").performClick()
        Screens.waitUntil({ settings.isFinishing && chat.isFinishing }, 5_000)
        // The report is picked from the server's reports sink by the reporter's id, and its
        // target, type and index must be the values this menu entry sends.
        val report = AppTestRunner.SERVER.sink("reports").single { it["userId"] == ann.id.toString() }
        assertEquals(listOf(eve.id, "40", "3"), listOf(report["targetUserId"], report["type"], report["index"]))
        assertEquals(eve.id, call(ann.token, "3007")["blockedPage"].asJsonObject["list"].asJsonArray.single().asJsonObject["userId"].asString)
    }

    @Test
    fun systemNoticesShowUnderTheNotificationsHeaderAndAreRead() {
        val ann = Screens.signIn("google:d13-ann", "Ann")
        // The notice is added on the server before Main opens, so the message list can show it
        // under the notifications header.
        AppTestRunner.SERVER.systemNotice(ann.id, "Welcome aboard")
        val main = contacts()
        tap(shows(main, "Welcome aboard").rootView, main.getString(R.string.system_notification))
        val notices = Screens.next(main)
        shows(notices, "Welcome aboard")
        Screens.dragPausesPicturesUntilTheListRests(((notices as BaseActivity).getBinding() as ActivityNotificationBinding).recyclerView)

        AppTestRunner.SERVER.systemNotice(ann.id, "Your coins arrived")
        shows(notices, "Your coins arrived")
        val annOnServer = ChatSteps.Other(ann.token!!, ann.id.toString())
        // The notices are read through the conversation with id 0; once the screen shows both, the
        // server must mark every one of them as read.
        Screens.waitUntil({ annOnServer.messages("0").all { it.asJsonObject["read"].asBoolean } }, 5_000)
        assertEquals(2, annOnServer.messages("0").size())
    }
}
