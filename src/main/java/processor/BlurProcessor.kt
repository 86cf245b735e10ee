package processor

import android.content.Context
import com.facebook.imagepipeline.postprocessors.IterativeBoxBlurPostProcessor

/**
 * Blurs a loaded picture (an instant picture not opened yet) with Fresco's box blur.
 */
class BlurProcessor(context: Context?, radius: Float) : IterativeBoxBlurPostProcessor(ITERATIONS, radius.toInt()) {

    private companion object {
        const val ITERATIONS = 3
    }
}
