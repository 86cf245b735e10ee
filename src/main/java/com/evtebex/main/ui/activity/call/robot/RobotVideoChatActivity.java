/*
 * Runs a simulated video call with a target user: a recorded video of that user plays full screen,
 * the device camera is previewed in a corner, and a chat panel with a bottom menu sits over the
 * video. onCreate must build the preview, then the chat panel controller, then the video player,
 * because starting the video posts an enter-room message through the controller. Ten seconds after
 * playback starts, a countdown pauses the video and sends the user to login or to a VIP prompt.
 * Login results come back through onActivityResult or an OTP event and end in loginCallback.
 * release undoes the volume, player, timer and session-flag changes.
 */
package com.evtebex.main.ui.activity.call.robot;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.aiyaapp.aiya.gpuImage.AYGPUImageConstants;
import com.evtebex.base.store.prefs.PreferenceCache;
import com.evtebex.base.store.session.AppSessionStore;
import com.evtebex.base.util.DensityUtils;
import com.evtebex.base.util.JsonUtil;
import com.evtebex.base.util.SingleClickListener;
import com.evtebex.base.util.ToastUtil;
import com.evtebex.main.account.LoginManager;
import com.evtebex.main.account.UserManager;
import com.evtebex.main.bean.call.ChatNotification;
import com.evtebex.main.bean.call.ChatText;
import com.evtebex.main.bean.crush.CrushResult;
import com.evtebex.main.bean.login.LoginResult;
import com.evtebex.main.bean.user.IMBasicUser;
import com.evtebex.main.chat.robot.RobotIncomingCall;
import com.evtebex.main.manager.CallSoundManager;
import com.evtebex.main.manager.ChatPanelController;
import com.evtebex.main.databinding.ActivityRobotVideoChatBinding;
import com.evtebex.main.event.LoginSuccessEvent;
import com.evtebex.main.event.VerifyOtpSuccessEvent;
import com.evtebex.main.widget.dialog.ChatInputDialog;
import com.evtebex.main.helper.ChatNavigator;
import com.evtebex.main.helper.DateUtils;
import com.evtebex.main.helper.HostResolver;
import com.evtebex.main.helper.RtlHelper;
import com.evtebex.main.helper.ScreenUtils;
import com.evtebex.main.ui.activity.call.base.BaseChatActivity;
import com.evtebex.main.ui.activity.video.EmptyControlVideoPlayerBlack;
import com.evtebex.main.ui.activity.video.VideoPlayCallback;
import com.evtebex.main.ui.fragment.crush.camera.CameraGLCallback;
import com.evtebex.main.ui.fragment.crush.camera.CameraPreviewWrapper;
import com.evtebex.main.ui.fragment.crush.camera.CameraRenderListener;
import com.evtebex.main.ui.view.chat.video.VideoChatUserInfoView;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.util.HashMap;
import java.util.Map;

import common.view.anim.AnimationEndListener;
import me.peltazo.app.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

// 机器人视频聊天
public class RobotVideoChatActivity extends BaseChatActivity implements CameraRenderListener, CameraGLCallback {

    // 底部菜单动作
    private static final int MENU_EDIT = 10;
    /**
     * Menu actions come in toggle pairs (clear/restore screen, the two camera flips,
     * silence/unmute). Handling one action swaps its menu item for its partner, so the menu always
     * offers the opposite of the current state.
     */
    private static final int FORWARD = 100;
    private static final int CLEAR_SCREENS = 80;
    private static final int RESTORE_SCREENS = 81;
    private static final int CAMERA_RIGHT_FLIP = 90;
    private static final int CAMERA_LEFT_FLIP = 91;
    private static final int SILENCE = 120;
    private static final int NOT_SILENCE = 121;

    /**
     * Read from the "crush_result" intent extra in onCreate. It supplies the target user and the
     * play URL, and the setup methods dereference it without a null check.
     */
    private CrushResult crushResult;

    private ChatPanelController chatManager;


    private VideoChatUserInfoView userInfoView;
    private ActivityRobotVideoChatBinding binding;

    /**
     * The music-stream volume is saved once in onCreate. Unmuting and release put back this saved
     * value, not any level set later.
     */
    private AudioManager audioManager;  // 静音
    private int originalVolume;         // 静音

