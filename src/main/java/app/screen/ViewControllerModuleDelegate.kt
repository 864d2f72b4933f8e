/*
 * Acts as a pure pass-through: every overridden property read, property write and method call goes
 * straight to the wrapped AdSession and returns its result unchanged, with no caching, checks or
 * extra logic. Each property uses a get() that reads the module on every access, so the delegate
 * reflects the module's current values rather than a snapshot taken at construction. Factory
 * methods hand back whatever object the module builds, so the returned presenter, view controller
 * or session handle is not this delegate. The only state kept here is baseViewController.
 */
package app.screen

import android.content.Context
import app.activity.ControllerListener
import app.data.PlatformData
import app.data.PreloadParameters
import app.draratix.core.ApplicationModule
import app.draratix.core.JSEngine
import app.draratix.core.StorageHelperIf
import app.draratix.core.AdSession
import app.mraid.CrossCallback
import app.mraid.MraidPreloadManager
import app.mraid.PreloadHandler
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
import consent.ConsentControllerIf
import initialization.InitializationControllerIf
import initialization.UpdateControllerIf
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
    val viewControllerModule: AdSession
) : AdSessionHandle, AdSession {

    /**
     * Held by the delegate itself and not forwarded, so writing it leaves the wrapped module
     * untouched; it starts as null and nothing in this class assigns it.
     */
    var baseViewController: DraraTixBaseViewController? = null

    /**
     * Read from the module on each access, so a change in the module's userId shows up here at
     * once.
     */
    override val userId: String
        get() = viewControllerModule.userId

    override val consentStatus: ConsentStatus
        get() = viewControllerModule.consentStatus

    /**
     * Passes all six arguments through in the same order; the delegate adds no defaults and no
     * validation, so the argument rules are those of the wrapped module.
     */
    override fun createPresenter(
        activityResultListener: ControllerListener,
        imageCacheManager: ImageCacheManager2,
        platformData: PlatformData,
        preloadedVastData: PreloadParameters,
        uiComponents: UiComponents,
        requiredInformation: List<RequiredInformation>
    ): AdPresenter {
        return viewControllerModule.createPresenter(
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

    override val storePictureManager: AdRenderer
        get() = viewControllerModule.storePictureManager

    override val initializationController: InitializationControllerIf
        get() = viewControllerModule.initializationController

    override val mraidController: MraidPreloadManager
        get() = viewControllerModule.mraidController

    /**
     * Returns the module's own scope, so coroutines launched through this delegate share the
     * module's lifetime and are cancelled along with it.
     */
    override val scope: CoroutineScope
        get() = viewControllerModule.scope

    /**
     * The only writable forwarded property: the setter stores into the module, so the delegate
     * keeps no copy and a later read returns whatever the module then holds, including null.
     */
    override var activeSession: OpenMeasurementController?
        get() = viewControllerModule.activeSession
        set(view) {
            viewControllerModule.activeSession = view
        }

    /**
     * Returns the module's handle, not this delegate, so calls made on the result bypass the
     * delegate and its baseViewController.
     */
    override fun createPresentation(
        applicationModule: ApplicationModule,
        ad: Ad,
        activityResultListener: ControllerListener,
        placementName: String?,
        timeout: Long,
        catalogFrameParams: String,
        trampolineChannel: ReceiveChannel<TrampolineEvent>,
        adProgressTracking: AdProgressTracking
    ): AdSessionHandle {
        return viewControllerModule.createPresentation(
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

    override val preloadController: CrossCallback
        get() = viewControllerModule.preloadController

    override val consentController: ConsentControllerIf
        get() = viewControllerModule.consentController

    /**
     * Builds through the module; nothing returned here is cached, so repeated calls each reach the
     * module.
     */
    override fun createViewController(
        activityResultListener: ControllerListener,
        uiComponents: UiComponents
    ): ActivityComponentsProvider {
        return viewControllerModule.createViewController(activityResultListener, uiComponents)
    }

    override val powerSaveModeListener: WebViewController
        get() = viewControllerModule.powerSaveModeListener

    override val placementController: PlacementBridge
        get() = viewControllerModule.placementController

    override val updateController: UpdateControllerIf
        get() = viewControllerModule.updateController

    /**
     * Getter-style functions such as this one forward in the same way as the get() properties;
     * whether they return a new or shared object depends only on the module.
     */
    override fun getWebViewClient(): DraraTixWebViewClient {
        return viewControllerModule.getWebViewClient()
    }

    override fun getPageReadyTimer(): PageReadyTimer {
        return viewControllerModule.getPageReadyTimer()
    }

    override val imageCacheManager: ImageCacheManager2
        get() = viewControllerModule.imageCacheManager

    override fun getAdProgressTracking(): AdProgressTracking {
        return viewControllerModule.getAdProgressTracking()
    }

    override fun getNetworkConnectionMonitor(): NetworkConnectionMonitor {
        return viewControllerModule.getNetworkConnectionMonitor()
    }

    override fun getVideoTrackingDelegate(): VideoTrackingDelegate {
        return viewControllerModule.getVideoTrackingDelegate()
    }

    override val distributorId: String
        get() = viewControllerModule.distributorId

    override val applicationContext: Context
        get() = viewControllerModule.applicationContext

    override val jsEngine: JSEngine
        get() = viewControllerModule.jsEngine

    override val networkController: NetworkController
        get() = viewControllerModule.networkController

    override val activityResultListener: ControllerListener
        get() = viewControllerModule.activityResultListener

    override val storageHelper: StorageHelperIf
        get() = viewControllerModule.storageHelper

    override fun getMraidJsBridge(): MraidJsBridge {
        return viewControllerModule.getMraidJsBridge()
    }

    override fun getTimeout(): Long {
        return viewControllerModule.getTimeout()
    }

    override val platformData: PlatformData
        get() = viewControllerModule.platformData

    /**
     * Hands out the module's channel itself; since a ReceiveChannel delivers each element to one
     * receiver, callers consuming it here compete with any other consumer of the module's channel.
     */
    override fun getTrampolineChannel(): ReceiveChannel<TrampolineEvent> {
        return viewControllerModule.getTrampolineChannel()
    }

    override val errorCaptureController: ClientErrorControllerIf
        get() = viewControllerModule.errorCaptureController

    override val threadAssert: ThreadAssert
        get() = viewControllerModule.threadAssert

    override val preferenceController: PreferencesControllerIf
        get() = viewControllerModule.preferenceController

    override val preloadedVastData: PreloadParameters
        get() = viewControllerModule.preloadedVastData

    override fun getInternetConnectionDialog(): InternetConnectionDialog {
        return viewControllerModule.getInternetConnectionDialog()
    }

    override fun getPageTimeRecorder(): PageTimeRecorder {
        return viewControllerModule.getPageTimeRecorder()
    }

    override val cacheController: PreloadHandler
        get() = viewControllerModule.cacheController

    override val eventController: EventController
        get() = viewControllerModule.eventController

    /**
     * Nullable because the module's result is returned as is; a null is passed through, not
     * replaced.
     */
    override fun getExtraData(): String? {
        return viewControllerModule.getExtraData()
    }

    /**
     * Like every property here, this is computed on each read rather than backed by a field.
     */
    override val catalogFrameParams: String
        get() = viewControllerModule.catalogFrameParams
}
