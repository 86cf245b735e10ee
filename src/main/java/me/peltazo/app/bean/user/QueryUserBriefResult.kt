package me.peltazo.app.bean.user

/**
 * 查询用户简单数据结果
 */
data class QueryUserBriefResult(var userList: List<UserDetail>?)
