/*
 * Keeps an in-memory list of messages for each owner uid and copies every change to the message
 * DAO through background tasks started via TaskLauncher. Most mutators first patch the cached
 * DbMessage objects on the caller's thread and post TextChatEvent notices with list positions,
 * then queue the DAO write, so the cache runs ahead of the database for a short time. Only
 * queryMessagesFromDb, saveMessages(uid, ...) and deleteMessagesByUid create a uid's cache list;
 * before that, cache-side updates are skipped and only the database changes. Receipt states that
 * arrive for messages not yet cached are parked in restReceiptStates until updateSendStatus
 * consumes them. Cached lists are synchronizedList wrappers, and code that iterates them locks on
 * the list itself.
 */
package app.chatuser

import me.peltazo.app.db.model.DbChatUser
import task.BackgroundTask
import task.TaskCallback
import database.DatabaseHolder
import app.db.dao.MessageDao
import org.greenrobot.eventbus.EventBus as EventDispatcher
import app.task.TaskLauncher
import app.ui.JsonUtils
import app.util.StopWatch
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap
import me.peltazo.app.bean.event.TextChatEvent
import me.peltazo.app.bean.event.TextTranslationShowedEvent
import me.peltazo.app.bean.event.UpdateChatUserTypeEvent
import me.peltazo.app.bean.textchat.ReceiptState
import me.peltazo.app.db.model.DbMessage

/**
 * 消息仓库：按uid缓存消息，并在后台线程同步到数据库
 */
object MessageRepository : TaskLauncher() {

    /**
     * Nullable because DatabaseHolder.database may be null; every DAO call goes through ?., so
     * with no database the writes are silently skipped while cache edits still happen.
     */
    private var dao: MessageDao? = null

    /**
     * Runs once, when the object is first touched, so the DAO is fixed from then on even if the
     * database becomes available later.
     */
    init {
        val database = DatabaseHolder.database
        dao = database?.messageDao()
    }

    /**
     * Returns the singleton itself, for callers that expect an instance accessor.
     */
    val instance: MessageRepository
        get() = this

    // 缓存的messages
    private val messageCache = ConcurrentHashMap<String, MutableList<DbMessage>>()
    // 保存消息Id还未生成时的回执状态-临时使用，当消息Id生成时删除此状态
    private val restReceiptStates = Collections.synchronizedList(ArrayList<ReceiptState>())

    // 根据消息Id获取消息回调
    interface MessageFoundListener {
        fun onMessageFound(message: DbMessage?)
    }

    // 查找到messages时回调
    interface MessagesLoadedListener {
        /**
         * messages is the synchronized list that queryMessagesFromDb has just stored as the cache,
         * not a copy, so editing it edits the cache.
         */
        fun onMessagesLoaded(ownerId: String, messages: List<DbMessage>)
    }

    // 消息保存成功时的回调
    interface MessageSavedListener {
        /**
         * position is the message's index in the owner's cached list after the save.
         */
        fun onMessageSaved(position: Int, message: DbMessage)
    }

    override val tag: String get() {
        return "MessageRepository"
    }

    /**
     * Keeps the first occurrence of each server id among sent messages and every unsent message,
     * in input order; e.g. [A(sent, id1), B(unsent), C(sent, id1)] gives [A, B]. A sent message
     * with a null id throws at the !!.
     */
    private fun removeDuplicateSent(messages: List<DbMessage>): List<DbMessage> {
        val messageIds = ArrayList<String>()
        val checkedMessages = ArrayList<DbMessage>()
        messages.forEach { message ->
            if (message.isSendSuccess) {
                if (!messageIds.contains(message.id)) {
                    val id = message.id!!
                    messageIds.add(id)
                    checkedMessages.add(message)
                }
            } else {
                checkedMessages.add(message)
            }
        }
        return checkedMessages
    }

