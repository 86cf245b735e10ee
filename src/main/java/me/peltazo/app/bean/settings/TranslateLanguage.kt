package me.peltazo.app.bean.settings

import me.peltazo.app.bean.adapter.SelectableItem

/**
 * Plain class, so no generated copy or componentN functions exist.
 */
class TranslateLanguage(
    var langName: String, // 语种名称，如 English
    var lang: String, // 语言
    var langCode: String, // 语种编码，如 en
) : SelectableItem()
