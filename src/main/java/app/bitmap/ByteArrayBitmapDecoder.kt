/*
 * Decodes the whole byte array through BitmapFactory.decodeByteArray, so in-memory image data gets
 * BitmapDecoder's sampling.
 */
package app.bitmap

import android.graphics.Bitmap
import android.graphics.BitmapFactory

internal object ByteArrayBitmapDecoder : BitmapDecoder<ByteArray>() {
    override fun decodeBitmap(data: ByteArray, options: BitmapFactory.Options): Bitmap? =
        BitmapFactory.decodeByteArray(data, 0, data.size, options)
}
