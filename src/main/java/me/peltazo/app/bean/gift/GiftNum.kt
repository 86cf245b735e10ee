/*
 * A selectable gift quantity, kept as text as given.
 */
package me.peltazo.app.bean.gift

import me.peltazo.app.bean.adapter.SelectableItem

data class GiftNum(val num : String) : SelectableItem()
