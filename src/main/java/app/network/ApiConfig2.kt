package app.network

import me.peltazo.app.bean.api.ApiUrl
import okhttp3.HttpUrl.Companion.toHttpUrl

/**
 * The hosts of [ServerConfig]'s lists (the first entry is the primary, the second the backup) and
 * the key that signs requests before anyone has logged in.
 */
object ApiConfig2 {
    private const val GUEST_TOKEN = "guest"

    val baseHost: String get() = host(ServerConfig.baseUrls, 0)
    val backupBaseHost: String get() = host(ServerConfig.baseUrls, 1)
    val apiHost: String get() = host(ServerConfig.apiUrls, 0)
    val backupApiHost: String get() = host(ServerConfig.apiUrls, 1)
    val payHost: String get() = host(ServerConfig.payUrls, 0)
    val backupPayHost: String get() = host(ServerConfig.payUrls, 1)

    fun getToken(): String = GUEST_TOKEN

    private fun host(urls: List<ApiUrl>, index: Int): String = urls[index.coerceAtMost(urls.size - 1)].url.toHttpUrl().host
}
