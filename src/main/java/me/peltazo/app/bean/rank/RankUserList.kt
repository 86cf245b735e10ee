/*
 * User ranking payload with three podium slots, the remaining entries and the reward amounts for
 * the top three.
 */
package me.peltazo.app.bean.rank

class RankUserList {
    var top1: RankUser? = null
    var top2: RankUser? = null
    var top3: RankUser? = null
    var rewardInfo: RankRewardInfo? = null
    var normalList: List<RankUser>? = null

    /**
     * Returns a new list with the non-null podium users first in rank order, then normalList; if
     * every field is null, the list is empty.
     */
    fun getUserList(): List<RankUser> {
        val result = ArrayList<RankUser>()
        top1?.also { result.add(it) }
        top2?.also { result.add(it) }
        top3?.also { result.add(it) }
        normalList?.apply { result.addAll(this) }
        return result
    }

    override fun toString(): String {
        return "RankUserList(top1=$top1, top2=$top2, top3=$top3, rewardInfo=$rewardInfo, normalList=$normalList)"
    }
}
