package app.screen

import api.data.UiComponents
import app.activity.ControllerListener
import com.draratix.android.sdk.activity.DraraTixNoOffersActivity

/**
 * activity is a plain constructor parameter, so no reference is kept.
 */
class NoOffersComponents(
    activity: DraraTixNoOffersActivity,
    val activityResultListener: ControllerListener,
    val uiComponents: UiComponents
)
