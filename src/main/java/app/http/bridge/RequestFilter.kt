/*
 * Decides which requests KnetInterceptor routes through Knet.
 */
package app.http.bridge

import okhttp3.Request

interface RequestFilter {

    /**
     * Returning false sends the request down the normal OkHttp chain instead.
     */
    fun matches(request: Request): Boolean
}
