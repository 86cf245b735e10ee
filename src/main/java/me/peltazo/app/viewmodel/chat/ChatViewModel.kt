/*
 * Fetches the media token for a room and publishes it on mediaToken, stamped with the caller's
 * refresh flag. The request is tracked so clearSubscriptions can cancel it.
 */
package me.peltazo.app.viewmodel.chat

import androidx.lifecycle.MutableLiveData
import app.network.ApiClient
import app.network.IoScheduler
import app.network.ProgressSubscriber
import app.network.RxSchedulers
import me.peltazo.app.bean.chat.private_.AgoraMediaToken
import me.peltazo.app.viewmodel.base.BaseViewModel

class ChatViewModel : BaseViewModel() {
    companion object

    val mediaToken = MutableLiveData<AgoraMediaToken>()

    fun fetchMediaToken(roomNumber: String, refresh: Boolean = false) {
        val subscription = ApiClient.getApiService().getAgoraMediaToken(roomNumber)
            .compose(IoScheduler.io())
            .compose(RxSchedulers.schedulersTransformer())
            .subscribe(object : ProgressSubscriber<AgoraMediaToken>() {
                override fun onSuccess(tokenRes: AgoraMediaToken) {
                    // The flag is written onto the response object before posting; it defaults to
                    // false.
                    tokenRes.refresh = refresh
                    mediaToken.value = tokenRes
                }
            })
        // Adds the subscription only when subscribe returned a non-null one.
        subscription?.let(subscriptions::add)
    }

    override fun getTag(): String {
        return "ChatViewModel"
    }
}
