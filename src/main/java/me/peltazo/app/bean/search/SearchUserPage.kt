package me.peltazo.app.bean.search

/**
 * 分页请求返回对象
 */
data class SearchUserPage(
    var list: List<SearchUser>? = null,
)