    /**
     * The ten-second countdown started once the video is playing. stopPlayEndTimer cancels it and
     * sets it to null.
     */
    private CountDownTimer playEndTimer;
    private StandardGSYVideoPlayer videoPlayer;

    private CameraPreviewWrapper cameraRenderer;
    private Camera camera;
    /**
     * openCamera2 reads this to choose which camera to open. The flip menu actions set it.
     */
    private int cameraFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;

    private ChatInputDialog inputDialog;


    /**
     * Passed to LoginManager both for activity-result logins and for OTP token logins. On success
     * the screen always closes. If the chat-user flag is set, the flag is cleared in memory and in
     * preferences and the say_hi page opens. Otherwise a success toast is shown.
     */
    private final LoginManager.LoginListener loginCallback = new LoginManager.LoginListener() {
        @Override
        public void onLoginSuccess(LoginResult result) {
            EventBus.getDefault().post(new LoginSuccessEvent());

            if (UserManager.getInstance().isNeedLoadChatUser()) {
                UserManager.getInstance().setNeedLoadChatUser(false);
                PreferenceCache.getInstance().put("need_load_chat_user", false);
                ChatNavigator.openPage(RobotVideoChatActivity.this, "say_hi");
            } else {
                ToastUtil.getInstance().show(getString(R.string.common_log_in_success));
            }
            finish();
        }

        @Override
        public void onLoginFailed(String message) {
            toast(message);
        }
    };


    @Override
    public int getLayoutResource() {
        return R.layout.activity_robot_video_chat;
    }

    @Override
    public boolean requireEventBus() {
        return true;
    }

    @NonNull
    @Override
    public String tag() {
        return RobotVideoChatActivity.class.getSimpleName();
    }

    // ====================================输入框===============================================

    private void showTextInputDialog() {
        // A new dialog is created on each call and overwrites the field. release dismisses only
        // the one stored last, and only if it is still showing.
        inputDialog = new ChatInputDialog(this);
        inputDialog.setOnSendListener(new ChatInputDialog.ChatListener() {
            @Override
            public void onSend(String input) {
                // Logged-in users send as themselves. Otherwise a placeholder guest user is built
                // with the name "Guest" and a default avatar.
                IMBasicUser imBasicUser;
                if (UserManager.getInstance().isLogin()) {      // 用户已登录
                    imBasicUser = UserManager.getInstance().getIMBasicUser();
                } else {                        // 用户未登录
                    imBasicUser = new IMBasicUser();
                    imBasicUser.setUserId("");
                    imBasicUser.setUsername("Guest");
                    imBasicUser.setAvatar("https://cdn.example/data/static/ico/default-avatar-male.png");
                }

                // The message is built with the current time in milliseconds as its second
                // argument and handed to the chat panel controller, which displays it in the
                // panel.
                ChatText text = new ChatText(10, String.valueOf(System.currentTimeMillis()),
                        input,
                        imBasicUser);
                if (chatManager != null)
                    chatManager.addMessage(text);
            }
        });
        inputDialog.show();
    }

