/*
 * Shows an undimmed loading dialog that plays an SVGA animation, loaded once from assets and
 * cached for later shows. initView binds the layout, sizes the animation view and starts loading.
 * It also installs a dismiss listener that cancels any attached subscription, stops the animation
 * and tells a DismissListener whether back closed the dialog. onBackPressed and setCancelable set
 * the back-press flag and the cancelable field, and both are read only when the dialog is
 * dismissed.
 */
package app.ui.dialog

import android.content.Context
import android.content.DialogInterface
import base.BaseDialog
import com.opensource.svgaplayer.SVGAVideoEntity
import com.opensource.svgaplayer.SVGADrawable
import me.peltazo.app.R
import me.peltazo.app.databinding.DialogLoadingBinding
import rx.Subscription as Disposable
import app.svga.SvgaLoadListener
import app.svga.SvgaManager
import app.ui.AnimatorUtils
import app.ui.ResourceUtils
import app.util.DeviceInfoHelper as AppInfo
import app.util.RtlHelper

open class LoadingDialog(context: Context) : BaseDialog(context) {
    private var binding: DialogLoadingBinding? = null
    private var message: String? = null
    /**
     * Set by onBackPressed and cleared after each dismissal, so a later programmatic dismiss is
     * not reported as a back press.
     */
    private var backPressed = false
    private var videoEntity: SVGADrawable? = null
    private var subscription: Disposable? = null
    private var dismissListener: DismissListener? = null
    /**
     * Kept in step with setCancelable so that onBackPressed can read it.
     */
    private var cancelable = true
    private var loading = false
    override fun getLayoutId(): Int = R.layout.dialog_loading

    override fun getDialogTag(): String? = "LoadingDialog"

    override fun getDimAmount(): Float = 0.0f

    override fun getAnimationRes(): Int = -1

    override fun getWidth(): Int =
        AppInfo.screenHeightScaled - AppInfo.getStatusBarHeight()

    override fun initView() {
        binding = getBinding() as DialogLoadingBinding
        adjustHeight()
        loadAnimation()

        setOnDismissListener { di: DialogInterface ->
            if (subscription != null) {
                AnimatorUtils.unsubscribeIfActive(subscription!!)
            }
            stopAnimation()

            // Tells the listener whether the user closed a cancelable dialog with back
            if (dismissListener != null) {
                // True only when back was pressed while the dialog was cancelable. Every other
                // dismissal reports false.
                dismissListener!!.onDismiss(backPressed && cancelable)
            }
            backPressed = false
        }
    }

    private fun loadAnimation() {
        // Already loaded: just restart the animation
        if (videoEntity != null) {
            binding?.loadingAnimation?.startAnimation()
            return
        }

        // A load already in flight is not started a second time. The flag is cleared on success or
        // error, so a failed load can be retried on the next call.
        if (loading) return
        loading = true

        SvgaManager.playFromAssets(
            ResourceUtils.svgaPath("api_loading"),
            object : SvgaLoadListener {
                override fun onSuccess(entity: SVGAVideoEntity) {
                    loading = false
                    videoEntity = SVGADrawable(entity)
                    // If the binding is gone, the drawable is still cached for the next show.
                    if (binding != null) {
                        val animation = binding!!.loadingAnimation
                        // Flips the view horizontally according to RtlHelper's layout direction
                        // value before the drawable is shown.
                        animation.setScaleX(RtlHelper.getLayoutDirection())
                        animation.setImageDrawable(videoEntity)
                        animation.startAnimation()
                    }
                }

                override fun onError(errMsg: String) {
                    loading = false
                    log("load error -> $errMsg")
                }
            })
    }

    private fun stopAnimation() {
        if (binding == null) return

        val animation = binding!!.loadingAnimation
        animation.stopAnimation(true)
    }

    private fun adjustHeight() {
        if (binding == null) return

        val animation = binding!!.loadingAnimation
        val lp = animation.getLayoutParams()
        // Height is 42.5% of the scaled screen width, so a width of 1080 gives 459.
        lp.height = (AppInfo.screenWidthScaled * 0.425f).toInt()
        animation.setLayoutParams(lp)
    }

    override fun onBackPressed() {
        // Recorded before super so the flag is already set when the dismiss listener runs. A
        // non-cancelable dialog records false.
        backPressed = cancelable
        super.onBackPressed()
    }

    override fun setCancelable(cancelable: Boolean) {
        super.setCancelable(cancelable)
        this.cancelable = cancelable
    }

    fun setDismissListener(dismissListener: DismissListener?) {
        this.dismissListener = dismissListener
    }

    fun setSubscription(subscription: Disposable): LoadingDialog {
        this.subscription = subscription
        return this
    }

    fun setMessageRes(resId: Int): LoadingDialog {
        this.message = getContext().getString(resId)
        return this
    }

    fun setMessage(message: String?): LoadingDialog {
        this.message = message
        return this
    }

    interface DismissListener {
        fun onDismiss(stopInitiated: Boolean)
    }

    companion object
}
