/*
 * Abstract FrameLayout base that, during construction, inflates the layout resource named by the
 * subclass into itself and then hands the XML attributes to setupAttributes. Both abstract methods
 * run from the base init block, before any subclass property is initialised.
 */
package me.peltazo.app.view.base

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

abstract class BaseFrameLayout
@JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    abstract fun setupAttributes(context: Context, attrs: AttributeSet?, defStyleAttr: Int)

    open fun getTTag(): String = "BaseFrameLayout"

    abstract fun getLayoutResource(): Int

    val viewCache = mutableMapOf<Int, View>()
    private var layoutView: View? = null

    init {
        // The init block comes after viewCache and layoutView in the source, so both are already
        // initialised when inflation assigns layoutView.
        initLayout(attrs, defStyleAttr)
    }

    private fun initLayout(attrs: AttributeSet?, defStyleAttr: Int) {
        val resource = getLayoutResource()
        // 0 skips inflation and leaves view null; setupAttributes is still called.
        if (resource != 0) {
            // Inflating with this as root attaches the children and returns this layout itself.
            layoutView = LayoutInflater.from(context).inflate(resource, this)
        }
        setupAttributes(context, attrs, defStyleAttr)
    }

    val view: View?
        get() = layoutView

    companion object {
    }
}
