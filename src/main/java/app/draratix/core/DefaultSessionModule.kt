/*
 * Assembles the SDK's shared dependency graph once per module instance and builds per-ad objects
 * on request. Constructor defaults wire the graph: a coroutine scope, thread assert and network
 * controller feed platform data, a WebView-backed JS engine and an error controller, which in turn
 * feed caching, MRAID preloading, consent, events and placements. Any default can be replaced by
 * the caller, but later defaults read earlier parameters, so a replacement flows into whatever is
 * built after it. The three create methods are factories: each call returns a new session,
 * presenter or view controller and keeps no reference to it.
 */
package app.draratix.core

import android.content.Context
import android.os.Build
import android.os.PowerManager
import android.webkit.WebView
import api.data.Ad
import api.data.RequiredInformation
import api.data.UiComponents
import app.activity.ControllerListener
import app.data.CachePreloadParameters
import app.data.CompositeParameters
import app.data.PlatformData
import app.data.PreloadParameters
import app.data.PreloadedMraidData
import initialization.InitializationController
import initialization.InitializationControllerIf
import initialization.UpdateController
import initialization.UpdateControllerIf
import app.mraid.AdCacheStore
import app.mraid.CrossCallback
import app.mraid.MraidPreloadManager
import app.mraid.PreloadHandler
import app.om.OpenMeasurementController
import app.placement2.PlacementBridge
import app.placement2.PlacementControllerImpl
import app.preferences.LocalStorageController
import app.preferences.PreferencesController
import app.preferences.PreferencesControllerIf
import app.screen.ActivityComponents
import app.screen.ActivityComponentsProvider
import app.screen.AdPresenter
import app.screen.AdSessionHandle
import app.screen.DefaultRequiredInformationFactory
import app.screen.ViewControllerModuleDelegate
import app.util.AdRenderer
import app.util.FilePictureSaver
import app.util.MediaStorePictureSaver
import app.util.NetworkPictureStore
import app.util.ImageCacheManager
import app.util.ImageCacheManager2
import app.vast.TrampolineEvent
import app.webview2.WebViewController
import analytics.AdProgressTracking
import analytics.DefaultAdProgressTracking
import analytics.ClientErrorController
import analytics.EventController
import analytics.EventReporter
import analytics.JsParameterController
import analytics.ParameterController
import consent.ConsentController
import consent.ConsentControllerIf
import com.draratix.android.sdk.analytics.ClientErrorControllerIf
import com.draratix.android.sdk.assert_.DefaultThreadAssert
import com.draratix.android.sdk.assert_.ThreadAssert
import com.draratix.android.sdk.consent.ConsentStatus
import com.draratix.android.sdk.network.HttpNetworkController
import com.draratix.android.sdk.network.NetworkController
import com.draratix.android.sdk.powersavemode.DefaultPowerSaveModeListener
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.plus

/**
 * Kotlin evaluates default arguments left to right, which is why each default may use the
 * parameters above it and why their order must stay dependency-first. The default scope combines
 * MainScope, which runs on the main dispatcher with a supervisor job, with a name for debugging.
 * Two defaults cast earlier values: the errorCaptureController default needs jsEngine to be a
 * ConsoleLogger, and the preloadedVastData default needs cacheController to be an AdCacheStore.
 * Supplying a different type for either throws ClassCastException unless the dependent parameter
 * is supplied as well.
 */
