/*
 * User data for IM that carries a vip flag; toString adds the base fields.
 */
package me.peltazo.app.bean.user

/**
 * IM用户单数据
 */
class IMUser : BaseUser() {

    var vip = false

    override fun toString(): String {
        return "IMUser(vip=$vip)${super.toString()}"
    }


}
