package com.draratix.android.sdk.analytics

/**
 * A step of an ad's progress; [value] is what the progress tracking sends to the JavaScript.
 */
class AdProgressState(val value: String) {
    override fun toString() = value
}
