package base

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.solrinix.aar.pagestate.State
import com.solrinix.aar.pagestate.StateViewGroup
import app.log.Logger2
import me.peltazo.app.R
import me.peltazo.app.view.pagestate.TEmptyView
import me.peltazo.app.view.pagestate.TNetworkErrorView
import me.peltazo.app.view.pagestate.TOtherErrorView
import refresh.OnRefreshListener
import stateview.StateListener

/**
 * Base of the app's plain dialogs. onCreate inflates getLayoutId() as a data-binding layout, sets
 * it as the content, applies the window hooks (gravity, size, dim, animation) and then calls
 * configureWindow() and initView(), where subclasses bind their views.
 *
 * A layout that holds a StateViewGroup with the id stateViewGroup also gets the page states
 * (showLoading, showEmpty, showError, showContent); retry calls onRetry().
 */
open class BaseDialog(context: Context) : Dialog(context, R.style.AppDialogTheme) {

    private var binding: ViewDataBinding? = null

    private var stateViewGroup: StateViewGroup? = null

    @LayoutRes
    open fun getLayoutId(): Int = 0

    open fun getDialogTag(): String? = "BaseDialog"

    open fun getGravity(): Int = Gravity.CENTER

    open fun getWidth(): Int = ViewGroup.LayoutParams.WRAP_CONTENT

    open fun getHeight(): Int = ViewGroup.LayoutParams.WRAP_CONTENT

    open fun getDimAmount(): Float = 0.7f

    /**
     * Window animation style; 0 or -1 keeps the theme's animation.
     */
    open fun getAnimationRes(): Int = 0

    fun getBinding(): ViewDataBinding? = binding

    /**
     * Called after the window hooks are applied; subclasses bind their views here or in initView.
     */
    open fun configureWindow() {
    }

    open fun initView() {
    }

    fun getString(resId: Int, vararg args: Any?): String =
        context.getString(resId, *args)

    fun log(msg: String?) {
        Logger2.debug(getDialogTag() ?: "BaseDialog", msg)
    }

    fun logDebug(msg: String?) {
        Logger2.debug(getDialogTag() ?: "BaseDialog", msg)
    }

    fun logError(msg: String?) {
        Logger2.error(getDialogTag() ?: "BaseDialog", msg)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), getLayoutId(), null, false)
        setContentView(binding!!.root)
        applyWindowLayout()
        configureWindow()
        initStateView()
        initView()
    }

    private fun applyWindowLayout() {
        val window = window ?: return
        // The layout draws its own background and shape.
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window.setGravity(getGravity())
        if (getAnimationRes() > 0) {
            window.setWindowAnimations(getAnimationRes())
        }
        window.attributes = window.attributes.apply {
            dimAmount = getDimAmount()
            width = getWidth()
            height = getHeight()
        }
    }

    override fun show() {
        try {
            super.show()
        } catch (e: Exception) {
            logError("show failed -> ${e.message}")
        }
    }

    override fun dismiss() {
        try {
            super.dismiss()
        } catch (e: Exception) {
            logError("dismiss failed -> ${e.message}")
        }
    }

    private fun initStateView() {
        stateViewGroup = binding?.root?.findViewById(R.id.stateViewGroup)
        stateViewGroup?.apply {
            mOnInflatedListener = StateChangeListener(this, this@BaseDialog)
            addViewStub(R.layout.layout_loading_view, State.LOADING)
            addViewStub(R.layout.layout_empty_view, State.EMPTY)
            addViewStub(R.layout.layout_network_error_view, State.NETWORK_ERROR)
            addViewStub(R.layout.layout_other_error_view, State.OTHER_ERROR)
        }
    }

    fun showLoading() {
        stateViewGroup?.showState(State.LOADING)
    }

    fun showEmpty() {
        stateViewGroup?.showState(State.EMPTY)
    }

    /**
     * A null or empty message keeps the error view's own tip.
     */
    fun showError(message: String?) {
        stateViewGroup?.apply {
            showState(State.OTHER_ERROR)
            if (!message.isNullOrEmpty()) {
                (findStateView(State.OTHER_ERROR)?.get() as? TOtherErrorView)?.setErrTip(message)
            }
        }
    }

    /**
     * Hides the loading view so the content shows.
     */
    fun showContent() {
        stateViewGroup?.hideState(State.LOADING)
    }

    /**
     * Called by the retry buttons of the error views after the dialog went back to loading.
     */
    open fun onRetry() {
    }

    private class StateChangeListener(
        private val group: StateViewGroup,
        private val dialog: BaseDialog
    ) : StateListener {
        override fun onStateChanged(state: State) {
            when (state) {
                State.EMPTY -> {
                    (group.findStateView(State.EMPTY)?.get() as? TEmptyView)
                        ?.setEmptyTip(dialog.getString(R.string.common_data_empty))
                        ?.setEmptyIcon("ic_empty_data")
                }
                State.NETWORK_ERROR -> {
                    (group.findStateView(State.NETWORK_ERROR)?.get() as? TNetworkErrorView)?.apply {
                        setErrTip(dialog.getString(R.string.common_network_error))
                        mOnRefreshListener = RetryListener(dialog)
                    }
                }
                State.OTHER_ERROR -> {
                    (group.findStateView(State.OTHER_ERROR)?.get() as? TOtherErrorView)
                        ?.mOnRefreshListener = RetryListener(dialog)
                }
                else -> {
                }
            }
        }
    }

    private class RetryListener(private val dialog: BaseDialog) : OnRefreshListener {
        override fun onRefresh() {
            dialog.showLoading()
            dialog.onRetry()
        }
    }
}
