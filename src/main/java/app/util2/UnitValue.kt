/*
 * A singleton whose toString matches the string form of kotlin.Unit.
 */
package app.util2

object UnitValue {
    override fun toString(): String = "kotlin.Unit"
}
