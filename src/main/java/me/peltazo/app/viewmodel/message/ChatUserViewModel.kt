/*
 * Fetches the online chat users from the server and merges them, type by type, with those already
 * stored through ChatUserRepository. It saves the merged list, then resets and reloads the
 * repository's lists and posts RELOAD events on the event bus so each list can refresh. The
 * loading flag stops queryChatUserList from sending a second request while one is pending. That
 * flag is cleared on the empty-response path, on error, and in the reload callback. hasMore starts
 * true, and its value is pushed to hasMoreLiveData before it is turned false by the first load
 * that reaches the empty path or the reload. fetchChatUserUid is independent: it calls
 * deleteConversation for a uid and publishes that uid on success.
 */
package me.peltazo.app.viewmodel.message

import android.content.Context
import androidx.lifecycle.MutableLiveData
import app.chatuser.ChatUserRepository
import me.peltazo.app.db.model.DbMessage
import org.greenrobot.eventbus.EventBus as EventHub
import me.peltazo.app.bean.event.ChatUserEvent
import me.peltazo.app.bean.exception.ResponseException
import me.peltazo.app.bean.textchat.ChatUserList
import me.peltazo.app.db.model.DbChatUser
import me.peltazo.app.viewmodel.base.BaseViewModel
import app.network.ApiClient
import app.network.IoScheduler
import app.network.ProgressSubscriber
import app.network.RxSchedulers

class ChatUserViewModel : BaseViewModel() {
    override fun getTag() = "ChatUserViewModel"

    val hasMoreLiveData = MutableLiveData<Boolean>()
    val uidLiveData = MutableLiveData<String?>()

    /**
     * Set when a query starts and cleared on each completion path of that query. While it is true,
     * queryChatUserList returns without sending anything.
     */
    private var loading = false

    var hasMore = true

    /**
     * On success the uid passed in, not anything from the response, is posted to uidLiveData.
     */
    fun fetchChatUserUid(context: Context, uid: String) {
        ApiClient.getApiService().deleteConversation(uid).compose(IoScheduler.ioTransformer())
            .compose(RxSchedulers.instance.schedulersTransformer())
            .subscribe(ChatUserUidCallback(context, this, uid))
    }

    private class ChatUserUidCallback(
        context: Context,
        private val model: ChatUserViewModel,
        private val uid: String
    ) : ProgressSubscriber<Any>(context) {
        override fun onSuccess(result: Any) {
            model.uidLiveData.setValue(uid)
        }
    }

