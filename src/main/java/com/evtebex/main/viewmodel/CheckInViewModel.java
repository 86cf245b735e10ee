/*
 * Handles the daily check-in: deciding whether to offer it, showing the check-in dialog and
 * sending the check-in. The date of the last known check-in is kept in PreferenceCache under
 * check_in_date and compared with DateUtils.today(). A match ends with a toast; otherwise the
 * check-in info is fetched and shown in a CheckInDialog on the top activity. checkIn publishes its
 * result on checkInResult.
 */
package com.evtebex.main.viewmodel;

import android.app.Activity;
import android.content.Context;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.evtebex.base.storage.preference.PreferenceCache;
import com.evtebex.base.ui.activity.BaseActivity;
import com.evtebex.base.util.ActivityStack;
import com.evtebex.base.util.ToastUtil;
import com.evtebex.main.api.ApiClient;
import com.evtebex.main.api.ApiSubscriber;
import com.evtebex.main.api.BackgroundScheduler;
import com.evtebex.main.api.ExceptionHandler;
import com.evtebex.main.api.MainScheduler;
import com.evtebex.main.bean.checkin.CheckInInfo;
import com.evtebex.main.bean.checkin.CheckInResult;
import com.evtebex.main.util.DateUtils;
import com.evtebex.main.widget.dialog.CheckInDialog;

import java.lang.ref.WeakReference;

import me.peltazo.app.R;

public class CheckInViewModel extends ViewModel {

    private MutableLiveData<CheckInResult> checkInResult = new MutableLiveData<>();

    public void checkInIfNeeded(Context context) {
        String today = DateUtils.today();
        String lastCheckInDate =
                PreferenceCache.getInstance().get("check_in_date", "");
        // The comparison is on the strings DateUtils.today() returns, so the stored value must be
        // written in the same format, as the 1010 branch does.
        if (today.equals(lastCheckInDate)) {
            // A null context skips only the toast; the early return still happens.
            if (context != null) {
                ToastUtil.getInstance().show(R.string.check_in_finished_tip);
            }
            return;
        }

        ApiClient.apiService.queryCheckInInfo()
                .a(BackgroundScheduler.create())
                .a(MainScheduler.create())
                .a(new ApiSubscriber<CheckInInfo>(context) {
                    @Override
                    protected void next(CheckInInfo checkInInfo) {
                        showCheckInDialog(checkInInfo);
                    }

                    @Override
                    protected void error(ExceptionHandler.ResponseException responseException) {
                        // 1010: already checked in today
                        if (responseException.getCode() == 1010) {
                            if (context != null) {
                                ToastUtil.getInstance().show(R.string.check_in_finished_tip);
                            }
                            // Storing today's date here lets the next call on the same day return
                            // before any request.
                            PreferenceCache.getInstance()
                                    .put("check_in_date", (Object) DateUtils.today());
                        }
                    }
                });
    }

    public MutableLiveData<CheckInResult> getCheckInResult() {
        return checkInResult;
    }

    private void showCheckInDialog(CheckInInfo checkInInfo) {
        WeakReference<Activity> activityRef =
                ActivityStack.getInstance().getTopActivityRef();
        // No dialog is shown when there is no top activity, or when it has been collected or
        // destroyed.
        if (activityRef == null || activityRef.get() == null
                || activityRef.get().isDestroyed()) {
            return;
        }

        CheckInDialog dialog = new CheckInDialog(activityRef.get());
        // The top activity is cast to BaseActivity, so it must be one when this runs.
        dialog.init((BaseActivity) activityRef.get(), checkInInfo);
        dialog.show();
    }

    /**
     * Success publishes the result on checkInResult; this method does not write check_in_date
     * itself.
     */
    public void checkIn(Context context) {
        ApiClient.apiService.checkIn()
                .a(BackgroundScheduler.create())
                .a(MainScheduler.create())
                .a(new ApiSubscriber<CheckInResult>(context) {
                    @Override
                    protected void next(CheckInResult checkInResult) {
                        CheckInViewModel.this.checkInResult.setValue(checkInResult);
                    }
                });
    }
}
