/*
 * Carries a single long field for the muted video call time.
 */
package me.peltazo.app.bean.textchat

data class MuteVideoCallResult(
    var mutedVideoCallTimeMilli:Long
)
