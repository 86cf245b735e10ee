package app.network

import app.account.AccountManager
import app.network.interceptor.SignInterceptor
import app.prefs.AppPreferences
import me.peltazo.app.bean.api.ApiUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import retrofit2.Invocation
import java.io.IOException
import java.net.ConnectException
import java.net.NoRouteToHostException
import java.net.UnknownHostException

/**
 * Sends each API call to the server list its `host` marker names ("base", "pay", none for api),
 * at the index stored for that list, says who the user is (`uid` and `token` headers) and has
 * [SignInterceptor] sign it. A request that no service method built (a file download) goes out
 * as it is. When the server cannot be
 * reached, the list moves on to its next address.
 */
class ApiInterceptor : Interceptor {
    private val signInterceptor = SignInterceptor()

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val original = chain.request()
        if (original.tag(Invocation::class.java) == null) {
            val download = original.newBuilder().tag(DOWNLOAD).build()
            return signInterceptor.intercept("", download, false, chain)
        }

        val host = original.header(HOST_MARKER)
        val apiUrl = when (host) {
            "base" -> pick(ServerConfig.baseUrls, AppPreferences.getBaseUrlIndex())
            "pay" -> pick(ServerConfig.payUrls, AppPreferences.getPayUrlIndex())
            else -> pick(ServerConfig.apiUrls, AppPreferences.getApiUrlIndex())
        }
        // Endpoint paths are bare numbers, relative to the chosen address.
        val url = apiUrl.url.toHttpUrl().resolve(original.url.encodedPathSegments.last())!!
            .newBuilder()
            .encodedQuery(original.url.encodedQuery)
            .build()
        val credential = AccountManager.buildLoginCredential()
        val builder = original.newBuilder()
            .removeHeader(HOST_MARKER)
            .url(url)
            .header("uid", credential.uid)
            .header("token", credential.token)
        if (apiUrl.supportQuic) {
            builder.tag(SUPPORT_QUIC)
        }
        val request: Request = builder.build()

        try {
            return signInterceptor.intercept(credential.token, request, true, chain)
        } catch (e: IOException) {
            if (e is ConnectException || e is NoRouteToHostException || e is UnknownHostException) {
                val message = e.message ?: e.javaClass.simpleName
                when (host) {
                    "base" -> ApiClient.switchBaseUrl(url.encodedPath, message, true)
                    "pay" -> ApiClient.switchPayUrl(url.encodedPath, message, true)
                    else -> ApiClient.switchApiUrl(url.encodedPath, message, true)
                }
            }
            throw e
        }
    }

    private fun pick(urls: List<ApiUrl>, index: Int): ApiUrl = urls[if (index in urls.indices) index else 0]

    companion object {
        private const val HOST_MARKER = "host"
        private const val SUPPORT_QUIC = "supportQuic"
        private const val DOWNLOAD = "download"
    }
}
