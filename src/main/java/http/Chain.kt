package http

import app.base.AppContract
import com.vk.knet.core.http.HttpRequest
import net.pool.ConnectionPool

/**
 * [Interceptor]'s environment.
 * All dependencies will be passed with this [Chain]
 */
public interface Chain {

    /**
     * Current outgoing [HttpRequest]
     */
    public val request: HttpRequest

    /**
     * Current environment.
     */
    public val env: ChainEnv

    /**
     * Proceed request to use chain further.
     */
    public fun proceed(request: HttpRequest): HttpResponse

    /**
     * Complete context of [Chain]
     */
    public interface Context2

    /**
     * Contains all helpers classes for processing the request.
     */
    public class Helpers(
            internal val pool: ConnectionPool
    )

    /**
     * Environment for [Chain]
     */
    public data class ChainEnv(
            public val helper: Helpers,
            private val context: Context2,
            private val engine: AppContract,
            private val original: HttpRequest,
            public val interceptors: List<Interceptor>
    ) {
        /**
         * Replaces the generated text so the label reads "Env". Private fields still appear, and
         * equality still compares all five properties.
         */
        override fun toString(): String =
                "Env(helper=$helper, context=$context, engine=$engine, original=$original, interceptors=$interceptors)"
    }
}
