// Stand-in for Facebook's com.facebook.FacebookCallback (facebook-common, not served): the outcome of a Facebook flow.
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
