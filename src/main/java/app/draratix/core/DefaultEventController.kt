/*
 * Bundles what one ad session needs behind the AdSession interface: the ad, its timeout and extra
 * data, the trampoline event channel, and helpers for the web view, MRAID bridge, page timing,
 * tracking and connectivity. Each getter returns the instance fixed at construction, so every
 * caller of one session shares the same helper objects. Members of ApplicationModule that are not
 * overridden here go to the wrapped applicationModule through Kotlin interface delegation.
 * consentStatus and createPresenter are overridden, but they still read from or call that same
 * module.
 */
package app.draratix.core

import android.os.Build
import api.data.Ad
import api.data.RequiredInformation
import api.data.UiComponents
import analytics.AdProgressTracking
import app.activity.ControllerListener
import app.data.PlatformData
import app.data.PreloadParameters
import android.app.Activity
import app.screen.AdPresenter
import app.screen.DefaultPageReadyTimer
import app.screen.DraraTixWebViewClient
import app.screen.PageReadyTimer
import app.screen.SafeWebView
import app.util.ConnectionErrorDialog
import app.util.ImageCacheManager2
import app.util.InternetConnectionDialog
import app.util.MraidJsBridge
import app.vast.TrampolineEvent
import app.videoplayer.ui.WebViewNavBar
import com.draratix.android.sdk.activity.DraraTixBaseViewController
import com.draratix.android.sdk.consent.ConsentStatus
import network.LegacyNetworkConnectionMonitor
import network.NetworkConnectionMonitor
import network.NetworkConnectionMonitorImpl
import tracking.PageTimeRecorder
import tracking.TrackerFactory
import tracking.VideoTrackingDelegate
import tracking.ViewTracking
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.ExperimentalCoroutinesApi

/**
 * Most helpers default to new instances created on each construction. Defaults that read
 * applicationModule work because it is the first parameter, and Kotlin default expressions can
 * only use parameters declared before them. The network monitor is chosen by OS level: below API
 * 24 it is the legacy monitor, otherwise NetworkConnectionMonitorImpl, and both use the
 * application context.
 */
@ExperimentalCoroutinesApi
internal class DefaultEventController(
    private val applicationModule: ApplicationModule,
    private val ad: Ad,
    activityResultListener: ControllerListener,
    private val extraData: String?,
    private val timeout: Long,
    catalogFrameParams: String,
    private val pageTimeRecorder: PageTimeRecorder = TrackerFactory(applicationModule.eventController),
    private val trampolineChannel: ReceiveChannel<TrampolineEvent>,
    private val adProgressTracking: AdProgressTracking,
    private val webviewClient: DraraTixWebViewClient = DraraTixWebViewClient(),
    private val mraidJSInterface: MraidJsBridge = MraidJsBridge(),
    private val pageReadyTimer: PageReadyTimer = DefaultPageReadyTimer(applicationModule.scope),
    private val internetConnectionDialog: InternetConnectionDialog = ConnectionErrorDialog(),
    private val networkConnectionMonitor: NetworkConnectionMonitor =
        if (Build.VERSION.SDK_INT < 24) LegacyNetworkConnectionMonitor(applicationModule.applicationContext)
        else NetworkConnectionMonitorImpl(applicationModule.applicationContext),
    private val videoTrackingDelegate: VideoTrackingDelegate = ViewTracking(),
    createDraraTixWebViewWithClosableNavBar: (
        activity: Activity,
        baseViewController: DraraTixBaseViewController,
        webView: SafeWebView,
        webViewClient: DraraTixWebViewClient
    ) -> WebViewNavBar = ActivityPresenterFactory
) : AdSession, ApplicationModule by applicationModule {

    // The plain constructor parameter is copied into the overriding property, so the value stays
    // fixed for the life of the session.
    override val catalogFrameParams: String = catalogFrameParams

    // This getter has no backing field, so each read asks applicationModule and sees its current
    // consent instead of a value captured at construction.
    override val consentStatus: ConsentStatus
        get() = applicationModule.consentStatus

    override fun createPresenter(
        activityResultListener: ControllerListener,
        imageCacheManager: ImageCacheManager2,
        platformData: PlatformData,
        preloadedVastData: PreloadParameters,
        uiComponents: UiComponents,
        requiredInformation: List<RequiredInformation>
    ): AdPresenter {
        // Passes all six arguments to the module unchanged and in the same order, adding nothing
        // of the session's own.
        return applicationModule.createPresenter(
            activityResultListener,
            imageCacheManager,
            platformData,
            preloadedVastData,
            uiComponents,
            requiredInformation
        )
    }

    override fun getAd(): Ad {
        return ad
    }


    override fun getAdProgressTracking(): AdProgressTracking {
        return adProgressTracking
    }

    // Follows the same pattern as catalogFrameParams: the constructor's listener is stored once
    // and exposed through the interface property.
    override val activityResultListener: ControllerListener = activityResultListener

    override fun getMraidJsBridge(): MraidJsBridge {
        return mraidJSInterface
    }

    override fun getExtraData(): String? {
        return extraData
    }

    override fun getTimeout(): Long {
        return timeout
    }

    override fun getTrampolineChannel(): ReceiveChannel<TrampolineEvent> {
        return trampolineChannel
    }

    override fun getWebViewClient(): DraraTixWebViewClient {
        return webviewClient
    }

    override fun getPageReadyTimer(): PageReadyTimer {
        return pageReadyTimer
    }

    // Returns the monitor chosen by API level at construction; the choice is not made again on
    // each call.
    override fun getNetworkConnectionMonitor(): NetworkConnectionMonitor {
        return networkConnectionMonitor
    }

    override fun getVideoTrackingDelegate(): VideoTrackingDelegate {
        return videoTrackingDelegate
    }

    override fun getInternetConnectionDialog(): InternetConnectionDialog {
        return internetConnectionDialog
    }

    override fun getPageTimeRecorder(): PageTimeRecorder {
        return pageTimeRecorder
    }


}
