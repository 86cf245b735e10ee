/*
 * Plays a one-shot SVGA splash animation at launch, then opens the main screen when an account
 * exists or the login screen otherwise. onCreate either closes the page at once for a restart
 * intent or an existing main page, or sets up the window and starts loading the animation from
 * assets. When playback finishes, a user with an account goes straight to a short delayed
 * hand-off, while a user without one first sees the view slide upward. A one-second watchdog stops
 * an animation that has drawn no frame, and a load error navigates at once. releaseResources stops
 * the animators, cancels both pending jobs and clears the in-splash flag.
 */
package me.peltazo.app.ui.activity

import app.account.AccountManager
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Intent
import android.os.Bundle
import android.view.animation.LinearInterpolator
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import com.solrinix.aar.task.TaskUtil
import com.opensource.svgaplayer.SVGAVideoEntity
import dimen.DimenConverter
import helper.ActivityHelper
import kotlinx.coroutines.Job
import me.peltazo.app.R
import me.peltazo.app.databinding.ActivityRoutingBinding
import me.peltazo.app.ui.activity.base.BaseActivity
import me.peltazo.app.ui.activity.login.LoginActivity
import com.opensource.svgaplayer.SVGADrawable
import app.prefs.GlobalPreferences
import app.ui.DpUtils
import app.ui.ResourceUtils
import app.svga.NoOpPlaybackListener
import app.svga.SvgaLoadListener
import app.svga.SvgaManager
import tracker.ActivityTracker
import app.util.DeviceInfoHelper
import app.util.DynamicLinkHandler
import app.util.ExternalLinkOpener

class RoutingActivity : BaseActivity() {

    companion object {

        // Splash动效Block检查时间
        private const val CHECK_SPLASH_BLOCK_TIME = 1000L

        // 延迟完成时间
        private const val DELAY_FINISH_TIME = 200L
    }

    /**
     * Null until onCreate binds the layout, and stays null when the page closes for a restart
     * intent, so every access uses a safe call.
     */
    private var binding3: ActivityRoutingBinding? = null

    // 完成延迟标志位
    private var delayFinished = false
    /**
     * Blocks re-entry into goToMainOrLogin while it is starting the next activity; it is reset to
     * false once startActivity returns.
     */
    private var navigating = false

    // 移动动画
    private var translateAnimator: ObjectAnimator? = null

    // 延迟完成
    private var delayFinishJob: Job? = null

    /**
     * Last frame index reported by onStep; it stays 0 until a nonzero frame is reported, which is
     * what the watchdog tests.
     */
    private var splashFrame = 0
    /**
     * Watchdog started right after playback begins; cancelled when playback finishes or resources
     * are released.
     */
    private var splashCheckJob: Job? = null

    override fun getLogTag(): String {
        return "RoutingActivity"
    }

    /**
     * 取消检查Splash Block
     */
    private fun cancelSplashCheckJob() {
        // Clearing the field after cancelling means a later start or release finds nothing to
        // cancel; with no pending job this does nothing.
        splashCheckJob?.let {
            logInfo("cancelCheckSplashAnimBlockedJob")
            it.cancel()
            splashCheckJob = null
        }
    }

    /**
     * 取消启动Delay Finish任务
     */
    private fun cancelDelayFinishJob() {
        delayFinishJob?.let {
            logInfo("cancelDelayFinishJob")
            it.cancel()
            delayFinishJob = null
        }
    }

    /**
     * 检查跳转到Splash的Intent
     */
    private fun handleRestartIntent(intent: Intent): Boolean {
        // 重启Intent或主页已存在时，直接关闭本页
        if (ExternalLinkOpener.isRestartIntent(intent) || GlobalPreferences.getMainActivityExist()) {
            logError("find restart intent")
            finish()
            // Zero animation ids suppress the window transition so the close is not visible.
            overridePendingTransition(0, 0)
            // True makes onCreate skip the splash screen, window setup, binding and animation.
            return true
        }

        return false
    }

    /**
     * 跳转到主界面或登录界面
     */
    private fun goToMainOrLogin() {
        if (navigating) {
            return
        }

        logInfo("finishPage")
        navigating = true

        // The account is read at the moment of navigation, not cached from onCreate.
        val nextActivity = if (AccountManager.hasAccount()) {
            MainActivity::class.java
        } else {
            LoginActivity::class.java
        }
        startActivity(Intent(this, nextActivity))
        overridePendingTransition(0, 0)

        navigating = false
    }

    /**
     * 检查Splash动效是否卡住：到时仍未播放任何帧则停止动效
     */
    private fun startSplashCheckJob() {
        logInfo("startCheckSplashAnimBlockedJob")
        // Cancelling first keeps at most one watchdog pending.
        cancelSplashCheckJob()

        splashCheckJob = TaskUtil.delayOnSharedScope(CHECK_SPLASH_BLOCK_TIME) {
            // A frame of 0 after CHECK_SPLASH_BLOCK_TIME (1000 ms) means onStep never reported
            // progress, so the animation is treated as stuck.
            if (splashFrame == 0) {
                reportEvent("splash anim blocked", "4026")
                stopSplashAnim()
            }
        }
    }

