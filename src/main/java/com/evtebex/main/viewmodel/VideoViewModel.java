/*
 * Fetches the user's video status and sends video URL changes, publishing the status to
 * videoStatus and load failures to errorState. updateVideoUrl never sets the status itself. After
 * a successful update it calls loadVideoStatus again, so observers of videoStatus receive the
 * server's view of the change.
 */
package com.evtebex.main.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.evtebex.main.api.ApiClient;
import com.evtebex.main.api.ApiSubscriber;
import com.evtebex.main.api.BackgroundScheduler;
import com.evtebex.main.api.ExceptionHandler;
import com.evtebex.main.api.MainScheduler;
import com.evtebex.main.bean.api.ApiErrorState;
import com.evtebex.main.bean.video.VideoStatus;

public class VideoViewModel extends BaseViewModel {
    private MutableLiveData<VideoStatus> videoStatus = new MutableLiveData<>();
    private MutableLiveData<ApiErrorState> errorState = new MutableLiveData<>();

    public void loadVideoStatus() {
        ApiClient.apiService.queryVideoStatus()
            .a(BackgroundScheduler.get())
            .a(MainScheduler.get())
            .a(new ApiSubscriber<VideoStatus>() {
                @Override
                protected void next(VideoStatus videoStatus) {
                    VideoViewModel.this.videoStatus.setValue(videoStatus);
                }

                @Override
                protected void error(ExceptionHandler.ResponseException e) {
                    super.error(e);
                    // Only load failures land here. A failed updateVideoUrl has no error override
                    // and does not trigger a reload.
                    errorState.setValue(buildErrorState(e));
                }
            });
    }

    public MutableLiveData<ApiErrorState> getErrorState() {
        return errorState;
    }

    public MutableLiveData<VideoStatus> getVideoStatus() {
        return videoStatus;
    }

    public void updateVideoUrl(String videoUrl) {
        ApiClient.apiService.updateVideoUrl(videoUrl)
            .a(BackgroundScheduler.get())
            .a(MainScheduler.get())
            .a(new ApiSubscriber<Object>() {
                @Override
                protected void next(Object o) {
                    // Reloads the whole status instead of writing the URL locally, so videoStatus
                    // only ever holds server responses.
                    loadVideoStatus();
                }
            });
    }
}
