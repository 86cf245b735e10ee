/*
 * Implements ImageLoader on Glide: each method starts a request tied to the given Context's
 * lifecycle, applies RequestOptions for size and scaling, and passes the ImageView to into(),
 * which loads asynchronously.
 */
package image.glide

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import image.ImageLoader
import com.bumptech.glide.request.RequestOptions

class GlideImageLoader : ImageLoader {
    override fun loadImage(context: Context, width: Int, height: Int, imageView: ImageView, uri: Uri) {
        // override sets the decode target to width by height, fitCenter scales the image to fit
        // inside it without cropping, and HIGH priority puts it ahead of normal-priority requests.
        Glide.with(context)
                .load(uri)
                .apply(RequestOptions()
                        .override(width, height)
                        .priority(Priority.HIGH)
                        .fitCenter()
                )
                .into(imageView)
    }

    override fun loadGif(context: Context, width: Int, height: Int, imageView: ImageView, uri: Uri) {
        // asGif makes the request decode an animated GIF, so a uri that does not point to a GIF
        // fails instead of showing a still image.
        Glide.with(context)
                .asGif()
                .load(uri)
                .apply(RequestOptions()
                        .override(width, height)
                        .priority(Priority.HIGH)
                        .fitCenter()
                )
                .into(imageView)
    }

    override fun loadBitmap(context: Context, size: Int, placeholder: Drawable, imageView: ImageView, uri: Uri) {
        // asBitmap decodes a single static frame; the square override with centerCrop fills size
        // by size and crops the overflow, while the placeholder shows until the result arrives.
        Glide.with(context)
                .asBitmap()
                .load(uri)
                .apply(RequestOptions()
                        .override(size, size)
                        .placeholder(placeholder)
                        .centerCrop())
                .into(imageView)
    }

    override fun loadBitmapFallback(context: Context, size: Int, placeholder: Drawable, imageView: ImageView, uri: Uri) {
        // Builds the same request as loadBitmap.
        Glide.with(context)
                .asBitmap()
                .load(uri)
                .apply(RequestOptions()
                        .override(size, size)
                        .placeholder(placeholder)
                        .centerCrop())
                .into(imageView)
    }
}
