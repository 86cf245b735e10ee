/*
 * Decodes a bitmap in RGB_565 from a source of type T, with subclasses supplying only the raw
 * BitmapFactory call. When a positive target size is given, it decodes twice: once for bounds
 * only, then with a power-of-two sample size.
 */
package app.bitmap

import android.graphics.Bitmap
import android.graphics.BitmapFactory

internal abstract class BitmapDecoder<T : Any> {

    fun decode(model: T, width: Int, height: Int): Bitmap? {
        val options = BitmapFactory.Options()
        // Bounds-only mode needs both sizes to be positive; otherwise the image decodes at full
        // size in one pass. For example, a 4000x3000 image requested at 1000x750 gets sample size
        // 4 and decodes to 1000x750.
        options.inJustDecodeBounds = width > 0 && height > 0
        options.inPreferredConfig = Bitmap.Config.RGB_565

        // In bounds mode this returns null and only fills outWidth and outHeight for the
        // calculator.
        val bitmap = decodeBitmap(model, options)
        if (options.inJustDecodeBounds) {
            options.inSampleSize = SampleSizeCalculator.calculateInSampleSize(options, width, height)
            options.inJustDecodeBounds = false

            return decodeBitmap(model, options)
        } else {
            return bitmap
        }
    }

    abstract fun decodeBitmap(data: T, options: BitmapFactory.Options): Bitmap?
}
