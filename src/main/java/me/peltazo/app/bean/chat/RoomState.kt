package me.peltazo.app.bean.chat

/**
 * One state a call room went through, with the time it was recorded.
 */
data class RoomState(val time: Long, val state: Int)
