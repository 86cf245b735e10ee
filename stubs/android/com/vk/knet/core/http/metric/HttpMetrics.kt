// Stand-in for the Knet request metrics of the QUIC library (not served); nothing here measures a request.
package com.vk.knet.core.http.metric

class HttpMetrics
