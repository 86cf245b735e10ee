/*
 * Contract for handlers: consume a message and list the type codes they handle.
 */
package app.im.consumer

interface MessageConsumer {
    fun consume(type: Int?, uid: String?, content: String?, fingerprint: String?)

    fun type(): MutableList<Any>
}
