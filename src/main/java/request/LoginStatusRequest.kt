/*
 * Asks the channel's Dart side to run its loginStatus method.
 */
package request

class LoginStatusRequest : MethodRequest("loginStatus")
