/*
 * TextView that substitutes the FontManager's bold or regular face for any non-null typeface,
 * picking the one that matches the requested weight. If that shared face is null, the requested
 * typeface is used; a null argument goes straight to the superclass.
 */
package me.peltazo.app.view.base

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import app.font.FontManager

open class BaseTextView : AppCompatTextView {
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
            // The choice depends only on isBold; italic or other style bits of tf do not carry
            // over to the shared face.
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
            // A null argument never consults FontManager.
            super.setTypeface(tf)
        }
    }
}
