/*
 * Builds interceptor chains. newChain wraps the request and a shared environment in a RealChain
 * positioned before the first interceptor. Each proceed call hands a new RealChain one index
 * further on to the next interceptor in env.interceptors. The last interceptor reached has to
 * return a response without calling proceed, or the lookup runs past the list and throws.
 */
package http

import app.base.AppContract
import com.vk.knet.core.http.HttpRequest

/**
 * Factory for [Chain]
 */
object ChainFactory {

    /**
     * @param helpers [Chain.Helpers]
     * @param engine [AppContract] instance
     * @param request current [HttpRequest]
     * @param interceptors List of [Interceptor]s.
     *
     * @return new [Chain] instance
     */
    fun newChain(helpers: Chain.Helpers,
                 engine: AppContract,
                 request: HttpRequest,
                 interceptors: List<Interceptor>
                 ): Chain {
        val ctx = DefaultContext()
        // Starting at -1 means the first proceed call lands on interceptor 0; the same request is
        // stored both as the current request and inside the env.
        return RealChain(-1, request, Chain.ChainEnv(helpers, ctx, engine, request, interceptors))
    }

    private class RealChain(
            private val index: Int,
            override val request: HttpRequest,
            override val env: Chain.ChainEnv
    ) : Chain {
        /**
         * Each interceptor may pass a changed request here; only this argument, not the chain's
         * own request, moves on down the chain.
         */
        override fun proceed(request: HttpRequest): HttpResponse {
            val newHolder = index + 1
            // With three interceptors, the chain at index 2 asks for index 3, gets null and
            // throws; the same happens at once for an empty list.
            val interceptor = env.interceptors.getOrNull(newHolder)
                    ?: throw IllegalStateException("Seem's like there's no interceptor, which really executes the request, so chain cannot be completed. Interceptors: ${env.interceptors}")
            // A fresh chain object is made at every step, while the env and its interceptor list
            // are shared by all of them.
            return interceptor.intercept(RealChain(newHolder, request, env))
        }
    }

}
