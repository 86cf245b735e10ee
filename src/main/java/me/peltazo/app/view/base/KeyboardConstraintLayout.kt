/*
 * Lifts chosen child views above the soft keyboard by watching the window's visible frame.
 * Attaching registers a global layout listener that compares the visible height with the tallest
 * and the last heights seen. A drop of more than 200 px below the tallest moves the bottom views
 * up, and a rise of more than 200 px since the last change slides them back. The views are named
 * by a comma-separated attribute that is resolved at construction.
 */
package me.peltazo.app.view.base

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.view.ViewTreeObserver
import androidx.constraintlayout.widget.ConstraintLayout
import me.peltazo.app.R

class KeyboardConstraintLayout : ConstraintLayout {

    /**
     * Tallest visible frame height seen so far, used as the height with no keyboard open.
     */
    private var maxWindowHeight = 0
    /**
     * Zero until the first layout pass, which only records the height.
     */
    private var lastWindowHeight = 0
    private var globalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null
    private val bottomViewIds = ArrayList<Int>()
    private val animDuration = 100L
    /**
     * Makes each listener callback fire once per show or hide transition, not on every resize.
     */
    private var keyboardShown = false

    var mOnKeyboardListener: OnKeyboardListener? = null

    constructor(context: Context) : super(context) {
        initAttributes(null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initAttributes(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        initAttributes(attrs)
    }

    private fun initAttributes(attrs: AttributeSet?) {
        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.KeyboardConstraintLayout)
            // The first attribute of the styleable is read as a comma-separated list of id names.
            setBottomViewID(typedArray.getString(0))
            typedArray.recycle()
        }
    }

    private fun onGlobalLayout(layout: KeyboardConstraintLayout) {
        val r = Rect()
        layout.getWindowVisibleDisplayFrame(r)
        val visibleHeight = r.height()
        layout.maxWindowHeight = layout.maxWindowHeight.coerceAtLeast(visibleHeight)

        if (layout.lastWindowHeight == 0) {
            layout.lastWindowHeight = visibleHeight
            return
        }
        if (layout.lastWindowHeight == visibleHeight) return

        // A change of more than 200 px in the visible frame is treated as the keyboard opening or closing
        if (layout.maxWindowHeight - visibleHeight > 200) {
            // With a tallest height of 1920 and a visible height of 1100, the keyboard height is
            // 820.
            val keyboardHeight = layout.maxWindowHeight - visibleHeight
            layout.moveBottomViewsUp(keyboardHeight)
            layout.lastWindowHeight = visibleHeight
            if (!layout.keyboardShown) {
                layout.keyboardShown = true
                layout.mOnKeyboardListener?.onKeyboardShown(keyboardHeight)
            }
        } else if (visibleHeight - layout.lastWindowHeight > 200) {
            layout.resetBottomViews()
            layout.lastWindowHeight = visibleHeight
            if (layout.keyboardShown) {
                layout.keyboardShown = false
                layout.mOnKeyboardListener?.onKeyboardHidden()
            }
        }
    }

    private fun resetBottomViews() {
        bottomViewIds.forEach { id ->
            getViewById(id)?.let { view ->
                animate().setDuration(animDuration).translationY(0f)
                view.animate().setDuration(animDuration).translationY(0f)
            }
        }
    }

    private fun moveBottomViewsUp(keyboardHeight: Int) {
        var highestTop: View? = null
        var lowestBottom: View? = null

        // Only visible views count, and the one with the greatest bottom decides how far the group
        // must move.
        bottomViewIds.forEach { id ->
            val view = getViewById(id)?.takeIf { it.visibility == View.VISIBLE } ?: return@forEach
            if (view.bottom > (lowestBottom?.bottom ?: 0)) {
                lowestBottom = view
            }
            if (view.top < (highestTop?.top ?: maxWindowHeight)) {
                highestTop = view
            }
        }

        if (lowestBottom == null) return
        val availableSpace = this.height - lowestBottom!!.bottom
        // Nothing moves when the gap between the lowest view and the layout's bottom already fits
        // the keyboard.
        if (availableSpace >= keyboardHeight) return
        if (highestTop == null) return

        // For a layout 1000 px high, a lowest bottom of 900 and a keyboard of 300, the offset is
        // -200, so each visible bottom view slides up 200 px.
        val offset = this.height - lowestBottom!!.bottom - keyboardHeight - 0f
        animateBottomViews(offset, animDuration)
    }

    private fun setBottomViewID(idList: String?) {
        idList?.split(",")?.forEach(this::addBottomViewId)
    }

    private fun addBottomViewId(viewId: String) {
        val id = viewId.trim()
        // The id is looked up first as a field of the generated R.id class, then by resource name,
        // then through the parent's design information, and a name that none of these resolves is
        // dropped.
        var resId = try {
            R.id::class.java.getField(id).getInt(this.id)
        } catch (e: Exception) {
            0
        }
        if (resId == 0) {
            resId = context.resources.getIdentifier(id, "id", context.packageName)
        }
        if (resId == 0) {
            ((parent as? ConstraintLayout)?.getDesignInformation(0, id) as? Int)?.let {
                resId = it
            }
        }
        if (resId != 0) {
            bottomViewIds.add(resId)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The listener is kept so that detaching can remove the same instance.
        globalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
            onGlobalLayout(this)
        }
        viewTreeObserver?.addOnGlobalLayoutListener(globalLayoutListener)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        viewTreeObserver?.removeOnGlobalLayoutListener(globalLayoutListener)
    }

    /**
     * Animates each visible bottom view to the given translation, and views that are not visible
     * stay where they are.
     */
    fun animateBottomViews(translationY: Float, duration: Long) {
        bottomViewIds.forEach { id ->
            getViewById(id)?.apply {
                if (visibility == View.VISIBLE) {
                    animate().setDuration(duration).translationY(translationY).start()
                }
            }
        }
    }

    interface OnKeyboardListener {
        fun onKeyboardShown(keyboardHeight: Int)
        fun onKeyboardHidden()
    }

}
