/*
 * Keeps a registry of ad placements keyed by name and mirrors it into a JavaScript-side controller
 * running in the JS engine. The host calls updatePlacement with a JSON array to create or refresh
 * placements and to build the JS controller. notifyPlacement then asks that controller to load an
 * ad. The JS side reports results back through the interface methods, which update each
 * placement's availability flag and notify its listener on the main-thread scope.
 */
package app.placement2

import android.annotation.SuppressLint
import android.webkit.JavascriptInterface
import app.data.CompositeParameters
import app.data.RequestContextParameters
import app.draratix.core.JSEngine
import app.screen.JsCallDispatcher
import com.draratix.android.sdk.model.ParameterCollectorIf
import com.draratix.android.sdk.placement.Placement
import com.draratix.android.sdk.placement.PlacementType
import com.draratix.android.sdk.utility.DraraTixLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.json.JSONArray

@SuppressLint("AddJavascriptInterface")
class PlacementControllerImpl(private val jsEngine: JSEngine, val queryParams: ParameterCollectorIf) : PlacementBridge, CoroutineScope by MainScope() {

    /**
     * Every entry is a PlacementImpl, and names are matched by lookup. updatePlacement and
     * getPlacement are the only places that add to it.
     */
    private var placements = mutableSetOf<PlacementImpl>()

    companion object {
        // Each array element is turned back into a string and passed to PlacementImpl.fromJson. An
        // empty array gives an empty set, and text that is not a JSON array makes the JSONArray
        // constructor throw.
        fun parsePlacements(placementDelegator: PlacementImpl.PlacementDelegator, placementsJsonString: String): Set<PlacementImpl> =
            with(JSONArray(placementsJsonString)) {
                (0 until length()).map { PlacementImpl.fromJson(placementDelegator, get(it).toString()) }.toSet()
            }
    }

    /**
     * Registration happens at construction, so the callbacks are in place before any script calls
     * them.
     */
    init {
        // Exposes the placement callbacks to the JS side
        jsEngine.addJavascriptInterface(this, "HYPRPlacementListener")
    }

    override fun getPlacements(): Set<PlacementImpl> = placements

    override fun updatePlacement(placementsJsonString: String, placementDelegator: PlacementImpl.PlacementDelegator) {
        // Placements already held are changed in place rather than replaced, so references handed
        // out earlier stay current and keep their adAvailable flag and listener.
        parsePlacements(placementDelegator, placementsJsonString).forEach { new ->
            val existing = placements.find { it.placementName == new.placementName }
            if (existing != null) {
                existing.placementType = new.placementType
                existing.placementDelegator = placementDelegator
            } else {
                placements.add(new)
            }
        }

        // The raw JSON string is embedded directly as the constructor argument of the JS
        // PlacementController.
        launch {
                    JsCallDispatcher.evaluateJavascript(jsEngine, "var HYPRPlacementController = new PlacementController(${placementsJsonString});")
        }
    }

    /**
     * An unknown name yields an INVALID placement with a no-op delegator. It is stored, so
     * repeated lookups return the same object.
     */
    override fun getPlacement(placementName: String): Placement =
            placements.find { placementName == it.placementName } ?: PlacementImpl(NoOpPlacementDelegator(), placementName, PlacementType.INVALID).also { placements.add(it) }

    override fun notifyPlacement(placementName: String) {
        launch {
            val params = CompositeParameters(queryParams, RequestContextParameters("inventoryCheck")).getParameters()
            // This calls the HYPRPlacementController that updatePlacement defines, so
            // updatePlacement must run first.
            JsCallDispatcher.evaluateJavascript(jsEngine, "HYPRPlacementController.loadAd('${placementName}', $params)")
        }
    }

    @JavascriptInterface
    override fun onAdCleared(placementName: String) {
        launch {
            DraraTixLog.d("onAdCleared - $placementName")
            // The cast holds because getPlacement only returns stored or newly created
            // PlacementImpl objects.
            getPlacement(placementName).also {
                (it as PlacementImpl).adAvailable = false
            }
        }
    }

    @JavascriptInterface
    override fun onAdExpired(placementName: String) {
        launch {
            DraraTixLog.d("onAdExpired - $placementName")
            getPlacement(placementName).also {
                (it as PlacementImpl).adAvailable = false
                it.placementListener?.onAdExpired(it)
            }
        }
    }

    @JavascriptInterface
    override fun onLoadAdFailure(placementName: String, error: String) {
        launch {
            DraraTixLog.d("onLoadAdFailure - $error")
            getPlacement(placementName).also {
                (it as PlacementImpl).adAvailable = false
                it.placementListener?.onAdNotAvailable(it)
            }
        }
    }

    @JavascriptInterface
    override fun onLoadAdSuccess(placementName: String, adAvailable: Boolean) {
        launch {
            getPlacement(placementName).also {
                (it as PlacementImpl).adAvailable = adAvailable
                // For example, adAvailable false reports onAdNotAvailable instead of
                // onAdAvailable.
                if (adAvailable) it.placementListener?.onAdAvailable(it) else it.placementListener?.onAdNotAvailable(it)
            }
        }
    }
}
