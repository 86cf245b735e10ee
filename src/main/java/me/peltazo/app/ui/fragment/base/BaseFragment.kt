/*
 * Base fragment for screens inflated from a data-binding layout, with lifecycle flags exposed to
 * subclasses through isFirstUserVisibleDone, isPaused and isTornDown. onCreate clears the teardown
 * state and can register with the default EventBus. onDestroy calls teardown once per creation,
 * which marks the fragment torn down and unregisters. With isLazyLoad true, onResume calls
 * onFirstUserVisible on its first run after creation. Helpers send toasts through runOnUiThread,
 * which needs an active BaseActivity host, and finish the host activity.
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
import androidx.fragment.app.Fragment
import app.log.Logger2
import org.greenrobot.eventbus.EventBus
import me.peltazo.app.ui.activity.base.BaseActivity

open class BaseFragment : Fragment() {

    /**
     * Non-null only between onCreateView and onDestroyView; getBinding returns null outside that
     * window.
     */
    var viewDataBinding: ViewDataBinding? = null
        private set

    fun getBinding(): ViewDataBinding? = viewDataBinding

    /**
     * Guards EventBus so that registering twice or unregistering without a registration only logs
     * an error.
     */
    private var eventBusRegistered = false
    private var firstUserVisibleDone = false
    private var paused = false
    private var stopped = false
    private var tornDown = false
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
        return "BaseFragment"
    }

    open fun onBackPressed() {

    }

    open fun isCancelable() = true

    fun logInfo(info: String) {
        Logger2.info(getLogTag(), info)
    }

    val baseActivity: BaseActivity?
        get() = if (activity is BaseActivity) (activity as BaseActivity) else null

    fun logDebug(msg: String?) {
        Logger2.debug(getLogTag(), msg)
    }

    fun logError(error: String) {
        Logger2.error(getLogTag(), error)
    }

    open fun useDataBinding(): Boolean = true

    /**
     * Subclasses that keep a view cache clear it here; called from their onDestroyView.
     */
    open fun clearViewCache() {}

    open fun needsToolbar(): Boolean {
        return false
    }

    @LayoutRes
    open fun getLayoutId(): Int {
        // Subclasses must return a data-binding layout. The default 0 is not a valid resource id,
        // and onCreateView dereferences the binding with !!.
        return 0
    }

    val isFirstUserVisibleDone: Boolean
        get() = firstUserVisibleDone

    val isPaused: Boolean
        get() = paused

    val isTornDown: Boolean
        get() = tornDown

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        logDebug("onCreate")
        // Both flags are reset here, so a fragment instance that is created again runs teardown
        // again on its next onDestroy.
        tornDown = false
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
        if (viewDataBinding == null) {
            viewDataBinding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false)
        }
        return viewDataBinding!!.root
    }

    override fun onDestroy() {
        // The destroyed flag limits teardown to one call per creation.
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
        // For example, with isLazyLoad true the first onResume calls onFirstUserVisible. A resume
        // after returning from another screen does not, and only onDestroy followed by a new
        // creation re-arms it.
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
     * Subclasses that override teardown must call super, or isTornDown stays false and the
     * EventBus registration stays active.
     */
    open fun teardown() {
        tornDown = true
        if (isEventBusEnabled()) {
            unregisterEventBus()
        }
    }

    open fun onFirstUserVisible() {}

    /**
     * Does nothing once the fragment is detached and activity is null, and skips finish when the
     * activity is already finishing.
     */
    fun finishActivity() {
        val activity = activity ?: return
        if (!activity.isFinishing) {
            activity.finish()
        }
    }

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
    private fun showToastInternal(fragment: BaseFragment, text: String?) {
        try {
            Toast.makeText(fragment.context, text, Toast.LENGTH_SHORT).show()
        } catch (e: Exception) {
        }
    }

    companion object
}
