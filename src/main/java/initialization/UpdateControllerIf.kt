package initialization

import app.draratix.core.DraraTixController
import com.draratix.android.sdk.consent.ConsentStatus

/**
 * Replaces the JavaScript core: with a downloaded one, or back to the bundled one.
 */
interface UpdateControllerIf {
    suspend fun sharedJSRollback(draraTixController: DraraTixController, consentStatus: ConsentStatus): UpdateResult

    suspend fun updateJavascript(
        url: String,
        currentDraraTixController: DraraTixController,
        consentStatus: ConsentStatus,
        timeout: Long
    ): UpdateResult
}
