/*
 * Selectable language option carrying its official and localized display names.
 */
package me.peltazo.app.bean.settings

import me.peltazo.app.bean.adapter.SelectableItem

data class AppLanguage(
    var officialName: String, // 语种官方名称，如 English
    var localName: String, // 语种的本地化名称
) : SelectableItem()
