/*
 * Applies a background to a RecyclerView from two string attributes naming a drawable and a color.
 * Both names are resolved through ResourceUtils once, during construction, and subclasses may
 * override how attributes load or how the drawable name is applied.
 */
package me.peltazo.app.view.skin

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import app.ui.ResourceUtils
import me.peltazo.app.R

open class SkinRecyclerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : RecyclerView(context, attrs, defStyle) {

    init {
        loadAttributes(attrs, defStyle)
    }

    /**
     * Overrides run from the superclass constructor, before a subclass's own properties are
     * initialized.
     */
    open fun loadAttributes(attrs: AttributeSet?, defStyle: Int) {
        val typedArray = context.obtainStyledAttributes(
            attrs, R.styleable.SkinRecyclerView, defStyle, 0
        )
        val bgDrawableStr = typedArray.getString(1)
        val bgColorStr = typedArray.getString(0)
        typedArray.recycle()

        bgDrawableStr?.let {
            if (bgDrawableStr.isNotEmpty()) {
                setBackgroundDrawable(it)
            }
        }

        // The color is applied after the drawable, so when both are set setBackgroundColor
        // replaces the drawable background.
        bgColorStr?.let {
            if (bgColorStr.isNotEmpty()) {
                setBackgroundColor(ResourceUtils.getColorByName(it, context))
            }
        }
    }

    open fun setBackgroundDrawable(bgDrawableStr: String) {
        background = ResourceUtils.getDrawableByName(bgDrawableStr, context)
    }

}
