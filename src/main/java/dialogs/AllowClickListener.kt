package dialogs

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.provider.DocumentsContract
import com.torlera.whatsweb.scanqr.qrscanner.statussaver.PermissionActivity

/** The app's Allow button of an access dialog; index tells which screen's dialog it serves. */
class AllowClickListener(private val host: Activity, private val index: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (index) {
            // PermissionActivity: from Q on, the folder picker opens at the statuses folder (its
            // answer comes back to onActivityResult); before Q, storage permission is asked for.
            1 -> {
                val activity = host as PermissionActivity
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    val intent = Intent(Intent.ACTION_OPEN_DOCUMENT_TREE)
                    intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, DocumentsContract.buildDocumentUri(
                        "com.android.externalstorage.documents", activity.statusFolderPath))
                    activity.startActivityForResult(intent, index)
                } else {
                    activity.permissionLauncher?.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                }
            }
        }
    }
}
