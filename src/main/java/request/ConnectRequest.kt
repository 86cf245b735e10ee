/*
 * Asks the channel's Dart side to run its connect method.
 */
package request

class ConnectRequest : MethodRequest("connect")
