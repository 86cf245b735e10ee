/*
 * Generic envelope; the inner Content wraps a payload of any type under a fixed type code.
 */
package me.peltazo.app.bean.im.transmission

/**  消息的基本字段
 */
data class TransmissionMessage(
    var content: Content?
) {
    data class Content(
        var content: Any
    ){
        /**
         * Declared in the body, so equals, copy and toString leave out this always-30 value.
         */
        val type: Int = 30
    }
}
