/*
 * Abstract ConstraintLayout base that, while it is being constructed, inflates the subclass's
 * layout resource into itself and then lets the subclass read its XML attributes. This runs from
 * the base init block, so getLayoutResource and setupAttributes execute before any subclass
 * property initializer and must not depend on subclass fields.
 */
package me.peltazo.app.view.base

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.log.Logger2

abstract class BaseConstraintLayout
@JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    val viewCache = mutableMapOf<Int, View>()
    private var layoutView: View? = null

    abstract fun setupAttributes(context: Context, attrs: AttributeSet?, defStyleAttr: Int)

    open fun getTTag(): String = "BaseConstrainLayout"

    abstract fun getLayoutResource(): Int


    private fun initLayout(attrs: AttributeSet?, defStyleAttr: Int) {
        val resource = getLayoutResource()
        // A resource of 0 means "no layout": nothing is inflated and view stays null, but
        // setupAttributes still runs.
        if (resource != 0) {
            // Because a root is given, the inflated content is attached to this view and the
            // return value is this root, not the inflated child.
            layoutView = LayoutInflater.from(context).inflate(resource, this)
        }
        setupAttributes(context, attrs, defStyleAttr)
    }

    val view: View?
        get() = layoutView

    fun logError(error: String) {
        // Logs under getTTag, so subclasses that override it get their own log tag.
        Logger2.instance.error(getTTag(), error)
    }

    init {
        initLayout(attrs, defStyleAttr)
    }

    companion object {
    }
}
