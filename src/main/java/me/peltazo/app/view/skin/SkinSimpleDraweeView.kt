/*
 * Gives a Fresco SimpleDraweeView a background color and a background drawable taken from string
 * attributes that name resources, resolved through ResourceUtils when the view is constructed.
 */
package me.peltazo.app.view.skin

import android.content.Context
import android.util.AttributeSet
import com.facebook.drawee.view.SimpleDraweeView
import app.ui.ResourceUtils
import me.peltazo.app.R

open class SkinSimpleDraweeView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : SimpleDraweeView(context, attrs, defStyle) {

    init {
        loadAttributes(attrs, defStyle)
    }

    private fun loadAttributes(attrs: AttributeSet?, defStyle: Int) {
        val typedArray =
            context.obtainStyledAttributes(attrs, R.styleable.SkinSimpleDraweeView, defStyle, 0)
        val bgColor =
            typedArray.getString(0)
        val bgDrawable = typedArray.getString(1)
        // Both values are copied out first because the TypedArray cannot be read after recycle.
        typedArray.recycle()

        bgColor?.let {
            if (bgColor.isNotEmpty()) {
                setBackgroundColor(ResourceUtils.getColorByName(it, context))
            }
        }

        // The drawable is set after the color, so when both are given the drawable replaces the
        // color background.
        bgDrawable?.let {
            if (bgDrawable.isNotEmpty()) {
                setBackground(it)
            }
        }
    }

    /**
     * An empty name clears the background instead of looking one up.
     */
    fun setBackground(bgDrawableStr: String) {
        val bgDrawable = if (bgDrawableStr.isEmpty()) {
            null
        } else {
            ResourceUtils.getDrawableByName(bgDrawableStr, context)
        }
        background = bgDrawable
    }
}
