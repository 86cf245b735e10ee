/*
 * Reward amounts for the top three ranks, kept as strings that default to "0" when not set.
 */
package me.peltazo.app.bean.rank

class RankRewardInfo {
    var top1RewardAmount = "0"
    var top2RewardAmount = "0"
    var top3RewardAmount = "0"

    override fun toString(): String {
        return "RankRewardInfo(top1RewardAmount='$top1RewardAmount', top2RewardAmount='$top2RewardAmount', top3RewardAmount='$top3RewardAmount')"
    }
}
