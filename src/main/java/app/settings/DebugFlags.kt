/*
 * Holds one debug switch that starts false.
 */
package app.settings

object DebugFlags {
    var isEnabled: Boolean = false
        /**
         * Readable anywhere but assignable only inside this object.
         */
        private set
}
