package initialization

/**
 * Initialization outcomes; flags and error are constructor-only, not kept as properties.
 */
sealed class InitializationResult {
    class Success(val placementJSON: String) : InitializationResult()
    object RollbackJavascript : InitializationResult()
    class UpdateJavascript(val coreJSURL: String, flags: Int, val version: Int) : InitializationResult()
    class Failed(error: String) : InitializationResult()
}
