/*
 * Reads a JSON object's "Ad" entry into impression, linear, viewable-impression and verification
 * parts, then exposes their URLs filtered and grouped for tracking. parse wraps fromJson and turns
 * any exception into a logged null, while fromJson gives an empty ad for null input. The query
 * methods only read the parsed lists and build new collections on each call.
 */
package vast

import com.draratix.android.sdk.utility.DraraTixLog
import org.json.JSONObject

class VastAd(val impressions: List<Impression>, val linear: VastLinear, val viewableImpressions: List<ViewableImpression>, val adVerifications: List<AdVerification>) {

    fun getClickThrough(): String? {
        return linear.clickEvents.firstOrNull { it.type == "ClickThrough" && it.url.isNotBlank() }?.url
    }

    fun getClickTrackings(): List<String> {
        return linear.clickEvents.filter { it.type == "ClickTracking" && it.url.isNotBlank() }.map { it.url }
    }

    fun getEventTrackings(): Map<String, List<String>> {
        // Progress events are left out here; getProgressTrackingsInSeconds buckets them by offset
        // instead.
        return linear.trackingEvents.filter { it.event != "progress" && it.url.isNotBlank() }.groupBy({ it.event }, { it.url })
    }

    fun getImpressionTrackings(): List<String> {
        return impressions.map { it.url }
    }

    fun getOMVerifications(): List<AdVerification> {
        // Keeps a verification if any parameter is enabled, has a non-empty vendor and has the key
        // exactly "omid".
        return adVerifications.filter { it.parameters.any { parameter -> parameter.vendor.isNotEmpty() && parameter.key.contentEquals("omid") && parameter.enabled } }
    }

    fun getOMVerificationsNotExecutedTrackings(): List<String> {
        return getOMVerifications().flatMap {
            it.trackingEvents
                .filter { trackingEvent ->
                    trackingEvent.event.contains("verificationNotExecuted")
                }
                .map { trackingEvent -> trackingEvent.url }
        }
    }

    fun getProgressTrackingsInSeconds(): Map<Long, List<String>> {
        // Integer division truncates, so offsets of 2500 and 2900 ms both map to key 2.
        return linear.trackingEvents.filter { it.event == "progress" && it.url.isNotBlank() }.groupBy({ it.offsetMillis / 1000 }, { it.url })
    }

    fun getSkipOffsetInSeconds(): Long {
        return linear.skipOffset / 1000
    }

    fun getViewableTrackings(): Map<String, List<String>> {
        return viewableImpressions.groupBy({ it.type }, { it.url })
    }

    /**
     * A zero offset means not skippable; an offset of 5000 with a duration of 30000 is skippable,
     * but an offset equal to the duration is not.
     */
    fun isAdSkippable(): Boolean = linear.skipOffset != 0L && linear.skipOffset < linear.duration

    companion object Parser {
        fun fromJson(json: JSONObject?): VastAd {
            return if (json != null) {
                // Throws if "Ad" is missing, which parse turns into null.
                val data = json.getJSONObject("Ad")
                VastAd(
                    Impression.parseList(data.optJSONArray("Impressions")),
                    VastLinear.fromJson(data.opt("Linear") as JSONObject?),
                    ViewableImpression.parseList(data.optJSONArray("ViewableImpression")),
                    AdVerification.parseList(data.optJSONArray("AdVerifications"))
                )
            } else {
                VastAd(mutableListOf(), VastLinear(), mutableListOf(), mutableListOf())
            }
        }

        fun parse(jsonString: String): VastAd? {
            return try {
                fromJson(JSONObject(jsonString))
            } catch (exception: Exception) {
                DraraTixLog.e("Exception parsing JSON vast ad $exception")
                null
            }
        }
    }
}
