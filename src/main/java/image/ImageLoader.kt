/*
 * Defines how an image at a Uri is loaded into an ImageView at a requested size; the bitmap
 * variants also take a placeholder Drawable to show while loading.
 */
package image

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView

interface ImageLoader {
    fun loadImage(context: Context, width: Int, height: Int, imageView: ImageView, uri: Uri)

    fun loadGif(context: Context, width: Int, height: Int, imageView: ImageView, uri: Uri)

    fun loadBitmap(context: Context, size: Int, placeholder: Drawable, imageView: ImageView, uri: Uri)

    fun loadBitmapFallback(context: Context, size: Int, placeholder: Drawable, imageView: ImageView, uri: Uri)
}
