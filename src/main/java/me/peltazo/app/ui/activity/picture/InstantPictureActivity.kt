/*
 * Shows a one-time picture message, first blurred and then clear for as long as the user keeps
 * pressing. The picture comes from the intent extra or from saved state, and resolveInstantPicture
 * must succeed before any loader runs, because the loaders dereference it with !!. A press held
 * past the system long-press timeout calls onLongPress, but only once the tip view is visible,
 * which happens after the blurred load succeeds. onLongPress evicts the blurred request, reloads
 * the picture unblurred, starts the countdown bar and marks the message as read. After that,
 * lifting the finger or the countdown ending finishes the screen, and releaseResources evicts the
 * image and shows the burned tip.
 */
package me.peltazo.app.ui.activity.picture

import android.graphics.drawable.Animatable
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.ui.ImageCacheUtils
import com.facebook.imagepipeline.request.ImageRequest
import fresco.FrescoUtil
import helper.ActivityHelper
import ui.listeners.DebouncedClickListener
import me.peltazo.app.R
import me.peltazo.app.bean.fresco.FrescoConfig
import me.peltazo.app.bean.message.InstantPicture
import me.peltazo.app.databinding.ActivityInstantPictureBinding
import me.peltazo.app.ui.activity.base.BaseActivity
import me.peltazo.app.view.base.CountDownProgressBar
import me.peltazo.app.view.skin.SkinImageview
import me.peltazo.app.viewmodel.message.MessageViewModel
import com.facebook.imagepipeline.image.ImageInfo
import processor.BlurProcessor
import app.chatuser.MessageRepository
import com.facebook.drawee.controller.BaseControllerListener
import app.util.DeviceInfoHelper
import app.util.HandlerUtil
import app.util.RtlHelper
import app.util.StopWatch
import app.util.AppContextHolder as Toaster
import com.facebook.drawee.drawable.ScalingUtils

class InstantPictureActivity : BaseActivity() {

    /**
     * Set only in resolveInstantPicture; everything after onCreate assumes it is non-null.
     */
    private var instantPicture: InstantPicture? = null

    /**
     * Holds the most recent request returned by showNetImage, so onLongPress and releaseResources
     * evict the picture that is currently shown.
     */
    private var imageRequest: ImageRequest? = null

    private var binding: ActivityInstantPictureBinding? = null

    /**
     * Inflated from its stub by inflateTipView and null until then; onLongPress needs it to be
     * visible.
     */
    private var tipView: TextView? = null

    private var emptyView: SkinImageview? = null

    private var bannerView: CountDownProgressBar? = null

    private var viewModel: MessageViewModel? = null

    /**
     * Becomes true once a long press is accepted. After that, further long presses do nothing, the
     * next ACTION_UP or ACTION_CANCEL finishes the screen, and releaseResources shows the burned
     * tip.
     */
    private var finishScheduled = false

    /**
     * A single instance, so that removeCallbacks can cancel the exact Runnable that postDelayed
     * queued.
     */
    private val longPressRunnable = Runnable { onLongPress() }

    override fun getLayoutId(): Int = R.layout.activity_instant_picture

    /**
     * The intent extra takes priority over saved state; if neither holds an InstantPicture, the
     * screen finishes and false is returned.
     */
    private fun resolveInstantPicture(savedInstanceState: Bundle?): Boolean {
        @Suppress("DEPRECATION")
        val fromIntent = intent.getSerializableExtra(INSTANT_PICTURE) as? InstantPicture
        instantPicture = fromIntent ?: savedInstanceState?.getSerializable(INSTANT_PICTURE) as? InstantPicture
        if (instantPicture == null) {
            finish()
        }
        return instantPicture != null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Stops here after finish(), so loadPicture never runs with a null picture.
        if (!resolveInstantPicture(savedInstanceState)) return

        ActivityHelper.initWindow(this)
        setSecure()
        binding = getBinding() as ActivityInstantPictureBinding?

        initViewModel()
        // Always starts blurred; the clear version is loaded only by onLongPress.
        loadPicture(blur = true)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Gives resolveInstantPicture a fallback when the activity is recreated.
        instantPicture?.let { outState.putSerializable(INSTANT_PICTURE, it) }
    }

    /**
     * 显示图片
     * blur 是否模糊
     */
    private fun loadPicture(blur: Boolean) {
        // A null imageUrl throws here.
        val pictureUrl = instantPicture!!.imageUrl!!
        if (FrescoUtil.isNetworkUrl(pictureUrl)) {
            loadNetPicture(pictureUrl, blur)
        } else {
            loadLocalPicture(blur)
        }
    }

