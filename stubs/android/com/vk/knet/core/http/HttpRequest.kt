// Stand-in for the Knet request type of the QUIC library (not served).
package com.vk.knet.core.http

import app.content.ContentData

data class HttpRequest(
    val method: HttpMethod,
    val url: String,
    val headers: Map<String, List<String>>,
    val body: ContentData?
)
