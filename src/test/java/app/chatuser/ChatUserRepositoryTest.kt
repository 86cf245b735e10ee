package app.chatuser

import app.account.AccountManager
import database.DatabaseHolder
import me.peltazo.app.db.model.DbAccount
import me.peltazo.app.db.model.DbChatUser
import me.peltazo.app.db.model.DbMessage
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testsupport.awaitTasks
import testsupport.startDatabase

@RunWith(RobolectricTestRunner::class)
class ChatUserRepositoryTest {

    @Before
    fun setUp() {
        startDatabase()
        AccountManager.saveAccount(DbAccount().apply { id = 7; token = "t" }, false)
        ChatUserRepository.deleteAllChatUsers()
        awaitTasks { DatabaseHolder.database!!.chatUserDao().getRecent().isEmpty() }
    }

    private fun message(id: String, from: String, to: String, createdTime: Long) = DbMessage().apply {
        this.id = id
        ownerId = if (from == "7") to else from
        sendUserId = from
        receiveUserId = to
        sendUsername = "User $from"
        sendUserAvatar = "avatar"
        type = DbMessage.TEXT
        content = id
        sendStatus = DbMessage.SEND_SUCCESS
        this.createdTime = createdTime
    }

    private fun storedUnread(uid: String) =
        DatabaseHolder.database!!.chatUserDao().getRecent().find { it.userId == uid }?.unreadCount

    @Test
    fun unreadCountsFollowTheMessagesOfEachConversation() {
        val repository = ChatUserRepository
        repository.refreshChatUser(message("m1", "42", "7", 1000))
        repository.refreshChatUser(message("m2", "42", "7", 2000))
        // The same message again (its send status changed) and an older page add nothing.
        repository.refreshChatUser(message("m2", "42", "7", 2000))
        repository.refreshChatUser(message("m0", "42", "7", 500))
        // An own reply becomes the last message without adding to the count.
        repository.refreshChatUser(message("m3", "7", "42", 3000))
        repository.refreshChatUser(message("s1", "50", "7", 100).apply { chatUserType = DbChatUser.STRANGER })

        val chatUser = repository.findChatUser(DbChatUser.NORMAL, "42")!!
        assertEquals(2, chatUser.unreadCount)
        assertEquals("m3", chatUser.lastMessage!!.id)
        assertEquals(1, repository.getChatUser(DbChatUser.STRANGER, "50")!!.unreadCount)
        assertEquals(3, repository.totalUnreadNumber)

        repository.clearUnread(DbChatUser.NORMAL, "42")
        assertEquals(1, repository.totalUnreadNumber)
        awaitTasks { storedUnread("42") == 0 && storedUnread("50") == 1 }

        // Loaded again from the database, each conversation keeps its count and its type.
        DbChatUser.run { listOf(NORMAL, STRANGER) }.forEach { repository.resetChatUsers(it) }
        var loaded = false
        repository.refresh(false) { loaded = true }
        awaitTasks { loaded }
        assertEquals(0, repository.findChatUser(DbChatUser.NORMAL, "42")!!.unreadCount)
        assertEquals(1, repository.findChatUser(DbChatUser.STRANGER, "50")!!.unreadCount)

        repository.clearAllUnread()
        assertEquals(0, repository.totalUnreadNumber)
        awaitTasks { storedUnread("50") == 0 }
        assertEquals(0, storedUnread("50"))
    }
}
