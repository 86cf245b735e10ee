/*
 * Maps the stored language code to a suffix: "zd" and "en" give their own suffix, and any other
 * value gives "_cn".
 */
package app.util

object LanguageSuffix {
    private var language = "zd"

    fun getSuffix(): String {
        return if (language == "zd") {
            "_zd"
        } else if (language == "en") {
            "_en"
        } else {
            "_cn"
        }
    }
}
