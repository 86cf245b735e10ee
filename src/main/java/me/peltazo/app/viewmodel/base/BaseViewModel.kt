/*
 * Gives view models three shared services: error mapping, tagged logging and subscription cleanup.
 * A ResponseException is turned into an ApiErrorState and posted on errorState. Log and report
 * calls use getTag, which subclasses override. Subclasses add Rx subscriptions to a synchronized
 * list that clearSubscriptions cancels and empties.
 */
package me.peltazo.app.viewmodel.base

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.log.Logger2
import app.ui.cancelAll
import app.util.AppContextHolder
import me.peltazo.app.R
import me.peltazo.app.bean.api.ApiErrorState
import me.peltazo.app.bean.exception.ResponseException
import rx.Subscription
import java.util.Collections

open class BaseViewModel : ViewModel() {
    companion object

    val errorState = MutableLiveData<ApiErrorState>()

    fun handleError(throwable: ResponseException) {
        errorState.value = toErrorState(throwable)
    }

    /**
     * Code 90002 maps to type 1 with the IM init error text. Any other code maps to type 2, with
     * the code put into the api_errno_other text; for example, 500 yields that message filled with
     * 500.
     */
    private fun toErrorState(throwable: ResponseException): ApiErrorState {
        if (throwable.code == 90002) {
            return ApiErrorState(1, AppContextHolder.getString(R.string.chat_init_im_error))
        }
        else {
            return ApiErrorState(2, AppContextHolder.getString(R.string.api_errno_other, throwable.code))
        }
    }

    open fun getTag(): String {
        return "BaseViewModel"
    }

    fun logError(error: String) {
        Logger2.error(getTag(), error)
    }

    fun logInfo(info: String) {
        Logger2.info(getTag(), info)
    }

    fun reportEvent(eventKey: String?, reportType: String) {
        Logger2.report(getTag(), eventKey, reportType)
    }

    /**
     * The synchronized wrapper only guards single calls such as add. Iterating or doing several
     * steps still needs the list's own lock.
     */
    protected val subscriptions: MutableList<Subscription> = Collections.synchronizedList(mutableListOf<Subscription>())

    fun clearSubscriptions() {
        // Holding the list's lock across cancelAll and clear stops another thread from adding a
        // subscription between the two steps. Otherwise that subscription would be removed without
        // being cancelled.
        synchronized(subscriptions) {
            subscriptions.cancelAll()
            subscriptions.clear()
        }
    }
}
