/*
 * Asks the channel's Dart side to run its sendMessage method.
 */
package request

class SendMessageRequest : MethodRequest("sendMessage")
