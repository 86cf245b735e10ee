/*
 * Base for the view models here, turning a failed API response into an ApiErrorState with a
 * localised message.
 */
package com.evtebex.main.viewmodel;

import androidx.lifecycle.ViewModel;

import com.evtebex.base.util.ToastUtil;
import com.evtebex.main.api.ExceptionHandler;
import com.evtebex.main.bean.api.ApiErrorState;

import me.peltazo.app.R;

public class BaseViewModel extends ViewModel {
    public ApiErrorState buildErrorState(ExceptionHandler.ResponseException responseException) {
        ApiErrorState apiErrorState;
        // Code 10002 maps to kind 1 with the generic network-error text. Any other code maps to
        // kind 2 with the code formatted into the error-code string; for example 500 gives kind 2
        // with 500 in the message.
        if (responseException.getCode() == 10002) {
            apiErrorState = new ApiErrorState(1,
                    ToastUtil.getInstance().getString(R.string.common_network_error));
        } else {
            apiErrorState = new ApiErrorState(2,
                    ToastUtil.getInstance()
                            .getString(R.string.common_error_code, new Object[]{responseException.getCode()}));
        }
        return apiErrorState;
    }
}
