package util

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.widget.Toast
import com.torlera.whatsweb.scanqr.qrscanner.R

/** Checks, as a screen starts, that the device is online; runs [onPassed] when it is. */
object StartupChecks {
    fun run(activity: Activity, onPassed: () -> Unit) {
        val connectivity = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        if (connectivity.activeNetworkInfo?.isConnected == true) {
            onPassed()
        } else {
            Toast.makeText(activity, R.string.your_not_connected_to_network, Toast.LENGTH_SHORT).show()
        }
    }
}
