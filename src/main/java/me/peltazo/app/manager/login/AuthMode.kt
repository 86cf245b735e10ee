/*
 * Defines two authentication modes as enum constants: LOGIN and CONNECT.
 */
package me.peltazo.app.manager.login

enum class AuthMode {
    LOGIN,
    CONNECT
}
