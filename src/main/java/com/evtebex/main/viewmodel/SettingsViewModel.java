/*
 * Backs the settings screen: it lists linked login accounts, checks for app updates, and sends
 * hidden-mode, feedback and online-notification changes to the server. Each call runs through
 * BackgroundScheduler and MainScheduler into an ApiSubscriber. Local state, such as UserManager
 * and the LiveData fields, changes only in next, after the server accepts the change, so a failed
 * toggle leaves the previous value in place. checkAppUpdate uses PreferenceCache to limit
 * automatic checks to one successful check per date string. It may show a dialog on whatever
 * activity ActivityStack reports as current.
 */
package com.evtebex.main.viewmodel;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.evtebex.base.log.Logger;
import com.evtebex.base.storage.preference.PreferenceCache;
import com.evtebex.base.util.ActivityStack;
import com.evtebex.base.util.AppStoreOpener;
import com.evtebex.base.util.ToastUtil;
import com.evtebex.main.api.ApiClient;
import com.evtebex.main.api.ApiSubscriber;
import com.evtebex.main.api.BackgroundScheduler;
import com.evtebex.main.api.ExceptionHandler;
import com.evtebex.main.api.MainScheduler;
import com.evtebex.main.bean.UpdateInfo;
import com.evtebex.main.bean.api.ApiErrorState;
import com.evtebex.main.bean.settings.ConnectAccount;
import com.evtebex.main.bean.settings.ConnectAccountList;
import com.evtebex.main.helper.DateUtils;
import com.evtebex.main.user.UserManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import me.peltazo.app.R;

public class SettingsViewModel extends BaseViewModel {
    private MutableLiveData<Object> feedbackResult;
    private MutableLiveData<Boolean> hiddenMode;
    private MutableLiveData<List<ConnectAccount>> connectAccounts;

    /**
     * Written only when queryConnectAccounts fails.
     */
    private MutableLiveData<ApiErrorState> errorState;

    private MutableLiveData<Boolean> updateAvailable;
    private MutableLiveData<String> feedbackMessage;
    private MutableLiveData<String> statusMessage;

    /**
     * onlineNotification and onlineNotificationType are set together, and only by
     * updateOnlineNotification.
     */
    private MutableLiveData<Boolean> onlineNotification;
    private MutableLiveData<Integer> onlineNotificationType;

    public SettingsViewModel() {
        feedbackResult = new MutableLiveData<>();
        hiddenMode = new MutableLiveData<>();
        connectAccounts = new MutableLiveData<>();
        errorState = new MutableLiveData<>();
        updateAvailable = new MutableLiveData<>();
        feedbackMessage = new MutableLiveData<>();
        statusMessage = new MutableLiveData<>();
        onlineNotification = new MutableLiveData<>();
        onlineNotificationType = new MutableLiveData<>();
    }

    public MutableLiveData<Boolean> getHiddenMode() {
        return hiddenMode;
    }

    public MutableLiveData<Boolean> getOnlineNotification() {
        return onlineNotification;
    }

    public MutableLiveData<Integer> getOnlineNotificationType() {
        return onlineNotificationType;
    }

    public void queryConnectAccounts() {
        ApiClient.apiService.getConnectAccountList()
                .a(BackgroundScheduler.get())
                .a(MainScheduler.get())
                .a(new ApiSubscriber<ConnectAccountList>() {
                    @Override
                    protected void next(ConnectAccountList accountList) {
                        // The list always starts with four fixed entries, all marked not
                        // connected. The server's bind list can only switch entries on, so
                        // providers the server leaves out stay listed as not connected.
                        List<ConnectAccount> totalAccounts = new ArrayList<>();
                        totalAccounts.add(new ConnectAccount(10,
                                ToastUtil.getInstance().getDrawable(R.drawable.ic_google_normal),
                                "Google", false));
                        totalAccounts.add(new ConnectAccount(20,
                                ToastUtil.getInstance().getDrawable(R.drawable.ic_facebook),
                                "Facebook", false));
                        totalAccounts.add(new ConnectAccount(30,
                                ToastUtil.getInstance().getDrawable(R.drawable.ic_twitter_normal),
                                "Twitter", false));
                        totalAccounts.add(new ConnectAccount(60,
                                ToastUtil.getInstance().getDrawable(R.drawable.ic_phone),
                                "Phone", false));
                        // An account is matched by comparing each entry's type with getProvider().
                        // For example, a bind entry with provider 20 marks the Facebook entry
                        // connected and copies its provider id, while one with provider 40 matches
                        // no entry and is ignored. The break stops at the first match, since each
                        // of the four types appears once.
                        for (ConnectAccountList.Account account :
                                accountList.getBindList()) {
                            for (ConnectAccount connectAccount :
                                    totalAccounts) {
                                if (connectAccount.getType() == account.getProvider()) {
                                    connectAccount.setConnected(true);
                                    connectAccount.setProviderId(account.getProviderId());
                                    break;
                                }
                            }
                        }
                        connectAccounts.setValue(totalAccounts);
                    }

                    @Override
                    protected void error(ExceptionHandler.ResponseException e) {
                        super.error(e);
                        errorState.setValue(buildErrorState(e));
                    }
                });
    }

    public MutableLiveData<ApiErrorState> getErrorState() {
        return errorState;
    }

    public MutableLiveData<List<ConnectAccount>> getConnectAccounts() {
        return connectAccounts;
    }

    public MutableLiveData<Object> getFeedbackResult() {
        return feedbackResult;
    }

