/*
 * GuidePointView whose background drawable can be named in XML; the name is resolved after the
 * base constructor finishes, replacing any background set there.
 */
package me.peltazo.app.view.skin

import android.content.Context
import android.util.AttributeSet
import me.peltazo.app.R
import me.peltazo.app.view.base.GuidePointView
import app.ui.ResourceUtils

class SkinGuidePointView : GuidePointView {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(
        context, attrs, 0
    )

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context, attrs, defStyle
    ) {
        applyStyledAttributes(attrs, defStyle)
    }

    private fun applyStyledAttributes(attrs: AttributeSet?, defStyle: Int) {
        val a = context.obtainStyledAttributes(
            attrs,
            R.styleable.SkinGuidePointView,
            defStyle, 0
        )
        val backgroundDrawableStr = a.getString(0)

        a.recycle()

        // A missing or empty name keeps the current background; defStyle is 0 when the one- or
        // two-argument constructor is used.
        if (!backgroundDrawableStr.isNullOrEmpty()) background =
            ResourceUtils.getDrawableByName(backgroundDrawableStr, context)

    }
}
