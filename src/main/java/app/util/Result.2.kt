package app.util

import com.draratix.android.sdk.utility.DraraTixLog

sealed class Result<T> {
    class Success<T>(val value: T) : Result<T>()

    /**
     * Every Failure logs its code and message at debug level when constructed.
     */
    class Failure(val message: String, val code: Int, val cause: Throwable?) : Result<Nothing>() {
        init {
            DraraTixLog.d("Failure( code = $code, message = $message )")
        }
    }
}
