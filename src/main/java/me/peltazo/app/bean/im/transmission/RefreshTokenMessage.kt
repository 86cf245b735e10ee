/*
 * Payload carrying only a type code, which defaults to 30.
 */
package me.peltazo.app.bean.im.transmission

class RefreshTokenMessage(
    val type: Int = 30,
)
