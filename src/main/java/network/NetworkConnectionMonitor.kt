package network

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

/**
 * Tells whether the device has a working network connection.
 */
interface NetworkConnectionMonitor {
    val isConnected: Boolean
}

/**
 * Reads the active network's capabilities (API 23 and later).
 */
class NetworkConnectionMonitorImpl(context: Context) : NetworkConnectionMonitor {
    private val connectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    override val isConnected: Boolean
        get() = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
            ?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
}

/**
 * Reads the active network's info, for versions before API 24.
 */
class LegacyNetworkConnectionMonitor(context: Context) : NetworkConnectionMonitor {
    private val connectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    @Suppress("DEPRECATION")
    override val isConnected: Boolean
        get() = connectivityManager.activeNetworkInfo?.isConnected == true
}
