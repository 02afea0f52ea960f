package actions

import android.app.Activity
import android.content.Intent
import android.view.View
import com.torlera.whatsweb.scanqr.qrscanner.activity.MainActivity

/** Buttons of the newer screens; index tells which: 3 = StoreGraphicsReviews' forward, to the hub. */
class IndexedClickListener(private val host: Activity, private val index: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (index) {
            3 -> {
                host.startActivity(Intent(host, MainActivity::class.java))
                host.finish()
            }
        }
    }
}
