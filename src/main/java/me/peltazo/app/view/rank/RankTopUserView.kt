/*
 * Shows one ranked user as a skinned card with a circular avatar, rank badge, name and score.
 * setupAttributes looks the child views up once, setData fills them from a RankUser, and release
 * evicts the avatar request that setData last started. Unlike the anchor card, it keeps no
 * reference to the bound user and sets no click handlers.
 */
package me.peltazo.app.view.rank

import android.content.Context
import android.util.AttributeSet
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.request.ImageRequest
import fresco.FrescoUtil
import me.peltazo.app.R
import me.peltazo.app.bean.fresco.FrescoConfig
import me.peltazo.app.bean.rank.RankUser
import me.peltazo.app.view.skin.SkinConstraintLayout
import me.peltazo.app.view.skin.SkinImageview
import me.peltazo.app.view.skin.SkinTextView
import app.ui.DpUtils
import app.ui.ImageCacheUtils
import app.ui.ResourceUtils

open class RankTopUserView : SkinConstraintLayout {

    private var avatarView: SimpleDraweeView? = null
    private var rankImageView: SkinImageview? = null
    private var usernameView: SkinTextView? = null
    private var rankScoreView: SkinTextView? = null
    /**
     * Overwritten by every setData, so release can evict only the most recent avatar.
     */
    private var imageRequest: ImageRequest? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun getLayoutResource(): Int {
        return R.layout.layout_rank_top_user
    }

    override fun setupAttributes(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        super.setupAttributes(context, attrs, defStyleAttr)
        // If view is null, all four child fields stay null, and setData and setRankImage change
        // nothing.
        val v = view

        avatarView = v?.findViewById(R.id.avatar_view)
        rankImageView = v?.findViewById(R.id.rank_iv)
        usernameView = v?.findViewById(R.id.username_txt)
        rankScoreView = v?.findViewById(R.id.user_score_txt)
    }

    fun release() {
        // Does nothing until setData has started an avatar load.
        imageRequest?.let {
            ImageCacheUtils.evictImageRequest(it)
        }
    }

    open fun setRankImage(rankImage: String) {
        rankImageView?.setImageResource(rankImage)
    }

    open fun setData(rankUser: RankUser) {
        avatarView?.let {
            // One pixel size drives both the Oss and resize settings; 94dp at density 2 gives
            // 188px.
            val avatarSize = DpUtils.dpToPxInt(94f)
            imageRequest = FrescoUtil.showNetImage(
                it,
                FrescoConfig()
                    .setUrl(rankUser.avatar)
                    .setCircleCrop(true)
                    .setOssWidth(avatarSize)
                    .setOssHeight(avatarSize)
                    .setResizeWidth(avatarSize)
                    .setResizeHeight(avatarSize)
                    .setPlaceholderResId(ResourceUtils.getResIdByName("ic_avatar_placeholder_circle_male", context))
            )
        }
        usernameView?.text = rankUser.username
        rankScoreView?.text = rankUser.rankScore
    }

}
