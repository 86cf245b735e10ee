package app.ui

import com.facebook.imagepipeline.request.ImageRequest
import fresco.FrescoUtil

@Suppress("NOTHING_TO_INLINE")
inline fun ImageRequest.evictImageRequest() {
    // Clears this request from both the decoded bitmap cache and the encoded cache.
    FrescoUtil.evictFromBitmapCache(this)
    FrescoUtil.evictFromEncodedCache(this)
}

@Suppress("NOTHING_TO_INLINE")
inline fun List<ImageRequest>.evictImageRequests() {
    this.forEach {
        it.evictImageRequest()
    }
}

object ImageCacheUtils {

    fun evictImageRequest(request: ImageRequest) = request.evictImageRequest()

    fun evictImageRequests(requests: List<ImageRequest>) = requests.evictImageRequests()

    /**
     * Adds [request] unless [requests] already holds it, under the list's own lock, so a rebind
     * that repeats a tracked request adds nothing.
     */
    fun addImageRequestOnce(requests: MutableList<ImageRequest?>, request: ImageRequest?) {
        synchronized(requests) {
            if (!requests.contains(request)) requests.add(request)
        }
    }
}