    /**
     * Returns the earliest parked state whose server id matches, or null; the isNotEmpty check
     * skips taking the lock when nothing is parked.
     */
    private fun findReceiptStateByServerId(serverMessageId: String): ReceiptState? {
        if (restReceiptStates.isNotEmpty()) {
            synchronized(restReceiptStates) {
                var states: ArrayList<ReceiptState>? = null
                restReceiptStates.forEach { state ->
                    if (state.serverMessageId == serverMessageId) {
                        if (states == null) {
                            states = ArrayList()
                        }
                        states?.add(state)
                    }
                }
                if (!states.isNullOrEmpty()) {
                    return states!![0]
                }
            }
        }
        return null
    }

    /**
     * Null when the uid has no cache list or no entry has this localId; the search holds the
     * list's lock.
     */
    private fun findMessageByLocalId(uid: String, localId: Long): DbMessage? {
        val messages = getCachedMessages(uid) ?: return null
        synchronized(messages) {
            return messages.find { it.localId == localId }
        }
    }

    /**
     * Same lookup as findMessageByLocalId, but it matches the server id.
     */
    private fun findMessageByServerId(uid: String, serverId: String): DbMessage? {
        val messages = getCachedMessages(uid) ?: return null
        synchronized(messages) {
            return messages.find { it.id == serverId }
        }
    }

    /**
     * The index is read under the lock, but callers index the list again after the lock is
     * released, so it is only valid while no other thread changes the list.
     */
    private fun findIndexByLocalId(messages: List<DbMessage>, localId: Long): Int {
        if (messages.isEmpty()) return -1
        synchronized(messages) {
            return messages.indexOfFirst { it.localId == localId }
        }
    }

    private fun findIndexByServerId(messages: List<DbMessage>, serverId: String): Int {
        if (messages.isEmpty()) return -1
        synchronized(messages) {
            return messages.indexOfFirst { it.id == serverId }
        }
    }

    // 将指定的消息标记为已读
    fun markReadByServerId(uid: String, serverId: String) {
        // The cached object is flagged at once; the database row is updated by server id alone, so
        // the uid only selects the cache list.
        val stopWatch = StopWatch().start()
        val message = findMessageByServerId(uid, serverId)
        message?.read = true
        launch(object : BackgroundTask() {
            override fun doInBackground(): Void? {
                dao?.updateReadByServerId(serverId, true)
                logInfo("readMessageByServerId uid($uid) serverId($serverId) took ${stopWatch.stop()}ms")
                return null
            }
        })
    }

    // 将该uid的所有消息标记为已读
    fun markAllReadByUid(uid: String) {
        // Every cached message of the uid is flagged under the list lock, then all of the owner's
        // rows are updated in the background.
        val stopWatch = StopWatch().start()
        val messages = getCachedMessages(uid)
        messages?.let {
            synchronized(it) {
                it.forEach { message -> message.read = true }
            }
        }
        launch(object : BackgroundTask() {
            override fun doInBackground(): Void? {
                dao?.updateReadByOwner(uid, true)
                logInfo("readMessageByUid uid($uid) took ${stopWatch.stop()}ms")
                return null
            }
        })
    }

    // 撤回消息
    fun recallMessage(uid: String, serverId: String, recallTime: Long) {
        // Timing starts before the cache edit, so the logged duration includes the time spent
        // waiting in the task queue.
        val stopWatch = StopWatch().start()
        val messages = getCachedMessages(uid)
        if (!messages.isNullOrEmpty()) {
            // The position found here is the one sent in the UPDATE event, so the UI redraws just
            // that row.
            val position = findIndexByServerId(messages, serverId)
            if (position != -1) {
                val message = messages[position]
                // RECALL marks the message as recalled, and createdTime becomes the recall time.
                // The database is updated even when the message is not cached.
                message.type = DbMessage.RECALL
                message.createdTime = recallTime
                EventDispatcher.getDefault().post(TextChatEvent().setUid(uid).setAction(TextChatEvent.UPDATE)
                        .setUpdatePosition(position))
            }
        }
        launch(object : BackgroundTask() {
            override fun doInBackground(): Void? {
                dao?.updateTypeAndCreatedTime(serverId, 999, recallTime)
                logInfo("recall uid($uid) serverId($serverId) recallTime($recallTime) took ${stopWatch.stop()}ms")
                return null
            }
        })
    }

