/*
 * Sends the text chat message requests to the server and, when a request succeeds, copies the
 * result into the local message and chat user repositories. Every method builds a call on
 * ApiClient.apiService, runs it through the IO and scheduler transformers, and handles the outcome
 * in a ProgressSubscriber callback. queryMessageList saves server pages to the database, guarded
 * by the isLoading flag, and signals that it has finished through messageListLiveData.
 * removeConversation reports the user ID it handled through deletedMessageId. Deletes and recalls
 * are also posted on EventBus as TextChatEvent and RecallEvent.
 */
package me.peltazo.app.viewmodel.message

import app.account.AccountManager
import android.content.Context
import androidx.lifecycle.MutableLiveData
import app.ui.JsonUtils
import me.peltazo.app.db.model.DbChatUser
import org.greenrobot.eventbus.EventBus
import me.peltazo.app.R
import me.peltazo.app.bean.event.RecallEvent
import me.peltazo.app.bean.event.TextChatEvent
import me.peltazo.app.bean.exception.ResponseException
import me.peltazo.app.bean.textchat.MessageList
import me.peltazo.app.bean.textchat.ReadStatusList
import me.peltazo.app.bean.user.TextChatUser
import me.peltazo.app.bean.user.UserDetail
import me.peltazo.app.db.model.DbMessage
import me.peltazo.app.viewmodel.base.BaseViewModel
import app.network.ApiClient
import app.network.IoScheduler
import app.network.ProgressSubscriber
import app.network.RxSchedulers
import app.chatuser.ChatUserRepository
import app.chatuser.MessageRepository
import app.util.NotificationUtil
import app.util.AppContextHolder as Toaster

class MessageViewModel : BaseViewModel() {

    /**
     * Set when a page request starts and cleared on every completion path of queryMessageList, so
     * a second call made while a request is in flight returns without doing anything.
     */
    private var isLoading: Boolean = false

    // 消息列表加载结束通知
    val messageListLiveData = MutableLiveData<Any?>()

    // 已处理会话的用户 ID
    val deletedMessageId = MutableLiveData<String>()

    override fun getTag(): String = "MessageViewModel"

    /**
     * 删除与该用户的聊天记录
     */
    fun deleteMessage(context: Context, detail: UserDetail) {
        // The user ID must be non-null, because the !! throws before any request is made.
        val uid = detail.userId!!
        ApiClient.apiService.deleteChatHistory(uid, 20)
            .compose(IoScheduler.io())
            .compose(RxSchedulers.schedulersTransformer())
            .subscribe(object : ProgressSubscriber<Any>(context) {
                override fun onSuccess(response: Any?) {
                    // Local rows are removed only after the server call succeeds. The chat user
                    // refresh and the RELOAD event run after the delete finishes.
                    MessageRepository.deleteMessagesByUid(detail.userId!!) {
                        ChatUserRepository.refreshChatUser(DbMessage.createEmptyMessage(detail))
                        EventBus.getDefault().post(
                            TextChatEvent().setUid(detail.userId).setAction(TextChatEvent.RELOAD)
                        )
                    }
                    // The toast is shown as soon as the local delete is started, without waiting
                    // for its completion callback.
                    Toaster.show(R.string.txt_toast_delete_chat_ok)
                }
            })
    }

