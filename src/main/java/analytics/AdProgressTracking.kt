package analytics

import com.draratix.android.sdk.analytics.AdClosedAction
import com.draratix.android.sdk.analytics.AdProgressState

/**
 * Reports one ad viewing's progress: its start, each progress state and how it was closed.
 */
interface AdProgressTracking {
    suspend fun startAdProgressTracking(viewingID: String)

    suspend fun updateAdProgressState(adProgressState: AdProgressState)

    suspend fun updateAdClosedAction(adClosedAction: AdClosedAction)
}
