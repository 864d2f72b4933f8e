package app.draratix.core

import android.content.Context
import com.draratix.android.sdk.consent.ConsentStatus

/**
 * Builds the controller for one initialization; null ends the attempt.
 */
interface DraraTixControllerFactory {
    fun createSession(
        applicationContext: Context,
        distributorId: String,
        userId: String,
        status: ConsentStatus
    ): DraraTixController?
}