    /**
     * 延迟完成
     */
    private fun startDelayFinishJob() {
        logInfo("startDelayFinishJob")
        cancelDelayFinishJob()

        // After DELAY_FINISH_TIME (200 ms) the flag is set before navigating, so onResume can
        // repeat the hand-off later.
        delayFinishJob = TaskUtil.delayOnSharedScope(DELAY_FINISH_TIME) {
            delayFinished = true
            goToMainOrLogin()
        }
    }

    /**
     * 开始播放Splash动效
     */
    private fun startSplashAnim() {
        logInfo("start splash anim")

        val url = ResourceUtils.svgaPath("splash")
        SvgaManager.playFromAssets(url, object : SvgaLoadListener {
            override fun onError(errMsg: String) {
                logError("splash anim failed -> $errMsg")
                // A load error skips the animation and the delay but still sets the flag, so
                // onResume behaves as after a normal finish.
                delayFinished = true
                goToMainOrLogin()
            }

            override fun onSuccess(entity: SVGAVideoEntity) {
                val drawable = SVGADrawable(entity)
                binding3?.loadingAnimation?.let { svgaImageView ->
                    svgaImageView.layoutParams.let {
                        // Height is 0.27778 of the scaled screen width; a width of 1080 gives
                        // round(300.0) = 300.
                        it.height = DimenConverter.round(DeviceInfoHelper.getScreenWidthScaled() * 0.27778f)
                        // Reassigning layoutParams makes the view apply the new height.
                        svgaImageView.layoutParams = it
                    }
                    svgaImageView.setCallback(object : NoOpPlaybackListener() {
                        override fun onFinished() {
                            logInfo("splash anim finished")

                            // Stops the watchdog so it cannot report a block after a completed
                            // run.
                            cancelSplashCheckJob()

                            // 有账户，直接进入
                            // 无账户，移动
                            if (AccountManager.hasAccount()) {
                                startDelayFinishJob()
                            } else {
                                startSplashTranslate()
                            }
                        }

                        override fun onStep(frame: Int, percentage: Double) {
                            splashFrame = frame
                        }
                    })
                    // A single loop lets playback end so onFinished can drive the next step.
                    svgaImageView.loops = 1
                    svgaImageView.setImageDrawable(drawable)
                    svgaImageView.startAnimation()
                    // The watchdog starts only after startAnimation, so the 1000 ms is measured
                    // from there.
                    startSplashCheckJob()
                }
            }
        })
    }

    /**
     * 移动Splash
     */
    private fun startSplashTranslate() {
        logInfo("start splash translate")
        binding3?.loadingAnimation?.let { imageView ->
            imageView.post {
                // The view moves up until its top sits 126 dp from the parent's top: with y = 900
                // px and 126 dp = 378 px it travels 522 px.
                val distance = imageView.y - DpUtils.dpToPx(126f)
                val animator = ObjectAnimator.ofFloat(imageView, "translationY", 0f, -distance)
                animator.duration = 300L
                animator.interpolator = LinearInterpolator()
                animator.addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        logInfo("splash translate finished")
                        // Android calls onAnimationEnd after a cancel too, so stopping the slide
                        // also starts a delay job.
                        startDelayFinishJob()
                    }
                })
                animator.start()
                // Kept so releaseResources can cancel the slide.
                translateAnimator = animator
            }
        }
    }

    private fun stopSplashAnim() {
        // Player errors are logged, not thrown, so release continues with its remaining steps.
        try {
            // True asks the player to clear its drawable as well as stop.
            binding3?.loadingAnimation?.stopAnimation(true)
        } catch (e: Exception) {
            logError("stopSplashAnim failed -> ${e.message}")
        }
    }

    private fun stopSplashTranslate() {
        try {
            translateAnimator?.cancel()
        } catch (e: Exception) {
            logError("stopSplashTranslate failed -> ${e.message}")
        }
    }

    override fun releaseResources() {
        super.releaseResources()

        GlobalPreferences.setInSplashActivity(false)
        stopSplashAnim()
        stopSplashTranslate()
        // Runs after stopSplashTranslate because cancelling the slide fires onAnimationEnd, which
        // starts a delay job that this call then cancels.
        cancelDelayFinishJob()
        cancelSplashCheckJob()
    }

    /**
     * Back is ignored so the splash cannot be dismissed before routing.
     */
    override fun onBackPressed() {
        // no op
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before the restart check, so it is true even for a page that closes at once.
        GlobalPreferences.setInSplashActivity(true)
        val startFail = handleRestartIntent(intent)
        if (!startFail) {
            // Runs only on a normal launch; installSplashScreen must be called before
            // super.onCreate, so both steps precede it.
            ActivityTracker.finishAll()
            installSplashScreen()
        }
        super.onCreate(savedInstanceState)
        if (!startFail) {
            ActivityHelper.setupWindow(this)
            binding3 = getBinding() as ActivityRoutingBinding
            startSplashAnim()
            DynamicLinkHandler.checkDynamicLink(intent)
        }
    }

    override fun onResume() {
        super.onResume()
        // Covers a resume after the delay or a load error has fired: the flag stays set, so each
        // later resume routes to the next screen again.
        if (delayFinished) {
            goToMainOrLogin()
        }
    }

    override fun skipLocaleWrap(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_routing
    }

}
