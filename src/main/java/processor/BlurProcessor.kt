package processor

import android.content.Context
import android.graphics.Bitmap
import com.facebook.imagepipeline.filter.IterativeBoxBlurFilter
import com.facebook.imagepipeline.request.BasePostprocessor

/**
 * Blurs a loaded picture (an instant picture not opened yet) with Fresco's box blur, in Java so that it runs where
 * Fresco's native filters don't load.
 */
class BlurProcessor(context: Context?, private val radius: Float) : BasePostprocessor() {

    private companion object {
        const val ITERATIONS = 3
    }

    override fun process(bitmap: Bitmap) = IterativeBoxBlurFilter.boxBlurBitmapInPlace(bitmap, ITERATIONS, radius.toInt())
}
