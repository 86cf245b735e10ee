package me.peltazo.app.bean.update

/**
 * 更新信息
 */
data class UpdateInfo(var updateInfo: Info? = null)
