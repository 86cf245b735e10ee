/*
 * User ranking entry made of a BaseUser plus a score string; its toString leaves out the base
 * fields.
 */
package me.peltazo.app.bean.rank

import me.peltazo.app.bean.user.BaseUser

class RankUser : BaseUser() {
    var rankScore: String? = null


    override fun toString(): String {
        return "RankUser(rankScore=$rankScore)"
    }
}
