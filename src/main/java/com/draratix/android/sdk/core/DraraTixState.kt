/*
 * The SDK's initialization state as getInitializationState reports it.
 */
package com.draratix.android.sdk.core

import androidx.annotation.Keep

@Keep
enum class DraraTixState {
    NOT_INITIALIZED,
    INITIALIZING,
    INITIALIZED
}
