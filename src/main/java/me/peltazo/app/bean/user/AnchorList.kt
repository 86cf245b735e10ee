package me.peltazo.app.bean.user

/**
 * 首页Anchor数据
 */
data class AnchorList(val userPage: Anchors?)
