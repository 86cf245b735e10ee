package app.network

import rx.Observable
import rx.Scheduler
import rx.schedulers.Schedulers

/**
 * Moves the work of a call (the request itself) off the caller's thread, onto Rx's IO pool. The
 * transformer forms go to compose, the [Scheduler] forms to subscribeOn.
 */
object IoScheduler {

    val scheduler: Scheduler
        get() = Schedulers.io()

    fun get(): Scheduler = Schedulers.io()

    fun <T> io(): Observable.Transformer<T, T> = Observable.Transformer { it.subscribeOn(Schedulers.io()) }

    fun <T> ioTransformer(): Observable.Transformer<T, T> = io()

    fun <T> transformer(): Observable.Transformer<T, T> = io()

    fun <T> scheduler(): Observable.Transformer<T, T> = io()
}
