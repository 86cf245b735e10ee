/*
 * Loads the home tab list and pages of anchors filtered by the given values, publishing each
 * through its own LiveData. A private loading flag lets only one anchor request run at a time.
 * loadAnchors sets the flag, and AnchorListCallback clears it through the companion's setLoading.
 * Tab loads have no such guard and handle their result inline.
 */
package me.peltazo.app.viewmodel.home

import android.content.Context
import androidx.lifecycle.MutableLiveData
import app.network.ApiClient
import app.network.IoScheduler
import app.network.ProgressSubscriber
import app.network.RxSchedulers
import me.peltazo.app.bean.exception.ResponseException
import me.peltazo.app.bean.home.AnchorTabList
import me.peltazo.app.bean.user.AnchorList
import me.peltazo.app.viewmodel.base.BaseViewModel

open class HomeViewModel : BaseViewModel() {

    override fun getTag(): String = TAG

    /**
     * While this is true, loadAnchors returns without making a request; it is reset only through
     * setLoading.
     */
    private var mLoading = false
    val isLoading: Boolean
        get() = mLoading
    val anchorTabs = MutableLiveData<AnchorTabList>()
    val anchorList = MutableLiveData<AnchorList>()
    // 加载结束时发出的信号
    val refreshSignal = MutableLiveData<Any?>()

    // 根据筛选项查询主播列表
    fun loadAnchors(context: Context?, filterValues: String, cursor: Int, offset: Int) {
        if (mLoading) {
            // 当前正在加载，不连续重复加载
            return
        }

        mLoading = true
        // cursor and offset are passed through unchanged, and the callback receives this view
        // model so it can reset the flag and post results.
        val subscription = ApiClient.getApiService().getAnchorList(filterValues, cursor, offset)
            .compose(IoScheduler.ioTransformer())
            .compose(RxSchedulers.schedulersTransformer())
            .subscribe(AnchorListCallback(context, this))
        if (subscription != null) {
            subscriptions.add(subscription)
        }
    }

    // 获取首页的 tab 列表
    fun loadAnchorTabs() {
        val subscription = ApiClient.getApiService().getAnchorTabs()
            .compose(IoScheduler.ioTransformer())
            .compose(RxSchedulers.schedulersTransformer())
            .subscribe(object : ProgressSubscriber<AnchorTabList>() {
                override fun showErrorToast(t: ResponseException) {
                    super.showErrorToast(t)
                    handleError(t)
                }

                override fun onSuccess(t: AnchorTabList) {
                    anchorTabs.value = t
                }
            }
            )
        if (subscription != null) {
            subscriptions.add(subscription)
        }
    }

    companion object {
        private const val TAG = "HomeViewModel"

        fun setLoading(viewModel: HomeViewModel, loading: Boolean) {
            viewModel.mLoading = loading
        }
    }
}
