/*
 * Shows one user's profile from a serialized UserDetail, read from the fragment arguments or, if
 * the arguments lack it, from saved instance state. onViewCreated takes the binding and resolves
 * the detail, then populateViews fills the avatar, flag and plain text fields and writes four
 * lines whose value part is colored with color_primary. Two of those rows swap their
 * ConstraintLayout anchors depending on whether the online window is a single all-day value.
 * onSaveInstanceState writes the same "user_detail" key that onViewCreated reads back, and
 * populateViews relies on both the binding and userDetail being set first.
 */
package me.peltazo.app.ui.fragment.userprofile

import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.FrescoBindings
import app.ui.ResourceUtils
import app.ui.setHighlightKeywords
import app.util.RtlHelper
import dimens.DimenConfig
import fresco.FrescoUtil
import me.peltazo.app.R
import me.peltazo.app.bean.fresco.FrescoConfig
import me.peltazo.app.bean.user.UserDetail
import me.peltazo.app.databinding.FragmentUserProfileInfoBinding
import me.peltazo.app.ui.fragment.base.BaseFragment

class UserProfileInfoFragment : BaseFragment() {

    /**
     * View binding set in onViewCreated; most accesses go through ?. so an update is skipped when
     * it is absent.
     */
    private var binding: FragmentUserProfileInfoBinding? = null

    /**
     * Profile being shown; populateViews dereferences it with !!, so it must be resolved before
     * that call.
     */
    private var userDetail: UserDetail? = null
    private val cachedViews = mutableMapOf<Int, View>()

    override fun getLayoutId(): Int = R.layout.fragment_user_profile_info

    override fun getLogTag(): String = "UserProfileInfoFragment"

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stored under the same key the arguments use, so a recreated fragment without arguments
        // still finds the detail.
        userDetail?.let { outState.putSerializable("user_detail", it) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The base class's binding is cast to this type, so the layout from getLayoutId must
        // inflate to FragmentUserProfileInfoBinding.
        this.binding = getBinding() as FragmentUserProfileInfoBinding?

        userDetail = arguments?.getSerializable("user_detail") as UserDetail?

        if (userDetail == null && savedInstanceState != null) {
            // Saved state is read only when the arguments carried no detail; when both exist the
            // arguments win.
            userDetail = savedInstanceState.getSerializable("user_detail") as UserDetail?
        }

        populateViews()
    }

    private fun populateViews() {

        binding?.apply {
            val avatarSize = DimenConfig.getAvatarSize()
            // Requested size and decode size both use the avatar dimension, so the image arrives
            // already sized for the circular crop; the placeholder drawable is resolved by name at
            // runtime.
            FrescoUtil.showNetImage(
                userAvatar,
                FrescoConfig().setUrl(userDetail!!.avatar).setCircleCrop(true)
                    .setOssWidth(avatarSize).setOssHeight(avatarSize)
                    .setResizeWidth(avatarSize).setResizeHeight(avatarSize)
                    .setPlaceholderResId(
                        ResourceUtils.getDrawableIdByName(
                            "ic_avatar_placeholder_circle_female", requireContext()
                        )
                    )
            )
            FrescoBindings.loadFlag(mobileCoverView, userDetail!!.countryFlag)

            locationText.text = userDetail!!.username
            ageText.text = getString(R.string.user_age, userDetail!!.age)

            fansText.text = userDetail!!.countryName
            personSignature.text = userDetail!!.biography
        }


        // For connectionProbability 85 this gives "85%", passed both inside the formatted text and
        // as the keyword, so exactly that substring is colored.
        val answerRate = "${userDetail!!.connectionProbability}%"
        binding?.idText?.setHighlightKeywords(
            getString(R.string.user_profile_answer_rate, answerRate),
            arrayOf(answerRate),
            ResourceUtils.getColorByName(
                "color_primary", requireContext()
            )
        )

        // Re-anchor the online time and local time rows depending on how long the online text is
        val onlineTime = if (userDetail!!.onlineStartTime == userDetail!!.onlineEndTime) {
            // Equal start and end, for example both "09:00", shows the all-day text; genderText
            // then aligns its start with vipText, and vipText stretches to the parent end.
            getString(R.string.user_profile_activity_all_day).also {
                binding?.genderText?.let {
                    val lp = it.layoutParams as ConstraintLayout.LayoutParams?
                    if (lp != null) {
                        lp.startToStart = binding!!.vipText!!.id
                        // Assigning the params back makes the view apply the changed constraints;
                        // mutating lp alone would not trigger a new layout.
                        it.layoutParams = lp
                    }
                }
                binding?.vipText?.let {
                    val lp = it.layoutParams as ConstraintLayout.LayoutParams?
                    if (lp != null) {
                        lp.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                        // The end margin uses a separate dimension when RtlHelper reports a
                        // right-to-left layout.
                        lp.marginEnd = run {
                            if (RtlHelper.isRtl())
                                DimenConfig.getRtlMarginEnd()
                            else
                                DimenConfig.getMarginEnd()
                        }
                        it.layoutParams = lp
                    }
                }
            }
        } else {
            "${userDetail!!.onlineStartTime} - ${userDetail!!.onlineEndTime}".also {
                // Otherwise the row shows "start - end", for example "10:00 - 18:00"; genderText
                // now spans to the parent end, and vipText aligns its start with genderText.
                binding?.genderText?.let {
                    val lp = it.layoutParams as ConstraintLayout.LayoutParams?
                    if (lp != null) {
                        lp.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                        lp.marginEnd = DimenConfig.getMarginEnd()
                        it.layoutParams = lp
                    }
                }
                binding?.vipText?.let {
                    val lp = it.layoutParams as ConstraintLayout.LayoutParams?
                    if (lp != null) {
                        lp.startToStart = binding!!.genderText!!.id
                        it.layoutParams = lp
                    }
                }
            }
        }

        binding?.genderText?.setHighlightKeywords(
            getString(R.string.user_info_online_time, onlineTime),
            arrayOf(onlineTime), ResourceUtils.getColorByName(
                "color_primary", requireContext()
            )
        )

        // The plural unit is used only above 1, so 0 and 1 both take the singular; for example
        // grandTotal 5 gives "5 minutes". grandTotal must be non-null here.
        val unit = if (userDetail!!.grandTotal!!.toInt() > 1) getString(R.string.minutes) else getString(
            R.string.minute
        )

        val callLength = "${userDetail!!.grandTotal} $unit"
        binding?.followText?.setHighlightKeywords(
            getString(R.string.user_info_total_call_length, callLength),
            arrayOf(callLength), ResourceUtils.getColorByName(
                "color_primary", requireContext()
            )
        )

        // Keeps everything after the first space, so "day 14:30" gives "14:30"; with no space
        // indexOf returns -1, the start becomes 0 and the whole string is kept.
        val localTime = userDetail!!.userLocalDate!!.substring(
            userDetail!!.userLocalDate!!.indexOf(" ") + 1
        )
        binding?.vipText?.setHighlightKeywords(
            getString(R.string.user_profile_local_time, localTime),
            arrayOf(localTime), ResourceUtils.getColorByName(
                "color_primary", requireContext()
            )
        )
    }

    /**
     * Empties the view map; onDestroyView calls this so no View is held after the hierarchy is
     * destroyed.
     */
    override fun clearViewCache() {
        cachedViews.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    companion object
}
