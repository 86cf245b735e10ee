/*
 * Entry screen: it returns early on a restart intent, otherwise marks itself in session state,
 * checks for a Firebase dynamic link and requests the required permissions. Once permissions are
 * in place it shows an animated logo, clears an old image cache folder once, checks for an app
 * update, initialises screen metrics and, after 3100 ms, opens the main screen and finishes.
 * Branch sessions start in onStart and are re-initialised on new intents, and their results are
 * only logged. release clears the session flag and cancels the timer.
 */
package com.evtebex.main.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.evtebex.base.storage.session.AppSessionStore;
import com.evtebex.base.storage.prefs.PreferenceCache;
import com.evtebex.base.ui.activity.PermissionActivity;
import com.evtebex.base.util.AppStoreOpener;
import com.evtebex.base.util.DensityUtils;
import com.evtebex.base.util.ToastUtil;
import com.evtebex.main.manager.UserManager;
import com.evtebex.main.application.AppInitializer;
import com.evtebex.main.service.FileStorage;
import com.evtebex.main.permission.PermissionConstants;
import com.evtebex.main.helper.ChatNavigator;
import com.evtebex.main.helper.ImageLoader;
import com.evtebex.main.helper.ScreenUtils;
import com.evtebex.main.viewmodel.SettingsViewModel;

import io.branch.referral.Branch;
import io.branch.referral.BranchError;

import java.io.File;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import me.peltazo.app.R;

import org.json.JSONObject;

public class SplashActivity extends PermissionActivity {

    /**
     * A single Timer for the splash delay; it is cancelled in release, after which it cannot
     * schedule again.
     */
    private Timer timer = new Timer();
    private TimerTask splashTimerTask;

    private SettingsViewModel settingsViewModel;

    /**
     * Nulls the task after cancelling it, so a second call does nothing.
     */
    private void cancelSplashTimer() {
        if (splashTimerTask != null) {
            splashTimerTask.cancel();
            splashTimerTask = null;
        }
    }

    private void clearGlideCache() {
        // One-time cleanup guarded by a flag that defaults to true. Only plain files directly
        // inside the root Glide folder are deleted before the folder itself. A failed folder
        // delete is only logged, and the flag is cleared either way, so the cleanup does not
        // repeat.
        if (PreferenceCache.getInstance().getBoolean("need_delete_old_image_cache_file", true)) {
            File oldGlideFolder = new File(FileStorage.getRootDir(), "Glide");
            if (oldGlideFolder.exists() && oldGlideFolder.isDirectory()) {
                File[] files = oldGlideFolder.listFiles();
                if (files != null) {
                    for (File file : files) {
                        if (file.isFile()) {
                            file.delete();
                        }
                    }
                }

                boolean deleteFolder = oldGlideFolder.delete();
                logInfo("delete File(Glide) " + (deleteFolder ? "success" : "failed"));
            }

            PreferenceCache.getInstance().put("need_delete_old_image_cache_file", false);
        }
    }

    private void goToMain() {
        ChatNavigator.startMain(this, false);
        finish();
    }

    private void initViewModel() {
        settingsViewModel = new ViewModelProvider(this).get(SettingsViewModel.class);
    }

    private void showSplashLogo() {
        FrameLayout rootLayout = new FrameLayout(SplashActivity.this);
        // Builds the overlay in code: a 152x88 dp logo, centered and lifted by a 72 dp bottom
        // margin, and a centered text image. addContentView layers this over the existing content.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(DensityUtils.dp2px(this, 152.0F),
                DensityUtils.dp2px(this, 88.0F));
        params.gravity = Gravity.CENTER;
        params.bottomMargin = DensityUtils.dp2px(this, 72.0F);
        SimpleDraweeView logo = new SimpleDraweeView(this);
        rootLayout.addView(logo, params);

        FrameLayout.LayoutParams textParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        ImageView textView = new ImageView(this);
        textView.setImageResource(R.drawable.ic_splash_center_text);
        textParams.gravity = Gravity.CENTER;
        rootLayout.addView(textView, textParams);

        addContentView(rootLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        ImageLoader.ImageLoadOptions options = new ImageLoader.ImageLoadOptions();
        // The logo plays an animated WebP bundled in assets.
        options.setUri("asset:///face_to_face_anim.webp");
        options.setAutoPlay(true);
        ImageLoader.load(logo, options);
    }

