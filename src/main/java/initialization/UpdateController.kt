/*
 * Swaps the running DraraTixController for a new one, built from the current one's config and the
 * given consent status, either after downloading fresh core Javascript or after deleting the
 * stored core file for a rollback. The new controller is passed to cleanUp with the old one and
 * returned only if its load succeeds; otherwise it is destroyed and Failure is returned, so the
 * caller keeps the old controller.
 */
package initialization

import app.draratix.core.DraraTixController
import app.draratix.core.StorageHelper
import app.draratix.core.StorageHelperIf
import app.util.ClientErrorType
import com.draratix.android.sdk.analytics.ClientErrorControllerIf
import com.draratix.android.sdk.consent.ConsentStatus
import com.draratix.android.sdk.network.ConnectionConfiguration
import com.draratix.android.sdk.network.NetworkController
import com.draratix.android.sdk.network.NetworkResponse
import com.draratix.android.sdk.utility.DraraTixLog
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout

class UpdateController(val networkController: NetworkController, val storageHelper: StorageHelperIf, val errorCaptureController: ClientErrorControllerIf) : UpdateControllerIf {

    override suspend fun sharedJSRollback(draraTixController: DraraTixController, consentStatus: ConsentStatus): UpdateResult {
        DraraTixLog.v("Received SDK Rollback Message.")
        // The cast requires the concrete StorageHelper, and any other StorageHelperIf
        // implementation makes it throw. If deletion fails, nothing is rebuilt and the error is
        // reported.
        if (!(storageHelper as StorageHelper).deleteCoreJSFile()) {
            this.errorCaptureController.sendClientError(
                ClientErrorType.HYPRErrorTypeSDKInternalError,
                "Rollback requested against base SDK",
                3
            )
            return UpdateResult.Failure
        }
        // The rebuilt controller loads with null rather than a downloaded script, unlike
        // onUpdateJavascript.
        val tempDraraTixController = DraraTixController(draraTixController.config.context, draraTixController.config.distributorId, draraTixController.config.userId, consentStatus)
        // If we successfully loaded and initialized the Javascript void the current draratix controller and return the new one.
        return if (tempDraraTixController.loadJavascript(null) is DraraTixController.LoadResult.Success) {
            DraraTixController.cleanUp(tempDraraTixController, draraTixController)
            UpdateResult.Success(tempDraraTixController)
        } else {
            tempDraraTixController.destroy()
            return UpdateResult.Failure
        }
    }

    suspend fun requestNewJavascript(url : String, timeout : Long) : JavascriptResponse {
        // timeout already arrives in milliseconds here, because updateJavascript passes its
        // seconds value times 1000.
        val timeoutMS = timeout.toInt()
        val connectionConfiguration =
            ConnectionConfiguration(timeoutInMilliseconds = timeoutMS)

        val response = networkController.getRequest(url, connectionConfiguration)
        // Both a Success response and a successful response code are needed, and anything else
        // becomes a Failure with a fixed message.
        if (response is NetworkResponse.Success && response.isResponseCodeSuccessful()) {
            // If the body is not a String this cast throws, and updateJavascript turns that into
            // Failure.
            val javascriptResponse = response.value as String
            return JavascriptResponse.Success(javascriptResponse)
        }
        return JavascriptResponse.Failure("Error upgrading javascript with unsuccessful network response.")
    }

    override suspend fun updateJavascript(url: String,
                                          currentDraraTixController: DraraTixController,
                                          consentStatus: ConsentStatus,
                                          timeout: Long
    ) : UpdateResult {
        // timeout is in seconds, so 5 becomes a 5000 ms limit covering both download and load, and
        // the same 5000 ms is also given to the request itself. A FailureWithTimeout from the load
        // is mapped to Failure, so FailureWithTimeout only comes from this outer limit.
        try {
            // If the update doesn't succeed within the timeout period return the current JS state.
            return withTimeout(timeout * 1000) {
                when (val result = requestNewJavascript(url,timeout * 1000)) {
                    is JavascriptResponse.Success -> when (val loadResult = onUpdateJavascript(result.newCoreJS, currentDraraTixController, consentStatus)) {
                        is UpdateResult.Success -> loadResult
                        is UpdateResult.Failure -> UpdateResult.Failure
                        is UpdateResult.FailureWithTimeout -> UpdateResult.Failure
                    }
            else -> UpdateResult.Failure
                }

            }
        } catch (exception: TimeoutCancellationException) {
            return UpdateResult.FailureWithTimeout
        } catch (exception: CancellationException) {
            // TimeoutCancellationException is a CancellationException, so it is caught first;
            // other cancellations are rethrown so the general Exception catch below doesn't
            // swallow coroutine cancellation.
            throw exception
        } catch (exception: Exception) {
            return UpdateResult.Failure
        }
    }

    suspend fun onUpdateJavascript(newCoreJS: String, currentDraraTixController: DraraTixController, consentStatus: ConsentStatus): UpdateResult {
        val draraTixController = DraraTixController(currentDraraTixController.config.context, currentDraraTixController.config.distributorId, currentDraraTixController.config.userId, consentStatus)
        // If we successfully loaded and initialized the Javascript void the current draratix controller and return the new one.
        return if (draraTixController.loadJavascript(newCoreJS) is DraraTixController.LoadResult.Success) {
            DraraTixController.cleanUp(draraTixController, currentDraraTixController)
            UpdateResult.Success(draraTixController)
        } else {
            draraTixController.destroy()
            return UpdateResult.Failure
        }
    }

}
