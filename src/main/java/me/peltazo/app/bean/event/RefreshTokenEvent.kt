package me.peltazo.app.bean.event

/**
 * 刷新token
 */
class RefreshTokenEvent
