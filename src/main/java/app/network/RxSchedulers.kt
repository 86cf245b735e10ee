package app.network

import android.os.Handler
import android.os.Looper
import rx.Observable
import rx.Scheduler
import rx.schedulers.Schedulers

/**
 * A call runs on the IO pool and its result reaches the subscriber on the main thread, where
 * callers touch views and LiveData.
 */
object RxSchedulers {

    val instance: RxSchedulers
        get() = this

    private val mainThread: Scheduler = Schedulers.from { command -> Handler(Looper.getMainLooper()).post(command) }

    fun <T> schedulersTransformer(): Observable.Transformer<T, T> =
        Observable.Transformer { it.subscribeOn(Schedulers.io()).observeOn(mainThread) }

    fun <T> transformer(): Observable.Transformer<T, T> = schedulersTransformer()

    fun <T> ioToMain(): Observable.Transformer<T, T> = schedulersTransformer()
}
