/*
 * Bundles a controller listener and UI components to fill the provider's properties.
 */
package app.screen

import api.data.UiComponents
import app.activity.ControllerListener

class ActivityComponents(
    override val activityResultListener: ControllerListener,
    override val uiComponents: UiComponents,
): ActivityComponentsProvider