    // 保存消息
    fun saveMessage(message: DbMessage, listener: MessageSavedListener?) {
        // The insert and all later steps run on the background thread, so the listener is called
        // from there when the uid is already cached. When it is not cached, the listener is called
        // from queryMessagesFromDb's result callback. A missing DAO or an insert result of -1 ends
        // the task without calling the listener.
        val stopWatch = StopWatch().start()
        launch(object : BackgroundTask() {
            override fun doInBackground(): Void? {
                val localId = dao?.insert(message) ?: -1L
                if (localId == -1L) {
                    logWarning("saveMessage failed -> messageId is -1")
                    return null
                }
                message.localId = localId
                // The chat user is refreshed from the saved message before the cache is touched.
                ChatUserRepository.refreshChatUser(message)
                val messages = getCachedMessages(message.ownerId!!)
                if (messages == null) {
                    // With no cache for the owner, the owner's whole history is loaded from the
                    // database, which already holds the new row, and its last index is reported as
                    // the position; an empty load would report -1.
                    queryMessagesFromDb(message.ownerId!!, object : MessagesLoadedListener {
                        override fun onMessagesLoaded(ownerId: String, messages: List<DbMessage>) {
                            val position = messages.lastIndex
                            logInfo("saveMessage ownerId($ownerId) position($position) took ${stopWatch.stop()}ms")
                            listener?.onMessageSaved(position, message)
                        }
                    })
                    return null
                } else {
                    var position: Int
                    // An entry with the same localId is updated in place and keeps its index;
                    // otherwise the message is appended and reported at the new last index.
                    position = findIndexByLocalId(messages, message.localId)
                    if (position == -1) {
                        messages.add(message)
                        position = messages.lastIndex
                        listener?.onMessageSaved(position, message)
                    } else {
                        messages[position].update(message)
                        listener?.onMessageSaved(position, message)
                    }
                    logInfo("saveMessage ownerId(${message.ownerId}) position($position) took ${stopWatch.stop()}ms")
                }
                return null
            }
        })
    }

    // 保存消息
    fun saveMessages(uid: String, list: List<DbMessage>, onDone: (() -> Unit)?) {
        // Duplicates are removed on the caller's thread; the insert, the cache swap and the event
        // run in the background.
        val stopWatch = StopWatch().start()
        val validMessages = removeDuplicateSent(list)
        launch(object : BackgroundTask() {
            override fun doInBackground(): Void? {
                // A null DAO or an empty id list returns before any cache change or event.
                val localIds = dao?.insertAll(validMessages) ?: return null
                if (localIds.isEmpty()) return null
                val size = validMessages.size
                // Ids are paired with messages by index, so insertAll's result must follow the
                // input order.
                for (i in 0 until size) {
                    validMessages[i].localId = localIds[i]
                }
                // Only the first message is used to refresh the chat user.
                ChatUserRepository.refreshChatUser(validMessages.first())
                // Replaces the uid's whole cache with the deduplicated list, so any earlier cached
                // entries for it are dropped; RELOAD tells the UI to rebuild instead of applying
                // position changes.
                messageCache[uid] = Collections.synchronizedList(validMessages)
                EventDispatcher.getDefault().post(TextChatEvent().setUid(uid).setAction(TextChatEvent.RELOAD))
                logInfo("saveMessages uid($uid) size($size) took ${stopWatch.stop()}ms")
                return null
            }

            // onDone is run from onResult rather than from doInBackground.
            override fun onResult(result: Void?) {
                onDone?.invoke()
            }
        })
    }

