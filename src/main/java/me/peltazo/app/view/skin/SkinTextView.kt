/*
 * Lets a text view take its text color, a text color state list, a background drawable and a
 * background color from string attributes that name resources. Each non-empty name goes to a
 * public setter, which code can call again later to reskin the view.
 */
package me.peltazo.app.view.skin

import android.content.Context
import android.util.AttributeSet
import androidx.core.content.ContextCompat
import app.ui.ResourceUtils
import me.peltazo.app.R
import me.peltazo.app.view.base.BaseTextView

open class SkinTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = android.R.attr.textViewStyle
) : BaseTextView(context, attrs, defStyle) {

    init {
        loadAttributes(attrs, defStyle)
    }

    private fun loadAttributes(attrs: AttributeSet?, defStyle: Int) {
        val typedArray =
            context.obtainStyledAttributes(attrs, R.styleable.SkinTextView, defStyle, 0)
        val textColorStr =
            typedArray.getString(2)
        val textColorDrawableStr =
            typedArray.getString(3)
        val bgDrawableStr = typedArray.getString(1)
        val bgColorStr = typedArray.getString(0)
        typedArray.recycle()

        textColorStr?.run {
            if (textColorStr.isNotEmpty()) {
                setTextColor(textColorStr)
            }
        }

        // Runs after the plain text color, so a color state list replaces it when both are
        // present.
        textColorDrawableStr?.run {
            if (textColorDrawableStr.isNotEmpty()) {
                setTextColorDrawable(textColorDrawableStr)
            }
        }

        bgDrawableStr?.run {
            if (bgDrawableStr.isNotEmpty()) {
                setBackground(bgDrawableStr)
            }
        }

        // Applied after the background drawable, so setBackgroundColor replaces that drawable when
        // both are set.
        bgColorStr?.run {
            if (bgColorStr.isNotEmpty()) {
                setBackgroundColor(ResourceUtils.getColorByName(bgColorStr, context))
            }
        }
    }

    fun setBackground(bgDrawableStr: String) {
        background = if (bgDrawableStr.isEmpty()) {
            null
        } else {
            ResourceUtils.getDrawableByName(bgDrawableStr, context)
        }
    }

    fun setTextColor(textColorStr: String) {
        setTextColor(ResourceUtils.getColorByName(textColorStr, context))
    }

    /**
     * The name becomes a resource id that is loaded as a ColorStateList, so the text color can
     * vary with view state.
     */
    fun setTextColorDrawable(textColorDrawableStr: String) {
        setTextColor(
            ContextCompat.getColorStateList(
                context, ResourceUtils.getResIdByName(textColorDrawableStr, context)
            )
        )
    }

}
