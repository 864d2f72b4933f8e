package app.screen

import android.content.Context
import app.activity.ControllerListener
import app.data.PlatformData
import app.data.PreloadParameters
import app.draratix.core.ApplicationModule
import app.draratix.core.JSEngine
import app.draratix.core.StorageHelperIf
import app.draratix.core.ViewControllerModule
import app.mraid.AdCacheStore
import app.mraid.MraidPreloadManager
import app.mraid.SessionManager
import app.om.OpenMeasurementController
import app.placement2.PlacementBridge
import app.preferences.PreferencesControllerIf
import app.util.AdRenderer
import app.util.ImageCacheManager2
import app.util.InternetConnectionDialog
import app.util.MraidJsBridge
import app.vast.TrampolineEvent
import app.webview2.WebViewController
import analytics.AdProgressTracking
import analytics.EventController
import api.data.Ad
import api.data.RequiredInformation
import api.data.UiComponents
import com.draratix.android.sdk.activity.DraraTixBaseViewController
import com.draratix.android.sdk.analytics.ClientErrorControllerIf
import com.draratix.android.sdk.assert_.ThreadAssert
import com.draratix.android.sdk.consent.ConsentStatus
import com.draratix.android.sdk.network.NetworkController
import consent.EventSubscriber
import initialization.NavigationController
import initialization.Settings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.ExperimentalCoroutinesApi
import network.NetworkConnectionMonitor
import tracking.PageTimeRecorder
import tracking.VideoTrackingDelegate

/**
 * Forwards every module call to the wrapped [viewControllerModule].
 */
