/*
 * Page-state view for OTHER_ERROR that mirrors the network-error view, with its own icon, layout
 * and view ids. setupAttributes finds the icon, message and refresh views, sets a named icon and a
 * line height of 20, and routes debounced refresh clicks to mOnRefreshListener. setErrTip chains
 * and skips empty or repeated messages. hideRefreshView removes the retry action for errors where
 * retrying makes no sense. The lifecycle hooks do nothing.
 */
package me.peltazo.app.view.pagestate

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import ui.listeners.DebouncedClickListener
import com.solrinix.aar.pagestate.State
import me.peltazo.app.R
import me.peltazo.app.view.base.BaseConstraintLayout
import me.peltazo.app.view.skin.SkinImageview
import pagestate.PageStateView
import refresh.OnRefreshListener
import app.binding.TextViewAttributeBindings

class TOtherErrorView : BaseConstraintLayout, PageStateView {
    override val state: State
        get() = State.OTHER_ERROR

    private var iconView: SkinImageview? = null
    private var textView: TextView? = null
    private var refreshView: TextView? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * Read when the click fires; while null, the click does nothing.
     */
    var mOnRefreshListener: OnRefreshListener? = null

    private var tip: String? = null
    fun setErrTip(errTip: String): TOtherErrorView {
        // A message sent before setupAttributes is stored without being shown, and the same
        // message sent again afterwards is then skipped.
        if (errTip.isNotEmpty() && errTip != tip) {
            tip = errTip
            textView?.text = errTip
        }
        return this
    }

    /**
     * GONE also frees the view's layout space. Nothing here makes it visible again, and a call
     * before setupAttributes finds no view to hide.
     */
    fun hideRefreshView() {
        refreshView?.visibility = View.GONE
    }

    override fun onShow() {

    }

    override fun onHide() {

    }

    override fun onPause() {

    }

    override fun onResume() {

    }

    override fun setupAttributes(context: Context, attrs: AttributeSet?, defStyle: Int) {
        view?.apply {
            iconView = findViewById(R.id.error_iv)
            iconView?.setImageResource("ic_other_error")
            textView = findViewById(R.id.error_tv)
            textView?.let {
                TextViewAttributeBindings.setLineHeight(it, 20)
            }
            refreshView = findViewById<TextView?>(R.id.refresh_tv)
            // Debouncing keeps a quick double tap from firing two refreshes.
            refreshView?.setOnClickListener(object : DebouncedClickListener() {
                override fun onDebouncedClick(v: View) {
                    mOnRefreshListener?.onRefresh()
                }
            })
        }
    }

    override fun getLayoutResource() = R.layout.layout_other_error
    override fun getTTag() = "TOtherErrorView"

    companion object
}
