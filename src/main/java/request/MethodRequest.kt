package request

/**
 * A method the platform side calls on a channel's Dart side.
 */
open class MethodRequest(val method: String)
