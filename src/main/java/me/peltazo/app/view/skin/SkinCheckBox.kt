/*
 * Check box whose tint and button drawable can be given in XML as resource names, which are
 * resolved to ids at runtime.
 */
package me.peltazo.app.view.skin

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.core.content.ContextCompat
import me.peltazo.app.R
import app.ui.ResourceUtils

class SkinCheckBox @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.appcompat.R.attr.checkboxStyle
) : AppCompatCheckBox(
    context, attrs, defStyleAttr
) {

    init {
        applyStyledAttributes(attrs, defStyleAttr)
    }

    private fun applyStyledAttributes(attrs: AttributeSet?, defStyle: Int) {
        val a = context.obtainStyledAttributes(
            attrs,
            R.styleable.SkinCheckBox,
            defStyle,
            0
        )

        val buttonTintStr = a.getString(1)
        val buttonDrawableStr = a.getString(0)

        a.recycle()

        // A missing or empty name is skipped, so the tint or drawable from the style is left
        // unchanged.
        if (!buttonTintStr.isNullOrEmpty()) {
            buttonTintList =
                ContextCompat.getColorStateList(context, ResourceUtils.getResIdByName(buttonTintStr, context))
        }

        if (!buttonDrawableStr.isNullOrEmpty()) {
            setButtonDrawable(ResourceUtils.getResIdByName(buttonDrawableStr, context))
        }
    }
}