    /**
     * Fetches one page of messages for the user, starting at skip. It fills in each message's send
     * state, owner and sender profile, drops messages that are already cached, merges the rest
     * with the cache and saves them. messageListLiveData is set to null once the page is finished,
     * on every path.
     */
    fun queryMessageList(user: TextChatUser, skip: Int, limit: Int) {
        if (isLoading) return
        this.isLoading = true

        val uid = user.userId!!
        val body = ApiClient.apiService.getMessageList(uid, skip, limit)
            .compose(IoScheduler.io())
            .compose(RxSchedulers.schedulersTransformer())
            .subscribe(object : ProgressSubscriber<MessageList>() {
                // A failed request releases the loading guard and still signals completion. It
                // flags the error as not to be toasted before passing it to the base handler.
                override fun showErrorToast(throwable: ResponseException) {
                    isLoading = false
                    messageListLiveData.value = null
                    throwable.isToast = false
                    super.showErrorToast(throwable)
                }

                override fun onSuccess(list: MessageList) {
                    val messageList = list.messagePage?.list
                    // An empty or missing page ends the load without touching the database.
                    if (messageList.isNullOrEmpty()) {
                        isLoading = false
                        messageListLiveData.value = null
                        logInfo("saveServerMessagesToDb -> false")
                        return
                    }
                    for (message in messageList) {
                        message.sendStatus = DbMessage.SEND_SUCCESS
                        message.ownerId = user.userId
                        if (message.read) {
                            message.receiptState = DbMessage.READ
                        }
                        message.sendUsername = user.username
                        message.sendUserAvatar = user.avatar
                        // ownerId was just set to the user's ID, so this checks the conversation
                        // partner's ID. A partner ID of "0" gets the NOTIFICATION chat user type
                        // instead of the user's own type.
                        if (message.ownerId == "0") {
                            message.chatUserType = DbChatUser.NOTIFICATION
                        } else {
                            message.chatUserType = user.chatUserType
                        }
                    }
                    // For example, server IDs [a, b, c] with cached IDs [b, d] leave [a, c], which
                    // becomes [a, c, b, d] after the cache is appended and is then saved. Server
                    // [b] with cache [b] leaves nothing, so saved is false and the database is not
                    // written.
                    val cached = MessageRepository.getCachedMessages(user.userId!!)
                    // 去掉本地已缓存的消息，剩余的与缓存合并后写入数据库
                    val saved = if (!cached.isNullOrEmpty()) {
                        // The cached list is locked while it is read, and each cached message
                        // removes at most one server message with the same ID.
                        synchronized(cached) {
                            for (cachedMessage in cached) {
                                val it = messageList.iterator()
                                while (it.hasNext()) {
                                    val item = it.next()
                                    if (item.id == cachedMessage.id) {
                                        it.remove()
                                        break
                                    }
                                }
                            }
                        }
                        if (messageList.isEmpty()) {
                            false
                        } else {
                            messageList.addAll(cached)
                            true
                        }
                    } else {
                        true
                    }
                    logInfo("saveServerMessagesToDb -> $saved")
                    if (saved) {
                        // The merged list is put in the order of the message type's own
                        // comparison. The sort keeps equal elements in their current order, so
                        // reversing first decides the order of messages that compare equal.
                        messageList.reverse()
                        messageList.sort()
                        // The loading guard is released and completion is signalled only in the
                        // save callback, after the rows are written.
                        MessageRepository.saveMessages(user.userId!!, messageList) {
                            isLoading = false
                            messageListLiveData.value = null
                        }
                    } else {
                        isLoading = false
                        messageListLiveData.value = null
                    }
                }
            })
        // The subscription is kept in the base class's subscriptions when subscribe returns one.
        if (body != null) {
            subscriptions.add(body)
        }
    }

    /**
     * 查询消息已读状态并更新本地回执
     */
    fun queryReadStatus(uid: String, messageIds: List<String>) {
        // The message IDs are sent as a JSON array. Only the entries the server reports as read
        // are collected, and nothing is written when there are none.
        val body = ApiClient.apiService.queryReadStatus(JsonUtils.toJson(messageIds))
            .compose(IoScheduler.io())
            .compose(RxSchedulers.schedulersTransformer())
            .subscribe(object : ProgressSubscriber<ReadStatusList>() {
                override fun showErrorToast(throwable: ResponseException) {
                    throwable.isToast = false
                    super.showErrorToast(throwable)
                }

                override fun onSuccess(list: ReadStatusList) {
                    val statusList = list.readStatusList
                    if (statusList.isNullOrEmpty()) return
                    val readIds = mutableListOf<String>()
                    for (readStatus in statusList) {
                        if (readStatus.isRead) {
                            readIds.add(readStatus.messageId!!)
                        }
                    }
                    if (readIds.isNotEmpty()) {
                        // READ is the same receipt state queryMessageList gives messages that
                        // arrive already read.
                        MessageRepository.updateReceiptStates(uid, readIds, DbMessage.READ)
                        ChatUserRepository.updateReceiptStates(uid, readIds, DbMessage.READ)
                    }
                }
            })
        if (body != null) {
            subscriptions.add(body)
        }
    }

