/*
 * Hosts the five main tabs in a ViewPager2 driven by a bottom grid of tab items, with every tab
 * except 0 and 2 gated behind login. On creation it sets the window flags, builds the tabs and
 * creates the message, check-in and robot view models. For a logged-in user it also runs check-in,
 * shows the unread count, starts the NSFW download and, on Android O and later, starts the photo
 * upload and a backup at most once a day. Logins arrive either through onActivityResult via
 * LoginManager or through an OTP EventBus event matched against lastRequestTime, and both end in
 * loginListener. A flag written to saved state makes every system recreation restart through the
 * main entry instead of restoring.
 */
package com.evtebex.main.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.evtebex.base.storage.session.AppSessionStore;
import com.evtebex.base.storage.prefs.PreferenceCache;
import com.evtebex.base.network.NetworkMonitor;
import com.evtebex.base.ui.activity.BaseActivity;
import com.evtebex.base.ui.activity.PermissionActivity;
import com.evtebex.base.util.AppStoreOpener;
import com.evtebex.main.manager.LoginManager;
import com.evtebex.main.manager.UserManager;
import com.evtebex.main.application.AppLifecycleInit;
import com.evtebex.main.bean.login.LoginResult;
import com.evtebex.main.bean.tab.MainBottomTab;
import com.evtebex.main.service.BackupManager;
import com.evtebex.main.service.NsfwDownloadManager;
import com.evtebex.main.service.PhotoUploader;
import com.evtebex.main.databinding.ActivityMainBinding;
import com.evtebex.main.db.repository.ChatUserRepository;
import com.evtebex.main.event.CheckInAfterSayHiEvent;
import com.evtebex.main.event.LoginExpiredEvent;
import com.evtebex.main.event.LoginSuccessEvent;
import com.evtebex.main.event.TotalUnreadNumberEvent;
import com.evtebex.main.event.VerifyOtpSuccessEvent;
import com.evtebex.main.helper.ChatNavigator;
import com.evtebex.main.helper.ScreenUtils;
import com.evtebex.main.ui.adapter.MainBottomTabAdapter;
import com.evtebex.main.ui.fragment.anchor.AnchorPrimaryTabFragment;
import com.evtebex.main.ui.fragment.anchor.SuperStarFragment;
import com.evtebex.main.ui.fragment.crush.CrushFragment;
import com.evtebex.main.ui.fragment.me.MeFragment;
import com.evtebex.main.ui.fragment.message.MessageFragment;
import com.evtebex.main.viewmodel.CheckInViewModel;
import com.evtebex.main.viewmodel.MessageViewModel;
import com.evtebex.main.viewmodel.RobotViewModel;

import java.util.ArrayList;
import java.util.List;

