/*
 * Binds videos as cover snapshots derived from each video's URL, and forwards taps on the play
 * icon to an optional listener. Each bind asks for a snapshot at half the scaled screen width and
 * resizes it to a square of the full width. The returned request is recorded in a synchronized
 * list. release() evicts every recorded request and clears the list. The click handler is attached
 * once per holder and reads the holder's current data only when a tap happens.
 */
package me.peltazo.app.adapter.userprofile

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import app.util.DeviceInfoHelper
import com.facebook.imagepipeline.request.ImageRequest
import ui.listeners.DebouncedClickListener
import app.ui.ImageCacheUtils
import app.ui.ResourceUtils
import app.ui.snapshotUrlByWidth
import fresco.FrescoUtil
import me.peltazo.app.R
import me.peltazo.app.adapter.base.BaseAdapter
import me.peltazo.app.bean.fresco.FrescoConfig
import me.peltazo.app.bean.message.NormalVideo
import me.peltazo.app.databinding.ItemUserProfileVideoBinding
import java.util.Collections
import kotlin.math.roundToInt

class UserProfileVideoAdapter : BaseAdapter<NormalVideo>() {
    /**
     * Collected for eviction in release(), one entry per distinct request.
     */
    private val imageRequests = Collections.synchronizedList(mutableListOf<ImageRequest>())
    /**
     * While null, taps are dropped. It is read at click time, so setting or replacing it later
     * takes effect for holders that already exist.
     */
    var listener: OnVideoClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int, position: Int): BaseAdapter<NormalVideo>.ViewHolder {
        return VideoViewHolder(
            DataBindingUtil.inflate(
                LayoutInflater.from(parent.context), R.layout.item_user_profile_video, parent, false
            )
        )
    }

    override fun release() {
        super.release()
        // Holding the list's lock across evict and clear keeps a concurrent add from landing
        // between them and being cleared without eviction.
        synchronized(imageRequests) {
            // 清理所有Fresco的缓存
            ImageCacheUtils.evictImageRequests(imageRequests)
            imageRequests.clear()
        }
    }

    override fun getAdapterName(): String {
        return "UserProfileVideoAdapter"
    }

    interface OnVideoClickListener {
        fun onVideoClick(video: NormalVideo)
    }

    private inner class VideoViewHolder(b: ItemUserProfileVideoBinding) : BaseAdapter<NormalVideo>.ViewHolder(b) {

        /**
         * The handler is installed once per holder, not per bind. It calls getData() when clicked,
         * so a recycled holder reports the video it shows now, and a tap with no data does
         * nothing.
         */
        init {
            b.playIcon.setOnClickListener(object : DebouncedClickListener() {
                override fun onDebouncedClick(v: View) {
                    val video = getData()
                    video ?: return
                    listener?.onVideoClick(video)
                }
            })
        }

        override fun bind(position: Int, t: NormalVideo?) {
            super.bind(position, t)
            t ?: return
            val b = getBinding() as ItemUserProfileVideoBinding
            val screenWidth = DeviceInfoHelper.getScreenWidthScaled()
            // The snapshot width is half the screen width, rounded. For example, 1080 gives 540
            // and 1081 gives 541 (540.5 rounds up).
            val snapshotUrl = t.videoUrl.snapshotUrlByWidth((screenWidth / 2f).roundToInt())
            val request = FrescoUtil.showNetImage(
                b.coverIv,
                FrescoConfig().setUrl(snapshotUrl)
                    .setOssProcess(false)
                    .setResizeWidth(screenWidth)
                    .setResizeHeight(screenWidth)
                    .setPlaceholderResId(ResourceUtils.getResId("bg_anchor_placeholder", b.coverIv.context))
            )
            // The request is recorded for eviction in release(); the helper receives the shared
            // list, so rebinding the same cover need not record it twice.
            ImageCacheUtils.addImageRequestOnce(imageRequests, request)
        }
    }

    companion object
}
