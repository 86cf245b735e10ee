/*
 * Loads and maintains the chat with the account whose uid is CUSTOMER_SERVICE_UID.
 * fetchCustomerServiceChat requests that single chat user and updates the stored entry.
 * queryMessageList fetches one page of history, normalises the messages, merges them with locally
 * cached messages, sorts them, saves them through MessageRepository and then posts null to
 * doneLiveData. clearCustomerServiceMessages marks the chat read on the server, then marks the
 * stored messages read, clears the unread state and removes the notification. Every error handler
 * sets toast to false on the exception before calling the base handler.
 */
package me.peltazo.app.viewmodel.message

import androidx.lifecycle.MutableLiveData
import app.chatuser.ChatUserRepository
import app.chatuser.MessageRepository
import app.ui.JsonUtils
import me.peltazo.app.bean.exception.ResponseException
import me.peltazo.app.bean.textchat.ChatUserList
import me.peltazo.app.bean.textchat.MessageList
import me.peltazo.app.db.model.DbChatUser
import me.peltazo.app.db.model.DbMessage
import me.peltazo.app.viewmodel.base.BaseViewModel
import app.network.ApiClient
import app.network.IoScheduler
import app.network.ProgressSubscriber
import app.network.RxSchedulers
import app.util.NotificationUtil

/**
 * 联系在线客服ViewModel
 */
class CustomerServiceViewModel : BaseViewModel() {
    override fun getTag() = "CustomerServiceViewModel"

    val doneLiveData = MutableLiveData<Any?>()

    /**
     * Guards queryMessageList the same way in every case: each success, empty and error path
     * clears it before doneLiveData is posted.
     */
    private var loading = false


    fun fetchCustomerServiceChat() {
        ApiClient.getApiService().getChatUsers(
            JsonUtils.toJson(listOf(CUSTOMER_SERVICE_UID))
        ).compose(IoScheduler.ioTransformer())
            .compose(RxSchedulers.instance.schedulersTransformer())
            .subscribe(FirstChatUserCallback())
            ?.let { subscriptions.add(it) }
    }

    private class FirstChatUserCallback : ProgressSubscriber<ChatUserList>() {
        override fun onSuccess(result: ChatUserList) {
            if (!result.sendUserList.isNullOrEmpty()) {
                // Only the first returned chat user is used, because the request asks for this one
                // uid.
                ChatUserRepository.instance.updateChatUser(result.sendUserList!![0])
            }
        }

        override fun showErrorToast(throwable: ResponseException) {
            throwable.toast = false
            super.showErrorToast(throwable)
        }
    }

    /**
     * sendTime and page are passed to the history request unchanged.
     */
    fun queryMessageList(sendTime: Int, page: Int) {
        if (loading) return
        loading = true

        ApiClient.getApiService()
            .getMessageHistory(CUSTOMER_SERVICE_UID, sendTime, page)
            .compose(IoScheduler.ioTransformer())
            .compose(RxSchedulers.instance.schedulersTransformer())
            .subscribe(object : ProgressSubscriber<MessageList>() {
                override fun onSuccess(result: MessageList) {
                    val newMessages = result.messagePage?.list
                    var saveToDb = true
                    if (newMessages.isNullOrEmpty()) {
                        loading = false
                        // doneLiveData signals completion whatever the outcome, including empty
                        // pages, skipped saves and errors.
                        doneLiveData.value = null
                        logInfo("saveServerMessagesToDb -> false")
                        return
                    }
                    // Server messages are normalised as sent, owned by the customer service uid,
                    // and typed CUSTOMER_SERVICE, matching clearUnread.
                    newMessages.forEach {
                        it.sendStatus = DbMessage.SEND_SUCCESS
                        it.ownerId = CUSTOMER_SERVICE_UID
                        if (it.read) {
                            it.receiptState = DbMessage.READ
                        }
                        it.sendUsername = ""
                        it.sendUserAvatar = ""
                        it.chatUserType = DbChatUser.CUSTOMER_SERVICE
                    }

                    // 去掉与本地缓存重复的服务端消息，再合并本地缓存的消息
                    val outgoingMessages =
                        MessageRepository.instance.getCachedMessages(CUSTOMER_SERVICE_UID)
                    if (!outgoingMessages.isNullOrEmpty()) {
                        // Locks the cached list's monitor while it is read for duplicates.
                        synchronized(outgoingMessages) {
                            for (outgoingMessage in outgoingMessages) {
                                val childIterator =
                                    newMessages.iterator()
                                while (childIterator.hasNext()) {
                                    if (childIterator.next().id == outgoingMessage.id) {
                                        childIterator.remove()
                                        break
                                    }
                                }
                            }
                        }
                        // Example: if the server returns ids 1 and 2 and the cache holds 2 and 3,
                        // server id 2 is removed and 1, 2, 3 are saved with the cached 2. If the
                        // server returns only id 2, the list becomes empty and nothing is saved.
                        if (!newMessages.isNullOrEmpty()) {
                            newMessages.addAll(outgoingMessages)
                        } else {
                            saveToDb = false
                        }
                    }

                    logInfo("saveServerMessagesToDb -> $saveToDb")

                    if (saveToDb) {
                        // The list is reversed before the sort, which only matters for elements
                        // that compare as equal under their natural ordering. Because the sort is
                        // stable, those elements end up in reversed server order.
                        newMessages.reverse()
                        newMessages.sort()
                        MessageRepository.instance.saveMessages(
                            CUSTOMER_SERVICE_UID,
                            newMessages
                        ) {
                            loading = false
                            doneLiveData.value = null
                        }
                    } else {
                        loading = false
                        doneLiveData.value = null
                    }
                }

                override fun showErrorToast(throwable: ResponseException) {
                    loading = false
                    doneLiveData.value = null
                    throwable.toast = false
                    super.showErrorToast(throwable)
                }
            })?.let { subscriptions.add(it) }
    }

    fun clearCustomerServiceMessages() {
        ApiClient.getApiService().markCustomerServiceRead()
            .compose(IoScheduler.ioTransformer())
            .compose(RxSchedulers.instance.schedulersTransformer())
            .subscribe(ClearCustomerServiceCallback())
    }

    private class ClearCustomerServiceCallback : ProgressSubscriber<Any>() {
        override fun onSuccess(result: Any) {
            val uid = CUSTOMER_SERVICE_UID
            MessageRepository.instance.markAllReadByUid(uid)
            ChatUserRepository.instance
                .clearUnread(DbChatUser.CUSTOMER_SERVICE, uid)
            // The constant is parsed as an Int to serve as the notification id, so it must remain
            // numeric or toInt throws.
            NotificationUtil.clearNotificationById(uid.toInt())
        }

        override fun showErrorToast(throwable: ResponseException) {
            throwable.toast = false
            super.showErrorToast(throwable)
        }
    }

    companion object {
        const val CUSTOMER_SERVICE_UID = "9081"
    }
}
