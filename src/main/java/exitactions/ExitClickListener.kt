package exitactions

import android.app.Activity
import android.view.View

/** Exit screen buttons; index tells which. */
class ExitClickListener(private val host: Activity, private val index: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (index) {
            // ExitMainActivity's secondary button: leaves the app (every screen of its task).
            3 -> host.finishAffinity()
        }
    }
}
