package me.peltazo.app.bean.event

/**
 * IM初始化完成，上线或下线
 */
data class IMStatusEvent(var isOnline: Boolean)
