/*
 * Handles random-match requests: loading match filters with a preference cache in front of the
 * API, loading match history, starting and ending matches, and buying the add-friend privilege for
 * a past match. Results go to LiveData fields. startRandomMatch and the filter load publish null
 * on failure, while history failures go to errorLiveData as an ApiErrorState.
 * buyAddFriendPrivilege also inserts the returned message locally and opens the text chat before
 * publishing the user id.
 */
package com.evtebex.main.viewmodel;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import com.evtebex.base.storage.cache.PreferenceCache;
import com.evtebex.main.manager.UserManager;
import com.evtebex.main.api.ApiClient;
import com.evtebex.main.api.ApiSubscriber;
import com.evtebex.main.api.BackgroundScheduler;
import com.evtebex.main.api.ExceptionHandler;
import com.evtebex.main.api.MainScheduler;
import com.evtebex.main.bean.api.ApiErrorState;
import com.evtebex.main.bean.match.BuyAddFriendPrivilegeResult;
import com.evtebex.main.bean.match.MatchFilter;
import com.evtebex.main.bean.match.MatchFilterList;
import com.evtebex.main.bean.match.MatchHistory;
import com.evtebex.main.bean.match.MatchHistoryList;
import com.evtebex.main.bean.match.MatchResult;
import com.evtebex.main.db.model.HiNowDbMessage;
import com.evtebex.main.chat.MessageHelper;
import com.evtebex.main.navigation.ChatNavigator;

import java.util.List;

public class RandomMatchViewModel extends BaseViewModel {

    private MutableLiveData<MatchResult> matchResultLiveData = new MutableLiveData<>();
    private MutableLiveData<List<MatchFilter>> filterListLiveData = new MutableLiveData<>();
    private MutableLiveData<MatchHistoryList> matchHistoryLiveData = new MutableLiveData<>();
    private MutableLiveData<String> addFriendLiveData = new MutableLiveData<>();
    private MutableLiveData<ApiErrorState> errorLiveData = new MutableLiveData<>();

    public void loadMatchFilters() {
        // A non-empty cached list under match_filter is used directly. Only a null or empty cache
        // triggers the request, so cached filters are not refreshed from the server while they are
        // present.
        List<MatchFilter> filterList = PreferenceCache.getInstance().getList("match_filter", MatchFilter.class);
        if (filterList != null && !filterList.isEmpty()) {
            filterListLiveData.setValue(filterList);
        } else {
            ApiClient.apiService.queryRandomMatchFilterList()
                    .a(BackgroundScheduler.get())
                    .a(MainScheduler.get())
                    .a(new ApiSubscriber<MatchFilterList>() {
                        @Override
                        protected void next(MatchFilterList config) {
                            // The server list is cached before it is published, so the next call
                            // skips the request.
                            PreferenceCache.getInstance().put("match_filter", config.getTypeList());
                            filterListLiveData.setValue(config.getTypeList());
                        }

                        @Override
                        protected void error(ExceptionHandler.ResponseException e) {
                            super.error(e);
                            // Null tells observers that the load failed, as distinct from a list.
                            filterListLiveData.setValue(null);
                        }
                    });
        }
    }

    public void loadMatchHistory() {
        // Requests page 1 with a page size of 100, so at most that first page of history is
        // loaded.
        ApiClient.apiService.queryRandomMatchHistory(1, 100)
                .a(BackgroundScheduler.get())
                .a(MainScheduler.get())
                .a(new ApiSubscriber<MatchHistoryList>() {
                    @Override
                    protected void next(MatchHistoryList config) {
                        matchHistoryLiveData.setValue(config);
                    }

                    @Override
                    protected void error(ExceptionHandler.ResponseException e) {
                        super.error(e);
                        errorLiveData.setValue(buildErrorState(e));
                    }
                });
    }

    public MutableLiveData<ApiErrorState> getErrorLiveData() {
        return errorLiveData;
    }

    public MutableLiveData<String> getAddFriendLiveData() {
        return addFriendLiveData;
    }

    public MutableLiveData<List<MatchFilter>> getFilterListLiveData() {
        return filterListLiveData;
    }

    public MutableLiveData<MatchHistoryList> getMatchHistoryLiveData() {
        return matchHistoryLiveData;
    }

    public MutableLiveData<MatchResult> getMatchResultLiveData() {
        return matchResultLiveData;
    }

    /**
     * No subscriber is passed, so no local state changes when the match ends; finishRandomChat
     * below works the same way.
     */
    public void endRandomMatch(String endType) {
        ApiClient.apiService.endRandomMatch(endType)
                .a(BackgroundScheduler.get())
                .a(MainScheduler.get())
                .a();
    }

    public void startRandomMatch(String type) {
        ApiClient.apiService.startRandomMatch(type)
                .a(BackgroundScheduler.get())
                .a(MainScheduler.get())
                .a(new ApiSubscriber<MatchResult>() {
                    @Override
                    protected void next(MatchResult config) {
                        // The diamond balance arrives as a string and is parsed to int before it
                        // is stored, so a non-numeric value throws NumberFormatException inside
                        // next, before matchResultLiveData is set.
                        UserManager.getInstance().setDiamond(Integer.parseInt(config.getCurrentDiamond()));
                        matchResultLiveData.setValue(config);
                    }

                    @Override
                    protected void error(ExceptionHandler.ResponseException e) {
                        super.error(e);
                        // Null tells observers of matchResultLiveData that the start failed.
                        matchResultLiveData.setValue(null);
                    }
                });
    }

    public void finishRandomChat(String type, String reason, String extra) {
        ApiClient.apiService.finishRandomChat(type, reason, extra)
                .a(BackgroundScheduler.get())
                .a(MainScheduler.get())
                .a();
    }

    public void buyAddFriendPrivilege(Context context, MatchHistory model) {
        ApiClient.apiService.buyAddFriendPrivilege(model.getUserId())
                .a(BackgroundScheduler.get())
                .a(MainScheduler.get())
                .a(new ApiSubscriber<BuyAddFriendPrivilegeResult>(context) {
                    @Override
                    protected void next(BuyAddFriendPrivilegeResult config) {
                        // When the response carries a message, it gets the matched user's avatar
                        // and name from the history entry before it is inserted.
                        if (config.getMessage() != null) {
                            HiNowDbMessage message = config.getMessage();
                            message.setSendUserAvatar(model.getAvatar());
                            message.setSendUsername(model.getUsername());
                            MessageHelper.insertMessage(message);
                        }
                        // The chat is opened whether or not a message came back, and the user id
                        // is then published to observers of addFriendLiveData.
                        ChatNavigator.openTextChat(context, model.createTextChatUser());
                        addFriendLiveData.setValue(model.getUserId());
                    }
                });
    }
}
