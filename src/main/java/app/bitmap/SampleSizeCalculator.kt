package app.bitmap

import android.graphics.BitmapFactory
import app.util2.pairOf

/**
 * Returns the power-of-two sample size for BitmapFactory. Example: a 4000x3000 image with 1000x750
 * requested gives 4, which decodes to 1000x750.
 */
internal object SampleSizeCalculator {
    fun calculateInSampleSize(options: BitmapFactory.Options, reqWidth: Int, reqHeight: Int): Int {
        val (height: Int, width: Int) = options.outHeight pairOf options.outWidth
        var inSampleSize = 1

        // A requested size that is not positive, or an image already within it, keeps 1.
        if (reqHeight > 0 && reqWidth > 0 && (height > reqHeight || width > reqWidth)) {

            val halfHeight: Int = height / 2
            val halfWidth: Int = width / 2

            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2
            }
        }

        return inSampleSize
    }
}
