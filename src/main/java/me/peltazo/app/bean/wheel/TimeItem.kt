/*
 * Holds one wheel entry's display text, value and styling as a data-binding observable, where only
 * bold, height and textColor notify bound views when changed.
 */
package me.peltazo.app.bean.wheel

import android.view.Gravity
import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import me.peltazo.app.BR

open class TimeItem : BaseObservable() {

    var text: String = ""

    var value: String = ""

    var textSize: Float = 24f

    var gravity = Gravity.CENTER

    @get:Bindable
    var bold: Boolean = false
        set(value) {
            // Comparing first means reassigning an equal value raises no notification; height and
            // textColor follow the same pattern.
            if (field != value) {
                field = value
                notifyPropertyChanged(BR.bold)
            }
        }

    @get:Bindable
    var height = 72
        set(value) {
            if (field != value) {
                field = value
                notifyPropertyChanged(BR.height)
            }
        }

    @get:Bindable
    var textColor: String = ""
        set(value) {
            if (field != value) {
                field = value
                notifyPropertyChanged(BR.textColor)
            }
        }

    /**
     * Only text and value are printed; the styling fields are left out.
     */
    override fun toString(): String {
        return "TimeItem(text='$text', value='$value')"
    }
}
