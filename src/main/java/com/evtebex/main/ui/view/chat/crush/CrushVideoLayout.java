/*
 * Shows one crush match at a time: a circular avatar background, the remote user's video in a
 * rounded container, the local front camera preview, two countdown progress bars and a pair of
 * heart images. updateCrushResult stores a result and calls show. On a result, show builds the
 * screen for that user and starts the countdown and the delayed left-heart task; on null, it tears
 * those down. Both paths end by resetting the hearts. The countdown's end, the next button and
 * both hearts being clicked all clear the result and tell the OnCrushVideoListener. The camera
 * opens once the preview's GL environment is created and closes on release or GL teardown, and
 * release also stops the player and restores the music volume that playback muted.
 */
package com.evtebex.main.ui.view.chat.crush;

import android.content.Context;
import android.graphics.Outline;
import android.graphics.Rect;
import android.hardware.Camera;
import android.media.AudioManager;
import android.os.Build;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.aiyaapp.aiya.gpuImage.AYGPUImageConstants;
import com.facebook.drawee.view.SimpleDraweeView;
import com.evtebex.base.log.Logger;
import com.evtebex.base.ui.view.BaseConstrainLayout;
import com.evtebex.base.util.DensityUtils;
import com.evtebex.base.util.SingleClickListener;
import com.evtebex.main.bean.crush.CrushResult;
import com.evtebex.main.util.CameraSizeChooser;
import com.evtebex.main.util.HostResolver;
import com.evtebex.main.util.ImageLoader;
import com.evtebex.main.util.ScreenUtils;
import com.evtebex.main.ui.activity.video.EmptyControlVideoPlayerBlack;
import com.evtebex.main.ui.activity.video.VideoPlayCallback;
import com.evtebex.main.ui.fragment.crush.camera.AYPreviewView;
import com.evtebex.main.ui.fragment.crush.camera.CameraRenderListener;
import com.evtebex.main.ui.fragment.crush.camera.CameraPreviewWrapper;
import com.evtebex.main.ui.fragment.crush.camera.CameraGLCallback;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import common.view.anim.AnimationEndListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import me.peltazo.app.R;

/**
 * Registers itself with the preview view for GL environment events and with the camera wrapper as
 * render listener, so camera frames come back through cameraVideoOutput.
 */
public class CrushVideoLayout extends BaseConstrainLayout implements CameraRenderListener, CameraGLCallback {

    private static final String TAG = "CrushVideoLayout";

    /**
     * Tick period in milliseconds for the countdown; onTick also divides the remaining time by it
     * so progress moves in whole ticks.
     */
    private static final int COUNT_DOWN_INTERVAL = 100;

    private CrushResult mCrushResult;
    private AudioManager mAudioManager;
    private Camera mCamera;
    private CameraPreviewWrapper mCameraPreviewWrap;
    private AYPreviewView mSurfaceView;
    private StandardGSYVideoPlayer mVideoPlayer;
    private CountDownTimer mCountDownTimer;
    /**
     * These two flags are set when a heart is shown as clicked and cleared by resetHeart; each
     * show*HeartClickAnim runs only while its own flag is false and reads the other flag to tell
     * whether both hearts are now clicked.
     */
    private boolean mLeftHeartClicked;
    private boolean mRightHeartClicked;
    /**
     * One-shot task that triggers the left heart after the match delay; after it has run it stays
     * set until cancelLeftHeartAnimTask, which onAttachedToWindow relies on.
     */
    private TimerTask mLeftHeartAnimTask;
    /**
     * Timer for the left-heart task, created lazily by startLeftHeartAnimTask.
     */
    private Timer mTimer;
    private ProgressBar mProgressbar1;
    private ProgressBar mProgressbar2;
    private TextView mUsernameTV;
    private TextView mLocationTV;
    private TextView mClickHeartTipTV;
    private ImageView mLeftHeartClickIV;
    private ImageView mRightHeartClickIV;
    private ConstraintLayout mHeartStateLayout;
    private ImageView mReportIV;
    private TextView mNextTV;
    private ConstraintLayout mRemoteVideoContainer;
    private ImageView mRemoteCameraIV;
    private TextView mRemoteConnectingTV;
    private LottieAnimationView mMatchBottomView;
    private Camera.Size mOptimalSize;
    private OnCrushVideoListener mListener;
    /**
     * True from the first show until hide; updateCrushResult(null) leaves it true, so the view
     * stays visible between matches.
     */
    private boolean mShown;
    /**
     * Set once the preview's GL environment exists, so a show that makes the view visible again
     * reopens the camera.
     */
    private boolean mNeedOpenCameraWhenShow = false;

