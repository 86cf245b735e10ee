@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.channel

// The kotlinx-coroutines 1.6 channel internals that the copies in app.channel name without
// importing them.

typealias ChannelResult<E> = kotlinx.coroutines.channels.ChannelResult<E>

typealias ChannelIterator<E> = kotlinx.coroutines.channels.ChannelIterator<E>

internal typealias Closed<E> = kotlinx.coroutines.channels.Closed<E>

internal val EMPTY get() = kotlinx.coroutines.channels.EMPTY
