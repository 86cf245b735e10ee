/*
 * Gives a plain View a background drawable and a background color taken from string attributes,
 * resolved through ResourceUtils during construction.
 */
package me.peltazo.app.view.skin

import android.content.Context
import android.util.AttributeSet
import android.view.View
import app.ui.ResourceUtils
import me.peltazo.app.R

class SkinView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : View(context, attrs, defStyle) {

    init {
        loadAttributes(attrs, defStyle)
    }

    private fun loadAttributes(attrs: AttributeSet?, defStyle: Int) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.SkinView, defStyle, 0)
        val bgDrawableStr = typedArray.getString(1)
        val bgColorStr = typedArray.getString(0)
        typedArray.recycle()

        // The color is set after the drawable, so with both present the color background replaces
        // the drawable.
        if (bgDrawableStr.isNullOrEmpty().not()) {
            setBackground(bgDrawableStr)
        }
        if (!bgColorStr.isNullOrEmpty()) {
            setBackgroundColor(ResourceUtils.getColorByName(bgColorStr, context))
        }
    }

    /**
     * Takes a nullable name; null or empty removes the background.
     */
    fun setBackground(bgDrawableStr: String?) {
        background = if (bgDrawableStr.isNullOrEmpty()) {
            null
        } else {
            ResourceUtils.getDrawableByName(bgDrawableStr, context)
        }
    }
}