@ExperimentalCoroutinesApi
class ViewControllerModuleDelegate(
    val viewControllerModule: ViewControllerModule
) : AdSessionHandle, ViewControllerModule {

    var baseViewController: DraraTixBaseViewController? = null

    /**
     * Every getter forwards on each call and caches nothing, so results always reflect what the
     * wrapped module returns at that moment.
     */
    override fun getUserId(): String {
        return viewControllerModule.getUserId()
    }

    override fun getConsentStatus(): ConsentStatus {
        return viewControllerModule.getConsentStatus()
    }

    override fun createViewController(
        activityResultListener: ControllerListener,
        imageCacheManager: ImageCacheManager2,
        platformData: PlatformData,
        preloadedVastData: PreloadParameters,
        uiComponents: UiComponents,
        requiredInformation: List<RequiredInformation>
    ): AdPresenter {
        // The presenter comes straight from the module; this delegate adds no wrapping or checks
        // around it.
        return viewControllerModule.createViewController(
            activityResultListener,
            imageCacheManager,
            platformData,
            preloadedVastData,
            uiComponents,
            requiredInformation
        )
    }

    override fun getAd(): Ad {
        return viewControllerModule.getAd()
    }

    override fun getAdPresenter(): AdRenderer {
        return viewControllerModule.getAdPresenter()
    }

    override fun getNavigationController(): NavigationController {
        return viewControllerModule.getNavigationController()
    }

    override fun getPlayerState(): MraidPreloadManager {
        return viewControllerModule.getPlayerState()
    }

    /**
     * Returns the module's scope object itself, so cancelling it affects every coroutine launched
     * in that scope.
     */
    override fun getScope(): CoroutineScope {
        return viewControllerModule.getScope()
    }

    /**
     * Null is passed through unchanged; this delegate keeps no reference to the view.
     */
    override fun setCurrentView(view: OpenMeasurementController?) {
        viewControllerModule.setCurrentView(view)
    }

    override fun createApplicationChild(
        applicationModule: ApplicationModule,
        ad: Ad,
        activityResultListener: ControllerListener,
        placementName: String?,
        timeout: Long,
        catalogFrameParams: String,
        trampolineChannel: ReceiveChannel<TrampolineEvent>,
        adProgressTracking: AdProgressTracking
    ): AdSessionHandle {
        // All eight arguments go through in the same order, and the module's child is returned as
        // is rather than wrapped in this delegate.
        return viewControllerModule.createApplicationChild(
            applicationModule,
            ad,
            activityResultListener,
            placementName,
            timeout,
            catalogFrameParams,
            trampolineChannel,
            adProgressTracking
        )
    }

    override fun getSessionManager(): SessionManager {
        return viewControllerModule.getSessionManager()
    }

    override fun getEventSubscriber(): EventSubscriber {
        return viewControllerModule.getEventSubscriber()
    }

    /**
     * Both arguments are forwarded unchanged; the module alone builds the returned provider.
     */
    override fun createActivityController(
        activityResultListener: ControllerListener,
        uiComponents: UiComponents
    ): ActivityComponentsProvider {
        return viewControllerModule.createActivityController(activityResultListener, uiComponents)
    }

    override fun getDeviceInfo(): WebViewController {
        return viewControllerModule.getDeviceInfo()
    }

    override fun getStorage(): PlacementBridge {
        return viewControllerModule.getStorage()
    }

    override fun getSettings(): Settings {
        return viewControllerModule.getSettings()
    }

    override fun getBrowserLauncher(): DraraTixWebViewClient {
        return viewControllerModule.getBrowserLauncher()
    }

    /**
     * May be null; the module's value is returned without a fallback.
     */
    override fun getBaseViewController(): OpenMeasurementController? {
        return viewControllerModule.getBaseViewController()
    }

    override fun getDependencies(): PageReadyTimer {
        return viewControllerModule.getDependencies()
    }

    override fun getImageCacheManager(): ImageCacheManager2 {
        return viewControllerModule.getImageCacheManager()
    }

    override fun getAdProgressTracking(): AdProgressTracking {
        return viewControllerModule.getAdProgressTracking()
    }

    override fun getAssetLoader(): NetworkConnectionMonitor {
        return viewControllerModule.getAssetLoader()
    }

    override fun getWebViewFactory(): VideoTrackingDelegate {
        return viewControllerModule.getWebViewFactory()
    }

    override fun getBaseUrl(): String {
        return viewControllerModule.getBaseUrl()
    }

    override fun getContext(): Context {
        return viewControllerModule.getContext()
    }

    override fun getTimerFactory(): JSEngine {
        return viewControllerModule.getTimerFactory()
    }

    override fun getNetworkController(): NetworkController {
        return viewControllerModule.getNetworkController()
    }

    override fun getActivityResultListener(): ControllerListener {
        return viewControllerModule.getActivityResultListener()
    }

    override fun getLifecycleListener(): StorageHelperIf {
        return viewControllerModule.getLifecycleListener()
    }

    override fun getViewabilityTracker(): MraidJsBridge {
        return viewControllerModule.getViewabilityTracker()
    }

    /**
     * Read from the module on each call; nothing is stored here.
     */
    override fun getTimestamp(): Long {
        return viewControllerModule.getTimestamp()
    }

    override fun getPlatformData(): PlatformData {
        return viewControllerModule.getPlatformData()
    }

    override fun getTrampolineChannel(): ReceiveChannel<TrampolineEvent> {
        // Each element of a ReceiveChannel reaches only one receiver, so consuming the returned
        // channel takes events from any other consumer of it.
        return viewControllerModule.getTrampolineChannel()
    }

    override fun getClientErrorController(): ClientErrorControllerIf {
        return viewControllerModule.getClientErrorController()
    }

    override fun getThreadAssert(): ThreadAssert {
        return viewControllerModule.getThreadAssert()
    }

    override fun getMraidBridge(): PreferencesControllerIf {
        return viewControllerModule.getMraidBridge()
    }

    override fun getPreloadedVastData(): PreloadParameters {
        return viewControllerModule.getPreloadedVastData()
    }

    override fun getUrlResolver(): InternetConnectionDialog {
        return viewControllerModule.getUrlResolver()
    }

    override fun getCommandDispatcher(): PageTimeRecorder {
        return viewControllerModule.getCommandDispatcher()
    }

    override fun getAdCacheStore(): AdCacheStore {
        return viewControllerModule.getAdCacheStore()
    }

    override fun getTrackerFactory(): EventController {
        return viewControllerModule.getTrackerFactory()
    }

    override fun getCustomParams(): String? {
        // Null is returned as is when the module has no custom params.
        return viewControllerModule.getCustomParams()
    }

    override fun getVersion(): String {
        return viewControllerModule.getVersion()
    }
}
