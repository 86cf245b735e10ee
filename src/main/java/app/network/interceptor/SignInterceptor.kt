package app.network.interceptor

import sink.b_2
import app.log.Logger2 as Logger
import security.ResponseCipher
import security.SignDigest
import uh.a0_2
import uh.b0_2
import uh.r_2
import uh.u_2
import uh.w_2
import uh.y_2
import uh.z_2
import java.io.IOException

/**
 * 接口签名拦截器
 */
class SignInterceptor {

    @Throws(IOException::class)
    fun intercept(token: String, request: y_2, isReq: Boolean, chain: u_2.a_2): a0_2 {
        // "download" requests go out unsigned, and their responses are not decrypted.
        return if (request.j() == "download") { //下载文件
            chain.a(request)
        } else {
            val signedRequest = signPostRequest(token, request)
            decodeResponse(request.l().d(), token, chain.a(signedRequest))
        }
    }

    /**
     * 「请求」签名
     */
    private fun signPostRequest(signKey: String, request: y_2): y_2 {
        val path = request.l().d()
        return if ("POST" == request.h()) {
            // 表单、文件提交方式
            signRequest(path, signKey, request.i(), request)
        } else {
            // A fresh empty map means only _ts and _sign are added to the query.
            buildRequest(null, request.i(), request, signParams(path, signKey,HashMap()))
        }
    }

    /**
     * POST「请求」签名加密
     */
    private fun signRequest(path: String, signKey: String, builder: y_2.a_2, request: y_2): y_2 {
        val body: z_2? = request.a()
        val params: MutableMap<String, String> = HashMap()

        // 1. POST表单方式提交
        if (body is r_2) {
            for (i in 0 until body.k()) {
                params[body.j(i)] = body.l(i)
            }
            return buildRequest(null, builder, request, signParams(path, signKey,params))
        }
        // 2. POST二进提交
        if (body is w_2) {
            // The multipart body is rebuilt from the same parts, each added unchanged.
            val multipartBuilder = w_2.a_2().d(w_2.l)
            for (part in body.i()) {
                val headers = part.b()
                if (headers != null) {
                    for (j in 0 until headers.c().size) {
                        val s = headers.g(j)
                        if (s.startsWith("form-data; name=")) {
                            val filename = s.replace("form-data; name=", "").replace("\"".toRegex(), "")
                            // Parts whose stripped header ends with "file; filename=" are sent but
                            // left out of the signature.
                            if (!filename.endsWith("file; filename=")) {// 非文件参数，进行签名
                                params[filename] = bodyToString(part.a()) //value
                            }
                        }
                    }
                }
                multipartBuilder.b(part)
            }
            return buildRequest(multipartBuilder.c(), builder, request, signParams(path, signKey, params))
        }
        // POST bodies that are neither r_2 nor w_2 are returned unsigned.
        return request
    }

    /**
     * 签名加密
     */
    private fun signParams(path: String, signKey: String, params: MutableMap<String, String>): Map<String, String> {
        val payloadTime = System.currentTimeMillis()
        val ts = payloadTime.toString()
        params["_ts"] = ts
        // Keys sort by String.compareTo, so with a, b and _ts the string is "_ts=T&a=1&b=2".
        val treeMap = params.toList().sortedWith(ParamKeyComparator()).toMap()
        val logBuilder = StringBuilder()
        for (key in treeMap.keys) {
            // These keys stay in params but never enter the signed string.
            if (key.isNotEmpty() && key != "fileBase64" && key != "file") {
                logBuilder.append(key)
                    .append("=")
                    .append(treeMap[key])
                    .append("&")
            }
        }
        // Drops the trailing "&"; _ts is always present, so the builder is never empty here.
        logBuilder.deleteCharAt(logBuilder.length - 1)
        var payload = logBuilder.toString()

        Logger.debug("JavaApiEngine", "[$path] request params:$payload")

        // Ten rounds, each hashing the previous digest with signKey appended.
        repeat(10) { payload = SignDigest.digest(payload + signKey) }

        // 防止重复添加
        return if (params.size == 1) {
            params["_sign"] = payload
            params
        } else {
            val map = HashMap<String, String>()
            map["_ts"] = ts
            map["_sign"] = payload
            map
        }
    }

    private fun buildRequest(
        body: z_2?,
        builder: y_2.a_2,
        request: y_2,
        params: Map<String, String>
    ): y_2 {
        val urlBuilder = request.l().k()
            .z(request.l().s())
            .o(request.l().i())

        for ((key, value) in params) {
            urlBuilder.c(key, value)
        }

        // Only the multipart path supplies a new body; others keep the original.
        return builder.i(request.h(), body?: request.a())
            .s(urlBuilder.d())
            .b()
    }

    private fun bodyToString(body: z_2): String {
        return try {
            val sink = b_2()
            body.g(sink)
            sink.D0()
        } catch (e: IOException) {
            Logger.error("JavaApiEngine", "bodyToString failed -> ${e.message}")
            "did not work"
        }
    }

    /**
     * 接口请求响应内容解密
     */
    @Throws(IOException::class)
    private fun decodeResponse(path: String, signKey: String, response: a0_2): a0_2 {
        // Only when m0() is true and a body exists is it decrypted; otherwise the response passes
        // through untouched.
        if (response.m0()) {
            val responseBody = response.c()
            if (responseBody != null) {
                val decryptedContent = ResponseCipher.decrypt(responseBody.F(), signKey)
                // The body is read fully before closing; the replacement reuses the old body's
                // q().
                responseBody.close()
                Logger.debug("JavaApiEngine", "[$path] response result: $decryptedContent")
                return response.v0()
                    .b(b0_2.b.b(decryptedContent, responseBody.q()))
                    .c()
            }
        }
        return response
    }

    class ParamKeyComparator : Comparator<Pair<String, String>> {
        /**
         * Orders by key alone; values are ignored.
         */
        override fun compare(o1: Pair<String, String>, o2: Pair<String, String>): Int {
            return o1.first.compareTo(o2.first)
        }
    }

    companion object

}
