/*
 * Shows the signed-in user's profile screen: an account card, an IM online indicator, a
 * network-error banner and menu rows that open other pages. Setup is deferred until the fragment
 * is first shown, when onFirstUserVisible takes the binding, creates the ViewModel and its
 * observer, fills the binding and sizes the views. Account reloads come from pull-to-refresh and
 * from onResume, throttled by lastUpdateTime, which the observer also updates. The three
 * @Subscribe handlers update the account, the IM status and the banner on the main thread, but
 * only after lazy loading has finished.
 */
package com.evtebex.main.ui.fragment.me;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;

import com.evtebex.base.ui.fragment.BaseFragment;
import com.evtebex.base.util.AppStoreOpener;
import com.evtebex.base.util.DensityUtils;
import com.evtebex.base.util.SingleClickListener;
import com.evtebex.main.manager.UserManager;
import com.evtebex.main.network.NetworkStateBroadcast;
import com.evtebex.main.databinding.FragmentMeBinding;
import com.evtebex.main.event.IMStatusEvent;
import com.evtebex.main.event.NetworkStateEvent;
import com.evtebex.main.event.RefreshAccountEvent;
import com.evtebex.main.helper.ChatNavigator;
import com.evtebex.main.helper.ScreenUtils;
import com.evtebex.main.im.IMClient;
import com.evtebex.main.ui.fragment.webview.WebViewFragment;
import com.evtebex.main.viewmodel.UserInfoViewModel;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;

import me.peltazo.app.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 个人中心
 */
public class MeFragment extends BaseFragment {
    /**
     * Null until onFirstUserVisible assigns it, which is why onResume and every event handler
     * check hasLazyLoaded before touching it.
     */
    private FragmentMeBinding binding;
    private UserInfoViewModel viewModel;
    /**
     * Time in milliseconds of the last reload request or observed result. It starts at 0, so the
     * first throttled check in onResume always passes the five-minute gate.
     */
    private long lastUpdateTime;

    private void initLayoutMargins() {
        // The status bar height is added to each fixed dp offset so that these views sit below the
        // status bar whatever its height on the device.
        int statusBarHeight = ScreenUtils.getStatusBarHeight(getContext());

        //status bar place
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) binding.statusBarPlace.getLayoutParams();
        // For example, with a 24 px status bar and a density of 2, the height becomes 24 + 88 =
        // 112 px.
        params.height = statusBarHeight + DensityUtils.dp2px(getContext(), 44);
        binding.statusBarPlace.setLayoutParams(params);

        //card bg
        params = (ConstraintLayout.LayoutParams) binding.cardBg.getLayoutParams();
        params.topMargin = statusBarHeight + DensityUtils.dp2px(getContext(), 12);
        binding.cardBg.setLayoutParams(params);

        //avatar
        params = (ConstraintLayout.LayoutParams) binding.avatar.getLayoutParams();
        params.topMargin = statusBarHeight + DensityUtils.dp2px(getContext(), 15);
        binding.avatar.setLayoutParams(params);

