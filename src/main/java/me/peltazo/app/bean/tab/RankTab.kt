/*
 * A selectable named tab whose text color key is the primary color when selected.
 */
package me.peltazo.app.bean.tab

import me.peltazo.app.bean.adapter.SelectableItem

data class RankTab(var name:String) : SelectableItem(){
    fun getTextColor(select: Boolean): String {
        return if (select) "color_primary" else "color_rank_fragment_tab_unselected"
    }

}