    /**
     * 将所有消息标记为已读
     */
    fun clearAllMessages(context: Context?, callback: (() -> Unit)?) {
        // On success every local message is marked read, all unread counts are cleared and every
        // notification is removed before the optional callback runs. On failure this code does not
        // call the callback.
        ApiClient.apiService.markConversationsRead("")
            .compose(IoScheduler.io())
            .compose(RxSchedulers.schedulersTransformer())
            .subscribe(object : ProgressSubscriber<Any>(context) {
                override fun onSuccess(data: Any?) {
                    MessageRepository.readAllMessages()
                    ChatUserRepository.clearAllUnread()
                    NotificationUtil.clearAllNotifications()
                    callback?.invoke()
                }
            })
    }

    /**
     * 删除服务器上的消息
     */
    fun deleteServerMessage(messageId: String) {
        // Only the server copy is deleted; local rows are left as they are, and errors are flagged
        // as not to be toasted.
        ApiClient.apiService.deleteMessage(messageId)
            .compose(IoScheduler.io())
            .compose(RxSchedulers.schedulersTransformer())
            .subscribe(object : ProgressSubscriber<Any>() {
                override fun showErrorToast(throwable: ResponseException) {
                    throwable.isToast = false
                    super.showErrorToast(throwable)
                }
            })
    }

    /**
     * 将与该用户的会话标记为已读，并清除其通知
     */
    fun removeConversation(context: Context? = null, type: Int, uid: String) {
        // The single user ID is wrapped in a one-element list and sent as JSON.
        ApiClient.apiService.markConversationsRead(JsonUtils.toJson(mutableListOf(uid)))
            .compose(IoScheduler.io())
            .compose(RxSchedulers.schedulersTransformer())
            .subscribe(object : ProgressSubscriber<Any>(context) {
                override fun showErrorToast(throwable: ResponseException) {
                    throwable.isToast = false
                    super.showErrorToast(throwable)
                }

                override fun onSuccess(data: Any?) {
                    MessageRepository.markAllReadByUid(uid)
                    ChatUserRepository.clearUnread(type, uid)
                    // The notification ID is the user ID parsed as an Int, so uid must be numeric.
                    // deletedMessageId is set last, after the local state is updated.
                    NotificationUtil.clearNotificationById(uid.toInt())
                    deletedMessageId.value = uid
                }
            })
    }

    fun recallMessage(context: Context, messageServerId: String, receiveUid: String) {
        ApiClient.apiService.recallMessage(messageServerId, receiveUid)
            .compose(IoScheduler.io())
            .compose(RxSchedulers.schedulersTransformer())
            .subscribe(object : ProgressSubscriber<Any>(context) {
                override fun onSuccess(data: Any?) {
                    // Local state changes only after the server accepts the recall.
                    markMessageRecalled(messageServerId, receiveUid)
                }
            })
    }

    /**
     * Applies a recall locally: it marks the message recalled in both repositories with the
     * current time and posts a RecallEvent carrying the signed-in account's ID. recallMessage
     * calls it after a server recall succeeds, and it makes no network request of its own.
     */
    fun markMessageRecalled(messageServerId: String, receiveUid: String) {
        // Each repository call reads the clock separately, so the two stored times can differ by a
        // few milliseconds.
        MessageRepository.recallMessage(receiveUid, messageServerId, System.currentTimeMillis())
        ChatUserRepository.recallMessage(receiveUid, messageServerId, System.currentTimeMillis())
        EventBus.getDefault().post(RecallEvent(AccountManager.getUserId(), messageServerId))
    }

    companion object
}
