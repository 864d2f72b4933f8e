package app.placement2

/**
 * Used where placement show and close events need no handling.
 */
class NoOpPlacementDelegator : PlacementImpl.PlacementDelegator {
    override fun onPlacementShown(placementName: String) {
        //NO-OP
    }

    override fun onPlacementClosed(placementName: String) {
        //NO-OP
    }
}
