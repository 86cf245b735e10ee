/*
 * Gives names in app.coroutines to declarations that kotlinx.coroutines keeps internal; the
 * file-wide suppression of INVISIBLE_MEMBER and INVISIBLE_REFERENCE lets these references compile.
 * Most members forward to the library, while classSimpleName and hexAddress compute their own
 * values.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.coroutines

import kotlin.coroutines.CoroutineContext

// The kotlinx-coroutines 1.6 internals that the copies in app.coroutines, app.coroutines2 and
// app.channel name without importing them.

typealias CancellableContinuation<T> = kotlinx.coroutines.CancellableContinuation<T>

typealias CoroutineScope = kotlinx.coroutines.CoroutineScope

typealias AbstractCoroutine<T> = kotlinx.coroutines.AbstractCoroutine<T>

internal typealias CompletedExceptionally = kotlinx.coroutines.CompletedExceptionally

internal val RESUME_TOKEN get() = kotlinx.coroutines.RESUME_TOKEN

internal val ASSERTIONS_ENABLED get() = kotlinx.coroutines.ASSERTIONS_ENABLED

internal val RECOVER_STACK_TRACES get() = kotlinx.coroutines.RECOVER_STACK_TRACES

internal val COMPLETING_WAITING_CHILDREN get() = kotlinx.coroutines.COMPLETING_WAITING_CHILDREN

internal val Any.classSimpleName: String get() = javaClass.simpleName

/**
 * Uses the identity hash, so an overridden hashCode has no effect; an identity hash of 255 prints
 * as ff.
 */
internal val Any.hexAddress: String get() = Integer.toHexString(System.identityHashCode(this))

/**
 * An IncompleteStateBox yields its wrapped state; any other value comes back unchanged.
 */
internal fun Any?.unboxState(): Any? = (this as? kotlinx.coroutines.IncompleteStateBox)?.state ?: this

internal fun stackTraceRecoveryEnabled(): Boolean = RECOVER_STACK_TRACES

fun handleCoroutineException(context: CoroutineContext, exception: Throwable) =
    kotlinx.coroutines.handleCoroutineException(context, exception)
