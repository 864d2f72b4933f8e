/*
 * Plain Ad implementation that holds the fields Ad.parse reads; MraidAd and AdWrapper wrap an
 * instance of it.
 */
package api.data

internal class AdData(override val id: String, title: String?, subtitle: String?, override val type: String, override val catalogFrameUrl: String?, override val rewardToken: String?, override val showCloseButton: Boolean, override val offerInitiationTimeout: Int, override val allowedOrientation: AdSize, override val webviewTimeout: Int, override val cancellationDialog: CancellationDialog?, override val userAgent: String?) : Ad
