/*
 * A selectable tab holding two background keys and a bindable unread count; getBg returns the
 * selected or unselected key depending on the flag passed in.
 */
package me.peltazo.app.bean.tab

import androidx.databinding.Bindable

import me.peltazo.app.BR
import me.peltazo.app.bean.adapter.SelectableItem

data class MainTab(private val selectBg:String, private val unSelectBg:String) : SelectableItem() {

    var icon:String? = null
    @get:Bindable
    var unreadCount:Int = 0
        set(value) {
            // Skips the notification when the count is unchanged, so bound views refresh only on a
            // real change.
            if (value != field) {
                field = value
                notifyPropertyChanged(BR.unreadCount)
            }
        }

    fun getBg(select:Boolean):String {
        return if (select) {
            selectBg
        } else {
            unSelectBg
        }
    }

}
