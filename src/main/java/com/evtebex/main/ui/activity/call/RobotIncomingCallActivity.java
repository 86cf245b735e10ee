/*
 * Shows an incoming call screen for a robot caller described by the "crush_result" extra. onCreate
 * sets the session flag "in_robot_incoming_call_activity", may ring and vibrate depending on
 * preferences that default to on, and fills in the caller's avatar, name and status. Accepting
 * checks call permissions and then opens a robot video chat and closes. Rejecting starts
 * RobotIncomingCall, stops call sounds and closes, and a NewCallEvent closes the screen as well.
 * release stops the ringtone and clears the session flag.
 */
package com.evtebex.main.ui.activity.call;

import android.Manifest;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.evtebex.base.store.memory.AppSessionStore;
import com.evtebex.base.store.preference.PreferenceCache;
import com.evtebex.base.util.DensityUtils;
import com.evtebex.base.util.SingleClickListener;
import com.evtebex.base.util.ToastUtil;
import com.evtebex.main.bean.crush.CrushResult;
import com.evtebex.main.chat.robot.RobotIncomingCall;
import com.evtebex.main.manager.CallSoundManager;
import com.evtebex.main.manager.RingtonePlayer;
import com.evtebex.main.databinding.ActivityRobotIncomingCallBinding;
import com.evtebex.main.event.NewCallEvent;
import com.evtebex.main.constant.PermissionConstants;
import com.evtebex.main.helper.ChatNavigator;
import com.evtebex.main.helper.ImageLoader;
import com.evtebex.main.helper.ScreenUtils;
import com.evtebex.main.ui.activity.call.base.BaseCallActivity;

import java.util.List;

import me.peltazo.app.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RobotIncomingCallActivity extends BaseCallActivity {
    private ActivityRobotIncomingCallBinding binding;
    private CrushResult crushResult;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The flag is set before anything else and cleared only in release, so it reads true for
        // as long as this screen is alive.
        AppSessionStore.getInstance().put("in_robot_incoming_call_activity", true);

        binding = (ActivityRobotIncomingCallBinding) getViewDataBinding();
        // A missing extra yields null, and setupView would then throw on getTargetUser.
        crushResult = (CrushResult) getIntent().getSerializableExtra("crush_result");

        // Ringtone and vibration are checked separately, so either one can be off while the other
        // stays on.
        if (PreferenceCache.getInstance().getBoolean("incoming_call_ringtone", true)) {
            RingtonePlayer.getInstance().play(this, R.raw.incoming_ringtone, true);
        }

        if (PreferenceCache.getInstance().getBoolean("incoming_call_vibration", true)) {
            RingtonePlayer.getInstance().vibrate(this);
        }

        setupAcceptButton();
        setupRejectButton();
        setupView();
    }

    private void setupAcceptButton() {
        binding.b.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                logInfo("click AcceptButton");
                // Request code 2012 must match the check in onPermissionsGranted, which also calls
                // acceptCall once both camera and microphone are granted.
                checkPermission(PermissionConstants.CALL_PERMISSIONS,
                        2012,
                        () -> {
                            acceptCall();
                        });
            }
        });
    }

    private void setupRejectButton() {
        binding.e.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                logInfo("click RejectButton");

                // Rejecting starts RobotIncomingCall before stopping call sounds and closing;
                // unlike acceptCall, it does not disable the buttons.
                RobotIncomingCall.instance().start();
                CallSoundManager.getInstance().stop();
                ToastUtil.getInstance().show(getString(R.string.incoming_call_reject_invitation));
                finish();
            }
        });
    }

    private void setupView() {
        // The avatar is drawn at 120dp square with a circular crop, and its top margin is the
        // status bar height plus 40dp.
        int ivSize = DensityUtils.dp2px(this, 120.0F);
        ImageLoader.ImageLoadOptions imageLoadOption = new ImageLoader.ImageLoadOptions();
        imageLoadOption.setUrl(crushResult.getTargetUser().getAvatar());
        imageLoadOption.setRoundAsCircle(true);
        imageLoadOption.setWidth(ivSize);
        imageLoadOption.setHeight(ivSize);
        imageLoadOption.setResizeWidth(ivSize);
        imageLoadOption.setResizeHeight(ivSize);
        ImageLoader.load(binding.c, imageLoadOption);

        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) binding.c.getLayoutParams();
        lp.setMargins(0, ScreenUtils.getStatusBarHeight(this) + DensityUtils.dp2px(this, 40.0F), 0, 0);
        binding.c.setLayoutParams(lp);

        // Tapping the avatar opens the target user's profile by user id.
        binding.c.setOnClickListener(v -> ChatNavigator.openUserProfile(this, crushResult.getTargetUser().getUserId()));

        binding.f.setText(crushResult.getTargetUser().getUsername());
        // The name is always white, because this screen does not check for VIP status.
        binding.f.setTextColor(getResources().getColor(R.color.color_white));

        updateCallStatus(getString(R.string.incoming_call_invite_you_video_chat));
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Results for any other request code are ignored.
        if (requestCode != 2012) {
            return;
        }

        boolean hasCam = perms.contains(Manifest.permission.CAMERA);
        boolean hasMic = perms.contains(Manifest.permission.RECORD_AUDIO);

        if (hasCam) {
            logInfo("user granted permissions (camera)");
        }
        if (hasMic) {
            logInfo("user granted permissions (record_audio)");
        }

        // Both permissions are needed; if only the camera is granted, one line is logged and the
        // screen stays open.
        if (hasCam && hasMic) {
            acceptCall();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveNewCallEvent(NewCallEvent e) {
        logInfo("receiveNewCallEvent");
        finish();
    }

    private void updateCallStatus(String callStatus) {
        if (binding == null || binding.d == null) {
            return;
        }

        logInfo("updateCallStatus(" + callStatus + ")");
        binding.d.setText(callStatus);
    }

    private void acceptCall() {
        // Both buttons are disabled before navigating so that further taps are blocked while the
        // chat screen starts.
        disableAcceptButton();
        disableRejectButton();

        ChatNavigator.startRobotVideoChat(this, crushResult);

        finish();
    }

    private void disableAcceptButton() {
        if (binding == null || binding.b == null) {
            return;
        }

        logInfo("disableAcceptButton");
        binding.b.setEnabled(false);
    }

    private void disableRejectButton() {
        if (binding == null || binding.e == null) {
            return;
        }

        logInfo("disableRejectButton");
        binding.e.setEnabled(false);
    }

    @Override
    public void release() {
        // The base teardown runs first, then the ringtone is stopped and the session flag is set
        // back to false.
        super.release();

        RingtonePlayer.getInstance().stop();

        AppSessionStore.getInstance().put("in_robot_incoming_call_activity", false);
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    @NonNull
    public String tag() {
        return "RobotIncomingCallActivity";
    }

    @Override
    public boolean requireEventBus() {
        return true;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_robot_incoming_call;
    }
}
