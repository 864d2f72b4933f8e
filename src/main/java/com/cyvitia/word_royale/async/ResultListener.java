/*
 * Callback contract for a loader's outcome: it is either cancelled or delivers a result object.
 */
package com.cyvitia.word_royale.async;

public interface ResultListener {
    void onCancelled();
    void onResult(Object args);
}
