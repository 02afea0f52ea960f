package callbacks

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback

/** ScannerActivity's gallery pick (index 0): decoded and handed on as the scan hub's pick. */
class ScannerResultCallback(host: Activity, index: Int) :
    ActivityResultCallback<ActivityResult> by GalleryResultCallback(host, index)
