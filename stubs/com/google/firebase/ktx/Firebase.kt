// Stand-in for Firebase common KTX (firebase-common-ktx, not served here): the `Firebase` entry point
// that the KTX extensions hang on.
package com.google.firebase.ktx

object Firebase
