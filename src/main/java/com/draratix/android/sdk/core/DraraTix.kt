/*
 * Holds at most one controller at a time, and every getter reads through it, falling back to an
 * empty or unknown default while none exists. Initialization checks its inputs and cancels any
 * attempt still running. It then starts a coroutine that creates a session, connects it and stores
 * the outcome in the shared controller, listener and failure-time fields. A failed connect starts
 * a 15-second cool-off. During the cool-off, new attempts are answered with a failure after a
 * one-second delay.
 */
package com.draratix.android.sdk.core

import android.annotation.SuppressLint
import android.content.Context

import androidx.annotation.Keep

import app.draratix.core.DraraTixController
import app.draratix.core.DraraTixController.InitResult
import app.draratix.core.DraraTixControllerFactory
import app.draratix.core.SessionFactory

import app.mraid.AdCacheStore

import app.placement.InvalidPlacement

import app.util.DeviceUtils

import com.draratix.android.sdk.api.data.AdCacheEntity
import com.draratix.android.sdk.api.data.AssetCacheEntity
import com.draratix.android.sdk.consent.ConsentStatus
import com.draratix.android.sdk.placement.Placement
import com.draratix.android.sdk.utility.DraraTixLog

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * DraraTix singleton to handle cache management & initialization
 */
@Keep
@SuppressLint("StaticFieldLeak")
object DraraTix : DraraTixIf {

    /**
     * Null before the first successful connect and set back to null after a failed one.
     */
    internal var draraTixController: DraraTixController? = null

    internal var initializationListener: DraraTixIf.DraraTixInitializationListener? = null
    /**
     * A SupervisorJob keeps one failing child from cancelling the scope, so cancelChildren in
     * initialize can drop running attempts while the scope stays usable.
     */
    internal val job = SupervisorJob()
    internal val scope = CoroutineScope(Dispatchers.Default + job)
    /**
     * The value -1 marks no recent failure, because the current time minus -1 is far larger than
     * the cool-off window.
     */
    internal var lastFailureTime = -1L

    /**
     * Because this is a var, a different factory can be assigned before initialize runs, and that
     * factory then builds the sessions.
     */
    internal var factory: DraraTixControllerFactory = SessionFactory()

    private const val COOL_OFF_DELAY = 15000L

    /**
     * The delay before responding while in the cool off period.
     */
    private const val COOL_OFF_RESPONSE_DELAY = 1000L

    /**
     * @return Map of cache offers to AdCacheEntity. Empty if [DraraTixController] has not been initialized.
     */
    internal fun getOfferCacheMap(): Map<String, AdCacheEntity> =
        draraTixController?.services?.run {
            (cacheController as AdCacheStore).getOfferCacheMap()
        } ?: emptyMap()

    /**
     * @param mediaAssetURL media asset url
     * @return [AssetCacheEntity] from the ad cache store, or null if [DraraTixController] has not been initialized
     */
    internal suspend fun getAssetCacheEntity(mediaAssetURL: String): AssetCacheEntity? {
        // The cache controller is cast to AdCacheStore, so the lookup assumes the session's cache
        // controller has that type.
        return draraTixController?.services?.run {
            (cacheController as AdCacheStore).getAssetCache(mediaAssetURL)
        }
    }

    internal fun clearCache() {
        draraTixController?.run {
            // Clearing runs on the IO dispatcher and returns before it finishes. It does nothing
            // when there is no controller, and the nullable cast skips clearing when services is
            // null.
            launch(Dispatchers.IO) {
                (services?.cacheController as AdCacheStore?)?.clearCache()
            }
        }
    }

    override fun getInitializationState(): DraraTixState =
        draraTixController?.state ?: DraraTixState.NOT_INITIALIZED

    override fun getPlacements(): Set<Placement> =
        draraTixController?.services?.run { placementController.getPlacements() } ?: emptySet()

    internal fun getConsentStatus(): ConsentStatus =
        draraTixController?.services?.run { consentController.givenConsent }
            ?: ConsentStatus.CONSENT_STATUS_UNKNOWN

    internal fun getSharedJSVersion(): Int? =
        draraTixController?.services?.run { platformData.jsVersion }