    private fun loadLocalPicture(blur: Boolean) {
        val stopWatch = StopWatch().start()
        var config = FrescoConfig()
            .setUrl("file://" + instantPicture!!.imageUrl)
            .setResizeWidth(DeviceInfoHelper.getScreenWidthScaled())
            .setResizeHeight(DeviceInfoHelper.getScreenHeightScaled())
            .setScaleType(ScalingUtils.ScaleType.FIT_CENTER)
            .addProcessor(if (blur) BlurProcessor(this, 20f) else null)
            // 不保存到磁盘
            .setDiskCacheEnabled(false)
        // The blur flag is captured, so a retry repeats the same pass, blurred or clear.
        config = config.setControllerListener(object : BaseControllerListener<ImageInfo>() {
            // Hides a not-read or reload icon left over from an earlier attempt.
            override fun onSubmit(id: String?, callerContext: Any?) {
                hideImageView()
            }

            override fun onFinalImageSet(
                id: String?,
                imageInfo: ImageInfo?,
                anim: Animatable?
            ) {
                // The stopwatch is checked so the load time is logged at most once.
                if (!stopWatch.isStopped) {
                    logInfo("loadLocalPicture success took ${stopWatch.stop()}ms")
                }
                // Only the blurred pass shows the not-read icon and the tip; the clear pass leaves
                // them hidden.
                if (blur) {
                    showImageButton("ic_instant_not_read", null)
                    inflateTipView()
                }
            }

            override fun onFailure(id: String?, throwable: Throwable?) {
                logError("loadLocalPicture failed -> ${throwable?.message}")
                if (!isActive()) return
                // Retry reruns this same local load with the same blur flag.
                showImageButton("ic_reload", object : DebouncedClickListener() {
                    override fun onDebouncedClick(v: View) {
                        loadLocalPicture(blur)
                    }
                })
            }
        })
        // Keeps the request so it can be evicted later.
        imageRequest = FrescoUtil.showNetImage(binding!!.pictureIv, config)
    }

    private fun loadNetPicture(pictureUrl: String, blur: Boolean) {
        val stopWatch = StopWatch().start()
        // Same as the local load, plus OSS sizing and a loading view shown from submit until the
        // result arrives.
        var config = FrescoConfig().setUrl(pictureUrl)
            .setOssWidth(DeviceInfoHelper.getScreenWidthScaled())
            .setOssHeight(DeviceInfoHelper.getScreenHeightScaled())
            .setResizeWidth(DeviceInfoHelper.getScreenWidthScaled())
            .setResizeHeight(DeviceInfoHelper.getScreenHeightScaled())
            .setScaleType(ScalingUtils.ScaleType.FIT_CENTER)
            .addProcessor(if (blur) BlurProcessor(this, 20f) else null)
            // 不保存到磁盘
            .setDiskCacheEnabled(false)
        config = config.setControllerListener(object : BaseControllerListener<ImageInfo>() {
            override fun onSubmit(id: String?, callerContext: Any?) {
                hideImageView()
                showLoadingView()
            }

            override fun onFinalImageSet(
                id: String?,
                imageInfo: ImageInfo?,
                anim: Animatable?
            ) {
                if (!stopWatch.isStopped) {
                    logInfo("loadNetPicture success took ${stopWatch.stop()}ms")
                }
                // The timing is still logged, but the views are left alone once the activity is no
                // longer active.
                if (!isActive()) return
                hideLoadingView()
                if (blur) {
                    showImageButton("ic_instant_not_read", null)
                    inflateTipView()
                }
            }

            override fun onFailure(id: String?, throwable: Throwable?) {
                logError("loadNetPicture failed -> ${throwable?.message}")
                if (!isActive()) return
                hideLoadingView()
                showImageButton("ic_reload", object : DebouncedClickListener() {
                    override fun onDebouncedClick(v: View) {
                        loadNetPicture(pictureUrl, blur)
                    }
                })
            }
        })
        imageRequest = FrescoUtil.showNetImage(binding!!.pictureIv, config)
    }

    private fun initViewModel() {
        viewModel = ViewModelProvider(this)[MessageViewModel::class.java]
    }

