/*
 * Outcome of an advertising-ID lookup: ID with tracking flag, or failure.
 */
package app.util

sealed class GaidResult {
    class Success(val googleAdId:String, val limitAdTrackingEnabled:Boolean) : GaidResult()
    object Failure: GaidResult()
}
