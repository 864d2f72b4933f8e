package app.activity

import android.webkit.JavascriptInterface
import android.content.Context
import api.data.RequiredInformation
import api.data.UiComponents
import app.preferences.LocalStorageController
import app.screen.DefaultRequiredInformationFactory
import com.draratix.android.sdk.activity.DraraTixBaseViewController
import com.draratix.android.sdk.activity.DraraTixNoOffersActivity
import com.draratix.android.sdk.activity.DraraTixRequiredInformationActivity
import com.draratix.android.sdk.activity.DraraTixVastViewController
import com.draratix.android.sdk.activity.DraraTixWebTrafficViewController
import vast.VastAd
import analytics.DefaultAdProgressTracking
import api.data.Ad
import api.data.MraidAd
import api.data.Trampoline
import app.draratix.core.ApplicationModule
import app.mraid.AdCacheStore
import app.mraid.MraidPreloadedWebView
import app.placement2.PlacementImpl
import app.screen.ViewControllerModuleDelegate
import app.util.Result
import app.vast.TrampolineEvent
import com.draratix.android.sdk.activity.DraraTixAdActivity
import com.draratix.android.sdk.activity.DraraTixWebViewController
import com.draratix.android.sdk.utility.DraraTixLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * Shows the placements' ads: a show goes to the script's HYPRPresentationController, which
 * answers through this listener (registered as "HYPRPresentationListener") with the offer to
 * show, then the ad's start and result, which reach the placement's listener. The offers are
 * read from the ad cache the script committed them to while loading. Listener calls arrive on the
 * script's thread and run on the module's (main) scope.
 */