    // 保存消息
    fun saveMessages(list: List<DbMessage>) {
        // Writes to the database only: the cache is left alone and the inserted ids are not copied
        // back onto the messages.
        val stopWatch = StopWatch().start()
        val validMessages = removeDuplicateSent(list)
        launch(object : BackgroundTask() {
            override fun doInBackground(): Void? {
                dao?.insertAll(validMessages)
                logInfo("saveMessages size(${validMessages.size}) took ${stopWatch.stop()}ms")
                return null
            }
        })
    }

    // 更新消息头像
    fun updateAvatar(uid: String, avatar: String) {
        // Sets the avatar on every cached message of the uid, then updates all rows of that owner.
        val stopWatch = StopWatch().start()
        val messages = getCachedMessages(uid)
        messages?.let {
            synchronized(it) {
                it.forEach { message ->
                    message.sendUserAvatar = avatar
                }
            }
        }
        launch(object : BackgroundTask() {
            override fun doInBackground(): Void? {
                dao?.updateSendUserAvatar(uid, avatar)
                logInfo("updateAvatar uid($uid) avatar($avatar) took ${stopWatch.stop()}ms")
                return null
            }
        })
    }

    // 更新消息回执状态
    fun updateReceiptStateForUid(uid: String, receiptState: Int) {
        // Receipt state only moves upward and only on the user's own messages that have receipts
        // enabled; e.g. a cached state of 2 stays 2 when 1 arrives and becomes 3 when 3 arrives.
        val stopWatch = StopWatch().start()
        val messages = getCachedMessages(uid)
        messages?.let {
            synchronized(it) {
                it.forEach { message ->
                    if (message.isMySend && message.isReceiptEnabled) {
                        if (receiptState > message.receiptState) {
                            message.receiptState = receiptState
                        }
                    }
                }
            }
        }
        launch(object : BackgroundTask() {
            override fun doInBackground(): Void? {
                dao?.updateReceiptStateByOwner(uid, receiptState)
                logInfo("updateReceiptState " +
                        "uid($uid) receiptState($receiptState) took ${stopWatch.stop()}ms")
                return null
            }
        })
    }

    // 更新消息回执状态
    fun updateReceiptState(uid: String, serverId: String, receiptState: Int) {
        // A message missing from the cache, even when the uid's list exists, has its state parked
        // in restReceiptStates so that updateSendStatus can apply it once the server id is known.
        val stopWatch = StopWatch().start()
        val message = findMessageByServerId(uid, serverId)
        if (message == null) {
            restReceiptStates.add(ReceiptState(serverId, receiptState))
        } else {
            // Same upward-only rule as updateReceiptStateForUid.
            if (message.isMySend && message.isReceiptEnabled) {
                if (receiptState > message.receiptState) {
                    message.receiptState = receiptState
                }
            }
        }
        launch(object : BackgroundTask() {
            override fun doInBackground(): Void? {
                dao?.updateReceiptStateByOwnerAndServer(uid, serverId, receiptState)
                logInfo("updateReceiptState " +
                        "uid($uid) serverId($serverId) receiptState($receiptState) took ${stopWatch.stop()}ms")
                return null
            }
        })
    }

    // 更新消息回执状态
    fun updateReceiptStates(uid: String, serverIds: List<String>, receiptState: Int) {
        // For each id, the first cached message that matches the id and would move upward gets the
        // new state; ids with no such message are skipped and not parked.
        val stopWatch = StopWatch().start()
        val messages = getCachedMessages(uid)
        messages?.let {
            synchronized(it) {
                serverIds.forEach { id ->
                    val msg = it.find { message ->
                        id == message.id && message.isMySend &&
                                message.isReceiptEnabled && receiptState > message.receiptState
                    }
                    msg?.receiptState = receiptState
                }
            }
        }
        launch(object : BackgroundTask() {
            override fun doInBackground(): Void? {
                dao?.updateReceiptStateByServerIds(serverIds, receiptState)
                logInfo("updateReceiptState " +
                        "ids($serverIds) receiptState($receiptState) took ${stopWatch.stop()}ms")
                return null
            }
        })
    }

