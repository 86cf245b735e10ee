/*
 * Linkable sign-in account row; type takes an ACCOUNT_ constant, while connected and providerId
 * can change.
 */
package me.peltazo.app.bean.settings

data class ConnectAccount(
    val type: Int = 0,
    val name: String? = null,
    var connected: Boolean = false,
    var providerId: String? = null,
) {

    companion object {
        const val ACCOUNT_GOOGLE = 10
        const val ACCOUNT_FACEBOOK = 20
        const val ACCOUNT_PHONE = 60
    }

}
