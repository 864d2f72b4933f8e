package app.mraid

import android.content.Context
import api.data.MraidAd
import app.util.ClientErrorType
import app.webview2.WebViewController
import com.draratix.android.sdk.analytics.ClientErrorControllerIf
import com.draratix.android.sdk.assert_.ThreadAssert
import com.draratix.android.sdk.model.ParameterCollectorIf
import com.draratix.android.sdk.utility.DraraTixLog

/**
 * Manages MRAID ads being preloaded by different placements.
 */
class MraidPreloadManager(
    private val context: Context,
    internal val mraidWebViews: MutableSet<MraidPreloadedWebView> = mutableSetOf(),
    private val queryParams: ParameterCollectorIf,
    private val clientErrorController: ClientErrorControllerIf,
    private val powerSaveModeListener: WebViewController,
    private val threadAssert: ThreadAssert
) : MraidPreloadedWebView.MraidPreloadedWebViewListener {

    /**
     * Preloads a MRAID ad unless the existing [MraidPreloadedWebView] already holds the ad's
     * reward token. In that case, the hold timeout is restarted, and the page ready timeout too
     * if the page is not ready yet.
     *
     * @param ad the [MraidAd] to preload
     * @param placementName the placement name
     * @param placementId the placement ID
     * @param mraidPreloadedWebView the existing [MraidPreloadedWebView]
     * @return the new [MraidPreloadedWebView], or null if the ad is already preloaded or being preloaded
     */
    internal fun preloadAd(
        ad: MraidAd,
        placementName: String,
        placementId: Long,
        mraidPreloadedWebView: MraidPreloadedWebView?
    ): MraidPreloadedWebView? {
        var preloadedMraidWebView: MraidPreloadedWebView? = null
        // Reuse needs both tokens non-null and equal, so an ad with no reward token always
        // replaces the existing view.
        if (mraidPreloadedWebView != null && ad.ad.rewardToken != null &&
            ad.ad.rewardToken == mraidPreloadedWebView.rewardToken
        ) {
            DraraTixLog.d("Mraid ad is already preloaded or is being preloaded")
            // Re-arms the hold timer on each repeat request. The value is scaled by 1000, so 30
            // becomes 30000.
            mraidPreloadedWebView.mraidPreloadHandler.startHoldTimer(ad.ad.webviewTimeout * 1000L)
            // The page-ready timeout is re-armed only while pageReady is still pending.
            if (!mraidPreloadedWebView.pageReadyCalled) {
                mraidPreloadedWebView.mraidPreloadHandler.startPageReadyTimer(ad.preloadedMraidReadyTimeout * 1000L)
            }
        } else {
            // Remove the existing MraidPreloadedWebView to release its WebView resources.
            mraidPreloadedWebView?.also {
                removePreloadedAd(it)
                it.destroy()
            }

            // The new view starts with a null reward token, so when it is created it cannot match
            // the reuse check above.
            preloadedMraidWebView = MraidPreloadedWebView(
                context,
                placementName,
                MraidPreloadHandler(threadAssert),
                this,
                queryParams = queryParams,
                placementId = placementId,
                powerSaveModeListener = powerSaveModeListener
            ).apply { mraidWebViews.add(this) }
        }

        // Null means the caller keeps using the view it passed in.
        return preloadedMraidWebView
    }

    /**
     * @param placementId the unique placement id
     * @return The [MraidPreloadedWebView] associated with the placementId if there is one, otherwise null
     */
    fun findByPlacementId(placementId: Long): MraidPreloadedWebView? =
        mraidWebViews.find { placementId == it.placementId }

    /**
     * Starts loading the ad into the existing [MraidPreloadedWebView], if there is one.
     *
     * @param ad the [MraidAd] to display
     * @param placementName the placement name
     * @param catalogFrameParams the catalog frame params
     * @param mraidPreloadedWebView the existing [MraidPreloadedWebView]
     */
    internal fun displayAd(
        ad: MraidAd,
        placementName: String,
        catalogFrameParams: String,
        mraidPreloadedWebView: MraidPreloadedWebView?
    ) {
        // Does nothing when no view exists for the placement.
        mraidPreloadedWebView?.startPreloading(ad, catalogFrameParams)
    }

    override fun onPageLoadTimeout(placementName: String) {
        clientErrorController.sendClientError(
            ClientErrorType.HYPRErrorTypeUnspecified,
            "Page load timeout. pageReady was not called for placement name - $placementName.",
            3
        )
    }

    override fun removePreloadedAd(mraidPreloadedWebView: MraidPreloadedWebView) {
        DraraTixLog.d("removing preloaded MRAID ad from set for ${mraidPreloadedWebView.placementName}")
        // Cancel timeouts before dropping the view from the set, so none of its timers fires for a
        // view that is no longer tracked.
        mraidPreloadedWebView.mraidPreloadHandler.cancelTimeouts()
        mraidWebViews.remove(mraidPreloadedWebView)
    }
}
