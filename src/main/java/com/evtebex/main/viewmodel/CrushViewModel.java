/*
 * Loads the crush result on each call and publishes it through crushResult, which views read via
 * getCrushResult.
 */
package com.evtebex.main.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.evtebex.main.api.ApiClient;
import com.evtebex.main.api.ApiSubscriber;
import com.evtebex.main.api.BackgroundScheduler;
import com.evtebex.main.api.ExceptionHandler;
import com.evtebex.main.api.MainScheduler;
import com.evtebex.main.bean.crush.CrushResult;

public class CrushViewModel extends ViewModel {

    private MutableLiveData<CrushResult> crushResult = new MutableLiveData<>();

    public void loadCrushResult() {
        ApiClient.apiService.queryCrushResult()
                .a(BackgroundScheduler.a())
                .a(MainScheduler.a())
                .a(new ApiSubscriber<CrushResult>() {
                    @Override
                    protected void error(ExceptionHandler.ResponseException e) {
                        super.error(e);
                        // On failure null is published after the default handling has run, so
                        // observers must treat null as a failed load and not wait for more data.
                        CrushViewModel.this.crushResult.setValue(null);
                    }

                    @Override
                    protected void next(CrushResult response) {
                        CrushViewModel.this.crushResult.setValue(response);
                    }
                });
    }

    public MutableLiveData<CrushResult> getCrushResult() {
        return crushResult;
    }
}
