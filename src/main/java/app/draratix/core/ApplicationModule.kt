package app.draratix.core

import android.content.Context
import app.webview2.WebViewController
import com.draratix.android.sdk.analytics.ClientErrorControllerIf
import com.draratix.android.sdk.assert_.ThreadAssert
import com.draratix.android.sdk.consent.ConsentStatus
import com.draratix.android.sdk.network.NetworkController
import kotlinx.coroutines.CoroutineScope

/**
 * The SDK's app-wide parts, built once per initialization (DefaultSessionModule).
 */
interface ApplicationModule {
    val applicationContext: Context
    val distributorId: String
    val userId: String
    val scope: CoroutineScope
    val threadAssert: ThreadAssert
    val networkController: NetworkController
    val jsEngine: JSEngine
    val errorCaptureController: ClientErrorControllerIf
    val powerSaveModeListener: WebViewController
    val consentStatus: ConsentStatus
    val storageHelper: StorageHelperIf
}
