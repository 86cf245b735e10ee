package app.span

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

/**
 * A highlighted keyword: drawn in color, underlined and bold as asked; a tap goes to listener.
 */
class HighlightSpan(
    private val color: Int,
    private val underline: Boolean,
    private val bold: Boolean,
    private val listener: View.OnClickListener?
) : ClickableSpan() {

    override fun onClick(widget: View) {
        listener?.onClick(widget)
    }

    override fun updateDrawState(ds: TextPaint) {
        ds.color = color
        ds.isUnderlineText = underline
        ds.isFakeBoldText = bold
    }
}
