/*
 * Loads the list of effects from the API and publishes it on mMaskList. Failures show the standard
 * error toast and are passed to the base class, which turns them into errorState.
 */
package me.peltazo.app.viewmodel.aiya

import androidx.lifecycle.MutableLiveData
import app.network.ApiClient
import app.network.IoScheduler
import app.network.ProgressSubscriber
import app.network.RxSchedulers
import me.peltazo.app.bean.aiya.AiyaEffectList
import me.peltazo.app.bean.exception.ResponseException
import me.peltazo.app.viewmodel.base.BaseViewModel

class AiyaEffectViewModel : BaseViewModel() {
    companion object

    /**
     * Created on first access, so observers and loadMaskList share one instance.
     */
    val mMaskList: MutableLiveData<AiyaEffectList> by lazy {
        MutableLiveData<AiyaEffectList>()
    }

    /**
     * The subscription is added to subscriptions, so clearSubscriptions cancels this
     * request.
     */
    fun loadMaskList() {
        subscriptions.add(ApiClient.getApiService().getAiyaEffectList()
            .compose(IoScheduler.io())
            .compose(RxSchedulers.schedulersTransformer())
            .subscribe(object : ProgressSubscriber<AiyaEffectList>() {
                override fun onSuccess(effectList: AiyaEffectList) {
                    mMaskList.value = effectList
                }

                // The default toast is shown first; handleError then posts an ApiErrorState that
                // observers of errorState receive.
                override fun showErrorToast(throwable: ResponseException) {
                    super.showErrorToast(throwable)
                    handleError(throwable)
                }
            }))
    }

    override fun getTag(): String {
        return "AiyaEffectViewModel"
    }
}