        //setting
        params = (ConstraintLayout.LayoutParams) binding.setting.getLayoutParams();
        params.topMargin = statusBarHeight + DensityUtils.dp2px(getContext(), 14);
        binding.setting.setLayoutParams(params);
    }

    /**
     * Each row chains setKey and showArrow and then attaches a SingleClickListener, so every row
     * is configured the same way and only the target differs.
     */
    private void initMenuItems() {
        //VIP
        binding.vipCenterItem.setKey(R.string.me_vip_center)
                .showArrow()
                .setOnClickListener(new SingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        ChatNavigator.startPage(getContext(),"vip_center");
                    }
                });

        //商城
        binding.mallItem.setKey(R.string.me_mall)
                .showArrow()
                .setOnClickListener(new SingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        ChatNavigator.openMall(getContext());
                    }
                });

        //通话记录
        binding.callHistoryItem.setKey(R.string.me_call_history)
                .showArrow()
                .setOnClickListener(new SingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        ChatNavigator.startPage(getContext(),"call_history");
                    }
                });

        //邀请好友
        binding.shareItem.setKey(R.string.me_share)
                .showArrow()
                .setOnClickListener(new SingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        // The shared text is a fixed message, unlike ShareFragment, which shares
                        // the account's own share link.
                        AppStoreOpener
                                .shareText(getContext()
                                        , "Example App - Meet new people & Video chat with strangers\n"
                                                + "https://play.google.com/store/apps/details?id=com.example.app");
                    }
                });

        // FAQ
        binding.helpCenterItem.setKey(R.string.me_help_center)
                .showArrow()
                .setOnClickListener(new SingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        // The FAQ address comes from a string resource rather than from the
                        // account.
                        WebViewFragment.start(getContext(), getString(R.string.faq_base_url));
                    }
                });

        //设置
        binding.settingsItem.setKey(R.string.me_settings)
                .showArrow().setOnClickListener(new SingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        ChatNavigator.startPage(getContext(),"settings");
                    }
                });
    }

    private void initRefreshLayout() {
        ProgressLayout headerView = new ProgressLayout(getContext());
        binding.refreshLayout.setHeaderView(headerView);
        // These header sizes are raw numbers, not converted through DensityUtils like the margins
        // above.
        binding.refreshLayout.setHeaderHeight(140);
        binding.refreshLayout.setMaxHeadHeight(240);
        binding.refreshLayout.setOnRefreshListener(new com.lcodecore.tkrefreshlayout.k() {
            @Override
            public void b(TwinklingRefreshLayout refreshLayout) {
                // The timestamp is set before the request, so an onResume within five minutes of a
                // pull-to-refresh does not issue a duplicate load.
                lastUpdateTime = System.currentTimeMillis();
                viewModel.loadCurrentUser();
            }
        });
    }

    private void observeAccount() {
        // Scoped to this fragment, so the ViewModel outlives configuration changes, and the
        // observer below is tied to the fragment's lifecycle.
        viewModel = new ViewModelProvider(this).get(UserInfoViewModel.class);
        viewModel.getCurrentUser().observe(this, (account) -> {
            // Runs on every emission, including a null one.
            binding.refreshLayout.f();
            lastUpdateTime = System.currentTimeMillis();
            // A null result leaves the previously bound account on screen.
            if (account != null) {
                binding.setAccount(account);
            }
        });
    }

    @Override
    public void onFirstUserVisible() {
        // The binding and the ViewModel must exist before the init calls below, because the
        // refresh listener and onResume both call viewModel.loadCurrentUser.
        binding = (FragmentMeBinding) getViewDataBinding();
        observeAccount();

        super.onFirstUserVisible();

        //network
        if (!NetworkStateBroadcast.getInstance().isAvailable()) {
            binding.networkErrorTips.setVisibility(View.VISIBLE);
        }

        binding.setFragment(this);
        // These starting values come from singletons; later IMStatusEvent and RefreshAccountEvent
        // deliveries overwrite them.
        binding.setImOnline(IMClient.instance().isLoggedIn());
        binding.setAccount(UserManager.getInstance().getAccount());
        initLayoutMargins();
        initRefreshLayout();
        initMenuItems();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Without this guard, a resume before the first display would dereference a null binding
        // and viewModel.
        if (hasLazyLoaded()) {
            binding.networkErrorTips.setVisibility(NetworkStateBroadcast.getInstance().isAvailable() ? View.GONE : View.VISIBLE);

            // reload the user at most once every five minutes
            if (UserManager.getInstance().isLoggedIn()
                    && NetworkStateBroadcast.getInstance().isAvailable()
                    && System.currentTimeMillis() - lastUpdateTime >= 5 * 60 * 1000) {

                lastUpdateTime = System.currentTimeMillis();
                viewModel.loadCurrentUser();
            }
        }
    }

    @Override
    public boolean requireLazyLoad() {
        // Returning true defers all view setup to onFirstUserVisible.
        return true;
    }

    @Override
    public boolean requireEventBus() {
        // Opts in to event bus delivery, which the three @Subscribe handlers below rely on.
        return true;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_me;
    }

    @Override
    @NonNull
    public String tag() {
        return "MeFragment";
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveAccountEvent(RefreshAccountEvent event) {
        if (!hasLazyLoaded()) {
            logError("not lazy load yet, ignore RefreshAccountEvent");
            return;
        }

        // Re-reads the account from UserManager instead of taking anything from the event.
        binding.setAccount(UserManager.getInstance().getAccount());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveIMStatusEvent(IMStatusEvent event) {
        if (!hasLazyLoaded()) {
            logError("not lazy load yet, ignore IMStatusEvent");
            return;
        }

        // Unlike the account handler, this takes the state from the event itself.
        binding.setImOnline(event.isOnline());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveNetworkStateEvent(NetworkStateEvent event) {
        if (!hasLazyLoaded()) {
            logError("not lazy load yet, ignore NetworkStateEvent");
            return;
        }

        binding.networkErrorTips.setVisibility(event.isAvailable() ? View.GONE : View.VISIBLE);
    }
}
