/*
 * Exercises MessageRepository's cache and database for the chat that user "42" owns, as seen by a
 * freshly signed-in user. setUp signs in, seeds one row and clears everything, and each test then
 * saves, loads and updates messages through the repository's asynchronous calls. The save, load
 * and firstFound helpers turn each callback into a blocking result by polling with
 * Screens.waitUntil, so every assertion after them sees finished work. Assertions read both the
 * in-memory cache (getCachedMessages) and the dao directly, and clearCache makes the next read
 * come from the database.
 */
package app.chatuser

import database.DatabaseHolder
import me.peltazo.app.AppTestRunner
import me.peltazo.app.Screens
import me.peltazo.app.db.model.DbMessage
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AppTestRunner::class)
class MessageRepositoryTest {

    /**
     * Read through DatabaseHolder on every access rather than kept, so it uses whatever database
     * the current run's app holds; the !! fails the test if none is open.
     */
    private val dao get() = DatabaseHolder.database!!.messageDao()

    /**
     * The signed-in user's id as a string; message() compares the sender with it to pick the
     * receiver.
     */
    private lateinit var me: String

    @Before
    fun setUp() {
        me = Screens.signIn("google:message-rules", "Message Rules").id.toString()
        // A row of an earlier run, so the wait sees the delete done.
        dao.insert(message("old", "42", 0))
        MessageRepository.clearAll()
        // clearAll finishes later, so the dao is polled for up to 5 s; the seeded row makes an
        // empty result possible only once the clear has run.
        Screens.waitUntil({ dao.getRecent().isEmpty() }, 5_000)
    }

    /**
     * Builds a text message in the chat owned by "42": one from "42" goes to me, and one from me
     * goes to "42". The tests pass a null id for an own message that is still sending, and
     * sendStatus defaults to SEND_SUCCESS.
     */
    private fun message(id: String?, from: String, createdTime: Long, sendStatus: Int = DbMessage.SEND_SUCCESS) =
        DbMessage().apply {
            this.id = id
            ownerId = "42"
            sendUserId = from
            receiveUserId = if (from == me) "42" else me
            sendUserAvatar = "avatar"
            type = DbMessage.TEXT
            content = "text"
            this.sendStatus = sendStatus
            this.createdTime = createdTime
        }

    /**
     * Blocks until the repository's completion callback sets saved, failing after 5 s.
     */
    private fun save(vararg messages: DbMessage) {
        var saved = false
        MessageRepository.saveMessages("42", messages.toList()) { saved = true }
        Screens.waitUntil({ saved }, 5_000)
    }

    /**
     * Null means no answer yet, so an empty list from the listener still ends the wait.
     */
    private fun load(): List<DbMessage> {
        var loaded: List<DbMessage>? = null
        MessageRepository.queryMessagesFromDb("42", object : MessageRepository.MessagesLoadedListener {
            override fun onMessagesLoaded(ownerId: String, messages: List<DbMessage>) {
                loaded = messages
            }
        })
        Screens.waitUntil({ loaded != null }, 5_000)
        return loaded!!
    }

    @Test
    fun aPageOfMessagesIsStoredOnceAndLoadsInTimeOrder() {
        // A page as the server returns it, newest first, with one message listed twice and one own
        // message that never left the phone.
        save(message("p3", "42", 3000), message("p2", me, 2000), message("p2", me, 2000),
            message(null, me, 4000, DbMessage.SENDING))
        // The cache keeps the page in the order saved, newest first, with the duplicate p2 kept
        // once, before any reload.
        assertEquals(listOf("p3", "p2", null), MessageRepository.getCachedMessages("42")!!.map { it.id })

        MessageRepository.clearCache()
        val loaded = load()
        // After clearCache the load comes from the database in createdTime order: p2 at 2000, p3
        // at 3000, then the unsent one at 4000.
        assertEquals(listOf("p2", "p3", null), loaded.map { it.id })
        // What was still sending when the app stopped shows as failed.
        assertEquals(DbMessage.SEND_FAILED, loaded[2].sendStatus)
        assertEquals(DbMessage.FAILED_REASON_API, loaded[2].sendFailedReason)
        assertEquals(DbMessage.SEND_SUCCESS, loaded[0].sendStatus)
        // Only that message is stored as failed; the ones that were sent stay sent.
        assertEquals(DbMessage.SEND_SUCCESS, dao.getByServerId("p2")!!.sendStatus)
        assertEquals(DbMessage.SEND_SUCCESS, dao.getByServerId("p3")!!.sendStatus)
    }

    @Test
    fun theFirstMessageFoundIsTheLatestWhetherCachedOrNot() {
        save(message("p1", "42", 1000), message("p2", me, 2000)) // in time order, as a chat saves a page
        // p2 has the later createdTime (2000 against 1000), so it is the first found from the
        // cache and, after clearCache, from the database.
        assertEquals("p2", firstFound())
        MessageRepository.clearCache()
        assertEquals("p2", firstFound())
    }

    /**
     * A separate done flag is needed because a null message is a valid answer, and found alone
     * could not tell it from no answer yet.
     */
    private fun firstFound(): String? {
        var found: DbMessage? = null
        var done = false
        MessageRepository.queryFirstMessage("42", object : MessageRepository.MessageFoundListener {
            override fun onMessageFound(message: DbMessage?) {
                found = message
                done = true
            }
        })
        Screens.waitUntil({ done }, 5_000)
        return found?.id
    }

    @Test
    fun receiptStatesOnlyRiseAndOnlyOnOwnMessages() {
        save(message("own", me, 1000), message("theirs", "42", 2000))
        // Keeps the cached object itself, so later assertions see in-memory updates without a
        // reload.
        val own = MessageRepository.getCachedMessages("42")!!.first { it.id == "own" }

        MessageRepository.updateReceiptState("42", "own", 2)
        MessageRepository.updateReceiptState("42", "own", 1)
        MessageRepository.updateReceiptStateForUid("42", 1)
        // The later, lower states (1 for the message, then 1 for the whole chat) leave the cached
        // copy at 2.
        assertEquals(2, own.receiptState)
        // The database write can lag the cache, so it is polled for before the assertion.
        Screens.waitUntil({ dao.getByServerId("own")?.receiptState == 2 }, 5_000)
        assertEquals(2, dao.getByServerId("own")!!.receiptState)

        MessageRepository.updateReceiptStates("42", listOf("own", "theirs"), 3)
        assertEquals(3, own.receiptState)
        // The batch update to 3 raises only the own message; the message from "42" stays at 0.
        assertEquals(0, MessageRepository.getCachedMessages("42")!!.first { it.id == "theirs" }.receiptState)

        // A receipt that arrives before its message is sent is applied when the send succeeds.
        MessageRepository.updateReceiptState("42", "late", 2)
        val sending = message(null, me, 5000, DbMessage.SENDING)
        MessageRepository.saveMessage(sending, null)
        // localId is set on insert; the wait needs both that and this very object in the cache, so
        // updateSendStatus below can find it by localId.
        Screens.waitUntil({ sending.localId != 0L && MessageRepository.getCachedMessages("42")!!.contains(sending) }, 5_000)
        // The success carries the server copy with id "late", the id the earlier receipt named, so
        // the pending state 2 is applied to the sending object.
        MessageRepository.updateSendStatus("42", sending.localId, DbMessage.SEND_SUCCESS, 0,
            message("late", me, 5000))
        assertEquals(2, sending.receiptState)
    }
}
