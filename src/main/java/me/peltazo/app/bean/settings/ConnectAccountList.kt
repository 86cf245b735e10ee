/*
 * Holds the list of linked accounts, which may be null.
 */
package me.peltazo.app.bean.settings

data class ConnectAccountList(
    var bindList: List<Account>? = null
)
