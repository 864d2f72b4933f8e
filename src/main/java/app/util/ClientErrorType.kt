package app.util

/**
 * Kinds of client error; the names are the ones the JavaScript core and the server know.
 */
enum class ClientErrorType {
    HYPRErrorTypeUnspecified,
    HYPRErrorExitingAd,
    HYPRErrorTypeVastPlayerError,
    HYPRErrorTypeJSONParsingFailure,
    HYPRErrorTypeFailureToLoad,
    HYPRErrorTypeSDKInternalError
}
