package app.preferences

import android.content.Context
import android.content.SharedPreferences
import android.webkit.JavascriptInterface
import app.draratix.core.JSEngine

/**
 * Exposes a local storage to JavaScript that uses [SharedPreferences]
 * as the persister.
 */
class LocalStorageController(appContext: Context, jsEngine: JSEngine) {
    /**
     * Lazy, so the preference file is opened on first script access.
     */
    internal val preferences: SharedPreferences by lazy {
        appContext.getSharedPreferences(
            PREFERENCES,
            Context.MODE_PRIVATE
        )
    }

    init {
        // Scripts reach getItem and setItem through this registered name.
        jsEngine.addJavascriptInterface(this, "draraTixLocalStorage")
    }

    @JavascriptInterface
    fun getItem(key: String): String? {
        // An unset opt-out flag reads as "false"; other unset keys return null.
        return if (key == "ad_id_opted_out") {
            preferences.getString(key, "false")
        } else {
            preferences.getString(key, null)
        }
    }

    @JavascriptInterface
    fun setItem(key: String, value: String) {
        preferences.edit().putString(key, value).apply()
    }

    companion object {
        /** The preferences file the script's local storage is kept in. */
        const val PREFERENCES = "draratix_prefs_internal"
    }
}
