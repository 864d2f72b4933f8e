/*
 * Builds a new main-looper Handler on every call.
 */
package com.obvevia.iap

import android.os.Handler
import android.os.Looper

fun mainHandler(): Handler = Handler(Looper.getMainLooper())
