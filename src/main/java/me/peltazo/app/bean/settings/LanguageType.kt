package me.peltazo.app.bean.settings

/**
 * Tells which of three language settings a LanguageItem represents.
 */
enum class LanguageType {
    NATIVE, // 母语
    TRANSLATE_INCOMING, // 翻译对方语言
    APP, // App 语言
}
