/*
 * Asks the channel's Dart side to run its sdkReady method.
 */
package request

class SdkReadyRequest : MethodRequest("sdkReady")
