/*
 * Suspends to fetch the device's GAID, returned as a GaidResult.
 */
package app.util

import android.content.Context

interface FetchGaid {
    suspend fun retrieveGaid(context: Context): GaidResult
}