    /**
     * Music stream volume read in initView and written back by release, after initVideoPlayer has
     * set the stream to zero.
     */
    private int mCurrentVolume;

    public CrushVideoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.layout_crush_video;
    }

    @Override
    public void initView(Context context, AttributeSet attrs, View rootView) {
        // Each child view is looked up once here; later methods dereference these fields directly.
        mProgressbar1 = rootView.findViewById(R.id.progress_bar_1);
        mProgressbar2 = rootView.findViewById(R.id.progress_bar_2);
        mUsernameTV = rootView.findViewById(R.id.username_tv);
        mLocationTV = rootView.findViewById(R.id.location_tv);
        mClickHeartTipTV = rootView.findViewById(R.id.click_heart_tip_tv);
        mHeartStateLayout = rootView.findViewById(R.id.heart_state_layout);
        mLeftHeartClickIV = rootView.findViewById(R.id.heart_left_click_iv);
        mRightHeartClickIV = rootView.findViewById(R.id.heart_right_click_iv);
        mReportIV = rootView.findViewById(R.id.report_iv);
        mNextTV = rootView.findViewById(R.id.next_tv);
        mRemoteVideoContainer = rootView.findViewById(R.id.remote_video_container);
        mSurfaceView = rootView.findViewById(R.id.preview_view);
        mRemoteCameraIV = rootView.findViewById(R.id.remote_camera_iv);
        mRemoteConnectingTV = rootView.findViewById(R.id.remote_connecting_tv);
        mMatchBottomView = rootView.findViewById(R.id.match_boom_view);
        initAyPreviewView();

        // Reads the music volume before any playback mutes it, so release can put it back.
        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (mAudioManager != null) {
            mCurrentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        }
    }

    /**
     * Registers this view for the preview's GL callbacks, which drive openCamera and closeCamera,
     * and rounds the preview's corners by 6dp on Lollipop and later, where view outlines exist.
     */
    private void initAyPreviewView() {
        mSurfaceView.setListener(this);
        // 设置内容的显示方式
        mSurfaceView.setContentMode(AYGPUImageConstants.AYGPUImageContentMode.kAYGPUImageScaleAspectFill);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setSurfaceViewCorner(mSurfaceView, DensityUtils.dpToPx(getContext(), 6.0f));
        }
    }

    /**
     * Mutes the music stream, creates the player once and reuses it until release, then gives it
     * the URL and starts playback. The player view is only added to the remote container in
     * onPrepared, which also hides the camera placeholder and connecting text, so the placeholder
     * stays up until the stream is prepared.
     */
    private void initVideoPlayer(String url) {
        if (mAudioManager != null) {
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        }

        GSYVideoType.setShowType(4);

        if (mVideoPlayer == null) {
            mVideoPlayer = new EmptyControlVideoPlayerBlack(getContext());
            mVideoPlayer.setVideoAllCallBack(new VideoPlayCallback() {
                @Override
                public void onPrepared(String url, Object... objects) {
                    if (mRemoteCameraIV != null) {
                        mRemoteCameraIV.setVisibility(View.GONE);
                        mRemoteConnectingTV.setVisibility(View.GONE);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            setSurfaceViewCorner(mVideoPlayer, DensityUtils.dpToPx(getContext(), 6.0f));
                        }
                        mRemoteVideoContainer.addView(mVideoPlayer);
                    }
                }
            });
        }

        if (!url.startsWith("") && !url.startsWith("")) {
            mVideoPlayer.setUp(url, false, "");
        } else {
            // When a host is resolved, it replaces part of the URL and https becomes http, and the
            // request is sent with an explicit Host header.
            String host = HostResolver.resolve("");
            if (!TextUtils.isEmpty(host)) {
                url = url.replace("", host).replace("https", "http");
            }
            Map<String, String> header = new HashMap<>();
            header.put("Host", "");
            mVideoPlayer.setUp(url, false, null, header, "");
        }

        Logger.info(TAG, "videoUrl(" + url + ")");

        // A failed start is only logged, so the placeholder stays visible.
        try {
            mVideoPlayer.startPlayLogic();
        } catch (Exception e) {
            Logger.error(TAG, "play video failed -> " + e.getMessage());
        }
    }

    /**
     * Restarts the countdown for the current result: both bars are refilled to 100, then each tick
     * sets them to the percentage of time left.
     */
    private void startCountDownTimer() {
        cancelCountDownTimer();
        Logger.info(TAG, "startCountDownTimer");

        resetProgressBar();

        // Hundredths of the total time in milliseconds, used to turn remaining time into a
        // percentage; with getProgressSeconds() of 10 the timer runs 10000 ms and factor is 100.
        int factor = (int) (mCrushResult.getProgressSeconds() * 1000.0f / 100.0f);

        mCountDownTimer = new CountDownTimer(mCrushResult.getProgressSeconds() * 1000, COUNT_DOWN_INTERVAL) {
            @Override
            public void onTick(long counter) {
                // Remaining time is floored to a whole tick first: at 9950 ms left, 9950 / 100 is
                // 99, times 100 is 9900, and 9900 / 100 gives 99 percent.
                int progress = (int) (counter / COUNT_DOWN_INTERVAL) * 100;
                int displayProgress = Math.round(progress * 1.0f / factor);
                mProgressbar1.setProgress(displayProgress);
                mProgressbar2.setProgress(displayProgress);
            }

            @Override
            public void onFinish() {
                updateCrushResult(null);
                if (mListener != null) {
                    mListener.onNextCrush();
                }
            }
        };
        mCountDownTimer.start();
    }

    private void cancelCountDownTimer() {
        if (mCountDownTimer != null) {
            Logger.info(TAG, "cancelCountDownTimer");
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
    }

    /**
     * Schedules the left heart to click itself after getMatchSeconds seconds. The task runs on the
     * Timer's thread, so it posts to the view's thread, and it does nothing once the view is no
     * longer shown.
     */
    private void startLeftHeartAnimTask() {
        cancelLeftHeartAnimTask();
        Logger.info(TAG, "startLeftHeartAnimTask");

        mLeftHeartAnimTask = new TimerTask() {
            @Override
            public void run() {
                if (mShown) {
                    post(() -> showLeftHeartClickAnim());
                }
            }
        };

        if (mTimer == null) {
            mTimer = new Timer();
        }
        // The delay always starts from the full match time, also when rescheduled after a
        // reattach.
        mTimer.schedule(mLeftHeartAnimTask, 1000 * mCrushResult.getMatchSeconds());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Reschedules only when detach cancelled a task before it ran, which leaves
        // mLeftHeartAnimTask null; a task that already fired is still set and blocks this.
        if (mShown && mCrushResult != null && mCrushResult.getMatchSeconds() != 0 && mLeftHeartAnimTask == null) {
            startLeftHeartAnimTask();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A task that already ran is kept, so reattaching does not replay the animation.
        if (mLeftHeartAnimTask != null && mLeftHeartAnimTask.cancel()) {
            mLeftHeartAnimTask = null;
        }
        // A cancelled Timer cannot schedule new tasks, so it is dropped and startLeftHeartAnimTask
        // creates another.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * Cancels and forgets the pending left-heart task but keeps the Timer for reuse.
     */
    private void cancelLeftHeartAnimTask() {
        if (mLeftHeartAnimTask != null) {
            Logger.info(TAG, "cancelLeftHeartAnimTask");
            mLeftHeartAnimTask.cancel();
            mLeftHeartAnimTask = null;
        }
    }

    /**
     * Returns both hearts to unclicked and hidden, replays the container's zoom animation and
     * rebinds its click to the right heart, which only reacts while a result is present. show
     * calls this at its end in both the result and the null case.
     */
    private void resetHeart() {
        // init
        mClickHeartTipTV.setText("");

        // left
        mLeftHeartClicked = false;
        mLeftHeartClickIV.setVisibility(View.GONE);
        mLeftHeartClickIV.clearAnimation();

        // right
        mRightHeartClicked = false;
        mRightHeartClickIV.setVisibility(View.GONE);
        mRightHeartClickIV.clearAnimation();

        // container
        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.anim_heart_zoom);
        mHeartStateLayout.startAnimation(anim);
        mHeartStateLayout.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (mCrushResult != null) {
                    showRightHeartClickAnim();
                }
            }
        });
    }

    /**
     * Refills both bars and restores the white drawables that setProgressBarRed may have swapped
     * in.
     */
    private void resetProgressBar() {
        mProgressbar1.setVisibility(VISIBLE);
        mProgressbar1.setProgress(100);
        mProgressbar1.setProgressDrawable(getContext().getResources().getDrawable(R.drawable.crush_progressbar_white_1));
        mProgressbar2.setVisibility(VISIBLE);
        mProgressbar2.setProgress(100);
        mProgressbar2.setProgressDrawable(getContext().getResources().getDrawable(R.drawable.crush_progressbar_white_2));
    }

    /**
     * Only the left heart calls this, so a right-heart click alone leaves the bars white.
     */
    public void setProgressBarRed() {
        mProgressbar1.setProgressDrawable(getContext().getResources().getDrawable(R.drawable.crush_progressbar_red_1));
        mProgressbar2.setProgressDrawable(getContext().getResources().getDrawable(R.drawable.crush_progressbar_red_2));
    }


    /**
     * Triggered by the timed task rather than a tap. The first call for a result marks the left
     * heart clicked. If the right heart is not clicked yet, the tip names the target user;
     * otherwise, after one second and only if still shown, the listener gets onHeartAllClicked and
     * the result is cleared.
     */
    public void showLeftHeartClickAnim() {
        if (!mLeftHeartClicked && mCrushResult != null) {
            mLeftHeartClicked = true;
            mLeftHeartClickIV.setVisibility(View.VISIBLE);
            Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.anim_heart_click);
            if (!mRightHeartClicked) {
                mClickHeartTipTV.setText(getContext().getString(R.string.crush_left_heart_tip,
                        mCrushResult.getTargetUser().getUsername()));
            } else {
                // The mShown check skips the callback when hide ran during the one-second wait.
                postDelayed(() -> {
                    if (mShown) {
                        if (mListener != null) {
                            mListener.onHeartAllClicked();
                        }
                        updateCrushResult(null);
                    }
                }, 1000);
            }
            mLeftHeartClickIV.startAnimation(anim);
            mMatchBottomView.d();
            setProgressBarRed();
        }
    }

    /**
     * Mirrors showLeftHeartClickAnim for the tap on the heart container, but leaves the progress
     * bars white.
     */
    public void showRightHeartClickAnim() {
        if (!mRightHeartClicked && mCrushResult != null) {
            mRightHeartClicked = true;
            mRightHeartClickIV.setVisibility(View.VISIBLE);
            Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.anim_heart_click);
            if (!mLeftHeartClicked) {
                mClickHeartTipTV.setText(getContext().getString(R.string.crush_right_heart_tip,
                        mCrushResult.getTargetUser().getUsername()));
            } else {
                postDelayed(() -> {
                    if (mShown) {
                        if (mListener != null) {
                            mListener.onHeartAllClicked();
                        }
                        updateCrushResult(null);
                    }
                }, 1000);
            }
            mRightHeartClickIV.startAnimation(anim);
            mMatchBottomView.d();
        }
    }

    /**
     * Every result, null included, goes through show, which rebuilds or clears the screen; null is
     * how the timers, buttons and hearts end a match.
     */
    public void updateCrushResult(CrushResult crushResult) {
        mCrushResult = crushResult;

        show();
    }

    public void setOnCrushVideoListener(OnCrushVideoListener listener) {
        mListener = listener;
    }

    public CrushResult getCrushResult() {
        return mCrushResult;
    }

    /**
     * The first call after hide makes the view visible and reopens the camera if the GL
     * environment already exists; later calls only refresh the content.
     */
    public void show() {
        if (!mShown) {
            mShown = true;
            setVisibility(VISIBLE);
            if (mNeedOpenCameraWhenShow) {
                openCamera();
            }
        }

        if (mCrushResult != null) {
            Logger.info(TAG, "uid(" + mCrushResult.getTargetUser().getUserId() + ")");

            // bg avatar
            if (getChildAt(0) instanceof SimpleDraweeView) {
                // The background avatar is kept as child 0: an old one is removed at once and the
                // new one is inserted at index 0, so it draws beneath every other child.
                SimpleDraweeView bgIV = (SimpleDraweeView) getChildAt(0);
                bgIV.clearAnimation();
                this.removeView(bgIV);
            }
            SimpleDraweeView bgIV = new SimpleDraweeView(getContext());
            bgIV.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            addView(bgIV, 0);
            // Inner size is half the screen width minus 1.5dp, and outer size is 10% larger; on a
            // 1080 px wide screen where 1.5dp is 4 px, (1080 - 4) / 2 is 538 and 538 * 1.1 rounds
            // to 592.
            int actualSize = Math.round((ScreenUtils.getScreenWidth(getContext()) - DensityUtils.dpToPx(getContext(), 1.5f)) / 2.0f);
            int outerSize = Math.round(actualSize * 1.1f);
            ImageLoader.ImageLoadOptions options = new ImageLoader.ImageLoadOptions();
            options.setUrl(mCrushResult.getTargetUser().getAvatar());
            options.setCircle(true);
            options.setOuterSize(outerSize);
            options.setInnerSize(actualSize);
            options.setWidth(ScreenUtils.getScreenWidth(getContext()));
            options.setHeight(ScreenUtils.getScreenHeight(getContext()));
            ImageLoader.load(bgIV, options);

            // username
            mUsernameTV.setText(mCrushResult.getTargetUser().getUsername());

            // location
            mLocationTV.setText(mCrushResult.getTargetUser().getCountryName());

            // play video
            if (!TextUtils.isEmpty(mCrushResult.getEncryptPlayUrl())
                    && !mCrushResult.getEncryptPlayUrl().endsWith("")) {
                // Taken when the encrypted play URL is non-empty and passes the suffix check;
                // otherwise the target user's own video URL is played.
                initVideoPlayer(mCrushResult.getEncryptPlayUrl());
            } else {
                initVideoPlayer(mCrushResult.getTargetUser().getVideo());
            }

            // bottom progress
            startCountDownTimer();

            // heart
            if (mCrushResult.getMatchSeconds() != 0) {
                // A match time of zero means the left heart never clicks itself for this result.
                startLeftHeartAnimTask();
            }

            // next
            mNextTV.setOnClickListener(new SingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    // Listeners are rebound for each result; next clears the result before asking
                    // for another and does nothing once the result is already null.
                    if (mCrushResult != null) {
                        updateCrushResult(null);
                        if (mListener != null) {
                            mListener.onNextCrush();
                        }
                    }
                }
            });

            // report
            mReportIV.setOnClickListener(new SingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    if (mListener != null && mCrushResult != null) {
                        mListener.onReport(mCrushResult.getTargetUser().getUserId());
                    }
                }
            });
        } else {
            // bg avatar
            if (getChildAt(0) instanceof SimpleDraweeView) {
                // Fades the background out and removes it when the animation ends; the removal is
                // posted so it runs outside the animation callback.
                Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.anim_crush_bg_entry_out);
                SimpleDraweeView bgIV = (SimpleDraweeView) getChildAt(0);
                anim.setAnimationListener(new AnimationEndListener() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        post(() -> {
                            bgIV.clearAnimation();
                            removeView(bgIV);
                        });
                    }
                });
                bgIV.startAnimation(anim);
            }

            mProgressbar1.setVisibility(INVISIBLE);
            mProgressbar2.setVisibility(INVISIBLE);

            // The player view added in onPrepared is taken as the container's third child, and it
            // is removed only when exactly three children exist.
            if (mRemoteVideoContainer.getChildCount() == 3) {
                mRemoteVideoContainer.removeViewAt(2);
            }

            // Stops the pending heart and the countdown so they cannot act on the cleared result;
            // the next button keeps its listener, which checks for null itself.
            cancelLeftHeartAnimTask();
            cancelCountDownTimer();

            mReportIV.setOnClickListener(null);
        }

        // Both branches show the camera placeholder and connecting text again; onPrepared hides
        // them once new video is ready.
        mRemoteCameraIV.setVisibility(VISIBLE);
        mRemoteConnectingTV.setVisibility(VISIBLE);

        resetHeart();
    }

    public void hide() {
        // mShown is cleared after release, so the next show makes the view visible and may reopen
        // the camera.
        release();
        mShown = false;
        setVisibility(GONE);
    }

    public void release() {
        // Stops the timers and animations and releases the player, so the next initVideoPlayer
        // creates a fresh one. It then removes the player and background views, closes the camera
        // and restores the saved music volume, while leaving mShown and the result untouched.
        cancelCountDownTimer();
        cancelLeftHeartAnimTask();
        mHeartStateLayout.clearAnimation();
        if (mVideoPlayer != null) {
            mVideoPlayer.release();
            mVideoPlayer = null;
        }

        if (mRemoteVideoContainer.getChildCount() == 3) {
            mRemoteVideoContainer.removeViewAt(2);
        }

        if (getChildAt(0) instanceof SimpleDraweeView) {
            SimpleDraweeView bgIV = (SimpleDraweeView) getChildAt(0);
            bgIV.clearAnimation();
            this.removeView(bgIV);
        }

        closeCamera();

        if (mAudioManager != null) {
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mCurrentVolume, 0);
        }
    }

    // camera
    private void openCamera() {
        // Releases any open camera and its wrapper first, because both show and
        // createGLEnvironment call this. The preview size comes from CameraSizeChooser, given the
        // supported video and preview sizes and the screen size. The wrapper then sends frames
        // back to this view, rotated right, and renders to the preview's GL view.
        Logger.info(TAG, "openCamera");

        if (mCamera != null) {
            mCameraPreviewWrap.release();
            mCamera.release();
            mCamera = null;
        }
        mCamera = Camera.open(Camera.CameraInfo.CAMERA_FACING_FRONT);
        Camera.Parameters params = mCamera.getParameters();
        List<Camera.Size> previewSizes = params.getSupportedPreviewSizes();
        List<Camera.Size> pictureSizes = params.getSupportedVideoSizes();
        mOptimalSize = CameraSizeChooser.choose(pictureSizes, previewSizes,
                ScreenUtils.getScreenWidth(getContext()), ScreenUtils.getScreenHeight(getContext()));

        params.setPreviewSize(mOptimalSize.width, mOptimalSize.height);
        mCamera.setParameters(params);

        mCameraPreviewWrap = new CameraPreviewWrapper(mCamera);
        mCameraPreviewWrap.setRenderListener(this);
        mCameraPreviewWrap.setRotation(AYGPUImageConstants.AYGPUImageRotationMode.kAYGPUImageRotateRight);
        mCameraPreviewWrap.setRenderView(mSurfaceView.glView);
    }

    private void closeCamera() {
        // Releases the wrapper before the camera, and clears the preview callback and stops the
        // preview before releasing; with no camera open it does nothing, so repeated calls are
        // harmless.
        if (mCamera != null) {
            Logger.info(TAG, "closeCamera");

            mCameraPreviewWrap.release();
            mCameraPreviewWrap = null;

            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.lock();
            mCamera.release();
            mCamera = null;
        }
    }

    @Override
    public void cameraCrateGLEnvironment() {
    }

    @Override
    public void createGLEnvironment() {
        // Runs when the preview's GL environment is ready; the flag makes later shows reopen the
        // camera, since hide closes it through release.
        openCamera();
        mNeedOpenCameraWhenShow = true;
    }

    @Override
    public void cameraDestroyGLEnvironment() {
    }

    @Override
    public void destroyGLEnvironment() {
        // The flag stays set after teardown, so a later show still calls openCamera.
        closeCamera();
    }

    @Override
    public void cameraVideoOutput(int input, int width, int height, long timestamp) {
        if (mSurfaceView != null) {
            // Each camera frame arrives as a texture id with its size and is passed to the preview
            // view for drawing.
            mSurfaceView.updateFrame(input, width, height);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void setSurfaceViewCorner(View view, float cornerRadius) {
        ViewOutlineProvider viewOutlineProvider = new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                Rect rect = new Rect();
                view.getGlobalVisibleRect(rect);
                int leftMargin = 0;
                int topMargin = 0;
                Rect selfRect = new Rect(leftMargin, topMargin,
                        rect.right - rect.left - leftMargin, rect.bottom - rect.top - topMargin);
                outline.setRoundRect(selfRect, cornerRadius);
            }
        };

        view.setOutlineProvider(viewOutlineProvider);
        view.setClipToOutline(true);
    }

    /**
     * onNextCrush fires when the countdown ends or next is tapped, onReport carries the target
     * user's id, and onHeartAllClicked fires when both hearts are clicked while the view is shown.
     */
    public interface OnCrushVideoListener {
        void onNextCrush();

        void onReport(String uid);

        void onHeartAllClicked();
    }
}
