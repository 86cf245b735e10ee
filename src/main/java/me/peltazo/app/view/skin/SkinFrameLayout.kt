/*
 * FrameLayout base that takes its background drawable and background color from XML as resource
 * names; it supplies no layout of its own.
 */
package me.peltazo.app.view.skin

import android.content.Context
import android.util.AttributeSet
import me.peltazo.app.R
import me.peltazo.app.view.base.BaseFrameLayout
import app.ui.ResourceUtils

open class SkinFrameLayout : BaseFrameLayout {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(
        context, attrs, 0
    )

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context, attrs, defStyle
    )

    override fun getLayoutResource(): Int {
        return 0
    }

    /**
     * Unlike SkinConstraintLayout, a missing drawable name leaves the current background alone.
     * The color is applied after the drawable, so when both names are set the color replaces the
     * drawable.
     */
    override fun setupAttributes(context: Context, attrs: AttributeSet?, defStyle: Int) {
        val a = context.obtainStyledAttributes(
            attrs,
            R.styleable.SkinFrameLayout,
            defStyle,
            0
        )

        val backgroundDrawableStr = a.getString(1)
        val backgroundColorStr = a.getString(0)

        a.recycle()

        if (!backgroundDrawableStr.isNullOrEmpty()) {
            setBackground(backgroundDrawableStr)
        }
        if (!backgroundColorStr.isNullOrEmpty()) {
            setBackgroundColor(
                ResourceUtils.getColorByName(
                    backgroundColorStr, context
                )
            )
        }
    }

    /**
     * There is no null check here; whatever the lookup returns becomes the background.
     */
    fun setBackground(backgroundDrawableStr: String) {
        setBackground(ResourceUtils.getDrawableByName(backgroundDrawableStr, context))
    }
}
