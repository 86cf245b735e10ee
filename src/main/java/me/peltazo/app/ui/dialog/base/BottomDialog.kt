/*
 * Base for bottom-sheet dialogs themed with AppDialogTheme. onCreate inflates the subclass's
 * data-binding layout and sets it as content, then applies window settings from the overridable
 * getters and calls initViews. Subclasses that set isEventBusEnabled are registered with the
 * default EventBus in onStart and unregistered in onStop, and a flag keeps those two calls paired.
 * show and dismiss log exceptions instead of throwing them.
 */
package me.peltazo.app.ui.dialog.base

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.google.android.material.bottomsheet.BottomSheetDialog
import app.log.Logger2
import me.peltazo.app.R
import org.greenrobot.eventbus.EventBus

/**
 * 底部弹出窗口基类
 */
abstract class BottomDialog(context: Context) : BottomSheetDialog(context, R.style.AppDialogTheme) {

    companion object {

    }

    open fun getLogTag(): String = "BottomDialog"

    // 是否需要注册EventBus
    open val isEventBusEnabled = false

    /**
     * Keeps register and unregister from running twice in a row when onStart or onStop is reached
     * again for the same dialog.
     */
    private var eventBusRegistered = false

    /**
     * Set in onCreate and null before that, so getBinding returns null if it is called earlier.
     */
    private var binding: ViewDataBinding? = null

    fun getBinding(): ViewDataBinding? = binding

    // 获取Layout Id
    @LayoutRes
    open fun getLayoutRes() = 0

    open fun getGravity() = Gravity.CENTER

    open fun getWidth() = ViewGroup.LayoutParams.WRAP_CONTENT

    open fun getHeight() = ViewGroup.LayoutParams.WRAP_CONTENT

    open fun getDimAmount() = 0.7f

    private fun registerEventBus() {
        if (!eventBusRegistered) {
            logDebug("registerEventBus")
            eventBusRegistered = true
            EventBus.getDefault().register(this)
        }
    }

    private fun unregisterEventBus() {
        if (eventBusRegistered) {
            logDebug("unregisterEventBus")
            eventBusRegistered = false
            EventBus.getDefault().unregister(this)
        }
    }

    abstract fun initViews()

    fun getString(resId: Int): String =
        context.getString(resId)

    /**
     * Runs after setContentView, so the binding already exists here. The getters' values are
     * written into the window's layout params in one assignment, and nothing happens if the dialog
     * has no window.
     */
    open fun configureWindow() {
        window?.apply {
            setGravity(getGravity())
            attributes = attributes.apply {
                dimAmount = getDimAmount()
                width = getWidth()
                height = getHeight()
            }
        }
    }

    override fun dismiss() {
        try {
            super.dismiss()
        } catch (e: Exception) {
            logError("dismiss failed -> ${e.message}")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(context),
            getLayoutRes(),
            null,
            false
        )
        // getLayoutRes must name a data-binding layout, because the !! here throws if the binding
        // ended up null.
        setContentView(binding!!.root)
        configureWindow()
        initViews()
    }

    override fun onStart() {
        super.onStart()
        if (isEventBusEnabled) {
            registerEventBus()
        }
    }

    override fun onStop() {
        super.onStop()
        if (isEventBusEnabled) {
            unregisterEventBus()
        }
    }

    override fun show() {
        try {
            super.show()
        } catch (e: Exception) {
            logError("show failed -> ${e.message}")
        }
    }

    fun logDebug(message: String) {
        Logger2.debug(getLogTag(), message)
    }

    fun logError(error: String) {
        Logger2.error(getLogTag(), error)
    }
}
