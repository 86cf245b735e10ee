/*
 * Image view that reads its source image, background drawable and background color from XML as
 * resource names, and adds overloads that take those names directly.
 */
package me.peltazo.app.view.skin

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import me.peltazo.app.R
import app.ui.ResourceUtils

open class SkinImageview : AppCompatImageView {
    constructor(context: Context) : this(context, null)
    /**
     * Passes 0 as the style attribute, so no default theme style is applied.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        applyStyledAttributes(attrs, defStyleAttr)
    }

    private fun applyStyledAttributes(attrs: AttributeSet?, defStyle: Int) {
        val a = context.obtainStyledAttributes(
            attrs,
            R.styleable.SkinImageview,
            defStyle,
            0
        )

        val srcStr = a.getString(2)
        val backgroundDrawableStr = a.getString(1)
        val backgroundColorStr = a.getString(0)

        a.recycle()

        if (!srcStr.isNullOrEmpty()) {
            setImageResource(srcStr)
        }
        if (!backgroundDrawableStr.isNullOrEmpty()) {
            setBackground(
                backgroundDrawableStr
            )
        }
        // The color is applied last, so it replaces a named background drawable when both names
        // are given.
        if (!backgroundColorStr.isNullOrEmpty()) {
            setBackgroundColor(ResourceUtils.getColorByName(backgroundColorStr, context))
        }
    }

    /**
     * SettingsItemView uses this to switch images by name; the name is resolved through
     * ResourceUtils.getResIdByName.
     */
    fun setImageResource(srcStr: String) {
        setImageResource(ResourceUtils.getResIdByName(srcStr, context))
    }

    /**
     * A null or empty name clears the background, and a name with no drawable throws through the
     * !!.
     */
    fun setBackground(backgroundDrawableStr: String?) {
        setBackground(if (!backgroundDrawableStr.isNullOrEmpty()) ResourceUtils.getDrawableByName(
            backgroundDrawableStr, context
        )!! else null)
    }
}
