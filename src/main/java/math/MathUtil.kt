package math

/**
 * Small number helpers shared by views, adapters and the HTTP timing code.
 */
object MathUtil {

    fun min(a: Int, b: Int): Int = Math.min(a, b)

    fun atLeast(value: Int, minimum: Int): Int = Math.max(value, minimum)

    fun clamp(value: Int, maximum: Int): Int = Math.min(value, maximum)

    /**
     * The earlier of two points in time.
     */
    fun startMillis(from: Long, to: Long): Long = Math.min(from, to)

    /**
     * The later of two points in time.
     */
    fun endMillis(from: Long, to: Long): Long = Math.max(from, to)
}
