package analytics

import org.json.JSONObject

/**
 * Copies each key of [source] that holds a value (not JSON null) into this object, replacing
 * what this object held under it.
 */
fun JSONObject.copyValuesIfPresent(source: JSONObject) {
    source.keys().forEach { key ->
        if (!source.isNull(key)) put(key, source.get(key))
    }
}