    // 更新发送消息状态，并更新缓存
    fun updateSendStatus(uid: String, messageId: Long, sendStatus: Int, failedReason: Int,
                         newMessage: DbMessage?) {
        // messageId is the localId. The method returns with no database write when the uid has no
        // cache, the list is empty, the localId is not found, or the status and reason are
        // unchanged. Every exit path is checked on the caller's thread before any task starts.
        val stopWatch = StopWatch().start()
        val messages = getCachedMessages(uid) ?: return
        if (messages.isEmpty()) return
        val position = findIndexByLocalId(messages, messageId)
        if (position == -1) return
        val message = messages[position]
        if (message.sendStatus == sendStatus && message.sendFailedReason == failedReason) return
        // 发送成功
        if (sendStatus == DbMessage.SEND_SUCCESS) {
            // A stranger whose message was sent is reported with UpdateChatUserTypeEvent, and the
            // merged message below gets chatUserType NORMAL.
            if (message.isStranger) {
                EventDispatcher.getDefault().post(UpdateChatUserTypeEvent(message.ownerId!!, 3))
            }
            // newMessage carries the sent result; it takes the new status fields and the existing
            // user type before it is merged into the cached object.
            if (newMessage != null) {
                newMessage.sendStatus = sendStatus
                newMessage.sendFailedReason = failedReason
                // 判断是否是陌生人的状态
                if (message.isStranger) {
                    newMessage.chatUserType = DbChatUser.NORMAL
                } else {
                    newMessage.chatUserType = message.chatUserType
                }
                // 根据发送的消息Id查看是否有对应的消息回执
                val receiptState = findReceiptStateByServerId(newMessage.id!!)
                if (receiptState != null) {
                    newMessage.receiptState = receiptState.state
                    restReceiptStates.remove(receiptState)
                } else {
                    newMessage.receiptState = DbMessage.NOT_RECEIVED
                }

                // The cached tag is kept unless it is null or empty, and only then is it filled
                // from newMessage.
                val originTag = message.tag
                if (originTag == null || originTag.isEmpty()) {
                    val tag = newMessage.tag
                    if (tag != null && tag.isNotEmpty()) {
                        message.tag = newMessage.tag
                    }
                }
                message.update(newMessage, message.type != DbMessage.VOICE_TRANSLATE)
            }
            // lastIndex is taken before the move, and after removeAt plus add the message sits at
            // that same index; e.g. size 5 and position 1 move it to 4, and the event reports
            // delete 1, insert 4.
            val lastIndex = messages.lastIndex
            if (position != lastIndex) {
                messages.removeAt(position)
                messages.add(message)

                // 如果在聊天页面，则发送事件通知更新列表
                if (message.isInTextChatting) {
                    EventDispatcher.getDefault().post(TextChatEvent().setUid(message.ownerId)
                            .setAction(TextChatEvent.DELETE_AND_INSERT)
                            .setDeletePosition(position)
                            .setInsertPosition(lastIndex))
                }

                // The old row is deleted and the message inserted again; the cached localId
                // changes only when the insert returns an id other than -1.
                launch(object : BackgroundTask() {
                    override fun doInBackground(): Void? {
                        dao?.deleteByLocalId(messageId)
                        val newMessageId = dao?.insert(message) ?: -1L
                        if (newMessageId != -1L) {
                            message.localId = newMessageId
                        }
                        ChatUserRepository.refreshChatUser(message)
                        logInfo("updateSendStatus " +
                                "oldLocalId($messageId) newLocalId($newMessageId) " +
                                "sendStatus($sendStatus) sendFailedReason($failedReason) took ${stopWatch.stop()}ms")
                        return null
                    }
                })
            } else {
                // Already last, so there is no move; own text messages also post
                // TextTranslationShowedEvent with the current localId.
                if (message.isTextMessage && message.isMySend) {
                    EventDispatcher.getDefault().post(TextTranslationShowedEvent(message.localId))
                }
                // The merged message is inserted again under its current localId, and the returned
                // id is only logged.
                launch(object : BackgroundTask() {
                    override fun doInBackground(): Void? {
                        val newMessageId = dao?.insert(message) ?: -1L
                        ChatUserRepository.refreshChatUser(message)
                        logInfo("updateSendStatus " +
                                "oldLocalId($messageId) newLocalId($newMessageId) " +
                                "sendStatus($sendStatus) sendFailedReason($failedReason) took ${stopWatch.stop()}ms")
                        return null
                    }
                })
            }
        } else {
            // Status and reason are set in the cache at once; the chat user is refreshed only if
            // the message is still last when the task runs.
            message.sendStatus = sendStatus
            message.sendFailedReason = failedReason
            launch(object : BackgroundTask() {
                override fun doInBackground(): Void? {
                    val lastIndex = messages.lastIndex
                    if (position == lastIndex) {
                        ChatUserRepository.refreshChatUser(message)
                    }
                    dao?.updateSendStatusByLocalId(messageId, sendStatus, failedReason)
                    logInfo("updateSendStatus " +
                            "localId($messageId) sendStatus($sendStatus) " +
                            "sendFailedReason($failedReason) took ${stopWatch.stop()}ms")
                    return null
                }
            })
        }
    }

