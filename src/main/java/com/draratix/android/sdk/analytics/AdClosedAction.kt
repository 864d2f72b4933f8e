package com.draratix.android.sdk.analytics

/**
 * How an ad was closed; [value] is what the progress tracking sends to the JavaScript.
 */
enum class AdClosedAction(val value: String) {
    ERROR_DIALOG_OK("error_dialog_ok"),
    NATIVE_CLOSE_BUTTON("native_close_button"),
    UNKNOWN("unknown")
}
