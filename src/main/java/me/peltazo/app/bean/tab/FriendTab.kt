/*
 * A selectable named tab that returns the same text color keys as the call history tab.
 */
package me.peltazo.app.bean.tab

import me.peltazo.app.bean.adapter.SelectableItem

data class FriendTab(var name:String) : SelectableItem() {
    fun getTextColor(select: Boolean): String {
        return if (select) "color_call_history_fragment_tab_select" else "color_call_history_fragment_tab_unselect"
    }

}
