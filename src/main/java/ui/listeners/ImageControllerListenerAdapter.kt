package ui.listeners

import android.graphics.drawable.Animatable
import p2.g_2
import u1.b_2

/**
 * Open rather than abstract: every callback is a no-op, so it can be used directly or override
 * only what is needed.
 */
open class ImageControllerListenerAdapter : b_2<g_2?> {
    override fun c(id: String?) {}
    
    override fun d(id: String?, callerContext: Any?) {}

    override fun e(id: String?, throwable: Throwable?) {}

    override fun a(id: String?, imageInfo: g_2?, animatable: Animatable?) {}

    override fun onIntermediateImageSet(id: String?, imageInfo: g_2?) {}
}
