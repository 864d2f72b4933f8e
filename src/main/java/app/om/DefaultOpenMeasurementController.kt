/*
 * Creates Open Measurement native ad sessions, one at a time, and ends them. create activates the
 * OM SDK and builds a Partner, then returns a controller at once while a coroutine downloads the
 * OM JavaScript library into omJsContent. startNativeOMSession refuses until that download has
 * succeeded, a partner exists and no session is active. endSession finishes the current session
 * and clears it so a new one can start. Every public entry point asserts the main thread, and the
 * download's assignment runs on Dispatchers.Main, so adSession and omJsContent are only touched
 * from the main thread.
 */
package app.om

import android.content.Context
import android.view.View
import app.omsdk.OmSdkActivator
import com.draratix.android.sdk.assert_.ThreadAssert
import com.draratix.android.sdk.network.NetworkController
import com.draratix.android.sdk.network.NetworkResponse
import com.draratix.android.sdk.utility.DraraTixLog
import com.iab.omid.library.jungroup.adsession.FriendlyObstructionPurpose
import com.iab.omid.library.jungroup.adsession.Partner
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import network.NetworkRequests
import org.json.JSONException
import vast.VastAd

class DefaultOpenMeasurementController private constructor(
    private val omPartner: Partner?,
    private val networkController: NetworkController,
    private val threadAssert: ThreadAssert
) : OpenMeasurementController, CoroutineScope {

    /**
     * A getter is used, so the job is read when a coroutine starts and not while the property is
     * set up. The supervisor job keeps one failed child from cancelling the scope, and the main
     * dispatcher makes the fetch resume on the main thread.
     */
    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.Main
    private val job = SupervisorJob()

    private var adSession: OmAdSession? = null
    /**
     * Holds null until the fetch in create succeeds, and stays null if that fetch fails, so no
     * native session can start without it.
     */
    private var omJsContent: String? = null

    override fun endSession() {
        threadAssert.runningOnMainThread()
        adSession?.finishSession()
        // Clearing the reference is what lets startNativeOMSession create a new session later; a
        // second endSession call sees null and does nothing.
        adSession = null
    }

    override fun addFriendlyObstruction(
        friendlyObstruction: View,
        purpose: FriendlyObstructionPurpose,
        detailedReason: String?
    ) {
        threadAssert.runningOnMainThread()
        try {
            // This does nothing when no session is active; an IllegalArgumentException from the
            // session is logged, not rethrown.
            adSession?.addFriendlyObstruction(friendlyObstruction, purpose, detailedReason)
        } catch (ex: IllegalArgumentException) {
            DraraTixLog.e("Error registering obstruction with error msg - ${ex.localizedMessage}")
        }
    }

    override fun startNativeOMSession(adView: View, vastAd: VastAd, customData: String) : Boolean {
        threadAssert.runningOnMainThread()
        if (adSession != null) {
            DraraTixLog.d("Existing Ad Session already exists.")
            return false
        }

        if (omPartner == null) {
            DraraTixLog.d("OM Partner does not exist")
            return false
        }

        // isNullOrEmpty covers both a fetch that has not finished yet and an empty response body.
        if (omJsContent.isNullOrEmpty()) {
            DraraTixLog.d("OM JS does not exist or is empty")
            return false
        }

        // A JSONException from building the session or from registering the view is logged and
        // turns into false.
        return try {
            val nativeSession = DialogCallback(
                    omPartner,
                    omJsContent!!,
                    vastAd,
                    customData,
                    threadAssert)
            adSession = nativeSession
            adSession?.registerAdView(adView)
            true
        } catch (e: JSONException) {
            DraraTixLog.d("Error starting native om ad session - ${e.localizedMessage}")
            false
        }
    }

    companion object {
        fun create(appContext: Context, omPartnerName: String, omApiVersion: String, omSdkUrl: String, networkController: NetworkController, assert: ThreadAssert): OpenMeasurementController {
            assert.runningOnMainThread()

            // If activation fails, the controller still works, but with no partner and no JS
            // download, so every start returns false while endSession and addFriendlyObstruction
            // do nothing.
            val omSdkSuccessfullyActivated = try {
                OmSdkActivator.activate(appContext.applicationContext)
                true
            } catch (ex: java.lang.IllegalArgumentException) {
                DraraTixLog.e("Open Measurement SDK failed to activate with exception: ${ex.localizedMessage}")
                false
            }

            if (!omSdkSuccessfullyActivated) {
                DraraTixLog.e("Open Measurement SDK failed to activate")
                return DefaultOpenMeasurementController(null, networkController, assert)
            }

            // A null partner does not stop the JS download below, but startNativeOMSession still
            // rejects every request.
            val omPartner = try {
                // Throws when the name or the version is null or empty.
                Partner.createPartner(omPartnerName, omApiVersion)
            } catch (ex: IllegalArgumentException) {
                DraraTixLog.e("Error creating Open Measurement Partner with error: ${ex.localizedMessage}")
                null
            }

            val omController = DefaultOpenMeasurementController(omPartner, networkController, assert)

            // create returns before this download finishes, so a session started right away is
            // refused until omJsContent is set.
            omController.launch {
                val omSdkJsResponse = NetworkRequests.getRequest(omController.networkController, omSdkUrl)

                if (omSdkJsResponse is NetworkResponse.Success && omSdkJsResponse.isResponseCodeSuccessful()) {
                    // The cast expects the success value to be the response body as a String.
                    omController.omJsContent = omSdkJsResponse.value as String
                } else {
                    DraraTixLog.e("Error with network call to fetch OM SDK js library. $omSdkUrl")
                }
            }

            return omController
        }
    }
}
