/*
 * Binding adapters that set a TextView's typeface, gravity, text size, line spacing and
 * strike-through from layout attributes. Every adapter accepts a null view and then does nothing.
 */
package app.binding

import android.graphics.Paint
import android.graphics.Typeface
import android.widget.TextView
import androidx.databinding.BindingAdapter
import app.ui.setLineSpacingDp

object TextViewAttributeBindings {
    // 字重
    @JvmStatic
    @BindingAdapter("binding:typeface")
    fun setTypeface(view: TextView?, typeface: String) {
        // Only bold, italic and normal are recognised; any other string leaves the current
        // typeface unchanged.
        when(typeface) {
            "bold" -> view?.typeface = Typeface.DEFAULT_BOLD
            "italic" -> view?.typeface = Typeface.defaultFromStyle(Typeface.ITALIC)
            "normal" -> view?.typeface = Typeface.DEFAULT
        }
    }

    // 对齐方式
    @JvmStatic
    @BindingAdapter("binding:gravity")
    fun setGravity(view: TextView?, gravity: Int) {
        view?.gravity = gravity
    }

    // 字号
    @JvmStatic
    @BindingAdapter("binding:textSize")
    fun setTextSize(view: TextView?, textSize: Float) {
        // The textSize property setter takes scaled pixels, so the bound number is read as sp.
        view?.textSize = textSize
    }

    // 行高
    @JvmStatic
    @BindingAdapter("binding:lineHeight")
    fun setLineHeight(view: TextView?, lineHeight: Int) {
        if (view != null) {
            view.setLineSpacingDp(lineHeight)
        }
    }

    // 删除线
    @JvmStatic
    @BindingAdapter("binding:strikeThrough")
    fun setStrikeThrough(view: TextView?, strikeThrough: Boolean) {
        // Passing false clears a strike-through flag that was already set.
        if (strikeThrough) {
            view?.paint?.apply { flags = flags or Paint.STRIKE_THRU_TEXT_FLAG }
        } else {
            view?.paint?.apply { flags = flags and Paint.STRIKE_THRU_TEXT_FLAG.inv() }
        }
        // Changing paint flags alone does not redraw the view, so invalidate makes the change show
        // at once.
        view?.invalidate()
    }
}
