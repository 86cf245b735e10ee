/*
 * Observable base for items with a selection flag that data-bound views can watch.
 */
package me.peltazo.app.bean.adapter

import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import annotations.FieldMarker
import me.peltazo.app.BR

open class SelectableItem : BaseObservable() {
    @field:FieldMarker
    @get:Bindable
    var isSelected: Boolean = false
        set(value) {
            field = value
            // Notifies bindings after storing, so observers read the new value.
            notifyPropertyChanged(BR.selected)
        }

    override fun toString(): String {
        return "SelectableItem(isSelected=$isSelected)"
    }
}
