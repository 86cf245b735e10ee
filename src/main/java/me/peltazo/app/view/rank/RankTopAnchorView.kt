/*
 * Shows one ranked anchor as a skinned card with an avatar, rank badge, name, score and follow
 * icon. setupAttributes looks the child views up once. setData fills them from a RankAnchor and
 * wires two debounced taps: one opens the profile, the other hands the user id to an
 * OnFollowListener. The bound anchor is kept so updateFollowIcon can keep its following flag in
 * step with the icon, and release evicts the last avatar request from the image cache.
 */
package me.peltazo.app.view.rank

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.request.ImageRequest
import fresco.FrescoUtil
import ui.listeners.DebouncedClickListener
import me.peltazo.app.R
import me.peltazo.app.bean.fresco.FrescoConfig
import me.peltazo.app.bean.rank.RankAnchor
import me.peltazo.app.ui.activity.profile.UserProfileActivity
import me.peltazo.app.view.skin.SkinConstraintLayout
import me.peltazo.app.view.skin.SkinImageview
import me.peltazo.app.view.skin.SkinTextView
import report.ErrorReporter
import app.ui.DpUtils
import app.ui.ImageCacheUtils
import app.ui.ResourceUtils

open class RankTopAnchorView : SkinConstraintLayout {

    /**
     * Anchor from the last setData call. updateFollowIcon writes its following flag, so the
     * caller's object changes as well.
     */
    private var anchor: RankAnchor? = null
    private var avatarView: SimpleDraweeView? = null
    private var rankImageView: SkinImageview? = null
    private var usernameView: SkinTextView? = null
    private var rankScoreView: SkinTextView? = null
    private var followIconView: SkinImageview? = null

    private var followListener: OnFollowListener? = null
    /**
     * Request returned by the most recent avatar load. Each setData overwrites it, so release can
     * evict only the latest avatar.
     */
    private var imageRequest: ImageRequest? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun getLayoutResource(): Int {
        return R.layout.layout_rank_top_anchor
    }

    override fun setupAttributes(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        super.setupAttributes(context, attrs, defStyleAttr)
        // If view is null, every safe call below yields null, so all child fields stay null and
        // the setters in this class change nothing.
        val v = view

        avatarView = v?.findViewById(R.id.avatar_view)
        rankImageView = v?.findViewById(R.id.rank_iv)
        usernameView = v?.findViewById(R.id.username_txt)
        rankScoreView = v?.findViewById(R.id.score_txt)
        followIconView = v?.findViewById(R.id.follow_btn)
    }

    fun release() {
        // Does nothing if setData has never loaded an avatar.
        imageRequest?.let {
            ImageCacheUtils.evictImageRequest(it)
        }
    }

    open fun setRankImage(rankImage: String) {
        rankImageView?.setImageResource(rankImage)
    }

    open fun setData(rankAnchor: RankAnchor) {
        this.anchor = rankAnchor
        avatarView?.let {
            // One pixel size feeds both the Oss and resize settings, so the requested and decoded
            // images share this square; 120dp is 360px at density 3.
            val avatarSize = DpUtils.dpToPxInt(120f)
            imageRequest = FrescoUtil.showNetImage(
                it,
                FrescoConfig()
                    .setUrl(rankAnchor.avatar)
                    .setCircleCrop(true)
                    .setOssWidth(avatarSize)
                    .setOssHeight(avatarSize)
                    .setResizeWidth(avatarSize)
                    .setResizeHeight(avatarSize)
                    .setPlaceholderResId(ResourceUtils.getResIdByName("ic_avatar_placeholder_circle_female", context))
            )
            // A null userId throws at the !! and is caught. That tap then reports code 4019 with
            // the anchor's text instead of opening a profile.
            it.setOnClickListener(object : DebouncedClickListener() {
                override fun onDebouncedClick(v: View) {
                    try {
                        // 跳转UP主个人资料页面
                        UserProfileActivity.launch(context, rankAnchor.userId!!, "2")
                    } catch (e: Exception) {
                        ErrorReporter.report(
                            "4019",
                            "RankTopAnchorView;ClickAvatar;${e.message};rankAnchor($rankAnchor)"
                        )
                    }
                }
            })
        }
        usernameView?.text = rankAnchor.username
        rankScoreView?.text = rankAnchor.rankScore
        followIconView?.let {
            // The icon is picked by resource name from the anchor's following flag;
            // updateFollowIcon uses the same two names.
            val resIdByName = if (rankAnchor.following) {
                "ic_follow"
            } else {
                "ic_unfollow"
            }
            it.setImageResource(resIdByName)
            it.setOnClickListener(object : DebouncedClickListener() {
                override fun onDebouncedClick(v: View) {
                    try {
                        // The listener is read at tap time, not at bind time, so one set by
                        // setMFollowListener after setData still receives the id. With no listener
                        // set, the tap does nothing, and a null userId is reported as above.
                        getMFollowListener()?.onFollow(rankAnchor.userId!!)
                    } catch (e: Exception) {
                        ErrorReporter.report(
                            "4019",
                            "RankTopAnchorView;ClickFollowIV;${e.message};rankAnchor($rankAnchor)"
                        )
                    }
                }
            })
        }
    }

    fun getMAnchor(): RankAnchor? {
        return anchor
    }

    fun setMFollowListener(followListener: OnFollowListener?) {
        this.followListener = followListener
    }

    fun getMFollowListener(): OnFollowListener? {
        return followListener
    }

    /**
     * Swaps the icon and updates the stored anchor, so a later setData with that same object shows
     * the new state.
     */
    open fun updateFollowIcon(following: Boolean) {
        followIconView?.setImageResource(
            if (following) {
                "ic_follow"
            } else {
                "ic_unfollow"
            }
        )
        anchor?.following = following
    }

    /**
     * Receives the anchor's user id when the follow icon is tapped.
     */
    interface OnFollowListener {
        fun onFollow(userId: String)
    }

}
