/*
 * Supplies the fixed version 1.7.10 that becomes Version.CURRENT.
 */
package app.util2

internal object VersionFactory {
    @JvmStatic
    fun create(): Version {
        return Version(1, 7, 10)
    }
}
