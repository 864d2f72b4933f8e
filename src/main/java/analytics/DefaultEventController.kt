package analytics

import com.draratix.android.sdk.network.NetworkController

/**
 * What sharing tracking posts through: the network controller and the URL it posts to.
 */
interface DefaultEventController {
    val networkController: NetworkController
    val sharingTrackingUrl: String
}
