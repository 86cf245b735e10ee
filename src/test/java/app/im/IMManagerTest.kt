package app.im

import app.account.AccountManager
import app.chatuser.ChatUserRepository
import app.ui.JsonUtils
import database.DatabaseHolder
import imengine.BooleanCallback
import me.peltazo.app.AppTestRunner
import me.peltazo.app.Screens
import me.peltazo.app.bean.login.LoginResult
import me.peltazo.app.db.model.DbChatUser
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import stubserver.StubServer

/**
 * Signs in as BaseAuthManager does after a login: the login answer's account goes to
 * AccountManager, which starts IM.
 */
@RunWith(AppTestRunner::class)
class IMManagerTest {
    private val server: StubServer = AppTestRunner.SERVER

    @After
    fun tearDown() {
        IMManager.release()
        AccountManager.setAccount(null, false)
    }

    @Test
    fun aChatMessageFromAnotherUserArrivesOverImAndIsAcknowledged() {
        val annToken = server.signIn("google:ann", "Ann")
        val bobToken = server.signIn("google:bob", "Bob")
        val login = JSONObject(server.call(null, "1001", "idToken", "google:ann")).getJSONObject("data")
        AccountManager.saveAccount(JsonUtils.fromJson(login.toString(), LoginResult::class.java)!!.currentUser!!, false)
        val bobId = server.userId(bobToken).toString()

        server.call(bobToken, "4003", "receiveUserId", server.userId(annToken).toString(), "type", "text", "content", "Hello Ann")

        Screens.waitUntil({ ChatUserRepository.getChatUser(DbChatUser.STRANGER, bobId) != null }, 5_000)
        val chatUser = ChatUserRepository.getChatUser(DbChatUser.STRANGER, bobId)!!
        assertEquals(1, chatUser.unreadCount)
        assertEquals("Hello Ann", DatabaseHolder.database!!.messageDao().getByOwner(bobId).single().content)
        var loggedIn = false
        IMManager.connect(object : BooleanCallback {
            override fun onResult(value: Boolean) {
                loggedIn = value
            }
        })
        Screens.waitUntil({ loggedIn }, 5_000)
        assertTrue(loggedIn)
        // Ann's side answered with a delivery receipt (transmission 301) through the relay.
        val packets = JSONObject(server.call(bobToken, "im/poll?since=0")).getJSONObject("data").getJSONArray("messages")
        val receipt = JSONObject(JSONObject(JSONObject(packets.getJSONObject(0).getString("content")).getString("content")).getString("content"))
        assertEquals(301, receipt.getInt("type"))
    }
}
