package app.channel

/**
 * Channel 的发送端
 */
interface SendChannel<E> {

    /**
     * 发送数据
     * @param element 发送的数据
     */
    suspend fun send(element: E)

    /**
     * 关闭 Channel
     * @param cause 关闭的异常原因
     */
    fun close(cause: Throwable? = null): Boolean

    /**
     * 尝试发送数据
     * @param element 要发送的数据
     * @return 发送结果
     */
    fun offer(element: E): Any

}
