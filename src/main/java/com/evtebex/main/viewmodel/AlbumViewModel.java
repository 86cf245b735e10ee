/*
 * Loads a user's album pages and deletes pictures, handing results to views through LiveData.
 * loadAlbumList publishes only the page's list of albums, or an ApiErrorState on failure.
 * deletePictures serialises the URL list to one JSON string with the shared Gson. On success it
 * republishes the same URL list on deletedPictureUrls.
 */
package com.evtebex.main.viewmodel;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import com.evtebex.base.util.JsonUtil;
import com.evtebex.main.api.ApiClient;
import com.evtebex.main.api.ApiSubscriber;
import com.evtebex.main.api.BackgroundScheduler;
import com.evtebex.main.api.ExceptionHandler;
import com.evtebex.main.api.MainScheduler;
import com.evtebex.main.bean.AlbumList;
import com.evtebex.main.bean.api.ApiErrorState;

import java.util.List;

public class AlbumViewModel extends BaseViewModel {

    private MutableLiveData<ApiErrorState> errorState = new MutableLiveData<>();

    private MutableLiveData<List<AlbumList.Album>> albumList = new MutableLiveData<>();

    private MutableLiveData<List<String>> deletedPictureUrls = new MutableLiveData<>();

    public MutableLiveData<List<AlbumList.Album>> getAlbumList() {
        return albumList;
    }

    public MutableLiveData<List<String>> getDeletedPictureUrls() {
        return deletedPictureUrls;
    }

    /**
     * page and pageSize go to queryAlbumList unchanged, and each successful call replaces
     * albumList's value with that single page's albums rather than adding to earlier pages.
     */
    public void loadAlbumList(String targetUid, int page, int pageSize) {
        ApiClient.apiService.queryAlbumList(targetUid, page, pageSize)
                .a(BackgroundScheduler.create())
                .a(MainScheduler.create())
                .a(new ApiSubscriber<AlbumList>() {
                    @Override
                    protected void next(AlbumList albumList) {
                        AlbumViewModel.this.albumList.setValue(albumList.getAlbumPage().getList());
                    }

                    @Override
                    protected void error(ExceptionHandler.ResponseException responseException) {
                        // The base handling runs first, then the error is turned into an
                        // ApiErrorState for errorState.
                        super.error(responseException);
                        errorState.setValue(buildErrorState(responseException));
                    }
                });
    }

    public void deletePictures(Context context, List<String> pictureUrls) {
        // The whole URL list travels as one JSON array string; for example two URLs u1 and u2
        // become the single string ["u1","u2"].
        ApiClient.apiService.deletePicture(JsonUtil.getInstance().getGson().toJson(pictureUrls))
                .a(BackgroundScheduler.create())
                .a(MainScheduler.create())
                .a(new ApiSubscriber<Object>(context) {
                    @Override
                    protected void next(Object o) {
                        // Publishes the caller's own list, not anything from the response; a
                        // failure publishes nothing here.
                        deletedPictureUrls.setValue(pictureUrls);
                    }
                });
    }
}
