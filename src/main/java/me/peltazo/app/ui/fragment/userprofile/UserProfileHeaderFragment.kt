/*
 * Builds the top of a user profile: a pager of the user's videos with page dots, or the avatar
 * image when the user has no video. The pager and the dot indicator are inflated lazily from view
 * stubs in the binding and cached in fields. onViewCreated clears those fields so a recreated view
 * inflates fresh ones, binds the UserDetail from arguments or saved state, then runs initAvatar
 * and initVideoList. pageChangeCallback moves the dot to the selected page. teardown unregisters
 * the callback, evicts the avatar request and releases the video adapter.
 */
package me.peltazo.app.ui.fragment.userprofile

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import app.binding.ViewPagerBindings
import app.ui.ImageCacheUtils
import app.ui.ResourceUtils
import app.util.DeviceInfoHelper
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.request.ImageRequest
import fresco.FrescoUtil
import me.peltazo.app.R
import me.peltazo.app.adapter.userprofile.UserProfileVideoAdapter
import me.peltazo.app.bean.fresco.FrescoConfig
import me.peltazo.app.bean.message.NormalVideo
import me.peltazo.app.bean.user.UserDetail
import me.peltazo.app.databinding.FragmentUserProfileHeaderBinding
import me.peltazo.app.ui.activity.video.NormalVideoActivity
import me.peltazo.app.ui.fragment.base.BaseFragment
import me.peltazo.app.view.base.GuidePointView

class UserProfileHeaderFragment : BaseFragment() {

    private var userDetail: UserDetail? = null

    private var headerBinding: FragmentUserProfileHeaderBinding? = null
    private var guidePointView: GuidePointView? = null
    private var viewPager: ViewPager2? = null
    private var imageRequest: ImageRequest? = null
    private var videoAdapter: UserProfileVideoAdapter? = null

    /**
     * Registered when the pager is inflated; unregistered in teardown and again when the view is
     * recreated.
     */
    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            guidePointView?.setCurrentIndex(position)
        }
    }

    /**
     * Inflates the pager only if none is cached, then installs a new adapter with the given list
     * each time. An empty list still inflates the pager, which then has no pages.
     */
    private fun initVideoPager(videoList: List<NormalVideo>) {
        viewPager ?: run {
            val pager = headerBinding?.extraViewStub?.viewStub?.inflate() as ViewPager2?
            viewPager = pager
            if (pager != null) {
                pager.registerOnPageChangeCallback(pageChangeCallback)
                ViewPagerBindings.setOverScrollMode2(pager, View.OVER_SCROLL_NEVER)
            }
        }
        val adapter = UserProfileVideoAdapter()
        adapter.listener = (object : UserProfileVideoAdapter.OnVideoClickListener {
            override fun onVideoClick(video: NormalVideo) {
                val intent = Intent(requireContext(), NormalVideoActivity::class.java)
                intent.putExtra("normal_video", video)
                startActivity(intent)
            }
        })
        adapter.setData(videoList)
        this.videoAdapter = adapter
        viewPager?.adapter = adapter
    }

    // The avatar is shown only when the user has no video at all
    private fun initAvatar() {
        // Skipped if either a single video URL or a non-empty video list exists; initVideoList
        // uses whichever of them is present.
        val video = userDetail!!.video
        if (!video.isNullOrEmpty()) return
        val videoList = userDetail!!.videoList
        if (!videoList.isNullOrEmpty()) return
        // The image is requested as a square as wide as the scaled screen, with memory caching
        // off. The returned request is kept so teardown can evict it.
        val draweeView = headerBinding?.statusViewStub?.viewStub?.inflate() as SimpleDraweeView? ?: return
        val widthSize = DeviceInfoHelper.getScreenWidthScaled()
        imageRequest = FrescoUtil.showNetImage(draweeView, FrescoConfig()
            .setUrl(userDetail!!.avatar)
            .setOssWidth(widthSize)
            .setOssHeight(widthSize)
            .setResizeWidth(widthSize)
            .setResizeHeight(widthSize)
            .setMemoryCacheEnabled(false)
            .setPlaceholderResId(ResourceUtils.getResIdByName("bg_anchor_placeholder", draweeView.context)))
    }

    /**
     * The indicator is inflated from its stub once and cached, then re-initialised with itemCount
     * on every call.
     */
    private fun initGuidePoint(itemCount: Int) {
        this.guidePointView ?: run {
            guidePointView = headerBinding?.badgeViewStub?.viewStub?.inflate() as GuidePointView?
        }
        guidePointView?.init(itemCount, 0)
    }

    /**
     * A non-empty videoList wins over the single video URL; otherwise a non-empty URL becomes a
     * one-item list. Dots appear only for two or more videos: a list of 3 gives 3 dots, while a
     * lone URL gives none.
     */
    private fun initVideoList() {
        val normalVideoList = mutableListOf<NormalVideo>()
        val normalVideos = userDetail!!.videoList
        if (!normalVideos.isNullOrEmpty()) normalVideoList.addAll(normalVideos)
        else {
            val videoUrl = userDetail!!.video
            if (!videoUrl.isNullOrEmpty()) {
                val video = NormalVideo()
                video.videoUrl = userDetail!!.video!!
                normalVideoList.add(video)
            }
        }
        initVideoPager(normalVideoList)
        if (normalVideoList.size > 1) {
            initGuidePoint(normalVideoList.size)
        }
    }

    override fun teardown() {
        super.teardown()
        viewPager?.unregisterOnPageChangeCallback(pageChangeCallback)
        // Removes the avatar image fetched by initAvatar from the image cache; the request is null
        // when no avatar was shown.
        imageRequest?.let { ImageCacheUtils.evictImageRequest(it) }
        videoAdapter?.release()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_user_profile_header
    }

    override fun getLogTag(): String {
        return "UserProfileHeaderFragment"
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        val userDetail = userDetail ?: return
        outState.putSerializable("user_detail", userDetail)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        headerBinding = getBinding() as FragmentUserProfileHeaderBinding?
        viewPager?.unregisterOnPageChangeCallback(pageChangeCallback)
        viewPager = null
        guidePointView = null
        userDetail = arguments?.getSerializable("user_detail") as UserDetail? ?: savedInstanceState?.getSerializable("user_detail") as UserDetail?
        headerBinding?.setUserDetail(userDetail)
        initAvatar()
        initVideoList()
    }

    companion object
}
