/*
 * Sets a skin text view's end padding from its translation state, 0 dp while translating and 12 dp
 * otherwise, and keeps the start, top and bottom padding as they are.
 */
package app.binding

import androidx.databinding.BindingAdapter
import app.ui.dpToPxInt
import me.peltazo.app.view.skin.SkinTextView

object TextViewBindings {
    @JvmStatic
    @BindingAdapter("adjustTranslatingPadding")
    fun adjustPadding(textView: SkinTextView, isTranslating: Boolean) {
        val paddingStart = textView.paddingStart
        val paddingEnd = if (isTranslating) {
            dpToPxInt(0f)
        } else {
            dpToPxInt(12f)
        }
        val paddingTop = textView.paddingTop
        val paddingBottom = textView.paddingBottom

        // Padding is written only when the end value changes, which avoids a layout request on
        // every rebind.
        if (paddingEnd != textView.paddingEnd) {
            textView.setPaddingRelative(paddingStart, paddingTop, paddingEnd, paddingBottom)
        }
    }
}
