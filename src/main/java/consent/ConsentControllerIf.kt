package consent

import com.draratix.android.sdk.consent.ConsentStatus

/**
 * Keeps the user's consent and tells the JavaScript core of changes.
 */
interface ConsentControllerIf {
    var givenConsent: ConsentStatus

    fun initialize()

    fun setConsent(givenConsent: ConsentStatus)

    /**
     * What the JavaScript core calls.
     */
    interface ConsentJSListener {
        fun getConsentStatus(): Int
    }
}
