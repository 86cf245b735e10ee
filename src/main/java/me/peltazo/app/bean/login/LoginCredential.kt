/*
 * Holds a user id and token pair used for login.
 */
package me.peltazo.app.bean.login

data class LoginCredential(val uid: String, val token: String)
