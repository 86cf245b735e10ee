/*
 * A wrapper whose video config list may be null.
 */
package me.peltazo.app.bean.config.rtc

data class RtcServerConfigList(
    val videoConfig: List<RtcServerConfig>?
)
