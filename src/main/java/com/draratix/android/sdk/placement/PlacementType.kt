/*
 * Placement kinds; fromName matches enum names case-insensitively.
 */
package com.draratix.android.sdk.placement

import androidx.annotation.Keep

@Keep
enum class PlacementType {
    REWARDED,
    INTERSTITIAL,
    INVALID;

    companion object {
        fun fromName(type: String): PlacementType {
            for (value in values()) {
                if (value.name.equals(type, true)) {
                    return value
                }
            }

            // Unknown names throw instead of mapping to INVALID.
            throw IllegalArgumentException("Invalid PlacementImpl Type.")
        }
    }
}
