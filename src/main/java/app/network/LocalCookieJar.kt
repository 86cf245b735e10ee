package app.network

import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl

/**
 * Keeps the server's cookies in memory for the life of the process, by host; expired ones are
 * dropped when read.
 */
class LocalCookieJar : CookieJar {
    private val cookies = mutableMapOf<String, MutableList<Cookie>>()

    @Synchronized
    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
        val stored = this.cookies.getOrPut(url.host) { mutableListOf() }
        for (cookie in cookies) {
            stored.removeAll { it.name == cookie.name && it.path == cookie.path }
            stored.add(cookie)
        }
    }

    @Synchronized
    override fun loadForRequest(url: HttpUrl): List<Cookie> {
        val stored = cookies[url.host] ?: return emptyList()
        val now = System.currentTimeMillis()
        stored.removeAll { it.expiresAt < now }
        return stored.filter { it.matches(url) }
    }
}
