/*
 * Shows the coin rewards of the first three ranks in one message. setRewardInfo has to come before
 * initView, which fills the text once and wires confirm to dismiss; without reward info the
 * message keeps the layout's own text.
 */
package dialog

import android.content.Context
import android.view.View
import app.ui.DpUtils
import app.util.DeviceInfoHelper
import base.BaseDialog
import me.peltazo.app.R
import me.peltazo.app.bean.rank.RankRewardInfo
import me.peltazo.app.databinding.DialogRankRewardBinding
import ui.listeners.DebouncedClickListener

/**
 * Tells the coins the first three of the rich list are rewarded with; confirm closes it.
 */
class RankRewardDialog(context: Context) : BaseDialog(context) {

    private var rewardInfo: RankRewardInfo? = null

    fun setRewardInfo(rewardInfo: RankRewardInfo) {
        this.rewardInfo = rewardInfo
    }

    override fun getLayoutId(): Int = R.layout.dialog_rank_reward

    override fun getDialogTag(): String = "RankRewardDialog"

    /**
     * 68dp narrower than the scaled screen width.
     */
    override fun getWidth(): Int = DeviceInfoHelper.getScreenWidthScaled() - DpUtils.dpToPxInt(68F)

    override fun initView() {
        val binding = getBinding() as DialogRankRewardBinding? ?: return
        rewardInfo?.let {
            // The three amounts fill the string's placeholders in rank order, first to third.
            binding.messageText.text = getString(R.string.rank_reward_message,
                it.top1RewardAmount, it.top2RewardAmount, it.top3RewardAmount)
        }
        binding.confirmText.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                dismiss()
            }
        })
    }
}
