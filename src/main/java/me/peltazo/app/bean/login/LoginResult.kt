/*
 * Login response with the current account and its followed, following and friend counts, kept as
 * strings.
 */
package me.peltazo.app.bean.login

import me.peltazo.app.db.model.DbAccount

data class LoginResult(var currentUser: DbAccount?, var followedCount: String?, var followingCount: String?, var friendCount: String?)
