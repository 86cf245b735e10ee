// Stand-in for the Cronet engine of the Knet QUIC client (not served): it cannot be created here, so requests keep to OkHttp.
package cronet

import android.content.Context
import com.vk.knet.core.http.HttpRequest
import http.Chain
import http.HttpResponse
import quic.QuicOptions
import java.util.concurrent.TimeUnit

class CronetEngine private constructor() {

    fun execute(request: HttpRequest): HttpResponse =
        throw UnsupportedOperationException("no Cronet engine -> ${request.url}")

    class ClientBuilder {
        var quicOptions: QuicOptions? = null
            private set
        val timeouts = mutableMapOf<String, Long>()

        fun setQuicOptions(options: QuicOptions) {
            quicOptions = options
        }

        fun writeTimeout(timeout: Long, unit: TimeUnit) {
            timeouts["write"] = unit.toMillis(timeout)
        }

        fun connectTimeout(timeout: Long, unit: TimeUnit) {
            timeouts["connect"] = unit.toMillis(timeout)
        }

        fun readTimeout(timeout: Long, unit: TimeUnit) {
            timeouts["read"] = unit.toMillis(timeout)
        }
    }

    class Builder {
        val client = ClientBuilder()
        val interceptors = mutableListOf<(Chain) -> HttpResponse>()

        fun client(block: ClientBuilder.() -> Unit) {
            client.block()
        }

        fun interceptor(interceptor: (Chain) -> HttpResponse) {
            interceptors.add(interceptor)
        }
    }

    companion object {
        /** The native Cronet library is not on this host, so no engine can be made. */
        fun Build(context: Context, block: Builder.() -> Unit): CronetEngine =
            throw UnsupportedOperationException("Cronet is not available on this host")
    }
}
