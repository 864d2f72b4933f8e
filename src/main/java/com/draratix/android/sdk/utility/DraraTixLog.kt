package com.draratix.android.sdk.utility

import android.content.Context
import android.util.Log

/**
 * The SDK's log. Errors and warnings always go to the system log; debug, verbose and info lines
 * only while all logging is enabled (the JavaScript core can switch it, and the choice is kept in
 * the SDK's preferences) or while the tag is loggable at that level.
 */
object DraraTixLog {
    private const val TAG = "DraraTix"
    private const val PREFS_NAME = "draratix_prefs_internal"
    private const val KEY_ALL_LOGGING = "all_logging_enabled"

    @Volatile
    private var allLoggingEnabled = false

    /**
     * Reads the stored logging choice.
     */
    @JvmStatic
    fun setup(context: Context) {
        allLoggingEnabled = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            .getBoolean(KEY_ALL_LOGGING, false)
    }

    @JvmStatic
    fun setAllLoggingEnabled(context: Context, enabled: Boolean) {
        allLoggingEnabled = enabled
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
            .putBoolean(KEY_ALL_LOGGING, enabled).apply()
    }

    private fun enabled(level: Int) = allLoggingEnabled || Log.isLoggable(TAG, level)

    @JvmStatic
    fun v(message: String) {
        if (enabled(Log.VERBOSE)) Log.v(TAG, message)
    }

    @JvmStatic
    fun d(message: String) {
        if (enabled(Log.DEBUG)) Log.d(TAG, message)
    }

    @JvmStatic
    fun i(message: String) {
        if (enabled(Log.INFO)) Log.i(TAG, message)
    }

    @JvmStatic
    fun w(message: String) {
        Log.w(TAG, message)
    }

    @JvmStatic
    fun e(message: String) {
        Log.e(TAG, message)
    }

    @JvmStatic
    fun e(message: String, throwable: Throwable) {
        Log.e(TAG, message, throwable)
    }

    @JvmStatic
    fun e(throwable: Throwable) {
        Log.e(TAG, throwable.message ?: throwable.javaClass.name, throwable)
    }
}
