/*
 * Abstract LinearLayout base that, when constructed, inflates the subclass's layout resource into
 * itself and then calls setupAttributes with the constructor's attributes. Both hooks run from the
 * base init block, before subclass fields are initialised, so they must not read them.
 */
package me.peltazo.app.view.base

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

abstract class BaseLinearLayout
@JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    abstract fun setupAttributes(context: Context, attrs: AttributeSet?, defStyleAttr: Int)

    open fun getTTag(): String = "BaseLinearLayout"

    abstract fun getLayoutResource(): Int

    val viewCache = mutableMapOf<Int, View>()
    private var layoutView: View? = null

    private fun initLayout(attrs: AttributeSet?, defStyleAttr: Int) {
        val resource = getLayoutResource()
        // A layout resource of 0 means nothing is inflated and view remains null, while attribute
        // setup still happens.
        if (resource != 0) {
            // With this as the root, the inflated children become direct children here and the
            // returned view is this layout.
            layoutView = LayoutInflater.from(context).inflate(resource, this)
        }
        setupAttributes(context, attrs, defStyleAttr)
    }

    val view: View?
        get() = layoutView

    init {
        // Placed after the property declarations so layoutView already exists when initLayout
        // writes it.
        initLayout(attrs, defStyleAttr)
    }

    companion object {
    }
}
