/*
 * Holds the dependencies for a required-information screen and, once given the activity, builds a
 * RequiredInformationComponents from that activity plus those dependencies.
 */
package app.screen

import api.data.RequiredInformation
import api.data.UiComponents
import app.activity.ControllerListener
import app.data.PlatformData
import app.data.PreloadParameters
import app.util.ImageCacheManager2
import com.draratix.android.sdk.activity.DraraTixRequiredInformationActivity

class DefaultRequiredInformationFactory constructor(
    val activityResultListener: ControllerListener,
    val imageCacheManager: ImageCacheManager2,
    val platformData: PlatformData,
    val preloadedVastData: PreloadParameters,
    val uiComponents: UiComponents,
    val requiredInformation: List<RequiredInformation>
): AdPresenter {

    /**
     * Each call builds a new components object, with the activity passed first and the held
     * dependencies following in their declaration order.
     */
    fun createRequiredInformationView(
        activity: DraraTixRequiredInformationActivity
    ): RequiredInformationComponents {
        return RequiredInformationComponents(
            activity,
            activityResultListener,
            imageCacheManager,
            platformData,
            preloadedVastData,
            uiComponents,
            requiredInformation,
        )
    }
}
