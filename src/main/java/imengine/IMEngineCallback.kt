package imengine

import me.peltazo.app.manager.im.base.IMConnectionStatus

/**
 * What an [IMEngine] reports: connection state, unreachable addresses, received packets, and its
 * own logs.
 */
interface IMEngineCallback {
    fun onStatusChanged(status: IMConnectionStatus?)

    fun onAddressUnavailable(url: String?, ip: String?, networkStatus: String?, errorMsg: String?)

    /** One received packet: its sender, IM type, body and fingerprint. */
    fun onMessage(uid: String?, type: Int, body: String?, extra: String?)

    fun onReport(tag: String?, msg: String?, types: String)

    /** The connection's heartbeat was answered. */
    fun onFlush()

    fun onInfo(tag: String?, msg: String?)

    fun onWarn(tag: String?, msg: String?)

    fun onDebug(tag: String?, msg: String?)
}
