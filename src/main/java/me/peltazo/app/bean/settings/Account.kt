/*
 * Linked account entry pairing a provider code with its provider-side id.
 */
package me.peltazo.app.bean.settings

data class Account(
    var provider: Int = 0,
    var providerId: String? = null,
)
