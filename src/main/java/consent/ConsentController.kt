/*
 * Keeps consent state in sync with a JavaScript engine: it registers itself as a JS interface,
 * creates the JS-side controller, pushes each consent change to it, and answers status queries
 * from the stored field.
 */
package consent

import android.webkit.JavascriptInterface
import app.draratix.core.JSEngine
import com.draratix.android.sdk.consent.ConsentStatus
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import kotlin.coroutines.CoroutineContext

internal class ConsentController(
    private val jsEngine: JSEngine,
    override var givenConsent: ConsentStatus,
    scope: CoroutineScope
) : ConsentControllerIf, ConsentControllerIf.ConsentJSListener, CoroutineScope {

    /**
     * The launch calls below run in this context, so evaluations follow the lifetime and
     * dispatcher of the passed scope.
     */
    private val controllerScope = scope + CoroutineName("ConsentController")

    init {
        // Exposes this controller to the JS side under the given name
        jsEngine.addJavascriptInterface(this, "HYPRNativeConsentController")
    }

    override fun initialize() {
        launch {
            // The script in setConsent calls the object declared here, so it only works after this
            // evaluation has run.
            jsEngine.evaluate("const HYPRConsentController = new ConsentController();")
        }
    }

    override fun setConsent(givenConsent: ConsentStatus) {
        // The field changes before the evaluation is launched, so getConsentStatus returns the new
        // value even while the JS notification is still pending.
        this.givenConsent = givenConsent
        launch {
            jsEngine.evaluate("HYPRConsentController.consentStatusChanged(${givenConsent.consent})")
        }
    }

    /**
     * The annotation lets JS code call this method and read the consent code as an integer.
     */
    @JavascriptInterface
    override fun getConsentStatus(): Int {
        return givenConsent.consent
    }

    override val coroutineContext: CoroutineContext
        get() = controllerScope.coroutineContext
}
