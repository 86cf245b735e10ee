/*
 * Rounds pixel sizes to whole ints. Every named function and both extensions end in the same
 * rounding and do no unit conversion, so 12.5f gives 13 whatever the name.
 */
package dimen

/**
 * Rounds computed pixel sizes to whole pixels (half up).
 */
object DimenConverter {

    /**
     * Math.round rounds half up: 2.5f gives 3 and -2.5f gives -2.
     */
    fun round(px: Float): Int = Math.round(px)

    /**
     * The Long result is narrowed to Int.
     */
    fun round(px: Double): Int = Math.round(px).toInt()

    fun toIntPx(px: Float): Int = round(px)

    fun toPxInt(px: Float): Int = round(px)

    fun toPixelSize(px: Float): Int = round(px)

    fun dpToPx(px: Float): Int = round(px)

    fun convert(px: Float): Int = round(px)

    fun heightFromRatio(px: Float): Int = round(px)
}

fun Float.toPx(): Int = DimenConverter.round(this)

val Double.DP: Int
    get() = DimenConverter.round(this)
