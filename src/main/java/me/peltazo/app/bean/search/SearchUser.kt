package me.peltazo.app.bean.search

import me.peltazo.app.bean.user.BaseUserInfo

/**
 * 搜索用户信息
 */
class SearchUser : BaseUserInfo()
