/*
 * Asks the channel's Dart side to run its release method.
 */
package request

class ReleaseRequest : MethodRequest("release")
