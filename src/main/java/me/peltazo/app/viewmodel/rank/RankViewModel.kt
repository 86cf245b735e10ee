/*
 * Loads two ranking lists, anchors by period and users by filter, and publishes them through
 * LiveData fields. Each load subscribes a dedicated observer class that holds the view model, so
 * results are written back through its fields. Errors go to the base toast first and then to
 * handleError. The user list response also carries optional reward info, which is published
 * separately.
 */
package me.peltazo.app.viewmodel.rank

import android.content.Context
import androidx.lifecycle.MutableLiveData
import me.peltazo.app.bean.exception.ResponseException
import me.peltazo.app.bean.rank.RankAnchor
import me.peltazo.app.bean.rank.RankAnchorList
import me.peltazo.app.bean.rank.RankRewardInfo
import me.peltazo.app.bean.rank.RankUser
import me.peltazo.app.bean.rank.RankUserList
import me.peltazo.app.viewmodel.base.BaseViewModel
import app.network.ApiClient
import app.network.IoScheduler
import app.network.ProgressSubscriber
import app.network.RxSchedulers

class RankViewModel : BaseViewModel() {

    val anchors = MutableLiveData<List<RankAnchor>>()
    val users = MutableLiveData<List<RankUser>>()
    /**
     * Updated only from the user ranking response, and only when that response carries reward
     * info.
     */
    val rewardInfo = MutableLiveData<RankRewardInfo>()

    companion object

    /**
     * The period ("daily" or "weekly") is sent to getRankAnchors as its cycle tag.
     */
    fun loadAnchors(context: Context? = null, period: String) {
        val flowable = ApiClient.getApiService().getRankAnchors(period)
                .compose(IoScheduler.ioTransformer())
                .compose(RxSchedulers.schedulersTransformer())
                .subscribe(RankAnchorListObserver(context, this))
        flowable?.let { subscriptions.add(it) }
    }

    class RankAnchorListObserver(context: Context?, private val model: me.peltazo.app.viewmodel.rank.RankViewModel) : ProgressSubscriber<RankAnchorList>(context) {
        override fun showErrorToast(throwable: ResponseException) {
            super.showErrorToast(throwable)
            model.handleError(throwable)
        }

        override fun onSuccess(list: RankAnchorList) {
            // Publishes what getAnchorList returns, not the response wrapper itself.
            model.anchors.value = list.getAnchorList()
        }
    }

    /**
     * filter is passed unchanged to getRankUsers; the handle is kept only when it is non-null.
     */
    fun loadUsers(context: Context? = null, filter: String) {
        val flowable = ApiClient.getApiService().getRankUsers(filter)
                .compose(IoScheduler.ioTransformer())
                .compose(RxSchedulers.schedulersTransformer())
                .subscribe(RankUserListObserver(context, this))
        flowable?.let { subscriptions.add(it) }
    }

    class RankUserListObserver(context: Context?, private val model: me.peltazo.app.viewmodel.rank.RankViewModel) : ProgressSubscriber<RankUserList>(context) {
        override fun showErrorToast(throwable: ResponseException) {
            super.showErrorToast(throwable)
            model.handleError(throwable)
        }

        override fun onSuccess(list: RankUserList) {
            model.users.value = list.getUserList()
            // A response without reward info leaves rewardInfo at its previous value rather than
            // clearing it.
            list.rewardInfo?.let {
                model.rewardInfo.value = it
            }
        }
    }

    override fun getTag(): String = "RankViewModel"

}
