package me.peltazo.app.bean.event

/**
 * 新来电
 */
class NewCallEvent
