/*
 * Switches the locale used for resource lookup to a given language code. attachLanguage chooses
 * its path by API level: on Android N and later it builds a new configuration context with that
 * locale, and on older versions it rewrites the existing resources' configuration and returns the
 * same context. setAppLanguage2 applies the locale to the existing resources on both paths.
 */
package app.util

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.os.LocaleList
import app.log.Logger2
import java.util.Locale

object LanguageUtil {

    /**
     * Returns a context built from the changed configuration, and also updates the passed
     * context's resources, so both see the new locale.
     */
    private fun createLocalizedContext(context: Context, language: String?): Context {
        val locale = Locale(language)
        val resources = context.resources
        val configuration = resources.configuration
        configuration.setLocale(locale)
        // Replaces the whole locale list with this single locale, so no fallback languages remain.
        configuration.setLocales(LocaleList(locale))
        val displayMetrics = resources.displayMetrics
        resources.updateConfiguration(configuration, displayMetrics)
        return context.createConfigurationContext(configuration)
    }

    @Suppress("DEPRECATION")
    private fun updateLocale(context: Context, language: String?) {
        val locale = Locale(language)
        val configuration = context.resources.configuration
        configuration.setLocale(locale)
        val resources = context.resources
        val displayMetrics = resources.displayMetrics
        resources.updateConfiguration(configuration, displayMetrics)
    }

    @Suppress("DEPRECATION")
    fun attachLanguage(context: Context, language: String): Context {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            createLocalizedContext(context, language)
        } else {
            updateLocale(context, language)
            context
        }
    }

    @Suppress("DEPRECATION")
    fun setAppLanguage2(context: Context, language: String) {
        Logger2.d("LanguageUtil", "setAppLanguage($language)")
        val resources = context.resources
        val displayMetrics = resources.displayMetrics
        val configuration: Configuration = resources.configuration
        val locale = Locale(language)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            configuration.setLocale(locale)
            configuration.setLocales(LocaleList(locale))
            context.createConfigurationContext(configuration)
            resources.updateConfiguration(configuration, displayMetrics)
        } else {
            configuration.setLocale(locale)
            resources.updateConfiguration(configuration, displayMetrics)
        }
    }
}
