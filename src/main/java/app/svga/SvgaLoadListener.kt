package app.svga

import com.opensource.svgaplayer.SVGAVideoEntity

/**
 * Both callbacks default to nothing; subclasses override the outcome they handle.
 */
open class SvgaLoadListener {
    open fun onSuccess(entity: SVGAVideoEntity) {}
    open fun onError(errMsg: String) {}
}
