// Stand-in for Firebase Analytics KTX (firebase-analytics-ktx, not served here): `Firebase.analytics`,
// the real FirebaseAnalytics (firebase-analytics is served) of the default FirebaseApp.
package com.google.firebase.analytics.ktx

import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.ktx.Firebase

val Firebase.analytics: FirebaseAnalytics
    get() = FirebaseAnalytics.getInstance(FirebaseApp.getInstance().applicationContext)
