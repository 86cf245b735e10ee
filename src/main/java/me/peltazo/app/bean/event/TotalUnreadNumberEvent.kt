package me.peltazo.app.bean.event

/**
 *未读消息
 */
data class TotalUnreadNumberEvent(var unreadNumber: Int)
