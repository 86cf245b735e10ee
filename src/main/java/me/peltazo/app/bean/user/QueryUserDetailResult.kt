package me.peltazo.app.bean.user

/**
 * 查询用户详细数据结果
 */
data class QueryUserDetailResult(var record: UserDetail? = null)
