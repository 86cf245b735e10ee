/*
 * Base centered dialog that inflates a data-binding layout and shapes its window from overridable
 * hooks. onViewCreated calls applyWindowLayout, which writes getGravity, getDimAmount,
 * getWindowWidth and getWindowHeight into the dialog window. onStart then makes the window
 * background transparent, so only the layout's own background shows. onCreate can register with
 * the default EventBus, and onDestroy calls teardown once per creation to unregister. Toasts go
 * through runOnUiThread, which needs an active BaseActivity host.
 */
package me.peltazo.app.ui.fragment.base

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.Toast
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.DialogFragment
import app.log.Logger2
import org.greenrobot.eventbus.EventBus
import me.peltazo.app.ui.activity.base.BaseActivity

open class BaseDialogFragment : DialogFragment() {

    /**
     * Non-null only between onCreateView and onDestroyView. It stays null when the superclass
     * supplied the view, because no binding is inflated in that case.
     */
    var viewDataBinding: ViewDataBinding? = null
        private set

    fun getBinding(): ViewDataBinding? = viewDataBinding

    /**
     * Prevents a double register or unregister with EventBus; a repeat only logs an error.
     */
    private var eventBusRegistered = false
    private var firstUserVisibleDone = false
    private var paused = false
    private var stopped = false
    private var dismissed = false
    private var destroyed = false

    open fun isLazyLoad(): Boolean {
        return false
    }

    open fun isEventBusEnabled(): Boolean {
        return false
    }

    private fun unregisterEventBus() {
        if (eventBusRegistered) {
            logDebug("unregisterEventBus")
            eventBusRegistered = false
            EventBus.getDefault().unregister(this)
        } else {
            logError("not register EventBus yet")
        }
    }

    private fun registerEventBus() {
        if (!eventBusRegistered) {
            logDebug("registerEventBus")
            eventBusRegistered = true
            EventBus.getDefault().register(this)
        } else {
            logError("already register EventBus")
        }
    }

    open fun getLogTag(): String {
        return "BaseDialogFragment"
    }

    open fun clearViewCache() {}

    fun logInfo(info: String?) {
        Logger2.info(getLogTag(), info)
    }

    fun getBaseActivity(): BaseActivity? {
        return if (activity is BaseActivity) {
            activity as BaseActivity
        } else null
    }

    fun logDebug(msg: String?) {
        Logger2.debug(getLogTag(), msg)
    }

    fun logError(error: String?) {
        Logger2.error(getLogTag(), error)
    }

    @LayoutRes
    open fun getLayoutId(): Int {
        return 0
    }

    /**
     * Together with the hooks below, the defaults give a centered window sized to its content,
     * with the background behind it dimmed to 0.7 on the 0 (none) to 1 (black) scale.
     */
    open fun getDimAmount(): Float {
        return 0.7f
    }

    open fun getWindowWidth(): Int {
        return WindowManager.LayoutParams.WRAP_CONTENT
    }

    open fun getWindowHeight(): Int {
        return WindowManager.LayoutParams.WRAP_CONTENT
    }

    open fun getGravity(): Int {
        return Gravity.CENTER
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        logDebug("onCreate")
        destroyed = false
        if (isEventBusEnabled()) {
            registerEventBus()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // DialogFragment returns a view only when a layout id was passed to the Fragment
        // constructor. In that case that view is used and getLayoutId is ignored.
        val view = super.onCreateView(inflater, container, savedInstanceState)
        if (view != null) return view
        if (viewDataBinding == null) {
            viewDataBinding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false)
        }
        return viewDataBinding!!.root
    }

    override fun onDestroy() {
        // Runs teardown at most once per creation, because onCreate resets destroyed. Clearing
        // firstUserVisibleDone lets the lazy hook fire again if the instance is created again.
        if (!destroyed) {
            logDebug("onDestroy")
            destroyed = true
            firstUserVisibleDone = false
            teardown()
        }
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewDataBinding = null
    }

    override fun onPause() {
        // Set before super.onPause, so code that runs during the superclass call already sees the
        // paused state.
        paused = true
        super.onPause()
        logDebug("onPause")
    }

    override fun onResume() {
        super.onResume()
        logDebug("onResume")
        paused = false
        if (isLazyLoad() && !firstUserVisibleDone) {
            firstUserVisibleDone = true
            logDebug("onFirstUserVisible")
            onFirstUserVisible()
        }
    }

    override fun onStart() {
        super.onStart()
        logDebug("onStart")
        stopped = false
        // Clearing the window background hides the themed dialog frame, so the layout's own shape
        // and corners are what appear.
        if (getDialog() != null) {
            val window = getDialog()!!.window
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    override fun onStop() {
        super.onStop()
        logDebug("onStop")
        stopped = true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        logDebug("onViewCreated")
        // The dialog and its window already exist when onViewCreated runs, so the window layout is
        // applied here. A null dialog makes applyWindowLayout return without changes.
        applyWindowLayout()
    }

    /**
     * Subclasses that override teardown must call super, or the EventBus registration stays
     * active.
     */
    open fun teardown() {
        dismissed = true
        if (isEventBusEnabled()) {
            unregisterEventBus()
        }
    }

    open fun applyWindowLayout() {
        if (getDialog() == null) return
        val window: Window = getDialog()!!.window ?: return
        window.setGravity(getGravity())
        val params = window.attributes
        params.dimAmount = getDimAmount()
        params.width = getWindowWidth()
        params.height = getWindowHeight()
        // The attributes are read, changed and assigned back as a whole. Only that assignment
        // applies the new gravity-independent values to the window.
        window.attributes = params
    }

    open fun onFirstUserVisible() {}

    /**
     * Drops the runnable without notice when the host is not a BaseActivity or when its isActive()
     * returns false.
     */
    open fun runOnUiThread(runnable: Runnable) {
        val base = getBaseActivity() ?: return
        if (base.isActive()) {
            base.runOnUiThread(runnable)
        }
    }

    fun showToastRes(resId: Int) {
        showToast(getString(resId))
    }

    fun showToast(text: String?) {
        if (text.isNullOrEmpty()) return
        runOnUiThread { showToastInternal(this, text) }
    }

    /**
     * Swallows any exception from building or showing the toast, such as one caused by a null
     * context after the fragment has detached.
     */
    private fun showToastInternal(fragment: BaseDialogFragment, text: String?) {
        try {
            Toast.makeText(fragment.context, text, Toast.LENGTH_SHORT).show()
        } catch (e: Exception) {
        }
    }

    companion object
}
