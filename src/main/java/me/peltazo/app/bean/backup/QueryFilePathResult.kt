package me.peltazo.app.bean.backup

/**
 * The URL of the user's last backup (1018); empty when there is none.
 */
data class QueryFilePathResult(var url: String? = null)
