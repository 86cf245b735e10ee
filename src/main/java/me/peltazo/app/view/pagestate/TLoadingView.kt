/*
 * Page-state view for LOADING that plays an SVGA animation loaded from assets. The first start
 * triggers a load; entity caches the decoded drawable so later starts simply replay it. isStart
 * stops a second load from starting while one is pending. Show and resume start playback, while
 * hide and pause stop it. shouldPlay lets a load that finishes after a hide or pause leave the
 * animation stopped.
 */
package me.peltazo.app.view.pagestate

import android.content.Context
import android.util.AttributeSet
import com.solrinix.aar.pagestate.State
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAVideoEntity
import me.peltazo.app.R
import me.peltazo.app.view.base.BaseConstraintLayout
import pagestate.PageStateView
import app.ui.ResourceUtils
import app.util.RtlHelper
import app.svga.SvgaLoadListener
import app.svga.SvgaManager

class TLoadingView : BaseConstraintLayout, PageStateView {
    override val state: State
        get() = State.LOADING

    private var svgaView: SVGAImageView? = null
    /**
     * Null until the first successful load; after that no further load is requested.
     */
    private var entity: SVGADrawable? = null
    /**
     * Set while a load is in flight and cleared on both success and error, so a start after a
     * failed load retries.
     */
    private var isStart = false
    /**
     * True while the view is shown and resumed, so a load that completes later knows whether to play.
     */
    private var shouldPlay = false

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    override fun onShow() {
        startAnimation()
    }

    override fun onHide() {
        stopAnimation()
    }

    override fun onPause() {
        stopAnimation()
    }

    override fun onResume() {
        startAnimation()
    }

    private fun startAnimation() {
        shouldPlay = true
        // With a cached drawable, playback resumes at once; with a pending load, nothing more is
        // done and the callback decides.
        if (entity != null) {
            svgaView?.startAnimation()
        } else if (!isStart) {
            isStart = true
            SvgaManager.playFromAssets(ResourceUtils.svgaPath("refresh_loading"), object : SvgaLoadListener {
                override fun onSuccess(e: SVGAVideoEntity) {
                    isStart = false
                    entity = SVGADrawable(e)
                    svgaView?.apply {
                        scaleX = RtlHelper.getLayoutDirection()
                        setImageDrawable(entity)
                        // Inside apply this resolves to SVGAImageView.startAnimation, not this
                        // class's private method, so no new load is triggered.
                        if (shouldPlay) startAnimation()
                    }
                }

                override fun onError(errMsg: String) {
                    isStart = false
                    logError("load error -> $errMsg")
                }
            })
        }
    }

    private fun stopAnimation() {
        shouldPlay = false
        // shouldPlay is cleared before stopping, so a load still in flight will not start playback
        // when it completes.
        svgaView?.stopAnimation(true)
    }

    override fun setupAttributes(context: Context, attrs: AttributeSet?, defStyle: Int) {
        svgaView = view?.findViewById(R.id.refresh_animation)
    }

    override fun getLayoutResource() = R.layout.layout_loading_page
    override fun getTTag() = "TLoadingView"

    companion object
}
