package app.util

/**
 * Opens a link the user tapped in a text.
 */
interface UrlHandler {
    fun onLinkedClicked(url: String)
}
