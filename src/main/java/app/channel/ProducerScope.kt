package app.channel

import app.coroutines.CoroutineScope

/**
 * Lets producer code both launch coroutines and send.
 */
interface ProducerScope<E> : CoroutineScope, SendChannel<E>
