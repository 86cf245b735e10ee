/*
 * Supplies the face-mask effect list to observers through maskList. It reads the list from the
 * in-memory AppSessionStore under aiya_mask_list first and calls queryMaskList only when that
 * entry is null or empty. From either source, an AiyaEffect built from "ic_clear" is put at index
 * 0 before the list is published. A failed request is published on errorState as an ApiErrorState
 * from buildErrorState.
 */
package com.evtebex.main.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.evtebex.base.storage.memory.AppSessionStore;
import com.evtebex.main.api.ApiClient;
import com.evtebex.main.api.ApiSubscriber;
import com.evtebex.main.api.BackgroundScheduler;
import com.evtebex.main.api.ExceptionHandler;
import com.evtebex.main.api.MainScheduler;
import com.evtebex.main.bean.aiya.AiyaEffect;
import com.evtebex.main.bean.aiya.AiyaEffectList;
import com.evtebex.main.bean.api.ApiErrorState;

import java.util.List;

public class AiyaEffectViewModel extends BaseViewModel {

    /**
     * Observers receive the effect list with the ic_clear entry in first position.
     */
    private MutableLiveData<List<AiyaEffect>> maskList = new MutableLiveData<>();

    private MutableLiveData<ApiErrorState> errorState;

    public AiyaEffectViewModel() {
        new MutableLiveData<>();
        errorState = new MutableLiveData<>();
    }

    public void loadMaskList() {
        List<AiyaEffect> effectList = AppSessionStore.getInstance().get("aiya_mask_list", AiyaEffect.class);
        // An empty cached list counts as missing, so control falls through to the network request.
        if (effectList != null && !effectList.isEmpty()) {
            effectList.add(0, new AiyaEffect("ic_clear"));
            maskList.setValue(effectList);
            return;
        }
        ApiClient.apiService.queryMaskList()
                .a(BackgroundScheduler.create())
                .a(MainScheduler.create())
                .a(new ApiSubscriber<AiyaEffectList>() {
                    @Override
                    protected void next(AiyaEffectList effectList) {
                        // The list is stored under the same key loadMaskList reads above, so a
                        // later call that finds it there skips the request.
                        AppSessionStore.getInstance().put("aiya_mask_list", effectList.getEffectList());
                        effectList.getEffectList().add(0, new AiyaEffect("ic_clear"));
                        maskList.setValue(effectList.getEffectList());
                    }

                    @Override
                    protected void error(ExceptionHandler.ResponseException responseException) {
                        errorState.setValue(buildErrorState(responseException));
                    }
                });
    }

    public MutableLiveData<ApiErrorState> getErrorState() {
        return errorState;
    }

    public MutableLiveData<List<AiyaEffect>> getMaskList() {
        return maskList;
    }
}
