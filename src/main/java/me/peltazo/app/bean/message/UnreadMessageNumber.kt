package me.peltazo.app.bean.message

/**
 * 未读数信息
 */
data class UnreadMessageNumber(
    // 未读数
    var unreadCount:Int
)
