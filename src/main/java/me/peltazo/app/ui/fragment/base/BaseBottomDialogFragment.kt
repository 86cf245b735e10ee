/*
 * Base bottom-sheet dialog that inflates a data-binding layout, applies the app bottom-sheet theme
 * and tracks lifecycle state in private flags. onCreate sets the style and can register with the
 * default EventBus. onDestroy runs onDismissed only once per creation, which unregisters from
 * EventBus and then notifies the DismissCallback. Subclasses change the behaviour by overriding
 * isLazyLoad, isEventBusEnabled, getLayoutId and getLogTag. Toasts go through runOnUiThread, so
 * they appear only while the host is a BaseActivity whose isActive() returns true.
 */
package me.peltazo.app.ui.fragment.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.DialogFragment
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import app.log.Logger2
import me.peltazo.app.R
import org.greenrobot.eventbus.EventBus
import me.peltazo.app.ui.activity.base.BaseActivity

open class BaseBottomDialogFragment : BottomSheetDialogFragment() {

    /**
     * Holds the inflated binding between onCreateView and onDestroyView. It is null before the
     * view exists and after the view is destroyed, so callers of getBinding must handle null.
     */
    var viewDataBinding: ViewDataBinding? = null
        private set

    fun getBinding(): ViewDataBinding? = viewDataBinding

    /**
     * Guards both directions, so a repeated register or unregister only logs an error and does not
     * call EventBus a second time.
     */
    private var eventBusRegistered = false
    private var firstUserVisibleDone = false
    private var paused = false
    private var stopped = false
    private var dismissed = false
    private var destroyed = false
    private var dismissCallback: DismissCallback? = null

    /**
     * When true, onResume calls onFirstUserVisible the first time it runs after creation.
     */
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
        return "BaseBottomDialogFragment"
    }

    fun logInfo(info: String) {
        Logger2.info(getLogTag(), info)
    }

    val baseActivity: BaseActivity?
        get() = if (activity is BaseActivity) (activity as BaseActivity) else null

    fun logDebug(msg: String?) {
        Logger2.debug(getLogTag(), msg)
    }

    fun log(msg: String?) = logDebug(msg)

    fun logError(error: String) {
        Logger2.error(getLogTag(), error)
    }

    /**
     * Subclasses must return a data-binding layout. The default 0 is not a valid resource id, and
     * onCreateView relies on the inflated binding being non-null.
     */
    @LayoutRes
    open fun getLayoutId(): Int {
        return 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        logDebug("onCreate")
        val style = DialogFragment.STYLE_NORMAL
        val theme = R.style.AppBottomSheetDialogTheme

        destroyed = false
        // setStyle has to run here, before the dialog is built, for the style and theme to take
        // effect.
        setStyle(style, theme)
        if (isEventBusEnabled()) {
            registerEventBus()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // An existing binding is reused. onDestroyView clears it, so a recreated view gets a fresh
        // inflation.
        if (viewDataBinding == null) {
            viewDataBinding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false)
        }
        return viewDataBinding!!.root
    }

    override fun onDestroy() {
        // The destroyed flag, reset in onCreate, keeps onDismissed from running more than once per
        // creation. firstUserVisibleDone is cleared so that a later onCreate on the same instance
        // can fire onFirstUserVisible again.
        if (!destroyed) {
            logDebug("onDestroy")
            destroyed = true
            firstUserVisibleDone = false
            onDismissed()
        }
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewDataBinding = null
    }

    override fun onPause() {
        // paused is set before super.onPause, so code that runs during the superclass call already
        // sees the paused state.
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
    }

    override fun onStop() {
        super.onStop()
        logDebug("onStop")
        stopped = true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        logDebug("onViewCreated")
    }

    /**
     * Called from onDestroy rather than from the dialog's own dismiss, so the callback fires when
     * the fragment is destroyed. Subclasses that override it should call super to keep the
     * EventBus unregistration and the callback.
     */
    open fun onDismissed() {
        dismissed = true
        if (isEventBusEnabled()) {
            unregisterEventBus()
        }
        if (dismissCallback != null) {
            dismissCallback!!.onDismiss()
        }
    }

    open fun onFirstUserVisible() {}

    /**
     * Drops the runnable without notice when the host is not a BaseActivity or when its isActive()
     * returns false.
     */
    open fun runOnUiThread(runnable: Runnable) {
        val base = baseActivity ?: return
        if (base.isActive()) {
            base.runOnUiThread(runnable)
        }
    }

    fun setDismissCallback(dismissCallback: DismissCallback?) {
        this.dismissCallback = dismissCallback
    }

    interface DismissCallback {
        fun onDismiss()
    }

    fun showToastRes(resId: Int) {
        showToast(getString(resId))
    }

    fun showToast(text: String?) {
        if (text.isNullOrEmpty()) return
        runOnUiThread { showToastInternal(this, text) }
    }

    /**
     * Any exception from creating or showing the toast is swallowed, for example a null context
     * after the fragment has detached.
     */
    private fun showToastInternal(fragment: BaseBottomDialogFragment, text: String?) {
        try {
            Toast.makeText(fragment.context, text, Toast.LENGTH_SHORT).show()
        } catch (e: Exception) {
        }
    }

    companion object
}
