/*
 * Shows a match result for the target user carried in the launching intent or restored from saved
 * state, plays a ringtone while open, and lets the user call that user or leave. onCreate has to
 * resolve the CrushResult before it binds views and click handlers; if there is none, the screen
 * finishes at once. The call button goes through CallViewModel only for VIP users and opens
 * VipDialog for everyone else. When the view model reports that an outgoing call started, the
 * screen closes. The session flag "in_crush_result_activity" is set to true in onCreate and back
 * to false in release, where the ringtone also stops.
 */
package com.evtebex.main.ui.activity;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.evtebex.base.storage.session.AppSessionStore;
import com.evtebex.base.ui.activity.BaseActivity;
import com.evtebex.base.ui.statusbar.statusbar.StatusBarCompat;
import com.evtebex.base.util.SingleClickListener;
import com.evtebex.main.manager.UserManager;
import com.evtebex.main.bean.crush.CrushResult;
import com.evtebex.main.service.RingtonePlayer;
import com.evtebex.main.databinding.ActivityCrushResultBinding;
import com.evtebex.main.widget.dialog.VipDialog;
import com.evtebex.main.viewmodel.CallViewModel;

import me.peltazo.app.R;

public class CrushResultActivity extends BaseActivity {

    private ActivityCrushResultBinding binding;
    /**
     * Holds the target user for the screen; it is non-null once onCreate gets past its
     * early-finish check.
     */
    private CrushResult crushResult;
    private CallViewModel callViewModel;

    private void bindCallButton() {
        binding.callButton.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // VIP status is read at click time, so a status change after the screen opened
                // takes effect on the next tap.
                if (UserManager.getInstance().getUser().isNewVip()) {
                    callViewModel.createCall(CrushResultActivity.this, crushResult.getTargetUser().getUserId(), crushResult.getTargetUser().getChatType());
                } else {
                    new VipDialog(CrushResultActivity.this).show();
                }
            }
        });
    }

    private void initViewModel() {
        callViewModel = new ViewModelProvider(this).get(CallViewModel.class);
        // Any emission closes this screen; the emitted value is ignored.
        callViewModel.getOutgoingCallStarted().observe(this, starter -> {
            finish();
        });
    }

    private void bindCloseButton() {
        binding.closeButton.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                finish();
            }
        });
    }

    private void bindBackButton() {
        binding.backButton.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarCompat.translucentStatusBar(this);

        binding = (ActivityCrushResultBinding) getViewDataBinding();

        // The intent extra takes priority, and saved state is read only when the intent carries no
        // result.
        crushResult = (CrushResult) getIntent().getSerializableExtra("crush_result");

        if (crushResult == null) {
            if (savedInstanceState != null) {
                crushResult = (CrushResult) savedInstanceState.getSerializable("crush_result");
            }
        }

        // With no result from either source there is nothing to show, so the screen finishes
        // before any binding or ringtone starts.
        if (crushResult == null) {
            finish();
            return;
        }

        binding.setTargetUser(crushResult.getTargetUser());

        bindCallButton();
        bindBackButton();
        bindCloseButton();
        // The call button uses callViewModel only when clicked, so creating it after binding the
        // listener is enough.
        initViewModel();

        // Started here and stopped in release, so the sound lasts as long as the screen.
        RingtonePlayer.getInstance().play(this, R.raw.match_success, true);

        AppSessionStore.getInstance().put("in_crush_result_activity", true);
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        // Saves the result so that a recreated instance whose intent lacks it can restore it in
        // onCreate.
        if (crushResult != null) {
            outState.putSerializable("crush_result", crushResult);
        }
    }

    @Override
    public void release() {
        super.release();

        RingtonePlayer.getInstance().stop();

        AppSessionStore.getInstance().put("in_crush_result_activity", false);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_crush_result;
    }

    @NonNull
    @Override
    public String tag() {
        return "CrushResultActivity";
    }

    /**
     * The back key is swallowed, so the screen can only be left through the close or back buttons
     * or a started call.
     */
    @Override
    public void onBackPressed() {
        // do nothing
    }

}
