/*
 * Builds a DraraTixController from the context's application context, so the controller is not
 * handed the caller's Activity or other short-lived context.
 */
package app.draratix.core

import android.content.Context
import com.draratix.android.sdk.consent.ConsentStatus

class SessionFactory: DraraTixControllerFactory {

    override fun createSession(
        context: Context,
        distributorId: String,
        userId: String,
        consentStatus: ConsentStatus,
    ) = DraraTixController(context.applicationContext, distributorId, userId, consentStatus)
}
