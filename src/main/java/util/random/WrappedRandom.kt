/*
 * Adapts a java.util.Random to kotlin.random.Random. Subclasses provide delegate, and nextBits
 * keeps bitCount upper bits of a delegate nextInt through RandomBits.
 */
package util.random

import kotlin.random.Random

abstract class WrappedRandom : Random() {
    abstract val delegate: java.util.Random

    override fun nextBits(bitCount: Int): Int =
        RandomBits.takeUpperBits(delegate.nextInt(), bitCount)

    override fun nextInt(): Int =
        delegate.nextInt()

    override fun nextInt(until: Int): Int =
        delegate.nextInt(until)
}