    // 视频播放10秒后暂停
    private void startPlayEndTimer() {
        // Cancels any running countdown first, so starting again never leaves two timers counting.
        stopPlayEndTimer();

        // Runs for ten seconds with one-second ticks. elapsedSeconds is a field that is never
        // reset here, so a restarted timer continues the on-screen clock from where it stopped.
        playEndTimer = new CountDownTimer(10 * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                elapsedSeconds++;
                if (chatManager != null)
                    chatManager.setTimerText(DateUtils.formatElapsed(elapsedSeconds));
            }

            @Override
            public void onFinish() {
                // When time runs out, the video is paused. Logged-in users get the VIP dialog.
                // Guests are sent to login, with a fresh request-source timestamp so the later OTP
                // event can be matched to this screen.
                logInfo("execute PlayEndTask");
                if (videoPlayer != null) {
                    videoPlayer.onVideoPause();
                }

                if (UserManager.getInstance().isLogin()) {
                    showVipDialog2();
                } else {
                    ChatNavigator.openLogin(RobotVideoChatActivity.this, initContactsViewModel());
                }
            }
        };
        playEndTimer.start();
    }

    // 初始化视频聊天用户信息
    private VideoChatUserInfoView getUserInfoView() {
        // Returns null and logs an error when the binding's proxy no longer holds a stub.
        // Otherwise the stub is inflated on first use and the view is kept in userInfoView.
        if (binding.videoUserInfoViewViewstub.getViewStub() == null) {
            logError( "mBinding.videoUserInfoViewViewstub.getViewStub() == null");
            return null;
        }

        if (null == userInfoView)
            userInfoView = (VideoChatUserInfoView) binding.videoUserInfoViewViewstub.getViewStub().inflate();
        return userInfoView;
    }

    private void setupPreview() {
        // Places the preview 12dp below the status bar and 12dp from the trailing edge. Under RTL
        // the side margin goes on the left, otherwise on the right.
        FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) binding.previewView.getLayoutParams();
        int marginValue = DensityUtils.dp2px(this, 12);
        if (RtlHelper.isRtl()) {
            param.setMargins(marginValue, marginValue + ScreenUtils.getStatusBarHeight(this), 0, 0);
        } else {
            param.setMargins(0, marginValue + ScreenUtils.getStatusBarHeight(this), marginValue, 0);
        }
        binding.previewView.setLayoutParams(param);
        // Registering this activity as the listener means createGLEnvironment, and so the camera
        // opening, runs when the preview's GL surface is ready.
        binding.previewView.setListener(this);
        binding.previewView.setContentMode(AYGPUImageConstants.AYGPUImageContentMode.kAYGPUImageScaleAspectFill);
    }


    private void setupChatManager() {
        // The controller gets its views and its user-info view back through this listener. Menu
        // clicks return here as action codes.
        chatManager = new ChatPanelController();

        chatManager.setup(this, "", crushResult.getTargetUser(), new ChatPanelController.ChatPanelListener() {
            @Override
            public RecyclerView getChatTextView() {
                return RobotVideoChatActivity.this.getChatTextView();
            }

            @Override
            public RecyclerView getBottomMenuView() {
                return RobotVideoChatActivity.this.getBottomMenuView();
            }

            @Override
            public void onMenuClick(int action) {
                // Each toggle case first asks the controller to replace the clicked item with its
                // partner action and icon, then applies the change. For example, CLEAR_SCREENS
                // becomes RESTORE_SCREENS and the chat panel animates away.
                switch (action) {
                    case MENU_EDIT:             // 文本输入框
                        showTextInputDialog();
                        break;
                    case FORWARD: {
                        ChatNavigator.openUserPage(RobotVideoChatActivity.this, 20,
                                crushResult.getTargetUser().getUserId(), "");
                    }
                    break;
                    case CLEAR_SCREENS:         // 展示视频
                        if (chatManager != null)
                            chatManager.updateMenuItem(new int[]{CLEAR_SCREENS}, RESTORE_SCREENS, R.drawable.ic_chat_restore_screen);
                        clearChatMessagesPanel();
                        break;
                    case RESTORE_SCREENS:       // 恢复消息面板
                        if (chatManager != null)
                            chatManager.updateMenuItem(new int[]{RESTORE_SCREENS}, CLEAR_SCREENS, R.drawable.ic_chat_clear_screen);
                        showVideoPanel();
                        break;
                    case CAMERA_LEFT_FLIP: {    // 切换到前置摄像头
                        if (chatManager != null)
                            chatManager.updateMenuItem(new int[]{CAMERA_LEFT_FLIP}, CAMERA_RIGHT_FLIP, R.drawable.ic_chat_front_camera);
                        // openCamera2 closes the current camera before opening the new one, so
                        // flipping releases the old device first.
                        cameraFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;
                        openCamera2();
                    }
                    break;
                    case CAMERA_RIGHT_FLIP: {  // 切换到后置摄像头
                        if (chatManager != null)
                            chatManager.updateMenuItem(new int[]{CAMERA_RIGHT_FLIP}, CAMERA_LEFT_FLIP, R.drawable.ic_chat_back_camera);
                        cameraFacing = Camera.CameraInfo.CAMERA_FACING_BACK;
                        openCamera2();
                    }
                    break;
                    case NOT_SILENCE: {         // 取消静音
                        if (chatManager != null)
                            chatManager.updateMenuItem(new int[]{NOT_SILENCE}, SILENCE, R.drawable.ic_chat_not_silence);
                        if (null != audioManager) {
                            // Restores the level saved in onCreate. SILENCE below sets the music
                            // stream to 0 and leaves the saved value unchanged.
                            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, originalVolume, 0);
                        }
                    }
                    break;
                    case SILENCE: {             // 开启静音
                        if (chatManager != null)
                            chatManager.updateMenuItem(new int[]{SILENCE}, NOT_SILENCE, R.drawable.ic_chat_silence);
                        if (null != audioManager) {
                            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
                        }
                    }
                    break;
                    default:
                        break;
                }
            }

            @Override
            public VideoChatUserInfoView getUserInfoView() {
                return RobotVideoChatActivity.this.getUserInfoView();
            }
        });
    }

    private void setupVideoPlayer() {
        // Takes the player that CallSoundManager may already have prepared. When that player is
        // ready it is attached, started from position 0, and the enter-room message and countdown
        // start at once.
        GSYVideoType.setShowType(4);
        // 获取预加载的Player
        videoPlayer = CallSoundManager.getInstance().getVideoPlayer();

        // 直接使用预加载的Player
        if (CallSoundManager.getInstance().isVideoReady()) {
            binding.videoContainer.addView(videoPlayer);
            videoPlayer.startAfterPrepared();
            videoPlayer.seekTo(0);
            sendEnterRoomMessage();
            startPlayEndTimer();
        }
        // 预加载失败，创建新的Player
        else {
            // Fallback path: the shared manager is reset and a new player is built. The URL is
            // either the encrypted play URL or the target user's video URL, chosen by the checks
            // on the encrypted one.
            CallSoundManager.getInstance().reset();
            String videoUrl = "";
            if (!TextUtils.isEmpty(crushResult.getEncryptPlayUrl()) && !crushResult.getEncryptPlayUrl().endsWith("")) {
                videoUrl = crushResult.getEncryptPlayUrl();
            } else {
                videoUrl = crushResult.getTargetUser().getVideo();
            }
            videoPlayer = new EmptyControlVideoPlayerBlack(this);
            if (!videoUrl.startsWith("") && !videoUrl.startsWith("")) {
                videoPlayer.setUp(videoUrl, false, "");
            } else {
                // In this branch the URL may be rewritten with an IP from HostResolver, switching
                // https to http. It is then played with an explicit Host header.
                String ip = HostResolver.resolve("");
                if (!TextUtils.isEmpty(ip)) {
                    videoUrl = videoUrl.replace("", ip).replace("https", "http");
                }

                Map<String, String> header = new HashMap<>();
                header.put("Host", "");

                videoPlayer.setUp(videoUrl, false, null, header, "");
            }

            // On the fallback path, the player is added to the screen and the enter-room message
            // and countdown start only once the video is prepared, not when loading begins.
            videoPlayer.setVideoAllCallBack(new VideoPlayCallback() {
                @Override
                public void onPrepared(String url, Object... objects) {
                    sendEnterRoomMessage();
                    startPlayEndTimer();
                    binding.videoContainer.addView(videoPlayer);
                }
            });

            // 设置为自动播放
            videoPlayer.startPlayLogic();

            logInfo("videoUrl -> " + videoUrl);

        }
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Session flag marking this screen as open. release sets it back to false.
        AppSessionStore.getInstance().put("in_robot_video_chat_activity", true);


        binding = (ActivityRobotVideoChatBinding) getViewDataBinding();

        Intent intent = getIntent();
        crushResult = (CrushResult) intent.getSerializableExtra("crush_result");

        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        if (null != audioManager) {
            originalVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        }

        binding.closeButton.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                finish();
            }
        });


        // The controller must exist before setupVideoPlayer, because sendEnterRoomMessage calls it
        // without a null check.
        setupPreview();
        setupChatManager();
        clearChatMessages();
        setupVideoPlayer();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // LoginManager gets the first chance at every result. The superclass sees only the results
        // it did not handle.
        boolean loginResult = LoginManager.getInstance().handleActivityResult(this, requestCode, resultCode, data, loginCallback);
        if (!loginResult)
            super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Request-source stamp set by initContactsViewModel when guests are sent to login. OTP events
     * whose source differs from it are ignored.
     */
    private long startTime = 0;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveVerifyOtpSuccessEvent(VerifyOtpSuccessEvent event) {
        // Only an OTP success with request code 1011 and this screen's stamp triggers the token
        // login. The result then arrives at loginCallback.
        if (event.getRequestCodeForOtp() == 1011 && event.getRequestSource() == startTime) {
            logInfo( "receiveVerifyOtpSuccessEvent " + event.toString());
            LoginManager.getInstance().loginWithToken(this, event.getCustomToken(), false, loginCallback);
        }
    }

    /**
     * Stamps and returns the current time. The stamp is passed to the login page and compared
     * against incoming OTP events.
     */
    public long initContactsViewModel() {
        startTime = System.currentTimeMillis();
        return startTime;
    }

    @Override
    public void release() {
        // Tears down in this order: chat controller, player, shared sound manager, volume restore,
        // input dialog and countdown. Finally the session flag is cleared and the robot
        // incoming-call flow is started again.
        super.release();

        if (null != chatManager) {
            chatManager.destroy();
            chatManager = null;
        }

        if (null != videoPlayer) {
            videoPlayer.release();
            videoPlayer = null;
        }

        CallSoundManager.getInstance().reset();

        // 恢复原声
        if (audioManager != null) {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, originalVolume, 0);
        }

        if (inputDialog != null && inputDialog.isShowing()) {
            inputDialog.dismiss();
            inputDialog = null;
        }

        stopPlayEndTimer();
        AppSessionStore.getInstance().put("in_robot_video_chat_activity", false);
        RobotIncomingCall.instance().start();       // 视频挂断后启动机器人
    }

    /**
     * Seconds shown on the call clock. Each countdown tick adds one.
     */
    private int elapsedSeconds = 0;


    private void stopPlayEndTimer() {
        // Setting the field to null makes repeated calls, from startPlayEndTimer and from release,
        // harmless.
        if (playEndTimer != null) {
            logInfo("cancelPlayEndCDT");
            playEndTimer.cancel();
            playEndTimer = null;
        }
    }


    private void clearChatMessagesPanel() {
        // Runs only while the restore layer is hidden, so a second clear request during an
        // already-cleared state does nothing.
        if (binding.restoreLayer.getVisibility() != View.VISIBLE) {
            // 首先加载动画：
            Animation anim = AnimationUtils.loadAnimation(this, R.anim.clear_screen_anim);
            anim.setAnimationListener(new AnimationEndListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    // After the exit animation the chat panel is hidden and the restore layer is
                    // shown. Tapping the restore layer brings the panel back and resets the menu
                    // item to CLEAR_SCREENS, matching the menu's own restore path.
                    if (null != binding.chatPanel) {
                        binding.chatPanel.setVisibility(View.GONE);
                        binding.restoreLayer.setVisibility(View.VISIBLE);
                        binding.restoreLayer.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                binding.chatPanel.setVisibility(View.VISIBLE);
                                binding.restoreLayer.setVisibility(View.GONE);
                                if (chatManager != null)
                                    chatManager.updateMenuItem(new int[]{RESTORE_SCREENS}, CLEAR_SCREENS, R.drawable.ic_chat_clear_screen);
                            }
                        });
                    }
                }
            });
            binding.chatPanel.startAnimation(anim);
        }
    }

    private void clearChatMessages() {
        if (null != chatManager) chatManager.clearMessages();
    }

    private void showVideoPanel() {
        // Reverse of clearChatMessagesPanel without animation: the chat panel becomes visible and
        // the restore layer is hidden.
        binding.chatPanel.setVisibility(View.VISIBLE);
        binding.restoreLayer.setVisibility(View.GONE);
    }

    private void sendEnterRoomMessage() {
        // Posts a notice, sent as the target user, that they entered the room. The notification
        // object is serialized to JSON with Gson and carried as the message body.
        ChatNotification chatNotification = new ChatNotification(
                crushResult.getTargetUser().getUsername(),
                getString(R.string.chat_enter_the_room));
        ChatText text = new ChatText(30, String.valueOf(System.currentTimeMillis()),
                JsonUtil.getInstance().getGson().toJson(chatNotification),
                crushResult.getTargetUser().getIMBasicUser());
        chatManager.addMessage(text);
    }


    private void showVipDialog2() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        // The dialog cannot be cancelled, so the user must pick a button. Both buttons close this
        // screen, and the positive one opens the VIP centre first.
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setTitle(R.string.common_tips);
        alertDialogBuilder.setMessage("You have run out of free chat times. Become VIP and keep TOUCH with her?");
        alertDialogBuilder.setNegativeButton(R.string.common_cancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                finish();
            }
        });
        alertDialogBuilder.setPositiveButton(R.string.vip_buy, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                ChatNavigator.openPage(RobotVideoChatActivity.this, "vip_center");
                finish();
            }
        });
        alertDialogBuilder.show();
    }


    @Override
    public void cameraVideoOutput(int textureId, int width, int height, long ts) {
        // Called for each camera frame produced by the preview wrapper. The frame's texture is
        // drawn into the corner preview view.
        if (null != binding.previewView) {
            binding.previewView.renderFrame(textureId, width, height);
        }
    }

    @Override
    public void createGLEnvironment() {
        // The preview's GL environment coming up opens the camera, and its teardown closes it, so
        // the camera's lifetime follows the preview surface.
        openCamera2();
    }

    @Override
    public void destroyGLEnvironment() {
        closeCamera();
    }


    @Override
    public void cameraCrateGLEnvironment() {
    }

    @Override
    public void cameraDestroyGLEnvironment() {
    }

    private void openCamera2() {
        // Closes any open camera, then opens the first camera whose facing matches cameraFacing.
        // If none matches, camera stays null and no renderer is created.
        logInfo("openCamera(" + cameraFacing + ")");

        closeCamera();

        Camera.CameraInfo info = new Camera.CameraInfo();
        int numCameras = Camera.getNumberOfCameras();
        for (int i = 0; i < numCameras; ++i) {
            Camera.getCameraInfo(i, info);
            if (cameraFacing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    camera = Camera.open(i);
                    break;
                }
            } else {
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    camera = Camera.open(i);
                    break;
                }
            }
        }

        if (null != camera) {
            // The wrapper feeds camera frames back through cameraVideoOutput. It is rotated right
            // and set to render into the preview view's target.
            cameraRenderer = new CameraPreviewWrapper(camera);
            cameraRenderer.setRenderListener(this);
            cameraRenderer.setRotation(AYGPUImageConstants.AYGPUImageRotationMode.kAYGPUImageRotateRight);
            cameraRenderer.setOutput(binding.previewView.renderTarget);
        }
    }

    private void closeCamera() {
        // The renderer is released before the camera itself. The preview is stopped and the camera
        // is locked before it is released, and the field is then set to null so a later open
        // starts fresh.
        if (null != camera) {
            logInfo("closeCamera");
            cameraRenderer.release();
            cameraRenderer = null;
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.lock();
            camera.release();
            camera = null;
        }
    }

    private RecyclerView getBottomMenuView() {
        // A ViewStub inflates only once, so this yields a view only while the stub is still held
        // by the binding and returns null afterwards.
        if (binding.videoBottomMenuViewstub.getViewStub() == null) {
            logError( "mBinding.videoBottomMenuViewstub.getViewStub() == null");
            return null;
        }
        return (RecyclerView) binding.videoBottomMenuViewstub.getViewStub().inflate();
    }

    private RecyclerView getChatTextView() {
        // Same single-inflation rule as the bottom menu: null is returned and logged once the stub
        // is gone.
        if (binding.chatTextRvViewstub.getViewStub() == null) {
            logError( "mBinding.chatTextRvViewstub.getViewStub() == null");
            return null;
        }
        return (RecyclerView) binding.chatTextRvViewstub.getViewStub().inflate();
    }
}
