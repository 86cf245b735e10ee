/*
 * Holds whether a greeting was already sent and an optional list of users, which default to false
 * and null.
 */
package me.peltazo.app.bean.sayhi

import me.peltazo.app.bean.user.BaseUserInfo

data class SayHiList(
    val isSaid: Boolean = false,
    val userList: List<BaseUserInfo>? = null
)
