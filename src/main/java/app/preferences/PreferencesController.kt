/*
 * Bridges the app's default shared preferences to a JavaScript engine, where scripts read values
 * by key as JSON and register one listener object per key. During construction the controller
 * registers itself as a change listener on the IO dispatcher. When a watched key changes, it
 * builds a key/value JSON message and evaluates a call to that listener's onValueChanged in the
 * engine. keysToMonitor is the state linking monitorSharedValue to the change callback, and
 * stopMonitoring empties it and unregisters the listener.
 */
package app.preferences

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.preference.PreferenceManager
import android.webkit.JavascriptInterface
import app.draratix.core.JSEngine
import com.draratix.android.sdk.assert_.ThreadAssert
import java.util.Collections
import java.util.HashMap
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.plus
import org.json.JSONObject

class PreferencesController(
    appContext: Context,
    private val jsEngine: JSEngine,
    scope: CoroutineScope,
    private val assert: ThreadAssert
) : PreferencesControllerIf, SharedPreferences.OnSharedPreferenceChangeListener,
    CoroutineScope by scope + CoroutineName("PreferencesController") {

    /**
     * On API 24 and up the default file name is looked up and opened in private mode; older
     * versions use the default accessor.
     */
    internal val preferences: SharedPreferences by lazy {
        when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.N -> {
                val name = PreferenceManager.getDefaultSharedPreferencesName(
                    appContext
                )
                appContext.getSharedPreferences(name, Context.MODE_PRIVATE)
            }
            else -> {
                PreferenceManager.getDefaultSharedPreferences(appContext)
            }
        }
    }

    /**
     * Maps a preference key to a JavaScript listener expression, and a later monitor call for the
     * same key replaces the earlier listener.
     */
    internal val keysToMonitor: MutableMap<String, String> = Collections.synchronizedMap(HashMap())

    init {
        jsEngine.addJavascriptInterface(this, "HYPRSharedDataController")

        launch(Dispatchers.IO) {
            preferences.registerOnSharedPreferenceChangeListener(this@PreferencesController)
        }
    }

    override fun stopMonitoring() {
        keysToMonitor.clear()
        preferences.unregisterOnSharedPreferenceChangeListener(this)
    }

    @JavascriptInterface
    override fun getSharedValue(key: String): String {
        assert.runningOnBackgroundThread()
        val returnValue = JSONObject()

        // The runtime type of the stored value picks the typed getter, so a Long stays a JSON
        // number rather than becoming a string.
        when (preferences.all[key]) {
            is Boolean -> {
                val boolValue = preferences.getBoolean(key, false)
                returnValue.put("value", boolValue)
            }

            is String -> {
                val stringValue = preferences.getString(key, "")
                returnValue.put("value", stringValue)
            }

            is Int -> {
                val intValue = preferences.getInt(key, 0)
                returnValue.put("value", intValue)
            }

            is Float -> {
                val floatValue = preferences.getFloat(key, 0f)
                returnValue.put("value", floatValue)
            }

            is Long -> {
                val longValue = preferences.getLong(key, 0)
                returnValue.put("value", longValue)
            }

            else -> {
                // A missing key or an unlisted type such as a string set ends up here, and because
                // JSONObject.put with null removes the name, the result is {}.
                returnValue.put("value", null)
            }
        }

        return returnValue.toString()
    }

    @JavascriptInterface
    override fun monitorSharedValue(listener: String, key: String) {
        keysToMonitor[key] = listener
    }

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        // Only keys registered through monitorSharedValue are forwarded, and a null key never
        // matches.
        if (key in keysToMonitor) {
            sharedPreferences?.let {
                it.all[key].let { value ->
                    val messageJson = JSONObject()
                        .put("key", key)
                        .put("value", value)
                        .toString()
                    // Evaluates, for example, listener.onValueChanged({"key":"k","value":3});
                    // using the scope passed to the constructor, with the listener read from the
                    // map at that point.
                    launch {
                        jsEngine.evaluate("${keysToMonitor[key]}.onValueChanged($messageJson);")
                    }
                }
            }
        }
    }
}
