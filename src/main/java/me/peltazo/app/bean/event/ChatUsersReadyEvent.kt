package me.peltazo.app.bean.event

/**
 * 会话列表就绪
 */
class ChatUsersReadyEvent