    private void scheduleSplashTimeout() {
        splashTimerTask = new TimerTask() {
            @Override
            public void run() {
                // A TimerTask runs on the Timer's background thread, so navigation is posted to
                // the UI thread.
                runOnUiThread(() -> goToMain());
            }
        };
        // Fires goToMain once, 3100 ms after scheduling.
        timer.schedule(splashTimerTask, 3100);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A restart intent closes the splash without animation, before any setup or session flag
        // is set.
        if (AppStoreOpener.isRestartIntent(getIntent())) {
            logError("restartIntent happened, finish SplashActivity");
            overridePendingTransition(0, 0);
            finish();
            return;
        }

        AppSessionStore.getInstance().put("in_splash_activity", true);

        initViewModel();

        // Checked before the permission request, using the launching intent.
        checkDynamicLink(getIntent());

        // This callback and onPermissionsGranted for code 2001 run the same startup steps, but
        // only onPermissionsGranted also runs AppInitializer.
        checkPermission(PermissionConstants.REQUIRED_PERMISSIONS, 2001, () -> {
            showSplashLogo();

            clearGlideCache();

            settingsViewModel.checkAppUpdate(null, true);

            ScreenUtils.init(this);

            scheduleSplashTimeout();
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls, including the one in onStart, see
        // the new data.
        setIntent(intent);

        Branch.InitSessionBuilder sessionBuilder = Branch.sessionBuilder(this);
        sessionBuilder.withCallback(branchInitCallback);
        sessionBuilder.reInit();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (requestCode == 2001) {
            // If the required permissions are denied, the splash closes without going to the main
            // screen.
            finish();
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        if (requestCode == 2001) {
            clearGlideCache();

            settingsViewModel.checkAppUpdate(null, true);

            ScreenUtils.init(this);

            AppInitializer appInitializer = new AppInitializer();
            // AppInitializer is given the context held by ToastUtil.
            appInitializer.init(ToastUtil.getInstance().getContext());

            showSplashLogo();

            scheduleSplashTimeout();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        Branch.InitSessionBuilder sessionBuilder = Branch.sessionBuilder(this);

        sessionBuilder.withCallback(branchInitCallback);

        // The Branch session gets the intent's data URI, or null when there is no intent.
        sessionBuilder.withData(getIntent() == null ? null : getIntent().getData());

        sessionBuilder.init();
    }

    @Override
    public void release() {
        super.release();

        AppSessionStore.getInstance().put("in_splash_activity", false);

        cancelSplashTimer();
        timer.cancel();
    }

    /**
     * Shared by init and reInit; it only logs the referral data or the error.
     */
    private Branch.BranchReferralInitListener branchInitCallback = new Branch.BranchReferralInitListener() {
        @Override
        public void onInitFinished(JSONObject json, BranchError error) {
            if (json != null) {
                logError("onInitFinished -> " + json.toString());
            }

            if (error != null) {
                logError("onInitFinished -> " + error.getMessage());
            }
        }
    };

    private void checkDynamicLink(Intent intent) {
        // Skipped once a check has succeeded (the flag is cleared in onSuccess) or once the user
        // is logged in.
        if (!PreferenceCache.getInstance().getBoolean("need_check_dynamic_link", true)) {
            logError("not need to check dynamic link");
            return;
        }

        if (UserManager.getInstance().isLoggedIn()) {
            logInfo("not need to checkDynamicLink after user logs in");
            return;
        }

        FirebaseDynamicLinks firebaseDynamicLinks = FirebaseDynamicLinks.getInstance();
        Task<PendingDynamicLinkData> task = firebaseDynamicLinks.getDynamicLink(intent);

        // Listeners are bound to the activity, so Play services removes them when it stops.
        task.addOnSuccessListener(this, new OnSuccessListener<PendingDynamicLinkData>() {
            @Override
            public void onSuccess(PendingDynamicLinkData pendingDynamicLinkData) {
                logInfo("checkDynamicLink success");
                // The flag is cleared on any success, even one with no link, while a failure
                // leaves it set so the next launch checks again.
                PreferenceCache.getInstance().put("need_check_dynamic_link", false);
                Uri deepLink = null;

                if (pendingDynamicLinkData != null) {
                    deepLink = pendingDynamicLinkData.getLink();
                }

                if (deepLink != null) {
                    logInfo("deepLink: " + deepLink.toString());

                    String path = deepLink.getPath();
                    logInfo("path: " + path);
                    // A profile-page link opens that user's profile, using the id query parameter.
                    if ("/user/profilePage.html".equals(path)) {
                        String uid = deepLink.getQueryParameter("id");
                        ChatNavigator.startUserProfile(SplashActivity.this, uid);
                    }

                    // The channel and sharedUserSerial values are read whatever the path is, and a
                    // missing or empty value never overwrites a stored one.
                    String promotionChannel = deepLink.getQueryParameter("channel");
                    String sharedUserSerial = deepLink.getQueryParameter("sharedUserSerial");
                    if (!TextUtils.isEmpty(promotionChannel)) {
                        PreferenceCache.getInstance().put("promotion_channel", (Object) promotionChannel);
                    }
                    if (!TextUtils.isEmpty(sharedUserSerial)) {
                        PreferenceCache.getInstance().put("shared_user_serial", (Object) sharedUserSerial);
                    }
                } else {
                    logError("deepLink is null");
                }
            }
        });

        task.addOnFailureListener(this, new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                logError("checkDynamicLink failed -> " + e.getMessage());
            }
        });
    }

    /**
     * The back key is ignored while the splash is showing.
     */
    @Override
    public void onBackPressed() {
    }

    @NonNull
    @Override
    public String tag() {
        return "SplashActivity";
    }

}
