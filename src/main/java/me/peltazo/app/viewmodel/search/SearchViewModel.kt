/*
 * Loads the search page's recommendations and runs paged user searches by keyword or by tag. Each
 * request goes through the IoScheduler and RxSchedulers transformers and is handled by an
 * anonymous ProgressSubscriber. Recommendations land in recommendData. Both searches write to the
 * one searchResults LiveData, so the search that finishes last decides what observers see. Each
 * returned disposable is added to subscriptions when it is non-null. Keyword and tag searches pass
 * errors to handleError after the parent's toast handling; the recommend call does not.
 */
package me.peltazo.app.viewmodel.search

import androidx.lifecycle.MutableLiveData
import app.network.ApiClient
import app.network.IoScheduler
import app.network.ProgressSubscriber
import app.network.RxSchedulers
import me.peltazo.app.bean.exception.ResponseException
import me.peltazo.app.bean.search.SearchRecommend
import me.peltazo.app.bean.search.SearchResult
import me.peltazo.app.bean.search.SearchUser
import me.peltazo.app.viewmodel.base.BaseViewModel

/**
 * ============================================================================
 * 【搜索功能 ViewModel】
 * ============================================================================
 *
 * 本类负责搜索模块的业务：
 *   1. 加载搜索页推荐数据；
 *   2. 按关键字搜索用户；
 *   3. 按标签 tagId 搜索用户。
 *
 * 所有结果用 MutableLiveData 暴露给页面观察；
 * 订阅返回值加入 subscriptions 统一管理。
 *
 * 【SearchResult.userPage】
 *   本类取 userPage.list 作为搜索结果列表；userPage 为空时 searchResults.value = null。
 */
class SearchViewModel : BaseViewModel() {

    /** 搜索页推荐数据 */
    val recommendData = MutableLiveData<SearchRecommend>()

    /** 搜索结果列表；null = 无数据 */
    val searchResults = MutableLiveData<List<SearchUser>?>()

    override fun getTag(): String {
        return "SearchViewModel"
    }

    /**
     * 加载搜索页推荐数据。
     *
     * showErrorToast 复写：出错时关闭 toast，也不调用 handleError。
     */
    fun loadRecommend() {
        val disposable = ApiClient.getApiService().getSearchRecommend()
                .compose(IoScheduler.transformer())
                .compose(RxSchedulers.schedulersTransformer())
                .subscribe(object : ProgressSubscriber<SearchRecommend>() {
            // The toast flag on the exception is cleared before the parent sees it, and
            // handleError is never called here, so a failed recommendation load does not reach the
            // view model's error path.
            override fun showErrorToast(throwable: ResponseException) {
                throwable.toast = false
                super.showErrorToast(throwable)
            }

            override fun onSuccess(t: SearchRecommend) {
                recommendData.setValue(t)
            }
        })
        // subscribe may return null, and only a non-null disposable is kept for later disposal
        // with the other subscriptions.
        disposable?.let { subscriptions.add(it) }
    }

    /**
     * 按关键字搜索用户。
     *
     * 参数：
     *   keyWord   搜索关键字
     *   pageIndex 页码
     *   pageSize  每页条数
     */
    fun searchUsers(keyWord: String, pageIndex: Int, pageSize: Int) {
        val disposable = ApiClient.getApiService().searchByKeyword(keyWord, pageIndex, pageSize)
                .compose(IoScheduler.transformer())
                .compose(RxSchedulers.schedulersTransformer())
                .subscribe(object : ProgressSubscriber<SearchResult>() {
            // The parent's toast handling runs first and handleError second, so every failed
            // keyword search goes through both.
            override fun showErrorToast(throwable: ResponseException) {
                super.showErrorToast(throwable)
                handleError(throwable)
            }

            // If userPage is null, searchResults becomes null rather than an empty list. A page
            // whose list is empty posts an empty list, so observers must handle both cases.
            override fun onSuccess(result: SearchResult) {
                // UserPage.list 为实际搜索结果列表
                searchResults.setValue(result.userPage?.list)
            }
        })
        disposable?.let { subscriptions.add(it) }
    }

    /**
     * 按标签 ID 搜索用户。
     *
     * 与 searchUsers 的差异仅在于传入的是 tagId。
     */
    fun searchUsersByTag(tagId: String, pageIndex: Int, pageSize: Int) {
        // Takes the same page arguments as searchUsers but sends tagId, and it overwrites the same
        // searchResults, so a tag search replaces any keyword results on screen.
        val disposable = ApiClient.getApiService().searchByTag(tagId, pageIndex, pageSize)
                .compose(IoScheduler.transformer())
                .compose(RxSchedulers.schedulersTransformer())
                .subscribe(object : ProgressSubscriber<SearchResult>() {
            override fun showErrorToast(throwable: ResponseException) {
                super.showErrorToast(throwable)
                handleError(throwable)
            }

            // Same rule as the keyword search: a missing userPage posts null.
            override fun onSuccess(result: SearchResult) {
                searchResults.setValue(result.userPage?.list)
            }
        })
        disposable?.let { subscriptions.add(it) }
    }

    companion object
}
