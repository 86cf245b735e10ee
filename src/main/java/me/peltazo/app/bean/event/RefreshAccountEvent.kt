package me.peltazo.app.bean.event

/**
 * 刷新账号
 */
class RefreshAccountEvent
