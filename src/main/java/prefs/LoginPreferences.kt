package prefs

import android.content.Context
import android.content.SharedPreferences

/** The accounts' login flags ("isUserLoggedIn", "isUserLoggedIn2".."5"), in the "rewards" file Wtscan1 writes. */
class LoginPreferences(context: Context) {
    val sharedPreferences: SharedPreferences =
        context.getSharedPreferences("rewards", Context.MODE_PRIVATE)

    fun setBoolean(key: String, value: Boolean) {
        sharedPreferences.edit().putBoolean(key, value).apply()
    }
}
