/*
 * Holds one named boolean flag; as a data class it gets value equality and copy().
 */
package app.gatekeeper

data class GateKeeper(val name: String, val value: Boolean)
