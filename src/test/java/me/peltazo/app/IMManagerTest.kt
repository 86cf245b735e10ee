/*
 * Checks the IM path from start to end: after launch, connect is called on every poll until its
 * callback reports a login. Bob then posts through the server. The app must store the message
 * under a stranger chat with one unread, and Bob's relay poll must hold the receipt Ann's side
 * sent back.
 */
package me.peltazo.app

import app.chatuser.ChatUserRepository
import app.im.IMManager
import database.DatabaseHolder
import imengine.BooleanCallback
import me.peltazo.app.db.model.DbChatUser
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith

/** D1: the IM connection the app opens at start with the signed-in account receives, stores and acknowledges. */
@RunWith(AppTestRunner::class)
class IMManagerTest {

    @Before
    fun newRun() = ChatSteps.newRun()

    @After
    fun endRun() = ChatSteps.endRun()

    @Test
    fun aChatMessageFromAnotherUserArrivesOverImAndIsAcknowledged() {
        val bob = ChatSteps.other("google:d1-bob", "Bob")
        val ann = Screens.signIn("google:d1-ann", "Ann")
        Screens.next(Screens.launch())
        var loggedIn = false
        // connect runs on each poll, and the callback writes the captured flag until a login
        // succeeds.
        Screens.waitUntil({
            IMManager.connect(object : BooleanCallback {
                override fun onResult(value: Boolean) {
                    loggedIn = value
                }
            })
            loggedIn
        }, 10_000)

        bob.say(ann, "Hello Ann")

        Screens.waitUntil({ ChatUserRepository.getChatUser(DbChatUser.STRANGER, bob.id)?.unreadCount == 1 }, 10_000)
        // The stored message is found under Bob's id, and it must be the only one.
        assertEquals("Hello Ann", DatabaseHolder.database!!.messageDao().getByOwner(bob.id).single().content)
        // Ann's side answered with a delivery receipt (transmission 301) through the relay.
        fun packets() = JSONObject(AppTestRunner.SERVER.call(bob.token, "im/poll?since=0")).getJSONObject("data").getJSONArray("messages")
        Screens.waitUntil({ packets().length() > 0 }, 10_000)
        val packets = packets()
        // The receipt sits three JSON-encoded content fields deep in the first polled packet.
        val receipt = JSONObject(JSONObject(JSONObject(packets.getJSONObject(0).getString("content")).getString("content")).getString("content"))
        assertEquals(301, receipt.getInt("type"))
    }
}
