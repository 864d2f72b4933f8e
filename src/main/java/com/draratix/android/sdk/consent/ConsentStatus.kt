package com.draratix.android.sdk.consent

import androidx.annotation.Keep

/**
 * The user's consent to personalised ads; [consent] is the number the JavaScript core reads.
 */
@Keep
enum class ConsentStatus(val consent: Int) {
    CONSENT_STATUS_UNKNOWN(0),
    CONSENT_GIVEN(1),
    CONSENT_DECLINED(2)
}