    // 更新消息在服务端的保存路径
    fun updateServerSavePath(uid: String, messageId: Long, serverSavePath: String) {
        // Looked up and written by localId; an uncached message is still updated in the database.
        val stopWatch = StopWatch().start()
        val message = findMessageByLocalId(uid, messageId)
        message?.serverSavePath = serverSavePath
        launch(object : BackgroundTask() {
            override fun doInBackground(): Void? {
                dao?.updateServerSavePath(messageId, serverSavePath)
                logInfo("updateServerSavePath uid($uid) localId($messageId) " +
                        "serverSavePath($serverSavePath) took ${stopWatch.stop()}ms")
                return null
            }
        })
    }

    /**
     * Returns the live cached list, not a copy, so callers must synchronize on it while iterating.
     */
    fun getCachedMessages(uid: String): MutableList<DbMessage>? {
        return messageCache[uid]
    }

    /**
     * Drops only the cache; parked receipt states and database rows stay.
     */
    fun clearCache() {
        messageCache.clear()
    }

    // 清除数据和缓存
    fun clearAll() {
        // Clears the cache and parked receipts at once and deletes every row in the background.
        val stopWatch = StopWatch().start()
        messageCache.clear()
        restReceiptStates.clear()
        launch(object : BackgroundTask() {
            override fun doInBackground(): Void? {
                dao?.deleteAll()
                logInfo("deleteAll took ${stopWatch.stop()}ms")
                return null
            }
        })
    }

    // 通过UID删除数据
    fun deleteMessagesByUid(uid: String, onDone: (() -> Unit)?) {
        // Installs an empty list instead of removing the key, so later updates see a cached but
        // empty uid and saveMessage appends without reloading; onDone runs on the background
        // thread after the delete.
        val stopWatch = StopWatch().start()
        messageCache[uid] = Collections.synchronizedList(ArrayList())
        launch(object : BackgroundTask() {
            override fun doInBackground(): Void? {
                dao?.deleteByOwner(uid)
                logInfo("deleteMessage uid($uid) took ${stopWatch.stop()}ms")
                onDone?.invoke()
                return null
            }
        })
    }