    public MutableLiveData<String> getStatusMessage() {
        return statusMessage;
    }

    public MutableLiveData<Boolean> getUpdateAvailable() {
        return updateAvailable;
    }

    public MutableLiveData<String> getFeedbackMessage() {
        return feedbackMessage;
    }

    /**
     * isAuto marks an automatic check: it can be skipped by the daily gate and stays silent when
     * there is no update. A manual check always reaches the server and shows a toast when no new
     * version exists.
     */
    public void checkAppUpdate(Context context, boolean isAuto) {
        if (isAuto) {
            String lastCheckUpdateTime = PreferenceCache.getInstance().getString("last_check_update_time", "");
            // The gate compares date strings, so automatic checks reach the server at most once
            // per value of DateUtils.getCurrentDate() that ended in success. The stored value is
            // written only in next, so a failed check is tried again on the next automatic call.
            if (!TextUtils.isEmpty(lastCheckUpdateTime) && lastCheckUpdateTime.equals(DateUtils.getCurrentDate())) {
                Logger.debug("SettingsViewModel", "not need to check update, last check update time " + lastCheckUpdateTime);
                return;
            }
        }
        ApiClient.apiService.checkUpdate()
                .a(BackgroundScheduler.get())
                .a(MainScheduler.get())
                .a(new ApiSubscriber<UpdateInfo>(context) {
                    @Override
                    protected void next(UpdateInfo updateInfo) {
                        // The date is stored before the version comparison, so later automatic
                        // checks that day are skipped even when no activity was available to show
                        // the dialog.
                        PreferenceCache.getInstance().put("last_check_update_time", DateUtils.getCurrentDate());
                        UpdateInfo.Info info = updateInfo.getUpdateInfo();
                        Logger.info("SettingsViewModel", "server version code " + info.getVersionCode() + ", current version code 43864");
                        // 43864 is the version code this build compares against, as the log line
                        // above states. A server code of 43865 shows the dialog, while 43864 or
                        // lower counts as up to date.
                        if (info.getVersionCode() > 43864) {
                            Logger.info("SettingsViewModel", "need update to " + info.getVersionCode());
                            // The current activity is held through a weak reference and may be
                            // gone. In that case no dialog appears and nothing else reports the
                            // update.
                            WeakReference<Activity> activityReference = ActivityStack.getInstance().getCurrentActivity();
                            if (activityReference != null && activityReference.get() != null) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(activityReference.get());
                                builder.setTitle(activityReference.get().getString(R.string.settings_new_version, info.getVersionCode()));
                                builder.setMessage(info.getUpdateMessage());
                                // A forced update gets no cancel button, and the dialog is made
                                // non-cancelable below. The only way out is the update button,
                                // which opens the store and then exits the app.
                                if (!info.isForceUpdate()) {
                                    builder.setNegativeButton(R.string.common_cancel, (dialog, which) -> dialog.dismiss());
                                }
                                builder.setPositiveButton(R.string.settings_update, (dialog, which) -> {
                                    AppStoreOpener.open(activityReference.get(), info.getStoreUrl());
                                    dialog.dismiss();
                                    if (info.isForceUpdate()) {
                                        ActivityStack.getInstance().exitApp();
                                    }
                                });
                                AlertDialog dialog = builder.show();
                                dialog.setCancelable(!info.isForceUpdate());
                                // Touches outside never dismiss the dialog, forced or not; only
                                // back-button cancelling depends on isForceUpdate.
                                dialog.setCanceledOnTouchOutside(false);
                            }
                        } else {
                            Logger.info("SettingsViewModel", "latest version, not need to update");
                            if (!isAuto) {
                                ToastUtil.getInstance().showToast(R.string.settings_not_found_new_version);
                            }
                        }
                    }
                });
    }

    /**
     * The new mode reaches UserManager and hiddenMode only after the server accepts it, so
     * observers of hiddenMode see no change on failure.
     */
    public void setHiddenMode(Context context, boolean hidden) {
        ApiClient.apiService.updateHiddenMode(hidden)
                .a(BackgroundScheduler.get())
                .a(MainScheduler.get())
                .a(new ApiSubscriber<Object>(context) {
                    @Override
                    protected void next(Object result) {
                        UserManager.getInstance().setHiddenMode(hidden);
                        SettingsViewModel.this.hiddenMode.setValue(hidden);
                    }
                });
    }

    public void submitFeedback(Context context, String content, String facebook) {
        ApiClient.apiService.submitFeedback(content, facebook)
                .a(BackgroundScheduler.get())
                .a(MainScheduler.get())
                .a(new ApiSubscriber<Object>(context) {

                    @Override
                    protected void next(Object result) {
                        // Unlike the other setters, this passes the raw server response on to
                        // observers.
                        feedbackResult.setValue(result);
                    }
                });
    }

    /**
     * enable and type are applied only after the server accepts the change: first to UserManager,
     * then to onlineNotification and onlineNotificationType, in that order.
     */
    public void updateOnlineNotification(Context context, boolean enable, int type) {
        ApiClient.apiService.updateOnlineNotification(enable, type)
                .a(BackgroundScheduler.get())
                .a(MainScheduler.get())
                .a(new ApiSubscriber<Object>(context) {

                    @Override
                    protected void next(Object result) {
                        UserManager.getInstance().setOnlineNotification(enable, type);
                        onlineNotification.setValue(enable);
                        onlineNotificationType.setValue(type);
                    }
                });
    }
}
