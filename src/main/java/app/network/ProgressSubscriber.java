package app.network;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Looper;

import androidx.annotation.StringRes;

import app.account.AccountManager;
import app.ui.dialog.LoadingDialog;
import app.util.AppContextHolder;
import me.peltazo.app.bean.api.ServerResult;
import me.peltazo.app.bean.exception.ResponseException;
import network.ResponseTransformer;
import rx.Subscriber;

/**
 * Subscriber of an API call. A successful result hands its data to {@link #onSuccess}; a failed
 * one, and any error of the call, becomes a {@link ResponseException} for {@link #onError(ResponseException)}:
 * {@link #LOGIN_EXPIRED} ends the session, then {@link #showErrorToast} shows the message unless
 * the caller turned the toast off. Subscribed on the main thread with an activity's context, it
 * shows a loading dialog while the call runs (unless told not to), with the given text if there is
 * one.
 */
public class ProgressSubscriber<T> extends Subscriber<ServerResult<? extends T>> {
    /** The server's answer to a token it does not know (in the body's code or as HTTP status). */
    public static final int LOGIN_EXPIRED = 401;

    private final Context context;
    private final boolean showProgress;
    @StringRes
    private final int messageRes;
    private LoadingDialog loadingDialog;

    public ProgressSubscriber() {
        this(null, false, 0);
    }

    public ProgressSubscriber(Context context) {
        this(context, true, 0);
    }

    public ProgressSubscriber(Context context, boolean showProgress) {
        this(context, showProgress, 0);
    }

    public ProgressSubscriber(Context context, @StringRes int messageRes) {
        this(context, true, messageRes);
    }

    private ProgressSubscriber(Context context, boolean showProgress, @StringRes int messageRes) {
        this.context = context;
        this.showProgress = showProgress;
        this.messageRes = messageRes;
    }

    @Override
    public void onStart() {
        Activity activity = findActivity(context);
        if (!showProgress || activity == null || activity.isFinishing() || activity.isDestroyed()
                || Looper.myLooper() != Looper.getMainLooper()) {
            return;
        }
        loadingDialog = new LoadingDialog(activity);
        if (messageRes != 0) {
            loadingDialog.setMessageRes(messageRes);
        }
        loadingDialog.show();
    }

    @Override
    public void onNext(ServerResult<? extends T> result) {
        if (result != null && result.getSuccess()) {
            onSuccess(result.getData());
        } else if (result == null) {
            onError(new ResponseException(ResponseTransformer.UNKNOWN_ERROR, null, true));
        } else {
            String message = result.getMessage() == null ? "" : result.getMessage();
            onError(new ResponseException(result.getCode(), message, result.getErrorExtra(), true));
        }
    }

    @Override
    public void onCompleted() {
        dismissProgress();
        onFinish();
    }

    @Override
    public void onError(Throwable e) {
        dismissProgress();
        onError(ResponseTransformer.toResponseException(e));
        onFinish();
    }

    /**
     * Every failure of the call passes here once.
     */
    public void onError(ResponseException e) {
        if (e.getCode() == LOGIN_EXPIRED) {
            AccountManager.INSTANCE.checkLoginExpired();
        }
        showErrorToast(e);
    }

    protected void showErrorToast(ResponseException e) {
        if (e.isToast()) {
            AppContextHolder.INSTANCE.showToast(e.getMessage());
        }
    }

    public void onSuccess(T t) {
    }

    /**
     * Called after the call has ended, whether it succeeded or not.
     */
    public void onFinish() {
    }

    private void dismissProgress() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
