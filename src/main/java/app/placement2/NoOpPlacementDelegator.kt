package app.placement2

/**
 * Used where placement loads, shows and their events need no handling.
 */
class NoOpPlacementDelegator : PlacementImpl.PlacementDelegator {
    override fun onPlacementShown(placementName: String) {
        //NO-OP
    }

    override fun onPlacementClosed(placementName: String) {
        //NO-OP
    }

    override fun loadAd(placementName: String) {
        //NO-OP
    }

    override fun showAd(placement: PlacementImpl) {
        //NO-OP
    }
}
