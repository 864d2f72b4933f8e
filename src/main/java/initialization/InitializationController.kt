/*
 * Runs an SDK's startup handshake between Kotlin and JavaScript in a JSEngine. initialize suspends
 * the caller, keeps its continuation and evaluates a script that builds a JS
 * InitializationController for the base host and starts it with the collected query parameters.
 * The script answers through the methods exposed as "HYPRInitListener". Success, failure, script
 * update and uncaught JS errors all go to onInitializationComplete, which resumes the stored
 * continuation and clears it, so only the first result counts. javascriptUpgradeFailed opens the
 * same one-shot wait again, and the endpoint and logging setters run on this class's coroutine
 * scope.
 */
package initialization

import android.annotation.SuppressLint
import android.content.Context
import android.webkit.JavascriptInterface
import com.draratix.android.sdk.analytics.ClientErrorControllerIf
import com.draratix.android.sdk.assert_.ThreadAssert
import com.draratix.android.sdk.model.ParameterCollectorIf
import com.draratix.android.sdk.utility.DraraTixLog
import com.draratix.android.sdk.utility.DraraTixProperties
import app.draratix.core.JSEngine
import core.SdkController
import core.UncaughtErrorListener
import app.data.PlatformData
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import org.json.JSONObject
import app.util.ClientErrorType
import java.net.URL
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

@SuppressLint("AddJavascriptInterface")
internal class InitializationController(
        private val jsEngine: JSEngine,
        private val platformData: PlatformData,
        private val errorCaptureController: ClientErrorControllerIf,
        private val context: Context,
        scope: CoroutineScope,
        assert: ThreadAssert
) : InitializationControllerIf, UncaughtErrorListener, InitializationControllerIf.InitializationJSListenerIf, CoroutineScope {
    /**
     * Assigned in initialize, so JS callbacks that cast it before then throw
     * UninitializedPropertyAccessException.
     */
    lateinit var initializationDelegator: InitializationDelegator
    private val scope = scope + CoroutineName("InitializationController")

    /**
     * Non-null only while a caller is suspended in initialize or javascriptUpgradeFailed.
     */
    private var continuation: Continuation<InitializationResult>? = null

    init {
        // Registered in the constructor so the name exists before any script that calls back
        // through it is evaluated.
        jsEngine.addJavascriptInterface(this, "HYPRInitListener")
    }

    @JavascriptInterface
    fun initializationFailed(error: String) {
        // Any message containing the substring counts: "code 406" becomes RollbackJavascript,
        // while "timeout" becomes Failed("timeout").
        if (error.contains("406")) {
            onInitializationComplete(InitializationResult.RollbackJavascript)
        } else {
            onInitializationComplete(InitializationResult.Failed(error))
        }
    }

    @JavascriptInterface
    fun initializeOMSDK(omSdkUrl: String, omPartnerName: String, omApiVersion: String) {
        // Launched so the JS bridge call returns at once; the cast throws if the delegator is not
        // an SdkController.
        launch {
            (initializationDelegator as SdkController).initializeOMSDK(omSdkUrl, omPartnerName, omApiVersion)
        }
    }

    @JavascriptInterface
    fun initializationSuccessWithPlacements(placementsJsonString: String, jsVersion: Int) {
        // Stored before resuming, so the resumed caller already sees the new version.
        platformData.jsVersion = jsVersion
        onInitializationComplete(InitializationResult.Success(placementsJsonString))
    }

    @JavascriptInterface
    fun setCompletionEndpoint(completionEndpoint: String) {
        launch {
            (initializationDelegator as SdkController).setCompletionEndpoint(completionEndpoint)
        }
    }

    @JavascriptInterface
    fun setDurationUpdateEndpoint(durationUpdateEndpoint: String) {
        launch {
            (initializationDelegator as SdkController).setDurationUpdateEndpoint(durationUpdateEndpoint)
        }
    }

    /**
     * The JavaScript can switch all SDK logging on or off via this method.
     */
    @JavascriptInterface
    fun setEnableAllLogs(enabled: Boolean) {
        launch {
            DraraTixLog.setAllLoggingEnabled(context, enabled)
        }
    }

    @JavascriptInterface
    fun setSharingEndpoint(sharingEndpoint: String) {
        launch {
            (initializationDelegator as SdkController).setSharingEndpoint(sharingEndpoint)
        }
    }

    @JavascriptInterface
    fun updateJavascript(url: String, version: Int, timeout: Int) {
        DraraTixLog.d("updateJavascript to version $version")
        onInitializationComplete(InitializationResult.UpdateJavascript(url, timeout, version))
    }

    override suspend fun initialize(
        initializationDelegator: InitializationDelegator,
        queryParams: ParameterCollectorIf
    ) = suspendCoroutine<InitializationResult> { cont ->
        this.initializationDelegator = initializationDelegator
        continuation = cont

        // A base URL with host h and port 8443 gives "h:8443"; with no explicit port, getPort
        // returns -1 and only "h" is used.
        val url = URL(DraraTixProperties.baseUrl)
        val baseUrlString = if (url.port != -1) {
            "${url.host}:${url.port}"
        } else {
            url.host
        }

        // Lets an uncaught script error end the wait as Failed instead of leaving the caller
        // suspended; onInitializationComplete removes the listener again.
        jsEngine.addErrorListener(this)

        // Evaluation is launched so the suspendCoroutine block returns; the result arrives later
        // through one of the bridge callbacks.
        launch {
            jsEngine.evaluate(
                """
          const HYPRInitializationController = new InitializationController("$baseUrlString");
          HYPRInitializationController.initialize(${queryParams.getParameters()});
          """
            )
        }
    }

    override fun onUncaughtError(error: String) {
        onInitializationComplete(InitializationResult.Failed(error))
    }

    override suspend fun javascriptUpgradeFailed(errorMsg: String) =
            suspendCoroutine<InitializationResult> { cont ->
                DraraTixLog.e(errorMsg)
                // Replaces the stored continuation; the earlier one has already been cleared by
                // onInitializationComplete.
                continuation = cont
                errorCaptureController.sendClientError(ClientErrorType.HYPRErrorTypeSDKInternalError, errorMsg, 4)
                launch {
                    // The message is passed as a quoted JS string literal so that quotes in it cannot break the script
                    jsEngine.evaluate("HYPRInitializationController.javascriptUpgradeFailed(${JSONObject.quote(errorMsg)});")
                }
            }

    internal fun onInitializationComplete(result: InitializationResult) {
        // The continuation is copied and cleared before resume, so a late second callback, such as
        // an uncaught error after success, reaches the null branch and is only reported.
        val localCont = continuation

        if (localCont == null) {
            errorCaptureController.sendClientError(
                ClientErrorType.HYPRErrorTypeSDKInternalError,
                "Initialization received complete already. Ignoring ${result.javaClass.simpleName}",
                4
            )
            return
        }

        continuation = null

        localCont.resume(result)
        jsEngine.removeErrorListener(this)
    }

    /**
     * Bare launch calls in this class use the injected scope, named "InitializationController".
     */
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

}
