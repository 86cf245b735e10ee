/*
 * Runs timed and background work on coroutine scopes: one-shot delays, per-second countdowns,
 * fixed-interval tickers, and background tasks whose result is delivered on the main dispatcher.
 * Each timing helper builds a flow whose builder runs on Dispatchers.IO and whose callbacks run on
 * Main or a given context. The flow is launched into the caller's scope and returned as its Job.
 * The shared-scope variants create a CloseableScope lazily through ensureScope before delegating.
 * Exceptions from tasks and callbacks are caught and dropped.
 */
package com.solrinix.aar.task

import coroutine.CloseableScope
import task.TaskCallback
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach

object TaskUtil {

    // Shared scope used by the variants that take no scope argument
    @JvmField
    var scope: CloseableScope? = null

    /**
     * Synchronized so that concurrent first calls create only one scope; the SupervisorJob keeps a
     * failed child from cancelling its siblings.
     */
    @Synchronized
    fun ensureScope() {
        if (scope == null) {
            scope = CloseableScope(SupervisorJob() + Dispatchers.Default)
        }
    }

    fun delayOnSharedScope(ms: Long, onDone: (() -> Unit)?): Job? {
        ensureScope()
        return delay(ms, onDone, scope!!)
    }

    fun delay(ms: Long, onDone: (() -> Unit)?, scope: CloseableScope): Job? {
        // Returns null without launching when the scope is no longer active, so callers must
        // handle a null Job.
        if (!scope.isActive) return null
        var job: Job? = null
        // The emitted value is never read; the delay after it keeps the flow alive for ms so that
        // onCompletion fires after the wait.
        job = flow<Int> {
            emit(0)
            delay(ms)
        }.flowOn(Dispatchers.IO).onCompletion {
            // onCompletion also runs on cancellation; this check skips onDone in that case, and
            // the later flowOn(Main) makes onDone run on Main.
            if (job?.isCancelled != true && scope.isActive) try {
                onDone?.invoke()
            } catch (expected: Exception) {
            }
        }.flowOn(Dispatchers.Main).launchIn(scope)
        return job
    }

    fun countDown(count: Int, onTick: ((Int) -> Unit)?, onDone: (() -> Unit)?, scope: CloseableScope): Job? {
        if (!scope.isActive) return null
        var job: Job? = null
        job = flow {
            var i = count
            // A negative count emits no ticks, but onCompletion still calls onDone.
            if (i < 0) return@flow
            // The check reads job, which is assigned only after launchIn returns; while it is
            // still null, the job is treated as not cancelled. Ticks run from count
            // down to 0, e.g. count 3 gives 3, 2, 1, 0 over about four seconds.
            while (job?.isCancelled != true && scope.isActive) {
                emit(i--)
                delay(1000L)
                // The loop breaks only after the one-second delay that follows tick 0, so onDone
                // comes a second after the last tick.
                if (i < 0) break
            }
        }.flowOn(Dispatchers.IO).onCompletion {
            if (job?.isCancelled != true && scope.isActive) try {
                onDone?.invoke()
            } catch (expected: Exception) {
            }
        }.onEach { i ->
            if (scope.isActive) try {
                onTick?.invoke(i)
            } catch (expected: Exception) {
            }
        }.flowOn(Dispatchers.Main).launchIn(scope)
        return job
    }

    fun <T> executeOnSharedScope(task: TaskCallback<T>) {
        ensureScope()
        execute(scope!!, task)
    }

    fun <T> execute(scope: CoroutineScope, task: TaskCallback<T>) {
        if (!scope.isActive) return
        scope.launch {
            try {
                // doInBackground runs on the scope's own dispatcher, which is Default for the
                // shared scope. If it throws, onResult is never called.
                val result = task.doInBackground()
                if(scope.isActive) {
                    withContext(Dispatchers.Main) {
                        task.onResult(result)
                    }
                }
            }
            catch (e: Exception) {
            }
        }
    }

    /**
     * Unlike countDown, the delay precedes each emit, so the first tick arrives after intervalMs,
     * and no completion callback exists.
     */
    fun fixed(intervalMs: Long, onTick: ((Int) -> Unit)? = null, onTickContext: CoroutineContext = Dispatchers.Main, scope: CloseableScope): Job? {
        if(!scope.isActive) return null
        var job: Job? = null
        job = flow {
            // Ticks report a counter that falls from Integer.MAX_VALUE, and the loop ends only
            // after it passes 0.
            var i = Integer.MAX_VALUE
            while (job?.isCancelled != true && scope.isActive) {
                kotlinx.coroutines.delay(intervalMs)
                emit(i--)
                if (i < 0) break
            }
        }.flowOn(Dispatchers.IO).onEach { i ->
            if (scope.isActive) try {
                onTick?.invoke(i)
            } catch (expected: Exception) {
            }
        }.flowOn(onTickContext).launchIn(scope)
        return job
    }
}
