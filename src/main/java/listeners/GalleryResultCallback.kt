package listeners

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResultCallback
import com.torlera.whatsweb.scanqr.qrscanner.statussaver.StatusSaverMain

/** The app's answer to a permission request; index tells which screen asked. */
class GalleryResultCallback(private val host: Activity, private val index: Int) : ActivityResultCallback<Boolean> {
    override fun onActivityResult(granted: Boolean) {
        when (index) {
            // PermissionActivity: storage granted, so on to the statuses; a denial keeps the screen.
            1 -> if (granted) {
                host.startActivity(Intent(host, StatusSaverMain::class.java))
                host.finish()
            }
        }
    }
}
