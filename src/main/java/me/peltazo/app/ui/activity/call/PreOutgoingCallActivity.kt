/*
 * Shows a pre-call screen for the user passed in the intent: avatar, name, price text, and a
 * muted, looping video over a snapshot cover. Two tappable texts either start a call or close the
 * screen. onCreate reads the extras first and stops setup if the user detail is missing, since
 * every later step dereferences userDetail with !!. The continue tap asks for call permissions and
 * then hands the user id and source to CallViewModel. A RefreshBalanceEvent does the same once the
 * diamond balance covers the price, and any refreshTrigger emission closes the screen.
 */
package me.peltazo.app.ui.activity.call

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import app.account.AccountManager
import app.analytics.EventManager
import app.settings.PermissionGroups
import app.ui.DpUtils
import app.ui.OssUrlUtils
import app.ui.ResourceUtils
import app.permission.PermissionListener
import app.util.DeviceInfoHelper
import dimen.DimenConverter
import org.greenrobot.eventbus.Subscribe as EventSubscribe
import fresco.FrescoUtil
import com.facebook.imagepipeline.image.ImageInfo as LoadedImageInfo
import com.facebook.drawee.controller.BaseControllerListener as ControllerListenerAdapter
import me.peltazo.app.R
import me.peltazo.app.bean.event.RefreshBalanceEvent
import me.peltazo.app.bean.fresco.FrescoConfig
import me.peltazo.app.bean.user.UserDetail
import me.peltazo.app.bean.video.VideoPlayerParams
import me.peltazo.app.bean.video.VideoPlayerReuseMode
import me.peltazo.app.databinding.ActivityPreOutgoingCallBinding
import me.peltazo.app.manager.video.VideoPlayersManager
import me.peltazo.app.viewmodel.chat.CallViewModel
import org.greenrobot.eventbus.ThreadMode
import ui.listeners.DebouncedClickListener

class PreOutgoingCallActivity : BaseCallActivity() {

    private lateinit var mBinding: ActivityPreOutgoingCallBinding
    /**
     * Assigned only at the end of onCreate; callers use ?. so nothing happens if it is not yet
     * set.
     */
    private var viewModel: CallViewModel? = null

    /**
     * The first onResume follows onCreate, which already started playback with REPLAY, so only
     * later resumes restart the video, using RESUME.
     */
    private var resumedOnce = false
    private var from: String? = null;
    private var userDetail: UserDetail? = null

    private fun observeViewModel() {
        val model = ViewModelProvider(this)[CallViewModel::class.java]
        // Any emission closes the screen; overridePendingTransition(0, 0) after finish suppresses
        // the exit animation.
        model.refreshTrigger.observe(this) {
            finish()
            overridePendingTransition(0, 0)
        }
        viewModel = model
    }

    private fun bindAvatar() {
        // The avatar is requested from OSS and decoded at 120 dp on both sides, and
        // circle-cropped; the placeholder drawable is looked up by name at runtime.
        FrescoUtil.showNetImage(
            mBinding.avatarIv, FrescoConfig()
                .setUrl(userDetail!!.avatar).setCircleCrop(true)
                .setOssWidth(DpUtils.getPixels(120f))
                .setOssHeight(DpUtils.getPixels(120f))
                .setResizeWidth(DpUtils.getPixels(120f))
                .setResizeHeight(DpUtils.getPixels(120f))
                .setPlaceholderResId(
                    ResourceUtils.getResIdByName(
                        "ic_avatar_placeholder_circle_female", this
                    )
                )
        )
    }


