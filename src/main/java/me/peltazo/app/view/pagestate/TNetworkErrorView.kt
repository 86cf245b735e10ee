/*
 * Page-state view for NETWORK_ERROR. setupAttributes finds the icon, message and refresh views in
 * the layout, sets a named error icon and a line height of 20 on the message, and wires the
 * refresh view. A debounced click on that view calls mOnRefreshListener. Callers set the message
 * with the chaining setErrTip, and they may assign the listener at any time because the click
 * reads it when it fires. The lifecycle hooks do nothing.
 */
package me.peltazo.app.view.pagestate

import android.content.Context
import android.util.AttributeSet
import android.view.View
import ui.listeners.DebouncedClickListener
import com.solrinix.aar.pagestate.State
import me.peltazo.app.R
import me.peltazo.app.view.base.BaseConstraintLayout
import me.peltazo.app.view.skin.SkinImageview
import me.peltazo.app.view.skin.SkinTextView
import pagestate.PageStateView
import refresh.OnRefreshListener
import app.binding.TextViewAttributeBindings

class TNetworkErrorView : BaseConstraintLayout, PageStateView {
    override val state: State
        get() = State.NETWORK_ERROR

    private var iconView: SkinImageview? = null
    private var textView: SkinTextView? = null
    private var refreshView: SkinTextView? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * Read at click time; while null, a refresh click does nothing.
     */
    var mOnRefreshListener: OnRefreshListener? = null

    private var tip: String? = null
    fun setErrTip(errTip: String): TNetworkErrorView {
        // Empty or unchanged messages are skipped. A message set before the text view is found is
        // stored but not shown, and resending it later is skipped as well.
        if (errTip.isNotEmpty() && errTip != tip) {
            tip = errTip
            textView?.text = errTip
        }
        return this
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
            iconView = findViewById(R.id.network_error_iv)
            // The icon is set by resource name through the skinned image view.
            iconView?.setImageResource("ic_network_error")
            textView = findViewById(R.id.network_error_tv)
            textView?.let {
                TextViewAttributeBindings.setLineHeight(it, 20)
            }
            refreshView = findViewById<SkinTextView?>(R.id.refresh_tv)
            // The debounced listener drops rapid repeat taps, so a burst of taps does not fire
            // several refreshes.
            refreshView?.setOnClickListener(object : DebouncedClickListener() {
                override fun onDebouncedClick(v: View) {
                    mOnRefreshListener?.onRefresh()
                }
            })
        }
    }

    override fun getLayoutResource() = R.layout.layout_network_error
    override fun getTTag() = "TNetworkErrorView"

    companion object
}
