/*
 * requirePlacementFor passes its listener and placement to requirePlacement, whose body is empty,
 * so both calls have no effect.
 */
package app.placement

import com.draratix.android.sdk.placement.Placement
import com.draratix.android.sdk.placement.PlacementListener

internal fun requirePlacement(listener: PlacementListener, placement: Placement) {
    // Intentionally empty.
}

internal fun requirePlacementFor(listener: PlacementListener, placement: Placement) : Unit =
    requirePlacement(listener, placement)
