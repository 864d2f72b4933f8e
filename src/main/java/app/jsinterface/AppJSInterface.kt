package app.jsinterface

/**
 * The calls an ad page makes on the app through "AndroidOfferViewerJavascriptInterface".
 */
interface AppJSInterface {
    fun setClosable(closable: Boolean)

    fun adDidComplete()

    fun payoutComplete()

    fun startWebtraffic(webTrafficJsonString: String)

    fun pageReady()

    fun setTrampoline(trampoline: String)

    fun endOMSession()

    fun startOMSession(sessionData: String)

    fun closeAd()

    fun presentDialog(presentDialogJsonString: String)

    fun setRecoveryPostParameters(params: String)

    fun abort(context: String)
}
