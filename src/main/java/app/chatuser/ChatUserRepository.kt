package app.chatuser

import android.os.Handler
import android.os.Looper
import app.db.dao.ChatUserDao
import app.task.TaskLauncher
import app.util.StopWatch
import database.DatabaseHolder
import me.peltazo.app.bean.event.ChatUserEvent
import me.peltazo.app.bean.event.TotalUnreadNumberEvent
import me.peltazo.app.db.model.DbChatUser
import me.peltazo.app.db.model.DbMessage
import org.greenrobot.eventbus.EventBus
import task.BackgroundTask
import task.TaskCallback
import java.util.Collections

/**
 * 会话仓库：按会话类型（1 客服、2 陌生人、3 普通、4 通知）缓存会话，并在后台线程同步到数据库。
 *
 * The lists handed out by [getChatUsersByType] are the live lists the conversation screens show;
 * every change to them is made on the main thread, whichever thread calls, and is announced there with a
 * [ChatUserEvent] carrying the positions; every change of an unread count with a [TotalUnreadNumberEvent].
 */
object ChatUserRepository : TaskLauncher() {

    private var dao: ChatUserDao? = null

    init {
        dao = DatabaseHolder.database?.chatUserDao()
    }

    private val chatUsers = mapOf<Int, MutableList<DbChatUser>>(
        DbChatUser.CUSTOMER_SERVICE to Collections.synchronizedList(ArrayList()),
        DbChatUser.STRANGER to Collections.synchronizedList(ArrayList()),
        DbChatUser.NORMAL to Collections.synchronizedList(ArrayList()),
        DbChatUser.NOTIFICATION to Collections.synchronizedList(ArrayList())
    )

    val instance: ChatUserRepository
        get() = this

    override val tag: String
        get() = "ChatUserRepository"

    val totalUnreadNumber: Int
        get() = chatUsers.values.sumOf { list -> synchronized(list) { list.sumOf { it.unreadCount } } }

    val notificationUser: DbChatUser?
        get() = getChatUsersByType(DbChatUser.NOTIFICATION).firstOrNull()

    val customerServiceUser: DbChatUser?
        get() = getChatUsersByType(DbChatUser.CUSTOMER_SERVICE).firstOrNull()

    fun getChatUsersByType(type: Int): MutableList<DbChatUser> {
        return chatUsers[type] ?: ArrayList()
    }

    fun findChatUser(chatUserType: Int, userId: String): DbChatUser? {
        val list = getChatUsersByType(chatUserType)
        synchronized(list) {
            return list.find { it.userId == userId }
        }
    }

    fun getChatUser(chatUserType: Int, userId: String): DbChatUser? = findChatUser(chatUserType, userId)

    /**
     * Every stored chat user, read on the calling thread (the backup runs in the background).
     */
    fun getChatUsers(): List<DbChatUser>? = dao?.getRecent()

    private fun findAnyChatUser(uid: String): DbChatUser? {
        chatUsers.keys.forEach { type -> findChatUser(type, uid)?.let { return it } }
        return null
    }

