/*
 * Publishes whether the device has network connectivity as a Boolean LiveData, and listens only
 * while the LiveData has active observers. On API 24 and newer it registers a default-network
 * callback. On older versions it registers a broadcast receiver for the connectivity and Wi-Fi
 * state actions, then reads the active network info. Both paths report through changeState, which
 * uses postValue so that it can be called from any thread.
 */
package app.ui

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.Network
import android.net.wifi.WifiManager
import android.os.Build

import androidx.lifecycle.LiveData

class ConnectivityLiveData(val context: Context) : LiveData<Boolean>() {

    private var connectivityManager: ConnectivityManager? = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager

    private val connectionReceiverOld = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // A missing ConnectivityManager or no active network both count as disconnected and
            // post false.
            connectivityManager?.activeNetworkInfo?.let {
                changeState(it.isConnected)
            } ?: changeState(false)
        }
    }

    private val networkCallback: ConnectivityManager.NetworkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            changeState(true)
        }

        override fun onLost(network: Network) {
            changeState(false)
        }
    }

    override fun onActive() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Only changes of the default network are reported, so the value stays unset until the
            // first onAvailable or onLost arrives.
            connectivityManager?.registerDefaultNetworkCallback(networkCallback)
        } else {
            val intentFilter = IntentFilter()
            @Suppress("DEPRECATION")
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
            intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION)
            context.registerReceiver(connectionReceiverOld, intentFilter)
        }
    }

    /**
     * Uses the same version check as onActive, so each registration is undone on the path that
     * made it.
     */
    override fun onInactive() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            connectivityManager?.unregisterNetworkCallback(networkCallback)
        } else {
            context.unregisterReceiver(connectionReceiverOld)
        }
    }

    private fun changeState(state: Boolean) {
        postValue(state)
    }
}
