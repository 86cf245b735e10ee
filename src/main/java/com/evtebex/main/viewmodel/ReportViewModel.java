/*
 * Fetches report categories for a given type and submits profile or chat reports through the API.
 * queryReportItems posts the category list to reportItems and sends failures to errorState through
 * buildErrorState. The two submit methods pass a Context to their ApiSubscriber and override only
 * next, so their failures never reach errorState. They signal success by setting reportResult to
 * null, so observers react to the change itself and not to its value.
 */
package com.evtebex.main.viewmodel;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import com.evtebex.main.api.ApiClient;
import com.evtebex.main.api.ApiSubscriber;
import com.evtebex.main.api.BackgroundScheduler;
import com.evtebex.main.api.ExceptionHandler;
import com.evtebex.main.api.MainScheduler;
import com.evtebex.main.bean.api.ApiErrorState;
import com.evtebex.main.bean.report.ReportItem;
import com.evtebex.main.bean.report.ReportItemList;

import java.util.List;

public class ReportViewModel extends BaseViewModel {
    private MutableLiveData<List<ReportItem>> reportItems;

    /**
     * Typed Object because it carries no data: both submit methods set it to null on success.
     */
    private MutableLiveData<Object> reportResult;

    private MutableLiveData<ApiErrorState> errorState;

    public ReportViewModel() {
        reportItems = new MutableLiveData<>();
        reportResult = new MutableLiveData<>();
        errorState = new MutableLiveData<>();
    }

    public MutableLiveData<ApiErrorState> getErrorState() {
        return errorState;
    }

    public MutableLiveData<List<ReportItem>> getReportItems() {
        return reportItems;
    }

    public MutableLiveData<Object> getReportResult() {
        return reportResult;
    }

    public void queryReportItems(int type) {
        ApiClient.apiService.queryReportItemList(type)
                .a(BackgroundScheduler.get())
                .a(MainScheduler.get())
                .a(new ApiSubscriber<ReportItemList>() {

                    @Override
                    protected void next(ReportItemList reportItemList) {
                        // The list comes straight from getReportingList() and replaces any earlier
                        // list.
                        reportItems.setValue(reportItemList.getReportingList());
                    }

                    @Override
                    protected void error(ExceptionHandler.ResponseException e) {
                        super.error(e);
                        errorState.setValue(buildErrorState(e));
                    }
                });
    }

    /**
     * userId, categoryId, contact and detail go to the service unchanged; nothing here checks
     * them.
     */
    public void submitProfileReport(Context context, String userId, int categoryId, String contact, String detail) {
        ApiClient.apiService.reportProfile(userId, categoryId, contact, detail)
                .a(BackgroundScheduler.get())
                .a(MainScheduler.get())
                .a(new ApiSubscriber<Object>(context) {

                    @Override
                    protected void next(Object result) {
                        // The server response is discarded. Writing null only tells observers that
                        // the report went through, and the chat report below uses the same signal.
                        reportResult.setValue(null);
                    }
                });
    }

    public void submitChatReport(Context context, String userId, String msgId, String detail) {
        ApiClient.apiService.reportChat(userId, msgId, detail)
                .a(BackgroundScheduler.get())
                .a(MainScheduler.get())
                .a(new ApiSubscriber<Object>(context) {

                    @Override
                    protected void next(Object result) {
                        reportResult.setValue(null);
                    }
                });
    }
}
