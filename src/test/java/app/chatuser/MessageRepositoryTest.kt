package app.chatuser

import app.account.AccountManager
import database.DatabaseHolder
import me.peltazo.app.db.model.DbAccount
import me.peltazo.app.db.model.DbMessage
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testsupport.awaitTasks
import testsupport.startDatabase

@RunWith(RobolectricTestRunner::class)
class MessageRepositoryTest {

    private val dao get() = DatabaseHolder.database!!.messageDao()

    @Before
    fun setUp() {
        startDatabase()
        AccountManager.saveAccount(DbAccount().apply { id = 7; token = "t" }, false)
        MessageRepository.clearAll()
        awaitTasks { dao.getRecent().isEmpty() }
    }

    private fun message(id: String?, from: String, createdTime: Long, sendStatus: Int = DbMessage.SEND_SUCCESS) =
        DbMessage().apply {
            this.id = id
            ownerId = "42"
            sendUserId = from
            receiveUserId = if (from == "7") "42" else "7"
            sendUserAvatar = "avatar"
            type = DbMessage.TEXT
            content = "text"
            this.sendStatus = sendStatus
            this.createdTime = createdTime
        }

    private fun save(vararg messages: DbMessage) {
        var saved = false
        MessageRepository.saveMessages("42", messages.toList()) { saved = true }
        awaitTasks { saved }
    }

    private fun load(): List<DbMessage> {
        var loaded: List<DbMessage>? = null
        MessageRepository.queryMessagesFromDb("42", object : MessageRepository.MessagesLoadedListener {
            override fun onMessagesLoaded(ownerId: String, messages: List<DbMessage>) {
                loaded = messages
            }
        })
        awaitTasks { loaded != null }
        return loaded!!
    }

    @Test
    fun aPageOfMessagesIsStoredOnceAndLoadsInTimeOrder() {
        // A page as the server returns it, newest first, with one message listed twice and one own
        // message that never left the phone.
        save(message("p3", "42", 3000), message("p2", "7", 2000), message("p2", "7", 2000),
            message(null, "7", 4000, DbMessage.SENDING))
        assertEquals(listOf("p3", "p2", null), MessageRepository.getCachedMessages("42")!!.map { it.id })

        MessageRepository.clearCache()
        val loaded = load()
        assertEquals(listOf("p2", "p3", null), loaded.map { it.id })
        // What was still sending when the app stopped shows as failed.
        assertEquals(DbMessage.SEND_FAILED, loaded[2].sendStatus)
        assertEquals(DbMessage.FAILED_REASON_API, loaded[2].sendFailedReason)
        assertEquals(DbMessage.SEND_SUCCESS, loaded[0].sendStatus)
    }

    @Test
    fun receiptStatesOnlyRiseAndOnlyOnOwnMessages() {
        save(message("own", "7", 1000), message("theirs", "42", 2000))
        val own = MessageRepository.getCachedMessages("42")!!.first { it.id == "own" }

        MessageRepository.updateReceiptState("42", "own", 2)
        MessageRepository.updateReceiptState("42", "own", 1)
        MessageRepository.updateReceiptStateForUid("42", 1)
        assertEquals(2, own.receiptState)
        awaitTasks { dao.getByServerId("own")?.receiptState == 2 }
        assertEquals(2, dao.getByServerId("own")!!.receiptState)

        MessageRepository.updateReceiptStates("42", listOf("own", "theirs"), 3)
        assertEquals(3, own.receiptState)
        assertEquals(0, MessageRepository.getCachedMessages("42")!!.first { it.id == "theirs" }.receiptState)

        // A receipt that arrives before its message is sent is applied when the send succeeds.
        MessageRepository.updateReceiptState("42", "late", 2)
        val sending = message(null, "7", 5000, DbMessage.SENDING)
        MessageRepository.saveMessage(sending, null)
        awaitTasks { sending.localId != 0L && MessageRepository.getCachedMessages("42")!!.contains(sending) }
        MessageRepository.updateSendStatus("42", sending.localId, DbMessage.SEND_SUCCESS, 0,
            message("late", "7", 5000))
        assertEquals(2, sending.receiptState)
    }
}
