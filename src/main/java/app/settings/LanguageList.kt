/*
 * Supplies the fixed, ordered list of selectable app languages.
 */
package app.settings

import me.peltazo.app.bean.settings.AppLanguage

/**
 * Static language list definitions.
 */
object LanguageList {

    /**
     * Returns the same backing list on each call, typed as read-only, in the order system, en, ar.
     */
    fun getLanguages(): List<AppLanguage> = LANGUAGES

    private val LANGUAGES = mutableListOf<AppLanguage>().apply {
        // The system entry comes first, ahead of the explicit language codes.
        add(AppLanguage("system", "System"))
        add(AppLanguage("en", "English"))
        add(AppLanguage("ar", "العربية"))
    }
}
