package me.peltazo.app.bean.contacts

import me.peltazo.app.bean.user.BaseUserInfo

//我关注
class Follow : BaseUserInfo()
