/*
 * Represents an event's outcome: a single Success, or a Failure carrying a code and message.
 */
package analytics

sealed class EventResult {

    object Success : EventResult()

    class Failure(val errorCode: Int, val message: String) : EventResult()
}
