/*
 * Edit text that reads its text, hint, background and cursor resources from XML as names. It
 * applies them after the base constructor has run, so they override whatever the base set.
 */
package me.peltazo.app.view.skin

import android.content.Context
import android.util.AttributeSet
import me.peltazo.app.R
import me.peltazo.app.view.base.BaseEditText
import app.ui.ResourceUtils
import app.ui.TextViewUtils

class SkinEditText : BaseEditText {
    constructor(context: Context) : this(context, null)

    /**
     * The two-argument form used when inflating from XML falls back to editTextStyle, so the
     * default edit-text look still applies.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(
        context, attrs, androidx.appcompat.R.attr.editTextStyle
    )

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        applyStyledAttributes(attrs, defStyleAttr)
    }

    private fun applyStyledAttributes(attrs: AttributeSet?, defStyle: Int) {
        val a = context.obtainStyledAttributes(
            attrs,
            R.styleable.SkinEditText,
            defStyle,
            0
        )
        val textColorStr = a.getString(4)
        val textColorHintStr = a.getString(3)
        val backgroundDrawableStr = a.getString(1)
        val backgroundColorStr = a.getString(0)
        val cursorTintColorStr = a.getString(2)

        a.recycle()

        if (!textColorStr.isNullOrEmpty()) {
            setTextColor(ResourceUtils.getColorByName(textColorStr, context))
        }

        if (!textColorHintStr.isNullOrEmpty()) {
            setHintTextColor(ResourceUtils.getColorByName(textColorHintStr, context))
        }
        // The drawable is applied first and then the color; setBackgroundColor replaces a
        // background that is not a color, so when both names are given the color wins.
        if (!backgroundDrawableStr.isNullOrEmpty()) {
            val drawableId = ResourceUtils.getDrawableByName(backgroundDrawableStr, context)
            setBackground(drawableId)
        }
        if (!backgroundColorStr.isNullOrEmpty()) {
            setBackgroundColor(ResourceUtils.getColorByName(backgroundColorStr, context))
        }
        // The name is resolved to a resource id and passed to TextViewUtils.setCursorDrawableRes
        // as the cursor drawable.
        if (!cursorTintColorStr.isNullOrEmpty()) {
            TextViewUtils.setCursorDrawableRes(
                this, ResourceUtils.getResIdByName(
                    cursorTintColorStr, context
                )
            )
        }

    }

}
