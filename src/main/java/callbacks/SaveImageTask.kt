package callbacks

import android.content.Context
import android.net.Uri
import android.os.Environment
import java.io.File

/** Copies a picked image into the app's pictures folder: the copy's path, or null when it fails. */
class SaveImageTask(private val context: Context, private val uri: Uri) {
    operator fun invoke(): String? = try {
        val folder = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: context.filesDir
        val file = File(folder, "scan_" + System.currentTimeMillis())
        context.contentResolver.openInputStream(uri)!!.use { input -> file.outputStream().use { input.copyTo(it) } }
        file.absolutePath
    } catch (e: Exception) {
        null
    }
}
