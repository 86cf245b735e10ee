/*
 * Shows a temporary guide for local voice translation: a spin animation plus a text. After three
 * seconds the text switches to the user's native language name, and three seconds later the view
 * removes itself. setupAttributes starts the animation and the first delayed job. That job sets
 * the text and starts the dismiss job, which calls release and detaches the view from its parent.
 * release cancels whichever job is still pending, so calling it early stops the sequence.
 */
package me.peltazo.app.view.chat

import android.content.Context
import android.util.AttributeSet
import com.solrinix.aar.task.TaskUtil
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAVideoEntity
import app.util.RtlHelper
import app.log.Logger2
import app.account.AccountManager
import app.ui.ResourceUtils
import app.ui.ViewUtils
import kotlinx.coroutines.Job
import me.peltazo.app.R
import me.peltazo.app.view.skin.SkinConstraintLayout
import me.peltazo.app.view.skin.SkinTextView
import app.svga.SvgaLoadListener
import app.svga.SvgaManager
import chatview.LayoutChatView
import com.opensource.svgaplayer.SVGADrawable

class LocalVoiceTranslateGuideView(context: Context) : SkinConstraintLayout(context), LayoutChatView {
    private var isLoading = false
    private var svgaImageView: SVGAImageView? = null
    private var svgaDrawable: SVGADrawable? = null

    private var speakLanguageText: SkinTextView? = null

    private var showSpeakLanguageJob: Job? = null
    private var dismissJob: Job? = null

    override fun getLayoutResource(): Int {
        return R.layout.layout_local_voice_translate_guide
    }

    /**
     * The SVGA file is loaded once and cached in svgaDrawable, and later calls just restart it.
     * isLoading drops repeat calls while a load is in flight. On error nothing is cached, so a
     * later call retries.
     */
    private fun playSpinAnimation() {
        if (svgaDrawable != null) {
            svgaImageView?.startAnimation()
            return
        }

        if (isLoading) {
            return
        }

        isLoading = true

        val path = ResourceUtils.svgaPath("voice_translate_spin")
        SvgaManager.playFromAssets(path, object : SvgaLoadListener {
            override fun onError(errMsg: String) {
                isLoading = false
                Logger2.f(TAG, "load error -> $errMsg")
            }

            override fun onSuccess(entity: SVGAVideoEntity) {
                isLoading = false

                svgaDrawable = SVGADrawable(entity)

                svgaImageView?.run {
                    // scaleX takes the value from RtlHelper, so a negative value mirrors the
                    // animation horizontally.
                    scaleX = RtlHelper.getLayoutDirection()
                    setImageDrawable(svgaDrawable)
                    startAnimation()
                }
            }
        })
    }

    private fun startDismissJob() {
        // This waits 3000 ms on TaskUtil's shared scope; the Job is kept so that release can
        // cancel it.
        dismissJob = TaskUtil.delayOnSharedScope(3000) {
            release()
            ViewUtils.removeFromParent(this@LocalVoiceTranslateGuideView)
        }
    }

    private fun startShowSpeakLanguageJob() {
        showSpeakLanguageJob = TaskUtil.delayOnSharedScope(3000) {
            speakLanguageText?.text = context.getString(R.string.speaking_text_local, AccountManager.nativeLangName)
            startDismissJob()
        }
    }

    /**
     * The field is nulled after cancelling, so release can run more than once without repeating
     * the cancel or the log.
     */
    private fun cancelDismissJob() {
        if (dismissJob != null) {
            Logger2.i(TAG, "cancelDismissJob")
            dismissJob?.cancel()
            dismissJob = null
        }
    }

    private fun cancelShowSpeakLanguageJob() {
        if (showSpeakLanguageJob != null) {
            Logger2.i(TAG, "cancelShowSpeakLanguageJob")
            showSpeakLanguageJob?.cancel()
            showSpeakLanguageJob = null
        }
    }

    override fun release() {
        cancelShowSpeakLanguageJob()
        cancelDismissJob()
    }

    override fun setupAttributes(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        setBackground("bg_local_voice_translate_guide")

        svgaImageView = findViewById<SVGAImageView>(R.id.siv_spin)
        speakLanguageText = findViewById<SkinTextView>(R.id.stv_speak_language)

        playSpinAnimation()
        startShowSpeakLanguageJob()
    }

    companion object {
        private const val TAG = "LocalVoiceTranslateGuideView"
    }
}
