package app.draratix.core

import core.UncaughtErrorListener

/**
 * Runs the SDK's JavaScript. Scripts reach the objects given to [addJavascriptInterface] under
 * their names, as a web view's scripts do; an error a script does not catch goes to every error
 * listener.
 */
interface JSEngine {
    fun addJavascriptInterface(obj: Any, name: String)

    suspend fun evaluate(script: String)

    fun addErrorListener(listener: UncaughtErrorListener)

    fun removeErrorListener(listener: UncaughtErrorListener)
}
