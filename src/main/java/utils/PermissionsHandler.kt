package utils

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

/**
 * Checks and requests the app's runtime permissions for the screen it was made for, and keeps the
 * result in the shared permissionsGranted flag.
 */
class PermissionsHandler(private val activity: Activity) {

    companion object {
        const val REQUEST_CODE = 100

        /** True once every permission of requiredPermissions is granted. */
        var permissionsGranted = false

        /** The same set PrivacyPolicyActivity checks. */
        val requiredPermissions: Array<String>
            get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.POST_NOTIFICATIONS)
            } else {
                arrayOf(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO
                )
            }
    }

    private fun missingPermissions(): Array<String> = requiredPermissions.filter {
        ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED
    }.toTypedArray()

    /** Updates permissionsGranted and asks for any permission still missing. */
    fun checkPermissions() {
        permissionsGranted = missingPermissions().isEmpty()
        if (!permissionsGranted) requestPermissions()
    }

    /** Asks for the permissions not granted yet; the answer comes back through handleResult. */
    fun requestPermissions() {
        val missing = missingPermissions()
        if (missing.isNotEmpty()) ActivityCompat.requestPermissions(activity, missing, REQUEST_CODE)
    }

    /** Called from the activity's onRequestPermissionsResult. */
    fun handleResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode == REQUEST_CODE) {
            permissionsGranted = missingPermissions().isEmpty()
        }
    }
}