    override fun setConsentStatus(consentStatus: ConsentStatus) {
        draraTixController?.services?.run { consentController.setConsent(consentStatus) }
    }

    /**
     * An invalid placement comes back in three cases: the name is null, no controller exists, or
     * the controller has no placement with that name.
     */
    override fun getPlacement(placementName: String?): Placement {
        if (placementName != null) {
            draraTixController?.run {
                val placement = getPlacementByName(placementName)
                if (placement != null) {
                    return placement
                }
            }
        }
        return InvalidPlacement.Factory.create(placementName)
    }

    override fun initialize(
        context: Context,
        distributorId: String?,
        userId: String?,
        consentStatus: ConsentStatus,
        listener: DraraTixIf.DraraTixInitializationListener?
    ) {
        // The listener hears of this failure at once, on the caller's thread, before any argument
        // check.
        if (DeviceUtils.isBuildVersionUnsupported()) {
            DraraTixLog.e("DraraTix requires Android OS version 5.0 or newer. SDK disabled.")
            listener?.initializationFailed()
            return
        }
        // A null userId or distributorId throws IllegalStateException from error(), and the
        // listener is not called.
        if (userId != null) {
            if (distributorId != null) {
                // Cancelling earlier children means only the newest call goes on to set the
                // listener and create a session.
                job.cancelChildren()
                scope.launch {
                    DraraTixLog.setup(context)
                    this@DraraTix.initializationListener = listener
                    // This runs on the previous controller, if any, before a new session replaces
                    // it. On a first call the controller is null and nothing happens.
                    draraTixController?.loadConfiguration()
                    initializeHyprController(context, distributorId, userId, consentStatus)
                }
            } else {
                error("distributorId must be non-null.")
            }
        } else {
            error("userId must be non-null.")
        }
    }

    /**
     * Delegates with unknown consent.
     */
    override fun initialize(
        context: Context,
        distributorId: String?,
        userId: String?,
        listener: DraraTixIf.DraraTixInitializationListener?
    ) {
        this.initialize(
            context,
            distributorId,
            userId,
            ConsentStatus.CONSENT_STATUS_UNKNOWN,
            listener
        )
    }

    private suspend fun initializeHyprController(
        context: Context,
        distributorId: String,
        userId: String,
        consentStatus: ConsentStatus,
    ) {
        withContext(Dispatchers.Default) {
            if (!isInCooloffPeriod()) {
                draraTixController = factory.createSession(
                    applicationContext = context.applicationContext,
                    distributorId = distributorId,
                    userId = userId,
                    status = consentStatus
                )
                // If the factory leaves the field null, the block exits and the listener is never
                // called.
                val controller = draraTixController ?: return@withContext
                val result = controller.connect()
                when (result) {
                    is InitResult.Success -> {
                        // Success may return a different controller from the one created, so it
                        // replaces the field. Existing keeps the created one. Both outcomes clear
                        // the failure time.
                        draraTixController = result.controller
                        lastFailureTime = -1
                        initializationListener?.initializationComplete()
                    }
                    is InitResult.Existing -> {
                        draraTixController = controller
                        lastFailureTime = -1
                        initializationListener?.initializationComplete()
                    }
                    is InitResult.Failure -> {
                        // Clearing the controller makes the getters return defaults. Recording the
                        // time afterwards starts the cool-off.
                        draraTixController = null
                        initializationListener?.initializationFailed()
                        /** Keep track of the last failure time */
                        lastFailureTime = System.currentTimeMillis()
                    }
                }
            } else {
                /** Delay the response while in the cool off period */
                delay(COOL_OFF_RESPONSE_DELAY)
                /** DraraTix initialization recently failed, please wait before allowing initialization to be attempted again. */
                DraraTixLog.i("DraraTix Initialization Failed recently, please wait before trying again.")
                // lastFailureTime is left unchanged here, so repeated calls during the cool-off do
                // not extend it.
                initializationListener?.initializationFailed()
            }
        }
    }

    /**
     * For example, after a failure at time T, a call at T+10000 gives 10000 < 15000 and is still
     * cooling off, while a call at T+15000 is not.
     */
    internal fun isInCooloffPeriod() = System.currentTimeMillis() - lastFailureTime < COOL_OFF_DELAY
}
