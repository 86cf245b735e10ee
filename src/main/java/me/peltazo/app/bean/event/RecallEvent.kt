package me.peltazo.app.bean.event

/**
 *撤回
 */
data class RecallEvent(var uid: String, var serverId: String)
