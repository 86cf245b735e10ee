// Stand-in for the Knet client of the QUIC library (not served): it is built only from a CronetEngine, which cannot be created here.
package com.vk.knet.core

import com.vk.knet.core.http.HttpRequest
import cronet.CronetEngine
import http.HttpResponse

class Knet private constructor(private val engine: CronetEngine) {

    fun execute(request: HttpRequest): HttpResponse = engine.execute(request)

    companion object {
        fun Build(engine: CronetEngine): Knet = Knet(engine)
    }
}
