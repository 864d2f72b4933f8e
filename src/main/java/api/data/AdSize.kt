package api.data

/**
 * The screen orientation an ad allows; anything but "portrait" or "landscape" allows both.
 */
enum class AdSize {
    PORTRAIT,
    LANDSCAPE,
    ANY;

    companion object {
        fun parse(orientation: String): AdSize = when (orientation.lowercase()) {
            "portrait" -> PORTRAIT
            "landscape" -> LANDSCAPE
            else -> ANY
        }
    }
}
