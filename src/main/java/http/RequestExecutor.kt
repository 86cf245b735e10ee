package http

import com.vk.knet.core.http.HttpRequest

/**
 * Executor, which executes outgoing requests and returns response.
 */
interface RequestExecutor {

    /**
     * Executes the [request]
     *
     * @param env chain environment, which may be required by executor.
     * @return [HttpResponse]
     */
    fun execute(request: HttpRequest, env: Chain.ChainEnv): HttpResponse
}
