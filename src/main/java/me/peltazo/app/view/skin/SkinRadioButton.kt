/*
 * Radio button whose tint and button drawable can be named in XML; the names are looked up at
 * runtime.
 */
package me.peltazo.app.view.skin

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.core.content.ContextCompat
import me.peltazo.app.R
import app.ui.ResourceUtils

class SkinRadioButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.appcompat.R.attr.radioButtonStyle
) : AppCompatRadioButton(context, attrs, defStyleAttr) {

    init {
        applyStyledAttributes(attrs, defStyleAttr)
    }

    private fun applyStyledAttributes(attrs: AttributeSet?, defStyle: Int) {
        val a = context.obtainStyledAttributes(
            attrs,
            R.styleable.SkinRadioButton,
            defStyle,
            0
        )

        val buttonTintStr = a.getString(1)
        val buttonDrawableStr = a.getString(0)

        a.recycle()

        if (!buttonTintStr.isNullOrEmpty()) {
            buttonTintList =
                ContextCompat.getColorStateList(context, ResourceUtils.getResIdByName(buttonTintStr, context))
        }

        // The drawable is set after the tint, and each step is skipped when its name is missing or
        // empty.
        if (!buttonDrawableStr.isNullOrEmpty()) {
            setButtonDrawable(ResourceUtils.getResIdByName(buttonDrawableStr, context))
        }


    }
}
