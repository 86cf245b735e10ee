/*
 * Page-state view for the EMPTY state. setupAttributes looks up an icon view and a tip view in its
 * layout, and callers set both through setters that return the view for chaining. Each setter
 * remembers its last value and skips repeats. A value set before the views are found is stored but
 * not drawn, and resending that same value later is skipped too. The show, hide, pause and resume
 * hooks do nothing.
 */
package me.peltazo.app.view.pagestate

import android.content.Context
import android.util.AttributeSet
import com.solrinix.aar.pagestate.State
import me.peltazo.app.R
import me.peltazo.app.view.base.BaseConstraintLayout
import me.peltazo.app.view.skin.SkinImageview
import me.peltazo.app.view.skin.SkinTextView
import pagestate.PageStateView
import app.util.RtlHelper

class TEmptyView : BaseConstraintLayout, PageStateView {
    override val state: State
        get() = State.EMPTY

    private var iconView: SkinImageview? = null
    private var tipView: SkinTextView? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)


    private var tip: String? = null
    fun setEmptyTip(emptyTip: String): TEmptyView {
        // An empty tip is ignored, so the previous text stays.
        if (emptyTip.isNotEmpty() && emptyTip != tip) {
            tip = emptyTip
            tipView?.text = emptyTip
        }
        return this
    }

    private var icon: String? = null
    fun setEmptyIcon(emptyIcon: String): TEmptyView {
        // Unlike the tip, an empty icon name is not filtered and is passed on once.
        if (icon != emptyIcon) {
            icon = emptyIcon
            iconView?.setImageResource(emptyIcon)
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
        iconView = view?.findViewById<SkinImageview>(R.id.empty_icon)?.apply {
            // scaleX takes whatever factor RtlHelper returns, so the icon can be mirrored for the
            // layout direction.
            scaleX = RtlHelper.getLayoutDirection()
        }
        tipView = view?.findViewById<SkinTextView>(R.id.empty_tip)
    }

    override fun getLayoutResource() = R.layout.layout_empty_page
    override fun getTTag() = "TEmptyView"

    companion object
}
