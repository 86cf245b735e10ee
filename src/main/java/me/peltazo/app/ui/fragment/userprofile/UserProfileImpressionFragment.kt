/*
 * Shows a user's impression tags as coloured labels that wrap across lines. onViewCreated takes
 * the binding and the UserDetail, from arguments or from saved state when there are none. initTags
 * then adds one text view per tag to the wrapping layout. Each view is built by createTagView and
 * gets its own params from createTagLayoutParams. onSaveInstanceState stores the UserDetail again
 * so a restored fragment can rebuild the tags.
 */
package me.peltazo.app.ui.fragment.userprofile

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import dimens.DimenConfig
import app.util.RtlHelper
import me.peltazo.app.R
import me.peltazo.app.bean.user.UserDetail
import me.peltazo.app.bean.userprofile.Impression
import me.peltazo.app.databinding.FragmentUserProfileImpressionBinding
import me.peltazo.app.ui.fragment.base.BaseFragment
import me.peltazo.app.view.base.WrapLinearLayout
import me.peltazo.app.view.skin.SkinTextView

class UserProfileImpressionFragment : BaseFragment() {

    private var userDetail: UserDetail? = null

    private var impressionBinding: FragmentUserProfileImpressionBinding? = null

    /**
     * The label is the name followed by the count in brackets, so a tag named Funny with
     * totalCount 7 reads Funny (7). Text colour and background are passed by resource name to the
     * skin-aware view.
     */
    private fun createTagView(impression: Impression, background: String): SkinTextView {
        return SkinTextView(requireContext()).also {
            it.text = "${impression.name} (${impression.totalCount})"
            it.textSize = 12f
            it.setTextColor("color_white")
            it.gravity = Gravity.CENTER
            it.setTextAlignment(View.TEXT_ALIGNMENT_GRAVITY)
            it.setBackground(background)
            it.setPaddingRelative(DimenConfig.horizontalPadding(), 0, DimenConfig.horizontalPadding(), 0)
        }
    }

    /**
     * A fresh params object is built for every child. The side margin goes on the end side in RTL
     * and on the start side otherwise, and a top margin spaces wrapped rows apart.
     */
    private fun createTagLayoutParams(): WrapLinearLayout.WrapLayoutParams {
        return WrapLinearLayout.WrapLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DimenConfig.tagHeight()).also {
            if (RtlHelper.isRtl()) {
                it.marginEnd = DimenConfig.tagMargin()
            } else {
                it.marginStart = DimenConfig.tagMargin()
            }
            it.topMargin = DimenConfig.tagMargin()
        }
    }

    private fun initTags() {
        // A null tag list adds nothing. Views are appended without clearing, so each call adds to
        // whatever the layout already holds.
        val userTagList = userDetail!!.userTagList ?: return
        // The style number is index mod 5 plus 1: index 0 uses bg_evaluation_tag_1, index 4 uses
        // bg_evaluation_tag_5, and index 5 wraps back to bg_evaluation_tag_1.
        for (i in 0 until userTagList.size) {
            // Tag backgrounds cycle through five styles
            impressionBinding?.impressionList?.addView(createTagView(userTagList[i], "bg_evaluation_tag_${(i % 5) + 1}"), createTagLayoutParams())
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_user_profile_impression
    }

    override fun getLogTag(): String {
        return "UserProfileImpressionFragment"
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        val userDetail = userDetail ?: return
        outState.putSerializable("user_detail", userDetail)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        impressionBinding = getBinding() as FragmentUserProfileImpressionBinding?
        userDetail = arguments?.getSerializable("user_detail") as UserDetail? ?: savedInstanceState?.getSerializable("user_detail") as UserDetail?
        initTags()
    }

    companion object
}
