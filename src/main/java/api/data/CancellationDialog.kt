/*
 * Parsing never throws for bad input: null, empty or malformed text, or a missing key, gives a
 * Result.Failure instead of a dialog.
 */
package api.data

import app.util.Result
import java.io.Serializable
import org.json.JSONException
import org.json.JSONObject

/**
 * The dialog asking whether to leave an ad before its reward: title, message and the two
 * buttons' texts.
 */
class CancellationDialog(
    val title: String,
    val message: String,
    val exitButton: String,
    val continueButton: String
) : Serializable {
    companion object {
        fun parse(jsonString: String?): Result<CancellationDialog> {
            // Null and empty text fail here, before any JSON parsing, with no cause attached.
            if (jsonString.isNullOrEmpty()) return Result.Failure("No cancellation dialog to parse.")
            return try {
                val json = JSONObject(jsonString)
                Result.Success(
                    CancellationDialog(
                        json.getString("title"),
                        json.getString("message"),
                        json.getString("exit_button"),
                        json.getString("continue_button")
                    )
                )
            } catch (e: JSONException) {
                // All four keys are required, and getString throws when one is missing, so a
                // missing key fails the same way as malformed text; the exception is passed along.
                Result.Failure("Exception parsing cancellation dialog.", 1, e)
            }
        }
    }
}
