package dialogs

import android.app.Activity
import android.content.DialogInterface

/** The app's Cancel button of a dialog; index tells which screen's dialog it serves. */
class CancelClickListener(private val host: Activity, private val index: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (index) {
            // PermissionActivity: no access given, so the access screen closes.
            0 -> {
                dialog.dismiss()
                host.finish()
            }
        }
    }
}
