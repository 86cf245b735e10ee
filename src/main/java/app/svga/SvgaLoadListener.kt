package app.svga

import com.opensource.svgaplayer.SVGAVideoEntity

/**
 * Both callbacks default to nothing; implementations override the outcome they handle.
 */
interface SvgaLoadListener {
    open fun onSuccess(entity: SVGAVideoEntity) {}
    open fun onError(errMsg: String) {}
}
