/*
 * Decodes from a file path string through BitmapFactory.decodeFile, using BitmapDecoder's
 * sampling.
 */
package app.bitmap

import android.graphics.Bitmap
import android.graphics.BitmapFactory

internal object FileBitmapDecoder : BitmapDecoder<String>() {
    override fun decodeBitmap(data: String, options: BitmapFactory.Options): Bitmap? =
        BitmapFactory.decodeFile(data, options)
}
