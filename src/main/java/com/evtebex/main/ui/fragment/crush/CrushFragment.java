/*
 * Drives a staged match flow: a start layout, then a search layout, then a video layout showing a
 * result, with the last two inflated from view stubs on first use. Start checks video permissions
 * before showing search. Search and "next" ask CrushViewModel for a result, and each result is
 * routed by the observer. autoShow is false while the user has left for the crush or report
 * screen: pausing then keeps the video layout, and the next resume loads a fresh result instead of
 * showing the start layout. A failed outgoing call also loads another result.
 */
package com.evtebex.main.ui.fragment.crush;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;

import com.evtebex.main.manager.UserManager;
import com.evtebex.main.databinding.FragmentCrushBinding;
import com.evtebex.main.event.ReleaseCrushEvent;
import com.evtebex.main.permission.PermissionConstants;
import com.evtebex.main.util.ChatNavigator;
import com.evtebex.main.ui.fragment.base.PermissionFragment;
import com.evtebex.main.ui.view.chat.crush.CrushSearchLayout;
import com.evtebex.main.ui.view.chat.crush.CrushVideoLayout;
import com.evtebex.main.viewmodel.CallViewModel;
import com.evtebex.main.viewmodel.CrushViewModel;

import me.peltazo.app.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CrushFragment extends PermissionFragment {
    private FragmentCrushBinding binding;

    private CrushViewModel crushViewModel;
    private CallViewModel callViewModel;

    private CrushSearchLayout searchLayout;
    private CrushVideoLayout videoLayout;

    private boolean autoShow = true;

    private CrushSearchLayout getSearchLayout() {
        // The first inflation is cached and the listener is attached once, and null is returned
        // when no stub is available, so every caller null-checks.
        if (searchLayout != null) return searchLayout;
        if (binding.crushSearchViewstub.getViewStub() == null) {
            logError("mBinding.crushSearchViewstub.getViewStub() == null");
            return null;
        }
        searchLayout = (CrushSearchLayout) binding.crushSearchViewstub.getViewStub().inflate();
        searchLayout.setOnCrushSearchListener(() -> crushViewModel.loadCrushResult());
        return searchLayout;
    }

    private CrushVideoLayout getVideoLayout() {
        if (videoLayout != null) return videoLayout;
        if (binding.crushVideoViewstub.getViewStub() == null) {
            logError("mBinding.crushVideoViewstub.getViewStub() == null");
            return null;
        }
        videoLayout = (CrushVideoLayout) binding.crushVideoViewstub.getViewStub().inflate();
        videoLayout.setOnCrushVideoListener(new CrushVideoLayout.OnCrushVideoListener() {
            @Override
            public void onNextCrush() {
                crushViewModel.loadCrushResult();
            }

            @Override
            public void onHeartAllClicked() {
                // New-VIP users call the matched user directly, while other users open the crush
                // screen with autoShow cleared so that onResume reloads a result.
                if (videoLayout.getCrushResult() != null) {
                    if (UserManager.getInstance().getCurrentUser().isNewVip()) {
                        callViewModel.startCall(getBaseActivity(), videoLayout.getCrushResult().getTargetUser().getUserId(), videoLayout.getCrushResult().getTargetUser().getChatType());
                    } else {
                        autoShow = false;
                        ChatNavigator.openCrush(getContext(), videoLayout.getCrushResult());
                    }
                }
            }

            @Override
            public void onReport(String targetId) {
                autoShow = false;
                ChatNavigator.openReport(getContext(), 20, targetId, "");
            }
        });
        return videoLayout;
    }

    private void observeCallViewModel() {
        callViewModel = new ViewModelProvider(this).get(CallViewModel.class);
        callViewModel.getOutgoingCallFailed().observe(this, o -> {
            crushViewModel.loadCrushResult();
        });
    }

    private void observeCrushViewModel() {
        crushViewModel = new ViewModelProvider(this).get(CrushViewModel.class);
        // A null result resets to the start layout. A non-null result is ignored while paused or
        // while the start layout is visible, and otherwise it hides search and is passed to the
        // video layout.
        crushViewModel.getCrushResult().observe(this, result -> {
            if (result == null) {
                hideCrushViews();
                binding.crushStartLayout.show();
            } else if (isPaused()) {
                // ignore result
            } else if (binding.crushStartLayout.isShow()) {
                // ignore result
            } else {
                if (getSearchLayout() != null) getSearchLayout().hide();
                if (getVideoLayout() != null) getVideoLayout().updateCrushResult(result);
            }
        });
    }

    private void hideCrushViews() {
        // onPause can run before onFirstUserVisible has assigned binding.
        if (binding == null) return;
        binding.crushStartLayout.hide();
        if (searchLayout != null) searchLayout.hide();
        // The video layout is kept while autoShow is false, so it is still there when the user
        // returns from the crush or report screen.
        if (videoLayout != null && autoShow) videoLayout.hide();
    }

    @Override
    public void onFirstUserVisible() {
        binding = (FragmentCrushBinding) getViewDataBinding();
        // Search is shown only after the video permissions pass, with request code 2012.
        binding.crushStartLayout.setOnCrushStartListener(() -> checkPermissions(PermissionConstants.VIDEO_PERMISSIONS, 2012, () -> {
            binding.crushStartLayout.hide();
            if (getSearchLayout() != null) getSearchLayout().show();
        }));
        // Both observers are attached here, and the call-failure handler uses crushViewModel,
        // which is assigned by the very next call.
        observeCallViewModel();
        observeCrushViewModel();
    }

    @Override
    public void onPause() {
        super.onPause();
        hideCrushViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Before first visibility there is no binding or crushViewModel, so resume does nothing.
        if (binding == null) return;
        if (!autoShow) {
            autoShow = true;
            crushViewModel.loadCrushResult();
        } else {
            binding.crushStartLayout.show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveReleaseCrushEvent(ReleaseCrushEvent event) {
        // Resetting autoShow first lets hideCrushViews hide the video layout too.
        autoShow = true;
        hideCrushViews();
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_crush;
    }

    @Override
    public boolean requireLazyLoad() {
        return true;
    }

    @NonNull
    @Override
    public String tag() {
        return "CrushFragment";
    }
}
