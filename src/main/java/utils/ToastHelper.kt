package utils

import ads.AdManager
import android.app.Activity
import android.widget.Toast
import com.torlera.whatsweb.scanqr.qrscanner.AppLifeCycle.App
import com.torlera.whatsweb.scanqr.qrscanner.R

/** Short messages of the newer screens, and the "loading ad" notice shown while an ad opens. */
object ToastHelper {
    private var loadingToast: Toast? = null

    fun show(activity: Activity, message: String) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
    }

    /** Runs [block] after the interstitial, or at once when none shows. */
    fun show(activity: Activity, block: () -> Unit) {
        AdManager.showAd(activity, block)
    }

    fun showLoading() {
        loadingToast = Toast.makeText(App.instance, R.string.loading_ad, Toast.LENGTH_LONG).also { it.show() }
    }

    fun hideLoading() {
        loadingToast?.cancel()
        loadingToast = null
    }
}
