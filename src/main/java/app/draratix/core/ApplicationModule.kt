/*
 * The rest of the SDK reaches its collaborators through this module: networking, the JavaScript
 * engine, platform data, preloading, consent, storage and placements. It also builds each ad's
 * session and the screens for required information and for no ad.
 */
package app.draratix.core

import android.content.Context
import analytics.AdProgressTracking
import analytics.EventController
import api.data.Ad
import api.data.RequiredInformation
import api.data.UiComponents
import app.activity.ControllerListener
import app.data.PlatformData
import app.data.PreloadParameters
import app.mraid.CrossCallback
import app.mraid.MraidPreloadManager
import app.mraid.PreloadHandler
import app.om.OpenMeasurementController
import app.placement2.PlacementBridge
import app.preferences.PreferencesControllerIf
import app.screen.ActivityComponentsProvider
import app.screen.AdPresenter
import app.screen.AdSessionHandle
import app.util.AdRenderer
import app.util.ImageCacheManager2
import app.vast.TrampolineEvent
import app.webview2.WebViewController
import com.draratix.android.sdk.analytics.ClientErrorControllerIf
import com.draratix.android.sdk.assert_.ThreadAssert
import com.draratix.android.sdk.consent.ConsentStatus
import com.draratix.android.sdk.network.NetworkController
import consent.ConsentControllerIf
import initialization.InitializationControllerIf
import initialization.UpdateControllerIf
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.ReceiveChannel

/**
 * The SDK's app-wide parts, built once per initialization (DefaultSessionModule).
 */
interface ApplicationModule {
    val applicationContext: Context
    val distributorId: String
    val userId: String
    /**
     * DefaultPresentationController runs its listener calls in this scope, and DraraTixController
     * cancels it in destroy, so work launched here stops with the controller.
     */
    val scope: CoroutineScope
    val threadAssert: ThreadAssert
    val networkController: NetworkController
    /**
     * It also supplies the parameters that event reports and client error reports carry.
     */
    val platformData: PlatformData
    val jsEngine: JSEngine
    val errorCaptureController: ClientErrorControllerIf
    val powerSaveModeListener: WebViewController
    /**
     * Typed as PreloadHandler, but DefaultPresentationController casts it to AdCacheStore to read
     * committed offers, so the cast fails unless the implementation is both.
     */
    val cacheController: PreloadHandler
    val preloadedVastData: PreloadParameters
    val initializationController: InitializationControllerIf
    val mraidController: MraidPreloadManager
    val preferenceController: PreferencesControllerIf
    val consentStatus: ConsentStatus
    val consentController: ConsentControllerIf
    val storageHelper: StorageHelperIf
    val eventController: EventController
    val placementController: PlacementBridge
    val imageCacheManager: ImageCacheManager2
    val preloadController: CrossCallback
    val updateController: UpdateControllerIf
    /** The Open Measurement controller, once the JavaScript core has set the OM SDK up. */
    var activeSession: OpenMeasurementController?
    val storePictureManager: AdRenderer

    /**
     * DefaultPresentationController passes the placement name as text and the show duration as
     * value, then casts the result to ViewControllerModuleDelegate.
     */
    fun createPresentation(
        applicationModule: ApplicationModule,
        ad: Ad,
        activityResultListener: ControllerListener,
        text: String?,
        value: Long,
        catalogFrameParams: String,
        trampolineChannel: ReceiveChannel<TrampolineEvent>,
        adProgressTracking: AdProgressTracking
    ): AdSessionHandle

    /**
     * The caller casts the result to DefaultRequiredInformationFactory, so an implementation must
     * return that type.
     */
    fun createPresenter(
        activityResultListener: ControllerListener,
        imageCacheManager: ImageCacheManager2,
        platformData: PlatformData,
        preloadedVastData: PreloadParameters,
        uiComponents: UiComponents,
        requiredInformation: List<RequiredInformation>
    ): AdPresenter

    /**
     * The listener hears the no-ad screen's answers and its dismissal.
     */
    fun createViewController(
        activityResultListener: ControllerListener,
        uiComponents: UiComponents
    ): ActivityComponentsProvider
}
