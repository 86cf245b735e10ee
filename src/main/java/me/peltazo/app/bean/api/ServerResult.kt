/*
 * Generic server response envelope; code, success flag, typed payload, message and error extra
 * start as zero, false or null.
 */
package me.peltazo.app.bean.api

import androidx.annotation.Keep

@Keep
class ServerResult<T> {
    var errorExtra: ApiErrorExtra? = null
    var code = 0
    var success = false
    var data: T? = null
    var message: String? = null

    override fun toString(): String {

        return "ServerResult(errorExtra=$errorExtra, code=$code, success=$success, data=$data, message=$message)"
    }
}
