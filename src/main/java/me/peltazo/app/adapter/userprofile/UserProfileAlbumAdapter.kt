/*
 * Binds album entries as square, rounded thumbnails loaded through Fresco, with a badge view shown
 * until the final image is set. Each bind builds a FrescoConfig sized from 91dp and passes it to
 * FrescoUtil.showNetImage. The returned request is recorded in a synchronized list shared by all
 * holders. release() later evicts those recorded requests from the image cache and empties the
 * list.
 */
package me.peltazo.app.adapter.userprofile

import android.graphics.drawable.Animatable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.imagepipeline.image.ImageInfo
import com.facebook.imagepipeline.request.ImageRequest
import app.ui.ImageCacheUtils
import app.ui.dpToPxInt
import fresco.FrescoUtil
import me.peltazo.app.R
import me.peltazo.app.adapter.base.BaseAdapter
import me.peltazo.app.bean.fresco.FrescoConfig
import me.peltazo.app.bean.userprofile.Album
import me.peltazo.app.databinding.ItemUserProfileAlbumBinding
import java.util.Collections

class UserProfileAlbumAdapter : BaseAdapter<Album>() {
    /**
     * Every request shown is kept here once so release() can evict it from the image cache.
     */
    private val imageRequests = Collections.synchronizedList(mutableListOf<ImageRequest>())

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int, position: Int): BaseAdapter<Album>.ViewHolder {
        return AlbumViewHolder(
            DataBindingUtil.inflate(
                LayoutInflater.from(parent.context), R.layout.item_user_profile_album, parent, false
            )
        )
    }

    override fun release() {
        super.release()
        // The list's own lock is held across both evict and clear, so a request added by a
        // concurrent bind cannot slip in between the two steps and be cleared without being
        // evicted.
        synchronized(imageRequests) {
            ImageCacheUtils.evictImageRequests(imageRequests)
            imageRequests.clear()
        }
    }

    override fun getAdapterName(): String {
        return "UserProfileAlbumAdapter"
    }

    inner class AlbumViewHolder(b: ItemUserProfileAlbumBinding) : BaseAdapter<Album>.ViewHolder(b) {
        override fun bind(position: Int, t: Album?) {
            super.bind(position, t)
            // A null item leaves the views exactly as the previous bind left them.
            t ?: return
            val b = getBinding() as ItemUserProfileAlbumBinding
            // Reset on every bind because a recycled holder may still have GONE from an earlier
            // item; the listener hides the badge again once this item's final image arrives.
            b.badgeView.visibility = View.VISIBLE
            // One pixel value is used for both width and height, in the requested and the resized
            // size, which is what makes the thumbnail square.
            val size = dpToPxInt(91f)
            val request = FrescoConfig().setUrl(t.url)
                .setOssWidth(size)
                .setOssHeight(size)
                .setResizeWidth(size)
                .setResizeHeight(size)
                .setCornerTransform(true)
                .setCornerRadius(dimens.DimenConfig.cornerRadius())
                .setControllerListener(object : BaseControllerListener<ImageInfo>() {
                    override fun onFinalImageSet(id: String, imageInfo: ImageInfo?, animatable: Animatable?) {
                        b.badgeView.visibility = View.GONE
                    }
                })
            // The request is recorded so release() can evict it; the helper is given the shared
            // list, so repeated binds of one item need not add it twice.
            ImageCacheUtils.addImageRequestOnce(imageRequests, FrescoUtil.showNetImage(b.albumIv, request))
        }
    }

    companion object
}
