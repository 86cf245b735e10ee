/*
 * Robolectric tests for the chat screens reached from the Contacts tab, run against the stub
 * server that the test runner holds. Other accounts act only through server calls made with
 * ChatSteps.other. Ann, the signed-in user, acts through the app's views. Each test checks the
 * outcome both on screen and in the server's message and conversation lists. Every test is
 * bracketed by ChatSteps.newRun and ChatSteps.endRun.
 */
package me.peltazo.app

import me.peltazo.app.ChatSteps.call
import me.peltazo.app.ChatSteps.contacts
import me.peltazo.app.ChatSteps.dialog
import me.peltazo.app.ChatSteps.other
import me.peltazo.app.ChatSteps.row
import me.peltazo.app.ChatSteps.send
import me.peltazo.app.ChatSteps.shows
import me.peltazo.app.ChatSteps.tap
import me.peltazo.app.ChatSteps.textView
import me.peltazo.app.databinding.ActivityCustomerServiceBinding
import me.peltazo.app.ui.activity.base.BaseActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith

/** D2 the message list, D3 strangers, D6 text chat, D12 customer service: from Main's Contacts tab. */
@RunWith(AppTestRunner::class)
class ChatTest {

    @Before
    fun newRun() = ChatSteps.newRun()

    @After
    fun endRun() = ChatSteps.endRun()

    @Test
    fun aStrangerIsAnsweredAndAnswersInTheOpenChat() {
        val bob = other("google:d6-bob", "Bob")
        val ann = Screens.signIn("google:d6-ann", "Ann")
        // The shows checks below expect "[es]" in front of each incoming text once this setting is
        // stored for Ann.
        call(ann.token, "1014", "translateIncomingMessageLang", "es") // Ann reads what she gets in Spanish
        val hello = bob.say(ann, "Hello Ann")
        val chat = ChatSteps.strangerChat("Bob", "Hello Ann")
        shows(chat, "[es] Hello Ann")

        send(chat, "Hi Bob")
        // The server lists messages newest first, so index 0 holds Ann's reply once it has
        // arrived; the ordering check at the end of anEmptyMessageIsNotSent relies on the same
        // order.
        Screens.waitUntil({ bob.messages(ann)[0].asJsonObject["content"].asString == "Hi Bob" }, 5_000)
        // The oldest entry is Bob's greeting, and opening the chat must have marked it read.
        assertTrue(bob.messages(ann).last().asJsonObject["read"].asBoolean)
        // Comparing ids proves the oldest entry is the same message Bob sent, not a copy.
        assertEquals(hello["id"], bob.messages(ann).last().asJsonObject["id"])
        bob.say(ann, "How are you")
        shows(chat, "[es] How are you")
    }

    @Test
    fun theListCountsUnreadMessagesAndRemovesAConversation() {
        val carl = other("google:d2-carl", "Carl")
        val ann = Screens.signIn("google:d2-ann", "Ann")
        call(ann.token, "4003", "receiveUserId", carl.id, "type", "text", "content", "Are you there")
        carl.say(ann, "Yes")
        carl.say(ann, "Here I am")
        val main = contacts()
        // The badge reads "2" because only Carl's two messages count as unread; Ann's own 4003
        // message does not. The preview shows the newest one with its language tag.
        ChatSteps.waitOn(main.window.decorView) { Screens.shownIn(row(main.window.decorView, "Carl")).containsAll(listOf("2", "[en] Here I am")) }
        val carlRow = row(main.window.decorView, "Carl")

        carlRow.performLongClick()
        tap(dialog().window!!.decorView, main.getString(R.string.message_list_fragment_delete_chat))
        Screens.waitUntil({ textView(main.window.decorView, "Carl") == null }, 5_000)
        // 4006 returns Ann's conversation list, and after the delete it must no longer contain
        // Carl.
        assertTrue(call(ann.token, "4006")["sendUserList"].asJsonArray.none { it.asJsonObject["userId"].asString == carl.id })
    }

    @Test
    fun customerServiceAnswersAndItsAnswerIsRead() {
        val ann = Screens.signIn("google:d12-ann", "Ann")
        val main = contacts()
        // shows returns the view with the label, and the tap searches from its root to reach the
        // clickable entry.
        tap(shows(main, main.getString(R.string.customer_service)).rootView, main.getString(R.string.customer_service))
        val service = Screens.next(main)
        val views = (service as BaseActivity).getBinding() as ActivityCustomerServiceBinding
        ChatSteps.afterDebounce()
        views.inputEditText.setText("My coins are missing")
        views.imageFour.performClick()
        shows(service, "Thanks for writing to us")
        Screens.dragPausesPicturesUntilTheListRests(views.messageList)
        // Ann's own token is wrapped as an Other so her server-side conversation with "9081" can
        // be read the same way as another user's.
        val annOnServer = ChatSteps.Other(ann.token!!, ann.id.toString())
        // Newest first: index 1 is Ann's message, and index 0 is the service's answer.
        assertEquals("My coins are missing", annOnServer.messages("9081")[1].asJsonObject["content"].asString)
        Screens.waitUntil({ annOnServer.messages("9081")[0].asJsonObject["read"].asBoolean }, 5_000)
    }

    @Test
    fun anEmptyMessageIsNotSent() {
        val eve = other("google:d6-eve", "Eve")
        val ann = Screens.signIn("google:d6-ann2", "Ann")
        eve.say(ann, "Hi")
        val chat = ChatSteps.strangerChat("Eve", "Hi")
        shows(chat, "Hi")
        val views = ChatSteps.chatViews(chat)
        // Input made only of spaces must leave the send icon disabled.
        views.inputEdit.setText("   ")
        assertFalse(views.sendIcon.isEnabled)
        views.sendIcon.performClick()
        // A mix of spaces and a newline sent through the normal path must not produce a message
        // either.
        send(chat, " \n ")
        send(chat, "ok")
        // Two messages means only Eve's "Hi" and Ann's "ok" got through, so neither blank attempt
        // was sent.
        Screens.waitUntil({ eve.messages(ann).size() == 2 }, 5_000)
        assertEquals(listOf("ok", "Hi"), eve.messages(ann).map { it.asJsonObject["content"].asString })
    }
}
