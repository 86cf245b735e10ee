/*
 * A Fresco image ControllerListener in which every callback is a no-op. Subclasses override only
 * the loading events they care about, such as onFinalImageSet or onFailure. Because the class is
 * open and not abstract, it can also be instantiated directly as a listener that does nothing.
 */
package ui.listeners

import android.graphics.drawable.Animatable
import com.facebook.drawee.controller.ControllerListener
import com.facebook.imagepipeline.image.ImageInfo

open class ImageControllerListenerAdapter : ControllerListener<ImageInfo?> {
    override fun onRelease(id: String?) {}
    
    override fun onSubmit(id: String?, callerContext: Any?) {}

    override fun onFailure(id: String?, throwable: Throwable?) {}

    override fun onFinalImageSet(id: String?, imageInfo: ImageInfo?, animatable: Animatable?) {}

    override fun onIntermediateImageSet(id: String?, imageInfo: ImageInfo?) {}

    override fun onIntermediateImageFailed(id: String?, throwable: Throwable?) {}
}
