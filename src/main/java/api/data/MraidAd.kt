/*
 * An Ad that delegates every base field to ad and adds MRAID preload settings.
 */
package api.data

internal class MraidAd(val ad: Ad, val preloadedMraidReadyTimeout: Int, var preloadPlayerUrl: String?) : Ad by ad
