/*
 * Serves request parameters to JavaScript: on construction the object registers itself with the JS
 * engine, and script code then calls its annotated methods with a callback name. Each asynchronous
 * method returns at once, launches a coroutine in the supplied scope, builds a JSON payload from a
 * parameter collector and evaluates a script that calls that callback with the quoted request
 * value and the payload. VAST data comes either from a live collector or from a per-offer preload
 * cache. The low-power query is the only call that answers synchronously.
 */
package analytics

import android.annotation.SuppressLint
import android.webkit.JavascriptInterface
import app.data.PreloadParameters
import app.data.CachePreloadParameters
import app.draratix.core.JSEngine
import app.webview2.WebViewController
import com.draratix.android.sdk.model.ParameterCollectorIf
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import org.json.JSONObject

@SuppressLint("AddJavascriptInterface")
internal class JsParameterController(
    private val jsEngine: JSEngine,
    private val baseParameters: ParameterCollectorIf,
    private val vastParameters: ParameterCollectorIf,
    private val preloadedMraidParameters: ParameterCollectorIf,
    private val preloadedVastCache: PreloadParameters,
    private val powerSaveModeListener: WebViewController,
    scope: CoroutineScope
) : ParameterController, CoroutineScope {

    /**
     * Adds a coroutine name to the caller's scope; coroutineContext delegates here, so every
     * launch below runs under that scope's job and is cancelled with it.
     */
    private val scope = scope + CoroutineName("ParameterControllerImpl")
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    /**
     * Registration runs during construction, so JS calls can arrive before the constructor's
     * caller uses the object.
     */
    init {
        // expose this object to JS under the listener name
        jsEngine.addJavascriptInterface(
            this,
            "HYPRRequestParamListener"
        )
    }

    /**
     * A null or empty ID selects the live collector; any other ID requires preloadedVastCache to
     * be a CachePreloadParameters, or the cast throws inside the launching coroutine.
     */
    override suspend fun getVastParams(preloadOfferID: String?): JSONObject =
        when {
            preloadOfferID.isNullOrEmpty() -> vastParameters.getParameters()
            else -> (preloadedVastCache as CachePreloadParameters).getParametersForAdId(preloadOfferID)
        }

    override suspend fun getMraidParams(): JSONObject = preloadedMraidParameters.getParameters()

    @JavascriptInterface
    override fun getCacheParams(context: String, preloadOfferID: String?, callback: String) {
        launch {
            val resultJsonAdIdSet = JSONObject()
            // Both VAST and MRAID values are merged into one object that is passed to the
            // callback.
            resultJsonAdIdSet.copyValuesIfPresent(getVastParams(preloadOfferID))
            resultJsonAdIdSet.copyValuesIfPresent(getMraidParams())
            println(getVastParams(preloadOfferID).toString())
            println(getMraidParams().toString())
            // For callback "cb" and context "a", this evaluates cb("a", {...}), with the quoted
            // string first and the merged JSON object as a literal second.
            val jsCallback = "$callback(${JSONObject.quote(context)}, ${resultJsonAdIdSet})"
            // evaluate the callback in JS
            jsEngine.evaluate(
                jsCallback
            )
        }
    }

    @JavascriptInterface
    override fun getCatalogFrameParams(placementName: String, callback: String) {
        launch {
            val jsCallback =
                "$callback(${JSONObject.quote(placementName)}, ${baseParameters.getParameters()})"
            // evaluate the callback in JS
            jsEngine.evaluate(
                jsCallback
            )
        }
    }

    @JavascriptInterface
    override fun getErrorParams(errorAsString: String, callback: String) {
        launch {
            val jsCallback =
                "$callback(${JSONObject.quote(errorAsString)}, ${baseParameters.getParameters()})"
            // evaluate the callback in JS
            jsEngine.evaluate(
                jsCallback
            )
        }
    }

    /**
     * Returns straight to JS rather than through a callback.
     */
    @JavascriptInterface
    override fun getIsLowPowerEnabled(): Boolean {
        return powerSaveModeListener.isReady()
    }

    @JavascriptInterface
    override fun getTrackingParams(
        placement: String,
        trackingURL: String,
        callback: String
    ) {
        // The tracking callback takes three arguments: the quoted placement, the quoted URL, then
        // the base parameters.
        launch {
            val jsCallback =
                "$callback(${JSONObject.quote(placement)}, ${JSONObject.quote(trackingURL)}, ${baseParameters.getParameters()})"
            // evaluate the callback in JS
            jsEngine.evaluate(
                jsCallback
            )
        }
    }
}
