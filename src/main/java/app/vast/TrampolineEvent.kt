/*
 * Two outcomes as a sealed hierarchy: a received trampoline with three accompanying strings, or an
 * error.
 */
package app.vast

import api.data.Trampoline

/**
 * Because the class is sealed, a `when` over it can cover both cases without an else branch.
 */
sealed class TrampolineEvent {
    class TrampolineReceived(
        val trampoline: Trampoline,
        val completionUrl: String,
        val sdkConfig: String,
        val impressions: String
    ) : TrampolineEvent()

    class TrampolineError(error: String) : TrampolineEvent()
}