class DefaultSessionModule(
    override val applicationContext: Context,
    override val distributorId: String,
    override val userId: String,
    override val scope: CoroutineScope = MainScope() + CoroutineName("DraraTixController"),
    override val threadAssert: ThreadAssert = DefaultThreadAssert(),
    override val networkController: NetworkController = HttpNetworkController(applicationContext),
    override val platformData: PlatformData = PlatformData(
        context = applicationContext,
        distributorId = distributorId,
        userId = userId,
        threadAssert = threadAssert
    ),
    // The JS engine runs the SDK's JavaScript inside its own WebView
    override val jsEngine: JSEngine = ConsoleLogger(applicationContext).apply {
        /**
         * Android WebViews must be created and used on one Looper thread, normally the main
         * thread, so the default engine ties module construction to that thread.
         */
        webview = WebView(this.context)
        /**
         * JavaScript is off by default in a WebView and must be on for the engine to run scripts;
         * DOM storage is also off by default and enables localStorage and sessionStorage.
         */
        webview.settings.apply {
            javaScriptEnabled = true
            domStorageEnabled = true
            // Keeps pages loaded from file URLs from reading content of any other origin.
            allowUniversalAccessFromFileURLs = false
        }
        /**
         * The chrome client receives browser-level callbacks such as console messages, and is
         * built with a reference back to this engine.
         */
        webview.webChromeClient = ConsoleLogChromeClient(this)
    },
    override val errorCaptureController: ClientErrorControllerIf = ClientErrorController(
        platformData = platformData,
        jsEngine = jsEngine,
        networkController = networkController,
        threadAssert = threadAssert,
        scope = scope,
    ).apply {
        (jsEngine as ConsoleLogger).clientErrorController = this
        // The engine and the thread assert are built before the error controller, so they cannot
        // take it as a constructor argument; it is attached to both here, right after creation, so
        // errors they report afterwards reach it.
        threadAssert.clientErrorController = this
    },
    override val powerSaveModeListener: WebViewController = DefaultPowerSaveModeListener(
        applicationContext, applicationContext.getSystemService(Context.POWER_SERVICE) as PowerManager, scope
    ),
    override val cacheController: PreloadHandler = AdCacheStore(
        controller = errorCaptureController,
        context = applicationContext,
        networkController = networkController,
        scope = scope,
        threadAssert = threadAssert,
    ),
    override val preloadedVastData: PreloadParameters = CachePreloadParameters(cacheController as AdCacheStore),
    override val initializationController: InitializationControllerIf = InitializationController(
        jsEngine = jsEngine,
        platformData = platformData,
        errorCaptureController = errorCaptureController,
        context = applicationContext,
        scope = scope,
        assert = threadAssert
    ),
    override val mraidController: MraidPreloadManager = MraidPreloadManager(
        applicationContext,
        queryParams = CompositeParameters(platformData),
        clientErrorController = errorCaptureController,
        powerSaveModeListener = powerSaveModeListener,
        threadAssert = threadAssert
    ),

    override val preferenceController: PreferencesControllerIf = PreferencesController(
        applicationContext, jsEngine, scope, threadAssert
    ),

    override val consentStatus: ConsentStatus = ConsentStatus.CONSENT_STATUS_UNKNOWN,

    override val consentController: ConsentControllerIf = ConsentController(
        jsEngine, consentStatus, scope,
    ),

    override val storageHelper: StorageHelperIf = StorageHelper(applicationContext),
    localStorageController: LocalStorageController = LocalStorageController(applicationContext, jsEngine),
    preloadedMraidData: PreloadedMraidData = PreloadedMraidData(mraidController),

    override val eventController:EventController = EventReporter(
        jsEngine, distributorId, userId, platformData, errorCaptureController, networkController,
        threadAssert,
    ),
    override val placementController: PlacementBridge = PlacementControllerImpl(jsEngine,
        CompositeParameters(platformData, preloadedVastData, preloadedMraidData)),
    parameterController: ParameterController = JsParameterController(
        jsEngine, platformData, preloadedVastData, preloadedMraidData, preloadedVastData, powerSaveModeListener, scope
    ),
    override val imageCacheManager: ImageCacheManager2 = ImageCacheManager(applicationContext, networkController),
    override val preloadController: CrossCallback = CrossCallback(
        jsEngine,
        errorCaptureController,
        cacheController,
        mraidController,
        imageCacheManager,
        applicationContext,
        scope = scope,
    ),
    override val updateController: UpdateControllerIf = UpdateController(
        networkController, storageHelper, errorCaptureController
    ),
    override var activeSession: OpenMeasurementController? = null ,
    override val storePictureManager: AdRenderer = NetworkPictureStore(
        networkController,
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) MediaStorePictureSaver(applicationContext)
        else FilePictureSaver(applicationContext)
    ),
): ApplicationModule {
    // Builds a new session on each call and returns it wrapped in a ViewControllerModuleDelegate,
    // so callers only see it as an AdSessionHandle. The session's progress tracking is created
    // here and keyed by the ad's type.
    override fun createPresentation(
        applicationModule: ApplicationModule,
        ad: Ad,
        activityResultListener: ControllerListener,
        text: String?,
        value: Long,
        catalogFrameParams: String,
        trampolineChannel: ReceiveChannel<TrampolineEvent>,
        adProgressTracking: AdProgressTracking
    ): AdSessionHandle {

        // The text argument becomes the session's extra data and the value becomes its timeout.
        // The tracking object reads the distributor id from the passed applicationModule but the
        // user id from this module, so the two ids can come from different modules if a caller
        // passes another one.
        val session  = DefaultEventController(
            applicationModule = applicationModule,
            ad = ad,
            activityResultListener = activityResultListener,
            extraData = text,
            timeout = value,
            catalogFrameParams = catalogFrameParams,
            trampolineChannel = trampolineChannel,
            adProgressTracking = DefaultAdProgressTracking(jsEngine, applicationModule.distributorId, userId, ad.type)
        )
        // Only the delegate is returned; nothing is cached, so two calls with the same ad produce
        // two independent sessions.
        return ViewControllerModuleDelegate(session)

    }

    // Uses only its arguments, not this module's own image cache, platform data or VAST preload
    // data, so callers decide which instances the presenter works with.
    override fun createPresenter(
        activityResultListener: ControllerListener,
        imageCacheManager: ImageCacheManager2,
        platformData: PlatformData,
        preloadedVastData: PreloadParameters,
        uiComponents: UiComponents,
        requiredInformation: List<RequiredInformation>
    ): AdPresenter {
        // The arguments are passed through positionally in the same order, so reordering either
        // signature must be done in both places.
        return DefaultRequiredInformationFactory(
            activityResultListener,
            imageCacheManager,
            platformData,
            preloadedVastData,
            uiComponents,
            requiredInformation
        )

    }

    override fun createViewController(
        activityResultListener: ControllerListener,
        uiComponents: UiComponents,
    ): ActivityComponentsProvider {
        // Named arguments keep this call correct even if ActivityComponents reorders its
        // parameters.
        return ActivityComponents(
            activityResultListener = activityResultListener,
            uiComponents = uiComponents,
        )
    }

}
