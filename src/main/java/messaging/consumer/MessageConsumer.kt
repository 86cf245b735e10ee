/*
 * Contract for handlers that process a sender's JSON payload and list the message type codes they
 * accept.
 */
package messaging.consumer

interface MessageConsumer {

    fun consume(senderId: String?, json: String?)

    fun type(): List<Any>

}
