/*
 * Reads picture sizes from disk without decoding the pixels, and draws drawables into bitmaps.
 * getImageRatio reads the bounds first, then the EXIF orientation, and swaps width and height for
 * quarter turns.
 */
package image

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.media.ExifInterface
import java.io.IOException

/**
 * Sizes of pictures on disk and bitmaps of drawables.
 */
object ImageSizeUtil {

    /**
     * Width over height of the picture at path as it is shown (EXIF rotation applied), or 0 when
     * it can't be read.
     */
    fun getImageRatio(path: String): Float {
        // inJustDecodeBounds fills only outWidth and outHeight; an unreadable file leaves them
        // non-positive, which gives 0.
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(path, options)
        if (options.outWidth <= 0 || options.outHeight <= 0) return 0f
        val orientation = try {
            // An EXIF read that fails counts as normal orientation.
            ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
        } catch (e: IOException) {
            ExifInterface.ORIENTATION_NORMAL
        }
        // Quarter turns, including transpose and transverse, swap the sides: a 4000x3000 file
        // tagged ROTATE_90 gives 3000/4000 = 0.75.
        val turned = orientation == ExifInterface.ORIENTATION_ROTATE_90 || orientation == ExifInterface.ORIENTATION_ROTATE_270 ||
                orientation == ExifInterface.ORIENTATION_TRANSPOSE || orientation == ExifInterface.ORIENTATION_TRANSVERSE
        return if (turned) {
            options.outHeight.toFloat() / options.outWidth
        } else {
            options.outWidth.toFloat() / options.outHeight
        }
    }

    fun toBitmap(drawable: Drawable?): Bitmap? {
        drawable ?: return null
        // The drawable's own bitmap is returned as it is, without copying.
        if (drawable is BitmapDrawable && drawable.bitmap != null) return drawable.bitmap
        val width = drawable.intrinsicWidth
        val height = drawable.intrinsicHeight
        // Drawables with no intrinsic size, e.g. a ColorDrawable reporting -1, give null.
        if (width <= 0 || height <= 0) return null
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // The drawable's bounds stay set to its intrinsic size afterwards.
        drawable.setBounds(0, 0, width, height)
        drawable.draw(canvas)
        return bitmap
    }
}
