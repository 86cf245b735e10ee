/*
 * Drives the caller's side of a call invitation for one room, read from the "ROOM_INFO" extra.
 * onCreate shows the callee, starts a six-second countdown that keeps cancelling blocked, and may
 * loop a ringtone. Call events for the same room then update the status text, hand the room to the
 * voice or video chat screen, or end the invitation and close. Every path that ends the invitation
 * goes through finishInvitationWithReason, whose inviteFinished flag lets only the first caller
 * report to the view model. release also ends an invitation that is still open, and it does this
 * only once.
 */
package com.evtebex.main.ui.activity.call;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;

import com.evtebex.base.store.preference.PreferenceCache;
import com.evtebex.base.util.DensityUtils;
import com.evtebex.base.util.SingleClickListener;
import com.evtebex.base.util.ToastUtil;
import com.evtebex.main.chat.event.CallEvent;
import com.evtebex.main.chat.event.CallEventManager;
import com.evtebex.main.chat.invitation.InvitationManager;
import com.evtebex.main.chat.invitation.InvitationState;
import com.evtebex.main.chat.room.RoomInfo;
import com.evtebex.main.manager.RingtonePlayer;
import com.evtebex.main.databinding.ActivityOutgoingCallBinding;
import com.evtebex.main.event.ReleaseCrushEvent;
import com.evtebex.main.helper.ChatNavigator;
import com.evtebex.main.helper.ImageLoader;
import com.evtebex.main.helper.ScreenUtils;
import com.evtebex.main.ui.activity.call.base.BaseCallActivity;
import com.evtebex.main.ui.activity.call.video.VideoChatActivity;
import com.evtebex.main.ui.activity.call.voice.VoiceChatActivity;
import com.evtebex.main.viewmodel.CallViewModel;

import java.util.List;

