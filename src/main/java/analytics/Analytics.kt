package analytics

import com.google.firebase.analytics.FirebaseAnalytics
import com.torlera.whatsweb.scanqr.qrscanner.AppLifeCycle.App

/** The app's analytics: Firebase Analytics of the running application. */
object Analytics {
    fun get(): FirebaseAnalytics = FirebaseAnalytics.getInstance(App.instance)
}
