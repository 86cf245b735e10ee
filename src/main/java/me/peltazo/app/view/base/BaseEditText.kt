/*
 * EditText that replaces any non-null typeface with the app-wide FontManager face of the same
 * weight, bold or regular. The requested typeface is kept when the matching FontManager face is
 * null, and a null argument is passed through as is.
 */
package me.peltazo.app.view.base

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import app.font.FontManager

open class BaseEditText : AppCompatEditText {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )
    val viewCache = mutableMapOf<Int, View>()

    override fun setTypeface(tf: Typeface?) {
        if (tf != null) {
            // Only the bold flag is checked; an italic style in tf is not applied to the
            // replacement face.
            if (tf.isBold) {
                //bold
                if (FontManager.boldTypeface != null) {
                    super.setTypeface(FontManager.boldTypeface)
                } else {
                    super.setTypeface(tf)
                }
            } else {
                if (FontManager.regularTypeface != null) {
                    super.setTypeface(FontManager.regularTypeface)
                } else {
                    super.setTypeface(tf)
                }
            }
        } else {
            // A null typeface skips the FontManager lookup entirely.
            super.setTypeface(tf)
        }
    }
}
