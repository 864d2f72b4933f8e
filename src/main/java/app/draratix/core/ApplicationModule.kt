package app.draratix.core

import android.content.Context
import analytics.AdProgressTracking
import analytics.EventController
import api.data.Ad
import api.data.UiComponents
import app.activity.ControllerListener
import app.data.PlatformData
import app.mraid.PreloadHandler
import app.om.OpenMeasurementController
import app.placement2.PlacementBridge
import app.preferences.PreferencesControllerIf
import app.screen.ActivityComponentsProvider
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
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.ReceiveChannel

/**
 * The SDK's app-wide parts, built once per initialization (DefaultSessionModule).
 */
interface ApplicationModule {
    val applicationContext: Context
    val distributorId: String
    val userId: String
    val scope: CoroutineScope
    val threadAssert: ThreadAssert
    val networkController: NetworkController
    val platformData: PlatformData
    val jsEngine: JSEngine
    val errorCaptureController: ClientErrorControllerIf
    val powerSaveModeListener: WebViewController
    val cacheController: PreloadHandler
    val initializationController: InitializationControllerIf
    val preferenceController: PreferencesControllerIf
    val consentStatus: ConsentStatus
    val consentController: ConsentControllerIf
    val storageHelper: StorageHelperIf
    val eventController: EventController
    val placementController: PlacementBridge
    val imageCacheManager: ImageCacheManager2
    /** The Open Measurement controller, once the JavaScript core has set the OM SDK up. */
    var activeSession: OpenMeasurementController?
    val storePictureManager: AdRenderer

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

    fun createViewController(
        activityResultListener: ControllerListener,
        uiComponents: UiComponents
    ): ActivityComponentsProvider
}