    private fun setupContinueButton() {
        // titleText serves as the continue button; the debounced listener keeps rapid taps from
        // logging or requesting permissions twice.
        mBinding.titleText.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                EventManager.logEvent(
                    eventName = "video_cost_continue_button_click",
                    eventValue = if (from.isNullOrEmpty()) "-1" else from
                )
                requestPermissionsWithRationale(
                    PermissionGroups.callPermissions(),
                    2004,
                    object : PermissionListener {
                        override fun onGranted(permissions: List<String>) {
                            // The call proceeds only after permissions are granted; userId!!
                            // throws if the user detail carries no id.
                            viewModel?.requestPermissionAndCall(
                                this@PreOutgoingCallActivity,
                                userDetail!!.userId!!,
                                from
                            )
                        }

                        // On denial nothing happens and the screen stays open.
                        override fun onDenied(permissions: List<String>) {}
                    })
            }
        })
    }

    private fun setupCloseButton() {
        // subtitleText serves as the close button.
        mBinding.subtitleText.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                finish()
            }
        })
    }

    private fun showGrandPrice() {
        // The user's grandPrice is formatted into the string resource.
        mBinding.actionText.text = getString(
            R.string.video_call_detail_pre_outgoing_text5,
            userDetail!!.grandPrice
        )
    }

    private fun showUsername() {
        mBinding.statusText.text = userDetail!!.username
    }

    private fun loadCover() {
        // Without a video URL no cover snapshot is loaded.
        if (userDetail!!.videoUrl.isNullOrEmpty()) return
        // The snapshot is requested at coverSize width, a quarter of the display width after
        // conversion.
        val coverUrl = OssUrlUtils.snapshotUrlByWidth(userDetail!!.videoUrl!!, coverSize)
        // OSS processing is turned off because the URL already carries the snapshot parameters;
        // memory caching is disabled for this image.
        val config = FrescoConfig().setUrl(coverUrl).setOssProcess(false)
            .setMemoryCacheEnabled(false)
            .setPlaceholderResId(
                ResourceUtils.getResIdByName(
                    "bg_call",
                    this
                )
            )
            .setControllerListener(object : ControllerListenerAdapter<LoadedImageInfo>() {
                override fun onFailure(id: String?, throwable: Throwable?) {
                    // Load failures are only logged.
                    logError("loadCover failed -> " + throwable?.message)
                }
            })
        FrescoUtil.showNetImage(mBinding.coverIv, config)
    }


    private fun readIntentExtras(): Boolean {
        // The nullable cast turns a missing extra into null, but an extra of another type would
        // throw a ClassCastException.
        userDetail = intent.getSerializableExtra("user_detail") as UserDetail?
        from = intent.getStringExtra("from")
        if (userDetail == null) {
            logError("mUserDetail is null, finish now")
            finish()
            // Returning false makes onCreate skip all binding and playback setup after finish.
            return false
        }
        return true
    }

    private fun playCoverVideo(mode: VideoPlayerReuseMode) {
        if (userDetail!!.videoUrl.isNullOrEmpty()) return
        val param = VideoPlayerParams()
        param.url = userDetail!!.videoUrl!!
        param.playWhenReady = true
        param.loopPlay = true
        param.playWithCache = true
        param.volume = 0f
        // Plays in player slot 0 inside rootLayout, with coverIv passed as the cover; the video is
        // muted, loops, and plays from cache.
        VideoPlayersManager.play(
            0,
            0,
            param,
            mode,
            group = mBinding.rootLayout,
            videoCover = mBinding.coverIv
        )
    }

    public override fun getLayoutId(): Int =
        R.layout.activity_pre_outgoing_call

    public override fun usesEventBus(): Boolean {
        return true
    }

    public override fun getLogTag(): String {
        return "PreOutgoingActivity"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Returns before mBinding is assigned, so no later step may touch the binding when the
        // extras are missing.
        if (!readIntentExtras()) return
        mBinding = getBinding() as ActivityPreOutgoingCallBinding
        bindAvatar()
        showUsername()
        showGrandPrice()
        setupContinueButton()
        setupCloseButton()
        loadCover()
        playCoverVideo(VideoPlayerReuseMode.REPLAY)
        observeViewModel()
        EventManager.logEvent(
            eventName = "video_cost_page_show",
            eventValue = if (from.isNullOrEmpty()) "-1" else from
        )
    }

    override fun onPause() {
        super.onPause()
        // Player slot 0 is the same one playCoverVideo passes to VideoPlayersManager.play.
        VideoPlayersManager.pausePlayer(0, false)
    }

    override fun onResume() {
        super.onResume()
        if (!resumedOnce) resumedOnce = true
        else playCoverVideo(VideoPlayerReuseMode.RESUME)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saves under the same keys that readIntentExtras reads from the intent.
        userDetail?.let { outState.putSerializable("user_detail", it) }
        if (!from.isNullOrEmpty()) outState.putString("from", from)
    }

    @EventSubscribe(threadMode = ThreadMode.MAIN)
    fun receiveRefreshBalanceEvent(event: RefreshBalanceEvent) {
        userDetail?.let { detail ->
            if (AccountManager.getDiamond().toInt() >= detail.grandPrice!!.toInt()) {
                viewModel?.requestPermissionAndCall(this, userDetail!!.userId!!, from)
            }
        }
    }

    companion object {
        // Width of the cover snapshot: a quarter of the display width
        private val coverSize = DimenConverter.convert(DeviceInfoHelper.displayWidth / 4f)
    }
}
