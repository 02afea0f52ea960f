/*
 * Asks for access to the status files. onCreate shows a dialog whose Allow and Cancel buttons are
 * handled by AllowClickListener and CancelClickListener, and it registers a permission launcher
 * whose result goes to GalleryResultCallback. Both a picked folder and a granted permission
 * request end by opening StatusSaverMain and finishing this screen.
 */
package com.torlera.whatsweb.scanqr.qrscanner.statussaver

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import dialogs.AllowClickListener
import com.torlera.whatsweb.scanqr.qrscanner.R
import dialogs.CancelClickListener
import listeners.GalleryResultCallback

internal class PermissionActivity : AppCompatActivity() {
  var permissionLauncher: ActivityResultLauncher<String>? = null
  private var selectedUri: Uri? = null
  val statusFolderPath =
    "primary:Android/media/com.whatsapp/WhatsApp/Media/.Statuses/"
  private val permissionRequestCode = 45
  private fun navigateToStatusSaver() {
    this.startActivity(Intent(this, StatusSaverMain::class.java))
    this.finish()
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    this.setContentView(R.layout.activity_permissions)
    val dialogBuilder = MaterialAlertDialogBuilder(this)
    dialogBuilder.setTitle(R.string.storage_access_required)
    dialogBuilder.setMessage(R.string.alert_long)
    dialogBuilder.setCancelable(true)
    dialogBuilder.setPositiveButton(R.string.allow, AllowClickListener(this,1))
    dialogBuilder.setNegativeButton(R.string.cancel, CancelClickListener(this,0))
    dialogBuilder.create().show()
    // Registration happens in onCreate because the Activity Result API only allows registering
    // before the activity reaches STARTED.
    permissionLauncher = this.registerForActivityResult<String, Boolean>(
        ActivityResultContracts.RequestPermission(),
        GalleryResultCallback(this,1)
      )
  }

  /**
   * The folder picker's answer: the picked tree is kept, with its read permission, under "path",
   * where StatusSaverMain looks for it.
   */
  @Deprecated("Deprecated in Java")
  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // If the picker returns no Uri, for example when it is cancelled, nothing is stored and the
    // screen stays open.
    selectedUri = data?.data ?: return
    // Taking the persistable grant keeps the tree readable after a restart, so the stored Uri can
    // be opened again later.
    contentResolver.takePersistableUriPermission(selectedUri!!, Intent.FLAG_GRANT_READ_URI_PERMISSION)
    getSharedPreferences(packageName, MODE_PRIVATE).edit().putString("path", selectedUri.toString()).apply()
    navigateToStatusSaver()
  }

  @Deprecated("Deprecated in Java")
  override fun onRequestPermissionsResult(
    requestCode: Int,
    permissions: Array<String>,
    grantResults: IntArray
  ) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    // Only request code 45 is handled; a denial or an empty result, as when the request is
    // interrupted, leaves the screen open.
    if (requestCode == permissionRequestCode) {
      if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        // Permission granted
        navigateToStatusSaver()
      }
    }
  }

  companion object {
    const val defaultFlag = 0
  }
}
