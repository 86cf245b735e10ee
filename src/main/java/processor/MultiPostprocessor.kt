/*
 * Chains Fresco postprocessors: the first gets the source bitmap, each later one gets the bitmap
 * the previous one returned, and each earlier reference is closed once the next exists. The name
 * and the cache key combine those of every member, so the cache can tell two chains apart. Builder
 * hands a copy of its list to each instance, so later adds leave built instances unchanged.
 */
package processor

import android.graphics.Bitmap
import com.facebook.cache.common.CacheKey
import com.facebook.cache.common.MultiCacheKey
import com.facebook.common.references.CloseableReference
import com.facebook.imagepipeline.bitmaps.PlatformBitmapFactory
import com.facebook.imagepipeline.request.Postprocessor

/**
 * Runs several Fresco postprocessors one after another on the same image.
 */
class MultiPostprocessor private constructor(private val processors: List<Postprocessor>) : Postprocessor {

    override fun process(sourceBitmap: Bitmap, bitmapFactory: PlatformBitmapFactory): CloseableReference<Bitmap> {
        var current: CloseableReference<Bitmap>? = null
        try {
            for (processor in processors) {
                val next = processor.process(current?.get() ?: sourceBitmap, bitmapFactory)
                CloseableReference.closeSafely(current)
                current = next
            }
            // The clone is the caller's reference, while finally closes this method's own; with no
            // processors, current stays null and the caller gets a copy of the source instead.
            return CloseableReference.cloneOrNull(current) ?: bitmapFactory.createBitmap(sourceBitmap)
        } finally {
            // Also runs when a processor throws, so the last intermediate bitmap is released on
            // that path too.
            CloseableReference.closeSafely(current)
        }
    }

    override fun getName(): String = processors.joinToString(",", "MultiPostprocessor(", ")") { it.name }

    override fun getPostprocessorCacheKey(): CacheKey =
        MultiCacheKey(processors.mapNotNull { it.postprocessorCacheKey })

    class Builder {

        private val processors = ArrayList<Postprocessor>()

        fun add(processor: Postprocessor): Builder {
            processors.add(processor)
            return this
        }

        fun build(): MultiPostprocessor = MultiPostprocessor(ArrayList(processors))
    }
}
