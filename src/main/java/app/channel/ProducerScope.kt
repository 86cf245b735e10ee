/*
 * One type that is both a coroutine scope and the send end of a channel.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE")

package app.channel

import app.coroutines.CoroutineScope

interface ProducerScope<E> : CoroutineScope, SendChannel<E>
