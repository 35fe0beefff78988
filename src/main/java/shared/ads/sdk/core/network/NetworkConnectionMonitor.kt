/*
 * Watches the default network for each registered listener, reporting true on onAvailable and
 * false on onLost. Each listener gets its own NetworkCallback, kept in a map so unregister finds
 * and removes that same one; unregistering an unknown listener does nothing.
 */
package shared.ads.sdk.core.network

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network

interface NetworkConnectionListener {
    fun onNetworkConnectionChanged(isConnected: Boolean)
}

/**
 * Tells each registered listener when the default network becomes available or is lost
 */
class NetworkConnectionMonitor(context: Context) {
    private val connectivityManager = context.getSystemService(ConnectivityManager::class.java)!!
    private val callbacks = mutableMapOf<NetworkConnectionListener, ConnectivityManager.NetworkCallback>()

    fun register(listener: NetworkConnectionListener) {
        val callback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) = listener.onNetworkConnectionChanged(true)
            override fun onLost(network: Network) = listener.onNetworkConnectionChanged(false)
        }
        callbacks[listener] = callback
        // Without a Handler argument, the system calls these callbacks on its own thread rather
        // than the main thread.
        connectivityManager.registerDefaultNetworkCallback(callback)
    }

    fun unregister(listener: NetworkConnectionListener) {
        callbacks.remove(listener)?.let { connectivityManager.unregisterNetworkCallback(it) }
    }
}
