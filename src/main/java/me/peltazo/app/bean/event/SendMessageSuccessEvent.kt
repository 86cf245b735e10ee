package me.peltazo.app.bean.event

/**
 *  发消息成功
 */
data class SendMessageSuccessEvent(val type: Int, val localId: Long)
