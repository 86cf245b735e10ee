/*
 * Loads gift images for the gift animation manager through Fresco. The requested dp size is
 * converted to pixels and used as both the requested size and the resize size. The ImageView
 * passed in must be a SimpleDraweeView, or the cast throws.
 */
package me.peltazo.app.view.chat

import android.widget.ImageView
import app.gift.anim.GiftAnimManager
import com.facebook.drawee.view.SimpleDraweeView
import fresco.FrescoUtil
import me.peltazo.app.bean.fresco.FrescoConfig
import app.ui.DpUtils

class FrescoGiftImageLoader : GiftAnimManager.GiftImageLoader {
    override fun loadImage(imageView: ImageView, url: String, width: Int, height: Int) {
        val w = DpUtils.dpToPxInt(width)
        val h = DpUtils.dpToPxInt(height)
        imageView.let {
            FrescoUtil.showNetImage(
                it as SimpleDraweeView,
                FrescoConfig().setUrl(url).setOssWidth(w).setOssHeight(h).setResizeWidth(w).setResizeHeight(h)
            )
        }
    }
}
