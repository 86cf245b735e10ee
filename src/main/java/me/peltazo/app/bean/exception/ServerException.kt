/*
 * Unchecked exception whose code, message and errorExtra are mutable and compared by value.
 */
package me.peltazo.app.bean.exception

import me.peltazo.app.bean.api.ApiErrorExtra

data class ServerException(
    var code: Int,
    override var message: String?,
    var errorExtra: ApiErrorExtra?
) : RuntimeException()
