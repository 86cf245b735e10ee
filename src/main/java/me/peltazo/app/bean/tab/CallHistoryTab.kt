/*
 * A selectable tab holding a name, whose text color key depends on whether it is selected.
 */
package me.peltazo.app.bean.tab

import me.peltazo.app.bean.adapter.SelectableItem

data class CallHistoryTab(var name:String) : SelectableItem(){
    fun getTextColor(select: Boolean): String {
        return if (select) "color_call_history_fragment_tab_select" else "color_call_history_fragment_tab_unselect"
    }

}
