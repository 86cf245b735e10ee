/*
 * Asks the channel's Dart side to run its reconnect method.
 */
package request

class ReconnectRequest : MethodRequest("reconnect")
