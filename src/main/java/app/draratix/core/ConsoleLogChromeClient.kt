/*
 * Sends the text of every WebView JavaScript console message to the given logger and reports it as
 * handled.
 */
package app.draratix.core

import android.webkit.ConsoleMessage
import android.webkit.WebChromeClient

class ConsoleLogChromeClient(private val logger: ConsoleLogger) : WebChromeClient() {
    override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
        logger.log(consoleMessage.message())
        return true
    }
}
