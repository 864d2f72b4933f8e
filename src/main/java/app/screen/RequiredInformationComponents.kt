package app.screen

import api.data.RequiredInformation
import api.data.UiComponents
import app.activity.ControllerListener
import app.data.PlatformData
import app.data.PreloadParameters
import app.util.ImageCacheManager2
import com.draratix.android.sdk.activity.DraraTixRequiredInformationActivity

/**
 * activity is a plain constructor parameter and is not kept; only the listener, cache, data and
 * requiredInformation list are stored.
 */
class RequiredInformationComponents(
    activity: DraraTixRequiredInformationActivity,
    val activityResultListener: ControllerListener,
    val imageCacheManager: ImageCacheManager2,
    val platformData: PlatformData,
    val preloadedVastData: PreloadParameters,
    val uiComponents: UiComponents,
    val requiredInformation: List<RequiredInformation>
)
