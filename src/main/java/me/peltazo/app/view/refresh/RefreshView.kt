/*
 * Acts as a pull-to-refresh header that plays an SVGA loading animation. Building the view adds a
 * square SVGAImageView at the bottom centre and starts loading the animation from assets in the
 * background. The refresh layout then calls startAnim to play it and onFinish to stop it. The
 * pull-progress callbacks and reset have no effect.
 */
package me.peltazo.app.view.refresh

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import com.lcodecore.tkrefreshlayout.IHeaderView
import com.lcodecore.tkrefreshlayout.OnAnimEndListener
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAVideoEntity
import dimens.DimenConfig
import app.log.Logger2
import app.util.RtlHelper
import app.svga.SvgaLoadListener
import app.svga.SvgaManager
import app.ui.ResourceUtils

class RefreshView : FrameLayout, IHeaderView {

    private var svgaImageView: SVGAImageView? = null
    /**
     * True while an asset load is in flight; cleared on both success and error.
     */
    private var loading: Boolean = false
    private var svgaDrawable: SVGADrawable? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initSvgaImageView()
    }

    companion object {}

    override fun getView(): View {
        return this
    }

    override fun reset() {

    }

    private fun initSvgaImageView() {
        svgaImageView = SVGAImageView(context)
        val iconSize = DimenConfig.iconSize()
        // The icon keeps a fixed square size from DimenConfig, whatever the header's height.
        val lp = LayoutParams(iconSize, iconSize)
        lp.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
        addView(svgaImageView, lp)
        loadAnimation()
    }

    /**
     * 懒加载Svga动画
     */
    private fun loadAnimation() {
        // Skips loading when a drawable already exists or a load is pending, so repeated calls
        // start at most one load.
        if (svgaDrawable != null) {
            return
        }
        if (loading) {
            return
        }
        loading = true
        SvgaManager.playFromAssets(
            ResourceUtils.svgaPath("refresh_loading"),
            object : SvgaLoadListener {
                override fun onError(errMsg: String) {
                    Logger2.logError("RefreshView", "load error -> $errMsg")
                    loading = false
                }

                override fun onSuccess(videoEntity: SVGAVideoEntity) {
                    loading = false
                    // The drawable is built once and kept. scaleX takes whatever
                    // RtlHelper.getLayoutDirection returns, so the playback's horizontal scale
                    // follows it.
                    svgaDrawable = SVGADrawable(videoEntity)
                    svgaImageView?.let {
                        it.scaleX = RtlHelper.getLayoutDirection()
                        it.setImageDrawable(svgaDrawable)
                    }
                }
            }
        )
    }

    private fun startAnimation() {
        svgaImageView?.startAnimation()
    }

    private fun stopAnimation() {
        svgaImageView?.stopAnimation()
    }

    override fun onPullingDown(fraction: Float, maxHeadHeight: Float, headHeight: Float) {

    }

    override fun onPullReleasing(fraction: Float, maxHeadHeight: Float, headHeight: Float) {

    }

    override fun startAnim(maxHeadHeight: Float, headHeight: Float) {
        startAnimation()
    }

    /**
     * Stops playback, then calls the callback right away, so the refresh layout does not wait on
     * any end animation.
     */
    override fun onFinish(callback: OnAnimEndListener?) {
        stopAnimation()
        callback?.onAnimEnd()
    }
}
