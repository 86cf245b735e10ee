/*
 * ConstraintLayout base that reads a background drawable name and a background color name from XML
 * and resolves both by name; it supplies no layout of its own.
 */
package me.peltazo.app.view.skin

import android.content.Context
import android.util.AttributeSet
import me.peltazo.app.R
import me.peltazo.app.view.base.BaseConstraintLayout
import app.ui.ResourceUtils

open class SkinConstraintLayout : BaseConstraintLayout {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context, attrs, defStyle
    )

    override fun getLayoutResource(): Int {
        return 0
    }

    override fun setupAttributes(context: Context, attrs: AttributeSet?, defStyle: Int) {
        val a = context.obtainStyledAttributes(
            attrs,
            R.styleable.SkinConstraintLayout,
            defStyle,
            0
        )

        val backgroundDrawableStr = a.getString(1)
        val backgroundColorStr = a.getString(0)

        a.recycle()

        // This always runs, so when no drawable name is given the background becomes null. The
        // color is applied afterwards, so when both names are given the color replaces the
        // drawable.
        setBackground(backgroundDrawableStr)
        if (!backgroundColorStr.isNullOrEmpty()) {
            setBackgroundColor(ResourceUtils.getColorByName(backgroundColorStr, context))
        }
    }

    /**
     * The !! makes a name that resolves to no drawable throw NullPointerException; a null or empty
     * name clears the background.
     */
    fun setBackground(backgroundDrawableStr: String?){
        setBackground(
            if (!backgroundDrawableStr.isNullOrEmpty()) ResourceUtils.getDrawableByName(
                backgroundDrawableStr, context
            )!! else null
        )
    }
}
