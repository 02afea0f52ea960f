package storage

import android.net.Uri
import android.provider.MediaStore

/** The public Downloads collection (API 29+), where the web client saves its downloads. */
object DownloadsUriHelper {
    fun getContentUri(): Uri = MediaStore.Downloads.getContentUri(MediaStore.VOLUME_EXTERNAL)
}
