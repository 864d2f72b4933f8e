/*
 * Single-method callback handing one int result back to its caller.
 */
package com.cyvitia.word_royale.helpers;

public interface IntCallback {
    public void onResult(int result);
}
