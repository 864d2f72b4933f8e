/*
 * Looks up the advertising ID on the IO dispatcher and maps the outcome to GaidResult: Success
 * with the ID and limit-ad-tracking flag, or Failure. Each failure kind is logged with its own
 * message, but the message itself is not returned.
 */
package app.util

import android.content.Context
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.draratix.android.sdk.utility.DraraTixLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object FetchGaidImpl : FetchGaid {

    override suspend fun retrieveGaid(context: Context): GaidResult {
        return withContext(Dispatchers.IO) {
            // The default text is only logged in the NoClassDefFoundError case, where the Play
            // Services classes cannot be loaded.
            var resultString = "Google Play Services not linked."
            var advertisingInfo: AdvertisingIdClient.Info? = null

            try {
                advertisingInfo = AdvertisingIdClient.getAdvertisingIdInfo(context)
            } catch (e: GooglePlayServicesNotAvailableException) {
                resultString = "Google Play Services not available on device."
                DraraTixLog.d(resultString)
            } catch (e: NoClassDefFoundError) {
                DraraTixLog.d(resultString)
            } catch (e: Throwable) {
                resultString = "There was a problem retrieving GAID: $e "
                DraraTixLog.d(resultString)
            }

            // A null result covers both a thrown lookup and a null return from the client.
            return@withContext if (advertisingInfo != null) {
                GaidResult.Success(advertisingInfo.id, advertisingInfo.isLimitAdTrackingEnabled)
            } else {
                GaidResult.Failure
            }
        }
    }

}
