/*
 * A random source backed by ThreadLocalRandom. It fetches the current thread's generator on every
 * access, so each thread draws from its own instance.
 */
package util.random2

import util.random.WrappedRandom
import java.util.Random
import java.util.concurrent.ThreadLocalRandom

class ThreadLocalRandomSource : WrappedRandom() {

    override val delegate: Random
        get() = ThreadLocalRandom.current()

    override fun nextInt(from: Int, until: Int): Int {
        return ThreadLocalRandom.current().nextInt(from, until)
    }

}
