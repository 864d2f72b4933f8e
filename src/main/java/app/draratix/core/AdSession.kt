package app.draratix.core

import app.activity.ControllerListener

/**
 * The parts of one ad's presentation, on top of the app-wide ones it shares.
 */
interface AdSession : ApplicationModule {
    val catalogFrameParams: String
    val activityResultListener: ControllerListener
    fun getExtraData(): String?
    fun getTimeout(): Long
}
