/*
 * Declares the developer-facing SDK surface, kept by @Keep so shrinking leaves its names intact.
 * Initialization reports its outcome through the nested listener's two callbacks, one for success
 * and one for failure.
 */
package com.draratix.android.sdk.core

import android.content.Context
import androidx.annotation.Keep
import com.draratix.android.sdk.consent.ConsentStatus
import com.draratix.android.sdk.placement.Placement

/**
 * What a developer calls on the SDK.
 */
@Keep
interface DraraTixIf {
    fun initialize(
        context: Context,
        distributorId: String?,
        userId: String?,
        consentStatus: ConsentStatus,
        listener: DraraTixInitializationListener?
    )

    fun initialize(
        context: Context,
        distributorId: String?,
        userId: String?,
        listener: DraraTixInitializationListener?
    )

    fun getInitializationState(): DraraTixState

    fun getPlacements(): Set<Placement>

    /**
     * The name is nullable yet the result is not, so an implementation must return a placement
     * even for a null name.
     */
    fun getPlacement(placementName: String?): Placement

    fun setConsentStatus(consentStatus: ConsentStatus)

    @Keep
    interface DraraTixInitializationListener {
        fun initializationComplete()
        fun initializationFailed()
    }
}
