/*
 * A titled group of filter options under one category type.
 */
package me.peltazo.app.bean.home

data class AnchorFilterList(
    val type: String,
    val title: String,
    val indexChildList: List<AnchorFilter>
)