import me.peltazo.app.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends PermissionActivity {

    private ActivityMainBinding binding;

    private MessageViewModel messageViewModel;
    private CheckInViewModel checkInViewModel;
    private RobotViewModel robotViewModel;

    /**
     * Last tab tapped (0 to 4), updated even when the tap is redirected to login; it also sets the
     * initial selection in initTabs.
     */
    private int currentIndex = 0;

    private MainBottomTabAdapter tabAdapter;

    /**
     * Set when tab 3 or 4 is opened; it is never cleared in this class and is read through
     * isPendingTabSwitch.
     */
    private boolean pendingTabSwitch;
    /**
     * Timestamp passed as the request source when login is opened; an OTP success event is acted
     * on only if it carries this exact value.
     */
    private long lastRequestTime;

    /**
     * Backs up only when the user is logged in, need_load_chat_user is false and auto_backup_data
     * (default true) is set; it passes null for both the activity and the listener.
     */
    private void autoBackupIfNeeded() {
        if (UserManager.getInstance().isLoggedIn() && !PreferenceCache.getInstance().getBoolean("need_load_chat_user", true)) {
            if (PreferenceCache.getInstance().getBoolean("auto_backup_data", true)) {
                BackupManager.getInstance().backup((BaseActivity) null, (BackupManager.BackupListener) null);
            }
        }
    }

    /**
     * Limits backup to once per 24 hours, with last_backup_data_time holding epoch milliseconds as
     * a string. For example, a stored value of 1000 and a current time of 86,401,001 give a gap of
     * 86,400,001, which exceeds 86,400,000, so the backup runs. An empty value also runs it, and a
     * non-numeric value makes parseLong throw.
     */
    private void backupIfDue() {
        String lastBackupDataTime = PreferenceCache.getInstance().getString("last_backup_data_time", "");
        if (!TextUtils.isEmpty(lastBackupDataTime)) {
            long oneDayMs = 24 * 60 * 60 * 1000L;
            if (System.currentTimeMillis() - Long.parseLong(lastBackupDataTime) > oneDayMs) {
                autoBackupIfNeeded();
            }
        } else {
            autoBackupIfNeeded();
        }
    }

    private void initBackupWorker() {
        // The upload starts only when NetworkMonitor reports the network as available.
        if (NetworkMonitor.getInstance().isAvailable()) {
            PhotoUploader.getInstance().upload(null, false, null);
        }
    }

    private void initTabs() {
        binding = (ActivityMainBinding) getViewDataBinding();

        FragmentStateAdapter stateAdapter = new FragmentStateAdapter(this) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                // Positions must match the order of mainTabList below, because the tab index and
                // the pager page are the same number; the login gate and the red dot on index 3
                // depend on this.
                switch (position) {
                    case 0: return new AnchorPrimaryTabFragment();
                    case 1: return new CrushFragment();
                    case 2: return new SuperStarFragment();
                    case 3: return new MessageFragment();
                    case 4: return new MeFragment();
                }

                // Not reached for positions 0 to 4, given an item count of 5.
                return new Fragment();
            }

            @Override
            public int getItemCount() {
                return 5;
            }
        };

        binding.viewPager.setAdapter(stateAdapter);
        // Keeps all five pages alive, so switching tabs does not recreate their fragments.
        binding.viewPager.setOffscreenPageLimit(stateAdapter.getItemCount());
        // Swiping is off, so pages change only through the bottom tabs, where the login gate
        // applies.
        binding.viewPager.setUserInputEnabled(false);

        tabAdapter = new MainBottomTabAdapter();
        tabAdapter.setSingleChoice(true);

        tabAdapter.setOnItemClickListener((position, data) -> {
            currentIndex = position;

            logDebug("mCurrentIndex " + currentIndex);

            // Tabs other than 0 and 2 require a logged-in user
            if (UserManager.getInstance().isLoggedIn() || position == 0 || position == 2) {
                // Records that the message or me tab has been opened.
                if (position == 3 || position == 4) {
                    pendingTabSwitch = true;
                }
                binding.viewPager.setCurrentItem(position, false);
            } else {
                // The pager stays on its previous page, although currentIndex already holds the
                // tapped position.
                ChatNavigator.showLogin(this, refreshLastRequestTime());
            }
        });

        binding.bottomTabList.setLayoutManager(new GridLayoutManager(this, 5));
        binding.bottomTabList.setAdapter(tabAdapter);
        binding.bottomTabList.setItemAnimator(null);

        // Icon sizes differ per tab: 28 for the first tab, 36 for the super-star tab and 26 for
        // the rest.
        int tabIconWidth = 28;
        int tabIconHeight = 28;
        List<MainBottomTab> mainTabList = new ArrayList<>();
        mainTabList.add(new MainBottomTab(R.drawable.ic_tab_anchor_normal, R.drawable.ic_tab_anchor_selected,
                tabIconWidth, tabIconHeight));

        tabIconWidth = 26;
        tabIconHeight = 26;
        mainTabList.add(new MainBottomTab(R.drawable.ic_tab_random_match_normal, R.drawable.ic_tab_random_match_selected,
                null, tabIconWidth, tabIconHeight));

        tabIconWidth = 36;
        tabIconHeight = 36;
        mainTabList.add(new MainBottomTab(R.drawable.ic_tab_super_star, R.drawable.ic_tab_super_star,
                null, tabIconWidth, tabIconHeight));

        tabIconWidth = 26;
        tabIconHeight = 26;
        mainTabList.add(new MainBottomTab(R.drawable.ic_tab_message_normal, R.drawable.ic_tab_message_selected,
                null, tabIconWidth, tabIconHeight));

        tabIconWidth = 26;
        tabIconHeight = 26;
        mainTabList.add(new MainBottomTab(R.drawable.ic_tab_me_normal, R.drawable.ic_tab_me_selected,
                null, tabIconWidth, tabIconHeight, 1));

        // On a fresh instance currentIndex is 0, so only the first item is marked selected and
        // setSelectedPosition is skipped.
        if (currentIndex < mainTabList.size()) {
            mainTabList.get(currentIndex).setSelected(true);
            if (currentIndex != 0) {
                tabAdapter.setSelectedPosition(currentIndex);
            }
            binding.viewPager.setCurrentItem(currentIndex);
        }

        tabAdapter.updateList(mainTabList);
    }

    private void initCheckInViewModel() {
        checkInViewModel = new ViewModelProvider(this).get(CheckInViewModel.class);
    }

    private void initMessageViewModel() {
        messageViewModel = new ViewModelProvider(this).get(MessageViewModel.class);
    }

    private void initRobotViewModel() {
        robotViewModel = new ViewModelProvider(this).get(RobotViewModel.class);
        robotViewModel.queryRobotIncomingCallTimes();
    }

    private void setupStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            // Clears the translucent flags and lays content out behind the status bar, then paints
            // the bar transparent so the layout shows through.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS|WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            //Set the transparent color of the status bar, and paste it in the outer layout of activity
            getWindow().setStatusBarColor(Color.TRANSPARENT);

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
            localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
        }

        // On M and later this replaces the visibility flags set above: LAYOUT_STABLE is dropped
        // and a light status bar with dark icons is requested.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * Stamps and returns a new request id for a login attempt; receiveVerifyOtpSuccessEvent
     * compares incoming events against it.
     */
    public long refreshLastRequestTime() {
        lastRequestTime = System.currentTimeMillis();
        return lastRequestTime;
    }

    public boolean isPendingTabSwitch() {
        return pendingTabSwitch;
    }

    /**
     * Shared by the activity-result and custom-token login paths. On success it first runs the
     * LoginSuccessEvent handler, then either sends a new user to the say_hi page, clearing the
     * new-user and need_load_chat_user flags, or shows a toast. Because the handler runs before
     * setNewUser(false), a new user skips check-in there.
     */
    private final LoginManager.LoginListener loginListener = new LoginManager.LoginListener() {
        @Override
        public void onSuccess(LoginResult loginResult) {
            receiveLoginSuccessEvent(new LoginSuccessEvent());

            if (UserManager.getInstance().isNewUser()) {
                UserManager.getInstance().setNewUser(false);
                PreferenceCache.getInstance().put("need_load_chat_user", false);
                ChatNavigator.startPage(MainActivity.this, "say_hi");
            } else {
                toast(getString(R.string.common_log_in_success));
            }
        }

        @Override
        public void onFailure(String errorMessage) {
            toast(errorMessage);
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // LoginManager reports whether the result belonged to a login request, and only other
        // results are passed to the base class.
        boolean isLoginRequest = LoginManager.getInstance().handleActivityResult(this, requestCode, resultCode, data, loginListener);

        if (!isLoginRequest) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setupStatusBar();

        super.onCreate(savedInstanceState);

        // Recreated by the system: restart through the main entry instead of restoring
        if (savedInstanceState != null
                && savedInstanceState.getBoolean("activity_destroyed") == true) {
            // onSaveInstanceState always writes this marker as true, so every restore from saved
            // state takes this path.
            ChatNavigator.startMain(this, false);
            overridePendingTransition(0, 0);
            finish();
            return;
        }

        initTabs();

        // Callers can ask for the login dialog on arrival through the show_login_dialog extra.
        boolean showLoginDialog = getIntent().getBooleanExtra("show_login_dialog", false);
        if (showLoginDialog) {
            ChatNavigator.showLogin(this, refreshLastRequestTime());
        }

        initMessageViewModel();
        initCheckInViewModel();
        initRobotViewModel();

        if (UserManager.getInstance().isLoggedIn()) {
            checkInViewModel.checkInIfNeeded(null);

            // The stored unread count is fed straight to the event handler, so the red dot is
            // right before any EventBus post arrives.
            int unreadCount = ChatUserRepository.getInstance().getTotalUnreadNumber();
            TotalUnreadNumberEvent totalUnreadNumberEvent = new TotalUnreadNumberEvent(unreadCount);
            receiveTotalUnreadNumberEvent(totalUnreadNumberEvent);

            if (PreferenceCache.getInstance().getBoolean("download_nsfw", true)) {
                NsfwDownloadManager.getInstance().download(null);
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                initBackupWorker();
                backupIfDue();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back press, not an auto-repeat, is consumed and handed to AppStoreOpener;
        // repeats fall through to default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            AppStoreOpener.handleBackPressed(this);
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Only request code 2012 is handled here, and the call page opens only when both camera
        // and microphone appear in the granted list.
        if (requestCode == 2012) {
            boolean cameraGranted = perms.contains("android.permission.CAMERA");
            boolean microphoneGranted = perms.contains("android.permission.RECORD_AUDIO");
            if (cameraGranted) {
                logError("user granted permissions (camera)");
            }
            if (microphoneGranted) {
                logError("user granted permissions (record_audio)");
            }

            if (cameraGranted && microphoneGranted) {
                ChatNavigator.startCallPage(this);
            }
        } else {
            super.onPermissionsGranted(requestCode, perms);
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putInt("current_index", currentIndex);

        // Read in onCreate to send recreations through the main entry.
        outState.putBoolean("activity_destroyed", true);
    }

    @Override
    public boolean requireEventBus() {
        return true;
    }

    /***************************** EventBus *****************************/

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveCheckInEvent(CheckInAfterSayHiEvent event) {
        // Runs the check-in that was deferred until after say-hi.
        checkInViewModel.checkInIfNeeded(null);
    }

    /**
     * On login expiry every tab's red dot is cleared, and the tab selection is left unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveLoginExpiredEvent(LoginExpiredEvent event) {
        logInfo("receiveLoginExpiredEvent");

        if (tabAdapter != null && tabAdapter.getItems() != null) {
            for (MainBottomTab item : tabAdapter.getItems()) {
                item.setRedDotText("");
            }
        }
    }

    /**
     * Runs for posted events and directly from loginListener. It returns to tab 0 unless tab 0 or
     * 2, which need no login, is current. It then refreshes the unread count, checks in returning
     * users, reinitialises screen metrics and foreground state, restarts the NSFW download if
     * enabled, and sets a flag to force a fresh robot call-times query.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveLoginSuccessEvent(LoginSuccessEvent event) {
        if (currentIndex != 0 && currentIndex != 2) {
            tabAdapter.selectPosition(0);
            binding.viewPager.setCurrentItem(0);
        }

        messageViewModel.loadUnreadNumber();

        if (!UserManager.getInstance().isNewUser()) {
            checkInViewModel.checkInIfNeeded(null);
        }

        ScreenUtils.init(this);

        AppLifecycleInit.onForegroundChanged(AppSessionStore.getInstance().getBoolean("on_foreground", false));

        if (PreferenceCache.getInstance().getBoolean("download_nsfw", true)) {
            NsfwDownloadManager.getInstance().download(null);
        }

        PreferenceCache.getInstance().put("need_query_robot_incoming_call_time_list", true);
        robotViewModel.queryRobotIncomingCallTimes();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveTotalUnreadNumberEvent(TotalUnreadNumberEvent event) {
        // Skips events that arrive before initTabs. Index 3 is the message tab; zero clears its
        // dot and counts above 99 are capped, so 150 shows as 99+ and 42 as 42.
        if (tabAdapter != null) {
            if (event.getUnreadNumber() == 0) {
                tabAdapter.getItem(3).setRedDotText("");
            } else {
                String unreadNumberStr = event.getUnreadNumber() > 99 ? "99+" : String.valueOf(event.getUnreadNumber());
                tabAdapter.getItem(3).setRedDotText(unreadNumberStr);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveVerifyOtpSuccessEvent(VerifyOtpSuccessEvent event) {
        // Acts only for OTP request code 1011 whose request source equals the last
        // refreshLastRequestTime value, so an OTP flow started by another screen does not log in
        // here.
        if (event.getRequestCodeForOtp() == 1011) {
            if (event.getRequestSource() == lastRequestTime) {
                logInfo("receiveVerifyOtpSuccessEvent " + event.toString());

                LoginManager.getInstance().loginWithCustomToken(this, event.getCustomToken(), false, loginListener);
            }
        }
    }

    /********************************************************************/

    @Override
    public int getLayoutResource() {
        return R.layout.activity_main;
    }

    @NonNull
    @Override
    public String tag() {
        return "MainActivity";
    }

}
