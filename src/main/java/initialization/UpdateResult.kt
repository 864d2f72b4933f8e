/*
 * Outcomes of a Javascript update or rollback: new controller, failure, or timeout.
 */
package initialization

import app.draratix.core.DraraTixController

sealed class UpdateResult {
    class Success(val draraTixController: DraraTixController) : UpdateResult()
    object Failure : UpdateResult()
    object FailureWithTimeout : UpdateResult()
}
