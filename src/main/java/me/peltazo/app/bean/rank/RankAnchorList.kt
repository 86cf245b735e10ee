/*
 * Ranking payload split into three podium slots and the remaining entries, which getAnchorList
 * flattens into one list.
 */
package me.peltazo.app.bean.rank

class RankAnchorList {
    var top1: RankAnchor? = null
    var top2: RankAnchor? = null
    var top3: RankAnchor? = null
    var normalList: List<RankAnchor>? = null

    /**
     * Builds a new list in the order top1, top2, top3, then normalList, skipping null slots; for
     * example, a null top2 gives [top1, top3, …].
     */
    fun getAnchorList(): List<RankAnchor> {
        val result = ArrayList<RankAnchor>()
        top1?.also { result.add(it) }
        top2?.also { result.add(it) }
        top3?.also { result.add(it) }
        normalList?.apply { result.addAll(this) }
        return result
    }

    override fun toString(): String {
        return "RankAnchorList(top1=$top1, top2=$top2, top3=$top3, normalList=$normalList)"
    }
}
