package initialization

/**
 * Initialization outcomes; the error is constructor-only, not kept as a property.
 */
sealed class InitializationResult {
    class Success(val placementJSON: String) : InitializationResult()
    object RollbackJavascript : InitializationResult()
    class UpdateJavascript(val coreJSURL: String, val timeout: Int, val version: Int) : InitializationResult()
    class Failed(error: String) : InitializationResult()
}
