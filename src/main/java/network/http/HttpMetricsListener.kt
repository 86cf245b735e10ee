/*
 * Callback that receives collected HTTP metrics together with the request and the response they
 * belong to.
 */
package network.http

import com.vk.knet.core.http.HttpRequest
import com.vk.knet.core.http.metric.HttpMetrics

interface HttpMetricsListener {
    fun reportMetrics(metrics: HttpMetrics, request: HttpRequest, response: HttpResponse)
}
