/*
 * Loads search recommendations and runs paged user searches, posting each whole response object to
 * its own LiveData. Only searchUser reports failures to errorState; a failed recommendation query
 * leaves both searchRecommend and errorState unchanged.
 */
package com.evtebex.main.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.evtebex.main.api.ApiClient;
import com.evtebex.main.api.ApiSubscriber;
import com.evtebex.main.api.BackgroundScheduler;
import com.evtebex.main.api.ExceptionHandler;
import com.evtebex.main.api.MainScheduler;
import com.evtebex.main.bean.api.ApiErrorState;
import com.evtebex.main.bean.search.SearchRecommend;
import com.evtebex.main.bean.search.SearchResult;

public class SearchViewModel extends BaseViewModel {
    private MutableLiveData<SearchRecommend> searchRecommend;
    private MutableLiveData<SearchResult> searchResult;

    /**
     * Written only by the error callback of searchUser.
     */
    private MutableLiveData<ApiErrorState> errorState;

    public SearchViewModel() {
        searchRecommend = new MutableLiveData<>();
        searchResult = new MutableLiveData<>();
        errorState = new MutableLiveData<>();
    }

    /**
     * There is no error override, so a failure changes no LiveData here.
     */
    public void querySearchRecommend() {
        ApiClient.apiService.querySearchRecommend()
                .a(BackgroundScheduler.get())
                .a(MainScheduler.get())
                .a(new ApiSubscriber<SearchRecommend>() {
                    @Override
                    protected void next(SearchRecommend recommend) {
                        searchRecommend.setValue(recommend);
                    }
                });
    }

    public MutableLiveData<ApiErrorState> getErrorState() {
        return errorState;
    }

    public MutableLiveData<SearchRecommend> getSearchRecommend() {
        return searchRecommend;
    }

    public MutableLiveData<SearchResult> getSearchResult() {
        return searchResult;
    }

    /**
     * nickname and country go to the service unchanged with page and limit. Each response replaces
     * the previous searchResult, so appending pages is left to the observer.
     */
    public void searchUser(String nickname, String country, int page, int limit) {
        ApiClient.apiService.searchUser(nickname, country, page, limit)
                .a(BackgroundScheduler.get())
                .a(MainScheduler.get())
                .a(new ApiSubscriber<SearchResult>() {
                    @Override
                    protected void next(SearchResult res) {
                        searchResult.setValue(res);
                    }

                    @Override
                    protected void error(ExceptionHandler.ResponseException e) {
                        super.error(e);
                        // The base error handling runs first; the failure is then converted by
                        // buildErrorState and posted.
                        errorState.setValue(buildErrorState(e));
                    }
                });
    }
}
