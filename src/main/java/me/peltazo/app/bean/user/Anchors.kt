package me.peltazo.app.bean.user

/**
 * 首页Anchor列表
 */
data class Anchors(val list: List<HomeAnchor>?)
