package me.peltazo.app

import androidx.databinding.DataBindingUtil
import me.peltazo.app.ChatSteps.call
import me.peltazo.app.ChatSteps.contacts
import me.peltazo.app.ChatSteps.dialog
import me.peltazo.app.ChatSteps.other
import me.peltazo.app.ChatSteps.row
import me.peltazo.app.ChatSteps.shows
import me.peltazo.app.ChatSteps.tap
import me.peltazo.app.ChatSteps.textView
import me.peltazo.app.databinding.ItemFriendRequestBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith

/** D8 voice-translate messages, D9 deleting a chat history and a message, D4 rejecting a request and deleting a friend. */
@RunWith(AppTestRunner::class)
class ChatMoreTest {

    @Before
    fun newRun() = ChatSteps.newRun()

    @After
    fun endRun() = ChatSteps.endRun()

    /** Main's Contacts tab, on the Friends tab's [page]. */
    private fun friends(page: Int): android.app.Activity {
        val main = contacts()
        tap(shows(main, main.getString(R.string.contacts_fragment_friends)).rootView, main.getString(R.string.contacts_fragment_friends))
        tap(shows(main, main.getString(page)).rootView, main.getString(page))
        return main
    }

    private fun friendIds(token: String?) =
        call(token, "3001")["friendPage"].asJsonObject["list"].asJsonArray.map { it.asJsonObject["userId"].asString }

    private fun requests(token: String?) = call(token, "3002")["requestPage"].asJsonObject["list"].asJsonArray

    @Test
    fun aRejectedRequestLeavesTheListAndMakesNoFriends() {
        val dan = other("google:d4r-dan", "Dan")
        val ann = Screens.signIn("google:d4r-ann", "Ann")
        call(dan.token, "3010", "targetUserId", ann.id.toString())
        val main = friends(R.string.friend_request_fragment_title)
        DataBindingUtil.getBinding<ItemFriendRequestBinding>(row(main.window.decorView, "Dan"))!!.actionIcon.performClick()

        Screens.waitUntil({ requests(ann.token).isEmpty }, 5_000)
        Screens.waitUntil({ textView(main.window.decorView, "Dan") == null }, 5_000)
        assertTrue(friendIds(ann.token).isEmpty() && friendIds(dan.token).isEmpty())
    }

    @Test
    fun aDeletedFriendLeavesBothFriendLists() {
        val dan = other("google:d4d-dan", "Dan")
        val ann = Screens.signIn("google:d4d-ann", "Ann")
        call(dan.token, "3010", "targetUserId", ann.id.toString())
        call(ann.token, "3011", "applyId", requests(ann.token)[0].asJsonObject["applyId"].asString, "action", "approved")
        val main = friends(R.string.friend_list_fragment_title)
        row(main.window.decorView, "Dan").performLongClick()
        tap(dialog().window!!.decorView, main.getString(R.string.delete_contact))
        ChatSteps.afterDebounce()
        tap(dialog().window!!.decorView, main.getString(R.string.common_confirm))

        Screens.waitUntil({ friendIds(ann.token).isEmpty() }, 5_000)
        assertEquals(listOf<String>(), friendIds(dan.token))
        Screens.waitUntil({ textView(main.window.decorView, "Dan") == null }, 5_000)
    }

    /** The chat with [name], opened as a stranger's from Main's message list. */
    private fun strangersChat(name: String, says: String): android.app.Activity {
        val main = contacts()
        tap(shows(main, "$name : $says").rootView, "Stranger")
        val strangers = Screens.next(main)
        row(strangers.window.decorView, name).performClick()
        return Screens.next(strangers)
    }

    @Test
    fun aClearedHistoryLeavesTheChatForThisSideOnly() {
        val bob = other("google:d9h-bob", "Bob")
        val ann = Screens.signIn("google:d9h-ann", "Ann")
        bob.say(ann, "Hello Ann")
        bob.say(ann, "Are you there")
        val chat = strangersChat("Bob", "Are you there")
        shows(chat, "Hello Ann")
        val more = ChatSteps.chatViews(chat).moreButton
        Screens.waitUntil({ more.isShown }, 5_000)
        ChatSteps.afterDebounce()
        more.performClick()
        val settings = Screens.next(chat)
        tap(shows(settings, settings.getString(R.string.clear_chat_history)).rootView, settings.getString(R.string.clear_chat_history))
        tap(dialog().window!!.decorView, settings.getString(R.string.common_confirm))

        val annOnServer = ChatSteps.Other(ann.token!!, ann.id.toString())
        Screens.waitUntil({ annOnServer.messages(bob.id).isEmpty }, 5_000)
        assertEquals(2, bob.messages(ann).size())
        Screens.waitUntil({ ChatSteps.chatViews(chat).messageList.adapter!!.itemCount == 0 }, 5_000)
    }
}
