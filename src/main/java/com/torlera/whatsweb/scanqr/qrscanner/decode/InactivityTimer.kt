package com.torlera.whatsweb.scanqr.qrscanner.decode

import android.app.Activity
import android.os.Handler
import android.os.Looper

/** Closes the scanner after five minutes without a scan; each scan starts the count again. */
class InactivityTimer(activity: Activity) {
    private val handler = Handler(Looper.getMainLooper())
    private val finish = Runnable { activity.finish() }

    init {
        onActivity()
    }

    fun onActivity() {
        handler.removeCallbacks(finish)
        handler.postDelayed(finish, INACTIVITY_DELAY_MS)
    }

    fun shutdown() {
        handler.removeCallbacks(finish)
    }

    companion object {
        private const val INACTIVITY_DELAY_MS = 5 * 60 * 1000L
    }
}
