package com.torlera.whatsweb.scanqr.qrscanner.activity

import android.app.Activity
import android.content.Intent

/** Opens a screen, telling it which screen asked (the "permissionsActivity" extra the paywall reads). */
object OpenActivity {
    fun openSpecific(activity: Activity, target: Class<*>, from: String) {
        activity.startActivity(Intent(activity, target).putExtra("permissionsActivity", from))
    }
}