    // 通过消息类型删除数据
    fun deleteMessagesByType(type: Int) {
        // Removes matching messages from every cached list and posts a DELETE event for each under
        // that list's lock, then deletes the rows by type.
        val stopWatch = StopWatch().start()
        messageCache.values.forEach { messages ->
            synchronized(messages) {
                val itr = messages.iterator()
                // index tracks the position in the list as it shrinks: for [a(match), b, c(match)]
                // it posts deletes at 0 and then 1, because index is stepped back after each
                // removal.
                var index = -1
                while (itr.hasNext()) {
                    index++
                    val message = itr.next()
                    if (message.type == type) {
                        itr.remove()
                        EventDispatcher.getDefault().post(TextChatEvent().setUid(message.ownerId)
                                .setAction(TextChatEvent.DELETE)
                                .setDeletePosition(index))
                        index--
                    }
                }
            }
        }
        launch(object : BackgroundTask() {
            override fun doInBackground(): Void? {
                dao?.deleteByType(type)
                logInfo("deleteMessage type($type) took ${stopWatch.stop()}ms")
                return null
            }
        })
    }

    /**
     * Runs the DAO query on the calling thread and returns null when there is no DAO.
     */
    fun getAllMessages(): List<DbMessage>? {
        return dao?.getRecent()
    }

    // 查询uid的第一个消息，优先从缓存中获取，缓存为空时从数据库中查询
    fun queryFirstMessage(uid: String, listener: MessageFoundListener?) {
        val stopWatch = StopWatch().start()
        val messages = getCachedMessages(uid)
        // A null or empty cache falls back to the owner's latest row from the database. Otherwise
        // the last cached element, the latest, is reported at once, on the calling thread.
        if (messages.isNullOrEmpty()) {
            // The DAO result, which may be null, is delivered through onResult and is not added to
            // the cache.
            launchForResult(object : TaskCallback<DbMessage?> {
                override fun doInBackground(): DbMessage? {
                    return dao?.getLatestByOwner(uid)
                }

                override fun onResult(message: DbMessage?) {
                    logInfo("queryFirstMessage uid($uid) took ${stopWatch.stop()}ms")
                    listener?.onMessageFound(message)
                }
            })
        } else {
            logInfo("queryFirstMessage uid($uid) took ${stopWatch.stop()}ms")
            listener?.onMessageFound(messages.last())
        }
    }

    // 寻找或查询消息
    fun findOrQueryMessage(ownerId: String, serverId: String, listener: MessageFoundListener?) {
        val cache = getCachedMessages(ownerId)
        // A cache hit is reported at once on the caller's thread; a miss searches the database by
        // server id alone and does not cache the result.
        val csMessage = cache?.let { synchronized(it) { it.find { message -> message.id == serverId } } }
        csMessage?.let {
            listener?.onMessageFound(it)
            return
        }
        launchForResult(object : TaskCallback<DbMessage?> {
            override fun doInBackground(): DbMessage? {
                return dao?.getByServerId(serverId)
            }

            override fun onResult(message: DbMessage?) {
                listener?.onMessageFound(message)
            }
        })
    }

