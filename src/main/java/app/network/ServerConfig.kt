package app.network

import me.peltazo.app.bean.api.ApiUrl

/**
 * Where the backend is. Its address comes from the system property [SERVER_URL_PROPERTY] (for
 * example `http://127.0.0.1:8080/`), read on every access, so a run points the app at its own
 * server; without the property the app talks to [LOCAL_SERVER_URL] on this machine. The api, pay
 * and base lists all hold that one address, without QUIC.
 */
object ServerConfig {
    const val SERVER_URL_PROPERTY = "app.server.url"
    const val LOCAL_SERVER_URL = "http://127.0.0.1:8080/"

    /** Printed in the switch logs of [ApiClient]. */
    const val defaultTimeout = 15000L

    /** Always ends with "/", because every endpoint path is relative to it. */
    val serverUrl: String
        get() {
            val url = System.getProperty(SERVER_URL_PROPERTY)?.trim()
            return when {
                url.isNullOrEmpty() -> LOCAL_SERVER_URL
                url.endsWith("/") -> url
                else -> "$url/"
            }
        }

    val apiUrl: String
        get() = serverUrl

    val apiUrls: List<ApiUrl>
        get() = listOf(ApiUrl(serverUrl, false))

    val payUrls: List<ApiUrl>
        get() = listOf(ApiUrl(serverUrl, false))

    val baseUrls: List<ApiUrl>
        get() = listOf(ApiUrl(serverUrl, false))
}
