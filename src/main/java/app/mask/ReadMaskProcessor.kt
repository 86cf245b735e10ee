package app.mask

import android.graphics.Bitmap
import android.graphics.Canvas
import com.facebook.imagepipeline.request.BasePostprocessor

/**
 * Darkens a picture that the receiver has already opened.
 */
class ReadMaskProcessor : BasePostprocessor() {
    override fun process(bitmap: Bitmap) {
        Canvas(bitmap).drawColor(0x99000000.toInt())
    }

    override fun getName(): String = "ReadMaskProcessor"
}
