/*
 * Loads VIP SKUs on each call and publishes them through vipSkuList. The subscription is kept in
 * subscriptions when it is non-null, and errors are passed to handleError.
 */
package me.peltazo.app.viewmodel.pay

import androidx.lifecycle.MutableLiveData
import me.peltazo.app.bean.exception.ResponseException
import me.peltazo.app.bean.pay.VipSkuList
import me.peltazo.app.viewmodel.base.BaseViewModel
import app.network.ApiClient
import app.network.IoScheduler
import app.network.ProgressSubscriber
import app.network.RxSchedulers

class VipViewModel : BaseViewModel() {

    /**
     * Written only on a successful load.
     */
    val vipSkuList = MutableLiveData<VipSkuList>()

    companion object

    fun loadVipSkus() {
        val flowable = ApiClient.getApiService().getVipSkus()
                .compose(IoScheduler.ioTransformer())
                .compose(RxSchedulers.schedulersTransformer())
                .subscribe(object : ProgressSubscriber<VipSkuList>() {
                    override fun showErrorToast(throwable: ResponseException) {
                        // Sets the exception's toast flag to false before the base handler sees
                        // it; handleError still receives the same exception afterwards.
                        throwable.toast = false
                        super.showErrorToast(throwable)
                        handleError(throwable)
                    }

                    override fun onSuccess(list: VipSkuList) {
                        vipSkuList.value = list
                    }
                })
        flowable?.let { subscriptions.add(it) }
    }

    override fun getTag(): String = "VipViewModel"

}