    fun queryChatUserList() {
        if (loading) return
        loading = true

        ApiClient.getApiService().getOnlineChatUsers().compose(IoScheduler.ioTransformer())
            .compose(RxSchedulers.instance.schedulersTransformer())
            .subscribe(object : ProgressSubscriber<ChatUserList>() {
                override fun onSuccess(result: ChatUserList) {
                    val chatUsers = result.sendUserList
                    // An empty or null list writes nothing to the database. hasMore stays false
                    // after this branch, so later empty responses only clear loading and push
                    // false.
                    if (chatUsers.isNullOrEmpty()) {
                        loading = false
                        hasMoreLiveData.value = hasMore
                        // The reload events for NOTIFICATION, NORMAL and STRANGER are posted only the first time an
                        // empty list arrives.
                        if (hasMore) {
                            hasMore = false
                            // 通知各类会话列表重新加载
                            EventHub.getDefault().post(
                                ChatUserEvent().setChatUserType(DbChatUser.NOTIFICATION)
                                    .setAction(ChatUserEvent.RELOAD)
                            )
                            EventHub.getDefault().post(
                                ChatUserEvent().setChatUserType(DbChatUser.NORMAL)
                                    .setAction(ChatUserEvent.RELOAD)
                            )
                            EventHub.getDefault().post(
                                ChatUserEvent().setChatUserType(DbChatUser.STRANGER)
                                    .setAction(ChatUserEvent.RELOAD)
                            )
                        }
                        return
                    }
                    // Only NOTIFICATION, NORMAL and STRANGER are merged here. CUSTOMER_SERVICE is
                    // never written by this method but is still reset and reloaded below.
                    val chatUserMap = HashMap<Int, MutableList<DbChatUser>>()
                    chatUserMap[DbChatUser.NOTIFICATION] = ArrayList()
                    chatUserMap[DbChatUser.NORMAL] = ArrayList()
                    chatUserMap[DbChatUser.STRANGER] = ArrayList()
                    result.sendUserList?.forEach {
                        // Notification takes precedence over stranger: a user that is both is
                        // filed under NOTIFICATION.
                        val type = if (it.isNotification()) {
                            DbChatUser.NOTIFICATION
                        } else if (it.isStranger()) {
                            DbChatUser.STRANGER
                        } else {
                            DbChatUser.NORMAL
                        }
                        it.lastMessage?.run {
                            chatUserType = type
                            sendStatus = DbMessage.SEND_SUCCESS
                            if (read) receiptState = DbMessage.READ
                        }
                        // The lookup is never null, because type is always one of the three keys
                        // put in just above.
                        chatUserMap[type]?.add(it)
                    }

                    val saveList = ArrayList<DbChatUser>()
                    // Example for one type: stored user 7 has a last message with createdTime 100.
                    // A new user 7 with createdTime 120 replaces the stored entry; with
                    // createdTime 90, or an equal 100, the new entry is dropped and the stored one
                    // is kept. An entry without a last message loses to one that has it. If both
                    // lack one, both stay.
                    chatUserMap.forEach { (type, newChatUsers) ->
                        val oldChatUsers = ChatUserRepository.instance.getChatUsersByType(type)
                        // A type with no stored users saves its new users unchanged.
                        if (!oldChatUsers.isNullOrEmpty()) {
                            // 同一用户只保留最后一条消息较新的那个
                            val iterator = newChatUsers.iterator()
                            while (iterator.hasNext()) {
                                val newChatUser = iterator.next()
                                val childIterator = oldChatUsers.iterator()
                                while (childIterator.hasNext()) {
                                    val oldChatUser = childIterator.next()
                                    if (newChatUser.userId == oldChatUser.userId) {
                                        if (oldChatUser.lastMessage != null && newChatUser.lastMessage != null) {
                                            if (oldChatUser.lastMessage!!.createdTime < newChatUser.lastMessage!!.createdTime) {
                                                childIterator.remove()
                                            } else {
                                                iterator.remove()
                                            }
                                        } else if (oldChatUser.lastMessage == null) {
                                            childIterator.remove()
                                        } else if (newChatUser.lastMessage == null) {
                                            iterator.remove()
                                        }
                                        // Only the first stored entry with a matching userId is
                                        // compared against each new user.
                                        break
                                    }
                                }
                            }
                            // Stored users that survived the comparison are appended after the new
                            // ones, so saveList holds the union for that type.
                            newChatUsers.addAll(oldChatUsers)
                        }
                        saveList.addAll(newChatUsers)
                    }

                    // The reload runs only from the save callback, so it reads the merged rows.
                    ChatUserRepository.instance.saveChatUsers(saveList) {
                        loadChatUsersFromDb()
                    }
                }

                override fun showErrorToast(throwable: ResponseException) {
                    super.showErrorToast(throwable)
                    loading = false
                    // hasMore is not changed on error, so a later successful load still takes its
                    // first-time path.
                    hasMoreLiveData.value = hasMore
                    handleError(throwable)
                }
            })
    }

    /**
     * Resets the four per-type lists and reloads them from the database. The completion callback
     * then clears loading, publishes hasMore and posts RELOAD for all four types. CUSTOMER_SERVICE
     * is included here even though the server merge never writes it.
     */
    private fun loadChatUsersFromDb() {
        ChatUserRepository.instance.run {
            resetChatUsers(DbChatUser.CUSTOMER_SERVICE)
            resetChatUsers(DbChatUser.STRANGER)
            resetChatUsers(DbChatUser.NORMAL)
            resetChatUsers(DbChatUser.NOTIFICATION)
            loadChatUsers(false) {
                loading = false
                hasMoreLiveData.value = hasMore
                // The net effect is that hasMore is always false after this callback.
                if (hasMore) {
                    hasMore = false
                }
                EventHub.getDefault().post(
                    ChatUserEvent().setChatUserType(DbChatUser.CUSTOMER_SERVICE)
                        .setAction(ChatUserEvent.RELOAD)
                )
                EventHub.getDefault().post(
                    ChatUserEvent().setChatUserType(DbChatUser.STRANGER)
                        .setAction(ChatUserEvent.RELOAD)
                )
                EventHub.getDefault().post(
                    ChatUserEvent().setChatUserType(DbChatUser.NORMAL)
                        .setAction(ChatUserEvent.RELOAD)
                )
                EventHub.getDefault().post(
                    ChatUserEvent().setChatUserType(DbChatUser.NOTIFICATION)
                        .setAction(ChatUserEvent.RELOAD)
                )
            }
        }
    }

    companion object
}
