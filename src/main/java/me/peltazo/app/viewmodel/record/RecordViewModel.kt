/*
 * Fetches paged call history and coin records, and publishes each page's item list through its own
 * LiveData field. Both loads use anonymous ProgressSubscriber objects that report errors to the
 * base toast and then to handleError. Both keep the subscription in subscriptions.
 */
package me.peltazo.app.viewmodel.record

import androidx.lifecycle.MutableLiveData
import me.peltazo.app.bean.exception.ResponseException
import me.peltazo.app.bean.record.CallHistory
import me.peltazo.app.bean.record.CallHistoryList
import me.peltazo.app.bean.record.CoinRecord
import me.peltazo.app.bean.record.CoinRecordsList
import me.peltazo.app.viewmodel.base.BaseViewModel
import app.network.ApiClient
import app.network.IoScheduler
import app.network.ProgressSubscriber
import app.network.RxSchedulers

class RecordViewModel : BaseViewModel() {

    val coinRecords = MutableLiveData<List<CoinRecord>>()
    val callHistories = MutableLiveData<List<CallHistory>>()

    companion object

    /**
     * type, pageIndex and pageSize pass straight to getCallHistory; no paging state is kept here,
     * so the caller tracks the current page.
     */
    fun loadCallHistories(type: Int, pageIndex: Int, pageSize: Int) {
        val flowable = ApiClient.getApiService().getCallHistory(type, pageIndex, pageSize)
                .compose(IoScheduler.ioTransformer())
                .compose(RxSchedulers.schedulersTransformer())
                .subscribe(object : ProgressSubscriber<CallHistoryList>() {
                    override fun showErrorToast(throwable: ResponseException) {
                        super.showErrorToast(throwable)
                        handleError(throwable)
                    }

                    override fun onSuccess(t: CallHistoryList) {
                        // If historyPage is null, the field is set to null rather than left
                        // unchanged.
                        callHistories.value = t.historyPage?.list
                    }
                })
        // The !! throws if subscribe returned null, unlike loadCoinRecords, which skips adding in
        // that case.
        subscriptions.add(flowable!!)
    }

    /**
     * recordType may be null and is sent as is.
     */
    fun loadCoinRecords(recordType: String?, pageIndex: Int, pageSize: Int) {
        val flowable = ApiClient.getApiService().getCoinRecords(recordType, pageIndex, pageSize)
                .compose(IoScheduler.ioTransformer())
                .compose(RxSchedulers.schedulersTransformer())
                .subscribe(object : ProgressSubscriber<CoinRecordsList>() {
                    override fun showErrorToast(throwable: ResponseException) {
                        super.showErrorToast(throwable)
                        handleError(throwable)
                    }

                    override fun onSuccess(list: CoinRecordsList) {
                        // A missing logList likewise publishes null.
                        coinRecords.value = list.logList?.list
                    }
                })
        flowable?.let { subscriptions.add(it) }
    }

    override fun getTag(): String = "RecordViewModel"

}
