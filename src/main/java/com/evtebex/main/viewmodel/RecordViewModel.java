/*
 * Loads three paged record lists from the API and exposes each one through its own LiveData, with
 * one errorState shared by all of them. Each query method sends a request, chains it through
 * BackgroundScheduler and MainScheduler, and hands it to an ApiSubscriber whose next unwraps the
 * nested page list into the matching LiveData. On every failure the base error handling runs
 * first, then buildErrorState(e) is posted to errorState. A screen that observes several lists
 * therefore cannot tell from errorState alone which query failed.
 */
package com.evtebex.main.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.evtebex.main.api.ApiClient;
import com.evtebex.main.api.ApiSubscriber;
import com.evtebex.main.api.BackgroundScheduler;
import com.evtebex.main.api.ExceptionHandler;
import com.evtebex.main.api.MainScheduler;
import com.evtebex.main.bean.api.ApiErrorState;
import com.evtebex.main.bean.record.CallHistory;
import com.evtebex.main.bean.record.CallHistoryList;
import com.evtebex.main.bean.record.Record;
import com.evtebex.main.bean.record.RecordsList;

import java.util.List;

public class RecordViewModel extends BaseViewModel {

    private MutableLiveData<List<Record>> pointRecords;
    private MutableLiveData<List<Record>> diamondRecords;
    private MutableLiveData<List<CallHistory>> callHistory;

    /**
     * All three queries share this field, and only their error callbacks write to it, so a later
     * successful query does not clear an error posted earlier.
     */
    private MutableLiveData<ApiErrorState> errorState;

    public RecordViewModel() {
        pointRecords = new MutableLiveData<>();
        diamondRecords = new MutableLiveData<>();
        callHistory = new MutableLiveData<>();
        errorState = new MutableLiveData<>();
    }

    public MutableLiveData<ApiErrorState> getErrorState() {
        return errorState;
    }

    public MutableLiveData<List<CallHistory>> getCallHistory() {
        return callHistory;
    }

    public MutableLiveData<List<Record>> getDiamondRecords() {
        return diamondRecords;
    }

    public MutableLiveData<List<Record>> getPointRecords() {
        return pointRecords;
    }

    /**
     * logType goes to the service unchanged along with page and limit. The result replaces the
     * whole diamondRecords value instead of being appended, so a caller paging through records
     * must merge the pages itself.
     */
    public void queryDiamondRecords(int logType, int page, int limit) {
        ApiClient.apiService.queryDiamondRecordsList(logType, page, limit)
                .a(BackgroundScheduler.get())
                .a(MainScheduler.get())
                .a(new ApiSubscriber<RecordsList>() {
                    @Override
                    protected void next(RecordsList recordsList) {
                        // The records sit two levels down, under getLogList().getList(); point
                        // records are read from the same RecordsList shape.
                        diamondRecords.setValue(recordsList.getLogList().getList());
                    }

                    @Override
                    protected void error(ExceptionHandler.ResponseException e) {
                        super.error(e);
                        errorState.setValue(buildErrorState(e));
                    }
                });
    }

    public void queryPointRecords(int page, int limit) {
        ApiClient.apiService.queryPointRecordsList(page, limit)
                .a(BackgroundScheduler.get())
                .a(MainScheduler.get())
                .a(new ApiSubscriber<RecordsList>() {
                    @Override
                    protected void next(RecordsList recordsList) {
                        pointRecords.setValue(recordsList.getLogList().getList());
                    }

                    @Override
                    protected void error(ExceptionHandler.ResponseException e) {
                        super.error(e);
                        errorState.setValue(buildErrorState(e));
                    }
                });
    }

    /**
     * Follows the same flow as the record queries, but reads the list from getHistoryPage() of a
     * CallHistoryList and posts it to callHistory.
     */
    public void queryCallHistory(int page, int limit) {
        ApiClient.apiService.queryCallHistoryList(page, limit)
                .a(BackgroundScheduler.get())
                .a(MainScheduler.get())
                .a(new ApiSubscriber<CallHistoryList>() {
                    @Override
                    protected void next(CallHistoryList callHistoryList) {
                        callHistory.setValue(callHistoryList.getHistoryPage().getList());
                    }

                    @Override
                    protected void error(ExceptionHandler.ResponseException e) {
                        super.error(e);
                        errorState.setValue(buildErrorState(e));
                    }
                });
    }
}
