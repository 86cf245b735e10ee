/*
 * Robolectric checks of ChatUserRepository's unread counts and of how a background change reaches
 * the main thread. setUp signs in and empties the chat-user table. message builds a DbMessage
 * whose ownerId is the other party, so messages sent and received with one user share a
 * conversation. The first test follows counts through duplicates, late messages, own replies,
 * clearing and a reload from the database. The second test checks that a background change is
 * applied, with its insert event, only once the main looper runs.
 */
package app.chatuser

import android.os.Looper
import database.DatabaseHolder
import me.peltazo.app.AppTestRunner
import me.peltazo.app.Screens
import me.peltazo.app.bean.event.ChatUserEvent
import me.peltazo.app.db.model.DbChatUser
import me.peltazo.app.db.model.DbMessage
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import kotlin.concurrent.thread

@RunWith(AppTestRunner::class)
class ChatUserRepositoryTest {

    private lateinit var me: String

    @Before
    fun setUp() {
        me = Screens.signIn("google:chat-user-rules", "Chat User Rules").id.toString()
        // A row of an earlier run, so the wait sees the delete done.
        DatabaseHolder.database!!.chatUserDao().insert(DbChatUser("41"))
        ChatUserRepository.deleteAllChatUsers()
        // The delete completes asynchronously, so the test waits until the table is empty before
        // counting.
        Screens.waitUntil({ DatabaseHolder.database!!.chatUserDao().getRecent().isEmpty() }, 5_000)
    }

    private fun message(id: String, from: String, to: String, createdTime: Long) = DbMessage().apply {
        this.id = id
        // Using the other party's id keeps an own reply such as m3 in conversation 42.
        ownerId = if (from == me) to else from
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
        repository.refreshChatUser(message("m1", "42", me, 1000))
        repository.refreshChatUser(message("m2", "42", me, 2000))
        // The same message again (its send status changed) adds nothing; one that comes late counts, below the last.
        repository.refreshChatUser(message("m2", "42", me, 2000))
        repository.refreshChatUser(message("m0", "42", me, 500))
        // An own reply becomes the last message without adding to the count.
        repository.refreshChatUser(message("m3", me, "42", 3000))
        // The stranger type puts this message in a list of its own, apart from the NORMAL
        // conversations.
        repository.refreshChatUser(message("s1", "50", me, 100).apply { chatUserType = DbChatUser.STRANGER })

        val chatUser = repository.findChatUser(DbChatUser.NORMAL, "42")!!
        // 3 comes from m1, m2 and the late m0; the repeated m2 and the own reply m3 add nothing.
        assertEquals(3, chatUser.unreadCount)
        assertEquals("m3", chatUser.lastMessage!!.id)
        assertEquals(1, repository.getChatUser(DbChatUser.STRANGER, "50")!!.unreadCount)
        // The total spans both types: 3 from user 42 plus 1 from stranger 50 gives 4.
        assertEquals(4, repository.totalUnreadNumber)

        repository.clearUnread(DbChatUser.NORMAL, "42")
        // Only conversation 42 is cleared, so 4 drops to stranger 50's 1.
        assertEquals(1, repository.totalUnreadNumber)
        // The database write lags behind memory, so the test polls both stored counts.
        Screens.waitUntil({ storedUnread("42") == 0 && storedUnread("50") == 1 }, 5_000)

        // Loaded again from the database, each conversation keeps its count and its type.
        DbChatUser.run { listOf(NORMAL, STRANGER) }.forEach { repository.resetChatUsers(it) }
        var loaded = false
        // refresh finishes asynchronously, so the flag set in its callback is polled instead of
        // checked at once.
        repository.refresh(false) { loaded = true }
        Screens.waitUntil({ loaded }, 5_000)
        // Still 0 after the reload shows that clearUnread's zero was stored, not only kept in
        // memory.
        assertEquals(0, repository.findChatUser(DbChatUser.NORMAL, "42")!!.unreadCount)
        assertEquals(1, repository.findChatUser(DbChatUser.STRANGER, "50")!!.unreadCount)

        repository.clearAllUnread()
        assertEquals(0, repository.totalUnreadNumber)
        // clearAllUnread zeroes memory at once, as the line before shows, while its database write
        // lands later.
        Screens.waitUntil({ storedUnread("50") == 0 }, 5_000)
        assertEquals(0, storedUnread("50"))
    }

    /** What a strangers' list screen sees: each event with the row at the position it names. */
    class StrangerRows {
        /**
         * Reads the list inside the handler, so an event delivered before the list changes, or a
         * wrong insertPosition, records the wrong id or throws.
         */
        val seen = mutableListOf<String?>()

        @Subscribe(threadMode = ThreadMode.MAIN)
        fun on(event: ChatUserEvent) {
            if (event.chatUserType == DbChatUser.STRANGER && event.action == ChatUserEvent.INSERT) {
                seen += ChatUserRepository.getChatUsersByType(DbChatUser.STRANGER)[event.insertPosition].userId
            }
        }
    }

    @Test
    fun aStrangersMessageSavedInTheBackgroundChangesHerListOnTheMainThreadWithItsEvent() {
        val rows = StrangerRows()
        EventBus.getDefault().register(rows)
        try {
            // As MessageRepository's background tasks call it.
            thread { ChatUserRepository.refreshChatUser(message("s2", "60", me, 100).apply { chatUserType = DbChatUser.STRANGER }) }.join()
            // Right after the background call the stranger list is still empty, because the change
            // waits on the main looper.
            assertTrue(ChatUserRepository.getChatUsersByType(DbChatUser.STRANGER).isEmpty())
            // Running the queued main-thread work applies the change and delivers the MAIN-mode
            // event.
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(listOf("60"), rows.seen)
            // One message from a new stranger gives that conversation an unread count of 1.
            assertEquals(1, ChatUserRepository.getChatUser(DbChatUser.STRANGER, "60")!!.unreadCount)
        } finally {
            // Unregistering in finally keeps this subscriber from hearing later tests' events,
            // even when an assertion fails.
            EventBus.getDefault().unregister(rows)
        }
    }
}