    // 从数据库中查询所有的消息
    fun queryMessagesFromDb(ownerId: String, listener: MessagesLoadedListener?) {
        // The load and status repair run in the background; only onResult touches the cache.
        val stopWatch = StopWatch().start()
        launchForResult(object : TaskCallback<List<DbMessage>?> {
            override fun doInBackground(): List<DbMessage>? {
                val data = dao?.getByOwner(ownerId)
                if (data.isNullOrEmpty()) {
                    logInfo("queryMessagesFromDb ownerId($ownerId) " +
                            "size(0) took ${stopWatch.stop()}ms")
                    return null
                }
                // 更新消息状态
                val resetMessages = ArrayList<DbMessage>()
                data.forEach {
                    val messageId = it.id
                    // Rows with no server id that are still marked sending become SEND_FAILED,
                    // with reason UPLOAD for audio, instant picture and instant video and API for
                    // the rest; rows with a server id are set to SEND_SUCCESS in memory only.
                    if (messageId.isNullOrEmpty()) {
                        if (it.isSending) {
                            it.sendStatus = DbMessage.SEND_FAILED
                            if (it.isTextMessage) {
                                it.sendFailedReason = DbMessage.FAILED_REASON_API
                            } else if (it.isAudioMessage || it.isInstantPicture || it.isInstantVideo) {
                                it.sendFailedReason = DbMessage.FAILED_REASON_UPLOAD
                            } else {
                                it.sendFailedReason = DbMessage.FAILED_REASON_API
                            }
                            resetMessages.add(it)
                        }
                    } else {
                        it.sendStatus = DbMessage.SEND_SUCCESS
                    }
                }
                // 保存当前的未成功的消息
                resetMessages.forEach { message ->
                    val uid = message.ownerId
                    // Reset rows with an empty owner are skipped for the write-back but still stay
                    // SEND_FAILED in the returned list.
                    if (uid.isNullOrEmpty()) return@forEach
                    logWarning("reset uid($uid) sendStatus(${message.sendStatus}) " +
                            "sendFailedReason(${message.sendFailedReason})")
                    dao?.updateSendStatusByLocalId(message.localId,
                            message.sendStatus, message.sendFailedReason)
                }
                logInfo("queryMessagesFromDb ownerId($ownerId) " +
                        "size(${data.size}) took ${stopWatch.stop()}ms")
                return data
            }

            override fun onResult(messages: List<DbMessage>?) {
                // An empty or missing result still caches an empty list, and the list replaces any
                // cache list already there for the owner.
                val cachedMessages = Collections.synchronizedList(messages ?: ArrayList())
                messageCache[ownerId] = cachedMessages
                listener?.onMessagesLoaded(ownerId, cachedMessages)
            }
        })
    }

    // 将所有消息标记为已读
    fun readAllMessages() {
        val stopWatch = StopWatch().start()
        // Flags every cached message in every list, then updates all rows in the background.
        messageCache.values.forEach { messages ->
            synchronized(messages) {
                messages.forEach { it.read = true }
            }
        }
        launch(object : BackgroundTask() {
            override fun doInBackground(): Void? {
                dao?.updateAllRead(true)
                logInfo("readAllMessages took ${stopWatch.stop()}ms")
                return null
            }
        })
    }

    // 阅后即焚的图片和视频第一次阅读之后标记为已读-重新设置内容并更新显示
    fun readInstantMessage(uid: String, serverId: String) {
        // Does nothing unless the uid is cached, the server id is found, and the message has a
        // non-null instant picture or instant video to change.
        val stopWatch = StopWatch().start()
        val messages = getCachedMessages(uid)
        if (messages.isNullOrEmpty()) return
        val position = findIndexByServerId(messages, serverId)
        if (position == -1) return
        val message = messages[position]
        var conent: String? = null
        // receiveUserRead is set on the parsed picture or video, which is then serialized back to
        // JSON to become the message content.
        if (message.isInstantPicture) {
            val picture = message.instantPicture
            if (picture != null) {
                picture.receiveUserRead = true
                conent = JsonUtils.toJson(picture)
            }
        } else if (message.isInstantVideo) {
            val video = message.instantVideo
            if (video != null) {
                video.receiveUserRead = true
                conent = JsonUtils.toJson(video)
            }
        }
        if (conent.isNullOrEmpty()) return
        val content = conent!!
        message.content = content
        // The UI is told to redraw that position before the database content is replaced by server
        // id.
        EventDispatcher.getDefault().post(TextChatEvent().setUid(uid)
                .setAction(TextChatEvent.UPDATE)
                .setUpdatePosition(position))
        launch(object : BackgroundTask() {
            override fun doInBackground(): Void? {
                dao?.updateContent(serverId, content)
                logInfo("readInstantMessage uid($uid) serverId($serverId) took ${stopWatch.stop()}ms")
                return null
            }
        })
    }
}
