/*
 * Wraps the web client's own "preferences" file, kept apart from the "rewards" file.
 */
package prefs

import android.content.Context
import android.content.SharedPreferences

/** The web client's own settings ("LoginWithPhone", "appbarEnabled", "darkMode"). */
class PreferenceStore(context: Context) {
    val preferences: SharedPreferences =
        context.getSharedPreferences("preferences", Context.MODE_PRIVATE)

    fun putBoolean(key: String, value: Boolean) {
        // apply() updates the in-memory value at once and writes to disk in the background.
        preferences.edit().putBoolean(key, value).apply()
    }
}
