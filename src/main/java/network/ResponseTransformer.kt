package network

import me.peltazo.app.bean.exception.ResponseException
import retrofit2.HttpException
import rx.Observable
import java.io.IOException

/**
 * Turns whatever a call fails with into a [ResponseException]: [NETWORK_ERROR] when the server
 * could not be reached or the connection broke, the HTTP status for an error response, and
 * [UNKNOWN_ERROR] for anything else.
 */
object ResponseTransformer {
    const val NETWORK_ERROR = 90002
    const val UNKNOWN_ERROR = -1

    fun <T> handle(): Observable.Transformer<T, T> =
        Observable.Transformer { it.onErrorResumeNext { e -> Observable.error(toResponseException(e)) } }

    @JvmStatic
    fun toResponseException(e: Throwable): ResponseException = when (e) {
        is ResponseException -> e
        is HttpException -> ResponseException(e.code(), e.message(), true)
        is IOException -> ResponseException(NETWORK_ERROR, e.message, true)
        else -> ResponseException(UNKNOWN_ERROR, e.message, true)
    }
}
