/*
 * Copies the given string to the system clipboard as one plain-text clip labelled "text",
 * replacing the previous primary clip; any Context can supply the service.
 */
package com.torlera.whatsweb.scanqr.qrscanner.utils

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

/** Puts a text on the system clipboard. */
class ClipBoardManager {
    fun copyToClipboard(context: Context, text: String) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text))
    }
}
