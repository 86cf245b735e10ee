/*
 * Measures wall-clock milliseconds between start and stop. elapsedTime stays 0 until both
 * timestamps are set, and start() resets the end time for reuse.
 */
package app.util

/**
 * 秒表
 */
class StopWatch {
    var startTime: Long = 0
        private set
    var endTime: Long = 0
        private set

    /**
     * 获取耗费的毫秒数
     * @return 毫秒数，未开始或未结束时返回0
     */
    val elapsedTime: Long
        get() {
            var res: Long = 0
            if (startTime != 0L) {
                if (endTime != 0L) {
                    res = endTime - startTime
                }
            }
            return res
        }

    /**
     * 开始
     * @return this
     */
    fun start(): StopWatch {
        this.startTime = System.currentTimeMillis()
        this.endTime = 0
        return this
    }

    /**
     * 结束
     * @return 耗时，没开始时返回0
     */
    fun stop(): Long {
        // A second stop without a fresh start throws IllegalAccessException.
        if (endTime != 0L) {
            throw IllegalAccessException("end() has been called before")
        }
        this.endTime = System.currentTimeMillis()
        return elapsedTime
    }

    val isStopped: Boolean
        get() = endTime != 0L

}
