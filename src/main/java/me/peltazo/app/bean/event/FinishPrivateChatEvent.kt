package me.peltazo.app.bean.event

/**
 * 私密聊天页面退出
 */
data class FinishPrivateChatEvent(var roomNumber: String, var action: String)
