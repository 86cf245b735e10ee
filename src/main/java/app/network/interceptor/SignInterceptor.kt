/*
 * Signs outgoing API requests and decrypts their responses with one token. Requests tagged
 * "download" pass straight through; others go to signPostRequest, which gathers form fields or
 * non-file multipart fields for POST and nothing for other methods. signParams then turns these
 * into _ts and _sign, and buildRequest adds them as query parameters. The signed request proceeds
 * on the chain, and decodeResponse swaps a successful response body for its decryption under the
 * same token.
 */
package app.network.interceptor

import app.log.Logger2 as Logger
import security.ResponseCipher
import security.SignDigest
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import okio.Buffer
import java.io.IOException

/**
 * 接口签名拦截器
 */
class SignInterceptor {

    @Throws(IOException::class)
    fun intercept(token: String, request: Request, isReq: Boolean, chain: Interceptor.Chain): Response {
        // tag() returns the untyped tag, so only a tag equal to the string "download" skips both
        // signing and decryption.
        return if (request.tag() == "download") { //下载文件
            chain.proceed(request)
        } else {
            val signedRequest = signPostRequest(token, request)
            decodeResponse(request.url.encodedPath, token, chain.proceed(signedRequest))
        }
    }

    /**
     * 「请求」签名
     */
    private fun signPostRequest(signKey: String, request: Request): Request {
        val path = request.url.encodedPath
        return if ("POST" == request.method) {
            // 表单、文件提交方式
            signRequest(path, signKey, request.newBuilder(), request)
        } else {
            // Non-POST methods sign an empty map, so query parameters already on the URL are not
            // part of the signature.
            buildRequest(null, request.newBuilder(), request, signParams(path, signKey,HashMap()))
        }
    }

    /**
     * POST「请求」签名加密
     */
    private fun signRequest(path: String, signKey: String, builder: Request.Builder, request: Request): Request {
        val body: RequestBody? = request.body
        val params: MutableMap<String, String> = HashMap()

        // 1. POST表单方式提交
        if (body is FormBody) {
            for (i in 0 until body.size) {
                params[body.name(i)] = body.value(i)
            }
            return buildRequest(null, builder, request, signParams(path, signKey,params))
        }
        // 2. POST二进提交
        if (body is MultipartBody) {
            // The rebuilt FORM body holds every original part, signed or not, and replaces the
            // original body in buildRequest.
            val multipartBuilder = MultipartBody.Builder().setType(MultipartBody.FORM)
            for (part in body.parts) {
                val headers = part.headers
                if (headers != null) {
                    for (j in 0 until headers.names().size) {
                        val s = headers.value(j)
                        if (s.startsWith("form-data; name=")) {
                            // E.g. form-data; name="title" becomes title, while a file part's
                            // header becomes file; filename=a.jpg.
                            val filename = s.replace("form-data; name=", "").replace("\"".toRegex(), "")
                            // Parts whose stripped header carries "; filename=" are sent but
                            // left out of the signature.
                            if (!filename.contains("; filename=")) {// 非文件参数，进行签名
                                params[filename] = bodyToString(part.body) //value
                            }
                        }
                    }
                }
                multipartBuilder.addPart(part)
            }
            return buildRequest(multipartBuilder.build(), builder, request, signParams(path, signKey, params))
        }
        // POST bodies that are neither form nor multipart are returned unsigned.
        return request
    }

    /**
     * 签名加密
     */
    private fun signParams(path: String, signKey: String, params: MutableMap<String, String>): Map<String, String> {
        // Writing _ts into the caller's map overwrites any submitted field named _ts.
        val payloadTime = System.currentTimeMillis()
        val ts = payloadTime.toString()
        params["_ts"] = ts
        // E.g. {b=2, a=1} with _ts=1000 gives _ts=1000&a=1&b=2; empty keys, file and fileBase64
        // are not written.
        val treeMap = params.toList().sortedWith(ParamKeyComparator()).toMap()
        val logBuilder = StringBuilder()
        for (key in treeMap.keys) {
            if (key.isNotEmpty() && key != "fileBase64" && key != "file") {
                logBuilder.append(key)
                    .append("=")
                    .append(treeMap[key])
                    .append("&")
            }
        }
        // _ts is always present with a non-empty key, so at least one pair exists and this drops
        // the trailing &.
        logBuilder.deleteCharAt(logBuilder.length - 1)
        var payload = logBuilder.toString()

        Logger.debug("JavaApiEngine", "[$path] request params:$payload")

        // Ten rounds, each digesting the previous output with signKey appended.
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
        body: RequestBody?,
        builder: Request.Builder,
        request: Request,
        params: Map<String, String>
    ): Request {
        val urlBuilder = request.url.newBuilder()
            .scheme(request.url.scheme)
            .host(request.url.host)

        // addQueryParameter encodes and appends each pair, keeping any query parameters the URL
        // already had.
        for ((key, value) in params) {
            urlBuilder.addQueryParameter(key, value)
        }

        // A null body keeps the request's own body.
        return builder.method(request.method, body?: request.body)
            .url(urlBuilder.build())
            .build()
    }

    private fun bodyToString(body: RequestBody): String {
        return try {
            val sink = Buffer()
            body.writeTo(sink)
            sink.readUtf8()
        } catch (e: IOException) {
            // The fallback text stands in for the field value, so it is what gets signed.
            Logger.error("JavaApiEngine", "bodyToString failed -> ${e.message}")
            "did not work"
        }
    }

    /**
     * 接口请求响应内容解密
     */
    @Throws(IOException::class)
    private fun decodeResponse(path: String, signKey: String, response: Response): Response {
        // Only when the response is successful and a body exists is it decrypted; otherwise the response passes
        // through untouched.
        if (response.isSuccessful) {
            val responseBody = response.body
            if (responseBody != null) {
                // The token used as the signing key also decrypts the body text.
                val decryptedContent = ResponseCipher.decrypt(responseBody.string(), signKey)
                // The body is read fully before closing; the replacement reuses the old body's
                // content type.
                responseBody.close()
                Logger.debug("JavaApiEngine", "[$path] response result: $decryptedContent")
                return response.newBuilder()
                    .body(decryptedContent.toResponseBody(responseBody.contentType()))
                    .build()
            }
        }
        return response
    }

    /**
     * Compares keys with case-sensitive String.compareTo, so uppercase keys sort before _ts and
     * lowercase keys after it.
     */
    class ParamKeyComparator : Comparator<Pair<String, String>> {
        override fun compare(o1: Pair<String, String>, o2: Pair<String, String>): Int {
            return o1.first.compareTo(o2.first)
        }
    }

    companion object

}
