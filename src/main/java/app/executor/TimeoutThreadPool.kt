/*
 * Extends ThreadPoolExecutor with the same constructor arguments, and its initializer lets core
 * threads time out after keepAliveTime just like threads beyond the core size.
 */
package app.executor

import java.util.concurrent.BlockingQueue
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

class TimeoutThreadPool(
    corePoolSize: Int,
    maximumPoolSize: Int,
    keepAliveTime: Long,
    unit: TimeUnit,
    workQueue: BlockingQueue<Runnable?>,
    factory: ThreadFactory
) :
    ThreadPoolExecutor(
        corePoolSize,
        maximumPoolSize,
        keepAliveTime,
        unit,
        workQueue,
        factory
    ) {
    private val isRunning = AtomicBoolean(true)

    init {
        // An idle pool can shrink to zero threads. ThreadPoolExecutor throws
        // IllegalArgumentException here unless keepAliveTime is positive.
        allowCoreThreadTimeOut(true)
    }
}
