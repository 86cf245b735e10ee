/*
 * Feeds the anchor listing: tab types, paged anchor lists and a treasure box that can be queried
 * and opened, each result on its own LiveData. Tab types come from PreferenceCache when present;
 * otherwise they are fetched with source type 20 and then cached. Anchor lists are fetched on
 * every call, and only a first page is written to PreferenceCache, keyed by tab type and gender.
 * Failures of the tab-type and anchor-list requests go to errorState, while the two treasure-box
 * calls publish nothing on failure.
 */
package com.evtebex.main.viewmodel;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import com.evtebex.base.storage.preference.PreferenceCache;
import com.evtebex.main.api.ApiClient;
import com.evtebex.main.api.ApiSubscriber;
import com.evtebex.main.api.BackgroundScheduler;
import com.evtebex.main.api.ExceptionHandler;
import com.evtebex.main.api.MainScheduler;
import com.evtebex.main.bean.api.ApiErrorState;
import com.evtebex.main.bean.tab.AnchorTabTypeList;
import com.evtebex.main.bean.treasurebox.OpenTreasureBoxResult;
import com.evtebex.main.bean.treasurebox.TreasureBox;
import com.evtebex.main.bean.user.AnchorList;

public class AnchorViewModel extends BaseViewModel {

    private MutableLiveData<AnchorTabTypeList> tabTypeList = new MutableLiveData<>();
    private MutableLiveData<ApiErrorState> errorState = new MutableLiveData<>();
    private MutableLiveData<TreasureBox> treasureBox = new MutableLiveData<>();
    private MutableLiveData<OpenTreasureBoxResult> openTreasureBoxResult = new MutableLiveData<>();
    private MutableLiveData<AnchorList> anchorList = new MutableLiveData<>();

    public void loadTabTypeList() {
        // The same key is used for the read and for the write in next, so once a response is
        // stored, calls that read it back skip the request.
        final String key = "anchor_tab_type_list";
        AnchorTabTypeList anchorTabTypeList =
                PreferenceCache.getInstance().get(key, AnchorTabTypeList.class, null);
        if (anchorTabTypeList != null) {
            tabTypeList.setValue(anchorTabTypeList);
        } else {
            int sourceType = 20;
            ApiClient.apiService.getAnchorTabTypeList(sourceType)
                    .a(BackgroundScheduler
                            .create())
                    .a(MainScheduler
                            .create())
                    .a(new ApiSubscriber<AnchorTabTypeList>() {
                        @Override
                        protected void next(AnchorTabTypeList anchorTabTypeList) {
                            tabTypeList.setValue(anchorTabTypeList);
                            // The value reaches observers first and is cached afterwards, from the
                            // same response object.
                            PreferenceCache.getInstance().put(key, anchorTabTypeList);
                        }

                        @Override
                        protected void error(ExceptionHandler.ResponseException responseException) {
                            super.error(responseException);
                            errorState.setValue(buildErrorState(responseException));
                        }
                    });
        }
    }

    /**
     * Unlike the tab-type and anchor-list loaders, a failure here publishes nothing on errorState.
     */
    public void loadTreasureBox() {
        ApiClient.apiService.queryTreasureBox()
                .a(BackgroundScheduler
                        .create())
                .a(MainScheduler
                        .create())
                .a(new ApiSubscriber<TreasureBox>() {
                    @Override
                    protected void next(TreasureBox treasureBox) {
                        AnchorViewModel.this.treasureBox.setValue(treasureBox);
                    }
                });
    }

    public MutableLiveData<AnchorList> getAnchorList() {
        return anchorList;
    }

    public MutableLiveData<AnchorTabTypeList> getTabTypeList() {
        return tabTypeList;
    }

    public MutableLiveData<ApiErrorState> getErrorState() {
        return errorState;
    }

    public MutableLiveData<OpenTreasureBoxResult> getOpenTreasureBoxResult() {
        return openTreasureBoxResult;
    }

    public MutableLiveData<TreasureBox> getTreasureBox() {
        return treasureBox;
    }

    /**
     * The context is handed to ApiSubscriber, unlike loadTreasureBox; success publishes the open
     * result, and failure publishes nothing.
     */
    public void openTreasureBox(Context context) {
        ApiClient.apiService.openTreasureBox()
                .a(BackgroundScheduler.create())
                .a(MainScheduler.create())
                .a(new ApiSubscriber<OpenTreasureBoxResult>(context) {
                    @Override
                    protected void next(OpenTreasureBoxResult openTreasureBoxResult) {
                        AnchorViewModel.this.openTreasureBoxResult.setValue(openTreasureBoxResult);
                    }
                });
    }

    /**
     * The request is sent on every call, with no cache read. The cache key written on success
     * joins tab type and gender; for example tabType hot and gender 1 give anchor_list_hot_1.
     */
    public void loadAnchorList(String tabType, String gender, int page, int pageSize) {
        ApiClient.apiService.queryAnchorList(tabType, gender, page, pageSize)
                .a(BackgroundScheduler.create())
                .a(MainScheduler.create())
                .a(new ApiSubscriber<AnchorList>() {
                    @Override
                    protected void next(AnchorList anchorList) {
                        AnchorViewModel.this.anchorList.setValue(anchorList);
                        // Only page 1 with a non-null user page and list is cached, so the stored
                        // entry holds a first page, never a later one. An empty but non-null list
                        // is still stored.
                        if (page == 1 && anchorList.getUserPage() != null
                                && anchorList.getUserPage().getList() != null) {
                            PreferenceCache.getInstance()
                                    .put("anchor_list_" + tabType + "_"
                                            + gender, anchorList);
                        }
                    }

                    @Override
                    protected void error(ExceptionHandler.ResponseException responseException) {
                        super.error(responseException);
                        errorState.setValue(buildErrorState(responseException));
                    }
                });
    }
}
