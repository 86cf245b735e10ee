/*
 * Fetches the gift catalogue for a scene and publishes it through giftList, and fires two kinds of
 * gift-sending requests: one into a room and one to a single user. Every request runs the same
 * chain: the API call, then the IO transformer, then the scheduler transformer, then a subscriber.
 * The catalogue load registers its subscription with the inherited subscriptions collection. The
 * two send calls hand their results to SendGiftCallback or SendUserGiftCallback, which do all the
 * follow-up work.
 */
package me.peltazo.app.viewmodel.gift

import android.content.Context
import androidx.lifecycle.MutableLiveData
import app.network.ApiClient
import app.network.IoScheduler
import app.network.ProgressSubscriber
import app.network.RxSchedulers
import me.peltazo.app.bean.exception.ResponseException
import me.peltazo.app.bean.gift.Gift
import me.peltazo.app.bean.gift.GiftList
import me.peltazo.app.bean.user.BaseUser
import me.peltazo.app.viewmodel.base.BaseViewModel

class GiftViewModel : BaseViewModel() {

    companion object {
        private const val TAG = "GiftViewModel"
    }

    override fun getTag(): String = TAG

    /**
     * Holds the latest catalogue; only loadGiftList writes it, and only on success.
     */
    val giftList = MutableLiveData<GiftList>()

    // 获取礼物列表
    fun loadGiftList(scene: String) {
        val subscription = ApiClient.getApiService().getGiftList(scene)
            .compose(IoScheduler.ioTransformer())
            .compose(RxSchedulers.schedulersTransformer())
            .subscribe(object : ProgressSubscriber<GiftList>() {
                override fun showErrorToast(t: ResponseException) {
                    super.showErrorToast(t)
                    handleError(t)
                }

                override fun onSuccess(t: GiftList) {
                    giftList.value = t
                }
            }
            )
        if (subscription != null) {
            subscriptions.add(subscription)
        }
    }


    // 发送礼物到直播间
    fun sendGift(context: Context, roomNumber: String, receiveUid: String, gift: Gift, count: Int) {
        // 调网络接口，发送礼物
        ApiClient.getApiService().sendGift(
            roomNumber = roomNumber, receiveUid = receiveUid, giftId = gift.id!!, count = count
        ).compose(IoScheduler.ioTransformer())
            .compose(RxSchedulers.schedulersTransformer())
            .subscribe(SendGiftCallback(context, roomNumber, gift, count, receiveUid))
    }


    /**
     * Throws before any request is made if user.userId is null; giftId is also handed to the
     * callback, which logs it on success.
     */
    fun sendGiftToUser(context: Context, user: BaseUser, giftId: String, count: Int) {
        // 调网络接口，发送礼物
        ApiClient.getApiService().sendGiftToUser(
            userId = user.userId!!, giftId = giftId, count = count
        ).compose(IoScheduler.ioTransformer())
            .compose(RxSchedulers.schedulersTransformer())
            .subscribe(SendUserGiftCallback(context, giftId, user))
    }

}
