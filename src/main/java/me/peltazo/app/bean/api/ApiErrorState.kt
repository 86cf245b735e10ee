/*
 * Error state code with message; state constants are single bits.
 */
package me.peltazo.app.bean.api

data class ApiErrorState(var state: Int, var msg: String) {
    companion object {
        const val STATE_NETWORK_ERROR = 1
        const val STATE_SERVER_ERROR = 1 shl 1
    }
}
