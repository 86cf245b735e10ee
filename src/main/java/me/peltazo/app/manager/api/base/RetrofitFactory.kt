/*
 * Lazily builds one shared OkHttpClient and Retrofit instance from the first ApiConfig passed to
 * create, then returns service proxies from that instance. The client takes each optional setting
 * only when the config has one, uses the platform's default trust manager for TLS, and adds a
 * Cronet/Knet interceptor for requests tagged supportQuic. If Cronet setup throws, the error is
 * logged and the client is built without that interceptor. evictConnections clears the client's
 * connection pool on a background scope and does nothing before the first create call.
 */
package me.peltazo.app.manager.api.base

import app.http.bridge.KnetInterceptor
import app.http.bridge.RequestFilter
import com.solrinix.aar.task.TaskUtil
import com.vk.knet.core.Knet
import cronet.CronetEngine
import http.Chain
import http.HostPort
import http.HttpResponse
import app.log.Logger2
import me.peltazo.app.bean.api.ApiConfig
import app.network.ApiConfig2
import okhttp3.OkHttpClient
import okhttp3.Request
import quic.QuicOptions
import retrofit2.Retrofit
import task.BackgroundTask
import app.util.AppContextHolder
import java.net.ConnectException
import java.security.KeyStore
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

object RetrofitFactory {
  /**
   * Set only inside create, so it stays null until create has run once.
   */
  var okHttpClient: OkHttpClient? = null
    private set

  private var retrofit: Retrofit? = null

  fun evictConnections() {
    TaskUtil.executeOnSharedScope(EvictConnectionsTask())
  }

  /**
   * Synchronized so that concurrent first calls build a single client; config is only read while
   * the client or retrofit is still null, so later configs cannot change them.
   */
  @Synchronized
  fun <T> create(config: ApiConfig, service: Class<T>?): T {
    if (okHttpClient == null) {
      val builder = OkHttpClient.Builder()
      if (config.okHttpEventListener != null) {
        builder.eventListenerFactory(config.okHttpEventListener!!)
      }
      // -1 leaves OkHttp's default for that timeout.
      if (config.writeTimeout != -1L) {
        builder.writeTimeout(config.writeTimeout, TimeUnit.MILLISECONDS)
      }
      if (config.connectTimeout != -1L) {
        builder.connectTimeout(config.connectTimeout, TimeUnit.MILLISECONDS)
      }
      if (config.readTimeout != -1L) {
        builder.readTimeout(config.readTimeout, TimeUnit.MILLISECONDS)
      }
      config.okHttpInterceptors?.forEach { builder.addInterceptor(it) }
      if (config.networkInterceptor != null) {
        builder.addNetworkInterceptor(config.networkInterceptor!!)
      }
      if (config.connectionPool != null) {
        builder.connectionPool(config.connectionPool!!)
      }
      if (config.dns != null) {
        builder.dns(config.dns!!)
      }
      if (config.cookieJar != null) {
        builder.cookieJar(config.cookieJar!!)
      }
      val trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
      // A null KeyStore makes the factory load the platform's default trust store; OkHttp is given
      // the socket factory together with its single X509TrustManager.
      trustManagerFactory.init(null as KeyStore?)
      val trustManagers = trustManagerFactory.trustManagers
      if (trustManagers.size == 1 && trustManagers[0] is X509TrustManager) {
        val trustManager = trustManagers[0] as X509TrustManager
        val sslContext = SSLContext.getInstance("TLS")
        sslContext.init(null, arrayOf<TrustManager>(trustManager), null)
        builder.sslSocketFactory(sslContext.socketFactory, trustManager)
      } else {
        Logger2.logWarning("RetrofitFactory", "Unexpected default trust managers -> $trustManagers")
      }
      try {
        // The !! throws if there is no context, and the catch below turns that into a warning.
        val cronet = CronetEngine.Build(AppContextHolder.getContext()!!) {
          client {
            // Gives Cronet QUIC hints for six hosts, all on port 443.
            val quicOptions = QuicOptions(listOf(
              HostPort(ApiConfig2.backupBaseHost, 443),
              HostPort(ApiConfig2.baseHost, 443),
              HostPort(ApiConfig2.backupApiHost, 443),
              HostPort(ApiConfig2.apiHost, 443),
              HostPort(ApiConfig2.backupPayHost, 443),
              HostPort(ApiConfig2.payHost, 443)
            ))
            setQuicOptions(quicOptions)
            writeTimeout(config.writeTimeout, TimeUnit.MILLISECONDS)
            connectTimeout(config.connectTimeout, TimeUnit.MILLISECONDS)
            readTimeout(config.readTimeout, TimeUnit.MILLISECONDS)
          }
          interceptor {
            retryOnConnectException(it)
          }
        }
        // The filter matches only requests whose tag is the string supportQuic, and
        // KnetInterceptor uses it to decide which requests it takes.
        val filter = SupportQuicPredicate()
        val knetInterceptor = KnetInterceptor(Knet.Build(cronet), filter)
        // Added after config.okHttpInterceptors, so those interceptors run before it.
        builder.addInterceptor(knetInterceptor)
      } catch (ex: Exception) {
        Logger2.logWarning("RetrofitFactory", "init cronet error -> ${ex.message}")
      }
      okHttpClient = builder.build()
      Logger2.logInfo("RetrofitFactory", "OkHttp version(4.10.0)")
    }
    if (retrofit == null) {
      val builder = Retrofit.Builder()
      // Throws if baseUrl is null; a null service throws at the last line.
      builder.baseUrl(config.baseUrl!!)
      builder.client(okHttpClient!!)
      config.converterFactories?.forEach { builder.addConverterFactory(it) }
      config.callAdapterFactories?.forEach { builder.addCallAdapterFactory(it) }
      retrofit = builder.build()
    }
    return retrofit!!.create(service!!)
  }

  // Retries the request once when the connection could not be established
  private fun retryOnConnectException(chain: Chain): HttpResponse {
    return try {
      chain.proceed(chain.request)
    } catch (ex: Exception) {
      // Only a ConnectException gets a second attempt, so there are at most two tries, and the
      // second try's failure propagates; any other exception is rethrown unchanged.
      if (ex is ConnectException) {
        Logger2.logWarning("RetrofitFactory", "url(${chain.request.url}) ConnectException and try again")
        try {
          chain.proceed(chain.request)
        } catch (ex2: Exception) {
          throw ex2
        }
      } else {
        throw ex
      }
    }
  }

  private class EvictConnectionsTask : BackgroundTask() {
    override fun doInBackground(): Void? {
      // evictAll closes the pool's idle connections; this runs through TaskUtil's shared scope
      // rather than on the caller's thread.
      okHttpClient?.connectionPool?.evictAll()
      return null
    }
  }

  private class SupportQuicPredicate : RequestFilter {
    override fun matches(request: Request): Boolean {
      // tag() returns the request's Object tag, and == compares it to the string by equals.
      val supportQuic = request.tag() == "supportQuic"
      Logger2.logInfo("RetrofitFactory", "host(${request.url.host}) port(${request.url.port}) supportQuic($supportQuic)")
      return supportQuic
    }
  }
}
