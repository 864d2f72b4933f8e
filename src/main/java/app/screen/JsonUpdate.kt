package app.screen

import org.json.JSONObject

/**
 * Copies every key of [other] into this object, replacing a key both hold.
 */
fun JSONObject.update(other: JSONObject): JSONObject {
    other.keys().forEach { put(it, other.get(it)) }
    return this
}
