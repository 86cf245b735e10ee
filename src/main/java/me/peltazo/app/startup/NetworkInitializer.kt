/*
 * Watches network connectivity from app startup. When a network becomes usable after none was, it
 * logs the change and re-caches the network type and VPN state through AppInfo. On API 24 and up
 * it registers a default-network callback; older devices get a CONNECTIVITY_ACTION broadcast
 * receiver. Both paths feed onNetworkAvailable and onNetworkLost, which share the `connected` flag
 * so that repeated reports of the same state do nothing. LoggerInitializer is declared as a
 * dependency, so it runs first.
 */
package me.peltazo.app.startup

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkInfo
import android.os.Build
import androidx.startup.Initializer
import app.util.DeviceInfoHelper as AppInfo

class NetworkInitializer : BaseInitializer<Any>() {

    /**
     * Written by both the callback and the receiver, and only read in the two handlers; it turns
     * true on a handled availability and false on the next loss.
     */
    private var connected = false

    override fun doCreate(context: Context): Any {
        // registerDefaultNetworkCallback exists from API 24, so older versions fall back to the
        // broadcast.
        if (Build.VERSION.SDK_INT >= 24) {
            // The nullable cast lets a missing service skip registration through the safe call
            // instead of throwing.
            val connectivityManager =
                context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?

            connectivityManager?.registerDefaultNetworkCallback(object : ConnectivityManager.NetworkCallback() {
                // Starts null, so the first onAvailable always counts as a new network.
                private var currentNetwork: Network? = null

                override fun onAvailable(network: Network) {
                    // A switch to a different default network may arrive without a prior onLost.
                    if (network != currentNetwork) {
                        currentNetwork = network
                        // Clearing the flag makes onNetworkAvailable refresh the caches for the
                        // new network. For example, with Wi-Fi up (connected = true),
                        // onAvailable(cellular) arrives with no onLost: the flag resets and
                        // AppInfo re-caches.
                        connected = false
                    }
                    onNetworkAvailable()
                }

                override fun onLost(network: Network) {
                    onNetworkLost()
                }
            })

        } else {
            val intentFilter = IntentFilter()
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)

            context.registerReceiver(object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent) {
                    if (ConnectivityManager.CONNECTIVITY_ACTION == intent.action) {

                        val networkInfo = intent.getParcelableExtra<NetworkInfo>(ConnectivityManager.EXTRA_NETWORK_INFO)

                        // A missing extra, any state other than CONNECTED, or an unavailable
                        // network all count as a loss.
                        if (networkInfo != null
                            && NetworkInfo.State.CONNECTED == networkInfo.state
                            && networkInfo.isAvailable
                        ) {
                            onNetworkAvailable()
                        } else {
                            onNetworkLost()
                        }
                    }
                }

            }, intentFilter)
        }

        return Any()
    }

    /**
     * Only the first availability after a loss refreshes the caches; duplicate reports return
     * early.
     */
    private fun onNetworkAvailable() {
        if (!connected) {
            connected = true
            logError("onAvailable")

            // 重新获取网络信息并缓存
            AppInfo.cacheNetworkType()
            AppInfo.cacheVpnState()
        }
    }

    private fun onNetworkLost() {
        if (connected) {
            connected = false
            logError("onLost")
        }
    }

    override fun getInitializerName(): String = "NetworkInitializer"

    override fun dependencies(): MutableList<Class<out Initializer<*>>> {
        val ret = mutableListOf<Class<out Initializer<*>>>()

        ret.add(LoggerInitializer::class.java)

        return ret
    }
}
