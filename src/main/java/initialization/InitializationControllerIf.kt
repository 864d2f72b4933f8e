package initialization

import com.draratix.android.sdk.model.ParameterCollectorIf

/**
 * Runs the JavaScript core's initialization and waits for its outcome.
 */
interface InitializationControllerIf {
    suspend fun initialize(
        initializationDelegator: InitializationDelegator,
        queryParams: ParameterCollectorIf
    ): InitializationResult

    suspend fun javascriptUpgradeFailed(errorMsg: String): InitializationResult

    /**
     * Marks the object the JavaScript core reports its initialization to.
     */
    interface InitializationJSListenerIf
}
