package http

/**
 * Interceptor around the request.
 */
interface Interceptor {

    /**
     * Implement this method and process it in the way you want.
     *
     * To proceed request processing, you have to return [Chain.proceed] for the new request.
     * You can shortcut this by returning your own [HttpResponse].
     *
     * @param chain Effective context for [Interceptor]
     */
    fun intercept(chain: Chain): HttpResponse
}
