/*
 * Holds the available translation languages; the list may be null.
 */
package me.peltazo.app.bean.settings

data class TranslateLanguageList(
    var translateLangList: List<TranslateLanguage>? = null
)
