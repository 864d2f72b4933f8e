/*
 * Callback interface notified when the selection changes, or the crossword completes or clears.
 */
package com.cyvitia.word_royale.helpers;

public interface CrosswordListener {
    void onSelectionChanged();
    void onCompleted();
    void onCleared();
}
