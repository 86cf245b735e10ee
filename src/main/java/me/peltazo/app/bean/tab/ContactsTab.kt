package me.peltazo.app.bean.tab

import me.peltazo.app.bean.adapter.SelectableItem

data class ContactsTab(var name: String) : SelectableItem()
