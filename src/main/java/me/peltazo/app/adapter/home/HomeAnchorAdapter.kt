/*
 * Shows the home screen's anchor grid: each holder loads an anchor's cover with Fresco at a fixed
 * size and records the returned ImageRequest in a synchronized list kept by the adapter. Taps on
 * vipIcon go to ItemClickListener. onDestroy evicts every recorded image from Fresco's caches and
 * then empties the list.
 */
package me.peltazo.app.adapter.home

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.facebook.imagepipeline.request.ImageRequest
import dimens.DimenConfig
import fresco.FrescoUtil
import java.util.Collections
import ui.listeners.DebouncedClickListener
import me.peltazo.app.R
import me.peltazo.app.adapter.base.BaseAdapter
import me.peltazo.app.bean.fresco.FrescoConfig
import me.peltazo.app.bean.user.HomeAnchor
import me.peltazo.app.databinding.ItemHomeAnchorBinding
import app.ui.DpUtils
import app.ui.ImageCacheUtils
import app.ui.ResourceUtils
import app.util.DeviceInfoHelper

/**
 * 首页主播列表适配器
 */
class HomeAnchorAdapter : BaseAdapter<HomeAnchor>() {

    interface ItemClickListener {
        fun onItemClick(anchor: HomeAnchor)
    }

    var listener: ItemClickListener? = null

    // 存储 ImageRequest 用于 Fresco 内存管理
    private val imageRequests = Collections.synchronizedList(mutableListOf<ImageRequest>())

    override fun getAdapterName(): String = "HomeAnchorAdapter"

    override fun createViewHolder(parent: ViewGroup, viewType: Int, extra: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = DataBindingUtil.inflate<ItemHomeAnchorBinding>(
            inflater,
            R.layout.item_home_anchor,
            parent,
            false
        )
        return HomeAnchorViewHolder(binding)
    }

    private inner class HomeAnchorViewHolder(
        binding: ItemHomeAnchorBinding
    ) : ViewHolder(binding) {

        init {
            // Only vipIcon is wired, not the whole row; getItem()!! throws if the holder has no
            // item when tapped.
            binding.vipIcon.setOnClickListener(object : DebouncedClickListener() {
                override fun onDebouncedClick(v: View) {
                    listener?.onItemClick(getItem()!!)
                }
            })
        }

        override fun bind(position: Int, anchor: HomeAnchor?) {
            super.bind(position, anchor)
            val binding = getBinding() as ItemHomeAnchorBinding
            // super.bind runs before this check, so the base holder is updated even for a null
            // anchor.
            if (anchor == null) return

            // With no cover URL for thumbnailWidth, bind stops without loading an image or
            // recording a request.
            val coverUrl = anchor.getCoverUrl(thumbnailWidth) ?: return

            // Snapshot URLs skip OSS processing, while local resizing to itemWidth by itemHeight
            // still applies to both kinds.
            val isSnapshot = coverUrl.contains("video/snapshot")

            val request =
                FrescoUtil.showNetImage(
                    binding.coverIv,
                    FrescoConfig()
                        .setUrl(coverUrl)
                        .setOssProcess(!isSnapshot)
                        .setOssWidth(itemWidth)
                        .setOssHeight(itemHeight)
                        .setResizeWidth(itemWidth)
                        .setResizeHeight(itemHeight)
                        .setPlaceholderResId(
                            ResourceUtils.getResIdByName("bg_anchor_placeholder", binding.coverIv.context)
                        )
                )
            // onDestroy still evicts every cover shown.
            ImageCacheUtils.addImageRequestOnce(imageRequests, request)
        }

    }

    /**
     * The synchronized wrapper locks single list calls, but iterating it needs the caller to hold
     * the list's own lock, which this method takes around both eviction and clearing.
     */
    override fun onDestroy() {
        super.onDestroy()
        // 清除所有图片缓存，释放内存
        synchronized(imageRequests) {
            ImageCacheUtils.evictImageRequests(imageRequests)
            // Cleared only after eviction, since clearing first would leave nothing to evict.
            imageRequests.clear()
        }
    }

    /**
     * All three sizes are computed once, when the companion first loads, so later width changes do
     * not alter them; thumbnailWidth, e.g. (1080 - 40) / 2 = 520 minus 4dp (508 if that is 12px),
     * only picks the cover URL.
     */
    companion object {
        /**
         * Computed once when the companion first loads. Half the usable width divided by 2.5, e.g.
         * (1080 - 40) / 2 / 2.5 = 208 before rounding.
         */
        private val itemWidth: Int =
            Math.round((DeviceInfoHelper.getScreenWidthScaled() - DimenConfig.horizontalSpacing()) / 2.0f / 2.5f)

        /**
         * With a width of 208, 208 * 1.42 = 295.36 before rounding.
         */
        private val itemHeight: Int = Math.round(itemWidth * 1.42f)

        // 缩略图显示宽度
        // 容器宽度 - 边距
        private val thumbnailWidth: Int = Math.round(
            (DeviceInfoHelper.getScreenWidthScaled() - DimenConfig.horizontalSpacing()) / 2.0f - DpUtils.dpToPxInt(4f)
        )
    }
}
