package app.preferences

/**
 * Lets the JavaScript read the app's default shared preferences and be told when a key changes.
 */
interface PreferencesControllerIf {
    fun stopMonitoring()
    fun getSharedValue(key: String): String
    fun monitorSharedValue(listener: String, key: String)
}