class DefaultPresentationController(
    private val module: ApplicationModule
) : PresentationController, PresentationController.PresentationJSListener, CoroutineScope by module.scope {

    /** The trampolines of the ad on screen, for its web-traffic pages. */
    private var trampolineChannel = Channel<TrampolineEvent>(Channel.BUFFERED)

    override fun initialize() {
        module.jsEngine.addJavascriptInterface(this, JS_LISTENER)
        launch { module.jsEngine.evaluate("var $JS_NAME = new PresentationController();") }
    }

    override fun showAd(placement: PlacementImpl) {
        launch { module.jsEngine.evaluate("$JS_NAME.showAd(${JSONObject.quote(placement.placementName)});") }
    }

    private fun placement(placementName: String) = module.placementController.getPlacement(placementName) as PlacementImpl

    /**
     * The committed offer [offerId], parsed; null (and the display error told) when there is none.
     */
    private suspend fun cachedAd(placementName: String, offerId: String): Ad? {
        val data = (module.cacheController as AdCacheStore).getCachedAds()[offerId]?.getData()
        val ad = data?.let { Ad.parse(it, false, module.errorCaptureController) }
        if (ad is Result.Success) return ad.value
        adDisplayError(placementName, "No offer $offerId to show")
        return null
    }

    /**
     * Builds the ad's session and starts its [screen]: by default a web or MRAID offer in the
     * full-screen web view, in [preloaded] when the MRAID ad was preloaded.
     */
    private fun present(
        placementName: String,
        ad: Ad,
        catalogFrameParams: String,
        presentDuration: Long,
        preloaded: MraidPreloadedWebView? = null,
        screen: (DraraTixAdActivity, ViewControllerModuleDelegate) -> DraraTixBaseViewController =
            { activity, session -> DraraTixWebViewController(activity, session, preloaded) }
    ) {
        trampolineChannel = Channel(Channel.BUFFERED)
        val tracking = DefaultAdProgressTracking(module.jsEngine, module.distributorId, module.userId, ad.type)
        val session = module.createPresentation(
            module, ad, ScreenListener(placementName), placementName, presentDuration, catalogFrameParams,
            trampolineChannel, tracking
        ) as ViewControllerModuleDelegate
        DraraTixAdActivity.start(module.applicationContext) { activity ->
            screen(activity, session).also { session.baseViewController = it }
        }
    }

    @JavascriptInterface
    override fun showWebOffer(placementName: String, offerId: String, presentDuration: Long, clickType: String) {
        launch {
            val ad = cachedAd(placementName, offerId) ?: return@launch
            val params = JSONObject().put("offer_id", offerId).put("placement", placementName).put("click_type", clickType)
            present(placementName, ad, params.toString(), presentDuration)
        }
    }

    @JavascriptInterface
    override fun showMraidOffer(
        placementName: String, offerId: String, mraidParams: String, presentDuration: Long, viewType: String
    ) {
        launch {
            val ad = cachedAd(placementName, offerId) ?: return@launch
            if (ad !is MraidAd) {
                adDisplayError(placementName, "Offer $offerId is not an MRAID ad")
                return@launch
            }
            val preloaded = module.mraidController.mraidWebViews
                .find { it.placementName == placementName && it.adId == offerId && !it.destroyed }
            present(placementName, ad, mraidParams, presentDuration, preloaded)
        }
    }

    @JavascriptInterface
    override fun showVastOffer(placementName: String, presentDuration: Long, offerId: String, vastParams: String) {
        launch {
            val ad = cachedAd(placementName, offerId) ?: return@launch
            val vastAd = VastAd.parse(vastParams)
            if (vastAd == null) {
                adDisplayError(placementName, "Offer $offerId has no VAST ad")
                return@launch
            }
            present(placementName, ad, vastParams, presentDuration) { activity, session ->
                DraraTixVastViewController.create(activity, session, vastAd)
            }
        }
    }

    @JavascriptInterface
    override fun showWebtrafficOffer(placementName: String, offerId: String, presentDuration: Long, clickType: String) {
        launch {
            val ad = cachedAd(placementName, offerId) ?: return@launch
            val params = JSONObject().put("offer_id", offerId).put("placement", placementName).put("click_type", clickType)
            present(placementName, ad, params.toString(), presentDuration) { activity, session ->
                DraraTixWebTrafficViewController.create(activity, session)
            }
        }
    }

    /**
     * The form of the information the placement's ad requires, as the script keeps it in its
     * local storage with the UI components; the answers go to the script with a new load of the
     * placement, and leaving the form cancels the show.
     */
    @JavascriptInterface
    override fun showRequiredInfo(placementName: String, noConnectivityHtml: String) {
        launch {
            val required = RequiredInformation.parseList(localStorage(REQUIRED_INFORMATION))
            if (required !is Result.Success) {
                adDisplayError(placementName, "No required information to ask")
                return@launch
            }
            val factory = module.createPresenter(
                FormListener(placementName), module.imageCacheManager, module.platformData, module.preloadedVastData,
                UiComponents.parse(localStorage(UI_COMPONENTS)), required.value
            ) as DefaultRequiredInformationFactory
            DraraTixRequiredInformationActivity.start(module.applicationContext, factory)
        }
    }

    /**
     * The no-ad screen, with the UI components the script keeps in its local storage; leaving it
     * cancels the show.
     */
    @JavascriptInterface
    override fun showNoAd(placementName: String) {
        launch {
            val components = module.createViewController(
                FormListener(placementName), UiComponents.parse(localStorage(UI_COMPONENTS))
            )
            DraraTixNoOffersActivity.start(module.applicationContext, components)
        }
    }

    private fun localStorage(key: String): String? = module.applicationContext
        .getSharedPreferences(LocalStorageController.PREFERENCES, Context.MODE_PRIVATE).getString(key, null)

    @JavascriptInterface
    override fun adStarted(placementName: String) {
        launch {
            val placement = placement(placementName)
            placement.placementDelegator.onPlacementShown(placementName)
            placement.placementListener?.onAdStarted(placement)
        }
    }

    @JavascriptInterface
    override fun adRewarded(placementName: String, rewardName: String, rewardAmount: String) {
        launch {
            val placement = placement(placementName)
            placement.placementListener?.onAdRewarded(placement, rewardName, rewardAmount.toDouble().toInt())
        }
    }

    @JavascriptInterface
    override fun adFinished(placementName: String) = closed(placementName, true)

    @JavascriptInterface
    override fun adCanceled(placementName: String) = closed(placementName, false)

    private fun closed(placementName: String, finished: Boolean) {
        launch {
            val placement = placement(placementName)
            placement.placementDelegator.onPlacementClosed(placementName)
            placement.placementListener?.onAdClosed(placement, finished)
        }
    }

    @JavascriptInterface
    override fun adDisplayError(placementName: String, errorMessage: String) {
        DraraTixLog.e("Ad display error for $placementName: $errorMessage")
        launch {
            val placement = placement(placementName)
            placement.placementListener?.onAdDisplayError(placement, errorMessage)
        }
    }

    @JavascriptInterface
    override fun onTrampolineReceived(placementName: String, navigationType: String, clickUrl: String, title: String) {
        trampolineChannel.trySend(
            TrampolineEvent.TrampolineReceived(Trampoline(navigationType, clickUrl, title), "", "", "")
        )
    }

    @JavascriptInterface
    override fun onTrampolineError(error: String) {
        trampolineChannel.trySend(TrampolineEvent.TrampolineError(error))
    }

    /**
     * What the ad's screen tells of itself.
     */
    private class ScreenListener(private val placementName: String) : ControllerListener {
        override fun setActive(active: Boolean) = DraraTixLog.d("Ad screen of $placementName active: $active")

        override fun show() = DraraTixLog.d("Ad screen of $placementName shown")

        override fun onEvent(event: String) = DraraTixLog.d("Ad screen of $placementName: $event")

        override fun dismiss() = DraraTixLog.d("Ad screen of $placementName dismissed")
    }

    /**
     * What the no-ad and required-information screens tell: answers (the load parameters with the
     * required data) load the placement again; leaving the screen cancels the show.
     */
    private inner class FormListener(private val placementName: String) : ControllerListener {
        override fun setActive(active: Boolean) = DraraTixLog.d("Screen of $placementName active: $active")

        override fun show() = DraraTixLog.d("Screen of $placementName shown")

        override fun onEvent(event: String) {
            launch {
                module.jsEngine.evaluate("HYPRPlacementController.loadAd(${JSONObject.quote(placementName)}, $event);")
            }
        }

        override fun dismiss() = adCanceled(placementName)
    }

    companion object {
        /** The script's local storage keys of the UI components and of the information to ask. */
        const val UI_COMPONENTS = "ui_components"
        const val REQUIRED_INFORMATION = "required_information"
        const val JS_NAME = "HYPRPresentationController"
        const val JS_LISTENER = "HYPRPresentationListener"
    }
}
