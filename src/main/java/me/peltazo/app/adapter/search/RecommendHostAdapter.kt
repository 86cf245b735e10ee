/*
 * Shows recommended users' avatars as rounded images, three to a row. Each bind keeps the
 * ImageRequest returned by FrescoUtil.showNetImage in imageRequests, and releaseResources evicts
 * those requests and empties the list. The list is shared by all holders. It grows across binds
 * until releaseResources runs, so it must be released for tracked images to be evicted.
 */
package me.peltazo.app.adapter.search

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.facebook.imagepipeline.request.ImageRequest
import fresco.FrescoUtil
import me.peltazo.app.R
import me.peltazo.app.adapter.base.BaseAdapter
import me.peltazo.app.bean.fresco.FrescoConfig
import me.peltazo.app.bean.user.BaseUserInfo
import me.peltazo.app.databinding.ItemRecommendHostBinding
import app.ui.DpUtils
import app.ui.ImageCacheUtils
import app.ui.ResourceUtils
import app.util.DeviceInfoHelper
import java.util.Collections

class RecommendHostAdapter : BaseAdapter<BaseUserInfo>() {

    companion object {
        /**
         * Margin and gap are Int dp values, so in the width formula they are subtracted as whole
         * numbers before the division by 3f.
         */
        private const val RECOMMEND_MARGIN_DP = 16
        private const val RECOMMEND_GAP_DP = 16
        private const val RECOMMEND_IMAGE_HEIGHT_DP = 152f
        private const val RECOMMEND_CORNER_RADIUS_DP = 12f
    }

    /**
     * One entry is added per distinct request; a rebind that repeats a tracked request adds nothing.
     * Entries are removed only in releaseResources.
     */
    private val imageRequests = Collections.synchronizedList(mutableListOf<ImageRequest>())

    override fun getAdapterName(): String = "RecommendHostAdapter"

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int, extra: Int): ViewHolder {
        val binding = DataBindingUtil.inflate<ItemRecommendHostBinding>(LayoutInflater.from(parent.context), R.layout.item_recommend_host, parent, false)
        return RecommendHostViewHolder(binding)
    }

    /**
     * Calls super.releaseResources first, then evicts and clears the tracked requests.
     */
    override fun releaseResources() {
        super.releaseResources()
        // Release the image requests started by the bound items
        synchronized(imageRequests) {
            // Evicting and clearing run inside a lock on the synchronized list, which is that
            // list's own lock. A concurrent add therefore cannot fall between the evict and the
            // clear and be dropped without being evicted.
            ImageCacheUtils.evictImageRequests(imageRequests)
            imageRequests.clear()
        }
    }

    private inner class RecommendHostViewHolder(binding: ItemRecommendHostBinding) : ViewHolder(binding) {
        override fun bind(position: Int, item: BaseUserInfo?) {
            super.bind(position, item)
            if (item == null) {
                return
            }
            val itemBinding = getBinding() as ItemRecommendHostBinding

            // Three items per row
            val itemWidth = DpUtils.dpToPxInt(
                (DeviceInfoHelper.cachedScreenWidth - 2 * RECOMMEND_MARGIN_DP - RECOMMEND_GAP_DP) / 3f
            )
            val itemHeight = DpUtils.dpToPxInt(RECOMMEND_IMAGE_HEIGHT_DP)

            // Unlike the say-hi grid, the memory cache is left at its default here.
            var config = FrescoConfig()
                .setUrl(item.avatar)
                .setOssWidth(itemWidth)
                .setOssHeight(itemHeight)
                .setResizeWidth(itemWidth)
                .setResizeHeight(itemHeight)
                .setCornerTransform(true)
                .setCornerRadius(DpUtils.dpToPx(RECOMMEND_CORNER_RADIUS_DP))
            config = config.setPlaceholderResId(
                ResourceUtils.getResIdByName("bg_anchor_placeholder", itemBinding.avatarIv.context)
            )

            val request = FrescoUtil.showNetImage(itemBinding.avatarIv, config)
            // addImageRequestOnce is named to skip a request that is already held, so rebinding
            // the same item does not grow the list.
            ImageCacheUtils.addImageRequestOnce(imageRequests, request)
        }
    }
}
