/*
 * One selectable filter option with a category type and a numeric value. Its display name carries
 * the Exclude annotation.
 */
package me.peltazo.app.bean.home

import annotations.Exclude
import me.peltazo.app.bean.adapter.SelectableItem

data class AnchorFilter(@Exclude var name: String, var type: String, var value: Long) :
    SelectableItem() {
    /**
     * These codes are compared as strings, like the type field.
     */
    companion object {
        //筛选标签
        //按语言
        const val FILTER_LANGUAGE = "20"

        //按价格
        const val FILTER_PRICE = "30"

        //按地区
        const val FILTER_REGION = "40"
    }
}
