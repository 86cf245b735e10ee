/*
 * Mutable view options whose defaults give no controller, no corner rounding, both z-order flags
 * enabled and no transparent background.
 */
package me.peltazo.app.bean.video

data class VideoPlayerViewConfig(
    var resizeMode: Int = 4,
    var useController: Boolean = false,
    var cornerRadius: Float = 0f,
    var zOrderMediaOverlay: Boolean = true,
    var zOrderOnTop: Boolean = true,
    var transparentBackground: Boolean = false,
)