    /** Runs [block] now on the main thread, or in its turn there from any other thread. */
    private fun onMain(block: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) block() else Handler(Looper.getMainLooper()).post(block)
    }

    private fun event(type: Int, uid: String, action: Int): ChatUserEvent {
        return ChatUserEvent().setChatUserType(type).setUid(uid).setAction(action)
    }

    private fun postTotalUnread() {
        EventBus.getDefault().post(TotalUnreadNumberEvent(totalUnreadNumber))
    }

    /**
     * Puts [chatUser] where it sorts in the list of its current type (sticky first, then the newest
     * last message) and posts the change. A user that changed type leaves its old list first.
     */
    private fun place(chatUser: DbChatUser) {
        val type = chatUser.getChatUserType()
        var oldType = 0
        var oldPosition = -1
        for ((listType, list) in chatUsers) {
            synchronized(list) {
                val index = list.indexOf(chatUser)
                if (index != -1) {
                    oldType = listType
                    oldPosition = index
                }
            }
        }
        if (oldPosition != -1 && oldType != type) {
            getChatUsersByType(oldType).removeAt(oldPosition)
            EventBus.getDefault().post(event(oldType, chatUser.userId, ChatUserEvent.DELETE).setDeletePosition(oldPosition))
            oldPosition = -1
        }
        val list = getChatUsersByType(type)
        val position: Int
        synchronized(list) {
            if (oldPosition != -1) list.removeAt(oldPosition)
            position = sortedPosition(list, chatUser)
            list.add(position, chatUser)
        }
        val change = when (oldPosition) {
            -1 -> event(type, chatUser.userId, ChatUserEvent.INSERT).setInsertPosition(position)
            position -> event(type, chatUser.userId, ChatUserEvent.UPDATE).setUpdatePosition(position)
            else -> event(type, chatUser.userId, ChatUserEvent.DELETE_AND_INSERT)
                .setDeletePosition(oldPosition).setInsertPosition(position)
        }
        EventBus.getDefault().post(change)
        reloadHeader(type, chatUser.userId)
    }

    /** The message list's headers (customer service, strangers, notifications) redraw on a reload of their type. */
    private fun reloadHeader(type: Int, uid: String) {
        if (type != DbChatUser.NORMAL) EventBus.getDefault().post(event(type, uid, ChatUserEvent.RELOAD))
    }

    /**
     * Before the first user it sorts ahead of; a conversation with no last message goes last.
     */
    private fun sortedPosition(list: List<DbChatUser>, chatUser: DbChatUser): Int {
        val index = if (chatUser.lastMessage == null) -1 else list.indexOfFirst { chatUser.compareTo(it) < 0 }
        return if (index == -1) list.size else index
    }

    private fun notifyUpdated(chatUser: DbChatUser) {
        val type = chatUser.getChatUserType()
        val list = getChatUsersByType(type)
        val position = synchronized(list) { list.indexOf(chatUser) }
        if (position != -1) {
            EventBus.getDefault().post(event(type, chatUser.userId, ChatUserEvent.UPDATE).setUpdatePosition(position))
            reloadHeader(type, chatUser.userId)
        }
    }

    private fun save(chatUser: DbChatUser, stopWatch: StopWatch, action: String) {
        launch(object : BackgroundTask() {
            override fun doInBackground(): Void? {
                dao?.insert(chatUser)
                logInfo("$action uid(${chatUser.userId}) took ${stopWatch.stop()}ms")
                return null
            }
        })
    }

    private fun launchDao(action: String, stopWatch: StopWatch, block: (ChatUserDao) -> Unit) {
        launch(object : BackgroundTask() {
            override fun doInBackground(): Void? {
                dao?.let(block)
                logInfo("$action took ${stopWatch.stop()}ms")
                return null
            }
        })
    }

    /**
     * Makes [message] the last message of its owner's conversation, unless it is older than the
     * last one (saved at once on background threads, messages come here in any order). A message
     * from the other side that the open chat doesn't show adds to the unread count; the same
     * message again leaves the count as it is.
     */
    fun refreshChatUser(message: DbMessage) = onMain {
        val stopWatch = StopWatch().start()
        val newChatUser = message.createChatUser()
        val chatUser = findAnyChatUser(newChatUser.userId)
        if (chatUser == null) {
            place(newChatUser)
            save(newChatUser, stopWatch, "refreshChatUser insert")
        } else {
            val lastMessage = chatUser.lastMessage
            val isSameMessage = lastMessage != null && (lastMessage === message ||
                    (message.localId != 0L && message.localId == lastMessage.localId) ||
                    (message.id != null && message.id == lastMessage.id))
            if (lastMessage == null || isSameMessage || message.createdTime >= lastMessage.createdTime) {
                newChatUser.username?.let { chatUser.username = it }
                newChatUser.avatar?.let { chatUser.avatar = it }
                chatUser.lastMessage = message
            }
            if (!isSameMessage) {
                chatUser.setUnreadCount(chatUser.unreadCount + newChatUser.unreadCount, true)
            }
            place(chatUser)
            save(chatUser, stopWatch, "refreshChatUser update")
        }
        postTotalUnread()
    }

    /**
     * Replaces (or adds) one conversation as the server sent it.
     */
    fun updateChatUser(chatUser: DbChatUser) = onMain {
        val stopWatch = StopWatch().start()
        val current = findAnyChatUser(chatUser.userId)
        if (current == null) {
            place(chatUser)
            save(chatUser, stopWatch, "updateChatUser insert")
        } else {
            current.replace(chatUser)
            place(current)
            save(current, stopWatch, "updateChatUser update")
        }
        postTotalUnread()
    }

    fun deleteChatUser(chatUserType: Int, uid: String) {
        val stopWatch = StopWatch().start()
        onMain {
            val list = getChatUsersByType(chatUserType)
            val position = synchronized(list) {
                val index = list.indexOfFirst { it.userId == uid }
                if (index != -1) list.removeAt(index)
                index
            }
            if (position != -1) {
                EventBus.getDefault().post(event(chatUserType, uid, ChatUserEvent.DELETE).setDeletePosition(position))
                postTotalUnread()
            }
        }
        launchDao("deleteChatUser uid($uid)", stopWatch) { it.deleteByUserId(uid) }
    }

    fun deleteAllChatUsers() {
        val stopWatch = StopWatch().start()
        onMain {
            chatUsers.values.forEach { it.clear() }
            postTotalUnread()
        }
        launchDao("deleteAllChatUsers", stopWatch) { it.deleteAll() }
    }

    fun clearUnread(chatUserType: Int, uid: String) {
        val stopWatch = StopWatch().start()
        findChatUser(chatUserType, uid)?.let { chatUser ->
            chatUser.setUnreadCount(0, true)
            notifyUpdated(chatUser)
        }
        postTotalUnread()
        launchDao("clearUnread uid($uid)", stopWatch) { it.updateUnreadCount(uid, 0) }
    }

    fun clearAllUnread() {
        val stopWatch = StopWatch().start()
        chatUsers.values.forEach { list -> synchronized(list) { list.forEach { it.setUnreadCount(0, true) } } }
        postTotalUnread()
        launchDao("clearAllUnread", stopWatch) { it.updateUnreadCountAll(0) }
    }

    fun updateStickyOnTop(uid: String, stickyOnTop: Boolean) {
        val stopWatch = StopWatch().start()
        val time = System.currentTimeMillis()
        onMain {
            findAnyChatUser(uid)?.let { chatUser ->
                chatUser.isStickyOnTop = stickyOnTop
                chatUser.stickyOnTopTime = time
                chatUser.notifyStickyOnTopChanged()
                place(chatUser)
            }
        }
        launchDao("updateStickyOnTop uid($uid) stickyOnTop($stickyOnTop)", stopWatch) {
            it.updateStickyOnTop(uid, stickyOnTop, time)
        }
    }

    fun updateAvatar(chatUserType: Int, uid: String, avatar: String) {
        val stopWatch = StopWatch().start()
        findChatUser(chatUserType, uid)?.let { chatUser ->
            chatUser.avatar = avatar
            notifyUpdated(chatUser)
        }
        launchDao("updateAvatar uid($uid)", stopWatch) { it.updateAvatar(uid, avatar) }
    }

    fun updateUsername(chatUserType: Int, uid: String, username: String) {
        val stopWatch = StopWatch().start()
        findChatUser(chatUserType, uid)?.let { chatUser ->
            chatUser.username = username
            notifyUpdated(chatUser)
        }
        launchDao("updateUsername uid($uid)", stopWatch) { it.updateUsername(uid, username) }
    }

    /**
     * The alias given to a friend is the name the conversation shows.
     */
    fun updateAlias(chatUserType: Int, uid: String, alias: String) = updateUsername(chatUserType, uid, alias)

    /**
     * Becoming friends (or no longer) can move a conversation between the stranger and the normal
     * list.
     */
    fun updateFriendState(uid: String, isFriend: Boolean) {
        val stopWatch = StopWatch().start()
        onMain {
            findAnyChatUser(uid)?.let { chatUser ->
                chatUser.lastMessage?.let { lastMessage ->
                    lastMessage.isFriend = isFriend
                    place(chatUser)
                }
            }
        }
        launchDao("updateFriendState uid($uid) isFriend($isFriend)", stopWatch) { it.updateIsFriend(uid, isFriend) }
    }

    fun recallMessage(uid: String, serverId: String, recallTime: Long) {
        val stopWatch = StopWatch().start()
        onMain {
            findAnyChatUser(uid)?.let { chatUser ->
                val lastMessage = chatUser.lastMessage
                if (lastMessage != null && lastMessage.id == serverId) {
                    lastMessage.type = DbMessage.RECALL
                    lastMessage.createdTime = recallTime
                    place(chatUser)
                }
            }
        }
        launchDao("recallMessage uid($uid) serverId($serverId)", stopWatch) {
            it.updateTypeAndCreatedTime(serverId, DbMessage.RECALL, recallTime)
        }
    }

    /**
     * Receipt states only rise, and only on own sent messages that take receipts.
     */
    private fun raiseReceiptState(uid: String, receiptState: Int, matches: (DbMessage) -> Boolean) {
        val chatUser = findAnyChatUser(uid) ?: return
        val lastMessage = chatUser.lastMessage ?: return
        if (matches(lastMessage) && lastMessage.isMySend && lastMessage.isReceiptEnabled &&
            receiptState > lastMessage.receiptState) {
            lastMessage.receiptState = receiptState
            notifyUpdated(chatUser)
        }
    }

    fun updateReceiptState(uid: String, receiptState: Int) {
        val stopWatch = StopWatch().start()
        raiseReceiptState(uid, receiptState) { true }
        launchDao("updateReceiptState uid($uid) receiptState($receiptState)", stopWatch) {
            it.updateReceiptStateByOwner(uid, receiptState)
        }
    }

    fun updateReceiptStateByServerId(uid: String, serverId: String, receiptState: Int) {
        updateReceiptStates(uid, listOf(serverId), receiptState)
    }

    fun updateReceiptStates(uid: String, serverIds: List<String>, receiptState: Int) {
        val stopWatch = StopWatch().start()
        raiseReceiptState(uid, receiptState) { serverIds.contains(it.id) }
        launchDao("updateReceiptStates uid($uid) ids($serverIds) receiptState($receiptState)", stopWatch) {
            it.updateReceiptStateByServerIds(serverIds, receiptState)
        }
    }

    /**
     * Writes the conversations to the database only; [onDone] runs on the main thread afterwards.
     */
    fun saveChatUsers(list: List<DbChatUser>, onDone: (() -> Unit)?) {
        val stopWatch = StopWatch().start()
        launch(object : BackgroundTask() {
            override fun doInBackground(): Void? {
                dao?.insertAll(list)
                logInfo("saveChatUsers size(${list.size}) took ${stopWatch.stop()}ms")
                return null
            }

            override fun onResult(result: Void?) {
                onDone?.invoke()
            }
        })
    }

    fun importChatUsers(list: List<DbChatUser>, onDone: (() -> Unit)?) = saveChatUsers(list, onDone)

    /**
     * Empties the cached list of one type; the next load fills it again.
     */
    fun resetChatUsers(chatUserType: Int) = onMain {
        getChatUsersByType(chatUserType).clear()
    }

    /**
     * Loads every conversation from the database into the lists of their types. With [notify], each
     * list is announced as reloaded; [onDone] runs on the main thread afterwards.
     */
    fun refresh(notify: Boolean, onDone: (() -> Unit)?) {
        val stopWatch = StopWatch().start()
        launchForResult(object : TaskCallback<List<DbChatUser>> {
            override fun doInBackground(): List<DbChatUser>? {
                return dao?.getRecent()
            }

            override fun onResult(result: List<DbChatUser>?) {
                chatUsers.values.forEach { it.clear() }
                result?.forEach { chatUser ->
                    val list = getChatUsersByType(chatUser.getChatUserType())
                    synchronized(list) {
                        list.add(sortedPosition(list, chatUser), chatUser)
                    }
                }
                logInfo("refresh size(${result?.size}) took ${stopWatch.stop()}ms")
                if (notify) {
                    chatUsers.keys.forEach { type ->
                        EventBus.getDefault().post(ChatUserEvent().setChatUserType(type).setAction(ChatUserEvent.RELOAD))
                    }
                }
                postTotalUnread()
                onDone?.invoke()
            }
        })
    }

    fun loadChatUsers(notify: Boolean, onDone: (() -> Unit)?) = refresh(notify, onDone)

    fun finishImport(notify: Boolean, onDone: (() -> Unit)?) = refresh(notify, onDone)

    /**
     * Loads the signed-in account's conversations.
     */
    fun initAllChatUsers() = refresh(true, null)
}
