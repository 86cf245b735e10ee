package me.peltazo.app.bean.event

/**
 * 静音
 */
data class MuteAudioEvent(var roomNumber: String, var uid: String, var muted: Boolean)
