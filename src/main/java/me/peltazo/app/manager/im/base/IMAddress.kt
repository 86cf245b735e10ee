/*
 * Holds one IM server endpoint; addressType is normal (0) or kcp (1) from the companion constants.
 */
package me.peltazo.app.manager.im.base

data class IMAddress(
    private var addressType: Int, // normal or kcp
    private var url: String,
    private var host: String,
    private var port: Int,
    private var wss: Boolean,
    private var enableUseIp: Boolean
) {
    companion object {
        const val normal = 0
        const val kcp = 1
    }
}
