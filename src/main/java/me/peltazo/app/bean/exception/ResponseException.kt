/*
 * Exception holding an integer code, a message, a toast flag and an optional ApiErrorExtra, filled
 * in by one of three constructors. The two-argument constructor switches the toast flag on, while
 * the others take it explicitly.
 */
package me.peltazo.app.bean.exception

import me.peltazo.app.bean.api.ApiErrorExtra

class ResponseException : Exception {

    /**
     * Renaming the getter to code() stops it clashing on the JVM with the explicit getCode()
     * below.
     */
    @get:JvmName("code")
    var code = 0

    override var message: String? = null

    /**
     * The default setter name would clash with setToast(Boolean) below, hence updateToast.
     */
    @set:JvmName("updateToast")
    var isToast: Boolean = false

    /**
     * The same flag as [isToast], in the forms `toast = x` and `setToast(x)` that callers use.
     */
    var toast: Boolean
        get() = isToast
        @JvmName("updateToastFlag") set(value) {
            isToast = value
        }

    /**
     * Set only by the four-argument constructor and read only by toString.
     */
    private var errorExtra: ApiErrorExtra? = null

    constructor(
        code: Int,
        message: String?,
        isToast: Boolean
    ) {
        this.code = code
        this.message = message
        this.isToast = isToast
    }

    constructor(
        code: Int,
        message: String?
    ) {
        this.code = code
        this.message = message
        this.isToast = true
    }

    constructor(
        code: Int,
        message: String,
        errorExtra: ApiErrorExtra?,
        isToast: Boolean
    ) {
        this.code = code
        this.message = message
        this.errorExtra = errorExtra
        this.isToast = isToast
    }

    fun getCode(): Int = code

    fun setToast(toast: Boolean) {
        isToast = toast
    }

    override fun toString(): String {
        return "ResponseException(code=$code, message='$message', isToast=$isToast, errorExtra=$errorExtra)"
    }
}
