/*
 * Holds fetched core JavaScript on success; a failure keeps no error property.
 */
package initialization

sealed class JavascriptResponse {
    class Success(val newCoreJS: String) : JavascriptResponse()
    class Failure(error: String) : JavascriptResponse()
}
