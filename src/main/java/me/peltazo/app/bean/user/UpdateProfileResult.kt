/*
 * Carries the avatar, username and birthday returned by a profile update, each of which may be
 * null.
 */
package me.peltazo.app.bean.user

data class UpdateProfileResult(
    val avatar: String?,
    val username: String?,
    val birthday: String?
)
