/*
 * Sets a TextView's cursor drawable across API levels, its line spacing in dp, and clickable
 * HighlightSpans over regex matches of keywords. TextViewUtils forwards the cursor and highlight
 * helpers to non-extension callers.
 */
package app.ui

import android.graphics.Color
import android.os.Build
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView
import app.log.Logger2
import app.span.HighlightSpan
import java.util.regex.Pattern

@Suppress("NOTHING_TO_INLINE")
inline fun TextView.setCursorDrawableRes(color:Int){
    // Before Q there is no public setter, so the private field is written by reflection and any
    // failure leaves the cursor unchanged; color is passed as a drawable resource id.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
        try {
            val field = TextView::class.java.getDeclaredField("mCursorDrawableRes")
            field.isAccessible = true
            field[this] = color
        } catch (ignored: Exception) {
        }
    } else {
        setTextCursorDrawable(color)
    }
}

@Suppress("NOTHING_TO_INLINE")
inline fun TextView.setLineSpacingDp(dp:Int) {
    // Extra spacing so that consecutive lines end up [dp] dp apart.
    val metrics = paint.getFontMetricsInt(null)
    // The font's line height is subtracted so the extra spacing fills up to dp; e.g. dp 20 at
    // density 2 with height 30 adds 10 px.
    setLineSpacing(dp* dpToPx(1f) - metrics, 1f)
}

@Suppress("NOTHING_TO_INLINE")
inline fun TextView.setHighlightKeywords(
    content: String,
    keyWords: Array<String>, color: Int,
    notIgnoreCase: Boolean = true, needUnderline: Boolean = false,
    listListener: List<View.OnClickListener>? = null
) {
    val span = SpannableString(content)
    try {
        for (i in keyWords.indices) {
            // Each keyword is compiled as a regular expression, and the i-th keyword's matches get
            // listListener[i].
            val p = Pattern.compile(keyWords[i])
            val m = p.matcher(span)
            while (m.find()) {
                val start = m.start()
                val end = m.end()

                span.setSpan(
                    HighlightSpan(color, needUnderline, notIgnoreCase, listListener?.get(i)),
                    start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
    } catch (e: Exception) {
        // A bad pattern or a listener list shorter than keyWords ends the loop here; spans already
        // set stay and the text is still shown.
        Logger2.log("TextView", "setTextHighLight failed -> " + e.message)
    }


    // LinkMovementMethod routes touches to the clickable spans; the transparent highlight hides
    // the pressed background.
    isClickable = true
    highlightColor = Color.TRANSPARENT
    movementMethod = LinkMovementMethod.getInstance()
    setText(span)
}

object TextViewUtils {

    fun setCursorDrawableRes(textView: TextView, color: Int) = textView.setCursorDrawableRes(color)

    fun setHighlightKeywords(
        textView: TextView,
        content: String,
        keyWords: Array<String>, color: Int,
        notIgnoreCase: Boolean = true, needUnderline: Boolean = false,
        listListener: List<View.OnClickListener>? = null
    ) = textView.setHighlightKeywords(content, keyWords, color, notIgnoreCase, needUnderline, listListener)
}
