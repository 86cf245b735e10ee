/*
 * Shows a normal picture message full screen, taken from the intent extra or from saved state.
 * Network URLs and local files both load at screen size with the memory cache turned off. A failed
 * load shows a tappable view that retries the same load. Because usesEventBus returns true, the
 * activity receives RecallEvent and finishes when the recalled serverId matches this picture's
 * imageId.
 */
package me.peltazo.app.ui.activity.picture

import android.graphics.drawable.Animatable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import fresco.FrescoUtil
import helper.ActivityHelper
import ui.listeners.DebouncedClickListener
import me.peltazo.app.R
import me.peltazo.app.bean.event.RecallEvent
import me.peltazo.app.bean.fresco.FrescoConfig
import me.peltazo.app.bean.message.NormalPicture
import me.peltazo.app.databinding.ActivityNormalPictureBinding
import me.peltazo.app.ui.activity.base.BaseActivity
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.facebook.imagepipeline.image.ImageInfo
import com.facebook.drawee.controller.BaseControllerListener
import app.util.DeviceInfoHelper
import app.util.RtlHelper
import app.util.StopWatch
import com.facebook.drawee.drawable.ScalingUtils

class NormalPictureActivity : BaseActivity() {

    /**
     * Set only in resolveNormalPicture; the loaders dereference it with !!, so they may run only
     * after it resolves.
     */
    private var normalPicture: NormalPicture? = null

    private var binding: ActivityNormalPictureBinding? = null

    /**
     * Inflated from its stub on the first failure, then reused.
     */
    private var emptyView: ImageView? = null

    override fun getLayoutId(): Int = R.layout.activity_normal_picture

    override fun usesEventBus(): Boolean = true

    /**
     * The intent extra takes priority over saved state; if neither holds a NormalPicture, the
     * screen finishes and false is returned.
     */
    private fun resolveNormalPicture(savedInstanceState: Bundle?): Boolean {
        @Suppress("DEPRECATION")
        val fromIntent = intent.getSerializableExtra(NORMAL_PICTURE) as? NormalPicture
        normalPicture = fromIntent ?: savedInstanceState?.getSerializable(NORMAL_PICTURE) as? NormalPicture
        if (normalPicture == null) {
            finish()
        }
        return normalPicture != null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Returning after finish() keeps loadPicture from running with a null picture.
        if (!resolveNormalPicture(savedInstanceState)) return

        ActivityHelper.initWindow(this)
        setSecure()
        logInfo("normalPicture -> $normalPicture")
        binding = getBinding() as ActivityNormalPictureBinding?

        loadPicture()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        normalPicture?.let { outState.putSerializable(NORMAL_PICTURE, it) }
    }

    /**
     * 显示图片
     */
    private fun loadPicture() {
        // A null imageUrl throws here; network URLs go to loadNetPicture, and anything else is
        // read as a local path.
        val pictureUrl = normalPicture!!.imageUrl!!
        if (FrescoUtil.isNetworkUrl(pictureUrl)) {
            loadNetPicture(pictureUrl)
        } else {
            loadLocalPicture()
        }
    }

    /**
     * There is no onSubmit here, so the retry view is hidden directly before each attempt.
     */
    private fun loadLocalPicture() {
        val stopWatch = StopWatch().start()
        hideImageView()
        var config = FrescoConfig()
            .setUrl("file://" + normalPicture!!.imageUrl)
            .setResizeWidth(DeviceInfoHelper.getScreenWidthScaled())
            .setResizeHeight(DeviceInfoHelper.getScreenHeightScaled())
            // 不保留在内存
            .setMemoryCacheEnabled(false)
            .setScaleType(ScalingUtils.ScaleType.FIT_CENTER)
        config = config.setControllerListener(object : BaseControllerListener<ImageInfo>() {
            override fun onFinalImageSet(
                id: String?,
                imageInfo: ImageInfo?,
                anim: Animatable?
            ) {
                if (!stopWatch.isStopped) {
                    logInfo("loadLocalPicture success took ${stopWatch.stop()}ms")
                }
            }

            // Logs the error, then, if the activity is still active, offers a retry that reruns
            // the local load.
            override fun onFailure(id: String?, throwable: Throwable?) {
                logError("loadLocalPicture failed -> ${throwable?.message}")
                if (!isActive()) return
                showImageButton(object : DebouncedClickListener() {
                    override fun onDebouncedClick(v: View) {
                        loadLocalPicture()
                    }
                })
            }
        })
        FrescoUtil.showNetImage(binding!!.pictureIv, config)
    }

    private fun loadNetPicture(pictureUrl: String) {
        val stopWatch = StopWatch().start()
        // Same as the local load, plus OSS sizing and a loading view shown between submit and
        // result.
        var config = FrescoConfig().setUrl(pictureUrl)
            .setOssWidth(DeviceInfoHelper.getScreenWidthScaled())
            .setOssHeight(DeviceInfoHelper.getScreenHeightScaled())
            .setResizeWidth(DeviceInfoHelper.getScreenWidthScaled())
            .setResizeHeight(DeviceInfoHelper.getScreenHeightScaled())
            // 不保留在内存
            .setMemoryCacheEnabled(false)
            .setScaleType(ScalingUtils.ScaleType.FIT_CENTER)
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
                // The timing is always logged, but the loading view is hidden only while the
                // activity is active.
                if (!isActive()) return
                hideLoadingView()
            }

            override fun onFailure(id: String?, throwable: Throwable?) {
                logError("loadNetPicture failed -> ${throwable?.message}")
                if (!isActive()) return
                hideLoadingView()
                showImageButton(object : DebouncedClickListener() {
                    override fun onDebouncedClick(v: View) {
                        loadNetPicture(pictureUrl)
                    }
                })
            }
        })
        FrescoUtil.showNetImage(binding!!.pictureIv, config)
    }

    /**
     * Unlike the instant screen, no image resource is set here, so the view keeps whatever its
     * inflated layout shows.
     */
    private fun showImageButton(listener: DebouncedClickListener?) {
        if (emptyView == null) {
            emptyView = binding?.viewStub?.viewStub?.inflate() as ImageView?
        }
        emptyView?.let {
            it.scaleX = RtlHelper.getLayoutDirection()
            it.visibility = View.VISIBLE
            it.setOnClickListener(listener)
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
     * Delivered on the main thread, so finish() runs on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveRecallEvent(event: RecallEvent) {
        logInfo("receive RecallEvent -> $event")
        // Only a recall of this same picture closes the screen; other events are just logged.
        if (normalPicture != null && normalPicture!!.imageId == event.serverId) {
            finish()
        }
    }

    override fun getLogTag(): String {
        return "NormalPictureActivity"
    }

    companion object {

        /**
         * The key for both the intent extra and the saved-state entry.
         */
        const val NORMAL_PICTURE = "normal_picture"
    }
}