import me.peltazo.app.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OutgoingCallActivity extends BaseCallActivity {
    private ActivityOutgoingCallBinding binding;

    /**
     * Set once in onCreate and dereferenced without null checks everywhere after, so the intent
     * must carry the extra.
     */
    private RoomInfo roomInfo;

    // 保证 release 中的收尾逻辑只执行一次
    private boolean released;
    // 保证邀请只被结束一次
    private boolean inviteFinished;

    private CallViewModel viewModel;

    /**
     * Null whenever no countdown is running, which lets cancelCancelButtonCountdown be called
     * repeatedly without harm.
     */
    private CountDownTimer cancelTimer;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = (ActivityOutgoingCallBinding) getViewDataBinding();
        // getSerializableExtra returns null when the extra is absent, and setupCalleeView would
        // then throw on getCalledUser.
        roomInfo = (RoomInfo) getIntent().getSerializableExtra("ROOM_INFO");

        // The view model must exist before any path reaches finishInvitationWithReason, including
        // the cancel click and release.
        initViewModel();

        // The button is disabled here and only re-enabled by the countdown's onFinish, so it stays
        // unusable for the first six seconds.
        setupCancelButton();
        startCancelCountdown();
        setupCalleeView();

        updateCallStatus(getString(R.string.outgoing_call_wait_for_response));

        // The preference defaults to true, so the ringtone plays unless the user has switched it
        // off.
        if (PreferenceCache.getInstance().getBoolean("outgoing_call_ringtone", true)) {
            RingtonePlayer.getInstance().play(this, R.raw.outgoing_ringtone, true);
        }

        EventBus.c().b(new ReleaseCrushEvent());
    }

    private void initViewModel() {
        viewModel = new ViewModelProvider(OutgoingCallActivity.this).get(CallViewModel.class);
    }

    private void setupCancelButton() {
        disableCancelButton();

        // A cancel logs event 115 for the room, shows a toast and ends the invitation as "active"
        // with an empty code; once inviteFinished is set, later endings such as the one from
        // release are ignored.
        binding.d.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                logInfo("click CancelButton");

                CallEventManager.instance().logCallEvent(roomInfo.getRoomNumber(), 115);

                ToastUtil.getInstance().show(getString(R.string.outgoing_call_cancelled));

                finishInvitation("active");
                finish();
            }
        });
    }

    private void setupCalleeView() {
        // The avatar is drawn and resized at 120dp square with a circular crop.
        int ivSize = DensityUtils.dp2px(OutgoingCallActivity.this, 120.0F);
        ImageLoader.ImageLoadOptions imageLoadOption = new ImageLoader.ImageLoadOptions();
        imageLoadOption.setUrl(roomInfo.getCalledUser().getAvatar());
        imageLoadOption.setRoundAsCircle(true);
        imageLoadOption.setWidth(ivSize);
        imageLoadOption.setHeight(ivSize);
        imageLoadOption.setResizeWidth(ivSize);
        imageLoadOption.setResizeHeight(ivSize);
        ImageLoader.load(binding.b, imageLoadOption);

        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) binding.b.getLayoutParams();
        // The top margin is the status bar height plus 40dp; with a 24px status bar at density 3
        // that is 24 + 120 = 144px.
        lp.setMargins(0, ScreenUtils.getStatusBarHeight(OutgoingCallActivity.this) + DensityUtils.dp2px(OutgoingCallActivity.this, 40.0F), 0, 0);
        binding.b.setLayoutParams(lp);

        binding.b.setOnClickListener(v -> ChatNavigator.openUserProfile(OutgoingCallActivity.this, roomInfo.getRemoteUid()));

        binding.f.setText(roomInfo.getCalledUser().getUsername());
        // VIP users get a distinct name colour; only for them is g made visible and pushed below
        // the status bar by 12dp, otherwise g keeps its layout visibility.
        binding.f.setTextColor(getResources().getColor(roomInfo.getCalledUser().isNewVip() ? R.color.color_vip_username : R.color.color_white));
        if (roomInfo.getCalledUser().isNewVip()) {
            binding.g.setVisibility(View.VISIBLE);
            ConstraintLayout.LayoutParams lp2 = (ConstraintLayout.LayoutParams) binding.g.getLayoutParams();
            lp2.setMargins(0, ScreenUtils.getStatusBarHeight(this) + DensityUtils.dp2px(this, 12.0F), 0, 0);
            binding.g.setLayoutParams(lp2);
        }
    }

    /**
     * Runs on the main thread; events with an empty room number are dropped silently and events
     * for another room are logged and dropped, so other calls' events on the bus cannot affect
     * this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveCallEvent(CallEvent e) {
        if (TextUtils.isEmpty(e.getRoomNumber())) {
            return;
        }

        if (!e.getRoomNumber().equals(roomInfo.getRoomNumber())) {
            logError("receiveCallEvent -> invalid roomNumber(" + e.getRoomNumber() + ")," + "should be(" + roomInfo.getRoomNumber() + ")");
            return;
        }

        // Event codes not listed here leave the screen unchanged.
        switch (e.getEvent()) {
            case 104:
                updateCallStatus(getString(R.string.outgoing_call_wait_for_accept));
                break;
            case 109:
                // 对方加入了
                disableCancelButton();

                // The target screen depends on isVoiceRoom, and the created-by-myself flag is set
                // before putExtra so the next screen sees it.
                Intent intent = new Intent(this, roomInfo.isVoiceRoom() ? VoiceChatActivity.class : VideoChatActivity.class);
                roomInfo.setCreatedByMySelf(true);
                intent.putExtra("ROOM_INFO", roomInfo);

                // This path does not call finishInvitation, so inviteFinished stays false and
                // release's checkInvitationActive decides whether anything is reported.
                startActivity(intent);
                // Passing 0, 0 suppresses the transition animation between this screen and the
                // chat screen.
                overridePendingTransition(0, 0);
                finish();
                break;
            case 111:
                // 对方拒绝
                ToastUtil.getInstance().show(getString(R.string.outgoing_call_invitation_rejected, roomInfo.getCalledUser().getUsername()));
                // A "passive" ending with an empty code, so no local state 30 is recorded for the
                // room.
                finishInvitation("passive");
                finish();
                break;
            case 105:
                // 对方超时未响应
                ToastUtil.getInstance().show(getString(R.string.outgoing_call_not_respond, roomInfo.getCalledUser().getUsername()));

                // An "active" ending with code "120", which also records local state 30 before the
                // view model call.
                finishInvitationWithReason("active", String.valueOf(120));
                finish();
                break;
            case 112:
                // 被呼叫方未接听电话
                ToastUtil.getInstance().show(getString(R.string.outgoing_call_not_answered, roomInfo.getCalledUser().getUsername()));
                // A "passive" ending with code "130".
                finishInvitationWithReason("passive", String.valueOf(130));
                finish();
                break;
        }
    }

    // 倒计时结束前取消按钮不可用
    private void startCancelCountdown() {
        // Any earlier countdown is stopped first so that only one timer writes to the tip text.
        cancelCancelButtonCountdown();

        logInfo("startEnableCancelTimeCD countDown(6000ms)");
        // The countdown lasts 6000ms and ticks every 1000ms; integer division truncates the
        // remaining time, so 5999ms is shown as 5 seconds.
        cancelTimer = new CountDownTimer(6000L, 1000L) {
            @Override
            public void onTick(long l) {
                int secs = (int) (l / 1000L);

                if (binding != null && binding.e != null) {
                    binding.e.setVisibility(View.VISIBLE);
                    binding.e.setText(getString(R.string.outgoing_call_cancel_tip, secs));
                }
            }

            @Override
            public void onFinish() {
                if (binding != null && binding.e != null) {
                    binding.e.setVisibility(View.GONE);
                }

                // This is the only place the button is enabled, so a countdown stopped early
                // leaves cancel disabled.
                enableCancelButton();
            }
        };
        cancelTimer.start();
    }

    /**
     * Hides the tip and stops the timer but does not enable the button.
     */
    private void cancelCancelButtonCountdown() {
        if (cancelTimer != null) {
            logInfo("cancelEnableCancelTimeCD");

            if (binding != null && binding.e != null) {
                binding.e.setVisibility(View.GONE);
            }

            cancelTimer.cancel();
            cancelTimer = null;
        }
    }

    private void enableCancelButton() {
        if (binding == null || binding.d == null) {
            return;
        }

        logInfo("enableCancelButton");
        binding.d.setEnabled(true);
    }

    private void disableCancelButton() {
        if (binding == null || binding.d == null) {
            return;
        }

        logInfo("disableCancelButton");
        binding.d.setEnabled(false);
    }

    /**
     * The empty override swallows back presses, so the screen can only be left through cancel or a
     * call event.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void release() {
        // The base release always runs, while the local teardown is guarded by released so that
        // repeated calls do nothing more.
        super.release();

        if (!released) {
            released = true;

            // Stopping the countdown first prevents onFinish from re-enabling the button after
            // teardown.
            cancelCancelButtonCountdown();

            // 邀请仍未结束时,主动结束邀请
            checkInvitationActive();
        }
    }

    private void finishInvitation(String reason) {
        // An empty reason code is passed when no code applies.
        finishInvitationWithReason(reason, "");
    }

    private void finishInvitationWithReason(String reason, String code) {
        // Only the first ending counts; for example, a cancel followed by a rejection event
        // reports to the view model just once.
        if (inviteFinished) {
            logDebug("mInviteFinished is true, ignore this");
            return;
        }

        inviteFinished = true;

        logInfo("finishInvitation action(" + reason + ") reasonCode(" + code + ")");
        // Only "active" endings record local state 30 for the room before reporting.
        if (reason.equals("active")) {
            InvitationManager.instance().addLocalInvitationState(roomInfo.getRoomNumber(), 30);
        }

        // Keeps the user from starting another ending while the view model call runs.
        disableCancelButton();

        viewModel.finishCall(roomInfo.getCalledUser(), roomInfo.getRoomNumber(), reason, code);
    }

    /**
     * Ends the invitation as "active" only when the room's local state list holds exactly one
     * entry and state 10 is present, or exactly two entries with both 10 and 25 present; a null
     * list or any other shape sends nothing.
     */
    private void checkInvitationActive() {
        List<InvitationState> list = InvitationManager.instance().getLocalInvitationStateList(roomInfo.getRoomNumber());

        boolean hasSet = InvitationManager.instance().containsState(roomInfo.getRoomNumber(), 10);
        boolean hasLive = InvitationManager.instance().containsState(roomInfo.getRoomNumber(), 25);

        if (list != null) {
            if (list.size() == 1 && hasSet) {
                finishInvitation("active");
            } else if (list.size() == 2 && hasSet && hasLive) {
                finishInvitation("active");
            }
        }
    }

    @Override
    @NonNull
    public String tag() {
        return "OutgoingCallActivity";
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_outgoing_call;
    }

    @Override
    public boolean requireEventBus() {
        return true;
    }

    private void updateCallStatus(String callStatus) {
        // Does nothing when binding or c is null, so a status update made before the views exist
        // is simply skipped.
        if (binding == null || binding.c == null) {
            return;
        }

        logInfo("updateCallStatus(" + callStatus + ")");
        binding.c.setText(callStatus);
    }
}
