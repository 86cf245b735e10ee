package me.peltazo.app.bean.tab

import me.peltazo.app.bean.adapter.SelectableItem

/**
 * A tab of the contacts screen; its binding picks the text colour from the selected state.
 */
data class ContactsTab(var name: String) : SelectableItem()
