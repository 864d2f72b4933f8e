package app.screen

import api.data.UiComponents
import app.activity.ControllerListener

/**
 * What an ad screen's activity is handed: the result listener and the UI components.
 */
interface ActivityComponentsProvider {
    val activityResultListener: ControllerListener
    val uiComponents: UiComponents
}
