package qrresult

import android.content.Context
import com.torlera.whatsweb.scanqr.qrscanner.database.DatabaseHelper

/** Hands a scanned text on to the scan history; the caller then opens the history. */
class QrResultHandler(private val context: Context) {
    fun handle(text: String) {
        DatabaseHelper(context).insertNote(text)
    }
}
