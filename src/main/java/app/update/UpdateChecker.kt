/*
 * Requests update info from the server and passes the result's Info to an optional callback, or
 * null when the request fails. The activity decides whether error toasts appear, and the
 * showLoading flag decides whether the subscriber gets an activity for its progress display.
 */
package app.update

import app.network.ApiClient
import app.network.IoScheduler
import app.network.ProgressSubscriber
import app.network.RxSchedulers
import me.peltazo.app.bean.exception.ResponseException
import me.peltazo.app.bean.update.Info
import me.peltazo.app.bean.update.UpdateInfo
import me.peltazo.app.ui.activity.base.BaseActivity

object UpdateChecker {

    fun fetchUpdateInfo(activity: BaseActivity?, showLoading: Boolean, callback: UpdateCallback?) {
        // The activity always goes in as the error-toast holder, but it serves as the progress
        // activity only when showLoading is true. For example, showLoading false gives the
        // progress superclass null while error toasts still appear.
        val subscriber = UpdateInfoSubscriber(callback, activity, if (showLoading) activity else null)
        ApiClient.getApiService().getUpdateInfo()
            .compose(IoScheduler.io())
            .compose(RxSchedulers.schedulersTransformer())
            .subscribe(subscriber)
    }

    interface UpdateCallback {
        fun onUpdateInfo(info: Info?)
    }

    internal class UpdateInfoSubscriber(
        private val callback: UpdateCallback?,
        private val showErrorToast: BaseActivity?,
        activity: BaseActivity?
    ) : ProgressSubscriber<UpdateInfo>(activity) {
        /**
         * Errors still reach the callback as null, so callers continue whether or not a toast was
         * shown.
         */
        override fun showErrorToast(throwable: ResponseException) {
            if (showErrorToast != null) {
                super.showErrorToast(throwable)
            }
            callback?.onUpdateInfo(null)
        }

        override fun onSuccess(obj: UpdateInfo) {
            // Passes the nested info, which callers receive as nullable.
            callback?.onUpdateInfo(obj.updateInfo)
        }
    }
}
