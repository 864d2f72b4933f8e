package core

/**
 * Told of an error that a script run by the JS engine did not catch.
 */
interface UncaughtErrorListener {
    fun onUncaughtError(error: String)
}
