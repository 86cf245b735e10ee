package me.peltazo.app.bean.event

/**
 * 绑定手机
 */
class BindPhoneEvent
