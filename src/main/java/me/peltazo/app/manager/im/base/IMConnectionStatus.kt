/*
 * Connection states reported to listeners; FlutterIMEngine maps both idle and disconnected to
 * UNCONNECTED.
 */
package me.peltazo.app.manager.im.base

enum class IMConnectionStatus {
    NETWORK_UNAVAILABLE,

    CONNECTING,

    CONNECTED,

    LOGIN_SUCCESS,

    UNCONNECTED
}
