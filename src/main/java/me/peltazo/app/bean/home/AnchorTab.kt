/*
 * A home tab with its filter groups and the chosen filters kept as a JSON string. That string is
 * decoded again on every read.
 */
package me.peltazo.app.bean.home

import json.ClassTypeAdapter
import app.ui.JsonUtils

data class AnchorTab(
    val value: String,
    val filterList: List<AnchorFilterList>, var selectedFilterJson: String
) {
    //筛选项
    val selectedFilterList: List<AnchorFilter>?
        get() {
            // An empty string means nothing is chosen, so the result is null, not an empty list.
            if (selectedFilterJson.isEmpty()) {
                return null
            }
            return JsonUtils.fromJsonWithImpl(
                selectedFilterJson,
                ClassTypeAdapter(AnchorFilter::class.java)
            )
        }
}
