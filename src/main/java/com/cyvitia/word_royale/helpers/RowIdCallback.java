/*
 * Single-method callback through which an implementer is handed one long id.
 */
package com.cyvitia.word_royale.helpers;

public interface RowIdCallback {

    void onIdReceived(long id);
}
