package listeners

import android.app.Activity
import android.content.Intent
import android.view.View

/** StatusSaverScreen's buttons: 0 = back, as the back key; 1 = gallery, an image for its request 1313. */
class ScreenClickListener(private val host: Activity, private val index: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (index) {
            0 -> @Suppress("DEPRECATION") host.onBackPressed()
            1 -> @Suppress("DEPRECATION") host.startActivityForResult(Intent(Intent.ACTION_PICK).setType("image/*"), 1313)
        }
    }
}
