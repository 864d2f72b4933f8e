package app.util

import com.draratix.android.sdk.utility.DraraTixLog

/**
 * A generic class that holds either a value or a failure.
 * @param <T> The type of value to be held in the result.
 */
sealed class Result<out T> {
    /**
     * A result with a value.
     * @param value The value to be held in the result.
     */
    data class Success<out T>(val value: T) : Result<T>()

    /**
     * A failed result with an error message.
     * Every Failure logs its code and message at debug level when constructed.
     * @param message The error message.
     */
    data class Failure(val message: String, val code: Int = 0, val cause: Throwable? = null) : Result<Nothing>() {
        init {
            DraraTixLog.d("Failure( code = $code, message = $message )")
        }
    }
}
