@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE")

package app.channel

import java.util.concurrent.CancellationException

/**
 * Channel 的接收端
 */
interface ReceiveChannel<E> {
    /**
     * 接收数据，挂起协程
     */
    suspend fun receive(): ChannelResult<E>

    /**
     * 返回一个迭代器
     */
    fun iterator(): ChannelIterator<E>

    /**
     * 关闭 Channel
     * @param cause 关闭的异常原因
     */
    fun cancel(cause: CancellationException?)

}
