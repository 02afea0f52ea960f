/*
 * Holds the user on a blocking screen until the device reports an active Wi-Fi or mobile network,
 * then closes it. onCreate sets App.networkScreenState to 1 and schedules checkConnectivity on the
 * main-thread handler. Each failed check posts the next one through the same handler and field,
 * and a successful one resets the state to 0 and finishes. onDestroy removes the pending callback
 * so no check runs after the screen is gone.
 */
package com.torlera.whatsweb.scanqr.qrscanner.activity

import android.content.Context
import android.net.ConnectivityManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil

import com.torlera.whatsweb.scanqr.qrscanner.AppLifeCycle.App
import com.torlera.whatsweb.scanqr.qrscanner.R

import databinding.ActivityNetworkBinding

import config.AppConfig

class NetworkActivity : AppCompatActivity() {
    /**
     * Always points at the most recently posted check, which is the one onDestroy needs to remove.
     */
    private var timeoutRunnable: Runnable? = null
    private val handler = Handler(Looper.getMainLooper())
    private val timeoutMillis = 2000 // 2 seconds

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = DataBindingUtil.setContentView<ActivityNetworkBinding>(this, R.layout.activity_network)
        binding.setActivity(this)
        if (AppConfig.isPremium) {
            finish()
        }
        App.networkScreenState = 1
        timeoutRunnable = Runnable { checkConnectivity(true) }
        // The first check runs 2000 ms after creation. If it finds no connection it shows the
        // toast and checks again, without the toast, every 2000 ms until one comes back.
        handler.postDelayed(timeoutRunnable!!, timeoutMillis.toLong())
    }

    /**
     * Only TYPE_MOBILE and TYPE_WIFI count as connected. A null activeNetworkInfo makes both flags
     * false through the safe calls, and so does any other network type.
     */
    private fun checkConnectivity(show: Boolean) {
        val cm = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = cm.activeNetworkInfo
        val isMobileData = activeNetwork?.type == ConnectivityManager.TYPE_MOBILE
        val isWiFi = activeNetwork?.type == ConnectivityManager.TYPE_WIFI

        if (isWiFi || isMobileData) {
            App.networkScreenState = 0
            finish()
        } else {
            if (show) {
                Toast.makeText(this, getString(R.string.your_not_connected_to_network), Toast.LENGTH_LONG).show()
            }
            // The field is replaced before posting, so the runnable still waiting in the handler
            // is the one onDestroy cancels.
            timeoutRunnable = Runnable { checkConnectivity(false) }
            handler.postDelayed(timeoutRunnable!!, timeoutMillis.toLong())
        }
    }

    /**
     * The empty body swallows the back key, so this screen closes only through its own finish()
     * calls.
     */
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
    }

    override fun onDestroy() {
        timeoutRunnable?.let { handler.removeCallbacks(it) }
        handler.removeMessages(0)
        super.onDestroy()
    }

    companion object {
        const val DEFAULT_FLAGS = 0
    }
}