    /**
     * Long-press detection: ACTION_DOWN schedules the runnable after the system long-press
     * timeout. If the timeout is 500 ms and the finger lifts at 300 ms, ACTION_UP removes the
     * runnable before it fires.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            HandlerUtil.postDelayed(longPressRunnable, ViewConfiguration.getLongPressTimeout().toLong())
        }
        @Suppress("DEPRECATION")
        if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
            HandlerUtil.removeCallbacks(longPressRunnable)
            // Before a reveal, releasing the finger only cancels the pending long press.
            if (!finishScheduled) return super.onTouchEvent(event)
            // Skips finish() when the activity is already finishing and destroyed.
            if (isFinishing && isDestroyed) return super.onTouchEvent(event)

            // After a reveal, lifting the finger closes the screen, so the clear picture stays
            // visible only while it is pressed or until the countdown ends.
            finish()
        }
        return super.onTouchEvent(event)
    }

    /**
     * 长按后显示清晰图片，开始倒计时，并标记为已读
     */
    private fun onLongPress() {
        // Three guards, in order: the activity is active, the blurred image has loaded (the tip is
        // visible), and no reveal has happened yet.
        if (!isActive()) return
        if (tipView?.visibility != View.VISIBLE) return
        if (finishScheduled) return
        // Set before the work below, so any later call returns early.
        finishScheduled = true
        // Evicts the blurred image before the clear one is requested.
        imageRequest?.let { ImageCacheUtils.evictImageRequest(it) }
        hideTipView()
        loadPicture(blur = false)
        showCountdownBar()
        // Deletes the message on the server and marks it read in MessageRepository, using uid and
        // imageId.
        instantPicture?.let {
            viewModel?.deleteServerMessage(it.imageId)
            MessageRepository.instance.readInstantMessage(it.uid, it.imageId)
        }
    }

    private fun showLoadingView() {
        binding?.loadingView?.let {
            it.visibility = View.VISIBLE
            it.onShow()
        }
    }

    private fun hideLoadingView() {
        binding?.loadingView?.let {
            it.onHide()
            it.visibility = View.GONE
        }
    }

    private fun hideImageView() {
        emptyView?.visibility = View.GONE
    }

    /**
     * The stub is inflated once and the view reused. A null listener removes any earlier retry
     * click handler.
     */
    private fun showImageButton(resName: String, listener: DebouncedClickListener?) {
        if (emptyView == null) {
            emptyView = binding?.emptyStub?.viewStub?.inflate() as SkinImageview?
        }
        emptyView?.let {
            it.scaleX = RtlHelper.getLayoutDirection()
            it.visibility = View.VISIBLE
            it.setImageResource(resName)
            it.setOnClickListener(listener)
        }
    }

    /**
     * The first call inflates the stub; later calls only make the view visible again.
     */
    private fun inflateTipView() {
        if (tipView == null) {
            tipView = binding?.errorStub?.viewStub?.inflate() as TextView?
        } else {
            tipView?.visibility = View.VISIBLE
        }
    }

    private fun hideTipView() {
        tipView?.visibility = View.GONE
    }

    /**
     * The bar is inflated and started only on the first call; when the countdown finishes, the
     * activity is finished.
     */
    private fun showCountdownBar() {
        if (bannerView == null) {
            bannerView = binding?.bannerStub?.viewStub?.inflate() as CountDownProgressBar?
            bannerView?.let {
                it.scaleX = RtlHelper.getLayoutDirection()
                if (RtlHelper.isRtl()) {
                    it.layoutDirection = View.LAYOUT_DIRECTION_RTL
                }
                it.start(
                    3000,
                    true,
                    object : CountDownProgressBar.OnFinishListener {
                        override fun onFinish() {
                            finish()
                        }
                    })
            }
        }
    }

    private fun cancelCountdown() {
        bannerView?.cancelAnimation()
    }

    /**
     * Removes any pending long press and cancels the countdown so neither fires after teardown. It
     * also evicts the current image, and shows the burned tip only if the picture was revealed.
     */
    override fun releaseResources() {
        super.releaseResources()
        HandlerUtil.removeCallbacks(longPressRunnable)
        cancelCountdown()
        imageRequest?.let { ImageCacheUtils.evictImageRequest(it) }
        if (finishScheduled) {
            Toaster.show(R.string.instant_picture_burned_tip)
        }
    }

    override fun getLogTag(): String {
        return "InstantPictureActivity"
    }

    companion object {

        /**
         * The key for both the intent extra and the saved-state entry.
         */
        const val INSTANT_PICTURE = "instant_picture"
    }
}
