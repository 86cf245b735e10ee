package network.http

import math.MathUtil

/*
 * Delay between two points in time.
 * @return -1 if from is after to or the delay can't be computed, 0 if neither point is set
 */
fun computeDelay(from: Long, to: Long): Long = from.checkedDelay(to)

/**
 * Both ends zero gives 0, both set gives their difference, and exactly one zero gives -1.
 */
private fun Long.spanBetween(to: Long): Long {
    val startMillis = MathUtil.startMillis(this, to)
    val endMillis = MathUtil.endMillis(this, to)
    if (startMillis == 0L && endMillis == 0L) {
        return 0L
    }
    if (startMillis != 0L && endMillis != 0L) {
        return endMillis - startMillis
    }
    return -1L
}

/**
 * The order check runs first, so from > to returns -1 without consulting MathUtil.
 */
private fun Long.checkedDelay(to: Long): Long {
    if (this > to)
        return -1L
    return spanBetween(to)
}
