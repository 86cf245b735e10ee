/*
 * Asks the channel's Dart side to run its setBackground method.
 */
package request

class SetBackgroundRequest : MethodRequest("setBackground")
